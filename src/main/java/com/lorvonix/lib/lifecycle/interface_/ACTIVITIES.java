/*
 * Marker root with optional sub-interfaces. OnCreate and OnDestroy each receive one event, while
 * All extends both and adds start, resume, pause, stop and save-state, so an All implementer
 * handles every activity event.
 */
package com.lorvonix.lib.lifecycle.interface_;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity 生命周期回调，按需实现其中的接口
 */
public interface ACTIVITIES {

    interface OnCreate extends ACTIVITIES {
        void onCreate(Activity activity, Bundle savedInstanceState);
    }

    interface OnDestroy extends ACTIVITIES {
        void onDestroy(Activity activity);
    }

    interface All extends OnCreate, OnDestroy {
        void onPause(Activity activity);

        void onResume(Activity activity);

        void onSaveInstanceState(Activity activity, Bundle outState);

        void onStart(Activity activity);

        void onStop(Activity activity);
    }
}
