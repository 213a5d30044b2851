/*
 * Wraps a network call in a non-cancelable progress dialog. progress(context, message) returns a
 * loader; enqueue shows the dialog, runs the call and dismisses the dialog after the caller's
 * callback returns. One static loader is cached and reused while both its context and its message
 * match, so repeated calls with the same pair share one instance and its dialog.
 */
package com.fentadex.logistics.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

import java.lang.ref.WeakReference;

public abstract class LoadingHelper {

    /**
     * The last loader handed out; it is replaced, never updated, when the context or message
     * differs.
     */
    static ProgressDialogLoading progressDialogLoading;

    public static LoadingHelper progress(Context context, String message) {
        if (progressDialogLoading == null
                || progressDialogLoading.contextWR.get() != context
                || !TextUtils.equals(progressDialogLoading.message, message)) {
            progressDialogLoading = new ProgressDialogLoading(context, message);
        }

        return progressDialogLoading;
    }

    public abstract <T> void enqueue(Call<T> call, Callback<T> callback);

    private static class ProgressDialogLoading extends LoadingHelper {
        private ProgressDialog progress;
        private String message;
        /**
         * Held weakly so that the static cache does not keep an activity alive.
         */
        private WeakReference<Context> contextWR;

        public ProgressDialogLoading(Context context, String message) {
            this.message = message;
            contextWR = new WeakReference<>(context);
        }

        @Override
        public <T> void enqueue(Call<T> call, final Callback<T> callback) {
            showProgress();

            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // The caller's callback runs before the dismissal, so its work still happens
                    // under the dialog.
                    callback.onResponse(call, response);

                    dismissProgress();
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    callback.onFailure(call, t);

                    dismissProgress();
                }
            });
        }

        public void showProgress() {
            Context context = contextWR.get();

            // If the context has been collected, nothing is shown but the call still runs.
            if (context != null) {
                if (progress == null) {
                    progress = new ProgressDialog(context);
                }

                if (!progress.isShowing()) {
                    progress.setMessage(message);
                    // Not cancelable, so the back key cannot close the dialog while the call is
                    // running.
                    progress.setCancelable(false);
                    DialogHelper.show(context, progress);
                }
            }
        }

        public void dismissProgress() {
            if (progress != null) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }

                // Nulling the field forces a new ProgressDialog on the next show.
                progress = null;
            }
        }
    }
}
