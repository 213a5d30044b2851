// Stand-in for the app's backend (which cannot be had): a user's coupons and points.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Coupons the back office granted (unused, used, expired; newest first, paged by id), points for a daily check-in and for comments. */
final class RewardService {

    static final int UNUSED = 1;
    static final int USED = 3;
    static final int EXPIRED = 5;
    /** Point events: 10 the daily check-in, 20 a comment on an order; their points and the texts shown before and after. */
    static final int CHECK_IN = 10;
    static final int COMMENT = 20;

    private final Db db;

    RewardService(Db db) {
        this.db = db;
    }

    void routes(Routes r) {
        r.addLine("/coupon/getMyCouponList", this::coupons);
        r.addLine("/points/getPointsText", c -> {
            Db.User u = c.user();
            int type = c.integer("type", 0);
            // 1 the daily check-in, 2 the comment form, 3 the letter hint: what doing it earns
            String text = type == 1 ? "每日登录可获得<font color=\"#FA871E\">+2</font>积分"
                    : type == 2 ? "评价完成可获得<font color=\"#FA871E\">+5</font>积分"
                    : type == 3 ? "当前积分" + db.points.getOrDefault(u.id, 0) + "，" : null;
            c.extra.put("info", Api.map("pointText", text));
            return null;
        });
        r.addLine("/points/savePoint", this::savePoint);
    }

    static int status(Db.Coupon cp, long now) {
        return cp.used ? USED : cp.end < now ? EXPIRED : UNUSED;
    }

    private Object coupons(Api c) {
        Db.User u = c.user();
        int wanted = c.integer("couponStatus", UNUSED);
        long after = c.num("cursorAfter", 0);
        int limit = Math.max(1, Math.min(100, c.integer("limit", 10)));
        long now = System.currentTimeMillis();
        int[] counts = new int[6];
        List<Db.Coupon> mine = new ArrayList<>();
        for (Db.Coupon cp : db.coupons.values()) {
            if (cp.userId == u.id) {
                int st = status(cp, now);
                counts[st]++;
                if (st == wanted && (after <= 0 || cp.id < after)) {
                    mine.add(cp);
                }
            }
        }
        mine.sort((a, b) -> Long.compare(b.id, a.id));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Db.Coupon cp : mine.subList(0, Math.min(limit, mine.size()))) {
            int st = status(cp, now);
            list.add(Api.map("couponId", cp.id, "couponTitle", cp.title, "discount", cp.discount,
                    "shortTitle", cp.title, "couponStatus", st, "comment", cp.comment, "instruction", cp.instruction,
                    "beginDatetime", cp.begin, "endDatetime", cp.end,
                    "couponStatusDesc", st == UNUSED ? "未使用" : st == USED ? "已使用" : "已过期",
                    "isUsable", st == UNUSED ? 1 : 0, "firstLimit", 0, "leastAmount", cp.leastAmount,
                    "tradeTypeTag", cp.tradeTypeTag));
        }
        c.extra.putAll(Api.map("couponList", list, "couponSwitch", 1, "unUsedCouponTotalSize", counts[UNUSED],
                "usedCouponTotalSize", counts[USED], "expireCouponTotalSize", counts[EXPIRED]));
        return null;
    }

    /** A check-in counts once a day; a comment once per order, and only for an order the user has commented on. */
    private Object savePoint(Api c) {
        Db.User u = c.user();
        int event = c.integer("event_type", 0);
        String key;
        int earned;
        if (event == CHECK_IN) {
            key = u.id + "/" + event + "/" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
            earned = 2;
        } else if (event == COMMENT) {
            long order = c.num("order_id", 0);
            boolean commented = false;
            for (Db.Comment cm : db.comments.values()) {
                commented |= cm.orderId == order && cm.authorId == u.id;
            }
            if (!commented) {
                throw new Api.Fail(Api.BAD_REQUEST, "评价后才能获得积分");
            }
            key = u.id + "/" + event + "/" + order;
            earned = 5;
        } else {
            throw new Api.Fail(Api.BAD_REQUEST, "未知的积分事件");
        }
        if (!db.pointEvents.add(key)) {
            c.extra.put("info", Api.map("pointText", null));
            return null;
        }
        db.points.merge(u.id, earned, Integer::sum);
        c.extra.put("info", Api.map("pointText", "恭喜获得<font color=\"#FA871E\">+" + earned + "</font>积分"));
        return null;
    }
}
