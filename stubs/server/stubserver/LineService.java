// Stand-in for the app's backend (which cannot be had): lines, drafts, branches, line search and push switches.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** A user's express lines: publish (extra destinations become drafts), edit, top, delete, and the public line search. */
final class LineService {

    private final Db db;

    LineService(Db db) {
        this.db = db;
    }

    void routes(Routes r) {
        r.addLine("/line/checkQualification", c -> Api.map("hasQualification", db.personalPassed(c.user()) ? 1L : 0L));
        r.addLine("/line/getAllLineTagList", c -> Api.map("tagList", Catalog.tagList()));
        r.addLine("/line/addLine", this::add);
        r.addLine("/line/updateLine", this::update);
        r.addLine("/line/deleteLine", c -> {
            Db.Line l = db.ownLine(c.user(), c.num("lineId", 0));
            l.deleted = true;
            return null;
        });
        r.addLine("/line/toppingLine", this::top);
        r.addLine("/line/updatePromotionPrice", this::promotion);
        r.addLine("/line/getMyLineDetail", c -> detail(c.user(), c.num("lineId", 0)));
        r.addLine("/line/getMyLineList", c -> myLines(c, false));
        r.addBoth("/line/getMyDraftLineList", c -> myLines(c, true));
        r.addLine("/line/existSameLine", c -> Api.map("isExist",
                sameLine(c.user(), c.integer("departure", 0), c.integer("destination", 0), 0) != null ? 1 : 0));
        r.addLine("/line/filterExistLine", this::filterExist);
        r.addLine("/line/getQueryLineDetail", c -> lineDetails(c, false));
        r.addLine("/line/viewLineDetail", c -> lineDetails(c, true));
        r.addLine("/line/searchLineList", c -> search(c, false));
        r.addLine("/line/searchRecommendLineList", c -> search(c, true));
        r.addLine("/line/changeLinePushSwitch", c -> {
            db.ownLine(c.user(), c.num("lineId", 0)).pushSwitch = c.integer("pushSwitch", 1) == 0 ? 0 : 1;
            return null;
        });
        r.addLine("/line/changeUserPushSwitch", c -> {
            c.user().pushSwitch = c.integer("pushSwitch", 1) == 0 ? 0 : 1;
            return null;
        });
        r.addLine("/line/getUserPushSwitch", c -> Api.map("pushSwitch", c.user().pushSwitch));
        r.addLine("/branch/getMyBranchList", this::branches);
        r.addLine("/branch/addBranch", c -> branchOut(saveBranch(c, new Db.Branch())));
        r.addLine("/branch/updateBranch", c -> branchOut(saveBranch(c, ownBranch(c.user(), c.num("id", 0)))));
        r.addLine("/branch/deleteBranch", c -> {
            Db.Branch b = ownBranch(c.user(), c.num("id", 0));
            db.branches.remove(b.id);
            for (Db.Line l : db.lines.values()) {
                l.departureBranches.remove(Integer.valueOf((int) b.id));
                l.destinationBranches.remove(Integer.valueOf((int) b.id));
            }
            return null;
        });
        r.addLine("/branch/getBranchDetail", c -> branchOut(ownBranch(c.user(), c.num("id", 0))));
    }

    // ---- publish and edit ----

    private Object add(Api c) {
        Db.User u = c.user();
        int dep = c.integer("departure", 0);
        int dest = c.integer("destination", 0);
        if (dep == 0 || dest == 0) {
            throw new Api.Fail(Api.LINE_ERROR, "请选择出发地和目的地");
        }
        if (dep == dest) {
            throw new Api.Fail(Api.LINE_ERROR, "出发地与目的地不能相同");
        }
        if (sameLine(u, dep, dest, 0) != null) {
            throw new Api.Fail(Api.LINE_ERROR, "该线路已存在，请勿重复发布");
        }
        Db.Line l = new Db.Line();
        l.id = db.newId();
        l.ownerId = u.id;
        l.departure = dep;
        l.destination = dest;
        l.createdAt = l.refreshTime = l.seenCargoUntil = System.currentTimeMillis();
        fill(c, u, l);
        if (!hasPrice(l.heavyPrice) && !hasPrice(l.lightPrice)) {
            throw new Api.Fail(Api.LINE_ERROR, "请填写重货价或泡货价");
        }
        db.lines.put(l.id, l);
        // the other destinations picked with it become drafts the user completes later
        for (Integer other : c.ints("draftDestinationList")) {
            if (other == null || other == dep || other == dest || sameLine(u, dep, other, 0) != null) {
                continue;
            }
            Db.Line d = new Db.Line();
            d.id = db.newId();
            d.ownerId = u.id;
            d.draft = true;
            d.departure = dep;
            d.destination = other;
            d.createdAt = d.refreshTime = d.seenCargoUntil = l.createdAt;
            d.transit = new ArrayList<>(l.transit);
            d.tags = new ArrayList<>(l.tags);
            d.remark = l.remark;
            d.departureBranches = new ArrayList<>(l.departureBranches);
            db.lines.put(d.id, d);
        }
        return Api.map("lineId", String.valueOf(l.id), "jumpUrl", "/line/#/line/my/detail/" + l.id);
    }

    private Object update(Api c) {
        Db.User u = c.user();
        Db.Line l = db.ownLine(u, c.num("lineId", 0));
        fill(c, u, l);
        if (!hasPrice(l.heavyPrice) && !hasPrice(l.lightPrice)) {
            throw new Api.Fail(Api.LINE_ERROR, "请填写重货价或泡货价");
        }
        if (l.draft && sameLine(u, l.departure, l.destination, l.id) != null) {
            throw new Api.Fail(Api.LINE_ERROR, "该线路已存在，请勿重复发布");
        }
        l.draft = false; // an edited draft is published
        l.refreshTime = System.currentTimeMillis();
        return null;
    }

    /** Copies the line fields a publish or edit request carries (those it leaves out stay as they are on an edit). */
    private void fill(Api c, Db.User u, Db.Line l) {
        if (c.has("transitCityList")) {
            List<Integer> transit = c.ints("transitCityList");
            for (Integer t : transit) {
                if (t == l.departure || t == l.destination) {
                    throw new Api.Fail(Api.LINE_ERROR, "中转城市不能与出发地或目的地相同");
                }
            }
            l.transit = transit;
        }
        if (c.has("tagList")) {
            for (String t : c.strs("tagList")) {
                if (!Catalog.isTag(t)) {
                    throw new Api.Fail(Api.LINE_ERROR, "标签不存在：" + t);
                }
            }
            l.tags = c.strs("tagList");
        }
        if (c.has("departureBranchList")) {
            l.departureBranches = ownBranchIds(u, c.ints("departureBranchList"));
        }
        if (c.has("destinationBranchList")) {
            l.destinationBranches = ownBranchIds(u, c.ints("destinationBranchList"));
        }
        l.punctuality = c.integer("punctuality", l.punctuality) == 1 && db.personalPassed(u) ? 1 : 0;
        l.departureTime = c.has("departureTime") ? c.str("departureTime") : l.departureTime;
        l.transportDuration = c.has("transportDuration") ? c.str("transportDuration") : l.transportDuration;
        l.heavyPrice = c.has("heavyPrice") ? price(c.str("heavyPrice")) : l.heavyPrice;
        l.lightPrice = c.has("lightPrice") ? price(c.str("lightPrice")) : l.lightPrice;
        l.heavyPromotionPrice = price(c.str("heavyPromotionPrice"));
        l.lightPromotionPrice = price(c.str("lightPromotionPrice"));
        l.remark = c.has("remark") ? c.str("remark") : l.remark;
    }

    private List<Integer> ownBranchIds(Db.User u, List<Integer> ids) {
        for (Integer id : ids) {
            ownBranch(u, id);
        }
        return ids;
    }

    /** Prices travel in fen as whole-number strings. */
    private static String price(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            long v = (long) Double.parseDouble(s.trim());
            if (v < 0) {
                throw new Api.Fail(Api.LINE_ERROR, "价格不能为负");
            }
            return String.valueOf(v);
        } catch (NumberFormatException e) {
            throw new Api.Fail(Api.LINE_ERROR, "价格格式不正确");
        }
    }

    private static boolean hasPrice(String p) {
        return p != null && Long.parseLong(p) > 0;
    }

    private Db.Line sameLine(Db.User u, int dep, int dest, long exceptId) {
        for (Db.Line l : db.lines.values()) {
            if (!l.deleted && l.ownerId == u.id && l.id != exceptId && l.departure == dep && l.destination == dest) {
                return l;
            }
        }
        return null;
    }

    private Object filterExist(Api c) {
        Db.User u = c.user();
        int dep = c.integer("departure", 0);
        List<Integer> valid = new ArrayList<>();
        for (Integer d : c.ints("destinationList")) {
            if (d != dep && !valid.contains(d) && sameLine(u, dep, d, 0) == null) {
                valid.add(d);
            }
        }
        return Api.map("validList", valid);
    }

    private Object top(Api c) {
        Db.User u = c.user();
        Db.Line l = db.ownLine(u, c.num("lineId", 0));
        List<Db.Line> mine = db.linesOf(u.id, false);
        mine.sort(MY_ORDER);
        if (!mine.isEmpty() && mine.get(0) == l && l.topTime > 0) {
            throw new Api.Fail(Api.TOP_ERROR, "该线路已在最前面");
        }
        l.topTime = l.refreshTime = System.currentTimeMillis();
        return null;
    }

    private Object promotion(Api c) {
        Db.Line l = db.ownLine(c.user(), c.num("lineId", 0));
        l.heavyPromotionPrice = price(c.str("heavyPromotionPrice"));
        l.lightPromotionPrice = price(c.str("lightPromotionPrice"));
        l.lackWeight = c.str("lackWeight");
        l.lackVolume = c.str("lackVolume");
        l.refreshTime = System.currentTimeMillis();
        return null;
    }

    // ---- reading lines ----

    /** Topped lines first (latest top first), then the newest. */
    static final Comparator<Db.Line> MY_ORDER = (a, b) -> a.topTime != b.topTime
            ? Long.compare(b.topTime, a.topTime) : Long.compare(b.createdAt, a.createdAt);

    private Object myLines(Api c, boolean drafts) {
        Db.User u = c.user();
        List<Db.Line> mine = db.linesOf(u.id, drafts);
        mine.sort(MY_ORDER);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Db.Line l : mine) {
            rows.add(myLine(l));
        }
        Map<String, Object> page = Api.page(rows, c.pageNo(), c.pageSize(20), "dataList");
        page.put("extension", Api.map("draftLineCount", db.linesOf(u.id, true).size()));
        return page;
    }

    private Map<String, Object> myLine(Db.Line l) {
        Map<String, Object> m = baseLine(l);
        m.put("id", String.valueOf(l.id));
        m.put("lackWeight", l.lackWeight);
        m.put("lackVolume", l.lackVolume);
        List<Db.Cargo> cargos = CargoService.cargosFor(db, l);
        int fresh = 0;
        List<Map<String, Object>> sub = new ArrayList<>();
        for (Db.Cargo cg : cargos) {
            if (cg.refreshTime > l.seenCargoUntil) {
                fresh++;
            }
            if (sub.size() < 2) {
                sub.add(Api.map("cargoName", cg.cargoName, "freight", cg.freight,
                        "weightAndVolume", CargoService.num(cg.weight) + "吨/" + CargoService.num(cg.volume) + "方"));
            }
        }
        m.put("recommendCargoNumber", fresh);
        m.put("totalCargoNumber", cargos.size());
        m.put("subscribeCargoList", sub);
        m.put("showTransportTime", transportText(l));
        m.put("refreshTime", ago(l.refreshTime));
        m.put("popularValue", l.popularValue);
        m.put("transitCityList", l.transit);
        m.put("showTagList", chips(l.tags));
        m.put("tagList", l.tags);
        m.put("pushSwitch", l.pushSwitch);
        return m;
    }

    /** The BaseLine fields: route codes, prices (fen), punctuality. */
    static Map<String, Object> baseLine(Db.Line l) {
        return Api.map("departure", l.departure, "destination", l.destination, "heavyPrice", l.heavyPrice,
                "lightPrice", l.lightPrice, "heavyPromotionPrice", l.heavyPromotionPrice,
                "lightPromotionPrice", l.lightPromotionPrice, "punctuality", l.punctuality);
    }

    private Object detail(Db.User u, long lineId) {
        Db.Line l = db.ownLine(u, lineId);
        // opening the line shows its cargo, so none of it is new any more
        l.seenCargoUntil = System.currentTimeMillis();
        Map<String, Object> info = baseLine(l);
        info.put("id", String.valueOf(l.id));
        info.put("departureTime", l.departureTime);
        info.put("showDepartureTime", l.departureTime);
        info.put("transportDuration", l.transportDuration);
        info.put("showTransportDuration", transportText(l));
        info.put("lackVolume", l.lackVolume);
        info.put("lackWeight", l.lackWeight);
        info.put("popularValue", l.popularValue);
        info.put("refreshTime", ago(l.refreshTime));
        info.put("remark", l.remark);
        info.put("tagList", l.tags);
        info.put("transitCityList", l.transit);
        List<Map<String, Object>> rec = new ArrayList<>();
        for (Db.Cargo cg : CargoService.cargosFor(db, l)) {
            Db.User owner = db.usersById.get(cg.ownerId);
            rec.add(Api.map("cargoId", String.valueOf(cg.id), "cargoName", cg.cargoName,
                    "cargoDeparture", cg.departure, "cargoDestination", cg.destination,
                    "cargoTypeDesc", Catalog.cargoTypeName(cg.cargoType), "freight", String.valueOf(cg.freight),
                    "phone", owner.phone, "refreshTime", ago(cg.refreshTime), "shipperName", db.nameOf(owner),
                    "audit", db.personalPassed(owner) ? "1" : "0", "volume", CargoService.num(cg.volume),
                    "weight", CargoService.num(cg.weight), "sendNumber", String.valueOf(CargoService.sent(db, owner))));
        }
        return Api.map("lineInfo", info, "departureBranchList", branchList(l.departureBranches),
                "destinationBranchList", branchList(l.destinationBranches), "recommendCargoList", rec);
    }

    /** ExpressListInfo of one line (when lineId is given; viewing records a browse) or of the caller's own lines. */
    private Object lineDetails(Api c, boolean view) {
        List<Db.Line> shown = new ArrayList<>();
        if (c.has("lineId")) {
            Db.User viewer = c.userOrGuest(Api.NOT_LOGGED_IN);
            Db.Line l = db.lines.get(c.num("lineId", 0));
            if (l == null || l.deleted || l.draft) {
                throw new Api.Fail(Api.LINE_ERROR, "线路不存在");
            }
            if (view && viewer != null && viewer.id != l.ownerId) {
                db.history(viewer.id, "line", "browse", l.id, c.integer("destination", l.destination));
                l.popularValue++;
            }
            shown.add(l);
        } else {
            shown = db.linesOf(c.user().id, false);
            shown.sort(MY_ORDER);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Db.Line l : shown) {
            rows.add(Api.map("id", String.valueOf(l.id), "departure", l.departure, "destination", l.destination,
                    "heavyShowPrice", l.heavyPromotionPrice != null ? l.heavyPromotionPrice : l.heavyPrice,
                    "lightShowPrice", l.lightPromotionPrice != null ? l.lightPromotionPrice : l.lightPrice,
                    "isHeavyPromotion", l.heavyPromotionPrice != null ? 1 : 0,
                    "isLightPromotion", l.lightPromotionPrice != null ? 1 : 0,
                    "popularValue", l.popularValue, "punctuality", String.valueOf(l.punctuality),
                    "refreshTime", l.refreshTime, "showDepartureTime", 0,
                    "showTransportDuration", l.transportDuration == null ? new String[0] : new String[]{l.transportDuration},
                    "tagList", l.tags, "transitCityList", l.transit));
        }
        return Api.page(rows, c.pageNo(), c.pageSize(20), "dataList");
    }

    // ---- the public line search ----

    private Object search(Api c, boolean nearby) {
        Db.User viewer = c.userOrGuest(Api.LINE_SEARCH_RELOGIN);
        int dep = c.integer("departure", 0);
        int dest = c.integer("destination", 0);
        if (dep == 0) {
            throw new Api.Fail(Api.LINE_ERROR, "请选择出发地");
        }
        final double lat = c.dbl("latitude", 0);
        final double lon = c.dbl("longitude", 0);
        List<Db.Line> found = new ArrayList<>();
        for (Db.Line l : db.lines.values()) {
            if (l.deleted || l.draft) {
                continue;
            }
            boolean depOk = nearby
                    ? Cities.provinceOf(l.departure) == Cities.provinceOf(dep) && !Cities.overlaps(dep, l.departure)
                    : Cities.overlaps(dep, l.departure);
            if (depOk && goesTo(l, dest)) {
                found.add(l);
            }
        }
        final int orderBy = c.integer("orderBy", 1);
        Comparator<Db.Line> byDefault = (a, b) -> a.topTime != b.topTime ? Long.compare(b.topTime, a.topTime)
                : Long.compare(b.refreshTime, a.refreshTime);
        Comparator<Db.Line> order;
        switch (orderBy) {
            case 2:
                order = Comparator.comparingInt((Db.Line l) -> l.transit.isEmpty() ? 0 : 1).thenComparing(byDefault);
                break;
            case 3:
                order = Comparator.comparingLong((Db.Line l) -> shownPrice(l.heavyPromotionPrice, l.heavyPrice)).thenComparing(byDefault);
                break;
            case 4:
                order = Comparator.comparingLong((Db.Line l) -> shownPrice(l.lightPromotionPrice, l.lightPrice)).thenComparing(byDefault);
                break;
            case 5:
                order = Comparator.comparingDouble((Db.Line l) -> distance(l, lat, lon)).thenComparing(byDefault);
                break;
            case 6:
                order = Comparator.comparingInt((Db.Line l) -> -l.popularValue).thenComparing(byDefault);
                break;
            default:
                order = byDefault;
        }
        found.sort(order);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Db.Line l : found) {
            Db.User owner = db.usersById.get(l.ownerId);
            Map<String, Object> m = baseLine(l);
            double km = distance(l, lat, lon);
            m.put("type", 0);
            m.put("id", String.valueOf(l.id));
            m.put("arrivalType", l.transit.isEmpty() ? 1 : 2);
            m.put("avatarUrl", avatar(owner));
            m.put("companyName", db.companyOf(owner));
            m.put("userName", db.nameOf(owner));
            m.put("phone", owner.phone);
            m.put("isCompanyAudit", db.companyPassed(owner) ? 1 : 0);
            m.put("distance", km == Double.MAX_VALUE ? null : String.format("%.1fkm", km));
            m.put("popularValue", l.popularValue);
            m.put("punctualityScript", l.punctuality == 1 ? "准时发车，延误必赔" : null);
            m.put("refreshTime", ago(l.refreshTime));
            m.put("showTransportTime", transportText(l));
            m.put("tagList", l.tags.toArray(new String[0]));
            m.put("showTagList", chips(l.tags));
            rows.add(m);
        }
        Map<String, Object> page = Api.page(rows, c.pageNo(), c.pageSize(20), "dataList");
        page.put("extension", Api.map());
        return page;
    }

    /** A line serves a destination it ends in or passes through (0 = anywhere). */
    static boolean goesTo(Db.Line l, int dest) {
        if (dest == 0 || Cities.overlaps(dest, l.destination)) {
            return true;
        }
        for (Integer t : l.transit) {
            if (Cities.overlaps(dest, t)) {
                return true;
            }
        }
        return false;
    }

    private static long shownPrice(String promo, String price) {
        String p = promo != null ? promo : price;
        return p == null || Long.parseLong(p) <= 0 ? Long.MAX_VALUE : Long.parseLong(p);
    }

    /** km from the searcher to the line's first departure branch with coordinates, else to its departure city. */
    private double distance(Db.Line l, double lat, double lon) {
        if (lat == 0 && lon == 0) {
            return Double.MAX_VALUE;
        }
        for (Integer id : l.departureBranches) {
            Db.Branch b = db.branches.get((long) id);
            if (b != null && b.latitude != null && b.longitude != null) {
                try {
                    return Cities.distanceKm(lat, lon, Double.parseDouble(b.latitude), Double.parseDouble(b.longitude));
                } catch (NumberFormatException ignored) {
                    // fall through to the city centre
                }
            }
        }
        Cities.City city = Cities.ALL.get(Cities.cityOf(l.departure));
        if (city == null) {
            city = Cities.ALL.get(Cities.provinceOf(l.departure));
        }
        return city == null ? Double.MAX_VALUE : Cities.distanceKm(lat, lon, city.lat, city.lon);
    }

    String avatar(Db.User u) {
        Db.Verification v = db.lastVerification(u.id, "personal");
        return v == null ? null : v.fields.get("avatarUrl");
    }

    static String transportText(Db.Line l) {
        return l.transportDuration == null || l.transportDuration.isEmpty() ? null : l.transportDuration + "小时";
    }

    /** Label chips as TagUtil.buildLabelIcons reads them: "text|x|#fg|#bg". */
    static List<String> chips(List<String> tags) {
        List<String> out = new ArrayList<>();
        for (String t : tags) {
            out.add(t + "|x|#418DF9|#E8F1FE");
        }
        return out;
    }

    static String ago(long time) {
        long s = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        return s < 60 ? "刚刚" : s < 3600 ? s / 60 + "分钟前" : s < 86400 ? s / 3600 + "小时前" : s / 86400 + "天前";
    }

    // ---- branches ----

    private Db.Branch ownBranch(Db.User u, long id) {
        Db.Branch b = db.branches.get(id);
        if (b == null || b.ownerId != u.id) {
            throw new Api.Fail(Api.LINE_ERROR, "网点不存在");
        }
        return b;
    }

    private Db.Branch saveBranch(Api c, Db.Branch b) {
        Db.User u = c.user();
        if (b.id == 0) {
            b.id = db.newId();
            b.ownerId = u.id;
        }
        b.name = c.has("name") ? c.str("name") : b.name;
        if (b.name == null || b.name.trim().isEmpty()) {
            throw new Api.Fail(Api.LINE_ERROR, "请填写网点名称");
        }
        b.city = c.integer("city", b.city);
        b.address = c.has("address") ? c.str("address") : b.address;
        b.district = c.has("district") ? c.str("district") : b.district;
        b.latitude = c.has("latitude") ? c.str("latitude") : b.latitude;
        b.longitude = c.has("longitude") ? c.str("longitude") : b.longitude;
        if (c.has("contactInfo")) {
            b.contacts = new ArrayList<>();
            for (JsonElement e : c.array("contactInfo")) {
                JsonObject o = e.getAsJsonObject();
                b.contacts.add(Api.contact(o.has("name") ? o.get("name").getAsString() : null,
                        o.has("phone") ? o.get("phone").getAsString() : null));
            }
        }
        db.branches.put(b.id, b);
        return b;
    }

    private Object branches(Api c) {
        Db.User u = c.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Db.Branch b : db.branches.values()) {
            if (b.ownerId == u.id) {
                rows.add(branchOut(b));
            }
        }
        return Api.page(rows, c.pageNo(), c.pageSize(20), "dataList");
    }

    private List<Map<String, Object>> branchList(List<Integer> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Integer id : ids) {
            Db.Branch b = db.branches.get((long) id);
            if (b != null) {
                out.add(branchOut(b));
            }
        }
        return out;
    }

    private static Map<String, Object> branchOut(Db.Branch b) {
        return Api.map("id", String.valueOf(b.id), "userId", String.valueOf(b.ownerId), "name", b.name,
                "address", b.address, "district", b.district, "latitude", b.latitude, "longitude", b.longitude,
                "city", b.city, "contactInfo", b.contacts);
    }
}
