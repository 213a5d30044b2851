// Stand-in for the app's backend (which cannot be had): order comments, complaint checks and order witness links.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Comments on an order by either party (tags per score, one comment each, changed only upwards), complaint checks and choices, witness links. */
final class FeedbackService {

    /** Comment scores and their tags; a tag's id is 10 * row + position + 1. */
    static final int[] SCORES = {5, 3, 1};
    static final String[][] TAGS = {
            {"服务态度好", "准时发车", "货物完好", "价格合理", "沟通顺畅", "提货及时"},
            {"发车延误", "沟通一般", "价格偏高"},
            {"态度恶劣", "严重延误", "货物破损", "乱收费用"}};
    /** Complaint reasons per scene: 1 a cargo (its owner), 2 an order (the other party). */
    static final String[][] COMPLAINT_CHOICES = {
            {"虚假货源", "电话打不通", "货已运走仍未下架", "运费与描述不符", "其他"},
            {"未按约定时间发车", "货物破损或丢失", "乱收费用", "服务态度差", "其他"}};

    private final Db db;

    FeedbackService(Db db) {
        this.db = db;
    }

    void routes(Routes r) {
        r.addLine("/comment/getCommentTags", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int row = 0; row < SCORES.length; row++) {
                List<Map<String, Object>> tags = new ArrayList<>();
                for (int i = 0; i < TAGS[row].length; i++) {
                    tags.add(Api.map("id", 10 * row + i + 1, "content", TAGS[row][i]));
                }
                list.add(Api.map("score", SCORES[row], "tagList", tags));
            }
            c.extra.put("list", list);
            return null;
        });
        r.addLine("/comment/submitComment", this::submit);
        r.addLine("/comment/submitChangeComment", this::change);
        r.addLine("/complain/getComplainChoices", c -> {
            int scene = c.integer("sceneCode", 0);
            if (scene < 1 || scene > COMPLAINT_CHOICES.length) {
                throw new Api.Fail(Api.BAD_REQUEST, "投诉场景有误");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String s : COMPLAINT_CHOICES[scene - 1]) {
                list.add(Api.map("selectionValue", s));
            }
            c.extra.put("selectionList", list);
            return null;
        });
        r.addLine("/complain/checkCanComplain", c -> {
            Db.User u = c.user();
            Db.User respondent = db.usersByPhone.get(c.str("respondentMobile"));
            if (respondent == null) {
                throw new Api.Fail(Api.BAD_REQUEST, "被投诉人不存在");
            }
            if (respondent.id == u.id) {
                throw new Api.Fail(Api.BAD_REQUEST, "不能投诉自己");
            }
            return null;
        });
        r.addLine("/order/witnessOrder", c -> {
            Db.Order o = partyOrder(c.user(), c.num("id", 0));
            String base = Db.FRONT_PAGE + "/line/#/order/witness/" + o.id;
            c.extra.putAll(Api.map("complaintUrl", base + "/complaint", "sealUrl", base + "/seal",
                    "transportUrl", base + "/transport", "showSeal", 1));
            return null;
        });
    }

    private Db.Order partyOrder(Db.User u, long id) {
        Db.Order o = db.orders.get(id);
        if (o == null || (o.lineOwnerId != u.id && o.shipperId != u.id)) {
            throw new Api.Fail(Api.NOT_FOUND, "运单不存在");
        }
        return o;
    }

    private Object submit(Api c) {
        Db.User u = c.user();
        Db.Order o = partyOrder(u, c.num("id", 0));
        for (Db.Comment cm : db.comments.values()) {
            if (cm.orderId == o.id && cm.authorId == u.id) {
                throw new Api.Fail(Api.BAD_REQUEST, "您已评价过该运单");
            }
        }
        Db.Comment cm = new Db.Comment();
        cm.id = db.newId();
        cm.orderId = o.id;
        cm.authorId = u.id;
        cm.targetId = o.lineOwnerId == u.id ? o.shipperId : o.lineOwnerId;
        fill(c, cm);
        cm.time = System.currentTimeMillis();
        db.comments.put(cm.id, cm);
        return null;
    }

    private Object change(Api c) {
        Db.User u = c.user();
        Db.Comment cm = db.comments.get(c.num("commentId", 0));
        if (cm == null || cm.authorId != u.id || cm.orderId != c.num("orderId", 0)) {
            throw new Api.Fail(Api.NOT_FOUND, "评价不存在");
        }
        String remark = c.str("remark");
        if (remark == null || remark.trim().isEmpty()) {
            throw new Api.Fail(Api.BAD_REQUEST, "请填写修改评价的原因");
        }
        if (c.integer("score", 0) < cm.score) {
            throw new Api.Fail(Api.BAD_REQUEST, "修改后的评价不能低于原评价");
        }
        fill(c, cm);
        cm.remark = remark;
        cm.time = System.currentTimeMillis();
        return null;
    }

    /** Score, content and tags as the comment form sends them: tags of that score, at most 5; a bad comment gives its reason. */
    private static void fill(Api c, Db.Comment cm) {
        int score = c.integer("score", 0);
        int row = score == 5 ? 0 : score == 3 ? 1 : score == 1 ? 2 : -1;
        if (row < 0) {
            throw new Api.Fail(Api.BAD_REQUEST, "请选择评价");
        }
        String content = c.str("content") == null ? "" : c.str("content").trim();
        if (content.length() > 100) {
            throw new Api.Fail(Api.BAD_REQUEST, "评价内容最多100字");
        }
        if (score == 1 && content.length() < 10) {
            throw new Api.Fail(Api.BAD_REQUEST, "差评请至少填写10个字的原因");
        }
        List<Integer> tags = new ArrayList<>();
        String joined = c.str("selectedTags");
        for (String t : joined == null || joined.isEmpty() ? new String[0] : joined.split(",")) {
            int id;
            try {
                id = Integer.parseInt(t.trim());
            } catch (NumberFormatException e) {
                throw new Api.Fail(Api.BAD_REQUEST, "评价标签有误");
            }
            if (id / 10 != row || id % 10 < 1 || id % 10 > TAGS[row].length) {
                throw new Api.Fail(Api.BAD_REQUEST, "评价标签有误");
            }
            tags.add(id);
        }
        if (tags.size() > 5) {
            throw new Api.Fail(Api.BAD_REQUEST, "标签最多选择5个");
        }
        cm.score = score;
        cm.content = content;
        cm.tags = tags;
    }

    /** What the order page shows about the comments on an order: "score content [tag, ...]" (and "/ reason" when changed), oldest first. */
    static List<String> describe(Db db, long orderId) {
        List<String> out = new ArrayList<>();
        for (Db.Comment cm : db.comments.values()) {
            if (cm.orderId == orderId) {
                List<String> names = new ArrayList<>();
                for (int id : cm.tags) {
                    names.add(TAGS[id / 10][id % 10 - 1]);
                }
                out.add(cm.id + " " + cm.score + " " + cm.content + " " + names + (cm.remark != null ? " / " + cm.remark : ""));
            }
        }
        return out;
    }
}
