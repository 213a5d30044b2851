/*
 * Shows the result screen after a withdrawal. It reads the amount and the bank label from the
 * starting Intent, fills two text views with them, and closes on either the title-bar back button
 * or the done button. onCreate must look up the views before initView uses them, and must read the
 * extras before initView writes them into those views.
 */
package com.ixdetor.lib_wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_wallet.R;

public class WithdrawResultActivity extends BaseActivity implements View.OnClickListener {

    private MainTabTitleBar mTitleBar;
    private TextView doneTv;
    private TextView bankNameTv, withdrawAmountTv;
    private String withdrawAmount, bankNameWithSuffix;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_result);
        // Views must be bound before initView dereferences them, and processIntent must fill the
        // two strings before initView displays them, so these three calls cannot be reordered.
        initViewVars();
        processIntent();
        initView();
    }

    /**
     * 前一个界面传过来的数据
     */
    private void processIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra gives null for a missing key, so either field can stay null when the
            // extra was not passed.
            withdrawAmount = intent.getStringExtra("WITHDRAW_AMOUNT");
            bankNameWithSuffix = intent.getStringExtra("BANK_NAME_WITH_SUFFIX");
        }
    }

    private void initViewVars() {
        mTitleBar = (MainTabTitleBar) findViewById(R.id.title_bar);
        doneTv = (TextView) findViewById(R.id.doneTv);
        bankNameTv = (TextView) findViewById(R.id.bankNameTv);
        withdrawAmountTv = (TextView) findViewById(R.id.withdrawAmountTv);
    }

    private void initView() {
        mTitleBar.setTitle(ContextUtil.get().getString(R.string.wallet_withdraw_result));
        // The back button only finishes this activity, the same as the done button does.
        mTitleBar.setBtn(TitleBar.Position.LEFT, R.drawable.nav_btn_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bankNameTv.setText(bankNameWithSuffix);
        // The amount is formatted with NumberUtil and then placed into the wallet_pay_amount
        // format string.
        String amountStr = ContextUtil.get().getString(R.string.wallet_pay_amount,
                NumberUtil.getAmountWithDots(withdrawAmount));
        withdrawAmountTv.setText(amountStr);
        doneTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // doneTv is the only view given this listener; the title bar uses its own anonymous
        // listener.
        if (v.getId() == R.id.doneTv) {
            finish();
        }
    }
}
