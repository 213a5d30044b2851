// Stand-in for the app's backend (which cannot be had): upload keys and an object store the OSS client can talk to.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * batchPrepareUpload hands out object keys (yddfile/..., the prefix the app's ImageLoader puts the
 * config ossDomain in front of) and an STS token whose endpoint is this server by the name
 * localhost, which the Aliyun OSS client treats as a bucket's own domain: it PUTs each object to
 * /{key} (an IP endpoint would need a Host header the app does not configure). The app shows an
 * object by GET from /{bucket}/{key} (config ossDomain) or /{key}.
 */
final class OssService {

    static final String BUCKET = "stub-oss";
    static final String KEY_PREFIX = "yddfile/";
    private final Db db;
    private final String baseUrl;
    private final Set<String> issuedKeys = new HashSet<>();
    private String stsToken;
    private long tokenTime;

    OssService(Db db, String baseUrl) {
        this.db = db;
        this.baseUrl = baseUrl;
    }

    void routes(Routes r) {
        r.addBoth("/file/batchPrepareUpload", this::prepare);
    }

    private Object prepare(Api c) {
        c.user();
        List<Map<String, Object>> infos = new ArrayList<>();
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (com.google.gson.JsonElement e : c.array("requests")) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            String biz = o.has("bizType") && !o.get("bizType").isJsonNull() ? o.get("bizType").getAsString() : "file";
            int count = o.has("fileCount") ? o.get("fileCount").getAsInt() : 1;
            if (count < 1 || count > 20 || !biz.matches("[A-Za-z0-9_\\-]+")) {
                throw new Api.Fail(Api.BAD_REQUEST, "上传参数错误");
            }
            for (int i = 0; i < count; i++) {
                String key = KEY_PREFIX + biz + "/" + day + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
                synchronized (issuedKeys) {
                    issuedKeys.add(key);
                }
                infos.add(Api.map("bizType", biz, "key", key));
            }
        }
        if (infos.isEmpty()) {
            throw new Api.Fail(Api.BAD_REQUEST, "上传参数错误");
        }
        synchronized (issuedKeys) {
            if (stsToken == null) {
                stsToken = UUID.randomUUID().toString().replace("-", "");
                tokenTime = System.currentTimeMillis();
            }
        }
        String endpoint = baseUrl.substring(0, baseUrl.length() - 1).replace("://127.0.0.1:", "://localhost:");
        return Api.map("uploadPrepareInfoDTOs", infos, "ossTokenDTO", Api.map("bucketName", BUCKET,
                "stsAccessId", "STS.stub", "stsAccessKey", "stub-secret", "stsToken", stsToken,
                "endpoint", endpoint, "timestamp", tokenTime));
    }

    boolean owns(String path) {
        return path.startsWith("/" + BUCKET + "/") || path.startsWith("/" + KEY_PREFIX);
    }

    /** The display address of a stored picture reference (a key or a URL of one), or the reference as it is. */
    String url(String ref) {
        String key = ref == null ? null : keyOf(db, ref.trim());
        return key == null ? ref : baseUrl + BUCKET + "/" + key;
    }

    /** PUT/POST stores an object under a key handed out before; GET/HEAD serves it. */
    void serve(HttpExchange ex, String path) throws IOException {
        String key = path.startsWith("/" + KEY_PREFIX) ? path.substring(1) : path.substring(BUCKET.length() + 2);
        String method = ex.getRequestMethod();
        if ("PUT".equals(method) || "POST".equals(method)) {
            byte[] bytes = Api.readAll(ex.getRequestBody());
            boolean issued;
            synchronized (issuedKeys) {
                issued = issuedKeys.contains(key) && stsToken != null
                        && stsToken.equals(ex.getRequestHeaders().getFirst("x-oss-security-token"));
            }
            if (!issued) {
                error(ex, 403, "AccessDenied", "The key was not prepared for upload or the token is wrong.");
                return;
            }
            String md5 = ex.getRequestHeaders().getFirst("Content-MD5");
            byte[] digest = digest(bytes);
            if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(digest))) {
                error(ex, 400, "InvalidDigest", "The Content-MD5 you specified did not match what we received.");
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (db) {
                db.objects.put(key, bytes);
                db.objectTypes.put(key, type == null ? "application/octet-stream" : type);
            }
            StringBuilder etag = new StringBuilder();
            for (byte b : digest) {
                etag.append(String.format("%02X", b));
            }
            ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            Api.send(ex, 200, null, new byte[0]);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            byte[] bytes;
            String type;
            synchronized (db) {
                bytes = db.objects.get(key);
                type = db.objectTypes.get(key);
            }
            if (bytes == null) {
                error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            if ("HEAD".equals(method)) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            }
            Api.send(ex, 200, type, bytes);
        } else {
            error(ex, 405, "MethodNotAllowed", "The specified method is not allowed.");
        }
    }

    private static void error(HttpExchange ex, int status, String code, String msg) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + msg
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId><HostId>" + BUCKET + "</HostId></Error>";
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        Api.send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored key a picture reference names (the key itself, "/key", or a URL ending in it), or null. */
    static String keyOf(Db db, String ref) {
        String s = ref;
        if (s.startsWith("http://") || s.startsWith("https://")) {
            s = URI.create(s).getPath();
        }
        int at = s.indexOf("/" + BUCKET + "/");
        if (at >= 0) {
            s = s.substring(at + BUCKET.length() + 2);
        }
        while (s.startsWith("/")) {
            s = s.substring(1);
        }
        return db.objects.containsKey(s) ? s : null;
    }
}
