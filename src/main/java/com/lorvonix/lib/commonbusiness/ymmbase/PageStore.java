/*
 * Builds ReferData descriptors for named app pages, all of type invoke, attaching page-specific
 * string parameters such as ids, status codes or hyphen-joined integer lists; numeric arguments
 * are stored as decimal strings. checkRefer accepts any non-null descriptor and logs its page name
 * while DEBUG is on.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class PageStore {
    private static final String TAG = "PageStore";
    /**
     * A compile-time true, so checkRefer logs the page name of every non-null refer.
     */
    private static final boolean DEBUG = true;

    private static final String KEY_PAGE = "page";

    /**
     * Page names placed in ReferData.name; they identify the target page and appear in the JSON
     * chain path.
     */
    private static final String PAGE_LOGIN = "login";
    private static final String PAGE_REGISTER = "register";
    private static final String PAGE_VERIFY_PROFILE = "verifyprofile";
    private static final String PAGE_VERIFY_TRUCK = "verifytruck";
    private static final String PAGE_VERIFY_COMPANY = "verifycompany";

    private static final String PAGE_SUBSCRIBED = "subscribed";  //我订阅中的货源
    private static final String PAGE_SUBSCRIBE = "subscribe";  //订阅页 or 我订阅的定制条件
    private static final String PAGE_POSTING_BOARD = "postingboard"; //请求货位定制
    private static final String PAGE_CARGOES = "cargoes";  //货源列表页
    private static final String PAGE_CARGO = "cargo";  //货源详情
    private static final String PAGE_CALL_LOGS = "calllogs";   //通话记录页
    private static final String PAGE_ON_SHELF = "onshelf";     //人气货源列表页
    private static final String PAGE_OFF_SHELF = "offshelf";    //司机找货汇总页
    private static final String PAGE_POST = "post";   //发布货源页
    private static final String PAGE_ORDERS = "orders";   //订单列表页
    private static final String PAGE_ORDER = "order";     //订单详情页
    private static final String PAGE_COMMENT = "comment";  //订单评论页
    private static final String PAGE_WITHDRAW = "withdraw"; //提现帐号列表页
    private static final String PAGE_WITHDRAWAL = "withdrawal"; //提现页
    private static final String PAGE_GRADE = "grade";           //评级页
    private static final String PAGE_CONSIGNOR = "consignor";   //货主介绍页
    private static final String PAGE_CONTACTS = "contacts";   //通讯录
    private static final String PAGE_ADD_CONTACT = "addcontact";   //添加联系人
    private static final String PAGE_DRIVER = "driver";
    private static final String PAGE_ME = "me";
    private static final String PAGE_VCARD = "vcard";
    private static final String PAGE_PAY = "pay";
    private static final String PAGE_PROFILE = "profile";
    private static final String PAGE_CHANGE_TEL = "changetel";
    private static final String PAGE_CHANGE_TEL_BY_SMS = "changetelbysms";
    private static final String PAGE_CHANGE_TEL_BY_ID = "changetelbyid";
    private static final String PAGE_DELIVERY_ADDRESS = "deliveryaddress";
    private static final String PAGE_ACCOUNT = "account";
    private static final String PAPGE_COUPONS = "coupons";
    private static final String PAGE_BIND_BANKCARD = "bindbankcard";
    private static final String PAGE_INBOX = "inbox";
    private static final String PAGE_CHAT = "chat";
    private static final String PAGE_APP_BOX = "appbox";
    private static final String PAGE_WEB = "web";
    private static final String PAGE_COMPLAIN = "complain";
    private static final String PAGE_SETTING_MORE = "settingmore";
    private static final String PAGE_ABOUT = "about";

    public static Intent route(Context context, Uri uri) {
        return null;
    }

    public static ReferData refer(Uri uri) {
        return null;
    }

    /**
     * Generic factory with no parameters; the no-argument helpers below give the same result
     * whether they call this or construct the refer directly.
     */
    public static ReferData refer(String page) {
        return new ReferData(ReferData.TYPE_INVOKE, page);
    }

    /**
     * The URL is stored unchanged under key url for the web page.
     */
    public static ReferData referWeb(String url) {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_WEB);
        refer.add("url", url);
        return refer;
    }

    public static ReferData referSubscribed() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_SUBSCRIBED);
    }

    public static ReferData referSubscribe() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_SUBSCRIBE);
    }

    /**
     * Same page as referSubscribe() but with the given id under key id; a null id is stored as
     * null.
     */
    public static ReferData referSubscribe(String id) {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_SUBSCRIBE);
        refer.add("id", id);
        return refer;
    }

    public static ReferData referPostingBoard() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_POSTING_BOARD);
    }

    /**
     * Single start and end codes become one-item strings, e.g. from 3 and to 7 give starts 3 and
     * ends 7, the same format the list overload gives for one element.
     */
    public static ReferData referCargoes(int from, int to) {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_CARGOES);
        refer.add("starts", String.valueOf(from));
        refer.add("ends", String.valueOf(to));
        return refer;
    }

    /**
     * Each list is joined with hyphens, e.g. [3, 5] gives starts 3-5; a null or empty list gives
     * an empty string rather than leaving the key out.
     */
    public static ReferData referCargoes(List<Integer> from, List<Integer> to) {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_CARGOES);
        refer.add("starts", parseIntegerList(from, "-"));
        refer.add("ends", parseIntegerList(to, "-"));
        return refer;
    }

    /**
     * Adds around as 1 for a round trip and 0 otherwise, so in this overload the key is always
     * present.
     */
    public static ReferData referCargoes(List<Integer> from, List<Integer> to, boolean roundTrip) {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_CARGOES);
        refer.add("starts", parseIntegerList(from, "-"));
        refer.add("ends", parseIntegerList(to, "-"));
        refer.add("around", roundTrip ? "1" : "0");
        return refer;
    }

    /**
     * Seeds the builder with the first element so the joiner only goes between items: [4] gives 4
     * and [1, 2, 3] gives 1-2-3. A null element is written as null by String.valueOf and append.
     */
    private static String parseIntegerList(List<Integer> target, String joiner) {
        if (target == null || target.size() == 0) {
            return "";
        } else {
            Iterator<Integer> iterator = target.iterator();
            StringBuilder builder = new StringBuilder(String.valueOf(iterator.next()));
            while (iterator.hasNext()) {
                builder.append(joiner)
                        .append(iterator.next());
            }
            return builder.toString();
        }
    }

    /**
     * The cargo id is sent as its decimal string under key id.
     */
    public static ReferData referCargo(long id) {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_CARGO);
        refer.add("id", String.valueOf(id));
        return refer;
    }

    public static ReferData referCallLogs() {
        return refer(PAGE_CALL_LOGS);
    }

    public static ReferData referOnShelf() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_ON_SHELF);
    }

    public static ReferData referPost() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_POST);
    }

    /**
     * Order list filtered by status, passed as a decimal string under key status.
     */
    public static ReferData referOrders(int status) {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_ORDERS);
        refer.add("status", String.valueOf(status));
        return refer;
    }

    /**
     * Order detail uses key id, whereas the comment page below keys the same kind of id as
     * order_id.
     */
    public static ReferData referOrder(long oid) {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_ORDER);
        refer.add("id", String.valueOf(oid));
        return refer;
    }

    /**
     * Uses order_id rather than id, so the receiving page must read that key.
     */
    public static ReferData referComment(long id) {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_COMMENT);
        refer.add("order_id", String.valueOf(id));
        return refer;
    }

    public static ReferData referWithdraw() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_WITHDRAW);
    }

    /**
     * The account id is passed through as given, not converted, under key id.
     */
    public static ReferData referWithdrawal(String accountId) {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_WITHDRAWAL);
        refer.add("id", accountId);
        return refer;
    }

    /**
     * Consignor and driver pages both take a numeric id under key id.
     */
    public static ReferData referConsignor(long id) {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_CONSIGNOR);
        refer.add("id", String.valueOf(id));
        return refer;
    }

    /**
     * Grade, add-contact, vcard and the verify pages go through refer(String) and carry no
     * parameters.
     */
    public static ReferData referGrade() {
        return refer(PAGE_GRADE);
    }

    public static ReferData referContacts() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_CONTACTS);
    }

    public static ReferData referAddContact() {
        return refer(PAGE_ADD_CONTACT);
    }

    public static ReferData referDriver(long id) {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_DRIVER);
        refer.add("id", String.valueOf(id));
        return refer;
    }

    /**
     * Personal pages such as me, profile, account, delivery address and bind bank card take no
     * parameters.
     */
    public static ReferData referMe() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_ME);
    }

    public static ReferData referVCard() {
        return refer(PAGE_VCARD);
    }

    public static ReferData referVerifyProfile() {
        return refer(PAGE_VERIFY_PROFILE);
    }

    public static ReferData referVerifyTruck() {
        return refer(PAGE_VERIFY_TRUCK);
    }

    public static ReferData referVerifyCompany() {
        return refer(PAGE_VERIFY_COMPANY);
    }

    public static ReferData referProfile() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_PROFILE);
    }

    /**
     * The three phone-change pages are separate names with no parameters, so the target is chosen
     * by name alone.
     */
    public static ReferData referChangeTel() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_CHANGE_TEL);
    }

    public static ReferData referChangeTelBySms() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_CHANGE_TEL_BY_SMS);
    }

    public static ReferData referChangeTelById() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_CHANGE_TEL_BY_ID);
    }


    public static ReferData referDeliveryAddress() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_DELIVERY_ADDRESS);
    }

    public static ReferData referAccount() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_ACCOUNT);
    }

    /**
     * Uses PAPGE_COUPONS, whose value is coupons.
     */
    public static ReferData referCoupons() {
        return new ReferData(ReferData.TYPE_INVOKE, PAPGE_COUPONS);
    }

    public static ReferData referBindBankCard() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_BIND_BANKCARD);
    }

    /**
     * Without a group filter; the overload below adds group_id.
     */
    public static ReferData referInbox() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_INBOX);
    }

    /**
     * fromType is stored as a decimal string under group_id.
     */
    public static ReferData referInbox(int fromType) {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_INBOX);
        refer.add("group_id", String.valueOf(fromType));
        return refer;
    }

    /**
     * The chat target's user id goes under key user_id.
     */
    public static ReferData referChat(long id) {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_CHAT);
        refer.add("user_id", String.valueOf(id));
        return refer;
    }

    /**
     * App box page with no parameters.
     */
    public static ReferData referAppBox() {
        return new ReferData(ReferData.TYPE_INVOKE, PAGE_APP_BOX);
    }

    /**
     * Complaint page with the fixed parameter about=user; no id of the user is attached here.
     */
    public static ReferData referComplainAboutUser() {
        ReferData refer = new ReferData(ReferData.TYPE_INVOKE, PAGE_COMPLAIN);
        refer.add("about", "user");
        return refer;
    }

    /**
     * Settings and about pages carry no parameters.
     */
    public static ReferData referSettingMore() {
        return refer(PAGE_SETTING_MORE);
    }

    public static ReferData referAbout() {
        return refer(PAGE_ABOUT);
    }

    /**
     * Returns false only for null; any non-null refer passes, whatever its name or parameters,
     * after its name is logged.
     */
    public static boolean checkRefer(ReferData refer) {
        if (refer == null) return false;
        if (DEBUG) Log.d(TAG, "pageName: " + refer.getName());

        return true;
    }
}
