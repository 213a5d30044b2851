// Stand-in for the app's backend (which cannot be had): identity and company verification and their review.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Submissions wait for a reviewer (StubServer.decideVerification); pictures must be objects uploaded to this backend.
 * The ID card check reads the card's printed text as the system properties stub.idcard.* give it (the card the
 * stand-in camera's picture shows): name, gender (男/女), race, address, number on the front; authority, validity
 * on the back.
 */
final class VerifyService {

    private static final String[] PERSONAL = {"name", "idNo", "ethnicGroup", "address", "gender", "companyNickName",
            "avatarUrl", "idCardFrontUrl", "idCardBackUrl"};
    private static final String[] COMPANY = {"storeFrontUrl", "businessLicenceUrl", "businessCardUrl"};
    private static final String[] PICTURES = {"avatarUrl", "idCardFrontUrl", "idCardBackUrl", "storeFrontUrl",
            "businessLicenceUrl", "businessCardUrl"};
    private final Db db;
    private final OssService oss;

    VerifyService(Db db, OssService oss) {
        this.db = db;
        this.oss = oss;
    }

    void routes(Routes r) {
        r.addBoth("/uc/audit/user/profile/upload", this::submitPersonal);
        r.addBoth("/uc/audit/usercompany/profile/upload", this::submitCompany);
        r.addBoth("/uc/audit/user/lastcase", c -> lastCase(c.user(), "personal"));
        r.addBoth("/uc/audit/user/idcard/check", this::checkIdCard);
        r.addBoth("/uc/audit/usercompany/lastcase", c -> lastCase(c.user(), "company"));
    }

    private Object submitPersonal(Api c) {
        Db.User u = c.user();
        if (db.personalPassed(u)) {
            throw new Api.Fail(Api.BAD_REQUEST, "您已通过实名认证");
        }
        String name = c.str("name");
        String idNo = c.str("idNo");
        if (name == null || name.trim().isEmpty()) {
            throw new Api.Fail(Api.BAD_REQUEST, "请填写真实姓名");
        }
        if (idNo == null || !idNo.trim().matches("\\d{17}[\\dXx]|\\d{15}")) {
            throw new Api.Fail(Api.BAD_REQUEST, "身份证号码格式不正确");
        }
        for (Db.Verification v : db.verifications) {
            if (v.userId != u.id && v.kind.equals("personal") && !v.status.equals("rejected")
                    && idNo.trim().equalsIgnoreCase(v.fields.get("idNo"))) {
                throw new Api.Fail(Api.IDCARD_REGISTERED, "该身份证号已被其他账号认证");
            }
        }
        requireUploaded(c.str("avatarUrl"), "头像", true);
        requireUploaded(c.str("idCardFrontUrl"), "身份证正面照", false);
        requireUploaded(c.str("idCardBackUrl"), "身份证反面照", false);
        save(u, "personal", c, PERSONAL);
        if (db.faceMismatch.contains(u.phone)) {
            // kept for the reviewer, as any submission
            throw new Api.Fail(Api.AVATAR_MISMATCH, "头像与身份证照片不一致");
        }
        return null;
    }

    /** picType 102 front, 103 back; picUrl an object uploaded here. Answers what the card says. */
    private Object checkIdCard(Api c) {
        c.user();
        String type = c.str("picType");
        if (!"102".equals(type) && !"103".equals(type)) {
            throw new Api.Fail(Api.BAD_REQUEST, "图片类型错误");
        }
        String ref = c.str("picUrl");
        String key = ref == null ? null : OssService.keyOf(db, ref.trim());
        if (key == null) {
            throw new Api.Fail(Api.BAD_REQUEST, "身份证照片未上传成功，请重新上传");
        }
        try {
            if (ImageIO.read(new ByteArrayInputStream(db.objects.get(key))) == null) {
                throw new Api.Fail(Api.BAD_REQUEST, "无法识别的图片");
            }
        } catch (IOException e) {
            throw new Api.Fail(Api.BAD_REQUEST, "无法识别的图片");
        }
        Map<String, Object> card = "102".equals(type)
                ? Api.map("name", printed("name"), "gender", printed("gender"), "race", printed("race"),
                "address", printed("address"), "idCardNumber", printed("number"))
                : Api.map("issueAuthority", printed("authority"), "validDate", printed("validity"));
        card.values().removeIf(v -> v == null);
        if (card.isEmpty()) {
            throw new Api.Fail(Api.BAD_REQUEST, "未能识别身份证信息，请手动填写");
        }
        return card;
    }

    private static String printed(String field) {
        String v = System.getProperty("stub.idcard." + field);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private Object submitCompany(Api c) {
        Db.User u = c.user();
        if (db.companyPassed(u)) {
            throw new Api.Fail(Api.BAD_REQUEST, "您已通过企业认证");
        }
        if (db.lastVerification(u.id, "personal") == null) {
            throw new Api.Fail(Api.BAD_REQUEST, "请先完成实名认证");
        }
        requireUploaded(c.str("businessLicenceUrl"), "营业执照", true);
        requireUploaded(c.str("storeFrontUrl"), "门头照片", "line".equals(u.side));
        requireUploaded(c.str("businessCardUrl"), "公司名片", false);
        save(u, "company", c, COMPANY);
        return null;
    }

    /** A pending submission is replaced; after a rejection a new one starts. */
    private void save(Db.User u, String kind, Api c, String[] keys) {
        Db.Verification v = db.lastVerification(u.id, kind);
        if (v == null || !v.status.equals("pending")) {
            v = new Db.Verification();
            v.id = db.newId();
            v.userId = u.id;
            v.kind = kind;
            db.verifications.add(v);
        }
        for (String k : keys) {
            String val = c.str(k);
            v.fields.put(k, val == null ? null : val.trim());
        }
        v.time = System.currentTimeMillis();
    }

    /** The picture check: a picture is the key of an object uploaded here (the URL of one is accepted too). */
    private void requireUploaded(String ref, String what, boolean required) {
        if (ref == null || ref.trim().isEmpty()) {
            if (required) {
                throw new Api.Fail(Api.BAD_REQUEST, "请上传" + what);
            }
            return;
        }
        if (OssService.keyOf(db, ref.trim()) == null) {
            throw new Api.Fail(Api.BAD_REQUEST, what + "未上传成功，请重新上传");
        }
    }

    private Object lastCase(Db.User u, String kind) {
        Db.Verification v = db.lastVerification(u.id, kind);
        if (v == null) {
            return null;
        }
        Map<String, Object> m = Api.map();
        m.putAll(v.fields);
        for (String k : PICTURES) {
            if (m.get(k) != null) {
                // pictures as addresses the app shows and may send back as they are
                m.put(k, oss.url((String) m.get(k)));
            }
        }
        m.put("status", v.status);
        m.put("remark", v.remark);
        return m;
    }

    /** The reviewer's decision on the oldest waiting submission of a phone (personal before company). */
    static boolean decide(Db db, String phone, boolean pass, String remark) {
        Db.User u = db.usersByPhone.get(phone);
        if (u == null) {
            return false;
        }
        for (String kind : new String[]{"personal", "company"}) {
            for (Db.Verification v : db.verifications) {
                if (v.userId == u.id && v.kind.equals(kind) && v.status.equals("pending")) {
                    v.status = pass ? "passed" : "rejected";
                    v.remark = remark;
                    String what = kind.equals("personal") ? "实名认证" : "企业认证";
                    db.message(u.id, "1", what + (pass ? "已通过" : "未通过"),
                            pass ? "您提交的" + what + "资料已审核通过" : "您提交的" + what + "资料未通过审核：" + (remark == null ? "" : remark),
                            null);
                    return true;
                }
            }
        }
        return false;
    }

    /** 1 not verified, 2 in review, 3 passed, 4 rejected (MyInfoSimpleResponse.auditStatus, UserInfo.personAuditStatus). */
    static int auditStatus(Db db, Db.User u) {
        if (db.personalPassed(u)) {
            return 3;
        }
        Db.Verification v = db.lastVerification(u.id, "personal");
        return v == null ? 1 : v.status.equals("pending") ? 2 : 4;
    }

    /** MyInfoResponse.auditChildStatus: 1/2/4 as personal; once passed 3 no company, 5 company in review, 6 passed, 7 rejected. */
    static int auditChildStatus(Db db, Db.User u) {
        int personal = auditStatus(db, u);
        if (personal != 3) {
            return personal == 1 ? 1 : personal == 2 ? 2 : 4;
        }
        Db.Verification co = db.lastVerification(u.id, "company");
        return co == null ? 3 : co.status.equals("pending") ? 5 : co.status.equals("passed") ? 6 : 7;
    }

    static String auditChildRemark(Db db, Db.User u) {
        switch (auditChildStatus(db, u)) {
            case 2:
                return "实名认证审核中";
            case 4:
                return "实名认证未通过：" + nn(db.lastVerification(u.id, "personal").remark);
            case 5:
                return "企业认证审核中";
            case 7:
                return "企业认证未通过：" + nn(db.lastVerification(u.id, "company").remark);
            default:
                return null;
        }
    }

    private static String nn(String s) {
        return s == null ? "" : s;
    }
}
