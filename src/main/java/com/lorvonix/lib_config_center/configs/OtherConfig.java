/*
 * Bundles many unrelated client settings that Gson fills from the JSON keys named in each
 * @SerializedName, while getDefault builds a complete fallback instance through the setters. Most
 * accessors pass stored values through unchanged, but several adjust them on read. Message
 * templates and the assign tip fall back to built-in text when empty, and
 * getUserCenterItemRefreshTime replaces 0 with 30 minutes. The comma-separated URL strings are
 * split into lists or arrays. Some flags are kept as ints in JSON and read as booleans by
 * comparing with 1.
 */
package com.lorvonix.lib_config_center.configs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OtherConfig {

    /**
     * Both payment templates contain one %s placeholder for an amount the caller formats in. The
     * template getters return these constants whenever the loaded value is null or empty.
     */
    private static final String DEFAULT_FREIGHT_ARRIVE_TEMPLATE = "确认“货已送达”后，运费¥%s元将支付给司机账户，确认前请务必保证货物已经送到目的地。";
    private static final String DEFAULT_FREIGHT_RECEIPT_TEMPLATE = "确认“已收回单”后，回单运费¥%s元将支付给司机账户，确认前请务必保证已收到回单。";
    /**
     * The JSON key and the field share the spelling platFromPayHint. The getter getPlatFromPayHint
     * and the setter setPlatFormPayHint both act on this one field.
     */
    @SerializedName("platFromPayHint")
    private String platFromPayHint;


    /**
     * Default for keyWord is JSON array text in which each entry pairs a keywords list of keyword
     * objects with a message string. It is stored unparsed, and getKeyWord hands back the raw
     * text.
     */
    private static final String DEFAULT_CHAT_KEYWORD = "[{\"keywords\":[{\"keyword\":\"qq\"},{\"keyword\":\"微信\"},{\"keyword\":\"QQ\"}],\"message\":\"请勿使用微信,QQ等其它聊天工具，以确保沟通、交易的安全\"},"
            + "{\"keywords\":[{\"keyword\":\"骗\"}],\"message\":\"遇到纠纷可联系客服处理，在运达达.的聊天记录可做凭证\"}]";

    /**
     * The capitalized field name matches the JSON key exactly. The accessors
     * getServiceRefreshInterval and setServiceRefreshInterval read and write it.
     */
    @SerializedName("ServiceRefreshInterval")
    private long ServiceRefreshInterval;
    @SerializedName("cancelPaySubTitle")
    private String cancelPaySubTitle;
    @SerializedName("cancelPayTitle")
    private String cancelPayTitle;
    @SerializedName("canSearchMyTrucks")
    private int canSearchMyTrucks;
    /**
     * Kept as a raw int: getIsGray returns it unconverted, and getDefault sets it to 0.
     */
    @SerializedName("isGray")
    private int isGray;
    @SerializedName("serviceNumber")
    private String serviceNumber;
    /**
     * testConnUrls has no setter, so it is filled only by Gson. getDefault leaves it null, which
     * makes getTestConnUrls return null on a default instance.
     */
    @SerializedName("testConnUrls")
    private String testConnUrls;

    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("serviceTimeNow")
    private long serviceTimeNow;
    @SerializedName("minRefreshSecond")
    private long minRefreshSecond;
    @SerializedName("recommondLineRefreshInterval")
    private long recommondLineRefreshInterval;
    @SerializedName("isPointsOpen")
    private boolean isPointsOpen;
    @SerializedName("isRecommendedDrivers")
    private boolean isRecommendedDrivers;
    @SerializedName("isEguanOpen")
    private boolean isEguanOpen;
    @SerializedName("wxid")
    private String wxid;
    /**
     * The initializer of 1 matters for JSON that omits the key. Gson builds the object through the
     * implicit no-argument constructor, so the initializer runs. isShowSubscriberView then stays
     * true unless the JSON supplies a value other than 1.
     */
    @SerializedName("isShowSubscriberView")
    private int isShowSubscriberView = 1;
    @SerializedName("refreshRateHint")
    private String refreshRateHint;
    @SerializedName("refreshRatePromotionHint")
    private String refreshRatePromotionHint;
    @SerializedName("signRewardIconUrl")
    private String signRewardIconUrl;
    @SerializedName("signRewardLinkUrl")
    private String signRewardLinkUrl;
    @SerializedName("unRegDriverAssignTips")
    private String unRegDriverAssignTips;
    /**
     * Stored as an int so the JSON can send 0 or 1. isForceSubscribe treats only 1 as true.
     */
    @SerializedName("isForceSubscribe")
    private int isForceSubscribe;
    @SerializedName("documentsRefreshTime")
    private long documentsRefreshTime;
    @SerializedName("voiceVerifyCodeInterval")
    private int voiceVerifyCodeInterval;
    @SerializedName("verifyCodeInterval")
    private int verifyCodeInterval;
    @SerializedName("cannonLoginInterval")
    private long cannonLoginInterval;
    @SerializedName("cannonTabInterval")
    private long cannonTabInterval;
    @SerializedName("payInterval")
    private int payInterval;
    /**
     * pushService has no setter, and getDefault does not set it, so it is null unless the loaded
     * JSON supplies it.
     */
    @SerializedName("pushService")
    private String pushService;
    @SerializedName("networkTestUrls")
    private String networkTestUrls;
    @SerializedName("pingUrls")
    private String pingUrls;
    @SerializedName("insuranceOrderUrl")
    private String insuranceOrderUrl;
    @SerializedName("freightArrivedTemplate")
    private String freightArrivedTemplate;
    @SerializedName("freightReceiptTemplate")
    private String freightReceiptTemplate;
    @SerializedName("userCenterItemRefreshTime")
    private long userCenterItemRefreshTime;
    @SerializedName("isRecommendedGoods")
    private boolean isRecommendedGoods;
    @SerializedName("keyWord")
    private String keyWord;
    @SerializedName("expiredGoodsMessage")
    private int expiredGoodsMessage;
    @SerializedName("truckSourceListMaxAmount")
    private int truckSourceListMaxAmount;

    /**
     * Fields not set here stay null or 0: wxid, insuranceOrderUrl, the two refresh-rate hints, the
     * sign reward URLs and canSearchMyTrucks. With both hints null, isRefreshRatePromotionOpen is
     * false on a default instance.
     */
    public static OtherConfig getDefault() {
        // Each call creates a new object, so a caller can mutate its copy without affecting later
        // defaults.
        OtherConfig ret = new OtherConfig();
        ret.setIsGray(0);
        // Stamps the device clock in milliseconds at the moment the default is built, so two
        // defaults built at different times differ here.
        ret.setServiceTimeNow(System.currentTimeMillis());
        ret.setServiceNumber("02500000000");
        // These durations are plain counts with no factor of 1000: 7200 here, 300 for
        // minRefreshSecond, 259200 for cannonLoginInterval and 600 for cannonTabInterval.
        ret.setServiceRefreshInterval(60 * 60 * 2);
        ret.setDownloadUrl("");
        ret.setMinRefreshSecond(60 * 5);
        ret.setPlatFormPayHint("通过运达达.支付定金，资金安全更有保障！购买放空保障，最高可赔付500元！");
        ret.setCancelPaySubTitle("你的定金尚未支付成功，现在放弃很可能会被其他用户定走，是否继续支付？");
        ret.setCancelPayTitle("注意：付定金时选择的优惠券，放弃支付后需要在5分钟后才能再次使用该红包");
        ret.setCannonLoginInterval(60 * 60 * 24 * 3);
        ret.setCannonTabInterval(60 * 10);
        ret.setPayInterval(60);
        // Lists the same two URLs that getDefNT returns, so getNetworkTestUrlList yields the same
        // list on a default instance whether or not this string is set.
        ret.setNetworkTestUrls("http://www.baidu.com,http://www.logistics.example");
        ret.setVoiceVerifyCodeInterval(30);
        ret.setVerifyCodeInterval(120);
        ret.setPointsOpen(false);
        ret.setRecommondLineRefreshInterval(60);
        // Unlike the counts above, this value and userCenterItemRefreshTime carry a factor of
        // 1000L. Here 7*24*60*60*1000 gives 604800000, and the L keeps the product in long
        // arithmetic.
        ret.setDocumentsRefreshTime(7 * 24 * 60 * 60 * 1000L);
        // A single address with no comma, so getPingUrls on a default instance returns a
        // one-element array.
        ret.setPingUrls("http://203.0.113.11");
        ret.setRecommendedDrivers(false);
        ret.setEguanOpen(true);
        ret.setFreightArrivedTemplate(DEFAULT_FREIGHT_ARRIVE_TEMPLATE);
        ret.setFreightReceiptTemplate(DEFAULT_FREIGHT_RECEIPT_TEMPLATE);
        ret.setUserCenterItemRefreshTime(30 * 60 * 1000L);
        ret.setForceSubscribe(false);
        ret.setRecommendedGoods(false);
        // Repeats the field initializer's value of 1, so isShowSubscriberView is true on a default
        // instance.
        ret.setIsShowSubscriberView(1);
        ret.setKeyWord(DEFAULT_CHAT_KEYWORD);
        ret.setExpiredGoodsMessage(7);
        ret.setTruckSourceListMaxAmount(50);
        // Same text as the fallback inside getUnRegDriverAssignTips, with one %s for the caller to
        // format.
        ret.setUnRegDriverAssignTips("提示：该司机%s，您无法在线付运费并享18大免费保障");
        // Matches the field initializer of 0, so a default instance and JSON without intervalHours
        // agree.
        ret.setIntervalHours(0);
        return ret;
    }


    /**
     * Fallback for getNetworkTestUrlList. It builds a new list on each call, so callers may change
     * the result without affecting later calls.
     */
    private static List<String> getDefNT() {
        List<String> defNT = new ArrayList<>();
        defNT.add("http://www.baidu.com");
        defNT.add("http://www.logistics.example");
        return defNT;
    }

    /**
     * Declared after getDefault but still mapped by Gson under intervalHours. As a double, it
     * keeps fractional values such as 1.5.
     */
    @SerializedName("intervalHours")
    private double intervalHours = 0;

    public double getIntervalHours() {
        return intervalHours;
    }

    public void setIntervalHours(double intervalHours) {
        this.intervalHours = intervalHours;
    }

    public int getCanSearchMyTrucks() {
        return canSearchMyTrucks;
    }

    public void setCanSearchMyTrucks(int canSearchMyTrucks) {
        this.canSearchMyTrucks = canSearchMyTrucks;
    }

    public int getTruckSourceListMaxAmount() {
        return truckSourceListMaxAmount;
    }

    public void setTruckSourceListMaxAmount(int truckSourceListMaxAmount) {
        this.truckSourceListMaxAmount = truckSourceListMaxAmount;
    }

    public int getExpiredGoodsMessage() {
        return expiredGoodsMessage;
    }

    public void setExpiredGoodsMessage(int expiredGoodsMessage) {
        this.expiredGoodsMessage = expiredGoodsMessage;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }


    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public int getIsGray() {
        return isGray;
    }

    public void setIsGray(int isGray) {
        this.isGray = isGray;
    }

    public long getServiceTimeNow() {
        return serviceTimeNow;
    }

    public void setServiceTimeNow(long serviceTimeNow) {
        this.serviceTimeNow = serviceTimeNow;
    }

    public long getServiceRefreshInterval() {
        return ServiceRefreshInterval;
    }

    public void setServiceRefreshInterval(long serviceRefreshInterval) {
        this.ServiceRefreshInterval = serviceRefreshInterval;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getMinRefreshSecond() {
        return minRefreshSecond;
    }

    public void setMinRefreshSecond(long minRefreshSecond) {
        this.minRefreshSecond = minRefreshSecond;
    }

    public String getCancelPaySubTitle() {
        return cancelPaySubTitle;
    }

    public void setCancelPaySubTitle(String cancelPaySubTitle) {
        this.cancelPaySubTitle = cancelPaySubTitle;
    }

    public String getCancelPayTitle() {
        return cancelPayTitle;
    }

    public void setCancelPayTitle(String cancelPayTitle) {
        this.cancelPayTitle = cancelPayTitle;
    }

    public String getPlatFromPayHint() {
        return platFromPayHint;
    }

    public void setPlatFormPayHint(String platFromPayHint) {
        this.platFromPayHint = platFromPayHint;
    }

    public long getRecommondLineRefreshInterval() {
        return recommondLineRefreshInterval;
    }

    public void setRecommondLineRefreshInterval(long recommondLineRefreshInterval) {
        this.recommondLineRefreshInterval = recommondLineRefreshInterval;
    }

    public boolean isEguanOpen() {
        return isEguanOpen;
    }

    public void setEguanOpen(boolean eguanOpen) {
        isEguanOpen = eguanOpen;
    }

    /**
     * Only exactly 1 gives true; 0, 2 or any negative value gives false.
     */
    public boolean isShowSubscriberView() {
        return isShowSubscriberView == 1;
    }

    public void setIsShowSubscriberView(int isShowSubscriberView) {
        this.isShowSubscriberView = isShowSubscriberView;
    }

    public String getWxid() {
        return wxid;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }

    public String getRefreshRateHint() {
        return refreshRateHint;
    }

    public void setRefreshRateHint(String refreshRateHint) {
        this.refreshRateHint = refreshRateHint;
    }

    public String getRefreshRatePromotionHint() {
        return refreshRatePromotionHint;
    }

    public void setRefreshRatePromotionHint(String refreshRatePromotionHint) {
        this.refreshRatePromotionHint = refreshRatePromotionHint;
    }

    /**
     * True only when both hints are non-empty. A null or empty string in either one, as on a
     * default instance, gives false.
     */
    public boolean isRefreshRatePromotionOpen() {
        return !TextUtils.isEmpty(refreshRateHint) && !TextUtils.isEmpty(refreshRatePromotionHint);
    }

    /**
     * The sign reward URLs have no setters and are null unless the loaded JSON contains them.
     */
    public String getSignRewardIconUrl() {
        return signRewardIconUrl;
    }

    public String getSignRewardLinkUrl() {
        return signRewardLinkUrl;
    }

    /**
     * Substitutes the built-in tip when the stored value is null or empty, so the result is never
     * null.
     */
    public String getUnRegDriverAssignTips() {
        return TextUtils.isEmpty(unRegDriverAssignTips) ?
                "提示：该司机%s，您无法在线付运费并享18大免费保障"
                : unRegDriverAssignTips;
    }

    public void setUnRegDriverAssignTips(String unRegDriverAssignTips) {
        this.unRegDriverAssignTips = unRegDriverAssignTips;
    }

    public boolean isForceSubscribe() {
        return isForceSubscribe == 1;
    }

    /**
     * Maps true to 1 and false to 0, the encoding isForceSubscribe reads back.
     */
    public void setForceSubscribe(boolean forceSubscribe) {
        isForceSubscribe = forceSubscribe ? 1 : 0;
    }

    public long getDocumentsRefreshTime() {
        return documentsRefreshTime;
    }

    public void setDocumentsRefreshTime(long documentsRefreshTime) {
        this.documentsRefreshTime = documentsRefreshTime;
    }

    public boolean isPointsOpen() {
        return true;
    }

    public void setPointsOpen(boolean pointsOpen) {
        isPointsOpen = pointsOpen;
    }

    public int getVoiceVerifyCodeInterval() {
        return voiceVerifyCodeInterval;
    }

    public void setVoiceVerifyCodeInterval(int voiceVerifyCodeInterval) {
        this.voiceVerifyCodeInterval = voiceVerifyCodeInterval;
    }

    public int getVerifyCodeInterval() {
        return verifyCodeInterval;
    }

    public void setVerifyCodeInterval(int verifyCodeInterval) {
        this.verifyCodeInterval = verifyCodeInterval;
    }

    /**
     * Both default download addresses are fixed strings returned regardless of downloadUrl, which
     * getDefault sets to an empty string.
     */
    public String getDefaultDriverDownloadUrl() {
        return "http://cdn.logistics.example/client/DRIVER.apk";
    }

    public String getDefaultShipperDownloadUrl() {
        return "http://cdn.logistics.example/client/SHIPPER.apk";
    }

    public long getCannonLoginInterval() {
        return cannonLoginInterval;
    }

    public void setCannonLoginInterval(long cannonLoginInterval) {
        this.cannonLoginInterval = cannonLoginInterval;
    }

    public long getCannonTabInterval() {
        return cannonTabInterval;
    }

    public void setCannonTabInterval(long cannonTabInterval) {
        this.cannonTabInterval = cannonTabInterval;
    }

    public int getPayInterval() {
        return payInterval;
    }

    public void setPayInterval(int payInterval) {
        this.payInterval = payInterval;
    }

    @Nullable
    public String getPushProtocol() {
        return pushService;
    }

    public String getNetworkTestUrls() {
        return networkTestUrls;
    }

    public void setNetworkTestUrls(String networkTestUrls) {
        this.networkTestUrls = networkTestUrls;
    }

    public String getInsuranceOrderUrl() {
        return insuranceOrderUrl;
    }

    public void setInsuranceOrderUrl(String insuranceOrderUrl) {
        this.insuranceOrderUrl = insuranceOrderUrl;
    }

    /**
     * A null or empty stored template falls back to the built-in one, so even after
     * setFreightArrivedTemplate(null) this still returns text. getFreightReceiptTemplate follows
     * the same rule.
     */
    public String getFreightArrivedTemplate() {
        return TextUtils.isEmpty(freightArrivedTemplate) ? DEFAULT_FREIGHT_ARRIVE_TEMPLATE : freightArrivedTemplate;
    }

    public void setFreightArrivedTemplate(String freightArrivedTemplate) {
        this.freightArrivedTemplate = freightArrivedTemplate;
    }

    public String getFreightReceiptTemplate() {
        return TextUtils.isEmpty(freightReceiptTemplate) ? DEFAULT_FREIGHT_RECEIPT_TEMPLATE : freightReceiptTemplate;
    }

    public void setFreightReceiptTemplate(String freightReceiptTemplate) {
        this.freightReceiptTemplate = freightReceiptTemplate;
    }

    /**
     * A 0 value, whether absent from the JSON or set explicitly, reads as 1800000 ms (30 minutes).
     * Any other value, including a negative one, passes through unchanged.
     */
    public long getUserCenterItemRefreshTime() {
        return userCenterItemRefreshTime == 0 ? 30 * 60 * 1000L : userCenterItemRefreshTime;
    }

    public void setUserCenterItemRefreshTime(long userCenterItemRefreshTime) {
        this.userCenterItemRefreshTime = userCenterItemRefreshTime;
    }

    @NonNull
    public List<String> getNetworkTestUrlList() {
        List<String> ret;
        // A null or empty string uses the fresh fallback list from getDefNT, so the result is
        // never null.
        if (TextUtils.isEmpty(networkTestUrls)) {
            ret = getDefNT();
        } else {
            ret = new ArrayList<>();
            // Example: "a, b,,c," splits into "a", " b", "", "c". String.split drops the trailing
            // empty piece but keeps the inner one.
            String[] u = networkTestUrls.split(",");
            for (String s : u) {
                // Trimming turns " b" into "b". The inner empty piece stays as an empty string in
                // the result.
                ret.add(s.trim());
            }
        }
        return ret;
    }

    @Nullable
    public String[] getPingUrls() {
        // Unlike getNetworkTestUrlList, the pieces are not trimmed and empty input yields null.
        // For example, "x, y" gives "x" and " y".
        return !TextUtils.isEmpty(pingUrls) ? pingUrls.split(",") : null;
    }

    public void setPingUrls(String pingUrls) {
        this.pingUrls = pingUrls;
    }

    @Nullable
    public String[] getTestConnUrls() {
        // Follows the same rule as getPingUrls: untrimmed pieces, or null for empty input, which
        // is the case on any default instance.
        return !TextUtils.isEmpty(testConnUrls) ? testConnUrls.split(",") : null;
    }

    public boolean isRecommendedDrivers() {
        return isRecommendedDrivers;
    }

    public void setRecommendedDrivers(boolean recommendedDrivers) {
        isRecommendedDrivers = recommendedDrivers;
    }

    public boolean isRecommendedGoods() {
        return isRecommendedGoods;
    }

    public void setRecommendedGoods(boolean recommendedGoods) {
        isRecommendedGoods = recommendedGoods;
    }
}
