/*
 * Shows a dialog-styled activity that asks the user to update the security configuration and
 * cannot be dismissed with back or an outside touch. Tapping the button disables it and starts a
 * background task that downloads the policy through SecurityClient.loadPolicySync, or through a
 * general refresh when no RefreshParam was passed. On success, the decoded policy goes to
 * SecurityCenter.resetEncryptAlgorithm and the activity closes. On failure, the message changes
 * and the button instead opens a browser to download the app, then closes the activity.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.ParallelAsyncTask;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.util.logger.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class UpdateConfigDialog extends YmmCompatActivity {
    private static final String ARG_REFRESH_PARAM = "arg_refresh_param";
    private TextView mTitle;
    private TextView mMessage;
    private TextView btnOk;

    private RefreshParam refreshParam;

    /**
     * Starts without a RefreshParam, so the update task falls back to PolicyLoader.refresh.
     */
    @Deprecated
    public static void show(Context context) {
        context.startActivity(new Intent(context, UpdateConfigDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public static void show(Context context, RefreshParam refreshParam) {
        // NEW_TASK lets a non-activity context, such as the application context held by
        // SecurityClient, start this activity. The param travels as a Serializable extra and is
        // read back in onCreate.
        context.startActivity(new Intent(context, UpdateConfigDialog.class).putExtra(ARG_REFRESH_PARAM, refreshParam).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides a title view both before setting the layout and again after it, using the layout's
        // own title id.
        View view = findViewById(android.R.id.title);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        setContentView(R.layout.layout_anywhere_dialog);
        view = findViewById(R.id.title);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Touches outside the window do not close it.
            setFinishOnTouchOutside(false);
        }
        // May be null when the activity was started through the deprecated show overload.
        refreshParam = (RefreshParam) getIntent().getSerializableExtra(ARG_REFRESH_PARAM);

        mTitle = (TextView) findViewById(R.id.tv_dialog_title);
        mTitle.setText("");
        mMessage = (TextView) findViewById(R.id.tv_dialog_message);
        mMessage.setText(getString(R.string.message_update_configuratuon));
        btnOk = (TextView) findViewById(R.id.tv_confirm);
        btnOk.setText(getString(R.string.start_update_configuratuon));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a second tap from starting another update task
                // in parallel.
                btnOk.setEnabled(false);
                btnOk.setText(getString(R.string.updating_configuratuon));
                updateSecretConfig();
            }
        });
    }

    private void updateSecretConfig() {
        new UpdateTask(this).executeParallel();
    }

    /**
     * Left empty so that back does not close the activity while the update is pending.
     */
    @Override
    public void onBackPressed() {

    }

    private static class UpdateTask extends ParallelAsyncTask<Void, Void, Pair<List<String>, String>> {

        /**
         * Weak so that a running task does not keep a closed activity reachable.
         */
        private WeakReference<UpdateConfigDialog> updateConfigDialogWeakReference;
        /**
         * With one attempt the loop runs once; a larger value retries while the result is null or
         * its text is empty.
         */
        int retryCount = 1;

        public UpdateTask(UpdateConfigDialog updateConfigDialog) {
            updateConfigDialogWeakReference = new WeakReference<>(updateConfigDialog);
        }

        @Override
        protected Pair<List<String>, String> doInBackground(Void... params) {
            Pair<List<String>, String> policyPair = null;

            // Returns null when the activity has already been collected.
            if (updateConfigDialogWeakReference.get() == null) {
                return policyPair;
            }

            for (int i = 0; i < retryCount; i++) {
                if (updateConfigDialogWeakReference.get().refreshParam != null) {
                    policyPair = SecurityClient.loadPolicySync(updateConfigDialogWeakReference.get().refreshParam);
                } else {
                    policyPair = new Pair<>(null, PolicyLoader.refresh());
                }
                // Stops at the first attempt that produces policy text.
                if (policyPair != null && !TextUtils.isEmpty(policyPair.second)) {
                    break;
                }
            }

            return policyPair;
        }

        @Override
        protected void onPostExecute(final Pair<List<String>, String> policyPair) {
            // Skips all work when the activity is gone or finishing, so a late result is dropped
            // without its policy being applied.
            if (updateConfigDialogWeakReference.get() == null || updateConfigDialogWeakReference.get().isFinishing()) {
                return;
            }
            if (policyPair == null || TextUtils.isEmpty(policyPair.second)) {
                log("image", "fail");
                LogUtils.i("UpdateConfigDialog,更新失败");
                updateConfigDialogWeakReference.get().mMessage.setText(updateConfigDialogWeakReference.get().getString(R.string.message_error_in_updating_configuratuon));
                updateConfigDialogWeakReference.get().btnOk.setText(updateConfigDialogWeakReference.get().getString(R.string.start_update_app));
                updateConfigDialogWeakReference.get().btnOk.setEnabled(true);
                // Replaces the click handler, so the next tap opens the browser instead of
                // retrying the update.
                updateConfigDialogWeakReference.get().btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadAppFromBrowser(updateConfigDialogWeakReference.get());
                        updateConfigDialogWeakReference.get().finish();
                    }
                });
            } else {
                log("cdn", "success");
                LogUtils.i("UpdateConfigDialog,更新成功");
                // The policy text is Base64 and is decoded before it is passed along with the
                // affected keys, which are null for the common part.
                SecurityCenter.getInstance().resetEncryptAlgorithm(policyPair.first, Base64.decode(policyPair.second));
                updateConfigDialogWeakReference.get().finish();
            }
        }

        private void log(String type, String status) {
        }

        private void downloadAppFromBrowser(Context context) {
            // Starts the browser only if some activity resolves the view intent, which avoids
            // ActivityNotFoundException; otherwise nothing starts, but the click handler still
            // finishes the activity.
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse("http://app.vendor.example"));
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(webIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (CollectionUtil.isNotEmpty(resolveInfos)) {
                context.startActivity(webIntent);
            }
        }
    }

}
