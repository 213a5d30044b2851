/*
 * Fetches remote resources over one Retrofit instance, which a static block builds once with its
 * own OkHttp client. Callers pass absolute URLs, and download turns each into a streaming GET
 * call. getJson reads the whole body into a String. downloadFile streams the body into a temp file
 * under Manager.getTempDir and then copies that file onto the target through Utils. Both run the
 * call synchronously, so they belong on a worker thread, and both catch every Throwable, returning
 * null or nothing on failure.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.h5op;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.lorvonix.lib.lib_simpcache.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.internal.http.BridgeInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

class Downloader {

    /**
     * Shared by every download call and created once during class initialisation, so its client
     * settings are fixed for the life of the process.
     */
    static Retrofit mRetrofit;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS);
        // Adds the standard request headers OkHttp normally supplies, with a cookie jar that never
        // sends or stores cookies.
        builder.addInterceptor(new BridgeInterceptor(CookieJar.NO_COOKIES));

        // Retrofit requires a base URL, but every request here passes an absolute URL through
        // @Url, which takes precedence over it.
        mRetrofit = new Retrofit.Builder()
            .baseUrl("https://cdn.example/")
            .client(builder.build())
            .build();
    }

    @Nullable
    @WorkerThread
    static String getJson(String url) {
        try {
            long s1 = System.nanoTime();

            Call<ResponseBody> call = download(url);
            // body() is null on a non-2xx response; byteStream below then throws, and the outer
            // catch returns null.
            ResponseBody body = call.execute().body();

            byte[] buffer = new byte[8192];
            InputStream is = body.byteStream();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            int len;

            try {
                // Copies in 8 KB chunks until read stops returning data; the finally block closes
                // the stream even when a read fails.
                while ((len = is.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                }
            } finally {
                FileUtils.closeQuietly(is);
            }

            // Decodes with the platform default charset, which is UTF-8 on Android.
            String json = new String(baos.toByteArray());

            FileUtils.closeQuietly(baos);

            // A non-empty result returns at once, so only an empty body reaches the timing log
            // below and then falls through to null.
            if (!TextUtils.isEmpty(json)) {
                return json;
            }

            long s2 = System.nanoTime();
            Logger.i(String.format("download %s cost %sms", url, TimeUnit.NANOSECONDS.toMillis(s2 - s1)));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    @WorkerThread
    static void downloadFile(String url, File targetFile) {
        long s3 = System.nanoTime();

        Call<ResponseBody> call = download(url);
        try {
            ResponseBody body = call.execute().body();

            if (body != null) {
                InputStream is = body.byteStream();

                // The temp name is the URL's MD5 hex plus ".tmp", so repeated downloads of one URL
                // reuse a single temp file, and different URLs get different names.
                String md5 = Utils.md5(url);
                String name = md5 + ".tmp";
                File tempFile = new File(Manager.getTempDir(), name);
                OutputStream out = new FileOutputStream(tempFile);
                // Utils.write closes both streams. renameTo then copies the temp file's bytes onto
                // targetFile and deletes the temp file only when the two lengths match.
                Utils.write(is, out);
                Utils.renameTo(tempFile, targetFile);

                long s4 = System.nanoTime();
                Logger.i(String.format("download %s cost %sms", url, TimeUnit.NANOSECONDS.toMillis(s4 - s3)));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new Service proxy from the shared Retrofit on every call.
     */
    static Call<ResponseBody> download(String url) {
        Service service = mRetrofit.create(Service.class);
        return service.download(url);
    }

    interface Service {
        @GET @Streaming
        Call<ResponseBody> download(@Url String url);
    }
}
