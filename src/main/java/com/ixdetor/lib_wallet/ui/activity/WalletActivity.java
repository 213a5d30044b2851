/*
 * Shows the user's wallet: on creation it requests account info once, fills the balance and
 * bound-card label from the response, and stores the withdrawal limits and available balance in
 * fields. Clicks on the balance detail and bill entries open web pages chosen by package type,
 * while the card, deposit and withdraw entries open native screens and pass the stored fields as
 * extras. The withdraw entry therefore depends on fetchAccountInfo having succeeded first. The
 * whole fetch runs again whenever a WalletChangeEvent or PayEvent arrives on the event bus, such
 * as the one WithdrawActivity posts after a successful withdrawal.
 */
package com.ixdetor.lib_wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.constants.LibCommonConstants;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.PayEvent;
import com.ixdetor.events.WalletChangeEvent;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.model.AccountBookInfo;
import com.ixdetor.lib_common.account.network.model.AccountInfoResp;
import com.ixdetor.lib_common.account.network.model.BankCardInfo;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_wallet.R;
import com.ixdetor.lib_wallet.utils.WalletUtil;
import com.ixdetor.web.ui.WebviewActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletActivity extends BaseActivity implements View.OnClickListener {
    private TextView balanceTv;
    private TextView bankCardNoticeTv;
    /**
     * Display-formatted single withdrawal limit, set by recordWithdrawLimit and forwarded to
     * WithdrawActivity as WITHDRAW_LIMIT.
     */
    private String withdrawLimit;
    private int withdrawDayLimit;
    /**
     * Display-formatted minimum withdrawal; stays null until a response carries a non-null value.
     */
    @Nullable
    private String withdrawLeast = null;
    private String withdrawPrompt;

    /**
     * Formatted available balance of the type 1 book; it gates the withdraw entry and is passed on
     * as the amount a withdrawal may not exceed.
     */
    private String availableBalance;
    /**
     * First card from the latest response, or null when none is bound; handed to the card editor
     * only when present.
     */
    @Nullable
    private BankCardInfo bankCardInfo = null;
    /**
     * Account id of the type 1 book, sent to the deposit screen; it stays 0 until a response
     * arrives.
     */
    private int accountId;
    private View depositLayout;

    public static Intent buildIntent(Context context) {
        return new Intent(context, WalletActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initView();
        initDataAfterView();
    }

    private void initView() {
        MainTabTitleBar mTitleBar = (MainTabTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(ContextUtil.get().getString(R.string.wallet_my_wallet));
        mTitleBar.setBtn(TitleBar.Position.LEFT, R.mipmap.common_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        balanceTv = (TextView) findViewById(R.id.balanceTv);
        bankCardNoticeTv = (TextView) findViewById(R.id.bankCardNoticeTv);

        TextView balanceDetailTv = (TextView) findViewById(R.id.balanceDetailTv);
        View myBillLayout = findViewById(R.id.myBillLayout);
        View myCardLayout = findViewById(R.id.myCardLayout);
        depositLayout = findViewById(R.id.depositLayout);
        // Hidden by default, so the deposit entry appears only after showOrHideDepositView sees
        // the server flag.
        depositLayout.setVisibility(View.GONE);
        View withdrawLayout = findViewById(R.id.withdrawLayout);

        balanceDetailTv.setOnClickListener(this);
        myBillLayout.setOnClickListener(this);
        myCardLayout.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
    }

    /**
     * Reveals the deposit entry only when the flag equals "1"; any other value, including null,
     * leaves the current visibility unchanged.
     */
    private void showOrHideDepositView(@Nullable String depositFunc) {
        if (depositFunc != null && "1".equals(depositFunc)) {
            depositLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initDataAfterView() {
        fetchAccountInfo();
    }

    private void processAccountBookInfo(@NonNull AccountBookInfo accountBookInfo) {
        if (accountBookInfo != null) {
            balanceTv.setText(NumberUtil.getAmountToShow(accountBookInfo.totalBalance));
            accountId = accountBookInfo.accountId;
            // Concatenating with an empty string turns the balance into a String before it is
            // formatted for display.
            availableBalance = NumberUtil.getAmountToShow("" + accountBookInfo.availableBalance);
            // Stores the book type in the shared WalletUtil instance; WithdrawActivity reads it
            // back as the withdrawal request type.
            WalletUtil.getInstance().setUserAccountType(accountBookInfo.bookType);
        }
    }

    private void processCardInfo(List<BankCardInfo> bankCardInfoList) {
        if (CollectionUtil.isEmpty(bankCardInfoList)) {
            bankCardNoticeTv.setText(ContextUtil.get().getString(R.string.wallet_card_not_bind));
        } else {
            // Only the first card is used; any later entries are ignored.
            bankCardInfo = bankCardInfoList.get(0);
            if (bankCardInfo != null) {
                String bankCardSuffix = NumberUtil.getBankCardSuffix(bankCardInfo.cardNo);
                String notice = ContextUtil.get().getString(R.string.wallet_bank_card_name_and_num, bankCardInfo.bankName, bankCardSuffix);
                bankCardNoticeTv.setText(notice);
            } else {
                bankCardNoticeTv.setText(ContextUtil.get().getString(R.string.wallet_card_not_bind));
            }
        }
    }

    private void fetchAccountInfo() {
        // The first argument is the fixed value "1" and the second tells the server whether this
        // is the express package; the response arrives in the callback below.
        AccountApi.getAccountInfo("1", PackageTool.isExpress(this)).enqueue(new YddCallback<AccountInfoResp>() {
            @Override
            public void onSuccess(AccountInfoResp data) {
                if (data != null) {
                    if (CollectionUtil.isNotEmpty(data.bookList)) {
                        // Every book with type 1 is processed, so if several match, the last one's
                        // balance and account id win.
                        for (AccountBookInfo accountBookInfo : data.bookList) {
                            if (accountBookInfo != null && accountBookInfo.bookType == 1) {
                                processAccountBookInfo(accountBookInfo);
                                showOrHideDepositView(data.depositFunc);
                            }
                        }
                    }
                    // Limits and card info are recorded even when the book list is empty, so the
                    // withdraw screen still receives them.
                    recordWithdrawLimit(data.withdrawLimit, data.withdrawDayLimit, data.withdrawLeast, data.withdrawPrompt);
                    processCardInfo(data.cardList);
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // On failure the fields keep their earlier values, so a failed refresh leaves the
                // last shown balance in place.
                ToastUtil.showToast(WalletActivity.this, errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * withdrawLimit is always overwritten, but a null withdrawLeast keeps whatever minimum a
     * previous response set.
     */
    private void recordWithdrawLimit(int withdrawLimit, int withdrawDayLimit, @Nullable Integer withdrawLeast, String withdrawPrompt) {
        this.withdrawLimit = NumberUtil.getAmountToShow("" + withdrawLimit);
        if (withdrawLeast != null) {
            this.withdrawLeast = NumberUtil.getAmountToShow("" + withdrawLeast);
        }
        this.withdrawDayLimit = withdrawDayLimit;
        this.withdrawPrompt = withdrawPrompt;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.balanceDetailTv) {
            String webUrl = getBalanceUrl();
            startActivity(WebviewActivity.buildIntent(this, webUrl));
        } else if (v.getId() == R.id.myBillLayout) {
            String webUrl = getBillUrl();
            startActivity(WebviewActivity.buildIntent(this, webUrl));
        } else if (v.getId() == R.id.myCardLayout) {
            Intent intent = new Intent(this, EditBankCardActivity.class);
            // Without a bound card the editor opens with no BANK_CARD extra.
            if (bankCardInfo != null) {
                intent.putExtra("BANK_CARD", bankCardInfo);
            }
            startActivity(intent);
        } else if (v.getId() == R.id.depositLayout) {
            Intent intent = new Intent(this, DepositActivity.class);
            intent.putExtra("ACCOUNT_ID", accountId);
            startActivity(intent);
        } else if (v.getId() == R.id.withdrawLayout) {
            // A zero or negative available balance stops here with a toast instead of opening the
            // withdraw screen.
            if (NumberUtil.getDouble(availableBalance) <= 0) {
                ToastUtil.showToast(this, ContextUtil.get().getString(R.string.wallet_no_balance));
            } else {
                Intent intent = new Intent(this, WithdrawActivity.class);
                intent.putExtra("AVAILABLE_BALANCE", availableBalance);
                intent.putExtra("WITHDRAW_LIMIT", withdrawLimit);
                intent.putExtra("WITHDRAW_DAY_LIMIT", withdrawDayLimit);
                // WITHDRAW_LEAST is added only when a minimum is known; when it is absent,
                // WithdrawActivity skips its minimum check.
                if (!TextUtils.isEmpty(withdrawLeast))
                    intent.putExtra("WITHDRAW_LEAST", withdrawLeast);
                intent.putExtra("WITHDRAW_PROMPT", withdrawPrompt);
                startActivity(intent);
            }
        }
    }

    /**
     * Express packages get the express balance page and any other package gets the consignor one;
     * getBillUrl chooses the same way.
     */
    private String getBalanceUrl() {
        return PackageTool.isExpress(this) ? LibCommonConstants.SERVER_URL.EXPRESS_QUERY_BALANCE_URL : LibCommonConstants.SERVER_URL.CONSIGNOR_QUERY_BALANCE_URL;
    }

    private String getBillUrl() {
        return PackageTool.isExpress(this) ? LibCommonConstants.SERVER_URL.EXPRESS_QUERY_BILL_URL : LibCommonConstants.SERVER_URL.CONSIGNOR_QUERY_BILL_URL;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Both wallet changes and payments trigger a full refetch of account info.
        if (event instanceof WalletChangeEvent || event instanceof PayEvent) {
            initDataAfterView();
        }
    }

    @Override
    protected boolean isNeedTrackPage() {
        // Sets the tracked page name as a side effect before enabling tracking.
        mTrackPageName = "Purse";
        return true;
    }
}
