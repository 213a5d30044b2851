/*
 * Turns a payment scheme URI into an intent for ChoosePayChannelActivity. parse fills a
 * ChoosePayChannelInfo from the URI's query parameters plus fixed values, namely the allowed
 * channel list, a string resource description and the PS_LINE_ORDER source, then hands it to
 * buildIntent.
 */
package com.ixdetor.express.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.ixdetor.constants.LibCommonConstants;
import com.ixdetor.express.R;
import com.ixdetor.lib_common.scheme.parser.ISchemeParser;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_wallet.model.ChoosePayChannelInfo;
import com.ixdetor.lib_wallet.ui.activity.ChoosePayChannelActivity;

import java.util.ArrayList;

public class PayParser implements ISchemeParser {

    private static final String MONEY = "money";
    private static final String BIZTYPE = "bizType";
    private static final String TITLE = "title";
    private static final String ORDERID = "orderId";
    private static final String REMAIN_TIME = "remainTime";
    /**
     * 配置容许的支付方式列表
     */
    private static ArrayList<Integer> getAllowedPayChannelList() {
        // Builds a new list on each call, so no two ChoosePayChannelInfo objects share one;
        // entries are added in the order shown.
        ArrayList<Integer> allowdPayChannelList = new ArrayList<>();
        allowdPayChannelList.add(LibCommonConstants.getWeixinPay());
        allowdPayChannelList.add(LibCommonConstants.getAliPay());
        allowdPayChannelList.add(3);
        return allowdPayChannelList;
    }

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        String money = uri.getQueryParameter(MONEY);

        ChoosePayChannelInfo choosePayChannelInfo = new ChoosePayChannelInfo();

        choosePayChannelInfo.allowedPayChannels = getAllowedPayChannelList();
        choosePayChannelInfo.bizType = NumberUtil.getInteger(uri.getQueryParameter(BIZTYPE));
        // Read through ContextUtil.get() rather than the context argument.
        choosePayChannelInfo.orderInfoDesc = ContextUtil.get().getString(R.string.wallet_pay_for_shipping);
        choosePayChannelInfo.payAmount = NumberUtil.getAmountToShow(money);
        choosePayChannelInfo.paySource = "PS_LINE_ORDER";
        choosePayChannelInfo.paySubject = uri.getQueryParameter(TITLE);
        // orderId is passed on unconverted and is null when absent.
        choosePayChannelInfo.tradeNo = uri.getQueryParameter(ORDERID);
        String remainTime = uri.getQueryParameter(REMAIN_TIME);
        // TextUtils.isEmpty is true for both null and empty, so remainTime=600 gives 600 while a
        // missing or empty remainTime gives null.
        choosePayChannelInfo.payRemainTime = TextUtils.isEmpty(remainTime) ? null : NumberUtil.getInteger(remainTime);
        return ChoosePayChannelActivity.buildIntent(context, choosePayChannelInfo);
    }
}
