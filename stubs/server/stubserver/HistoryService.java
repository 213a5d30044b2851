// Stand-in for the app's backend (which cannot be had): call and browse histories of lines and cargo.
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A call is recorded when the app reports it (JsIntentService); browses when a detail is read. Newest first, one row per target. */
final class HistoryService {

    private final Db db;

    HistoryService(Db db) {
        this.db = db;
    }

    void routes(Routes r) {
        r.addBoth("/line/callLine", c -> {
            Db.User u = c.user();
            Db.Line l = db.lines.get(c.num("lineId", 0));
            if (l == null || l.deleted || l.draft) {
                throw new Api.Fail(Api.LINE_ERROR, "线路已下架");
            }
            db.history(u.id, "line", "call", l.id, c.integer("destination", l.destination));
            l.popularValue++;
            return null;
        });
        r.addBoth("/line/queryCallHistory", c -> lines(c, "call"));
        r.addBoth("/line/queryBrowseHistory", c -> lines(c, "browse"));
        r.addLine("/cargo/queryCallHistory", c -> cargos(c, "call"));
        r.addLine("/cargo/queryBrowseHistory", c -> cargos(c, "browse"));
    }

    private List<Db.History> latest(long userId, String what, String kind) {
        List<Db.History> out = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        for (int i = db.histories.size() - 1; i >= 0; i--) {
            Db.History h = db.histories.get(i);
            if (h.userId == userId && h.what.equals(what) && h.kind.equals(kind) && seen.add(h.targetId)) {
                out.add(h);
            }
        }
        return out;
    }

    private Object lines(Api c, String kind) {
        Db.User u = c.user();
        double lat = c.dbl("latitude", 0);
        double lon = c.dbl("longitude", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Db.History h : latest(u.id, "line", kind)) {
            Db.Line l = db.lines.get(h.targetId);
            Db.User owner = db.usersById.get(l.ownerId);
            Map<String, Object> m = LineService.baseLine(l);
            Cities.City city = Cities.ALL.get(Cities.cityOf(l.departure));
            m.put("id", String.valueOf(l.id));
            m.put("destination", h.destination != 0 ? h.destination : l.destination);
            m.put("userName", db.nameOf(owner));
            Db.Verification p = db.lastVerification(owner.id, "personal");
            m.put("avatarUrl", p == null ? null : p.fields.get("avatarUrl"));
            m.put("companyName", db.companyOf(owner));
            m.put("status", l.deleted || l.draft ? 0 : 1);
            m.put("isCompanyAudit", db.companyPassed(owner) ? 1 : 0);
            m.put("refreshTime", LineService.ago(h.time));
            m.put("distance", city == null || (lat == 0 && lon == 0) ? null
                    : String.format("%.1fkm", Cities.distanceKm(lat, lon, city.lat, city.lon)));
            m.put("arrivalType", l.transit.isEmpty() ? 1 : 2);
            m.put("phone", owner.phone);
            m.put("showTransportTime", LineService.transportText(l));
            rows.add(m);
        }
        return Api.page(rows, c.pageNo(), c.pageSize(20), "dataList");
    }

    private Object cargos(Api c, String kind) {
        Db.User u = c.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Db.History h : latest(u.id, "cargo", kind)) {
            Db.Cargo cg = db.cargos.get(h.targetId);
            Db.User owner = db.usersById.get(cg.ownerId);
            Map<String, Object> cargo = CargoService.cargoInfo(cg);
            cargo.put("cargoId", cg.id);
            cargo.put("userId", cg.ownerId);
            cargo.put("status", cg.deleted || cg.status != 1 ? 0 : 1);
            cargo.put("timeInterval", LineService.ago(h.time));
            Db.Verification p = db.lastVerification(owner.id, "personal");
            int sent = CargoService.sent(db, owner);
            Map<String, Object> shipper = Api.map("avatorUrl", p == null ? null : p.fields.get("avatarUrl"),
                    "shipperName", db.nameOf(owner), "telephone", owner.phone,
                    "audit", db.personalPassed(owner) ? 1 : 0, "sendNumber", sent, "sendNumberDesc", "发货" + sent + "次");
            rows.add(Api.map("cargo", cargo, "shipper", shipper));
        }
        return Api.page(rows, c.pageNo(), c.pageSize(20), "list");
    }
}
