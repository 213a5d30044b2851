// Stand-in for the app's backend (which cannot be had): page guides, user protocols to sign, the user centre, the delivery address, the account ledger and push receipts.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Per-user state of the user centre: guides offered once per page, protocols signed, ledger rows from payments and withdrawals. */
final class UserCenterService {

    /** The user centre the back office set up for each app: group code and name, then item codes and names. */
    static final Object[][] CARRIER_ENTRIES = {
            {100, "我的资产", new Object[]{11100, "余额", 11200, "优惠券", 11300, "积分"}},
            {300, "我的订单", new Object[]{31100, "运输订单", 31300, "我的评价"}},
            {400, "设置", new Object[]{41100, "推送设置", 51400, "检查更新"}}};
    static final Object[][] SHIPPER_ENTRIES = {
            {100, "我的资产", new Object[]{12200, "余额", 12300, "优惠券", 12400, "积分"}},
            {300, "我的服务", new Object[]{32100, "我的订单", 32200, "我的评价"}},
            {400, "设置", new Object[]{42100, "推送设置", 52400, "检查更新"}}};

    private static final String ADDRESS = "/ymm-userCenter-app/userCenter";
    private final Db db;
    /** one delivery address per user */
    private final Map<Long, Map<String, Object>> addresses = new HashMap<>();

    UserCenterService(Db db) {
        this.db = db;
    }

    void routes(Routes r) {
        r.addLine("/guide/fetchGuide", c -> {
            Db.User u = c.userOrGuest(Api.NOT_LOGGED_IN);
            // a page's guide is offered to each user once; a guest is offered it every time
            c.extra.put("needGuide", u == null || db.guided.add(u.id + "/" + c.integer("pageCode", 0)));
            return null;
        });
        r.add("/ymm-userCenter-app/authenticate/getUserProtocolPageContentNeededToSign", this::toSign);
        r.add("/ymm-userCenter-app/authenticate/signUserProtocol", c -> {
            Db.User u = c.user();
            List<String> ids = c.strs("userProtocolList");
            if (ids.isEmpty()) {
                throw new Api.Fail(Api.BAD_REQUEST, "请选择要签署的协议");
            }
            for (String id : ids) {
                if (!db.protocols.containsKey((long) Double.parseDouble(id))) {
                    throw new Api.Fail(Api.BAD_REQUEST, "协议不存在");
                }
            }
            for (String id : ids) {
                db.signatures.add(u.id + "/" + (long) Double.parseDouble(id));
            }
            return null;
        });
        r.add(ADDRESS + "/saveUserAddress", this::save);
        r.add(ADDRESS + "/getUserAddress", c -> {
            Map<String, Object> a = addresses.get(own(c));
            if (a != null) {
                c.extra.putAll(a);
            }
            return null;
        });
        r.addLine("/account/getAccountList", this::ledger);
        r.add("/ymm-uc-app/service/getUserCenterGroupItems", c -> {
            c.extra.put("appEntryGroupList", entries("line".equals(c.user().side) ? CARRIER_ENTRIES : SHIPPER_ENTRIES));
            return null;
        });
        r.add("/ymm-uc-app/person/driverDetail", this::figures);
        r.add("/ymm-uc-app/person/consignorDetail", this::figures);
        r.add("/ymm-pushcallback-web/appCallback/callback", c -> {
            Db.User u = c.userOrGuest(Api.NOT_LOGGED_IN);
            if (c.str("pushId") == null || c.str("pushId").isEmpty()) {
                throw new Api.Fail(Api.BAD_REQUEST, "缺少pushId");
            }
            db.pushReceipts.add(Api.map("pushId", c.str("pushId"), "receiveTime", c.num("receiveTime", 0),
                    "payload", c.str("payload"), "userId", u == null ? 0L : u.id));
            return null;
        });
    }

    private static List<Map<String, Object>> entries(Object[][] table) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Object[] g : table) {
            List<Map<String, Object>> items = new ArrayList<>();
            Object[] codes = (Object[]) g[2];
            for (int i = 0; i < codes.length; i += 2) {
                items.add(Api.map("itemCode", codes[i], "itemName", codes[i + 1], "iconUrl", "", "linkUrl", "", "linkName", "",
                        "elementId", "uc_" + codes[i]));
            }
            groups.add(Api.map("groupCode", g[0], "groupName", g[1], "isShow", 1, "linkName", "", "linkUrl", "", "itemList", items));
        }
        return groups;
    }

    /** The user's figure for each entry code asked (balance in yuan, unused coupons, points, orders, comments written), plus "10" orders shipped and "20" deals. */
    private Object figures(Api c) {
        Db.User u = c.user();
        long now = System.currentTimeMillis();
        int coupons = 0;
        for (Db.Coupon cp : db.coupons.values()) {
            coupons += cp.userId == u.id && RewardService.status(cp, now) == RewardService.UNUSED ? 1 : 0;
        }
        int orders = 0;
        int shipped = 0;
        for (Db.Order o : db.orders.values()) {
            orders += o.lineOwnerId == u.id || o.shipperId == u.id ? 1 : 0;
            shipped += o.shipperId == u.id ? 1 : 0;
        }
        int comments = 0;
        for (Db.Comment cm : db.comments.values()) {
            comments += cm.authorId == u.id ? 1 : 0;
        }
        Map<String, String> out = new LinkedHashMap<>();
        for (Integer code : c.ints("codes")) {
            // 111/122 balance, 112/123 coupons, 113/124 points, 311/321 orders, 313/322 comments
            String v = code / 100 == 111 || code / 100 == 122 ? WalletService.yuan(u.balance)
                    : code / 100 == 112 || code / 100 == 123 ? String.valueOf(coupons)
                    : code / 100 == 113 || code / 100 == 124 ? String.valueOf(db.points.getOrDefault(u.id, 0))
                    : code / 100 == 311 || code / 100 == 321 ? String.valueOf(orders)
                    : code / 100 == 313 || code / 100 == 322 ? String.valueOf(comments) : null;
            if (v != null) {
                out.put(String.valueOf(code), v);
            }
        }
        out.put("10", String.valueOf(shipped));
        out.put("20", String.valueOf(orders));
        return out;
    }

    /** The published protocols the user has not signed yet, as one pop-up; isPopUp 0 when none is left. */
    private Object toSign(Api c) {
        Db.User u = c.user();
        Map<String, Object> map = new LinkedHashMap<>();
        List<String> names = new ArrayList<>();
        for (Map.Entry<Long, Map<String, String>> p : db.protocols.entrySet()) {
            if (!db.signatures.contains(u.id + "/" + p.getKey())) {
                map.put(String.valueOf(p.getKey()), p.getValue());
                names.add(p.getValue().get("name"));
            }
        }
        if (map.isEmpty()) {
            c.extra.put("info", Api.map("isPopUp", 0));
            return null;
        }
        c.extra.put("info", Api.map("content", "为了更好地保障您的权益，我们更新了" + String.join("、", names)
                        + "。</br>请您仔细阅读，同意后继续使用。", "pageName", "mergeProtocol", "userProtocolmap", map,
                "btnList", new ArrayList<>(), "isClosable", 1, "isPopUp", 1));
        return null;
    }

    /** Ledger rows newest first: 1 withdrawals, 4 freight paid, 5 top-ups; accountItemType 0 is every row; paged by time. */
    private Object ledger(Api c) {
        Db.User u = c.user();
        int type = c.integer("accountItemType", 0);
        long before = c.num("lastItemTime", 0);
        int count = Math.max(1, Math.min(50, c.integer("count", 10)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Db.Withdrawal w : db.withdrawals) {
            if (w.userId == u.id) {
                rows.add(Api.map("title", "提现到" + w.payeeBankName, "money", "-" + WalletService.yuan(w.amount),
                        "time", w.time, "accountItemType", 1, "accountItemId", String.valueOf(w.id), "remark", "提现处理中"));
            }
        }
        for (Db.Payment p : db.payments.values()) {
            if (p.userId == u.id && p.paid) {
                boolean topUp = "deposit".equals(p.purpose);
                rows.add(Api.map("title", topUp ? "充值" : "支付运费", "money", (topUp ? "+" : "-") + WalletService.yuan(p.amount),
                        "time", p.createdAt, "accountItemType", topUp ? 5 : 4, "accountItemId", p.tradeNo, "remark", null));
            }
        }
        rows.removeIf(m -> (type != 0 && (int) m.get("accountItemType") != type) || (before > 0 && (long) m.get("time") >= before));
        rows.sort(Comparator.comparingLong((Map<String, Object> m) -> (long) m.get("time")).reversed());
        List<Map<String, Object>> page = new ArrayList<>(rows.subList(0, Math.min(count, rows.size())));
        for (Map<String, Object> m : page) {
            m.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date((long) m.get("time"))));
        }
        Map<String, Object> last = page.isEmpty() ? null : page.get(page.size() - 1);
        c.extra.putAll(Api.map("list", page, "ymmEndId", last == null ? "0" : last.get("accountItemId"),
                "lastItemTime", last == null ? 0L : last.get("time"), "zfEndId", "0"));
        return null;
    }

    private Object save(Api c) {
        long user = own(c);
        String name = c.str("name");
        String phone = c.str("telephone");
        String address = c.str("address");
        if (name == null || name.trim().isEmpty() || phone == null || !phone.trim().matches("1\\d{10}")
                || address == null || address.trim().length() < 5 || c.integer("provinceId", 0) <= 0) {
            throw new Api.Fail(Api.BAD_REQUEST, "收货地址不完整");
        }
        Map<String, Object> old = addresses.get(user);
        long id = c.num("id", 0);
        if (id != 0 && (old == null || !old.get("id").equals(id))) {
            throw new Api.Fail(Api.BAD_REQUEST, "收货地址不存在");
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id != 0 ? id : db.newId());
        a.put("name", name.trim());
        a.put("telephone", phone.trim());
        a.put("provinceId", c.integer("provinceId", 0));
        a.put("cityId", c.integer("cityId", 0));
        a.put("areaId", c.integer("areaId", 0));
        a.put("address", address.trim());
        addresses.put(user, a);
        return null;
    }

    /** The logged-in user, who may only read and write their own address. */
    private static long own(Api c) {
        Db.User u = c.user();
        if (c.num("userId", u.id) != u.id) {
            throw new Api.Fail(Api.BAD_REQUEST, "用户不匹配");
        }
        return u.id;
    }
}
