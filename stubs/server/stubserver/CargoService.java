// Stand-in for the app's backend (which cannot be had): cargo publishing, cargo search and assigning cargo to lines.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Cargo a user publishes, the public cargo search, and orders made by assigning a cargo to a line. */
final class CargoService {

    private final Db db;

    CargoService(Db db) {
        this.db = db;
    }

    void routes(Routes r) {
        r.addBoth("/cargo/private/delivery", this::publish);
        r.addBoth("/cargo/private/list", this::myCargo);
        r.addBoth("/cargo/private/refresh", c -> {
            Db.Cargo cg = db.ownCargo(c.user(), c.num("cargoId", 0));
            if (cg.status != 1) {
                throw new Api.Fail(Api.BAD_REQUEST, "货源已成交，不能刷新");
            }
            cg.refreshTime = System.currentTimeMillis();
            return true;
        });
        r.addBoth("/cargo/private/delete", c -> {
            db.ownCargo(c.user(), c.num("cargoId", 0)).deleted = true;
            return true;
        });
        r.addBoth("/cargo/private/info", c -> Api.map("cargoInfo", cargoInfo(db.ownCargo(c.user(), c.num("cargoId", 0)))));
        r.addLine("/cargo/search", c -> search(c, "search"));
        r.addLine("/cargo/search/nearCity", c -> search(c, "near"));
        r.addLine("/cargo/recommend/search", c -> search(c, "line"));
        r.addLine("/cargo/get/cargo/phone", c -> {
            Db.User u = c.user();
            Db.Cargo cg = live(c.num("cargoId", 0));
            if (cg.ownerId != u.id) {
                db.history(u.id, "cargo", "browse", cg.id, cg.destination);
            }
            return Api.map("phone", db.usersById.get(cg.ownerId).phone);
        });
        r.addLine("/cargo/callCargo", c -> {
            Db.User u = c.user();
            Db.Cargo cg = live(c.num("cargoId", 0));
            db.history(u.id, "cargo", "call", cg.id, cg.destination);
            return null;
        });
        r.add("/ymm-cargo-app/cargoes/contact", this::contact);
        r.addBoth("/cargo/private/assign/line/search", this::linesForCargo);
        r.addLine("/order/shipper/initAssign", this::initAssign);
        r.add("/bluewhale-shipper/order/initAssign", this::initAssign);
        r.addLine("/order/shipper/calArriveTime", this::arriveTime);
        r.add("/bluewhale-shipper/order/calArriveTime", this::arriveTime);
        r.addLine("/order/shipper/checkPunctuality", this::checkPunctuality);
        r.add("/bluewhale-shipper/order/checkPunctuality", this::checkPunctuality);
        r.addLine("/order/shipper/assignExistCargo", c -> assign(c, true));
        r.add("/bluewhale-shipper/order/assignExistCargo", c -> assign(c, true));
        r.addLine("/order/shipper/assignNewCargo", c -> assign(c, false));
        r.add("/bluewhale-shipper/order/assignNewCargo", c -> assign(c, false));
    }

    /**
     * The numbers to call a cargo's owner, whether the cargo is still listed (cargoStatus 1) or
     * gone (0), and the call-dialog ad booked for the asking app (appType 1 carrier, 2 shipper).
     */
    private Object contact(Api c) {
        c.user();
        Db.Cargo cg = db.cargos.get(c.num("cargoId", 0));
        if (cg == null) {
            throw new Api.Fail(Api.NOT_FOUND, "货源不存在");
        }
        c.extra.putAll(Api.map("telephoneList", java.util.Collections.singletonList(db.usersById.get(cg.ownerId).phone),
                "cargoStatus", cg.deleted || cg.status != 1 ? 0 : 1, "advertise", db.callAds.get(c.integer("appType", 0))));
        return null;
    }

    private Db.Cargo live(long id) {
        Db.Cargo cg = db.cargos.get(id);
        if (cg == null || cg.deleted || cg.status != 1) {
            throw new Api.Fail(Api.NOT_FOUND, "货源已下架");
        }
        return cg;
    }

    // ---- publishing ----

    private Object publish(Api c) {
        Db.User u = c.user();
        Db.Cargo cg = new Db.Cargo();
        cg.id = db.newId();
        cg.ownerId = u.id;
        readCargo(c.body, cg);
        cg.departure = c.integer("departure", 0);
        cg.destination = c.integer("destination", 0);
        validate(cg);
        cg.createdAt = cg.refreshTime = System.currentTimeMillis();
        db.cargos.put(cg.id, cg);
        return Api.map("cargoId", String.valueOf(cg.id), "jumpUrl", "/line/#/cargo/my/detail/" + cg.id);
    }

    private static void readCargo(com.google.gson.JsonObject o, Db.Cargo cg) {
        cg.cargoName = str(o, "cargoName");
        cg.cargoType = (int) dbl(o, "cargoType");
        cg.cargoNumber = (int) dbl(o, "cargoNumber");
        cg.cargoPackageType = str(o, "cargoPackageType");
        cg.weight = dbl(o, "weight");
        cg.volume = dbl(o, "volume");
        cg.freight = (int) dbl(o, "freight");
        cg.deliveryAddress = str(o, "deliveryAddress");
        cg.deliveryTime = (long) dbl(o, "deliveryTime");
        cg.remark = str(o, "remark");
    }

    private static String str(com.google.gson.JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static double dbl(com.google.gson.JsonObject o, String k) {
        String s = str(o, k);
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Api.Fail(Api.BAD_REQUEST, "参数错误：" + k);
        }
    }

    private static void validate(Db.Cargo cg) {
        if (cg.departure == 0 || cg.destination == 0) {
            throw new Api.Fail(Api.BAD_REQUEST, "请选择出发地和目的地");
        }
        if (cg.cargoName == null || cg.cargoName.trim().isEmpty()) {
            throw new Api.Fail(Api.BAD_REQUEST, "请填写货物名称");
        }
        if (cg.weight <= 0 && cg.volume <= 0) {
            throw new Api.Fail(Api.BAD_REQUEST, "请填写重量或体积");
        }
    }

    /** type 1: cargo still publishing; type 2: cargo already assigned (the publish history). */
    private Object myCargo(Api c) {
        Db.User u = c.user();
        int type = c.integer("type", 1);
        List<Db.Cargo> mine = new ArrayList<>();
        for (Db.Cargo cg : db.cargos.values()) {
            if (!cg.deleted && cg.ownerId == u.id && (type == 2 ? cg.status != 1 : cg.status == 1)) {
                mine.add(cg);
            }
        }
        mine.sort((a, b) -> Long.compare(b.refreshTime, a.refreshTime));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Db.Cargo cg : mine) {
            rows.add(Api.map("cargoId", cg.id, "cargoName", cg.cargoName,
                    "cargoType", String.valueOf(cg.cargoType), "cargoTypeDesc", Catalog.cargoTypeName(cg.cargoType),
                    "weight", cg.weight, "volume", cg.volume, "freight", (double) cg.freight,
                    "timeInterval", LineService.ago(cg.refreshTime), "updateTimeLong", cg.refreshTime,
                    "departure", cg.departure, "destination", cg.destination));
        }
        return Api.page(rows, c.pageNo(), c.pageSize(20), "cargoList");
    }

    static Map<String, Object> cargoInfo(Db.Cargo cg) {
        return Api.map("departure", cg.departure, "destination", cg.destination, "cargoName", cg.cargoName,
                "cargoType", cg.cargoType, "cargoTypeDesc", Catalog.cargoTypeName(cg.cargoType),
                "cargoNumber", cg.cargoNumber, "cargoPackageType", cg.cargoPackageType,
                "weight", cg.weight, "weightDesc", num(cg.weight) + "吨", "volume", cg.volume,
                "volumeDesc", num(cg.volume) + "方", "freight", cg.freight, "remark", cg.remark,
                "deliveryAddress", cg.deliveryAddress, "deliveryTime", cg.deliveryTime);
    }

    static String num(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    // ---- the public cargo search ----

    /** Publishing cargo a line can carry: it leaves where the line leaves and goes where the line goes. */
    static List<Db.Cargo> cargosFor(Db db, Db.Line l) {
        List<Db.Cargo> out = new ArrayList<>();
        for (Db.Cargo cg : db.cargos.values()) {
            if (!cg.deleted && cg.status == 1 && cg.ownerId != l.ownerId
                    && Cities.overlaps(l.departure, cg.departure) && LineService.goesTo(l, cg.destination)) {
                out.add(cg);
            }
        }
        out.sort((a, b) -> Long.compare(b.refreshTime, a.refreshTime));
        return out;
    }

    /** mode "search": by cities; "near": same province, other cities; "line": the cargo a line (lineId) can carry. */
    private Object search(Api c, String mode) {
        Db.User viewer = c.userOrGuest(Api.CARGO_SEARCH_RELOGIN);
        int dep = c.integer("departure", 0);
        int dest = c.integer("destination", 0);
        long lineId = c.num("lineId", 0);
        Db.Line line = null;
        if ("line".equals(mode)) {
            if (viewer == null) {
                throw new Api.Fail(Api.NOT_LOGGED_IN, "请先登录");
            }
            line = db.ownLine(viewer, lineId);
            line.seenCargoUntil = System.currentTimeMillis();
        }
        double wDown = c.dbl("weightDown", 0);
        double wUp = c.dbl("weightUp", 0);
        double vDown = c.dbl("volumeDown", 0);
        double vUp = c.dbl("volumeUp", 0);
        List<String> types = new ArrayList<>();
        String ct = c.str("cargoTypes");
        if (ct != null) {
            for (String t : ct.split(",")) {
                if (!t.trim().isEmpty()) {
                    types.add(t.trim());
                }
            }
        }
        List<Db.Cargo> found = new ArrayList<>();
        for (Db.Cargo cg : line != null ? cargosFor(db, line) : new ArrayList<>(db.cargos.values())) {
            if (cg.deleted || cg.status != 1) {
                continue;
            }
            if (line == null) {
                boolean depOk = "near".equals(mode)
                        ? dep != 0 && Cities.provinceOf(cg.departure) == Cities.provinceOf(dep) && !Cities.overlaps(dep, cg.departure)
                        : Cities.overlaps(dep, cg.departure);
                if (!depOk || !Cities.overlaps(dest, cg.destination)) {
                    continue;
                }
            }
            // an upper bound of 0 means no upper bound
            if (cg.weight < wDown || (wUp > 0 && cg.weight > wUp) || cg.volume < vDown || (vUp > 0 && cg.volume > vUp)) {
                continue;
            }
            if (!types.isEmpty() && !types.contains(String.valueOf(cg.cargoType))) {
                continue;
            }
            found.add(cg);
        }
        found.sort(Comparator.comparingLong((Db.Cargo x) -> -x.refreshTime));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Db.Cargo cg : found) {
            rows.add(searchRow(cg));
        }
        Map<String, Object> page = Api.page(rows, c.pageNo(), c.pageSize(20), "list");
        page.put("lineId", lineId);
        page.put("extension", Api.map());
        if (line != null) {
            page.put("subscribe", line.pushSwitch);
            page.put("subscribeDesc", line.pushSwitch == 1 ? "新货源将推送给您" : "货源推送已关闭");
        }
        return page;
    }

    private Map<String, Object> searchRow(Db.Cargo cg) {
        Db.User owner = db.usersById.get(cg.ownerId);
        Map<String, Object> cargo = Api.map("cargoId", cg.id, "cargoName", cg.cargoName, "cargoType", cg.cargoType,
                "cargoTypeDesc", Catalog.cargoTypeName(cg.cargoType), "freight", (double) cg.freight,
                "timeInterval", LineService.ago(cg.refreshTime), "volume", cg.volume, "weight", cg.weight,
                "departure", cg.departure, "destination", cg.destination);
        Db.Verification p = db.lastVerification(owner.id, "personal");
        Map<String, Object> shipper = Api.map("audit", db.personalPassed(owner) ? 1 : 0,
                "avatorUrl", p == null ? null : p.fields.get("avatarUrl"), "canCall", 1,
                "companyAddress", p == null ? null : p.fields.get("address"), "sendNumber", sent(db, owner),
                "shipperName", db.nameOf(owner), "telephone", owner.phone);
        return Api.map("cargo", cargo, "shipper", shipper, "type", 0);
    }

    /** How many cargos a user has published. */
    static int sent(Db db, Db.User u) {
        int n = 0;
        for (Db.Cargo cg : db.cargos.values()) {
            if (cg.ownerId == u.id) {
                n++;
            }
        }
        return n;
    }

    // ---- assigning cargo to a line ----

    /** Lines whose owner the cargo's telephone belongs to (or, without one, any line) that can carry the cargo. */
    private Object linesForCargo(Api c) {
        Db.User u = c.user();
        Db.Cargo cg = db.ownCargo(u, c.num("cargoId", 0));
        String tel = c.str("telephone");
        Db.User company = tel == null || tel.isEmpty() ? null : db.usersByPhone.get(tel.trim());
        if (tel != null && !tel.isEmpty() && company == null) {
            throw new Api.Fail(Api.NOT_FOUND, "该手机号未注册专线");
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        Db.User owner = company;
        for (Db.Line l : db.lines.values()) {
            if (l.deleted || l.draft || (company != null && l.ownerId != company.id)
                    || !Cities.overlaps(l.departure, cg.departure) || !LineService.goesTo(l, cg.destination)) {
                continue;
            }
            if (owner == null) {
                owner = db.usersById.get(l.ownerId);
            }
            if (l.ownerId != owner.id) {
                continue;
            }
            lines.add(Api.map("lineId", l.id, "direct", l.transit.isEmpty() ? 1 : 0, "punctuality", l.punctuality,
                    "popularity", l.popularValue, "departure", l.departure, "destination", l.destination));
        }
        Map<String, Object> comp = owner == null ? null : Api.map("userId", owner.id, "userName", db.nameOf(owner),
                "companyName", db.companyOf(owner), "companyUrl", null);
        return Api.map("company", comp, "lineList", lines);
    }

    private Object initAssign(Api c) {
        Db.User u = c.user();
        long lineId = c.num("lineId", 0);
        long ownerId = c.num("lineOwnerId", 0);
        long cargoId = c.num("cargoId", -1);
        Db.Cargo cg = cargoId > 0 ? db.ownCargo(u, cargoId) : null;
        Db.Line line = null;
        if (lineId > 0) {
            line = db.lines.get(lineId);
            if (line == null || line.deleted || line.draft) {
                throw new Api.Fail(Api.LINE_ERROR, "线路不存在");
            }
        } else if (ownerId > 0 && cg != null) {
            for (Db.Line l : db.lines.values()) {
                if (!l.deleted && !l.draft && l.ownerId == ownerId && Cities.overlaps(l.departure, cg.departure)
                        && LineService.goesTo(l, cg.destination)) {
                    line = l;
                    break;
                }
            }
        }
        Db.User owner = db.usersById.get(line != null ? line.ownerId : ownerId);
        if (owner == null) {
            throw new Api.Fail(Api.NOT_FOUND, "专线公司不存在");
        }
        Map<String, Object> lineInfo = null;
        if (line != null) {
            lineInfo = LineService.baseLine(line);
            lineInfo.put("id", String.valueOf(line.id));
            lineInfo.put("showTransportTime", LineService.transportText(line));
            lineInfo.put("avatarUrl", avatarOf(owner));
            lineInfo.put("companyName", db.companyOf(owner));
            lineInfo.put("arrivalType", line.transit.isEmpty() ? 1 : 2);
            lineInfo.put("showTagList", LineService.chips(line.tags));
            lineInfo.put("punctualityScript", line.punctuality == 1 ? "准时发车，延误必赔" : null);
        }
        Map<String, Object> cargoInfo = null;
        if (cg != null) {
            cargoInfo = cargoInfo(cg);
            cargoInfo.put("cargoNumber", String.valueOf(cg.cargoNumber));
            cargoInfo.put("freight", (long) cg.freight);
        }
        // companyInfo only when the order goes to a company (lineOwnerId): the app shows its company header then
        return Api.map("lineInfo", lineInfo, "cargoInfo", cargoInfo,
                "companyInfo", lineId > 0 ? null : Api.map("userId", owner.id, "avatarUrl", avatarOf(owner),
                        "companyName", db.companyOf(owner), "showTagList", new ArrayList<String>()),
                "showPunctualitySwitch", line != null && line.punctuality == 1 ? 1 : 0,
                "punctualityChosen", 0, "punctualityALink", "/line/#/docs/punctuality",
                "transportALink", "/line/#/docs/transport-insurance");
    }

    private String avatarOf(Db.User u) {
        Db.Verification v = db.lastVerification(u.id, "personal");
        return v == null ? null : v.fields.get("avatarUrl");
    }

    private Db.Line liveLine(long id) {
        Db.Line l = db.lines.get(id);
        if (l == null || l.deleted || l.draft) {
            throw new Api.Fail(Api.LINE_ERROR, "线路不存在");
        }
        return l;
    }

    /** Pick-up day + period start (1 morning 6:00, 2 afternoon 13:00) + the line's transport hours. */
    private Object arriveTime(Api c) {
        c.user();
        Db.Line l = liveLine(c.num("lineId", 0));
        if (l.transportDuration == null || l.transportDuration.trim().isEmpty()) {
            throw new Api.Fail(Api.LINE_ERROR, "该线路未设置运输时效");
        }
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar cal = Calendar.getInstance();
            cal.setTime(day.parse(c.str("deliveryDay")));
            cal.add(Calendar.HOUR_OF_DAY, c.integer("dayTimeType", 1) == 2 ? 13 : 6);
            cal.add(Calendar.MINUTE, (int) Math.round(Double.parseDouble(l.transportDuration.trim()) * 60));
            return Api.map("arriveTime", new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(cal.getTime()));
        } catch (java.text.ParseException | NumberFormatException | NullPointerException e) {
            throw new Api.Fail(Api.BAD_REQUEST, "发货日期格式不正确");
        }
    }

    private Object checkPunctuality(Api c) {
        Db.User u = c.user();
        Db.Line l = liveLine(c.num("lineId", 0));
        boolean ok = l.punctuality == 1 && db.personalPassed(u);
        return Api.map("punctuality", ok ? 1 : 0, "hint", ok ? null : l.punctuality == 1 ? "完成实名认证后可选择准时达" : "该线路暂不支持准时达");
    }

    private Object assign(Api c, boolean existing) {
        Db.User u = c.user();
        Db.Line l = liveLine(c.num("lineId", 0));
        if (l.ownerId == u.id) {
            throw new Api.Fail(Api.BAD_REQUEST, "不能把货源分派给自己的线路");
        }
        com.google.gson.JsonObject o = c.object("cargo");
        Db.Cargo cg;
        if (existing) {
            cg = db.ownCargo(u, (long) dbl(o, "cargoId"));
            if (cg.status != 1) {
                throw new Api.Fail(Api.BAD_REQUEST, "货源已成交");
            }
            int dep = cg.departure;
            int dest = cg.destination;
            readCargo(o, cg);
            cg.departure = dep;
            cg.destination = dest;
        } else {
            cg = new Db.Cargo();
            cg.id = db.newId();
            cg.ownerId = u.id;
            readCargo(o, cg);
            cg.departure = (int) dbl(o, "departure");
            cg.destination = (int) dbl(o, "destination");
            cg.createdAt = cg.refreshTime = System.currentTimeMillis();
        }
        validate(cg);
        if (!Cities.overlaps(l.departure, cg.departure) || !LineService.goesTo(l, cg.destination)) {
            throw new Api.Fail(Api.LINE_ERROR, "该线路不经过货源的出发地或目的地");
        }
        cg.status = 2;
        db.cargos.put(cg.id, cg);
        Db.Order order = new Db.Order();
        order.id = db.newId();
        order.lineId = l.id;
        order.lineOwnerId = l.ownerId;
        order.shipperId = u.id;
        order.cargoId = cg.id;
        order.deliveryDay = c.str("deliveryDay");
        order.dayTimeType = c.integer("dayTimeType", 0);
        order.punctuality = c.integer("punctuality", 0) == 1 && l.punctuality == 1 ? 1 : 0;
        order.createdAt = System.currentTimeMillis();
        db.orders.put(order.id, order);
        l.popularValue++;
        String detail = "/line/#/order/detail/" + order.id;
        String route = Cities.name(cg.departure) + "→" + Cities.name(cg.destination);
        db.message(l.ownerId, "2", "新订单", "您有一笔新订单：" + route + " " + cg.cargoName, Db.FRONT_PAGE + detail);
        db.message(u.id, "2", "下单成功", "您的货源已分派给专线：" + route + " " + cg.cargoName, Db.FRONT_PAGE + detail);
        return Api.map("orderId", String.valueOf(order.id), "orderDetailUrl", Db.FRONT_PAGE + detail, "payUrl", null);
    }
}
