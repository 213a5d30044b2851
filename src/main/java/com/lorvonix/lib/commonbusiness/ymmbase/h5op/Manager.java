/*
 * Owns the on-disk and key-value state of the H5 cache. The index JSON, the base URL and each
 * project's JSON live in the SimpCache store "h5op", under fixed keys or under the project path.
 * Files live under filesDir/po5h/<host>/<project>/<path>. Directory helpers create folders on
 * demand and check with canonical paths that each child resolves inside its parent. getIndexModel
 * fetches the current index from the server, and projectSet records the project names seen during
 * the current process.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.h5op;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.lib_simpcache.CacheEditor;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

class Manager {

    final static String KEY_BASE_URL = "baseUrl";
    final static String KEY_INDEX_JSON = "indexJson";

    /**
     * Held in memory only and filled by updateProjectSet, so it is empty after a restart until the
     * pre-download task runs again.
     */
    final static Set<String> projectSet = new HashSet<>();

    public static void saveIndexJson(String json) {
        edit().str(KEY_INDEX_JSON, json).apply();
    }

    public static String getIndexJson() {
        return edit().readAsString(KEY_INDEX_JSON);
    }

    private static CacheEditor edit() {
        // Every getter and setter opens the store again by name rather than keeping an editor.
        return SimpCache.open("h5op");
    }

    static void updateProjectSet(@NonNull String name) {
        if (!TextUtils.isEmpty(name)) {
            projectSet.add(name);
        }
    }

    static boolean isCacheProject(String name) {
        return projectSet.contains(name);
    }

    public static void saveProjectJson(String url, String detail) {
        // The cache path from the index is used directly as the key.
        edit().str(url, detail).apply();
    }

    public static String getProjectJson(String url) {
        return edit().readAsString(url);
    }

    public static void saveBaseUrl(String baseUrl) {
        edit().str(KEY_BASE_URL, baseUrl).apply();
    }

    @Nullable
    public static String getBaseUrl() {
        return edit().readAsString(KEY_BASE_URL);
    }


    static File getCacheDir() {
        final Context context = ContextUtil.get();
        return new File(context.getFilesDir(), "po5h");
    }

    static File getTempDir() {
        // The temp folder is named after the MD5 hex of "temp", so it is the same folder on every
        // run.
        String hash = Utils.md5("temp");
        return createDir(getCacheDir(), hash);
    }

    private static File createDir(File parent, String dirName) {
        File childDir = new File(parent, dirName);
        // A dirName such as "../x" resolves above parent and is rejected with
        // IllegalArgumentException.
        if (!isInside(parent, childDir)) {
            throw new IllegalArgumentException("Invalid directory name: " + dirName);
        }
        if (!childDir.exists()) {
            childDir.mkdirs();
        } else if (childDir.isFile()) {
            childDir.delete();
            childDir.mkdirs();
        }
        return childDir;
    }

    private static boolean isInside(File parent, File child) {
        try {
            String base = parent.getCanonicalPath();
            String path = child.getCanonicalPath();
            // The separator is appended before the prefix test, so that a sibling such as /a/po5h2
            // does not count as inside /a/po5h.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            // If canonical paths cannot be resolved, the child is treated as outside.
            return false;
        }
    }

    static File createHostDir(String baseUrl) {
        // getHost reduces a full URL to its host, so all projects under one base URL share a host
        // folder.
        return createDir(getCacheDir(), getHost(baseUrl));
    }

    static File createProjectDir(String baseUrl, String project) {
        return createDir(createHostDir(baseUrl), stripDivider(project));
    }

    @Nullable
    static File getProjectFile(String baseUrl, String project, String filePath) {
        File projectDir = createProjectDir(baseUrl, project);
        return getProjectFile(projectDir, stripDivider(filePath));
    }

    @Nullable
    static File getProjectFile(File projectDir, String filePath) {
        File cacheFile = null;

        try {
            filePath = stripDivider(filePath);

            // For example, "js/app/main.js" splits into js, app and main.js: the folder js/app/ is
            // created first, then a File for main.js is built inside it. The file itself is not
            // created here.
            String[] dirs = filePath.split("/");
            if (dirs.length > 1) {
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < dirs.length - 1; i++) {
                    sb.append(dirs[i]).append(File.separator);
                }

                File subDirs = createDir(projectDir, sb.toString());

                cacheFile = new File(subDirs, dirs[dirs.length - 1]);
            } else {
                cacheFile = new File(projectDir, filePath);
            }

            // A path that resolves outside projectDir yields null. Directory parts that escape
            // make createDir throw instead, and the catch below also leaves null.
            if (!isInside(projectDir, cacheFile)) {
                cacheFile = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return cacheFile;
    }

    static String getProjectName(String url) {
        Uri uri = Uri.parse(url);
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 0) {
            return pathSegments.get(0);
        }
        return null;
    }

    /**
     * Maps a request URL to its cache file: the host becomes the host folder, the first segment
     * the project, and the remaining segments the file path. Building the path creates the folders
     * as a side effect. Returns null when there are no segments or the file does not exist.
     */
    @Nullable
    static File getProjectFile(String url) {
        try {
            Uri uri = Uri.parse(url);
            String baseUrl = uri.getHost();
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null && pathSegments.size() > 0) {
                String project = pathSegments.get(0);

                StringBuilder subPath = new StringBuilder();
                for (int i = 1; i < pathSegments.size(); i++) {
                    String s = pathSegments.get(i);
                    subPath.append(s).append("/");
                }

                File cacheFile = getProjectFile(baseUrl, project, subPath.toString());

                // If getProjectFile returned null, this dereference throws and the catch returns
                // null.
                LogUtil.d(Manager.class.getName(), "Try to get cache file: " + cacheFile.getAbsolutePath());

                if (cacheFile.exists()) {
                    return cacheFile;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For example, a baseUrl ending in "/", project "/shop/" and path "js/a.js" give baseUrl +
     * "/shop/js/a.js".
     */
    static String getFileUrl(String baseUrl, String project, String resourcePath) {
        StringBuilder url = new StringBuilder();
        url.append(stripDivider(baseUrl)).append("/")
            .append(stripDivider(project)).append("/")
            .append(stripDivider(resourcePath));
        return url.toString();
    }

    /**
     * Removes at most one leading and one trailing slash; null and empty names pass through
     * unchanged.
     */
    private static String stripDivider(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (name.startsWith("/")) {
                name = name.substring(1);
            }
            if (name.endsWith("/")) {
                name = name.substring(0, name.length() - 1);
            }
        }
        return name;
    }

    private static String getHost(String baseUrl) {
        // A value not starting with "http" is taken to be a host already and returned as is.
        if (baseUrl.startsWith("http")) {
            Uri uri = Uri.parse(baseUrl);
            baseUrl = uri.getHost();
        }
        return baseUrl;
    }


    interface Service {
        @Headers({"Set-Cookie:0", "With-Auth:0", "Is-Encrypt:0"})
        @POST("/appoperation-admin-app/info/getUrlJsonStruct")
        Call<JsonResponse> getIndexJson(@Body EmptyRequest request);
    }

    @Nullable
    @WorkerThread
    public static IndexModel getIndexModel() {
        Service service = ServiceManager.getService(Service.class);
        Call<JsonResponse> call = service.getIndexJson(new EmptyRequest());

        try {
            JsonResponse response = call.execute().body();
            // Success requires result code 10000 and a non-empty jsonUrl. The jsonUrl text is
            // parsed directly as the index JSON.
            if (response != null && response.getResult() == 10000 && !TextUtils.isEmpty(response.jsonUrl)) {
                String indexJson = response.jsonUrl;
                return JsonUtils.fromJson(indexJson, IndexModel.class);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
}
