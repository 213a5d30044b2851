/*
 * Turns Android activity and fragment lifecycle callbacks into logs from one shared source named
 * "lifecycle". When onConsumer runs, it registers two callback objects with Lifecycle. Each logged
 * callback passes the component and its method name to a create overload, builds the LogInfo and
 * hands it to notifyNext. Activity logs fill the page keys. Fragment logs fill the area keys, plus
 * the page keys of their activity when there is one. Names and types come from the four composer
 * fields.
 */
package com.lorvonix.lib.autolog.source;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lorvonix.lib.autolog.LogBuilder;
import com.lorvonix.lib.autolog.LogInfo;
import com.lorvonix.lib.autolog.LogSource;
import com.lorvonix.lib.autolog.composer.Composers;
import com.lorvonix.lib.autolog.composer.StrComposer;
import com.lorvonix.lib.autolog.framework.Consumer;
import com.lorvonix.lib.lifecycle.Lifecycle;
import com.lorvonix.lib.lifecycle.interface_.ACTIVITIES;
import com.lorvonix.lib.lifecycle.interface_.FRAGMENTS;

public class LifecycleSource extends LogSource {
    public static final String NAME = "lifecycle";

    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance is the only
     * way to reach it.
     */
    private static final LifecycleSource INSTANCE = new LifecycleSource();

    public static LifecycleSource getInstance() {
        return INSTANCE;
    }

    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_FRAGMENT = "fragment";

    /**
     * Page keys always describe an activity and area keys a fragment, so a fragment log can carry
     * both.
     */
    public static final String KEY_HOST_TYPE = "host_type";
    public static final String KEY_PAGE_NAME = "page_name";
    public static final String KEY_PAGE_TYPE = "page_type";
    public static final String KEY_PAGE_DATA = "page_data";
    public static final String KEY_AREA_NAME = "area_name";
    public static final String KEY_AREA_TYPE = "area_type";
    public static final String KEY_AREA_DATA = "area_data";
    public static final String KEY_METHOD_NAME = "method_name";

    /**
     * The activity composers are used by both create overloads, because fragment logs also
     * describe their host activity.
     */
    private StrComposer<? super Activity> activityName = new Composers.NULL();
    private StrComposer<? super Fragment> fragmentName = new Composers.NULL();

    private StrComposer<? super Activity> activityType = new Composers.SimpleName();
    private StrComposer<? super Fragment> fragmentType = new Composers.SimpleName();

    private LifecycleSource() {
        super(NAME);
    }

    /**
     * The consumer argument is not read here; logs leave only through notifyNext, called from the
     * callbacks below.
     */
    @Override
    public void onConsumer(Consumer<? super LogInfo> consumer) {
        Lifecycle.activity().onAll().with(activityCallback).listen();
        Lifecycle.fragment().onAll().with(fragmentCallback).listen();
    }

    /**
     * Instance field initializers run before the constructor body, so both callback objects exist
     * before INSTANCE can be handed out. Every activity callback here produces a log.
     */
    private ACTIVITIES.All activityCallback = new ACTIVITIES.All() {
        @Override
        public void onCreate(Activity activity, Bundle savedInstanceState) {
            notifyNext(create(activity, "onCreate").build());
        }

        @Override
        public void onDestroy(Activity activity) {
            notifyNext(create(activity, "onDestroy").build());
        }

        @Override
        public void onPause(Activity activity) {
            notifyNext(create(activity, "onPause").build());
        }

        @Override
        public void onResume(Activity activity) {
            notifyNext(create(activity, "onResume").build());
        }

        @Override
        public void onSaveInstanceState(Activity activity, Bundle outState) {
            notifyNext(create(activity, "onSaveInstanceState").build());
        }

        @Override
        public void onStart(Activity activity) {
            notifyNext(create(activity, "onStart").build());
        }

        @Override
        public void onStop(Activity activity) {
            notifyNext(create(activity, "onStop").build());
        }
    };

    /**
     * Only attach, detach, save state, view create and view destroy produce logs; the other
     * fragment callbacks are left empty.
     */
    private FRAGMENTS.All fragmentCallback = new FRAGMENTS.All() {
        @Override
        public void onActivityCreate(FragmentManager host, Fragment fragment, Bundle savedInstanceState) {
        }

        @Override
        public void onAttach(FragmentManager host, Fragment fragment, Context context) {
            notifyNext(create(fragment, "onAttach").build());
        }

        @Override
        public void onCreate(FragmentManager host, Fragment fragment, Bundle savedInstanceState) {
        }

        @Override
        public void onDestroy(FragmentManager host, Fragment fragment) {
        }

        @Override
        public void onDetach(FragmentManager host, Fragment fragment) {
            notifyNext(create(fragment, "onDetach").build());
        }

        @Override
        public void onPause(FragmentManager host, Fragment fragment) {
        }

        @Override
        public void onPreAttach(FragmentManager host, Fragment fragment, Context context) {
        }

        @Override
        public void onResume(FragmentManager host, Fragment fragment) {
        }

        @Override
        public void onSaveInstanceState(FragmentManager host, Fragment fragment, Bundle outState) {
            notifyNext(create(fragment, "onSaveInstanceState").build());
        }

        @Override
        public void onStart(FragmentManager host, Fragment fragment) {
        }

        @Override
        public void onStop(FragmentManager host, Fragment fragment) {
        }

        @Override
        public void onViewCreate(FragmentManager host, Fragment fragment, View v, Bundle savedInstanceState) {
            notifyNext(create(fragment, "onViewCreate").build());
        }

        @Override
        public void onViewDestroy(FragmentManager host, Fragment fragment) {
            notifyNext(create(fragment, "onViewDestroy").build());
        }
    };

    /**
     * Example: onResume on an activity gives host_type "activity", page_name and page_type from
     * the composers, the activity object itself as page_data, and method_name "onResume".
     */
    private LogBuilder create(Activity activity, String method) {
        return newBuilder()
                .put(KEY_HOST_TYPE, TYPE_ACTIVITY)
                .put(KEY_PAGE_NAME, activityName.compose(activity))
                .put(KEY_PAGE_TYPE, activityType.compose(activity))
                .put(KEY_PAGE_DATA, activity)
                .put(KEY_METHOD_NAME, method);
    }

    /**
     * Fragment.getActivity returns null when the fragment is not attached. The log then carries
     * only host_type, the area keys and method_name.
     */
    private LogBuilder create(Fragment fragment, String method) {
        Activity activity = fragment.getActivity();
        LogBuilder builder = newBuilder()
                .put(KEY_HOST_TYPE, TYPE_FRAGMENT)
                .put(KEY_AREA_NAME, fragmentName.compose(fragment))
                .put(KEY_AREA_TYPE, fragmentType.compose(fragment))
                .put(KEY_AREA_DATA, fragment)
                .put(KEY_METHOD_NAME, method);
        if (activity != null) {
            builder.put(KEY_PAGE_NAME, activityName.compose(activity));
            builder.put(KEY_PAGE_TYPE, activityType.compose(activity));
            builder.put(KEY_PAGE_DATA, activity);
        }
        return builder;
    }
}
