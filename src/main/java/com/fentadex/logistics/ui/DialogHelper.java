/*
 * Shows a dialog. When its context is an Activity, it shows only if that activity is still alive
 * and registers a listener that dismisses the dialog once the activity is destroyed.
 */
package com.fentadex.logistics.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import com.lorvonix.lib.lifecycle.Lifecycle;
import com.lorvonix.lib.lifecycle.interface_.ACTIVITIES;

public class DialogHelper {

    public static void show(Context context, Dialog dialog) {
        if (!(context instanceof Activity)) {
            // A context that is not an Activity gets no lifecycle checks and no automatic
            // dismissal.
            dialog.show();
        } else {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so older versions rely on isFinishing alone. A
            // dialog already showing is skipped, which also avoids registering a second destroy
            // listener.
            if (!activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())
                    && !dialog.isShowing()) {
                dialog.show();
                Lifecycle.activity(activity).with(new DismissOnDestroy(dialog)).listen();
            }
        }
    }

    public static class DismissOnDestroy implements ACTIVITIES.OnDestroy {
        private Dialog dialog;

        public DismissOnDestroy(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onDestroy(Activity activity) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
