/*
 * Holds one cargo listing and can be filled three ways: by Gson reflection through the
 * @SerializedName keys, by hand from a Gson JsonObject tree, or from an org.json JSONObject. The
 * two hand-written constructors read the same keys into the same fields, but their defaults for
 * missing data differ. The getters add fallbacks: an "unknown place" string for empty place names,
 * the first telephone entry as the phone number, and a truck type list parsed once from a
 * comma-separated string and then cached. Read and viewed state are local flags that no
 * constructor fills. The class also carries the SQLite table schema and content MIME type
 * constants that name its stored columns.
 */
package com.fentadex.commonbusiness.cargo.list.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.cargo.Shipping;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.Loggable;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeMessage implements Serializable, Shipping, ListElement, Loggable {
    @SerializedName(value = "cargoName")
    private String cargoName;
    /**
     * 货源ID
     */
    @SerializedName(value = "cargoId")
    private long cargoId;
    /**
     * 货物数量--重量
     */
    @SerializedName(value = "truckWeight")
    private double truckWeight;
    /**
     * 货物数量--方量
     */
    @SerializedName(value = "cargoCapacity")
    private double cargoCapacity;
    /**
     * 车型限制
     */
    @SerializedName(value = "truckTypeSet")
    private String truckTypeSetStr;
    /**
     * 车长限制
     */
    @SerializedName(value = "truckLengthSet")
    private String truckLengthSet;
    /**
     * 货主ID.
     */
    @SerializedName(value = "cargoUserId")
    private String cargoUserId;
    /**
     * 联系人
     */
    @SerializedName(value = "contact")
    private String contactName;
    /**
     * 电话
     */
    @SerializedName(value = "telephoneList")
    private List<String> telephoneList;
    /**
     * 起始点
     */
    @SerializedName(value = "start")
    private int start;
    /**
     * Destination code, the counterpart of start; both are plain ints that default to 0 when
     * absent and are both written into getComposed.
     */
    @SerializedName(value = "end")
    private int end;
    /**
     * 起始地名称
     */
    @SerializedName(value = "startName")
    private String startName;
    /**
     * 目的地名称
     */
    @SerializedName(value = "endName")
    private String endName;
    /**
     * 发货时间
     */
    @SerializedName(value = "updateTime")
    private long updateTime;
    /**
     * 货物照片
     */
    @SerializedName(value = "picture")
    private String goods_picture;
    /**
     * Filled from the "avatarAuthenticate" key and returned unchanged by getAuthFlag; 0 when the
     * key is missing or null.
     */
    @SerializedName(value = "avatarAuthenticate")
    private int authFlag;
    /**
     * 货物密度
     */
    @SerializedName(value = "cargoType")
    private int densityLevel;
    /**
     * Filled from the "charges" key as an int; the JsonObject path throws if the value cannot be
     * read as a number.
     */
    @SerializedName(value = "charges")
    private int conveyFee;
    @SerializedName(value = "freightUnit")
    private int freightUnit;
    @SerializedName(value = "orderCount")
    private int dealCount;
    @SerializedName(value = "messageCount")
    private int messageCount;
    @SerializedName(value = "depositStatus")
    private int depositStatus;
    @SerializedName(value = "consignorTag")
    private int consignorTag;
    private String requestId;
    /**
     * 放心运属性
     */
    @SerializedName(value = "securityTran")
    private String securityTran;
    /**
     * 是否是拼货
     */
    @SerializedName(value = "lclCargo")
    private int lclCargo;

    /**
     * Starts false on every construction path and only setAsViewed changes it, to true; nothing
     * here resets it.
     */
    private boolean viewed = false;


    /**
     * Checks presence only: a member written as "cargoId": null still passes, and the JsonObject
     * constructor then stores 0 for it.
     */
    public static boolean isValidJsonObject(JsonObject jsonObject) {
        return jsonObject.has("cargoId");
    }

    /**
     * Leaves every field at its Java default, so telephoneList stays null until it is set, for
     * example by Gson reflection.
     */
    public SubscribeMessage() {
    }

    /**
     * Each scalar goes through an opt helper below, so a missing or JSON-null key gives 0, 0.0 or
     * null, while a value that cannot be converted, such as "start": "abc", makes the getAs call
     * throw and the constructor fails.
     */
    public SubscribeMessage(JsonObject jsonObject) {
        cargoId = optLong(jsonObject, "cargoId");
        truckWeight = optDouble(jsonObject, "truckWeight");
        cargoCapacity = optDouble(jsonObject, "cargoCapacity");
        truckTypeSetStr = optString(jsonObject, "truckTypeSet");
        truckLengthSet = optString(jsonObject, "truckLengthSet");
        cargoUserId = optString(jsonObject, "cargoUserId");
        contactName = optString(jsonObject, "contact");
        // Always creates the list, so on this path getPhoneNum sees an empty list rather than null
        // when the key is absent or is not an array.
        telephoneList = new ArrayList<>();
        JsonArray jsonArray = optJsonArray(jsonObject, "telephoneList");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonElement item = jsonArray.get(i);
                // JSON nulls inside the array are dropped, so ["123", null, "456"] yields two
                // entries and the first one becomes the phone number.
                if (!item.isJsonNull()) {
                    telephoneList.add(item.getAsString());
                }
            }
        }
        start = optInt(jsonObject, "start");
        end = optInt(jsonObject, "end");
        startName = optString(jsonObject, "startName");
        endName = optString(jsonObject, "endName");
        updateTime = optLong(jsonObject, "updateTime");
        goods_picture = optString(jsonObject, "picture");
        authFlag = optInt(jsonObject, "avatarAuthenticate");
        densityLevel = optInt(jsonObject, "cargoType");
        conveyFee = optInt(jsonObject, "charges");
        freightUnit = optInt(jsonObject, "freightUnit");
        dealCount = optInt(jsonObject, "orderCount");
        messageCount = optInt(jsonObject, "messageCount");
        depositStatus = optInt(jsonObject, "depositStatus");
        cargoName = optString(jsonObject, "cargoName");
        consignorTag = optInt(jsonObject, "consignorTag");
        securityTran = optString(jsonObject, "securityTran");
        lclCargo = optInt(jsonObject, "lclCargo");
    }

    /**
     * Uses the org.json opt methods, whose defaults differ from the JsonObject path: a missing
     * string key gives "" instead of null, and a missing double key gives NaN instead of 0.
     */
    public SubscribeMessage(JSONObject jsonObject) throws JSONException {
        cargoId = jsonObject.optLong("cargoId");
        truckWeight = jsonObject.optDouble("truckWeight");
        cargoCapacity = jsonObject.optDouble("cargoCapacity");
        truckTypeSetStr = jsonObject.optString("truckTypeSet");
        truckLengthSet = jsonObject.optString("truckLengthSet");
        cargoUserId = jsonObject.optString("cargoUserId");
        contactName = jsonObject.optString("contact");
        telephoneList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("telephoneList");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Adds one entry per index with nothing filtered, so the list is always as long as
                // the array, unlike the JsonObject path.
                telephoneList.add(jsonArray.optString(i));
            }
        }
        start = jsonObject.optInt("start");
        end = jsonObject.optInt("end");
        startName = jsonObject.optString("startName");
        endName = jsonObject.optString("endName");
        updateTime = jsonObject.optLong("updateTime");
        goods_picture = jsonObject.optString("picture");
        authFlag = jsonObject.optInt("avatarAuthenticate");
        densityLevel = jsonObject.optInt("cargoType");
        conveyFee = jsonObject.optInt("charges");
        freightUnit = jsonObject.optInt("freightUnit");
        dealCount = jsonObject.optInt("orderCount");
        messageCount = jsonObject.optInt("messageCount");
        depositStatus = jsonObject.optInt("depositStatus");
        cargoName = jsonObject.optString("cargoName");
        consignorTag = jsonObject.optInt("consignorTag");
        securityTran = jsonObject.optString("securityTran");
        lclCargo = jsonObject.optInt("lclCargo");
    }

    /**
     * JsonObject.get returns null for an absent member and isJsonNull catches an explicit JSON
     * null; both cases fall back to 0, and the same pattern is used by the long, double and string
     * helpers.
     */
    private int optInt(@NonNull JsonObject jsonObject, @NonNull String memberName) {
        JsonElement element = jsonObject.get(memberName);
        if (element != null && !element.isJsonNull()) {
            return element.getAsInt();
        }
        return 0;
    }

    private long optLong(@NonNull JsonObject jsonObject, @NonNull String memberName) {
        JsonElement element = jsonObject.get(memberName);
        if (element != null && !element.isJsonNull()) {
            return element.getAsLong();
        }
        return 0;
    }

    private double optDouble(@NonNull JsonObject jsonObject, @NonNull String memberName) {
        JsonElement element = jsonObject.get(memberName);
        if (element != null && !element.isJsonNull()) {
            return element.getAsDouble();
        }
        return 0;
    }

    private String optString(@NonNull JsonObject jsonObject, @NonNull String memberName) {
        JsonElement element = jsonObject.get(memberName);
        if (element != null && !element.isJsonNull()) {
            return element.getAsString();
        }
        // Returns null rather than "", so getters that must not return null, such as getStartName,
        // use TextUtils.isEmpty, which covers both.
        return null;
    }

    private JsonArray optJsonArray(@NonNull JsonObject jsonObject, @NonNull String memberName) {
        JsonElement element = jsonObject.get(memberName);
        // Checks isJsonArray rather than only isJsonNull, so a non-array value such as a string
        // yields null instead of throwing.
        if (element != null && element.isJsonArray()) {
            return element.getAsJsonArray();
        }
        return null;
    }

    /**
     * 1 means read and any other value means unread; no constructor fills it, and its values match
     * the INTEGER column _read_flag.
     */
    private int readFlag;

    /**
     * This literal is the name of the table in databases already on the device; changing it would
     * make the create statement build a new, empty table.
     */
    public static final String TABLE_NAME = "SubsccribeMessages";
    public static final String COLUMN_MESSAGE_ID = "_id";
    public static final String COLUMN_SUBSCRIBE_ID = "_subscribe_id";
    public static final String COLUMN_OWNER_ID = "_owner_id";
    public static final String COLUMN_READ_FLAG = "_read_flag";
    public static final String COLUMN_START_CITY = "_start";
    public static final String COLUMN_END_CITY = "_end";
    public static final String COLUMN_TYPE = "_type";
    public static final String COLUMN_CONTACT_NAME = "_contact_name";
    public static final String COLUMN_CONTACT_NUMBER = "_contact_number";
    public static final String COLUMN_WEIGHT = "_weight";
    public static final String COLUMN_VOLUME = "_volume";
    public static final String COLUMN_TRUCK_LENGTH = "_truck_length";
    public static final String COLUMN_TRUCK_LENGTH_SET = "_truck_length_set";
    public static final String COLUMN_TRUCK_TYPE = "_truck_type";
    public static final String COLUMN_DESCRIPTION = "_description";
    public static final String COLUMN_COMPANY_ADDRESS = "_company_address";
    public static final String COLUMN_COMPANY_NAME = "_company_name";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    public static final String COLUMN_GOODS_PICTURE = "_goods_pictures";
    public static final String COLUMN_AUTH_FLAG = "_auth_flag";
    public static final String COLUMN_DEAL_COUNT = "_deal_count";
    public static final String COLUMN_MESSAGE_COUNT = "_message_count";
    public static final String COLUMN_NEARBY_FLAG = "_is_nearby_subscribe";
    public static final String COLUMN_USER_ID = "_user_id";
    public static final String COLUMN_DENSITY_LEVEL = "_density_level";
    public static final String COLUMN_CONVEY_FEE = "_convey_fee";
    public static final String COLUMN_ONLINE_WARRANT_SUPPORT = "_online_warrant_";
    public static final String COLUMN_DEPOSIT_STATUS = "_deposit_status";
    public static final String COLUMN_LAND_LINES = "_land_lines";
    public static final String COLUMN_CARGO_NAME = "_cargo_name";

    /**
     * IF NOT EXISTS leaves an existing table untouched, so adding a column here does not change
     * tables that were already created. The composite primary key lets the same _id appear once
     * under each _subscribe_id.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS " + TABLE_NAME + "( "
            + COLUMN_MESSAGE_ID + " INTEGER,"
            + COLUMN_SUBSCRIBE_ID + " TEXT,"
            + COLUMN_USER_ID + " INTEGER,"
            + COLUMN_READ_FLAG + " INTEGER,"
            + COLUMN_START_CITY + " INTEGER,"
            + COLUMN_END_CITY + " INTEGER, "
            + COLUMN_TYPE + " INTEGER, "
            + COLUMN_CONTACT_NAME + " TEXT,"
            + COLUMN_CONTACT_NUMBER + " TEXT, "
            + COLUMN_WEIGHT + " REAL,"
            + COLUMN_VOLUME + " REAL,"
            + COLUMN_TRUCK_LENGTH + " REAL,"
            + COLUMN_TRUCK_TYPE + " INTEGER,"
            + COLUMN_DESCRIPTION + " TEXT,"
            + COLUMN_COMPANY_ADDRESS + " TEXT,"
            + COLUMN_COMPANY_NAME + " TEXT,"
            + COLUMN_UPDATE_TIME + " INTEGER,"
            + COLUMN_GOODS_PICTURE + " TEXT,"
            + COLUMN_AUTH_FLAG + " INTEGER,"
            + COLUMN_DEAL_COUNT + " INTEGER,"
            + COLUMN_MESSAGE_COUNT + " INTEGER,"
            + COLUMN_NEARBY_FLAG + " INTEGER,"
            + COLUMN_DENSITY_LEVEL + " INTEGER,"
            + COLUMN_CONVEY_FEE + " INTEGER,"
            + COLUMN_ONLINE_WARRANT_SUPPORT + " INTEGER,"
            + COLUMN_OWNER_ID + " INTEGER,"
            + COLUMN_TRUCK_LENGTH_SET + " TEXT,"
            + COLUMN_DEPOSIT_STATUS + " INTEGER,"
            + COLUMN_LAND_LINES + " TEXT,"
            + COLUMN_CARGO_NAME + " TEXT,"
            + " PRIMARY KEY(" + COLUMN_MESSAGE_ID + ","
            + COLUMN_SUBSCRIBE_ID
            + "))";

    /**
     * The dir type is for multi-row results and the item type for single rows; both end in the
     * fully qualified class name, so moving or renaming the class changes them.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/"
            + SubscribeMessage.class.getName();
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/"
            + SubscribeMessage.class.getName();


    @Override
    public int getConsignorTag() {
        return consignorTag;
    }

    @Override
    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    @NonNull
    public String getStartName() {
        // The fallback covers both null (JsonObject path or a missing Gson field) and "" (org.json
        // path); the string is loaded through ContextUtil, so that context must be available.
        return !TextUtils.isEmpty(startName) ? startName : ContextUtil.get().getString(R.string.unknown_place);
    }

    @Override
    @NonNull
    public String getEndName() {
        return !TextUtils.isEmpty(endName) ? endName : ContextUtil.get().getString(R.string.unknown_place);
    }

    @Override
    public int getAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(int authFlag) {
        this.authFlag = authFlag;
    }

    @Override
    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    @Override
    @Nullable
    public String getPhoneNum() {
        // The list is null only after the no-arg or Gson reflection route when the key was absent;
        // both parsing constructors create it. Only the first number is exposed.
        if (telephoneList == null || telephoneList.size() == 0) {
            return null;
        }
        return telephoneList.get(0);
    }

    @Override
    public double getWeight() {
        return truckWeight;
    }

    public void setWeight(double weight) {
        this.truckWeight = weight;
    }

    @Override
    public double getCargoCapacity() {
        return cargoCapacity;
    }

    public void setCargoCapacity(double cargoCapacity) {
        this.cargoCapacity = cargoCapacity;
    }

    @Override
    public String getTruckTypeSetStr() {
        return truckTypeSetStr;
    }

    /**
     * Cache for getTruckTypeSet; it is built on the first call and never rebuilt, and
     * truckTypeSetStr has no setter here that would make it stale.
     */
    private List<Integer> truckTypes;

    @Override
    public List<Integer> getTruckTypeSet() {
        // Returns the same mutable list on every call, so changes made by a caller are visible to
        // all later callers.
        if (truckTypes != null) {
            return truckTypes;
        }
        truckTypes = new ArrayList<>();
        if (TextUtils.isEmpty(truckTypeSetStr)) {
            return truckTypes;
        }
        String[] types;
        try {
            // A one-character literal pattern, so the catch is not reached in practice; trailing
            // empty pieces are dropped by split, and "1,,2" still yields an empty piece that fails
            // parsing below.
            types = truckTypeSetStr.split(",");
        } catch (PatternSyntaxException e) {
            return truckTypes;
        }
        for (String type : types) {
            try {
                // Pieces that do not parse are skipped, so "1,3,x,5" becomes [1, 3, 5] and "1, 3"
                // becomes [1], because " 3" with a space throws NumberFormatException.
                truckTypes.add(Integer.valueOf(type));
            } catch (NumberFormatException ignow) {
            }
        }
        return truckTypes;
    }

    @Override
    public long getId() {
        return cargoId;
    }

    @Override
    public String getUserId() {
        return cargoUserId;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String getGoods_picture() {
        return goods_picture;
    }

    public void setGoods_picture(String goods_picture) {
        this.goods_picture = goods_picture;
    }

    /**
     * Reads the deprecated ownerId, which no constructor sets, so it is 0 unless setOwnerId was
     * called.
     */
    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    @Deprecated
    private long ownerId;

    @Override
    public int getDensityLevel() {
        return densityLevel;
    }

    public void setDensityLevel(int densityLevel) {
        this.densityLevel = densityLevel;
    }

    @Override
    public int getConveyFee() {
        return conveyFee;
    }

    public void setConveyFee(int conveyFee) {
        this.conveyFee = conveyFee;
    }

    @Override
    public boolean isRead() {
        // Any readFlag other than 1, including the default 0, reports unread.
        return readFlag == 1;
    }

    @Override
    public int getFreightUnit() {
        return freightUnit;
    }

    @Override
    public void setRead(boolean b) {
        // Stores 1 or 0, the form that isRead checks and that the INTEGER read-flag column holds.
        this.readFlag = b ? 1 : 0;
    }

    @Override
    public int getOwnerDealCount() {
        return dealCount;
    }

    public void setOwnerDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    @Override
    public int getOwnerPostCount() {
        return messageCount;
    }

    public void setOwnerPostCount(int messageCount) {
        this.messageCount = messageCount;
    }

    @Override
    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    @Override
    public String getTruckLengthSet() {
        return truckLengthSet;
    }

    public void setTruckLengthSet(String truckLengthSet) {
        this.truckLengthSet = truckLengthSet;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    @Override
    public String getSecuredTransactionStr() {
        return securityTran;
    }

    @Override
    public boolean isViewed() {
        return viewed;
    }

    @Override
    public void setAsViewed() {
        this.viewed = true;
    }

    @Override
    public int getLclCargo() {
        return lclCargo;
    }

    public void setLclCargo(int lclCargo) {
        this.lclCargo = lclCargo;
    }

    @Override
    public Object getComposed() {
        // Produces a string such as {"cargo_id":123,"start":1,"end":2}; if put throws, the
        // exception is swallowed and null is returned.
        String param = null;
        try {
            param = new JSONObject().put("cargo_id", cargoId).put("start", start).put("end", end).toString();
        } catch (JSONException e) {
        }
        return param;
    }
}
