// Stand-in for the app's backend (which cannot be had): the in-memory data a fresh backend holds.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Everything the backend stores, kept in memory; every request runs under this object's lock. */
final class Db {

    /** The app's H5 front end (not served here): message links point at its pages, as the backend's do. */
    static final String FRONT_PAGE = "https://home.example";

    private long nextId = 10001;

    long newId() {
        return nextId++;
    }

    // ---- accounts ----
    final Map<String, User> usersByPhone = new HashMap<>();
    final Map<Long, User> usersById = new HashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    final Set<String> replacedTokens = new HashSet<>();
    /** Codes issued per phone, newest last: the phone's inbox. */
    final Map<String, List<Code>> inbox = new HashMap<>();

    // ---- business data ----
    final Map<Long, Line> lines = new LinkedHashMap<>();
    final Map<Long, Branch> branches = new LinkedHashMap<>();
    final Map<Long, Cargo> cargos = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final List<History> histories = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Verification> verifications = new ArrayList<>();
    /** Phones whose avatar the face comparison finds unlike the ID card's portrait (StubServer.setFacesMatch). */
    final Set<String> faceMismatch = new HashSet<>();
    final Map<Long, Card> cards = new LinkedHashMap<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final Map<String, byte[]> objects = new HashMap<>();
    final Map<String, String> objectTypes = new HashMap<>();
    final Map<String, Map<String, Object>> devices = new HashMap<>();
    /** the newest release the back office published (versionCode, versionName, url, content, force); null before any */
    Map<String, Object> release;
    /** rows of the city table changed after the baseline the app ships with */
    final List<Map<String, Object>> cityChanges = new ArrayList<>();
    /** ads the back office booked for the home ticker: userType 1 guests, 2 logged-in users */
    final List<Map<String, Object>> ads = new ArrayList<>();
    /** the call-dialog ad booked per app type (1 carrier app, 2 shipper app): url, shemaUrl, installType */
    final Map<Integer, Map<String, Object>> callAds = new HashMap<>();
    // ---- comments, coupons, points, guides, protocols, receipts ----
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, Coupon> coupons = new LinkedHashMap<>();
    /** points earned per user */
    final Map<Long, Integer> points = new HashMap<>();
    /** "userId/eventType/day" or "userId/eventType/order" of each event already rewarded */
    final Set<String> pointEvents = new HashSet<>();
    /** "userId/pageCode" of the pages whose guide the user has been offered */
    final Set<String> guided = new HashSet<>();
    /** user protocols the back office published, by id, in order: name, url */
    final Map<Long, Map<String, String>> protocols = new LinkedHashMap<>();
    /** "userId/protocolId" of each protocol a user signed */
    final Set<String> signatures = new HashSet<>();
    /** receipts of delivered pushes: pushId, receiveTime, payload, userId (0 for a guest) */
    final List<Map<String, Object>> pushReceipts = new ArrayList<>();

    static final class User {
        long id;
        String phone;
        String side;          // "line" or "shipper": the app the phone registered with
        String token;
        long createdAt;
        boolean firstLogin = true;
        int pushSwitch = 1;
        long balance;         // fen, available
        long frozen;          // fen, frozen (nothing freezes money yet)
    }

    static final class Code {
        String code;
        String kind;          // "sms" or "voice"
        long issuedAt;
        boolean used;
    }

    static final class Line {
        long id;
        long ownerId;
        boolean draft;
        boolean deleted;
        int departure;
        int destination;
        List<Integer> transit = new ArrayList<>();
        String departureTime;
        String transportDuration;
        int punctuality;
        List<String> tags = new ArrayList<>();
        String lightPrice;
        String heavyPrice;
        String lightPromotionPrice;
        String heavyPromotionPrice;
        String lackWeight;
        String lackVolume;
        String remark;
        List<Integer> departureBranches = new ArrayList<>();
        List<Integer> destinationBranches = new ArrayList<>();
        int pushSwitch = 1;
        long createdAt;
        long refreshTime;
        long topTime;         // 0 = never topped; the latest topped line comes first
        int popularValue;
        long seenCargoUntil;  // cargo published after this is "new" for the line's owner
    }

    static final class Branch {
        long id;
        long ownerId;
        int city;
        String name;
        String address;
        String district;
        String latitude;
        String longitude;
        List<Map<String, String>> contacts = new ArrayList<>();
    }

    static final class Cargo {
        long id;
        long ownerId;
        int status = 1;       // 1 publishing, 2 assigned to a line (history)
        boolean deleted;
        int departure;
        int destination;
        String cargoName;
        int cargoType;
        int cargoNumber;
        String cargoPackageType;
        double weight;
        double volume;
        int freight;          // yuan as the publish form sends it
        String deliveryAddress;
        long deliveryTime;
        String remark;
        long createdAt;
        long refreshTime;
    }

    static final class Order {
        long id;
        long lineId;
        long lineOwnerId;
        long shipperId;
        long cargoId;
        String deliveryDay;
        int dayTimeType;
        int punctuality;
        long createdAt;
    }

    static final class History {
        long userId;
        String what;          // "line" or "cargo"
        String kind;          // "call" or "browse"
        long targetId;
        int destination;
        long time;
    }

    static final class Message {
        long id;
        long userId;
        String msgType;       // "1" notices, "2" orders
        String subject;
        String content;
        String hyperlink;
        boolean read;
        boolean deleted;
        long time;
    }

    static final class Verification {
        long id;
        long userId;
        String kind;          // "personal" or "company"
        String status = "pending"; // pending, passed, rejected
        String remark;
        Map<String, String> fields = new LinkedHashMap<>();
        long time;
    }

    static final class Card {
        long id;
        long userId;
        String cardOwner;
        String bankName;
        String depositBank;
        String cardType;
        String cardNo;
        int bankId;
        int type;
    }

    static final class Payment {
        String tradeNo;
        long userId;
        String purpose;       // "deposit" or "order"
        long amount;          // fen
        int channel;
        boolean paid;
        long createdAt;
    }

    static final class Withdrawal {
        long id;
        long userId;
        long amount;          // fen
        String payeeName;
        String payeeBankName;
        String payeeDepositBank;
        String payeeBankNo;
        String tradeNo;
        long time;
    }

    static final class Comment {
        long id;
        long orderId;
        long authorId;
        long targetId;
        int score;            // 5 good, 3 middle, 1 bad
        String content;
        List<Integer> tags = new ArrayList<>();
        String remark;        // the reason given when the comment was changed
        long time;
    }

    static final class Coupon {
        long id;
        long userId;
        String title;
        String tradeTypeTag;
        int discount;         // fen
        int leastAmount;      // fen, 0 = no threshold
        String comment;
        String instruction;
        long begin;
        long end;
        boolean used;
    }

    // ---- small shared reads ----

    List<Line> linesOf(long ownerId, boolean drafts) {
        List<Line> out = new ArrayList<>();
        for (Line l : lines.values()) {
            if (!l.deleted && l.ownerId == ownerId && l.draft == drafts) {
                out.add(l);
            }
        }
        return out;
    }

    Line ownLine(User u, long id) {
        Line l = lines.get(id);
        if (l == null || l.deleted || l.ownerId != u.id) {
            throw new Api.Fail(Api.LINE_ERROR, "线路不存在");
        }
        return l;
    }

    Cargo ownCargo(User u, long id) {
        Cargo c = cargos.get(id);
        if (c == null || c.deleted || c.ownerId != u.id) {
            throw new Api.Fail(Api.NOT_FOUND, "货源不存在");
        }
        return c;
    }

    Verification lastVerification(long userId, String kind) {
        Verification last = null;
        for (Verification v : verifications) {
            if (v.userId == userId && v.kind.equals(kind)) {
                last = v;
            }
        }
        return last;
    }

    /** Display name of a user: the verified name, else the phone. */
    String nameOf(User u) {
        Verification v = lastVerification(u.id, "personal");
        return v != null && v.fields.get("name") != null && !v.fields.get("name").isEmpty() ? v.fields.get("name") : u.phone;
    }

    String companyOf(User u) {
        Verification v = lastVerification(u.id, "personal");
        return v == null ? null : v.fields.get("companyNickName");
    }

    boolean personalPassed(User u) {
        for (Verification v : verifications) {
            if (v.userId == u.id && v.kind.equals("personal") && v.status.equals("passed")) {
                return true;
            }
        }
        return false;
    }

    boolean companyPassed(User u) {
        Verification v = lastVerification(u.id, "company");
        return v != null && v.status.equals("passed");
    }

    void message(long userId, String msgType, String subject, String content, String hyperlink) {
        Message m = new Message();
        m.id = newId();
        m.userId = userId;
        m.msgType = msgType;
        m.subject = subject;
        m.content = content;
        m.hyperlink = hyperlink;
        m.time = System.currentTimeMillis();
        messages.add(m);
    }

    void history(long userId, String what, String kind, long targetId, int destination) {
        History h = new History();
        h.userId = userId;
        h.what = what;
        h.kind = kind;
        h.targetId = targetId;
        h.destination = destination;
        h.time = System.currentTimeMillis();
        histories.add(h);
    }
}
