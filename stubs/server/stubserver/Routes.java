// Stand-in for the app's backend (which cannot be had): the path table and the request loop.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/** Maps each REST path the app's Retrofit interfaces name to its handler and answers {code, msg, data}. */
final class Routes implements HttpHandler {

    interface Handler {
        Object handle(Api c);
    }

    private static final String LINE = "/bluewhale-line";
    private static final String SHIPPER = "/bluewhale-shipper";

    private final Map<String, Handler> table = new TreeMap<>();
    private final Db db;
    private final OssService oss;

    Routes(Db db, OssService oss) {
        this.db = db;
        this.oss = oss;
    }

    void add(String path, Handler h) {
        table.put(path, h);
    }

    /** The same call under both app prefixes. */
    void addBoth(String suffix, Handler h) {
        table.put(LINE + suffix, h);
        table.put(SHIPPER + suffix, h);
    }

    void addLine(String suffix, Handler h) {
        table.put(LINE + suffix, h);
    }

    Iterable<String> paths() {
        return table.keySet();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (oss.owns(path)) {
                oss.serve(ex, path);
                return;
            }
            byte[] raw = Api.readAll(ex.getRequestBody());
            Handler h = table.get(path);
            if (h == null) {
                Api.send(ex, 404, "application/json; charset=utf-8", Api.envelope(Api.NOT_FOUND, "接口不存在：" + path, null));
                return;
            }
            String side = path.startsWith(LINE + "/") ? "line" : path.startsWith(SHIPPER + "/") ? "shipper" : "";
            byte[] answer;
            synchronized (db) {
                try {
                    Api call = new Api(ex, path, side, raw, db);
                    Object data = h.handle(call);
                    answer = Api.envelope(Api.OK, "成功", data, call.extra);
                } catch (Api.Fail f) {
                    answer = Api.envelope(f.code, f.getMessage(), null);
                } catch (RuntimeException bad) {
                    bad.printStackTrace();
                    answer = Api.envelope(Api.BAD_REQUEST, "请求有误：" + bad.getClass().getSimpleName(), null);
                }
            }
            Api.send(ex, 200, "application/json; charset=utf-8", answer);
        } catch (IOException | RuntimeException e) {
            ex.close();
            throw e;
        }
    }
}
