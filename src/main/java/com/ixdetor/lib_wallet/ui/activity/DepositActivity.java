/*
 * Collects a deposit amount and hands it to the pay-channel chooser. Each edit of the amount field
 * re-evaluates NumberUtil.isMoney to enable or disable the pay button. A tap checks the upper
 * limit, asks AccountApi.deposit for a trade number, and opens ChoosePayChannelActivity with that
 * trade number and the entered amount. The screen stays open behind the chooser until a successful
 * PayEvent arrives on the event bus, and then it finishes.
 */
package com.ixdetor.lib_wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.logistics.widgets.NumInputItem;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.authentication.utils.UiTools;
import com.ixdetor.constants.LibCommonConstants;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.PayEvent;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.model.DepositResp;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_wallet.R;
import com.ixdetor.lib_wallet.model.ChoosePayChannelInfo;
import com.ixdetor.lib_wallet.utils.WalletUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DepositActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "ACCOUNT_ID" extra, defaulting to -1 when the extra is absent. It stays at the
     * int default 0 when there is no intent at all. It is copied into ChoosePayChannelInfo on a
     * successful deposit.
     */
    private int accountId;
    private TextView gotoPayTv;
    private NumInputItem depositNumInputItem;

    @Override
    protected boolean isNeedTrackPage() {
        // The page name is assigned as a side effect before returning true, so it is set whenever
        // the base class asks.
        mTrackPageName = "Charge";
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        processIntent();
        initView();
    }

    private void processIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            accountId = intent.getIntExtra("ACCOUNT_ID", -1);
        }
    }

    private void initView() {
        MainTabTitleBar mTitleBar = (MainTabTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(ContextUtil.get().getString(R.string.wallet_deposit));
        mTitleBar.setBtn(TitleBar.Position.LEFT, R.mipmap.common_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gotoPayTv = (TextView) findViewById(R.id.gotoPayTv);
        depositNumInputItem = (NumInputItem) findViewById(R.id.depositAmountET);
        // Opens the soft keyboard on the amount field as soon as the view is built.
        UiTools.showSoftInputWindowForEditText(this, depositNumInputItem.getInputEt());

        gotoPayTv.setOnClickListener(this);

        // The button state follows only the money-format check. The upper limit is not checked
        // here; it is enforced when the button is tapped.
        depositNumInputItem.setTextChangeListener(new NumInputItem.TextChangeListener() {
            @Override
            public void onChanged(String text) {
                boolean isEnabled = isAmountStrValid(text);
                changePayButton(isEnabled);
            }
        });
    }

    private boolean isAmountStrValid(String amountStr) {
        return NumberUtil.isMoney(amountStr);
    }

    private void changePayButton(boolean isEnabled) {
        gotoPayTv.setEnabled(isEnabled);
        // The background color is resolved from getButtonBackground, so enabled and disabled
        // always use the two shared button colors.
        gotoPayTv.setBackgroundColor(ContextCompat.getColor(this, getButtonBackground(isEnabled)));
    }

    private int getButtonBackground(boolean isEnabled) {
        return isEnabled ? R.color.btn_color_enabled : R.color.btn_color_disabled;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gotoPayTv) {
            // The same raw string is used for the limit check, for the server amount and as the
            // displayed payAmount.
            String amountStr = depositNumInputItem.getText();
            callDeposit(amountStr);
        }
    }

    private boolean isDepositAmountValid(String depositAmountStr) {
        // Inclusive limit: 1000000 itself passes and 1000000.01 is rejected. The limit applies to
        // the value NumberUtil.getDouble parses from the raw entered text.
        return NumberUtil.getDouble(depositAmountStr) <= 1000000L;
    }

    private void callDeposit(final String depositAmountStr) {
        // The check comes before showProgress, so a rejected amount only shows a toast and never
        // starts a spinner or a request.
        if (!isDepositAmountValid(depositAmountStr)) {
            ToastUtil.showToast(this, ContextUtil.get().getString(R.string.wallet_exceed_max_deposit_amount_notice));
            return;
        }

        int userType = WalletUtil.getInstance().getUserAccountType();
        // This spinner is dismissed in onComplete of the deposit callback.
        showProgress("");
        AccountApi
                .deposit(userType, NumberUtil.getAmountForServer(depositAmountStr))
                .enqueue(new YddCallback<DepositResp>() {
                    @Override
                    public void onSuccess(DepositResp data) {
                        // With null data nothing is opened; the spinner is still dismissed by
                        // onComplete and the user stays on this screen.
                        if (data != null) {
                            ChoosePayChannelInfo choosePayChannelInfo = new ChoosePayChannelInfo();
                            choosePayChannelInfo.accountId = DepositActivity.this.accountId;
                            choosePayChannelInfo.allowedPayChannels = DepositActivity.this.getAllowedPayChannelList();
                            choosePayChannelInfo.bizType = 2;
                            choosePayChannelInfo.orderInfoDesc = ContextUtil.get().getString(R.string.wallet_deposit_to_balance);
                            // payAmount is the raw entered text, not the value returned by
                            // NumberUtil.getAmountForServer.
                            choosePayChannelInfo.payAmount = depositAmountStr;
                            choosePayChannelInfo.paySource = "PS_DEPOSIT";
                            choosePayChannelInfo.paySubject = ContextUtil.get().getString(R.string.wallet_deposit);
                            // The trade number returned by the deposit call links the channel
                            // choice to the order just created.
                            choosePayChannelInfo.tradeNo = data.tradeNo;
                            choosePayChannelInfo.paymentSubTitle = ContextUtil.get().getString(R.string.deposit_amount);

                            Intent intent = ChoosePayChannelActivity.buildIntent(DepositActivity.this, choosePayChannelInfo);
                            // This activity is not finished here; it closes only through
                            // onEventMainThread after a successful payment.
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFail(String errorMsg, int errorCode) {
                        ToastUtil.showToast(DepositActivity.this, errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
    }

    /**
     * Builds a new list on each call, with the Weixin channel constant first and the Ali channel
     * constant second.
     */
    private ArrayList<Integer> getAllowedPayChannelList() {
        ArrayList<Integer> allowedPayChannelList = new ArrayList<>();
        allowedPayChannelList.add(LibCommonConstants.getWeixinPay());
        allowedPayChannelList.add(LibCommonConstants.getAliPay());
        return allowedPayChannelList;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Subscribes to BaseEvent, so every subtype is delivered on the main thread. Only a PayEvent
     * with isSuccess true finishes the screen; a failed payment leaves the amount in place for
     * another try.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof PayEvent) {
            PayEvent payEvent = (PayEvent) event;
            if (payEvent.isSuccess) {
                finish();
            }
        }
    }
}
