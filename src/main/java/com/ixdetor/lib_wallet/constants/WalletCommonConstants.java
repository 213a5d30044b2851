/*
 * Holds constants shared by the wallet screens: a payment time limit, a result code string, intent
 * extra keys, pay source tags and handler message codes.
 */
package com.ixdetor.lib_wallet.constants;

public class WalletCommonConstants {
    // 最大支付时间
    public static final int MAX_TIME_BEFORE_PAY = 15 * 60;

    /**
     * Kept as a string, so it is compared as text and not as a number.
     */
    public static String ALIPAY_SUCCESS = "9000";

    /**
     * Keys for passing wallet extras between screens. Each value equals its own name, so every key
     * stays distinct as long as the names do.
     */
    public interface IntentConstant {
        String BIZ_TYPE = "BIZ_TYPE";
        // 绑定的银行卡
        String BANK_CARD = "BANK_CARD";
        // 可提现的最低金额
        String WITHDRAW_LEAST = "WITHDRAW_LEAST";
        // 可提现的最高金额
        String WITHDRAW_LIMIT = "WITHDRAW_LIMIT";
        // 每天最多提现金额
        String WITHDRAW_DAY_LIMIT = "WITHDRAW_DAY_LIMIT";
        // 可用余额
        String AVAILABLE_BALANCE = "AVAILABLE_BALANCE";
        // 收款提示语
        String WITHDRAW_PROMPT = "WITHDRAW_PROMPT";
        // 已绑定银行卡后四位
        String BANK_NAME_WITH_SUFFIX = "BANK_NAME_WITH_SUFFIX";
        // 提现的金额
        String WITHDRAW_AMOUNT = "WITHDRAW_AMOUNT";
        // 账户ID
        String ACCOUNT_ID = "ACCOUNT_ID";

        // 选择支付方式页面总描述
        String PAY_SUBJECT = "PAY_SUBJECT";


        // 运单号、押金缴纳
        String TRADE_NO = "TRADE_NO";

        // 需要支付的金额
        String PAY_AMOUNT = "PAY_AMOUNT";

        /**
         * 允许的支付渠道，3 为余额
         */
        String ALLOWED_PAY_CHANNEL = "ALLOWED_PAY_CHANNEL";

        String PAY_SOURCE = "PAY_SOURCE";

        // 需要选择支付渠道的额外信息
        String CHOOSE_PAY_CHANNEL_INFO = "CHOOSE_PAY_CHANNEL_INFO";

        String ORDER_INFO_DESC = "ORDER_INFO_DESC";

        String PAY_REMAIN_TIME = "PAY_REMAIN_TIME";
    }

    /**
     * Tags for where a payment request came from, carried in ChoosePayChannelInfo.paySource.
     */
    public interface PaySource {
        String PS_LINE_ORDER = "PS_LINE_ORDER";
        String PS_DEPOSIT = "PS_DEPOSIT";
    }

    /**
     * Message codes for the payment screen's handler: 1 routes an Alipay result and 2 updates or
     * ends the countdown.
     */
    public interface HandlerType {
        int ALIPAY_RESULT = 1;
        int UPDATE_PAYMENT_COUNTDOWN = 2;
    }
}
