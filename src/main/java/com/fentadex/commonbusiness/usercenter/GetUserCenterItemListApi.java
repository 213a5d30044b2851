/*
 * Fetches the user-center entry groups from the server and caches the raw response as JSON in
 * default shared preferences, together with a save time. Groups are flattened into one row list
 * for display. getUserCenterItemList returns the cached list; when the cache is empty or
 * unreadable, it returns the bundled defaults and forces a fetch. Every parse refills the static
 * codes list, and refreshDetail posts that list to fetch per-item values, so the request reflects
 * whichever list was parsed last. Observers are notified only after a fetched response has been
 * stored.
 */
package com.fentadex.commonbusiness.usercenter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.fentadex.business.login.LoginCookies;
import com.ixdetor.lib_common.network.request.EmptyRequest;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.restful.bean.JsonResult;
import com.fentadex.logistics.util.SplitSpanBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmSilentCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SteamUtils;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib_config_center.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class GetUserCenterItemListApi {
    private static final String KEY_ITEM_LIST = "itemList";
    private static final String KEY_OLD_UPDATE_TIME = "oldUpdateTime";
    /**
     * Item codes gathered by the latest getItemListFromJson call; cleared at the start of every
     * parse and sent as the request body by refreshDetail.
     */
    private static List<Integer> codes = new ArrayList<>();
    /**
     * Positions within the list given to refreshDetail whose rows received values; replaced by a
     * new list on each successful detail response.
     */
    private static List<Integer> indexList = new ArrayList<>();
    /**
     * Item codes whose positions refreshDetail records even when they have no value.
     */
    public static int ITEM_CODE_CHECK_UPGRADE_DRIVER=51400;
    public static int ITEM_CODE_CHECK_UPGRADE_SHIPPER=52400;

    public static void refreshUserCenterItems() {
        refreshUserCenterItems(false, null);
    }

    public static void refreshUserCenterItems(RefreshItemObserver observer) {
        refreshUserCenterItems(false, observer);
    }

    private static void refreshUserCenterItems(boolean isAnswer, RefreshItemObserver observer) {
        // Nothing is fetched for a logged-out user, so every refresh path does nothing before
        // login.
        if (!(LoginCookies.isLogin())) {
            return;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ContextUtil.get());
        if (preferences == null) {
            return;
        }
        long oldTime = preferences.getLong(KEY_OLD_UPDATE_TIME, 0);
        long nowTime = System.currentTimeMillis();
        // With no stored save time, oldTime is 0, so the elapsed time equals the current epoch
        // millis and a first run fetches.
        long time = nowTime - oldTime;
        // The interval is compared with elapsed milliseconds. For example, an interval of 3600000
        // and a save 2 hours ago sends the request. isAnswer, which the list getters pass as true,
        // skips this check.
        long configRefreshTime = ConfigManager.getInstance().getOtherConfig().getUserCenterItemRefreshTime();

        //超过刷新间隔或要求立即刷新
        if (time > configRefreshTime || isAnswer) {
            //请求接口
            call(observer);
        }
    }

    public static List<UcItemUseData> getUserCenterItemList(int userType) {
        List<UcItemUseData> caches = getCacheUserCenterItemList(userType);
        // The caller gets the bundled defaults now; fetched data only shows up on a later call.
        if (CollectionUtil.isEmpty(caches)) {
            refreshUserCenterItems(true, null);
            return getDefaultUserCenterItemList(userType);
        }
        return caches;
    }

    public static List<UcItemUseData> getUserCenterItemList(int userType, RefreshItemObserver observer) {
        List<UcItemUseData> caches = getCacheUserCenterItemList(userType);
        if (CollectionUtil.isEmpty(caches)) {
            // The observer fires once the forced fetch has been saved, so the caller can read the
            // list again.
            refreshUserCenterItems(true, observer);
            return getDefaultUserCenterItemList(userType);
        }
        return caches;
    }

    private static List<UcItemUseData> getCacheUserCenterItemList(int userType) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ContextUtil.get());
        if (preferences == null) {
            return null;
        }
        // An absent entry leaves nothing to parse, and getItemListFromJson then returns null,
        // which sends the caller to the defaults.
        String itemString = preferences.getString(KEY_ITEM_LIST, "");
        return getItemListFromJson(itemString, userType);
    }

    private static List<UcItemUseData> getDefaultUserCenterItemList(int userType) {
        String itemString;
        // User type 7 selects the bundled driver resource; every other type uses the shipper
        // resource.
        if (userType == 7) {
            itemString = SteamUtils.get(ContextUtil.get(), (R.raw.driver_item));
        } else {
            itemString = SteamUtils.get(ContextUtil.get(), (R.raw.shipper_item));
        }
        return getItemListFromJson(itemString, userType);
    }

    private static List<UcItemUseData> getItemListFromJson(String itemString, int userType) {
        List<UcItemUseData> itemList = new ArrayList<>();
        // Clearing here means that parsing the defaults replaces the codes from an earlier cache
        // parse, and the other way round.
        codes.clear();
        Gson gson = new Gson();
        GroupItemsResp resp;
        try {
            // Malformed JSON is logged and handled like a missing response, so the method returns
            // null rather than an empty list.
            resp = gson.fromJson(itemString, GroupItemsResp.class);
        } catch (JsonSyntaxException e) {
            resp = null;
            e.printStackTrace();
        }
        if (resp == null) {
            return null;
        }
        if (resp.appEntryGroupList == null) {
            return null;
        }
        for (GroupItemsResp.AppEntryGroup group : resp.appEntryGroupList) {
            List<GroupItemsResp.ItemData> itemDataList = group.itemList;
            if (itemDataList == null) {
                break;
            }
            for (GroupItemsResp.ItemData item : itemDataList) {
                codes.add(item.getItemCode());
                // The group code sets the row type for each item: 100→1, 200→3, 300→4, 400→5,
                // 500→6. Other codes keep the item's existing type. Type 2 is left for the header
                // rows below.
                switch (group.groupCode) {
                    case 100:
                        item.setType(1);
                        break;
                    case 200:
                        item.setType(3);
                        break;
                    case 300:
                        item.setType(4);
                        break;
                    case 400:
                        item.setType(5);
                        break;
                    case 500:
                        item.setType(6);
                        break;
                    default:
                        break;
                }

            }
            // Adds a header row of type 2 at the front of each group, built with the group code as
            // its item code, the group name only when isShow is true, the group link and the user
            // type as client type. This changes the parsed list, so a group of 3 items yields 4
            // rows. The header code is not added to codes.
            itemDataList.add(0, GroupItemsResp.ItemData.createTypeData(2, group.groupCode, group.isShow()?group.groupName:null, group.linkName, group.linkUrl, userType));
            itemList.addAll(itemDataList);
        }
        return itemList;
    }


    private static void call(final RefreshItemObserver observer) {
        // The preferences are taken before enqueueing, so the callback writes to the same store.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ContextUtil.get());
        ServiceManager.getService(GetUserCenterItemListApi.Service.class).call(new EmptyRequest()).enqueue(new YmmSilentCallback<GroupItemsResp>() {

            @Override
            public void onBizSuccess(GroupItemsResp response) {
                List<GroupItemsResp.AppEntryGroup> list = response.appEntryGroupList;
                //判断数据是否有来了
                if (CollectionUtil.isEmpty(list)) {
                    return;
                }
                boolean isEmpty = false;
                for (GroupItemsResp.AppEntryGroup group : list) {
                    if (CollectionUtil.isEmpty(group.itemList)) {
                        isEmpty = true;
                        break;
                    }
                }
                if (isEmpty) {
                    return;
                }
                //保存数据和刷新时间
                Gson gson = new Gson();
                // The whole response is cached, not the flattened list, so every read repeats the
                // type mapping and header insertion.
                preferences.edit()
                        .putString(KEY_ITEM_LIST, gson.toJson(response))
                        .putLong(KEY_OLD_UPDATE_TIME, System.currentTimeMillis()).apply();
                if (observer != null) {
                    observer.refreshItem();
                }
            }
        });
    }

    public static void refreshDetail(final List<UcItemUseData> itemDataList, final int type, final RefreshDetailCallBack callBack) {
        if (CollectionUtil.isEmpty(itemDataList)) return;
        final Call<Detail> detailCall;
        // Type 6 calls the consignor endpoint and any other type calls the driver one. Both send
        // the codes from the last parse, not codes taken from itemDataList.
        if (type == 6) {
            detailCall = ServiceManager.getService(Service.class).getConsignorDetail(CodesRequest.create(codes));
        } else {
            detailCall = ServiceManager.getService(Service.class).getDriverDetail(CodesRequest.create(codes));
        }

        detailCall
                .enqueue(new YmmSilentCallback<Detail>() {
            @Override
            public void onBizSuccess(Detail response) {
                // A new list per response, so positions from an earlier call are not carried over.
                indexList = new ArrayList<>();
                Map<String, String> detailMap = response.data;
                for (UcItemUseData data : itemDataList) {
                    GroupItemsResp.ItemData item = null;
                    if (data instanceof GroupItemsResp.ItemData) {
                        item = (GroupItemsResp.ItemData) data;
                    }
                    if (item == null || detailMap == null || detailMap.isEmpty()) {
                        return;
                    }
                    // Values are keyed by the item code as a decimal string. Header rows are
                    // looked up too, using their group code.
                    String value = detailMap.get(String.valueOf(item.itemCode));
                    item.setItemValue(value);
                    // Any row with a non-empty value has its position recorded once, so the
                    // callback can update only those rows.
                    if(!TextUtils.isEmpty(value)) {
                        Integer index = itemDataList.indexOf(item);
                        if(!indexList.contains(index)) {
                            indexList.add(index);
                        }
                    }
                    // For item code 12100, the shown value becomes the detail's exclusive info and
                    // the raw map value is parsed as the badge count. An empty value counts as 0;
                    // a non-numeric one is logged and the earlier count stays.
                    if (item.getItemCode() == 12100) {
                        item.setItemValue(response.getExclusiveInfo());
                        try {
                            int count = TextUtils.isEmpty(value)?0:Integer.parseInt(value);
                            item.setBadgeCount(count);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        Integer index = itemDataList.indexOf(item);
                        if(!indexList.contains(index)) {
                            indexList.add(index);
                        }
                    }
                    // The two upgrade-check codes are recorded every time, even without a value.
                    if(item.getItemCode()==ITEM_CODE_CHECK_UPGRADE_DRIVER||item.getItemCode()==ITEM_CODE_CHECK_UPGRADE_SHIPPER){
                        Integer index = itemDataList.indexOf(item);
                        if(!indexList.contains(index)) {
                            indexList.add(index);
                        }
                    }
                }
                // The callback gets the same list, now changed in place, the response as
                // IUserInfo, and the recorded positions.
                if (callBack != null) {
                    callBack.refreshDetail(itemDataList, response,indexList);
                }
            }
        });
    }

    /**
     * 清除缓存的条目列表和刷新时间
     */
    public static void clearCache() {
        // Removing both keys makes the next list read fall back to the defaults and force a fetch.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ContextUtil.get());
        preferences.edit()
                .remove(KEY_ITEM_LIST)
                .remove(KEY_OLD_UPDATE_TIME).apply();
    }

    private interface Service {
        @POST("/ymm-uc-app/service/getUserCenterGroupItems")
        Call<GroupItemsResp> call(@Body EmptyRequest request);

        @POST("/ymm-uc-app/person/driverDetail")
        Call<Detail> getDriverDetail(@Body CodesRequest request);

        @POST("/ymm-uc-app/person/consignorDetail")
        Call<Detail> getConsignorDetail(@Body CodesRequest request);
    }

    /**
     * Request body serialized as {"codes": [...]} from the list reference passed in.
     */
    private static class CodesRequest {
        @SerializedName("codes")
        public List<Integer> codes;

        private CodesRequest(List<Integer> codes) {
            this.codes = codes;
        }

        public static CodesRequest create(List<Integer> codes) {
            return new CodesRequest(codes);
        }
    }

    /**
     * Detail response whose data map is keyed by code strings: keys 20 and 10 feed getInfo, and
     * key 30 feeds getExclusiveInfo.
     */
    public static class Detail extends JsonResult implements IUserInfo {
        @SerializedName("data")
        public Map<String, String> data;

        @Override
        public CharSequence getInfo() {
            String deal = data.get(String.valueOf(20));
            String wayBill = data.get(String.valueOf(10));
            // Each present value is added with its label; missing or empty values are skipped.
            SplitSpanBuilder builder = new SplitSpanBuilder("  |  ", -214127);
            if (!TextUtils.isEmpty(deal)) {
                builder.append(String.format("交易 %s", deal));
            }
            if (!TextUtils.isEmpty(wayBill)) {
                builder.append(String.format("发货 %s", wayBill));
            }
            return builder.build();
        }

        @Override
        public String getExclusiveInfo() {
            return data.get(String.valueOf(30));
        }
    }

    public interface IUserInfo {
        CharSequence getInfo();

        String getExclusiveInfo();
    }

    public interface RefreshItemObserver {
        void refreshItem();
    }

    public interface RefreshDetailCallBack {
        void refreshDetail(List<UcItemUseData> itemDataList, IUserInfo detail,List<Integer> indexList);
    }
}
