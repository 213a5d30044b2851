// Stand-in for the app's backend (which cannot be had): the user centre's delivery address.
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One delivery address per user (/ymm-userCenter-app/userCenter/...): saveUserAddress keeps it,
 * getUserAddress answers it as top-level fields (UserDeliveryAddressInfo reads them beside code/msg).
 */
final class UserCenterService {

    private static final String BASE = "/ymm-userCenter-app/userCenter";
    private final Db db;
    private final Map<Long, Map<String, Object>> addresses = new HashMap<>();

    UserCenterService(Db db) {
        this.db = db;
    }

    void routes(Routes r) {
        r.add(BASE + "/saveUserAddress", this::save);
        r.add(BASE + "/getUserAddress", c -> {
            Map<String, Object> a = addresses.get(own(c));
            if (a != null) {
                c.extra.putAll(a);
            }
            return null;
        });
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
