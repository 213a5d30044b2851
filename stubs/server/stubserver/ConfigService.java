// Stand-in for the app's backend (which cannot be had): app config, dictionaries, cities, ads, update check, voice split.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the app asks at start and on its config refresh, answered from the backend's own tables and data. */
final class ConfigService {

    private final Db db;
    private final String baseUrl;

    ConfigService(Db db, String baseUrl) {
        this.db = db;
        this.baseUrl = baseUrl;
    }

    void routes(Routes r) {
        // InitService (lib_common.init): initConfig and queryAll
        r.addBoth("/init/config", c -> Api.map("ossDomain", baseUrl + OssService.BUCKET + "/",
                "frontPageUrl", Db.FRONT_PAGE, "cargoPriceFloor", 10, "cargoWeightLimit", 30, "cargoVolumeLimit", 10));
        // cargoType: the type names of the publish grid (code = position + 1); cargoName: goods names
        r.addBoth("/dictionary/queryAll", c -> Api.map("cargoType", Catalog.CARGO_TYPE_NAMES,
                "cargoName", Catalog.CARGO_NAMES, "cargoPackageType", Catalog.PACKAGE_TYPES,
                "remarkTags", Catalog.REMARK_TAGS));
        // incremental: the rows changed after the app's newest row; the table here is the baseline the app ships with
        r.addBoth("/city/getupdatecity", c -> {
            List<Object> changed = new ArrayList<>();
            for (Map<String, Object> city : db.cityChanges) {
                if ((Long) city.get("updateTime") > c.num("updateTime", 0)) {
                    changed.add(city);
                }
            }
            return Api.map("list", changed);
        });
        r.addLine("/cargo/recommend/city", c -> recommendedCity(c, true));
        r.add("/bluewhale-shipper/line/recommend/city", c -> recommendedCity(c, false));
        r.addBoth("/city/findByLocation", c -> {
            Cities.City city = Cities.nearest(c.dbl("lat", 0), c.dbl("lon", 0));
            if (city == null || (c.dbl("lat", 0) == 0 && c.dbl("lon", 0) == 0)) {
                throw new Api.Fail(Api.BAD_REQUEST, "无法定位城市");
            }
            return Api.map("cityId", String.valueOf(city.code), "cityName", city.name, "districtId", null, "districtName", null);
        });
        // no advertisement has been booked on a fresh backend
        r.addBoth("/horselamp/query", c -> Api.map("advertInfoDTOs", new ArrayList<Object>()));
        // the newest release the back office published (StubServer.publishRelease); none on a fresh backend
        r.addBoth("/version/checkupdate", c -> db.release != null ? db.release
                : Api.map("versionCode", 0, "update", 0, "published", 0, "force", 0));
        r.addBoth("/voice/split", c -> {
            List<Integer> found = Cities.citiesIn(c.str("voiceWords"));
            return Api.map("startCityCode", found.size() > 0 ? found.get(0) : -1,
                    "endCityCode", found.size() > 1 ? found.get(1) : -1);
        });
    }

    /** The user's latest line's departure city; else where most publishing cargo (line app) or lines (shipper app) start. */
    private Object recommendedCity(Api c, boolean lineApp) {
        Db.User u = c.userOrGuest(Api.NOT_LOGGED_IN);
        if (u != null) {
            Db.Line latest = null;
            for (Db.Line l : db.linesOf(u.id, false)) {
                latest = latest == null || l.createdAt >= latest.createdAt ? l : latest;
            }
            if (latest != null) {
                return Api.map("city", Cities.cityOf(latest.departure));
            }
        }
        Map<Integer, Integer> count = new HashMap<>();
        if (lineApp) {
            for (Db.Cargo cg : db.cargos.values()) {
                if (!cg.deleted && cg.status == 1) {
                    count.merge(Cities.cityOf(cg.departure), 1, Integer::sum);
                }
            }
        } else {
            for (Db.Line l : db.lines.values()) {
                if (!l.deleted && !l.draft) {
                    count.merge(Cities.cityOf(l.departure), 1, Integer::sum);
                }
            }
        }
        int best = 0;
        int bestN = 0;
        for (Map.Entry<Integer, Integer> e : count.entrySet()) {
            if (e.getValue() > bestN) {
                best = e.getKey();
                bestN = e.getValue();
            }
        }
        if (best == 0) {
            throw new Api.Fail(Api.LINE_ERROR, "暂无推荐城市");
        }
        return Api.map("city", best);
    }
}
