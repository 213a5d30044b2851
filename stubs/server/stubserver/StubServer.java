// Stand-in for the app's backend (which cannot be had): starts it on a free loopback port and does a person's or another system's part.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's REST backend in memory, on 127.0.0.1 and a free port, for the runner and the tests.
 * Paths are the app's own (/bluewhale-line/..., /bluewhale-shipper/..., /logistics/user/...),
 * relative to url(); uploaded files live under url() + "stub-oss/".
 */
public final class StubServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final Db db = new Db();
    private final WalletService wallet;
    private final Routes routes;
    private final OssService oss;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        oss = new OssService(db, url);
        routes = new Routes(db, oss);
        new AccountService(db).routes(routes);
        new LineService(db).routes(routes);
        new CargoService(db).routes(routes);
        new HistoryService(db).routes(routes);
        new MessageService(db).routes(routes);
        new VerifyService(db, oss).routes(routes);
        wallet = new WalletService(db);
        wallet.routes(routes);
        new ConfigService(db, url).routes(routes);
        new FeedbackService(db).routes(routes);
        new RewardService(db).routes(routes);
        new UserCenterService(db).routes(routes);
        oss.routes(routes);
        http.createContext("/", routes);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    /** Starts a fresh, empty backend on a free loopback port. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base URL, ending in '/'. */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The phone's inbox: the last SMS or voice code issued for it, or null. */
    public String lastCode(String phone) {
        synchronized (db) {
            List<Db.Code> box = db.inbox.get(phone);
            return box == null || box.isEmpty() ? null : box.get(box.size() - 1).code;
        }
    }

    /** Every code issued for the phone, oldest first. */
    public List<String> inbox(String phone) {
        synchronized (db) {
            List<String> out = new ArrayList<>();
            List<Db.Code> box = db.inbox.get(phone);
            if (box != null) {
                for (Db.Code c : box) {
                    out.add(c.code);
                }
            }
            return out;
        }
    }

    /**
     * The reviewer's decision on the oldest waiting verification submission of the phone
     * (personal before company); false when none is waiting.
     */
    public boolean decideVerification(String phone, boolean pass, String remark) {
        synchronized (db) {
            return VerifyService.decide(db, phone, pass, remark);
        }
    }

    /**
     * The face comparison's verdict for the phone's personal submissions (it matches by default):
     * with false they are kept for the reviewer but answered as an avatar mismatch (210302).
     */
    public void setFacesMatch(String phone, boolean match) {
        synchronized (db) {
            if (match) {
                db.faceMismatch.remove(phone);
            } else {
                db.faceMismatch.add(phone);
            }
        }
    }

    /** The object store refuses the next count uploads (a passing outage), then takes them again. */
    public void failUploads(int count) {
        oss.refuseUploads(count);
    }

    /**
     * The back office changes a row of the city table (depth 1 province, 2 city, 3 district;
     * deleted marks it gone); the app fetches the change on its next incremental sync.
     */
    public void changeCity(int code, int parentCode, String name, String shortName, int depth, boolean deleted) {
        synchronized (db) {
            db.cityChanges.add(Api.map("code", code, "parentCode", parentCode, "name", name, "shortName", shortName,
                    "depth", depth, "lat", 0, "lon", 0, "updateTime", System.currentTimeMillis(), "status", deleted ? "-1" : "1"));
        }
    }

    /** The back office books an ad for the home ticker, shown to guests (userType 1) or logged-in users (2) until the given time. */
    public void bookAd(int userType, String text, String link, long until) {
        synchronized (db) {
            db.ads.add(Api.map("userType", userType, "context", text, "color", null, "link", link, "invalidTime", until));
        }
    }

    /** The back office books the ad of the cargo call dialog for one app (1 carrier app, 2 shipper app): an image path under the file store and the link it opens. */
    public void bookCallAd(int appType, String imagePath, String link) {
        synchronized (db) {
            db.callAds.put(appType, Api.map("url", imagePath, "shemaUrl", link, "installType", 0));
        }
    }

    /** The back office publishes a release: the APK goes to the file store, the update check answers it from now on. */
    public void publishRelease(int versionCode, String versionName, String content, boolean force, byte[] apk) {
        synchronized (db) {
            String key = "release/" + versionCode + ".apk";
            db.objects.put(key, apk);
            db.objectTypes.put(key, "application/vnd.android.package-archive");
            db.release = Api.map("versionCode", versionCode, "versionName", versionName, "update", 1,
                    "url", url + OssService.BUCKET + "/" + key, "content", content, "published", 1, "force", force ? 1 : 0);
        }
    }

    /**
     * The back office writes a message into the phone's message centre (type "1" notices, "2"
     * orders); false when the phone has no account.
     */
    public boolean sendMessage(String phone, String msgType, String subject, String content, String hyperlink) {
        synchronized (db) {
            Db.User u = db.usersByPhone.get(phone);
            if (u != null) {
                db.message(u.id, msgType, subject, content, hyperlink);
            }
            return u != null;
        }
    }

    /**
     * The back office verifies a person's identity outside the app (submitted at a service point
     * and passed): the phone's user counts as verified under that name.
     */
    public void passIdentity(String phone, String name) {
        synchronized (db) {
            Db.Verification v = new Db.Verification();
            v.id = db.newId();
            v.userId = db.usersByPhone.get(phone).id;
            v.kind = "personal";
            v.status = "passed";
            v.fields.put("name", name);
            v.time = System.currentTimeMillis();
            db.verifications.add(v);
        }
    }

    /**
     * The web branch page's part (the app opens it in its WebView and the page saves the branch):
     * the phone's user adds a branch in a city, with the phone as its contact; returns its id.
     */
    public long addBranch(String phone, String name, int city) {
        synchronized (db) {
            Db.Branch b = new Db.Branch();
            b.id = db.newId();
            b.ownerId = db.usersByPhone.get(phone).id;
            b.name = name;
            b.city = city;
            b.district = Cities.name(city);
            b.contacts.add(Api.contact(name, phone));
            db.branches.put(b.id, b);
            return b.id;
        }
    }

    /** The phone's login token runs out: the next request with it is refused with the re-login code. */
    public boolean expireLogin(String phone) {
        synchronized (db) {
            Db.User u = db.usersByPhone.get(phone);
            if (u == null || u.token == null) {
                return false;
            }
            db.usersByToken.remove(u.token);
            u.token = null;
            return true;
        }
    }

    /** The push token (the push client id) of the device last registered for the phone's account, or null: where the back office sends its pushes. */
    public String pushToken(String phone) {
        synchronized (db) {
            Db.User u = db.usersByPhone.get(phone);
            String token = null;
            for (Map<String, Object> d : db.devices.values()) {
                if (u != null && Long.valueOf(u.id).equals(d.get("userId"))) {
                    token = (String) d.get("pushToken");
                }
            }
            return token;
        }
    }

    /**
     * A shipper, in the shipper app, publishes a cargo between two cities (the phone is registered
     * as a shipper if it is new); returns the cargo's id.
     */
    public long publishCargo(String shipperPhone, int from, int to, String cargoName) {
        synchronized (db) {
            Db.User u = db.usersByPhone.get(shipperPhone);
            if (u == null) {
                u = new Db.User();
                u.id = db.newId();
                u.phone = shipperPhone;
                u.side = "shipper";
                u.createdAt = System.currentTimeMillis();
                db.usersByPhone.put(shipperPhone, u);
                db.usersById.put(u.id, u);
            }
            Db.Cargo cg = new Db.Cargo();
            cg.id = db.newId();
            cg.ownerId = u.id;
            cg.departure = from;
            cg.destination = to;
            cg.cargoName = cargoName;
            cg.cargoType = 1;
            cg.weight = 1;
            cg.createdAt = cg.refreshTime = System.currentTimeMillis();
            db.cargos.put(cg.id, cg);
            return cg.id;
        }
    }

    /**
     * The cargo's owner, in the shipper app, assigns the cargo to the carrier of the phone (on the
     * carrier's first line, if any): the cargo leaves the listing and an order stands between the
     * two; returns the order's id.
     */
    public long placeOrder(long cargoId, String carrierPhone) {
        synchronized (db) {
            Db.Cargo cg = db.cargos.get(cargoId);
            Db.User carrier = db.usersByPhone.get(carrierPhone);
            Db.Order o = new Db.Order();
            o.id = db.newId();
            for (Db.Line l : db.linesOf(carrier.id, false)) {
                o.lineId = o.lineId == 0 ? l.id : o.lineId;
            }
            o.lineOwnerId = carrier.id;
            o.shipperId = cg.ownerId;
            o.cargoId = cg.id;
            o.createdAt = System.currentTimeMillis();
            cg.status = 2;
            db.orders.put(o.id, o);
            db.message(carrier.id, "2", "新订单", "您有一笔新订单：" + Cities.name(cg.departure) + "→" + Cities.name(cg.destination)
                    + " " + cg.cargoName, Db.FRONT_PAGE + "/line/#/order/detail/" + o.id);
            return o.id;
        }
    }

    /** The comments on an order as its page shows them: "id score content [tags]" (and "/ reason" once changed), oldest first. */
    public List<String> comments(long orderId) {
        synchronized (db) {
            return FeedbackService.describe(db, orderId);
        }
    }

    /**
     * The back office grants the phone's user a coupon (fen), valid from now for the given days;
     * negative days give one that has already expired. Returns its id.
     */
    public long grantCoupon(String phone, String title, int discountFen, int leastAmountFen, int validDays) {
        synchronized (db) {
            Db.Coupon cp = new Db.Coupon();
            cp.id = db.newId();
            cp.userId = db.usersByPhone.get(phone).id;
            cp.title = title;
            cp.tradeTypeTag = "运费";
            cp.discount = discountFen;
            cp.leastAmount = leastAmountFen;
            cp.comment = "在线支付运费时抵扣" + WalletService.yuan(discountFen) + "元";
            cp.instruction = "仅限在线支付运费时使用";
            long day = 24L * 60 * 60 * 1000;
            cp.begin = System.currentTimeMillis() + (validDays < 0 ? 2L * validDays * day : 0);
            cp.end = cp.begin + Math.abs(validDays) * day;
            db.coupons.put(cp.id, cp);
            return cp.id;
        }
    }

    /** The points of the phone's user, as the points page shows them. */
    public int points(String phone) {
        synchronized (db) {
            return db.points.getOrDefault(db.usersByPhone.get(phone).id, 0);
        }
    }

    /** The back office publishes a user protocol that every user must sign; returns its id. */
    public long publishProtocol(String name, String url) {
        synchronized (db) {
            long id = db.newId();
            Map<String, String> p = new LinkedHashMap<>();
            p.put("name", name);
            p.put("url", url);
            db.protocols.put(id, p);
            return id;
        }
    }

    /** The push ids whose delivery the app confirmed, oldest first. */
    public List<String> pushReceipts() {
        synchronized (db) {
            List<String> out = new ArrayList<>();
            for (Map<String, Object> r : db.pushReceipts) {
                out.add((String) r.get("pushId"));
            }
            return out;
        }
    }

    /** Plugs in the payment provider's answer; the default answers unpaid. */
    public void setPaymentGate(PaymentGate gate) {
        synchronized (db) {
            wallet.gate = gate == null ? PaymentGate.UNPAID : gate;
        }
    }

    /** Runs the backend by hand: prints its URL and the paths it serves, then serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        System.out.println(s.url());
        if (args.length > 0 && "-paths".equals(args[0])) {
            for (String p : s.routes.paths()) {
                System.out.println(p);
            }
        }
        Thread.currentThread().join();
    }
}
