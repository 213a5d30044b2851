// Stand-in for the app's backend (which cannot be had): the message centre.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Messages the backend writes on its own events (orders, verification results, wallet); types "1" notices, "2" orders. */
final class MessageService {

    private static final String[][] TYPES = {{"1", "通知消息"}, {"2", "订单消息"}};
    private final Db db;

    MessageService(Db db) {
        this.db = db;
    }

    void routes(Routes r) {
        r.addBoth("/message/type/list", c -> {
            Db.User u = c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] t : TYPES) {
                Db.Message last = null;
                int unread = 0;
                for (Db.Message m : mine(u, t[0])) {
                    last = last == null || m.time >= last.time ? m : last;
                    unread += m.read ? 0 : 1;
                }
                list.add(Api.map("msgType", t[0], "msgTypeDesc", t[1], "lastMsgTime", last == null ? 0L : last.time,
                        "lastMsgContent", last == null ? null : last.content, "unreadCnt", unread));
            }
            return Api.map("list", list);
        });
        r.addBoth("/message/type/msg/list", c -> {
            Db.User u = c.user();
            List<Db.Message> all = mine(u, c.str("msgType"));
            all.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Long.compare(b.id, a.id));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Db.Message m : all) {
                rows.add(Api.map("id", m.id, "createTimeLong", m.time, "subject", m.subject, "content", m.content,
                        "fromUser", "0", "hyperlink", m.hyperlink, "readStatus", m.read ? 1 : 0));
            }
            Map<String, Object> page = Api.page(rows, c.pageNo(), c.pageSize(20), "msgList");
            // the page handed out has been read
            int from = Math.min(all.size(), (c.pageNo() - 1) * c.pageSize(20));
            for (Db.Message m : all.subList(from, Math.min(all.size(), from + c.pageSize(20)))) {
                m.read = true;
            }
            return page;
        });
        r.addBoth("/message/all/unread/cnt", c -> {
            int n = 0;
            for (Db.Message m : mine(c.user(), null)) {
                n += m.read ? 0 : 1;
            }
            return Api.map("unreadCnt", n);
        });
        r.addBoth("/message/delete", c -> {
            Db.User u = c.user();
            long id = c.num("id", 0);
            for (Db.Message m : db.messages) {
                if (m.id == id && m.userId == u.id && !m.deleted) {
                    m.deleted = true;
                    return Api.map("tip", 1);
                }
            }
            throw new Api.Fail(Api.NOT_FOUND, "消息不存在");
        });
    }

    private List<Db.Message> mine(Db.User u, String type) {
        List<Db.Message> out = new ArrayList<>();
        for (Db.Message m : db.messages) {
            if (m.userId == u.id && !m.deleted && (type == null || type.equals(m.msgType))) {
                out.add(m);
            }
        }
        return out;
    }
}
