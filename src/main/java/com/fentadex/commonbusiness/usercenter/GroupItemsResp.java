/*
 * Gson model for the user-center group response: a list of groups, each with display settings and
 * its own item list. ItemData is also the row model handed to the list UI through UcItemUseData.
 * Its annotated fields come from JSON, while type, clientType, badgeCount and itemValue are filled
 * in by the client after parsing. The factory methods build rows that have no server data, such as
 * group headers, which carry no icon, description or element id.
 */
package com.fentadex.commonbusiness.usercenter;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.Loggable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupItemsResp extends BaseResponse {

    @SerializedName("appEntryGroupList")
    public List<AppEntryGroup> appEntryGroupList;

    public static class ItemData implements UcItemUseData, Loggable {

        @SerializedName("itemCode")
        public int itemCode;
        @SerializedName("itemName")
        public String itemName;
        @SerializedName("itemDesc")
        public String itemDesc;
        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("linkUrl")
        public String linkUrl;
        @SerializedName("linkName")
        public String linkName;
        @SerializedName("elementId")
        public String elementId;
        /**
         * Row type set from the group code or by the factory. It is not annotated, so Gson still
         * reads and writes it under its field name, and it travels with the cached JSON.
         */
        private int type;
        private int clientType;
        /**
         * Count shown as a badge; starts at 0 for factory-built rows unless the seven-argument
         * overload sets it.
         */
        private int badgeCount;
        /**
         * Value filled in from the detail response by item code; null until then.
         */
        private String itemValue;

        /**
         * Private, so rows without server data are built only through createTypeData.
         */
        private ItemData(int type, int itemCode, String itemName, String linkName, String linkUrl, int clientType, int badgeCount) {
            this.type = type;
            this.itemCode = itemCode;
            this.itemName = itemName;
            this.linkName = linkName;
            this.linkUrl = linkUrl;
            this.clientType = clientType;
            this.badgeCount = badgeCount;
        }

        /**
         * Overload that starts the badge count at 0.
         */
        public static ItemData createTypeData(int type, int itemCode, String itemName, String linkName, String linkUrl, int clientType) {
            return new ItemData(type, itemCode, itemName, linkName, linkUrl, clientType, 0);
        }

        public static ItemData createTypeData(int type, int itemCode, String itemName, String linkName, String linkUrl, int clientType, int badgeCount) {
            return new ItemData(type, itemCode, itemName, linkName, linkUrl, clientType, badgeCount);
        }

        @Override
        public int getItemCode() {
            return itemCode;
        }

        @Override
        public String getItemName() {
            return itemName;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public void setItemDesc(String itemDesc) {
            this.itemDesc = itemDesc;
        }

        @Override
        public String getIconUrl() {
            return iconUrl;
        }

        @Override
        public String getLinkUrl() {
            return linkUrl;
        }

        @Override
        public String getLinkName() {
            return linkName;
        }

        @Override
        public String getElementId() {
            return elementId;
        }

        @Override
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String getItemValue() {
            return itemValue;
        }

        public void setItemValue(String itemValue) {
            this.itemValue = itemValue;
        }

        @Override
        public int getClientType() {
            return clientType;
        }

        public void setClientType(int clientType) {
            this.clientType = clientType;
        }

        @Override
        public int getBadgeCount() {
            return badgeCount;
        }

        public void setBadgeCount(int badgeNumber) {
            this.badgeCount = badgeNumber;
        }

        @Override
        public Object getComposed() {
            String element_id = null;
            try {
                // Builds {"element_id": value} as a JSON string; org.json removes the key when the
                // value is null, so a missing element id yields {}. On a JSONException the method
                // returns null.
                element_id = new JSONObject().put("element_id", elementId).toString();
            } catch (JSONException e) {
            }
            return element_id;
        }
    }

    public static class AppEntryGroup {
        @SerializedName("groupCode")
        public int groupCode;
        @SerializedName("groupName")
        public String groupName;
        @SerializedName("groupDesc")
        public String groupDesc;
        @SerializedName("iconPosition")
        public int iconPosition;
        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("linkUrl")
        public String linkUrl;
        @SerializedName("linkName")
        public String linkName;
        @SerializedName("elementId")
        public String elementId;
        @SerializedName("lineItemCount")
        public int lineItemCount;
        @SerializedName("showMode")
        public int showMode;
        @SerializedName("itemList")
        public List<ItemData> itemList;
        /**
         * Raw integer flag: isShow() counts only 1 as shown, so 0, 2 or an absent field all hide
         * the group name in the header row.
         */
        @SerializedName("isShow")
        private int isShow;

        public boolean isShow() {
            return isShow==1;
        }
    }
}
