/*
 * Handles algorithm invalidation either by showing the update dialog or by queuing a background
 * task that downloads a new policy and passes it to SecurityCenter. loadPolicySync holds the
 * download logic that it shares with the dialog. It records any supplied path, falls back to the
 * last recorded path, and fetches first from a fixed host and then from a second one. Its result
 * pairs the affected keys (null for the common part) with the policy text, which callers
 * Base64-decode before calling resetEncryptAlgorithm.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.config.UrlReaderAdapter;
import com.lorvonix.lib.util.logger.LogUtils;

import java.util.Collections;
import java.util.List;

public class SecurityClient implements AlgorithmListener {

    @SuppressLint("StaticFieldLeak")
    private static volatile SecurityClient sInstance;
    private Context appContext;

    private SecurityClient(Context appContext) {
        this.appContext = appContext;
    }

    public static SecurityClient getInstance(Context appContext) {
        if (sInstance == null) {
            synchronized (SecurityClient.class) {
                if (sInstance == null) {
                    // Only the first caller's context is used; later calls return the existing
                    // instance whatever context they pass.
                    sInstance = new SecurityClient(appContext.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null when the aim is not 0, 1 or negative, or when a key-specific refresh finds no
     * path or no data. A path given in the param is stored first, so later refreshes that arrive
     * without a path reuse it.
     */
    @Nullable
    public static Pair<List<String>, String> loadPolicySync(final RefreshParam refreshParam) {
        if (!TextUtils.isEmpty(refreshParam.getPath())) {
            PolicyManager.updatePath(refreshParam.getKey(), refreshParam.getPath());
        }
        // Aim 0 refreshes the common part. When no path is known at all, it falls back to
        // PolicyLoader.refresh, and the returned pair may still hold empty text, which callers
        // check.
        if (refreshParam.getAim() == 0) {//更新公共部分
            LogUtils.i("===downloading:common=" + refreshParam.getKey() + ",path=" + refreshParam.getPath());
            String availablePath = refreshParam.getPath();
            if (TextUtils.isEmpty(availablePath)) {//没有下发路径时，拿最后一次记录的路径下载。
                availablePath = PolicyManager.getPath(refreshParam.getKey());
            }
            if (TextUtils.isEmpty(availablePath)) {
                return new Pair<>(null, PolicyLoader.refresh());
            } else {
                return new Pair<>(null, load(availablePath));
            }
        } else if (refreshParam.getAim() == 1 || refreshParam.getAim() < 0) {//没有下发aim字段时也走此分支
            LogUtils.i("===downloading:pshell=" + refreshParam.getKey() + ",path=" + refreshParam.getPath());
            String availablePath = refreshParam.getPath();
            if (TextUtils.isEmpty(availablePath)) {//没有下发路径时，拿最后一次记录的路径下载。
                availablePath = PolicyManager.getPath(refreshParam.getKey());
            }
            if (TextUtils.isEmpty(availablePath)) {
                return null;
            } else {
                String policyData = load(availablePath);
                if (!TextUtils.isEmpty(policyData)) {
                    return new Pair<>(Collections.singletonList(refreshParam.getKey()), policyData);
                }
            }
        }
        return null;
    }

    private static String load(String path) {
        // Asks UrlReaderAdapter for the alternate URL only when the first host returns null or
        // empty text.
        String policyData = PolicyLoader.get("https://cdn.vendor.example" + path);
        if (TextUtils.isEmpty(policyData)) {
            policyData = PolicyLoader.get(UrlReaderAdapter.get().getImageUrl(path));
        }
        return policyData;
    }

    @Override
    public void onAlgorithmInvalidate(RefreshParam refreshParam) {
        // Ignores calls without a key, because path bookkeeping and loading are both keyed by it.
        if (refreshParam == null || TextUtils.isEmpty(refreshParam.getKey())) {
            return;
        }
        if (SecurityCenter.OVERLOAD_ENCRYPT_ALGORITHM_INVALID.equals(refreshParam.getOverload())) {
            //提示用户更新配置
            UpdateConfigDialog.show(appContext, refreshParam);
        } else {
            //在后台重新拉取策略
            regetPolicy(refreshParam);
        }
    }

    /**
     * Queues a task only if the locally held policy number is unset (zero or less) or still equals
     * the number the server reported as old. For example, a held 5 with an old 5 requeues, while a
     * held 6 with an old 5 is skipped. Any aim other than 0 or 1 always requeues.
     */
    private void regetPolicy(RefreshParam refreshParam) {
        boolean reSubmitTask;
        if (refreshParam.getAim() == 0) {//更新的是公共部分
            reSubmitTask = PolicyManager.getCommonPolicy() <= 0 || PolicyManager.getCommonPolicy() == refreshParam.getOldPolicyNumber();
        } else if (refreshParam.getAim() == 1) {//更新的是指定key的策略
            reSubmitTask = PolicyManager.getPolicy(refreshParam.getKey()) <= 0 || PolicyManager.getPolicy(refreshParam.getKey()) == refreshParam.getOldPolicyNumber();
        } else {
            reSubmitTask = true;
        }
        if (reSubmitTask) {
            PolicyManager.enqueuePolicyTask(new PolicyTask(refreshParam));
        }
    }

    private static class PolicyTask implements Runnable {
        private RefreshParam refreshParam;

        public PolicyTask(RefreshParam refreshParam) {
            this.refreshParam = refreshParam;
        }

        @Override
        public void run() {
            // Decoding and resetEncryptAlgorithm happen only when text came back; a null or empty
            // result is not retried here.
            Pair<List<String>, String> policyData = loadPolicySync(refreshParam);
            if (policyData != null && !TextUtils.isEmpty(policyData.second)) {
                SecurityCenter.getInstance().resetEncryptAlgorithm(policyData.first, Base64.decode(policyData.second));
            }
        }
    }
}
