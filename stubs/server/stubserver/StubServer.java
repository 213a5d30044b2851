// Stand-in for the app's backend (which cannot be had): starts it on a free loopback port and does a person's or another system's part.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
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
