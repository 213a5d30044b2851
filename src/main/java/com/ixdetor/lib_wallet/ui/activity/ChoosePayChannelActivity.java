/*
 * Lets the user pick balance, Weixin or Alipay to pay one order, then asks the server for a
 * prepayment and hands the result to the matching pay flow. onCreate reads a ChoosePayChannelInfo
 * from the intent, fetches the account balance when balance is an allowed channel, builds the
 * views and starts a countdown. A Timer thread posts countdown messages to InnerHandler, which
 * also routes Alipay results. The chosen channel lives in payChannelType: the select methods set
 * it and callPrePay reads it. Leaving asks for confirmation and posts CancelPayEvent, and a
 * successful PayEvent closes the screen.
 */
package com.ixdetor.lib_wallet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.util.JsonUtils;
import com.ixdetor.constants.LibCommonConstants;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.CancelPayEvent;
import com.ixdetor.events.PayEvent;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.model.AccountBookInfo;
import com.ixdetor.lib_common.account.network.model.AccountInfoResp;
import com.ixdetor.lib_common.account.network.model.PrePayResp;
import com.ixdetor.lib_common.account.network.request.PrePayRequest;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.application.CommonApplication;
import com.ixdetor.lib_common.base.YddHandler;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.utils.DateUtil;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_wallet.R;
import com.ixdetor.lib_wallet.constants.WalletCommonConstants.HandlerType;
import com.ixdetor.lib_wallet.model.ChoosePayChannelInfo;
import com.ixdetor.lib_wallet.utils.WalletUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.ixdetor.constants.LibCommonConstants.TRACE_TYPE_CONSIGNOR;
import static com.ixdetor.constants.LibCommonConstants.TRACE_TYPE_EXPRESS;
import static com.ixdetor.constants.LibCommonConstants.getAliPay;
import static com.ixdetor.constants.LibCommonConstants.getWeixinPay;
import static com.ixdetor.lib_common.utils.NumberUtil.getAmountToShow;
import static com.ixdetor.lib_common.utils.NumberUtil.getDouble;
import static com.ixdetor.lib_wallet.constants.WalletCommonConstants.IntentConstant.CHOOSE_PAY_CHANNEL_INFO;

public class ChoosePayChannelActivity extends PaymentActivity implements View.OnClickListener {

    private static final String TAG = "ChoosePayChannelActivity";

    /**
     * 余额渠道
     */
    private static final int BALANCE = 3;

    /**
     * One timer drives the countdown. onDestroy cancels it so its thread stops ticking once the
     * screen is gone.
     */
    private final Timer timer = new Timer();

    private int bizType;

    private Integer accountId;
    private String tradeNo;
    private String payAmount;
    private ArrayList<Integer> allowedPayChannels;
    private String paySubject;
    /**
     * 支付渠道类型, 默认微信{@link LibCommonConstants#getWeixinPay()}
     */
    private int payChannelType = LibCommonConstants.getWeixinPay();

    private TextView balanceTv;
    private TextView insufficientBalanceTv;
    private CheckBox balanceCheckbox;
    private CheckBox weixinPayCheckbox;
    private CheckBox alipayCheckbox;

    private View balanceLayout;
    private View weixinLayout;
    private View aliPayLayout;

    private String orderInfoDesc;
    private Integer payRemainTime;
    private String paymentSubTitle;

    /**
     * Receives countdown ticks from the Timer thread and Alipay results from WalletUtil, and
     * applies them to the activity in handle.
     */
    private final Handler handler = new InnerHandler(this);

    public static Intent buildIntent(Context context,
                                     ChoosePayChannelInfo choosePayChannelInfo) {
        Intent intent = new Intent(context, ChoosePayChannelActivity.class);
        intent.putExtra(CHOOSE_PAY_CHANNEL_INFO, choosePayChannelInfo);
        return intent;
    }

    /**
     * A null obj marks an expired countdown and closes the screen. Otherwise obj's text is the
     * remaining time shown in remainTimeTv.
     */
    private static void processPaymentCountdown(Activity activity, Message msg) {
        if (msg.obj == null) {
            activity.finish();
        } else {
            ((TextView) activity.findViewById(R.id.remainTimeTv)).setText(msg.obj.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay_channel);

        // processIntent must run first, because intData, initView and showRemainTime all read the
        // fields it fills.
        processIntent();
        intData();
        initView();
        showRemainTime();
    }

    /**
     * With a remaining time, the countdown starts. Without one, the subtitle replaces the
     * countdown description and the time view is hidden.
     */
    private void showRemainTime() {
        if (payRemainTime != null) {
            startRemainedTimer();
        } else {
            ((TextView) findViewById(R.id.remainTimeDescTv)).setText(paymentSubTitle);
            findViewById(R.id.remainTimeTv).setVisibility(View.GONE);
        }
    }

    /**
     * The balance is fetched only when channel 3 is allowed, so no request is made for a row that
     * stays hidden.
     */
    private void intData() {
        if (getPayChannelVisibility(BALANCE) == View.VISIBLE) {
            fetchAccountInfo();
        }
    }

    private void fetchAccountInfo() {
        boolean isExpress = PackageTool.isExpress(this);
        AccountApi.getAccountInfo("1", isExpress)
                .enqueue(new YddCallback<AccountInfoResp>() {
                    @Override
                    public void onSuccess(AccountInfoResp data) {
                        if (data != null && CollectionUtil.isNotEmpty(data.bookList)) {
                            // Only books with bookType 1 feed the balance display. If several
                            // match, each is processed in turn and the last one decides the text
                            // and the selection.
                            for (AccountBookInfo accountBookInfo : data.bookList) {
                                if (accountBookInfo != null && accountBookInfo.bookType == 1) {
                                    processAccountBalance(accountBookInfo);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg, int errorCode) {
                        ToastUtil.showToast(ChoosePayChannelActivity.this, errorMsg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void processAccountBalance(AccountBookInfo accountBookInfo) {
        if (accountBookInfo != null) {
            // The balance is formatted for display, then that same string is parsed back to
            // compare with payAmount. Example: payAmount 50.00 against a balance of 30.00 disables
            // the balance row, while a balance of 50.00 or more selects balance automatically.
            String balance = getAmountToShow(accountBookInfo.totalBalance);
            balanceTv.setText(ContextUtil.get().getString(R.string.wallet_balance_amount, balance));
            if (getDouble(payAmount) > getDouble(balance)) {
                disableBalancePay();
            } else {
                selectBalance();
            }
        }
    }

    /**
     * Shows the insufficient-balance hint and stops taps on the row. It leaves the current
     * selection alone, so the Weixin default stays selected.
     */
    private void disableBalancePay() {
        insufficientBalanceTv.setVisibility(View.VISIBLE);
        // 余额不足时，默认不可点击
        balanceLayout.setClickable(false);
    }

    /**
     * The deadline is fixed once, as now plus payRemainTime seconds. Each tick measures the gap to
     * the real clock instead of counting down, so a late tick does not drift. Ticks start at once
     * and repeat every 1000 ms. Example: payRemainTime 900 puts the deadline 15 minutes ahead.
     */
    private void startRemainedTimer() {
        final Calendar finalCalendar = Calendar.getInstance();
        finalCalendar.add(Calendar.SECOND, payRemainTime);

        final Date finalDate = finalCalendar.getTime();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Calendar nowCalendar = Calendar.getInstance();
                Date nowDate = nowCalendar.getTime();
                // After the deadline, each tick posts a null obj that makes the handler finish the
                // activity. The timer keeps ticking until onDestroy cancels it.
                Message message = new Message();
                message.what = HandlerType.UPDATE_PAYMENT_COUNTDOWN;
                if (nowCalendar.after(finalCalendar)) {
                    message.obj = null;
                    handler.sendMessage(message);
                } else {
                    message.obj = DateUtil.getTimeOffset(finalDate, nowDate);
                    handler.sendMessage(message);
                }
            }
        }, 0, 1000);
    }

    /**
     * Copies the fields out of the parcelable extra. payAmount is normalized by
     * NumberUtil.getAmountWithDots before it is shown and sent. The pay source is not kept in a
     * field; it is stored application-wide under PARAM_PAY_SOURCE.
     */
    private void processIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            ChoosePayChannelInfo choosePayChannelInfo = (ChoosePayChannelInfo) intent.getParcelableExtra(CHOOSE_PAY_CHANNEL_INFO);
            tradeNo = choosePayChannelInfo.tradeNo;
            payAmount = NumberUtil.getAmountWithDots(choosePayChannelInfo.payAmount);
            accountId = choosePayChannelInfo.accountId;
            paySubject = choosePayChannelInfo.paySubject;
            bizType = choosePayChannelInfo.bizType;
            allowedPayChannels = choosePayChannelInfo.allowedPayChannels;
            orderInfoDesc = choosePayChannelInfo.orderInfoDesc;
            paymentSubTitle = choosePayChannelInfo.paymentSubTitle;
            CommonApplication.getInstance().putParam("PARAM_PAY_SOURCE", choosePayChannelInfo.paySource);
            payRemainTime = choosePayChannelInfo.payRemainTime;
        }
    }

    private void initView() {
        MainTabTitleBar mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle(paySubject);
        // The title bar back button goes through onBackPressed, so it shows the same cancel
        // confirmation as the system back key.
        mTitleBar.setBtn(TitleBar.Position.LEFT, R.mipmap.common_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        TextView gotoPayTv = findViewById(R.id.gotoPayTv);
        gotoPayTv.setText(ContextUtil.get().getString(R.string.wallet_pay_amount_confirm, payAmount));

        TextView payAmountTv = findViewById(R.id.payAmountTv);
        payAmountTv.setText(ContextUtil.get().getString(R.string.wallet_pay_amount, payAmount));

        balanceTv = findViewById(R.id.balanceTv);
        insufficientBalanceTv = findViewById(R.id.insufficientBalanceTv);
        balanceCheckbox = findViewById(R.id.balanceCheckbox);
        weixinPayCheckbox = findViewById(R.id.weixinPayCheckbox);
        alipayCheckbox = findViewById(R.id.alipayCheckbox);

        balanceLayout = findViewById(R.id.balanceLayout);
        weixinLayout = findViewById(R.id.weixinLayout);
        aliPayLayout = findViewById(R.id.aliPayLayout);

        TextView orderInfoTv = findViewById(R.id.orderInfoTv);
        orderInfoTv.setText(orderInfoDesc);

        gotoPayTv.setOnClickListener(this);
        payAmountTv.setOnClickListener(this);

        balanceLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);

        // Hides every channel row whose code is not in allowedPayChannels.
        showPayChannel();
    }

    private void showPayChannel() {
        balanceLayout.setVisibility(getPayChannelVisibility(BALANCE));
        weixinLayout.setVisibility(getPayChannelVisibility(getWeixinPay()));
        aliPayLayout.setVisibility(getPayChannelVisibility(getAliPay()));
    }

    /**
     * Returns VISIBLE when any non-null entry equals the channel code, and GONE otherwise,
     * including for a null list. Example: with allowed [1, 3], code 3 is visible and every code
     * not in the list is hidden.
     */
    private int getPayChannelVisibility(int payChannelType) {
        int result = View.GONE;
        if (allowedPayChannels != null) {
            for (Integer payChannel : allowedPayChannels) {
                if (payChannel != null && payChannel == payChannelType) {
                    // 如果包含需要显示
                    result = View.VISIBLE;
                }
            }
        }
        return result;
    }

    /**
     * The three select methods keep exactly one checkbox checked and payChannelType in step with
     * it. callPrePay sends whatever value this field holds.
     */
    private void selectBalance() {
        payChannelType = BALANCE;
        balanceCheckbox.setChecked(true);
        weixinPayCheckbox.setChecked(false);
        alipayCheckbox.setChecked(false);
    }

    private void selectWeixin() {
        payChannelType = getWeixinPay();
        balanceCheckbox.setChecked(false);
        weixinPayCheckbox.setChecked(true);
        alipayCheckbox.setChecked(false);
    }

    private void selectAlipay() {
        payChannelType = getAliPay();
        balanceCheckbox.setChecked(false);
        weixinPayCheckbox.setChecked(false);
        alipayCheckbox.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Paying by balance asks for confirmation first; other channels go straight to the prepay
        // request.
        if (v.getId() == R.id.gotoPayTv) {
            if (payChannelType == BALANCE) {
                showConfirmDialog();
            } else {
                callPrePay();
            }
        } else if (v.getId() == R.id.balanceLayout) {
            // Reached only while the balance row is clickable, and disableBalancePay turns that
            // off.
            selectBalance();
        } else if (v.getId() == R.id.weixinLayout) {
            selectWeixin();
        } else if (v.getId() == R.id.aliPayLayout) {
            selectAlipay();
        }
    }

    /**
     * The trade type depends on the running app package: the express package sends
     * TRACE_TYPE_EXPRESS and every other package sends TRACE_TYPE_CONSIGNOR.
     */
    private int getTradeType() {
        int tradeType = TRACE_TYPE_CONSIGNOR;
        boolean isExpress = PackageTool.isExpress(this);
        if (isExpress) {
            tradeType = TRACE_TYPE_EXPRESS;
        }
        return tradeType;
    }

    private void showConfirmDialog() {
        new XWAlertDialog.Builder(this)
                .setTitle(getString(R.string.pay_confirm))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPrePay();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Builds the prepay request and sends it. genSign is called last, after every field is
     * assigned.
     */
    private void callPrePay() {
        // The channel id is fixed at 1 whichever channel is chosen; the choice itself travels in
        // payChannelType.
        int payChannelId = 1;
        int tradeType = getTradeType();
        // Converts the display amount into the integer form sent to the server.
        int tradeAmount = NumberUtil.getAmountForServer(payAmount);

        PrePayRequest prePayRequest = new PrePayRequest();
        if (accountId != null) {
            // 如果请求的时候传入账户ID，等同于使用指定账户进行支付
            prePayRequest.accountId = accountId;
        }

        prePayRequest.bizType = bizType;
        prePayRequest.orderNo = tradeNo;
        prePayRequest.payChannelId = payChannelId;
        prePayRequest.payChannelType = payChannelType;
        prePayRequest.paySubject = paySubject;
        prePayRequest.tradeType = tradeType;
        prePayRequest.tradeAmount = tradeAmount;
        prePayRequest.genSign();

        // Paired with dismissProgress in onComplete.
        showProgress("");
        AccountApi.prePay(prePayRequest).enqueue(new YddCallback<PrePayResp>() {
            @Override
            public void onSuccess(PrePayResp data) {
                // Balance payment has no external step here. A successful prepay call is reported
                // as a successful payment, and the screen closes.
                if (BALANCE == payChannelType) {
                    // 如果使用余额支付
                    onPayResult(true, null);
                    finish();
                } else {
                    goToPayment(data, payChannelType);
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // A failed prepay is reported as a failed payment, and the screen stays open so
                // another channel can be tried.
                onPayResult(false, null);
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        });
    }

    /**
     * Weixin needs prepayResult parsed as a JSON object of string pairs. Alipay takes the raw
     * string plus the handler, which later receives ALIPAY_RESULT. A parse error is logged and the
     * user stays on this screen. A null response or result does nothing.
     */
    private void goToPayment(PrePayResp data, int payChannelType) {
        if (data != null && data.prepayResult != null) {
            try {
                if (getWeixinPay() == payChannelType) {
                    Map<String, String> prePayResultMap = JsonUtils.fromJson(data.prepayResult,
                            new TypeToken<Map<String, String>>() {
                            }.getType());
                    WalletUtil.getInstance().gotoWeixinPay(this, prePayResultMap);
                } else if (getAliPay() == payChannelType) {
                    WalletUtil.getInstance().gotoAliPay(this, data.prepayResult, handler);
                }
            } catch (Exception e) {
                Log.e("TAG", "Failed to parse prepayResult ", e);
            }
        }
    }

    /**
     * Registers this screen with EventBus so that onEventMainThread receives PayEvent.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof PayEvent) {
            PayEvent payEvent = (PayEvent) event;
            if (payEvent.isSuccess) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown thread. Without this, ticks would keep posting to the handler after
        // the activity is destroyed.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
        showCancelPayConfirmDialog();
    }

    private void showCancelPayConfirmDialog() {
        new XWAlertDialog.Builder(this)
                .setTitle("您确定放弃此次支付？")
                .setNegativeButton(getString(com.ixdetor.lib_common.R.string.cancel), null)
                .setPositiveButton(getString(com.ixdetor.lib_common.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // CancelPayEvent is posted before the back navigation, so subscribers hear
                        // that the payment was abandoned.
                        EventBus.getDefault().post(new CancelPayEvent());
                        // Calls the superclass back handling directly. Calling this class's
                        // onBackPressed would only open the dialog again.
                        ChoosePayChannelActivity.super.onBackPressed();
                    }
                })
                .show();
    }

    /**
     * A static nested class holds no implicit reference to the outer activity. handle receives the
     * activity as a parameter instead.
     */
    private static class InnerHandler extends YddHandler<Activity> {

        InnerHandler(ChoosePayChannelActivity activity) {
            super(activity);
        }

        @Override
        public void handle(Activity activity, Message msg) {
            if (msg.what == HandlerType.UPDATE_PAYMENT_COUNTDOWN) {
                processPaymentCountdown(activity, msg);
            } else if (msg.what == HandlerType.ALIPAY_RESULT) {
                // The cast relies on the handler having been built with a
                // ChoosePayChannelActivity, which the constructor requires.
                WalletUtil.getInstance().handleAliPayResult((ChoosePayChannelActivity) activity, msg.obj);
            }
        }
    }

}
