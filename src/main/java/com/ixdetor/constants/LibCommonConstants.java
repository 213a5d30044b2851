/*
 * Holds shared constant values: intent, preference and page keys, action names, payment, business
 * and card codes, cargo filter codes with their display labels, and query page URLs. Most members
 * are compile-time constants grouped in nested interfaces. The exceptions are the two non-final
 * trace types and the SERVER_URL strings, which are built from InitUtil.getFrontPageUrl() when
 * that interface is first initialised. The two pay channel methods are also exceptions: on every
 * call they ask PackageTool whether the running app is the express one.
 */
package com.ixdetor.constants;

import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.application.CommonApplication;
import com.ixdetor.lib_common.init.InitUtil;

public class LibCommonConstants {

    /**
     * Not final, so any code may reassign these at runtime, and readers see the current value
     * rather than a value inlined at compile time.
     */
    public static int TRACE_TYPE_EXPRESS = 1;
    public static int TRACE_TYPE_CONSIGNOR = 2;

    public static final int MAX_DEPOSIT_AMOUNT = 1000000;
    /**
     * Shared sentinel for an int that holds no valid value.
     */
    public static final int INVALID = -1;

    public static final String CARGO_ID = "cargoId";
    public static final String DEPARTURE = "departure";
    public static final String DESTINATION = "destination";
    public static final String PARSER_MODEL_KEY = "parsermodelkey";
    public static final String PUSH_SCHEME_TAB = "tab";

    public static final String ASSIGN_SUCCESS = "assign_success";

    /**
     * 默认的支付渠道
     */
    public static final int DEFAULT_PAY_CHANNEL = 1;

    /**
     * PAY_BALANCE, 3, matches none of the codes returned by getWeixinPay (1 or 4) or getAliPay (2
     * or 5).
     */
    public interface PayChannel {

        /**
         * 钱包支付
         */
        int PAY_BALANCE = 3;

    }

    public interface SERVER_URL {
        /**
         * Each URL is BASE_URL followed by a hash-route path, for example /consignor/#/bill/list
         * for consignor bills. BASE_URL is read once, when this interface is first initialised, so
         * a later change to the front page URL is not reflected. A null base would appear as the
         * text null at the start of every URL.
         */
        String BASE_URL = InitUtil.getFrontPageUrl();

        String CONSIGNOR_QUERY_BILL_URL = BASE_URL + "/consignor/#/bill/list";

        String CONSIGNOR_QUERY_BALANCE_URL = BASE_URL + "/consignor/#/balance/list";

        /**
         * The line paths mirror the consignor ones, with line in place of consignor.
         */
        String EXPRESS_QUERY_BILL_URL = BASE_URL + "/line/#/bill/list";

        String EXPRESS_QUERY_BALANCE_URL = BASE_URL + "/line/#/balance/list";
    }

    public static final int QUERY_RESULT_COUNT_SHOW_TIME = 1 * 1000;

    /**
     * 默认的Http错误提示
     */
    public interface HttpError {

        int DEFAULT_HTTP_ERROR_CODE = -999;

        String DEFAULT_HTTP_ERROR_MSG = "HTTP接口调用失败";

    }

    public interface ActionConstant {

        /**
         * 登录后跳转至账号申请
         */
        String AUTH_AFTER_LOGIN = "auth_after_login";

        /**
         * 实名认证通过后一键拨号
         */
        String CALL_AFTER_AUDIT_PASSED = "call_after_audit_passed";

        /**
         * 跳转到message
         */
        String JUMP_TO_MESSAGE = "jump_to_message";

        /**
         * 跳转到his
         */
        String JUMP_TO_HIS = "jump_to_his";

        /**
         * 跳转到邀请好友
         */
        String JUMP_INVITE_PATE = "jump_to_invite";

    }

    /**
     * APP跳转所需参数
     */
    public interface IntentConstant {

        /**
         * 查询参数-需要登录跳转后执行的动作
         */
        String ACTION_AFTER_LOGIN = "action_after_login";

        /**
         * 登录后需要跳转的界面
         */
        String AFTER_LOGIN_INTENT = "AFTER_LOGIN_INTENT";

        String NEED_PHONE_NUMBER = "need_phone_number";

        String MESSAGE_TYPE = "message_type";

        String SOURCE_PAGE = "source_page";
    }

    /**
     * SP key值常量
     */
    public interface SPConstant {

        /**
         * Preference keys carry a cargo_ or express_ prefix, so fields with the same name in the
         * two groups map to different stored entries. Saved values are found only under these
         * exact strings, so editing one leaves previously stored data unread.
         */
        interface cargo {
            /**
             * 货源出发地省份
             */
            String DEPARTURE_CITY_NAME = "cargo_departure_city_name";

            /**
             * 货源出发地city id
             */
            String DEPARTURE_CITY_ID = "cargo_departure_city_id";

            /**
             * 货源目的地省份
             */
            String DESTINATION_CITY_NAME = "cargo_destination_city_name";

            /**
             * 货源目的地city id
             */
            String DESTINATION_CITY_ID = "cargo_destination_city_id";

            /**
             * 智能推荐的货源筛选条件类型
             */
            String RECOMMDNE_CARGO_FILTER = "recommdne_cargo_filter";

            /**
             * 用户选择的货源筛选条件
             */
            String SELECTED_CARGO_FILTER = "selected_cargo_filter";
        }

        interface express {
            /**
             * 专线出发地省份
             */
            String DEPARTURE_CITY_NAME = "express_departure_city_name";

            /**
             * 专线出发地city id
             */
            String DEPARTURE_CITY_ID = "express_departure_city_id";

            /**
             * 专线目的地省份
             */
            String DESTINATION_CITY_NAME = "express_destination_city_name";

            /**
             * 专线目的地city id
             */
            String DESTINATION_CITY_ID = "express_destination_city_id";
        }

        /**
         * Keys shared by both groups, stored without a prefix.
         */
        interface common {
            String AD_INFO_LAST = "ad_info_last";

            String MY_INFO = "my_info";
            /**
             * 手机号码
             */
            String TELEPHONE = "telephone";

            /**
             * 认证状态
             */
            String PERSONAL_AUDIT_STATUS = "audit_status";

            /**
             * 是否加载出筛选过的地址
             */
            String IS_DEPARTURE_CITY_LOADED = "is_departure_city_loaded";
            /**
             * 订单列表排序筛选
             */
            String ORDER_FILTER_TYPE = "oder_filter_type";
        }
    }

    /**
     * 登录状态
     */
    public interface LoginStatus {

        /**
         * 未登录
         */
        int LOGIN_NO = 1;

        /**
         * 已经登录
         */
        int LOGIN = 2;

    }

    /**
     * 第三方key
     */
    public interface TrdPartyKeyConstant {

        /**
         * 微信appid
         */
        String KEY_WEIXIN_APP_ID = "KEY_WEIXIN_APP_ID";

    }

    /**
     * 专线专线推送tab属性
     */
    public interface ExpressPushTab {

        int FIVENUMBER = 5;
        int FOURNUMBER = 4;
        int THREENUMBER = 3;
        int SIXNUMBER = 6;
        int SEVENNUMBER = 7;

    }

    /**
     * 货主专线推送打开tab属性
     */

    public interface ConsignorPushTab {

        /**
         * Several of these numbers also appear in ExpressPushTab, so a tab number alone does not
         * tell which set it belongs to.
         */
        int TWONUMBER = 2;
        int THREENUMBER = 3;
        int FOURNUMBER = 4;
        int SIXNUMBER = 6;
    }

    public interface IntNumber {

        int ZERONUMBER = 0;
        int ONENUMBER = 1;
        int TWONUMBER = 2;
        int THREENUMBER = 3;
        int FOURNUMBER = 4;
        int FIVENUMBER = 5;
        int SIXNUMBER = 6;
        int SEVENNUMBER = 7;
        int EIGHTNUMBER = 8;
        int TENNUMBER = 9;

    }

    /**
     * Holds the same values as IntNumber, field for field, as strings.
     */
    public interface StrNumber {

        String ZERONUMBER = "0";
        String ONENUMBER = "1";
        String TWONUMBER = "2";
        String THREENUMBER = "3";
        String FOURNUMBER = "4";
        String FIVENUMBER = "5";
        String SIXNUMBER = "6";
        String SEVENNUMBER = "7";
        String EIGHTNUMBER = "8";
        String TENNUMBER = "9";

    }

    /**
     * 银行卡前缀长度
     */
    public static final int BANK_CARD_PREFIX_LEN = 6;

    /**
     * 出款功能状态配置状态
     */
    public interface DepositFunc {

        /**
         * String codes, so compare them with equals rather than ==; the same applies to CardType
         * and the cargo type codes.
         */
        String ON = "1";//开启
        String OFF = "2";//关闭

    }

    /**
     * 请求式样名称
     */
    public interface BizType {

        int CARRIAGE = 1;//车费
        int DEPOSIT = 2;//充值
        int WITHDRAW = 3;//提现
        int REFUND = 4;//退款

    }

    /**
     * 微信支付渠道
     */
    public static int getWeixinPay() {
        // Express app gives 4, otherwise 1, which equals DEFAULT_PAY_CHANNEL. The app check is
        // repeated on each call through CommonApplication.getInstance().
        boolean isExpress = PackageTool.isExpress(CommonApplication.getInstance().getContext());
        return isExpress ? 4 : 1;
    }

    /**
     * 阿里支付渠道
     */
    public static int getAliPay() {
        // Same app check as getWeixinPay: the express app gives 5, otherwise 2.
        boolean isExpress = PackageTool.isExpress(CommonApplication.getInstance().getContext());
        return isExpress ? 5 : 2;
    }

    /*
     * intent 跳转的key
     * */
    public static final String ORDER_DETAIL_URL = "order_detail_url";

    public interface CardType {

        String DEBIT_CARD = "1";//储蓄卡
        String SEMI_CREDIT_CARD = "2";//准贷记卡
        String CREDIT_CARD = "3";//贷记卡
        String PRE_PAID_CARD = "4";//预付卡
        String UNKNOWN_CARD = "5";//未知卡

    }

    public static final String PARAM_ORDER_DETAIL_URL = "PARAM_ORDER_DETAIL_URL";
    public static final String PARAM_PAY_SOURCE = "PARAM_PAY_SOURCE";

    public static final String CARGO_ASSIGN_LINE = "cargo_assign_line";
    public static final String ADD_LINE = "add_line";

    public interface CargoFilterType {
        int CARGO_TYPE = 0;
        int CARGO_VOLUME = 1;
        int CARGO_WEIGHT = 2;
    }

    /**
     * Each WEIGHT_ value equals the lower bound, in tonnes, of the CargoFilterWeightRange label
     * with the same suffix. For example, WEIGHT_THREE is 2 for 2-3吨, and WEIGHT_ONE is 0 for 1吨以内.
     * WEIGHT_STEP and WEIGHT_TWO share the value 1.
     */
    public interface CargoFilterWeightType {
        int WEIGHT_STEP = 1;
        int WEIGHT_ONE = 0;
        int WEIGHT_TWO = 1;
        int WEIGHT_THREE = 2;
        int WEIGHT_FOUR = 3;
        int WEIGHT_FIVE = 4;
        int WEIGHT_SIX = 5;
    }

    public interface CargoFilterWeightRange {
        String WEIGHT_RANGE_ONE = "1吨以内";
        String WEIGHT_RANGE_TWO = "1-2吨";
        String WEIGHT_RANGE_THREE = "2-3吨";
        String WEIGHT_RANGE_FOUR = "3-4吨";
        String WEIGHT_RANGE_FIVE = "4-5吨";
        String WEIGHT_RANGE_SIX = "5吨以上";
    }

    /**
     * Each VOLUME_ value equals the lower bound of the CargoFilterVolumeRange label with the same
     * name. For example, VOLUME_THREE is 4 for 4-6方, and VOLUME_SIX is 10 for 10方以上.
     */
    public interface CargoFilterVolumeType {
        int VOLUME_STEP = 1;
        int VOLUME_ONE = 0;
        int VOLUME_TWO = 2;
        int VOLUME_THREE = 4;
        int VOLUME_FOUR = 6;
        int VOLUME_FIVE = 8;
        int VOLUME_SIX = 10;
    }

    public interface CargoFilterVolumeRange {
        String VOLUME_ONE = "2方以内";
        String VOLUME_TWO = "2-4方";
        String VOLUME_THREE = "4-6方";
        String VOLUME_FOUR = "6-8方";
        String VOLUME_FIVE = "8-10方";
        String VOLUME_SIX = "10方以上";
    }

    /**
     * Codes pair with CargoTypeName by field name: code 3 goes with 重泡货.
     */
    public interface CargoTypeCode {
        String CARGO_ONE = "1";//重货
        String CARGO_TWO = "2";//泡货
        String CARGO_THREE = "3";//重泡货
    }

    public interface CargoTypeName {
        String CARGO_ONE = "重货";//重货
        String CARGO_TWO = "泡货";//泡货
        String CARGO_THREE = "重泡货";//重泡货
    }
    /**
     * 用户线路类型：个人线路
     */
    public static final String USER_TYPE_PERSONAL = "1";

    /**
     * 专线上下线状态 上线
     */
    public static final int LINE_CARGO_ONLINE = 1;

    public static final String PUSH_VOICE_CODE = "220000";

    public interface SchemePath {
        String PATHASSIGNCOMPANY = "cargo_assign_company";

    }

    public interface AssignLine {
        /**
         * Keys for the cargo id and the line owner id when assigning a cargo; the cargo key is the
         * same string as CARGO_ID.
         */
        String COMPANYASSIGNCARGOID = "cargoId";
        String COMPANYASSIGNOWNERID = "lineOwnerId";
    }

    public interface PageTag {
        String EXPRESS_CARGOFRAGMENT = "express_cargofragment";
    }

}
