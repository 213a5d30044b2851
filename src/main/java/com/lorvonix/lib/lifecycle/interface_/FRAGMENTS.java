/*
 * Fragment callback contracts: OnDestroy receives only the destroy event, and All extends it with
 * every other fragment lifecycle event. Each method gets, as host, the FragmentManager that
 * reported the event. Lifecycle.FragmentCallbacks forwards events by checking these types, so a
 * callback that implements only OnDestroy hears nothing else.
 */
package com.lorvonix.lib.lifecycle.interface_;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Fragment 生命周期回调，按需实现其中的接口
 */
public interface FRAGMENTS {

    interface OnDestroy extends FRAGMENTS {
        void onDestroy(FragmentManager host, Fragment fragment);
    }

    interface All extends OnDestroy {
        void onActivityCreate(FragmentManager host, Fragment fragment, Bundle savedInstanceState);

        void onAttach(FragmentManager host, Fragment fragment, Context context);

        void onCreate(FragmentManager host, Fragment fragment, Bundle savedInstanceState);

        void onDetach(FragmentManager host, Fragment fragment);

        void onPause(FragmentManager host, Fragment fragment);

        /**
         * Comes before onAttach, when the fragment is about to be attached to its host.
         */
        void onPreAttach(FragmentManager host, Fragment fragment, Context context);

        void onResume(FragmentManager host, Fragment fragment);

        void onSaveInstanceState(FragmentManager host, Fragment fragment, Bundle outState);

        void onStart(FragmentManager host, Fragment fragment);

        void onStop(FragmentManager host, Fragment fragment);

        void onViewCreate(FragmentManager host, Fragment fragment, View v, Bundle savedInstanceState);

        void onViewDestroy(FragmentManager host, Fragment fragment);
    }
}
