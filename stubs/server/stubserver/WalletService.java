// Stand-in for the app's backend (which cannot be had): wallet balance, bank cards, deposit, pre-pay and withdraw.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Money is in fen. A deposit only credits the balance once the payment gate reports it paid. */
final class WalletService {

    static final int BALANCE_CHANNEL = 3;
    static final long WITHDRAW_LEAST = 100L;           // 1 yuan
    static final long WITHDRAW_LIMIT = 5000000L;       // 50,000 yuan a withdrawal
    static final long WITHDRAW_DAY_LIMIT = 10000000L;  // 100,000 yuan a day
    static final long DEPOSIT_LIMIT = 100000000L;      // 1,000,000 yuan
    static final int WITHDRAW_DAYS = 3;                // working days until the bank has it (the app's withdrawDayLimit)

    private final Db db;
    PaymentGate gate = PaymentGate.UNPAID;

    WalletService(Db db) {
        this.db = db;
    }

    void routes(Routes r) {
        r.addBoth("/account/info", c -> info(c.user()));
        r.addBoth("/bankinfo/query", c -> {
            c.user();
            return Catalog.bankOf(c.str("card"));
        });
        r.addBoth("/account/card/add", this::addCard);
        r.addBoth("/account/card/delete", c -> {
            Db.User u = c.user();
            Db.Card card = db.cards.get(c.num("id", 0));
            if (card == null || card.userId != u.id) {
                throw new Api.Fail(Api.NOT_FOUND, "银行卡不存在");
            }
            db.cards.remove(card.id);
            return 1;
        });
        r.addBoth("/trade/deposit", this::deposit);
        r.addBoth("/pay/prePay", this::prePay);
        r.addBoth("/trade/withdraw", this::withdraw);
    }

    /** Asks the gate about the user's started, unpaid payments; a paid deposit is credited once. */
    void settle(Db.User u) {
        for (Db.Payment p : db.payments.values()) {
            if (p.userId == u.id && !p.paid && p.channel != 0 && gate.isPaid(p.tradeNo, u.phone, p.amount, p.channel)) {
                p.paid = true;
                if ("deposit".equals(p.purpose)) {
                    u.balance += p.amount;
                    db.message(u.id, "1", "充值成功", "您已成功充值" + yuan(p.amount) + "元", null);
                }
            }
        }
    }

    private Object info(Db.User u) {
        settle(u);
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Db.Card card : db.cards.values()) {
            if (card.userId == u.id) {
                cards.add(Api.map("id", card.id, "cardOwner", card.cardOwner, "bankName", card.bankName,
                        "depositBank", card.depositBank, "cardType", card.cardType, "cardNo", card.cardNo,
                        "bankId", card.bankId));
            }
        }
        List<Map<String, Object>> books = new ArrayList<>();
        books.add(Api.map("id", u.id, "accountId", u.id, "bookType", 1, "totalBalance", String.valueOf(u.balance + u.frozen),
                "availableBalance", (int) u.balance, "freezeBalance", (int) u.frozen, "status", "1"));
        return Api.map("id", u.id, "accountBookVOList", books, "cardCount", cards.size(), "accountCardVOList", cards,
                "depositFunc", "1",
                "withdrawPrompt", "单笔最低" + yuan(WITHDRAW_LEAST) + "元，单笔最高" + yuan(WITHDRAW_LIMIT) + "元，每日最高" + yuan(WITHDRAW_DAY_LIMIT) + "元",
                "withdrawLimit", (int) WITHDRAW_LIMIT, "withdrawDayLimit", WITHDRAW_DAYS,
                "withdrawLeast", (int) WITHDRAW_LEAST);
    }

    private Object addCard(Api c) {
        Db.User u = c.user();
        String cardNo = c.str("cardNo") == null ? "" : c.str("cardNo").replaceAll("\\s", "");
        if (!cardNo.matches("\\d{12,19}")) {
            throw new Api.Fail(Api.BAD_REQUEST, "银行卡号格式不正确");
        }
        String owner = c.str("cardOwner");
        if (owner == null || owner.trim().isEmpty()) {
            throw new Api.Fail(Api.BAD_REQUEST, "请填写持卡人姓名");
        }
        Map<String, Object> bank = Catalog.bankOf(cardNo);
        if (!"1".equals(bank.get("cardType"))) {
            throw new Api.Fail(Api.BAD_REQUEST, "5".equals(bank.get("cardType")) ? "无法识别该银行卡" : "仅支持借记卡");
        }
        // The same number may be added again: the app changes a card by adding the new one, then deleting the old.
        Db.Card card = new Db.Card();
        card.id = db.newId();
        card.userId = u.id;
        card.cardOwner = owner.trim();
        card.cardNo = cardNo;
        card.bankId = (Integer) bank.get("bankId");
        card.bankName = (String) bank.get("bankName");
        card.depositBank = c.str("depositBank") != null && !c.str("depositBank").isEmpty() ? c.str("depositBank") : card.bankName;
        card.cardType = "1";
        card.type = c.integer("type", 1);
        db.cards.put(card.id, card);
        return (int) card.id;
    }

    private Object deposit(Api c) {
        Db.User u = c.user();
        long amount = c.num("depositAmount", 0);
        if (amount <= 0) {
            throw new Api.Fail(Api.BAD_REQUEST, "充值金额必须大于0");
        }
        if (amount > DEPOSIT_LIMIT) {
            throw new Api.Fail(Api.BAD_REQUEST, "单笔充值不能超过" + yuan(DEPOSIT_LIMIT) + "元");
        }
        Db.Payment p = new Db.Payment();
        p.tradeNo = "D" + System.currentTimeMillis() + db.newId();
        p.userId = u.id;
        p.purpose = "deposit";
        p.amount = amount;
        p.createdAt = System.currentTimeMillis();
        db.payments.put(p.tradeNo, p);
        return Api.map("tradeNo", p.tradeNo);
    }

    private Object prePay(Api c) {
        Db.User u = c.user();
        Db.Payment p = db.payments.get(c.str("orderNo"));
        if (p == null || p.userId != u.id) {
            throw new Api.Fail(Api.NOT_FOUND, "订单不存在");
        }
        String signed = (c.has("accountId") ? "accountId=" + c.str("accountId") + "&" : "")
                + "bizType=" + c.num("bizType", 0) + "&orderNo=" + c.str("orderNo")
                + "&payChannelId=" + c.num("payChannelId", 0) + "&payChannelType=" + c.num("payChannelType", 0)
                + "&paySubject=" + c.str("paySubject") + "&tradeAmount=" + c.num("tradeAmount", 0)
                + "&tradeType=" + c.num("tradeType", 0);
        if (!md5(signed).equalsIgnoreCase(c.str("sign"))) {
            throw new Api.Fail(Api.BAD_REQUEST, "签名错误");
        }
        if (c.num("tradeAmount", 0) != p.amount) {
            throw new Api.Fail(Api.BAD_REQUEST, "支付金额与订单不符");
        }
        settle(u);
        if (p.paid) {
            throw new Api.Fail(Api.BAD_REQUEST, "订单已支付");
        }
        int channel = c.integer("payChannelType", 0);
        if (channel == BALANCE_CHANNEL) {
            if ("deposit".equals(p.purpose)) {
                throw new Api.Fail(Api.BAD_REQUEST, "余额不能用于充值");
            }
            if (u.balance < p.amount) {
                throw new Api.Fail(Api.BAD_REQUEST, "余额不足");
            }
            u.balance -= p.amount;
            p.paid = true;
            p.channel = channel;
            return Api.map("prepayResult", null);
        }
        p.channel = channel;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String prepayId = "wx" + p.tradeNo;
        String result;
        if (channel == 4 || channel == 1) {
            result = Api.GSON.toJson(Api.map("appid", "", "parterid", "", "partnerid", "", "prepayid", prepayId,
                    "packageValue", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", md5(prepayId + nonce)));
        } else {
            result = "out_trade_no=" + p.tradeNo + "&total_amount=" + yuan(p.amount) + "&subject=" + c.str("paySubject")
                    + "&sign=" + md5(p.tradeNo + nonce);
        }
        return Api.map("prepayResult", result);
    }

    private Object withdraw(Api c) {
        Db.User u = c.user();
        settle(u);
        long amount = c.num("withdrawAmount", 0);
        String bankNo = c.str("payeeBankNo") == null ? "" : c.str("payeeBankNo").replaceAll("\\s", "");
        Db.Card card = null;
        for (Db.Card k : db.cards.values()) {
            if (k.userId == u.id && k.cardNo.equals(bankNo)) {
                card = k;
            }
        }
        if (card == null) {
            throw new Api.Fail(Api.BAD_REQUEST, "请先绑定银行卡");
        }
        if (amount < WITHDRAW_LEAST) {
            throw new Api.Fail(Api.BAD_REQUEST, "单笔提现不能少于" + yuan(WITHDRAW_LEAST) + "元");
        }
        if (amount > WITHDRAW_LIMIT) {
            throw new Api.Fail(Api.BAD_REQUEST, "单笔提现不能超过" + yuan(WITHDRAW_LIMIT) + "元");
        }
        if (amount > u.balance) {
            throw new Api.Fail(Api.BAD_REQUEST, "可用余额不足");
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = 0;
        for (Db.Withdrawal w : db.withdrawals) {
            if (w.userId == u.id && w.time >= day.getTimeInMillis()) {
                today += w.amount;
            }
        }
        if (today + amount > WITHDRAW_DAY_LIMIT) {
            throw new Api.Fail(Api.BAD_REQUEST, "超过每日提现限额" + yuan(WITHDRAW_DAY_LIMIT) + "元");
        }
        Db.Withdrawal w = new Db.Withdrawal();
        w.id = db.newId();
        w.userId = u.id;
        w.amount = amount;
        w.payeeName = card.cardOwner;
        w.payeeBankName = card.bankName;
        w.payeeDepositBank = card.depositBank;
        w.payeeBankNo = card.cardNo;
        w.tradeNo = "W" + System.currentTimeMillis() + w.id;
        w.time = System.currentTimeMillis();
        db.withdrawals.add(w);
        u.balance -= amount; // handed to the bank: it leaves the account
        db.message(u.id, "1", "提现申请已提交", "您申请提现" + yuan(amount) + "元至" + card.bankName + "，预计" + WITHDRAW_DAYS + "个工作日内到账", null);
        return Api.map("id", String.valueOf(w.id), "withdrawAmount", String.valueOf(amount), "payeeName", w.payeeName,
                "payeeDepositBank", w.payeeDepositBank, "payeeBankNo", w.payeeBankNo, "tradeNo", w.tradeNo,
                "memo", "提现处理中", "withdrawDayLimit", WITHDRAW_DAYS);
    }

    static String yuan(long fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.format("%.2f", fen / 100.0);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
