/*
 * Lets the user withdraw part of the wallet balance to the first bound bank card. Limits, prompt
 * and available balance come in as extras from the wallet screen, while the card is fetched here
 * asynchronously; until it arrives, the submit button opens the card editor instead of
 * withdrawing. Each edit of the amount runs the text change listener, which checks the minimum,
 * the single limit and the available balance in that order, and it enables the button only for a
 * valid money string. A successful withdrawal posts WalletChangeEvent, closes this screen and
 * opens the result screen.
 */
package com.ixdetor.lib_wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.logistics.widgets.NumInputItem;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.util.DensityUtil;
import com.ixdetor.authentication.utils.UiTools;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.WalletChangeEvent;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.model.AccountInfoResp;
import com.ixdetor.lib_common.account.network.model.BankCardInfo;
import com.ixdetor.lib_common.account.network.model.WithdrawResp;
import com.ixdetor.lib_common.account.network.request.WithdrawRequest;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.widget.EditTextHint;
import com.ixdetor.lib_wallet.R;
import com.ixdetor.lib_wallet.utils.WalletUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    private NumInputItem withdrawAmountNumInputItem;
    private TextView gotoWithdrawTv;
    private MainTabTitleBar mTitleBar;
    private String withdrawLimit; // 单笔限额
    /**
     * Daily limit from the extras, -1 when absent; it is used only in the payment date text.
     */
    private int withdrawDayLimit;
    private String withdrawLeast; // 最小提现金额
    private TextView withdrawAllTv;
    private View bankLayout;
    private TextView bankNameTv;
    /**
     * Display-formatted balance from the extras; it is both the upper bound for the amount and the
     * text that withdraw-all copies into the input.
     */
    private String availableBalance;
    private TextView availableBalanceTv;
    private TextView errorNoticeTv;
    private TextView paymentDateTv;
    private String withdrawPrompt;
    /**
     * First card from fetchAccountInfo; null until the response arrives, or when no card is bound.
     */
    private BankCardInfo bankCardInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Views are looked up first because processIntent already writes paymentDateTv, and
        // initView needs the extras that processIntent reads, so processIntent must stay between
        // them.
        initViewVars();
        initData();
        processIntent();
        initView();
    }

    private void processIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            availableBalance = intent.getStringExtra("AVAILABLE_BALANCE");
            withdrawLimit = intent.getStringExtra("WITHDRAW_LIMIT");
            // Defaults to -1 when the extra is missing.
            withdrawDayLimit = intent.getIntExtra("WITHDRAW_DAY_LIMIT", -1);
            withdrawLeast = intent.getStringExtra("WITHDRAW_LEAST");
            withdrawPrompt = intent.getStringExtra("WITHDRAW_PROMPT");

            // The day limit is inserted as text into the payment date string; a limit of 2 becomes
            // "2".
            paymentDateTv.setText(ContextUtil.get().getString(R.string.payment_date, "" + withdrawDayLimit));
        }
    }

    private void initViewVars() {
        mTitleBar = (MainTabTitleBar) findViewById(R.id.title_bar);
        gotoWithdrawTv = (TextView) findViewById(R.id.gotoWithdrawTv);
        withdrawAmountNumInputItem = (NumInputItem) findViewById(R.id.withdrawAmountNumInputItem);
        withdrawAllTv = (TextView) findViewById(R.id.withdrawAllTv);
        bankLayout = findViewById(R.id.bankLayout);
        bankNameTv = (TextView) findViewById(R.id.bankNameTv);
        availableBalanceTv = (TextView) findViewById(R.id.availableBalanceTv);
        errorNoticeTv = (TextView) findViewById(R.id.errorNoticeTv);
        paymentDateTv = (TextView) findViewById(R.id.paymentDateTv);
    }

    private void initView() {
        mTitleBar.setTitle(ContextUtil.get().getString(R.string.wallet_withdraw));
        mTitleBar.setBtn(TitleBar.Position.LEFT, R.drawable.nav_btn_back_white,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


        showAvailableBalanceTv();
        // Starts disabled; only the text change listener can enable the button.
        changePayButton(false);
        withdrawAmountNumInputItem.setTextChangeListener(textChangeListener);
        // Shows withdrawPrompt as a hint inside the input with id et_input, sized from the
        // withdraw_edit_text_size dimension converted to dp.
        EditTextHint editTextHint = new EditTextHint(this, withdrawPrompt, R.id.et_input);
        editTextHint.hintSizeInDp(DensityUtil.px2dip(this, getResources().getDimension(R.dimen.withdraw_edit_text_size))).showHint();
        // Opens the soft keyboard for the amount field right away.
        UiTools.showSoftInputWindowForEditText(this, withdrawAmountNumInputItem.getInputEt());

        gotoWithdrawTv.setOnClickListener(this);
        withdrawAmountNumInputItem.setOnClickListener(this);
        withdrawAllTv.setOnClickListener(this);
        bankLayout.setOnClickListener(this);

    }

    private void showAvailableBalanceTv() {
        String availableAmountNotice = ContextUtil.get().getString(R.string.wallet_available_amount, availableBalance);
        availableBalanceTv.setText(availableAmountNotice);
        availableBalanceTv.setVisibility(View.VISIBLE);
    }

    private void showErrorNoticeTv(String notice) {
        errorNoticeTv.setText(notice);
        errorNoticeTv.setVisibility(View.VISIBLE);
    }

    private void hideErrorNoticeTv() {
        errorNoticeTv.setVisibility(View.GONE);
    }

    private void hideAvailableBalanceTv() {
        availableBalanceTv.setVisibility(View.GONE);
    }

    /**
     * Delegates the format check to NumberUtil.isMoney; it is the last gate before the button is
     * enabled.
     */
    private boolean isAmountStrValid(String str) {
        if (NumberUtil.isMoney(str)) {
            return true;
        }
        return false;
    }


    /**
     * Keeps the enabled state and background colour in step: enabled uses btn_color_enabled,
     * disabled uses btn_color_disabled.
     */
    private void changePayButton(boolean enabled) {
        gotoWithdrawTv.setEnabled(enabled);
        gotoWithdrawTv.setBackgroundColor(
                ContextCompat.getColor(WithdrawActivity.this, getButtonBackground(enabled)));
    }

    private int getButtonBackground(boolean enabled) {
        return enabled ? R.color.btn_color_enabled : R.color.btn_color_disabled;
    }

    private void initData() {
        fetchAccountInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gotoWithdrawTv) {
            // NumberUtil.getAmountForServer converts the typed text into the integer the request
            // carries.
            int amount = NumberUtil.getAmountForServer(withdrawAmountNumInputItem.getText());
            // While no card is loaded, the button opens the card editor instead of submitting.
            if (bankCardInfo == null) {
                Intent intent = new Intent(this, EditBankCardActivity.class);
                startActivity(intent);
            } else {
                withdraw(amount);
            }

        } else if (v.getId() == R.id.withdrawAllTv) {
            // Copies the formatted available balance into the amount field.
            withdrawAmountNumInputItem.setText(availableBalance);

        } else if (v.getId() == R.id.bankLayout) {
            Intent intent = new Intent(this, EditBankCardActivity.class);
            if (bankCardInfo != null) {
                intent.putExtra("BANK_CARD", bankCardInfo);
            }
            startActivity(intent);
        }
    }

    private void processCardInfo(List<BankCardInfo> bankCardInfoList) {
        // An empty or null list leaves bankCardInfo null and the bank layout's visibility
        // untouched.
        if (CollectionUtil.isNotEmpty(bankCardInfoList)) {
            bankCardInfo = bankCardInfoList.get(0);
            String bankCardSuffix = NumberUtil.getBankCardSuffix(bankCardInfo.cardNo);
            String notice = ContextUtil.get().getString(R.string.wallet_bank_card_name_and_num, bankCardInfo.bankName, bankCardSuffix);
            bankNameTv.setText(notice);
            bankLayout.setVisibility(View.VISIBLE);
        }
    }

    private void fetchAccountInfo() {
        // Same request as the wallet screen, but only the card list of the response is used here.
        AccountApi.getAccountInfo("1", PackageTool.isExpress(this)).enqueue(new YddCallback<AccountInfoResp>() {
            @Override
            public void onSuccess(AccountInfoResp data) {
                if (data != null) {
                    processCardInfo(data.cardList);
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.showToast(WithdrawActivity.this, errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void withdraw(final int amount) {
        WithdrawRequest withdrawRequest = new WithdrawRequest();
        // Requires a non-null bankCardInfo, which onClick checks before calling.
        withdrawRequest.payeeBankId = bankCardInfo.bankId;
        withdrawRequest.payeeBankName = bankCardInfo.bankName;
        withdrawRequest.payeeBankNo = bankCardInfo.cardNo;
        withdrawRequest.payeeDepositBank = bankCardInfo.depositBank;
        withdrawRequest.payeeName = bankCardInfo.cardOwner;
        withdrawRequest.withdrawAmount = amount;
        // The type is the book type that WalletActivity stored in WalletUtil while processing
        // account info.
        withdrawRequest.type = WalletUtil.getInstance().getUserAccountType();

        // The progress shown here is dismissed in onComplete, which runs after success or failure.
        showProgress("");
        AccountApi.withdraw(withdrawRequest).enqueue(new YddCallback<WithdrawResp>() {
            @Override
            public void onSuccess(WithdrawResp data) {
                if (data != null) {
                    Intent intent = new Intent(WithdrawActivity.this, WithdrawResultActivity.class);
                    // The result screen gets the amount as typed and the bank label already shown
                    // here, not the integer sent to the server.
                    intent.putExtra("WITHDRAW_AMOUNT", "" + withdrawAmountNumInputItem.getText());
                    intent.putExtra("BANK_NAME_WITH_SUFFIX", bankNameTv.getText());
                    // Posting WalletChangeEvent makes the wallet screen refetch its balance;
                    // finish comes before starting the result screen, so going back skips this
                    // form.
                    EventBus.getDefault().post(new WalletChangeEvent());
                    finish();
                    startActivity(intent);
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // Errors are shown in a dialog and the form stays open for another try.
                XWAlertDialog.simpleAlert(WithdrawActivity.this, errorMsg).show();
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        });

    }

    /**
     * Runs on each change of the amount text and decides which notice shows and whether the button
     * is enabled.
     */
    private final NumInputItem.TextChangeListener textChangeListener = new NumInputItem.TextChangeListener() {

        @Override
        public void onChanged(String contentStr) {
            if (TextUtils.isEmpty(contentStr)) {
                showAvailableBalanceTv();
                hideErrorNoticeTv();
                changePayButton(false);
            } else {
                // Checks run in a fixed order and stop at the first failure. With minimum "10.00",
                // limit "5000.00" and balance "300.00": "5" fails the minimum, "6000" fails the
                // single limit, "400" fails the balance, and "120" passes on to the format check.
                // An empty minimum or limit skips that check.
                if (!TextUtils.isEmpty(withdrawLeast) && NumberUtil.getDouble(contentStr) < NumberUtil.getDouble(withdrawLeast)) {
                    showErrorNoticeTv(ContextUtil.get().getString(R.string.must_more_than_money, withdrawLeast));
                    hideAvailableBalanceTv();
                    changePayButton(false);
                } else if (!TextUtils.isEmpty(withdrawLimit) && NumberUtil.getDouble(contentStr) > NumberUtil.getDouble(withdrawLimit)) {
                    showErrorNoticeTv(ContextUtil.get().getString(R.string.wallet_exceed_max_amount_notice));
                    hideAvailableBalanceTv();
                    changePayButton(false);
                } else if (NumberUtil.getDouble(contentStr) > NumberUtil.getDouble(availableBalance)) {
                    showErrorNoticeTv(ContextUtil.get().getString(R.string.wallet_exceed_available_balance_notice));
                    hideAvailableBalanceTv();
                    changePayButton(false);
                } else {
                    showAvailableBalanceTv();
                    hideErrorNoticeTv();
                    // Within all bounds, the button is still enabled only when the text is a valid
                    // money string.
                    boolean amountStrValid = isAmountStrValid(contentStr);
                    changePayButton(amountStrValid);
                }
            }

        }
    };

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // A wallet change, including the one this screen posts after withdrawing, refetches the
        // card list.
        if (event instanceof WalletChangeEvent) {
            initData();
        }
    }

    @Override
    protected boolean isNeedTrackPage() {
        // Sets the tracked page name as a side effect before enabling tracking.
        mTrackPageName = "Cash";
        return true;
    }
}
