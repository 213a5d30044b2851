/*
 * Adds a bank card, or modifies one when a BankCardInfo parcel arrives as the "BANK_CARD" extra.
 * Typing a card number of six or more characters starts a bank lookup. The result is kept in
 * bankInfoResp, and its bank name goes into the bank field, whose watcher enables the save button.
 * On save, the looked-up card type is checked first. Add mode then sends one add request. Modify
 * mode sends an add request followed by a delete of the original card. The last step that succeeds
 * posts WalletChangeEvent and finishes the activity.
 */
package com.ixdetor.lib_wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.commonbusiness.servicecall.ServiceCall;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.logistics.widgets.NumInputItem;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.InputMethodUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.events.WalletChangeEvent;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.model.BankCardInfo;
import com.ixdetor.lib_common.account.network.model.BankInfoResp;
import com.ixdetor.lib_common.account.network.request.AddBankCardRequest;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_wallet.R;
import com.ixdetor.lib_wallet.utils.WalletUtil;

import org.greenrobot.eventbus.EventBus;

public class EditBankCardActivity extends BaseActivity implements View.OnClickListener {
    private EditText cardHolderET;
    private NumInputItem cardNoView;
    private EditText bankNameET;
    private TextView saveTv;
    /**
     * Null means add mode. When set, it selects the modify title, prefills the three fields, and
     * makes save run the add-then-delete chain using its id.
     */
    private BankCardInfo originalBankCardInfo;
    /**
     * Holds the latest successful lookup. It is cleared when the number is shorter than six
     * characters or a lookup fails. The add request takes bankId, bankName, cardType and
     * depositBank from here, not from the text fields.
     */
    private BankInfoResp bankInfoResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bank_card);

        processIntent();
        initView();
    }

    @Override
    protected boolean isNeedTrackPage() {
        mTrackPageName = "AddCard";
        return true;
    }

    private void processIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            originalBankCardInfo = (BankCardInfo) intent.getParcelableExtra("BANK_CARD");
        }
    }

    private void initView() {
        MainTabTitleBar mTitleBar = (MainTabTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(ContextUtil.get().getString(
                originalBankCardInfo == null ? R.string.wallet_add_bank_card : R.string.wallet_modify_bank_card));
        mTitleBar.setBtn(TitleBar.Position.LEFT, R.drawable.nav_btn_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setBtn(TitleBar.Position.RIGHT, ContextUtil.get().getString(R.string.contact_client_service), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceCall.callServiceNumber(EditBankCardActivity.this);
            }
        });
        // The right button was set with text, so it is cast to TextView to recolor that text.
        TextView rightButton = ((TextView) mTitleBar.getBtn(TitleBar.Position.RIGHT));
        rightButton.setTextColor(ContextCompat.getColor(this, R.color.titleBarRightBtnColor));


        saveTv = (TextView) findViewById(R.id.saveTv);
        cardHolderET = (EditText) findViewById(R.id.cardHolderET);
        cardNoView = (NumInputItem) findViewById(R.id.cardNoView);
        bankNameET = (EditText) findViewById(R.id.bankNameET);
        ImageView questionIv = (ImageView) findViewById(R.id.questionIv);


        if (originalBankCardInfo != null) {
            cardHolderET.setText(originalBankCardInfo.cardOwner);
            cardNoView.setText(originalBankCardInfo.cardNo);
            bankNameET.setText(originalBankCardInfo.bankName);
        } else {
            // In add mode only the holder name is prefilled, using the logged-in user name.
            cardHolderET.setText(LoginCookies.getUserName());
        }

        bankNameET.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        questionIv.setOnClickListener(this);
        // The watcher is attached after the modify-mode prefill, so that setText does not update
        // the save button. The button changes only when a lookup writes or clears the bank name.
        bankNameET.addTextChangedListener(watcher);


        // Look up the bank once enough digits of the card number are entered
        cardNoView.setTextChangeListener(new NumInputItem.TextChangeListener() {
            @Override
            public void onChanged(String text) {
                // For example, "62284" (five characters) clears the lookup, while "622848" sends a
                // request. Every later keystroke at that length sends another request.
                if (text != null && text.length() >= 6) {
                    getBankName();
                } else {
                    // Clearing the bank name fires the watcher with empty text, which disables
                    // save.
                    bankInfoResp = null;
                    bankNameET.setText("");
                }
            }
        });
        // The number prefilled in modify mode was set before the listener, so look its bank up here
        if (originalBankCardInfo != null) {
            getBankName();
        }

    }

    /**
     * Save is enabled exactly when the bank name field holds any text.
     */
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }

            String bankName = s.toString();
            changeSubmitButton(!bankName.isEmpty());
        }
    };

    private void changeSubmitButton(boolean isEnabled) {
        saveTv.setEnabled(isEnabled);
        saveTv.setBackgroundColor(ContextCompat.getColor(this, getButtonBackground(isEnabled)));
    }

    private int getButtonBackground(boolean isEnabled) {
        return isEnabled ? R.color.btn_color_enabled : R.color.btn_color_disabled;
    }

    private void getBankName() {
        // The full current number is sent, not just its first six characters.
        String cardNo = cardNoView.getText();
        // A failure drops the held lookup and empties the bank name, which disables save.
        AccountApi.getBankInfo(cardNo).enqueue(new YddCallback<BankInfoResp>() {
            @Override
            public void onSuccess(BankInfoResp data) {
                // A null response leaves the previous lookup and bank name untouched.
                if (data != null) {
                    bankInfoResp = data;
                    bankNameET.setText(bankInfoResp.bankName);
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                bankInfoResp = null;
                bankNameET.setText("");
            }

            @Override
            protected void inAvailableNet(int type, String msg) {
                // The base class handling runs first, then the lookup is cleared the same way as
                // in onFail.
                super.inAvailableNet(type, msg);
                bankInfoResp = null;
                bankNameET.setText("");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * True in add mode, so the flow finishes after the add succeeds. False in modify mode, so a
     * successful add continues with delBankCard.
     */
    private void addBankCard(final boolean isLastOperation) {
        // Without a lookup result no request is sent; the spinner is dismissed and no message is
        // shown.
        if (bankInfoResp != null) {
            AddBankCardRequest addBankCardRequest = new AddBankCardRequest();
            addBankCardRequest.bankId = bankInfoResp.bankId;
            addBankCardRequest.bankName = bankInfoResp.bankName;
            addBankCardRequest.cardNo = cardNoView.getText();
            // The holder name is read from the field at send time, whether it was prefilled or
            // edited.
            addBankCardRequest.cardOwner = cardHolderET.getText().toString();
            addBankCardRequest.cardType = bankInfoResp.cardType;
            addBankCardRequest.depositBank = bankInfoResp.depositBank;
            addBankCardRequest.type = WalletUtil.getInstance().getUserAccountType();

            AccountApi.addBankCard(addBankCardRequest).enqueue(new YddCallback<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                    if (isLastOperation) {
                        afterLastOperation(true);
                    } else {
                        // Modifying: the new card is added, then the original one is removed
                        delBankCard(true);
                    }
                }

                @Override
                public void onFail(String errorMsg, int errorCode) {
                    // The delete runs only after a successful add, so a failed add leaves the
                    // original card in place.
                    ToastUtil.showToast(EditBankCardActivity.this, errorMsg);
                }

                @Override
                public void onComplete() {
                    dismissProgress();
                }
            });
        } else {
            dismissProgress();
        }
    }

    private void delBankCard(final boolean isLastOperation) {
        // Called only from the modify path, where originalBankCardInfo is non-null.
        AccountApi.delBankCard(originalBankCardInfo.id).enqueue(new YddCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                afterLastOperation(isLastOperation);
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // A failed delete leaves the newly added card in place, and the screen stays open.
                ToastUtil.showToast(EditBankCardActivity.this, errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void afterLastOperation(boolean isLastOperation) {
        // Does nothing when false. When true, it dismisses the spinner, posts WalletChangeEvent
        // and then finishes.
        if (isLastOperation) {
            dismissProgress();
            EventBus.getDefault().post(new WalletChangeEvent());
            finish();
        }
    }

    // Card type "5" is unknown, only "1" (debit) is accepted
    private String checkBankCardType() {
        // The "5" check runs first, so that card type gets its own notice instead of the debit
        // notice. With no lookup result the method returns null and the save goes on to
        // addBankCard.
        if (bankInfoResp != null && "5".equals(bankInfoResp.cardType)) {
            return ContextUtil.get().getString(R.string.unknown_card_notice);
        }

        if (bankInfoResp != null && !"1".equals(bankInfoResp.cardType)) {
            return ContextUtil.get().getString(R.string.add_debit_card_notice);
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The card type is checked before the keyboard is hidden or the spinner shown, so a
        // rejected card only produces a toast.
        if (id == R.id.saveTv) {
            String bankCardCheckResult = checkBankCardType();
            if (bankCardCheckResult != null) {
                ToastUtil.showToast(this, bankCardCheckResult);
                return;
            }

            InputMethodUtils.hide(this);
            showProgress("");
            if (originalBankCardInfo == null) {
                addBankCard(true);
            } else {
                addBankCard(false);
            }
        } else if (id == R.id.bankNameET) {
            InputMethodUtils.hide(this);
            // Tapping the bank field retries the lookup with the current number, whatever its
            // length.
            getBankName();
        } else if (id == R.id.questionIv) {
            InputMethodUtils.hide(this);
            XWAlertDialog.simpleAlert(this, ContextUtil.get().getString(R.string.wallet_no_bank_notice)).show();
        }
    }
}
