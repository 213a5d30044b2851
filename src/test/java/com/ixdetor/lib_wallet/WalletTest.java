/*
 * Walks the wallet screens, opened by the web home page's jumpToWallet call, through bank card
 * entry, deposit and payment channels, withdrawal limits and the pay route. It checks views,
 * toasts and the server's card list. The test server's payment gate decides per trade whether a
 * payment succeeds. Tests that install a gate reset it to null in finally. Amounts are typed in
 * yuan and shown with two decimals.
 */
package com.ixdetor.lib_wallet;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.widgets.NumInputItem;
import com.ixdetor.constants.LibCommonConstants;
import com.ixdetor.events.PayEvent;
import com.ixdetor.express.run.AppHost;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.model.BankCardInfo;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_wallet.ui.activity.ChoosePayChannelActivity;
import com.ixdetor.lib_wallet.ui.activity.EditBankCardActivity;
import com.ixdetor.lib_wallet.ui.activity.WithdrawResultActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet: the wallet home, bank card, deposit and pay, withdraw and its result. */
public class WalletTest extends AppHost {

    @Test
    public void theWalletOpensItsPagesAndABankCardIsAddedWithItsLookedUpBankThenChanged() throws Exception {
        Activity wallet = wallet("13911000001");
        // A new user has no card, so the notice shows the unbound text.
        assertEquals("未绑定银行卡", text(wallet, R.id.bankCardNoticeTv));
        click(wallet, "balanceDetailTv");
        // The balance and bill entries open a web screen whose url extra must equal the configured
        // constant.
        assertEquals(LibCommonConstants.SERVER_URL.EXPRESS_QUERY_BALANCE_URL, follow(wallet).getIntent().getStringExtra("url"));
        click(wallet, "myBillLayout");
        assertEquals(LibCommonConstants.SERVER_URL.EXPRESS_QUERY_BILL_URL, follow(wallet).getIntent().getStringExtra("url"));

        click(wallet, "myCardLayout");
        Activity card = follow(wallet);
        ((EditText) card.findViewById(R.id.cardHolderET)).setText("张三");
        input(card, R.id.cardNoView, "6221551234567890");     // a credit card: the app asks for a debit card
        click(card, "saveTv");
        // Save is refused with the debit-card prompt, and the screen stays open.
        assertEquals("请添加本人的储蓄卡", toast());
        input(card, R.id.cardNoView, "6222021234567890123");
        // Typing a number fills in the bank name by lookup during input's settle.
        assertEquals("中国工商银行", text(card, R.id.bankNameET));
        click(card, "saveTv");
        settle(1500);
        assertTrue(card.isFinishing());
        // The notice shows the bank and the last four digits: 6222021234567890123 ends in 0123.
        assertEquals("中国工商银行（尾号0123）", text(wallet, R.id.bankCardNoticeTv));
        long added = cards().get(0).id;

        // changing the holder alone: the prefilled number's bank is looked up, the card replaced
        click(wallet, "myCardLayout");
        card = follow(wallet);
        // With a card bound, the same entry opens the edit screen with the number prefilled.
        assertTrue(card instanceof EditBankCardActivity);
        ((EditText) card.findViewById(R.id.cardHolderET)).setText("李四");
        click(card, "saveTv");
        settle(2000);
        assertTrue(card.isFinishing());
        List<BankCardInfo> cards = cards();
        assertEquals(1, cards.size());
        assertEquals("李四", cards.get(0).cardOwner);
        // One card remains but under a new id, so an edit replaces the card instead of updating
        // it.
        assertNotEquals(added, cards.get(0).id);
        assertEquals("中国工商银行（尾号0123）", text(wallet, R.id.bankCardNoticeTv));
    }

    @Test
    public void aDepositStartsPaymentByEachChannelAndUnpaidLeavesTheBalance() {
        String phone = "13911000002";
        List<Integer> started = new CopyOnWriteArrayList<>();
        // Records the channel of each payment started for this phone and declines every payment.
        server.setPaymentGate((tradeNo, p, fen, channel) -> {
            if (p.equals(phone)) {
                started.add(channel);
            }
            return false;
        });
        // Registered only after the pay screen opens and unregistered in finally, so it sees only
        // this test's events.
        Payments payments = new Payments();
        try {
            Activity wallet = wallet(phone);
            click(wallet, "depositLayout");
            Activity deposit = follow(wallet);
            // 1000000.5 is over the single-deposit cap, so the toast shows and no screen starts.
            input(deposit, R.id.depositAmountET, "1000000.5");
            click(deposit, "gotoPayTv");
            settle(500);
            assertEquals("输入金额超过单笔充值上限", toast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

            input(deposit, R.id.depositAmountET, "500");
            click(deposit, "gotoPayTv");
            Activity pay = follow(deposit);
            assertEquals("确认支付¥500.00", text(pay, R.id.gotoPayTv));
            EventBus.getDefault().register(payments);
            click(pay, "weixinLayout");
            click(pay, "gotoPayTv");
            settle(2000);
            click(pay, "aliPayLayout");
            click(pay, "gotoPayTv");
            settle(5000);
            // Both channels reached the server, identified by the codes LibCommonConstants gives.
            assertTrue(started.contains(LibCommonConstants.getWeixinPay()) && started.contains(LibCommonConstants.getAliPay()));
            assertEquals(1, payments.events.size());     // one PayEvent for the one Alipay result
            assertFalse(payments.events.get(0).isSuccess);
            // The unpaid result keeps the pay screen open and the balance at 0.00.
            assertFalse(pay.isFinishing());
            assertEquals("0.00", text(wallet, R.id.balanceTv));
        } finally {
            EventBus.getDefault().unregister(payments);
            server.setPaymentGate(null);
        }
    }

    @Test
    public void aPaidDepositRaisesTheBalanceAndAWithdrawalWithinTheLimitsLowersIt() {
        String phone = "13911000003";
        // Passes every payment for this phone.
        server.setPaymentGate((tradeNo, p, fen, channel) -> p.equals(phone));
        try {
            Activity wallet = wallet(phone);
            click(wallet, "myCardLayout");
            Activity card = follow(wallet);
            // Only a number is typed here. The withdrawal result later names 招商银行 with tail 7890.
            input(card, R.id.cardNoView, "6225881234567890");
            click(card, "saveTv");
            settle(1500);

            click(wallet, "depositLayout");
            Activity deposit = follow(wallet);
            input(deposit, R.id.depositAmountET, "500");
            click(deposit, "gotoPayTv");
            Activity pay = follow(deposit);
            click(pay, "aliPayLayout");
            click(pay, "gotoPayTv");
            settle(5000);
            // Back on the wallet, the paid 500 is now the balance.
            assertEquals("500.00", text(wallet, R.id.balanceTv));

            click(wallet, "withdrawLayout");
            Activity withdraw = follow(wallet);
            assertEquals("预计3个工作日内到账", text(withdraw, R.id.paymentDateTv));
            input(withdraw, R.id.withdrawAmountNumInputItem, "0.5");
            // Below the 1.00 minimum the notice shows and the button is disabled. 60000 is over
            // the single-withdrawal cap, with the same effect.
            assertEquals("提现金额不能少于1.00元", text(withdraw, R.id.errorNoticeTv));
            assertFalse(withdraw.findViewById(R.id.gotoWithdrawTv).isEnabled());
            input(withdraw, R.id.withdrawAmountNumInputItem, "60000");
            assertEquals("输入金额超过单笔提现上限", text(withdraw, R.id.errorNoticeTv));
            assertFalse(withdraw.findViewById(R.id.gotoWithdrawTv).isEnabled());
            input(withdraw, R.id.withdrawAmountNumInputItem, "100");
            // A valid amount such as 100 hides the notice.
            assertEquals(View.GONE, withdraw.findViewById(R.id.errorNoticeTv).getVisibility());
            click(withdraw, "gotoWithdrawTv");
            Activity result = follow(withdraw);
            assertTrue(result instanceof WithdrawResultActivity);
            assertEquals("¥100.00", text(result, R.id.withdrawAmountTv));
            assertEquals("招商银行（尾号7890）", text(result, R.id.bankNameTv));
            // 500.00 − 100.00 = 400.00, already shown once the result screen opens.
            assertEquals("400.00", text(wallet, R.id.balanceTv));
            // 1.15 yuan is 115 fen, though 1.15 * 100 is 114.99999999999999 as a double.
            click(wallet, "withdrawLayout");
            withdraw = follow(wallet);
            input(withdraw, R.id.withdrawAmountNumInputItem, "1.15");
            click(withdraw, "gotoWithdrawTv");
            follow(withdraw);
            // 400.00 − 1.15 = 398.85. Truncating the double to 114 fen would show 398.86.
            assertEquals("398.85", text(wallet, R.id.balanceTv));
        } finally {
            server.setPaymentGate(null);
        }
    }

    @Test
    public void aPayLinkWithoutARemainingTimeKeepsThePayScreenOpen() {
        Activity page = launch();
        // money=2000 shows as ¥20.00, so the link gives money in fen. The link has no remaining
        // time, so the countdown stays hidden.
        page.startActivity(RouterManager.route(page, Uri.parse("yddline://page/pay?money=2000&bizType=1&title=运费&orderId=L1")));
        Activity pay = follow(page);
        assertTrue(pay instanceof ChoosePayChannelActivity);
        assertFalse(pay.isFinishing());
        assertEquals(View.GONE, pay.findViewById(R.id.remainTimeTv).getVisibility());
        assertEquals("¥20.00", text(pay, R.id.payAmountTv));
    }

    /** Logs the phone in from the launcher's web home page, whose script then opens the wallet. */
    private static Activity wallet(String phone) {
        Activity page = launch();
        login(page, phone);
        ((DWebView) page.findViewById(com.ixdetor.lib_common.R.id.webview)).callFromPage("navigation.jumpToWallet", "{}");
        return follow(page);
    }

    private static List<BankCardInfo> cards() throws Exception {
        // The server's card list, read apart from what the screens show.
        return AccountApi.getAccountInfo("1", true).execute().body().data.cardList;
    }

    private static void input(Activity activity, int numInputItem, String text) {
        ((NumInputItem) activity.findViewById(numInputItem)).setText(text);
        settle(1000);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Unlike CargoOrderTest's toast(), this throws when no toast has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    public static class Payments {
        final List<PayEvent> events = new ArrayList<>();

        @Subscribe
        public void on(PayEvent event) {
            // EventBus delivers here on the posting thread. The test reads events only after
            // settle.
            events.add(event);
        }
    }
}
