/*
 * Reports a payment result by posting a PayEvent, which DepositActivity listens for, and showing a
 * success or failure toast.
 */
package com.ixdetor.lib_wallet.ui.activity;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.events.PayEvent;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_wallet.R;

import org.greenrobot.eventbus.EventBus;

public class PaymentActivity extends BaseActivity {
    /**
     * The errorInfo argument is not used; the toast text depends only on isSuccess.
     */
    public void onPayResult(boolean isSuccess, String errorInfo) {
        String resultStr = ContextUtil.get().getString(isSuccess ? R.string.wallet_pay_success : R.string.wallet_pay_failed);

        EventBus.getDefault().post(new PayEvent(isSuccess));
        ToastUtil.showToast(ContextUtil.get(), resultStr);
    }
}
