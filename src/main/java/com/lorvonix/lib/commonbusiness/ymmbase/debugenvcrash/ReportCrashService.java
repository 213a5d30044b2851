/*
 * Keeps a crash so it can be sent later. dump writes the stack trace and user fields to SimpCache
 * under the key "crash". report reads that entry on a background thread, uploads it through
 * MyCrashApi and then deletes it. The class also tracks the current activity name, taken from
 * ActivityStack or from the last activity that traceUI saw created. test posts a fixed sample
 * record.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.debugenvcrash;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.lib_simpcache.CacheEntry;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.lorvonix.lib.lifecycle.Lifecycle;
import com.lorvonix.lib.lifecycle.interface_.ACTIVITIES;
import com.lorvonix.lib.util.JsonUtils;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ReportCrashService {
    /**
     * Last activity class name recorded by setCurrentAty; it stays "UNKNOWN" until traceUI's
     * listener or a direct call sets it.
     */
    private static String currentAtyName = "UNKNOWN";
    public static void setCurrentAty(Activity currentAty){
        currentAtyName = currentAty.getClass().getName();
    }
    public static String getCurrentAtyName(){
        // The activity stack puts a resumed activity back on top, so returning to an earlier
        // screen names it again.
        Activity current = ActivityStack.getInstance().getCurrent();
        // The top of the stack wins; the recorded name is used only when the stack has no current
        // activity.
        return current != null ? current.getClass().getName() : currentAtyName;
    }
    public static void traceUI(){
        // Registers a create listener on every activity, so the fallback name follows the most
        // recently created activity rather than the one on screen.
        Lifecycle.activity().onAll().with(new ACTIVITIES.OnCreate() {
            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {
                setCurrentAty(activity);
            }
        }).listen();
    }

    /**
     * saveCacheSync runs on the calling thread. There is a single "crash" slot, so a second dump
     * replaces an earlier unsent record. Time, device and version fields are left unset here and
     * are filled by MyCrashApi when report uploads.
     */
    public static void dump(Context context, Throwable crashException,
                            String tel, String userId) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace writes the full trace, including causes, into the StringWriter, and that
        // text becomes the stored stack trace.
        crashException.printStackTrace(pw);
        CrashModel crashModel = new CrashModel();
        crashModel.stackTrace = sw.toString();
        crashModel.telephone = tel;
        crashModel.userId = userId;
        SimpCache.getInstance().saveCacheSync("crash", JsonUtils.toJson(crashModel));
    }

    public static void report(Context context) {
        ExecutorUtils.cachedThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The entry is removed only after execute returns. If execute throws
                    // IOException, the record stays cached and the next report call tries it
                    // again.
                    CacheEntry cacheEntry = SimpCache.getInstance().getCache("crash");
                    if (cacheEntry != null) {
                        String json = cacheEntry.data;
                        // A missing or empty entry means there is nothing to send, and the cache
                        // is left as it is.
                        if (!TextUtils.isEmpty(json)) {
                            CrashModel crashModel = JsonUtils.fromJson(json, CrashModel.class);
                            MyCrashApi.reportCrash(crashModel.stackTrace,
                                    crashModel.telephone, crashModel.userId).execute();
                            SimpCache.getInstance().removeCache("crash");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts hard-coded sample values on a pooled thread to exercise the upload path; nothing is
     * read from or written to the cache.
     */
    public static void test() {
        ExecutorUtils.cachedThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MyCrashApi.reportCrash("fdsfds", "10000000000", "jfjkldfsk").execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
