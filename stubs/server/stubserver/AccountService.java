// Stand-in for the app's backend (which cannot be had): login by SMS or voice code, tokens and "my info".
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Codes are issued into the phone's inbox (read by StubServer.lastCode); a code issued for a phone logs that phone in once. */
final class AccountService {

    private static final long CODE_VALID_MS = 10 * 60 * 1000L;
    private final SecureRandom random = new SecureRandom();
    private final Db db;

    AccountService(Db db) {
        this.db = db;
    }

    void routes(Routes r) {
        // the login screen's VerifyCodeHelper asks these three
        r.add("/logistics/user/getloginverifycode", c -> issue(c.str("telephone"), "sms"));
        r.add("/logistics/user/voiceverify", c -> issue(c.str("telephone"), "voice"));
        // no picture code is needed on this backend: an empty info (ObjResult reads the top-level
        // key "info") lets ImageVerifyCodeHolder go straight on to the SMS
        r.add("/logistics/user/imageverify", c -> {
            checkPhone(c.str("telephone"));
            c.extra.put("info", Api.map());
            return null;
        });
        r.addBoth("/uc/loginsmscaptcha", c -> issue(c.str("phone"), "sms"));
        r.addBoth("/uc/loginvoicecaptcha", c -> issue(c.str("phone"), "voice"));
        r.addBoth("/uc/smslogin", this::login);
        r.addBoth("/uc/logintokenvalid", c -> {
            c.user();
            return Api.map();
        });
        r.addBoth("/uc/myinfosimple", c -> simpleInfo(c.user()));
        // without a token the page is a guest's (MyInfoResponse.userType -1)
        r.addBoth("/uc/myinfoNative", c -> {
            Db.User u = c.userOrGuest(Api.NOT_LOGGED_IN);
            return u == null ? Api.map("userType", -1) : myInfo(u);
        });
        r.addBoth("/notificationPush/registerDevice", c -> {
            Db.User u = c.userOrGuest(Api.NOT_LOGGED_IN);
            String device = c.str("deviceId");
            if (device == null || device.isEmpty()) {
                throw new Api.Fail(Api.BAD_REQUEST, "设备号为空");
            }
            db.devices.put(device, Api.map("deviceId", device, "pushToken", c.str("pushToken"),
                    "userId", u == null ? 0 : u.id, "appType", c.integer("appType", 0)));
            return db.devices.size();
        });
    }

    private static String checkPhone(String phone) {
        if (phone == null || !phone.trim().matches("1\\d{10}")) {
            throw new Api.Fail(Api.BAD_REQUEST, "手机号码格式不正确");
        }
        return phone.trim();
    }

    private Object issue(String phone, String kind) {
        phone = checkPhone(phone);
        Db.Code code = new Db.Code();
        code.code = String.format("%06d", random.nextInt(1000000));
        code.kind = kind;
        code.issuedAt = System.currentTimeMillis();
        List<Db.Code> box = db.inbox.get(phone);
        if (box == null) {
            box = new ArrayList<>();
            db.inbox.put(phone, box);
        }
        box.add(code);
        return null;
    }

    private Object login(Api c) {
        String phone = checkPhone(c.str("phone"));
        String captcha = c.str("captcha");
        List<Db.Code> box = db.inbox.get(phone);
        Db.Code last = box == null || box.isEmpty() ? null : box.get(box.size() - 1);
        if (last == null || last.used || captcha == null || !last.code.equals(captcha.trim())
                || System.currentTimeMillis() - last.issuedAt > CODE_VALID_MS) {
            throw new Api.Fail(Api.BAD_CAPTCHA, "验证码错误或已失效");
        }
        Db.User u = db.usersByPhone.get(phone);
        if (u != null && !u.side.equals(c.side)) {
            throw new Api.Fail(Api.WRONG_CLIENT, "line".equals(u.side) ? "该手机号已注册为专线用户，请使用专线版登录" : "该手机号已注册为货主，请使用货主版登录");
        }
        last.used = true;
        if (u == null) {
            u = new Db.User();
            u.id = db.newId();
            u.phone = phone;
            u.side = c.side;
            u.createdAt = System.currentTimeMillis();
            db.usersByPhone.put(phone, u);
            db.usersById.put(u.id, u);
        }
        if (u.token != null) {
            db.usersByToken.remove(u.token);
            db.replacedTokens.add(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        db.usersByToken.put(u.token, u);
        Db.Verification personal = db.lastVerification(u.id, "personal");
        Map<String, Object> info = Api.map(
                "isNewUser", personal == null ? 1 : 0,
                "companyNickName", db.companyOf(u),
                "userId", String.valueOf(u.id),
                "userType", "line".equals(u.side) ? "1" : "0",
                "name", db.nameOf(u),
                "avatorUrl", personal == null ? null : personal.fields.get("avatarUrl"),
                "personAuditStatus", VerifyService.auditStatus(db, u),
                "phone", u.phone);
        u.firstLogin = false;
        return Api.map("token", u.token, "userInfo", info);
    }

    private Object simpleInfo(Db.User u) {
        Db.Verification p = db.lastVerification(u.id, "personal");
        int status = VerifyService.auditStatus(db, u);
        return Api.map("name", db.nameOf(u), "companyNickName", db.companyOf(u),
                "avatarUrl", p == null ? null : p.fields.get("avatarUrl"), "phone", u.phone,
                "auditStatus", String.valueOf(status),
                "auditDesc", status == 1 ? "未认证" : status == 2 ? "认证中" : status == 3 ? "已认证" : "认证失败",
                "auditRemark", p == null ? null : p.remark);
    }

    private Object myInfo(Db.User u) {
        Db.Verification p = db.lastVerification(u.id, "personal");
        Db.Verification co = db.lastVerification(u.id, "company");
        int orders = 0;
        int cargoCount = 0;
        for (Db.Order o : db.orders.values()) {
            if (o.lineOwnerId == u.id || o.shipperId == u.id) {
                orders++;
            }
        }
        for (Db.Cargo cg : db.cargos.values()) {
            if (!cg.deleted && cg.ownerId == u.id) {
                cargoCount++;
            }
        }
        return Api.map(
                "name", db.nameOf(u),
                "companyNickName", db.companyOf(u),
                "avatarUrl", p == null ? null : p.fields.get("avatarUrl"),
                "phone", u.phone,
                "userType", "line".equals(u.side) ? 1 : 0,
                "company", Api.map("companyName", db.companyOf(u),
                        "businessCardUrl", co == null ? null : co.fields.get("businessCardUrl"),
                        "businessLicenceUrl", co == null ? null : co.fields.get("businessLicenceUrl"),
                        "storeFrontUrl", co == null ? null : co.fields.get("storeFrontUrl")),
                "auditChildStatus", VerifyService.auditChildStatus(db, u),
                "auditChildRemark", VerifyService.auditChildRemark(db, u),
                "order", Api.map("unfinishOrderNum", String.valueOf(orders), "orderNum", orders, "cargoNum", cargoCount),
                "wallet", Api.map("walletAmount", (int) u.balance));
    }
}
