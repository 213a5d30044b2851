/*
 * Offers a fluent way to attach lifecycle callbacks. activity() or fragment() returns a target
 * builder, on or onAll chooses one instance or every one, with(callback) captures that choice, and
 * listen() performs the registration. Activity callbacks are registered on the Application. A
 * single Fragment's callbacks go on that fragment's FragmentManager, while an all-fragments
 * listener hooks every FragmentActivity created afterwards. Which sub-interface the callback
 * implements (OnCreate, OnDestroy or All) decides which events reach it. Callbacks bound to one
 * instance unregister themselves when that instance ends.
 */
package com.lorvonix.lib.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lorvonix.lib.lifecycle.interface_.ACTIVITIES;
import com.lorvonix.lib.lifecycle.interface_.FRAGMENTS;
import com.lorvonix.lib.util.LibUtilApplication;

/**
 * 生命周期监听
 * <pre>
 * Lifecycle.activity().onAll().with(callback).listen();          // 所有 Activity
 * Lifecycle.activity().on(activity).with(callback).listen();     // 指定 Activity，销毁后自动解除
 * Lifecycle.fragment().on(fragment).with(callback).listen();     // 指定 Fragment，销毁后自动解除
 * </pre>
 */
public final class Lifecycle {

    private Lifecycle() {
    }

    /**
     * Each call returns a new builder with a null target, which means all activities.
     */
    public static ActivityTarget activity() {
        return new ActivityTarget();
    }

    /**
     * Shortcut for activity().on(activity); passing null gives the all-activities mode.
     */
    public static ActivityTarget activity(Activity activity) {
        return activity().on(activity);
    }

    /**
     * New fragment builder; without an on() call the target stays null and every fragment is
     * reported.
     */
    public static FragmentTarget fragment() {
        return new FragmentTarget();
    }

    /**
     * Resolves the Application from LibUtilApplication.mContext and throws IllegalStateException
     * if that context was never set or its application context is not an Application. It is used
     * whenever no specific activity is there to supply one.
     */
    private static Application application() {
        Context context = LibUtilApplication.mContext;
        if (context == null || !(context.getApplicationContext() instanceof Application)) {
            throw new IllegalStateException("LibUtilApplication is not init, can not listen all lifecycle");
        }
        return (Application) context.getApplicationContext();
    }

    public static class ActivityTarget {
        /**
         * Null means all activities; whichever of on() or onAll() is called last before with()
         * wins.
         */
        private Activity activity;

        /**
         * 监听所有 Activity
         */
        public ActivityTarget onAll() {
            this.activity = null;
            return this;
        }

        /**
         * 只监听指定 Activity
         */
        public ActivityTarget on(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Listener with(final ACTIVITIES callback) {
            // The target is copied here, so later on() or onAll() calls on this builder do not
            // change a Listener already returned.
            final Activity target = activity;
            // A specific activity supplies its own Application. Otherwise application() runs here
            // in with(), so a missing init fails at this call rather than in listen().
            final Application app = target != null ? target.getApplication() : application();
            return new Listener() {
                @Override
                public void listen() {
                    // Each listen() call registers a fresh ActivityCallbacks, so calling it twice
                    // delivers every event twice.
                    app.registerActivityLifecycleCallbacks(new ActivityCallbacks(app, target, callback));
                }
            };
        }
    }

    public static class FragmentTarget {
        /**
         * Null means all fragments.
         */
        private Fragment fragment;

        /**
         * 监听所有 FragmentActivity 中的 Fragment
         */
        public FragmentTarget onAll() {
            this.fragment = null;
            return this;
        }

        /**
         * 只监听指定 Fragment
         */
        public FragmentTarget on(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Listener with(final FRAGMENTS callback) {
            final Fragment target = fragment;
            return new Listener() {
                @Override
                public void listen() {
                    // For one fragment, callbacks go on its own FragmentManager without recursion
                    // into child fragments. If the fragment is not yet added, getFragmentManager()
                    // returns null and nothing is registered.
                    if (target != null) {
                        FragmentManager manager = target.getFragmentManager();
                        if (manager != null) {
                            manager.registerFragmentLifecycleCallbacks(new FragmentCallbacks(target, callback), false);
                        }
                        return;
                    }
                    // A single FragmentCallbacks with a null target is shared by all activities
                    // hooked below.
                    final FragmentCallbacks fragmentCallbacks = new FragmentCallbacks(null, callback);
                    // Only activities created after listen() are hooked; activities already
                    // running are not. Registration is recursive, so child fragments are reported
                    // as well.
                    application().registerActivityLifecycleCallbacks(new SimpleActivityCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            // Plain Activities have no support FragmentManager and are skipped.
                            if (activity instanceof FragmentActivity) {
                                ((FragmentActivity) activity).getSupportFragmentManager()
                                        .registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
                            }
                        }
                    });
                }
            };
        }
    }

    /**
     * Deferred registration handle returned by with(); nothing is registered until listen() runs.
     */
    public interface Listener {
        void listen();
    }

    /**
     * No-op adapter, so the anonymous subclass above overrides only onActivityCreated.
     */
    private static class SimpleActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * target 为 null 时回调所有 Activity，否则只回调 target，并在其销毁后解除注册
     */
    private static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Kept so the callback can unregister itself once its target is destroyed.
         */
        private final Application app;
        private final Activity target;
        private final ACTIVITIES callback;

        ActivityCallbacks(Application app, Activity target, ACTIVITIES callback) {
            this.app = app;
            this.target = target;
            this.callback = callback;
        }

        /**
         * Identity comparison: with a target set, only that exact instance matches, not other
         * instances of the same class.
         */
        private boolean match(Activity activity) {
            return target == null || target == activity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Create events need only OnCreate; All extends OnCreate, so All implementers receive
            // them too.
            if (match(activity) && callback instanceof ACTIVITIES.OnCreate) {
                ((ACTIVITIES.OnCreate) callback).onCreate(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Start, resume, pause, stop and save-state events reach only callbacks that implement
            // All. A callback implementing only OnCreate or OnDestroy ignores them.
            if (match(activity) && callback instanceof ACTIVITIES.All) {
                ((ACTIVITIES.All) callback).onStart(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (match(activity) && callback instanceof ACTIVITIES.All) {
                ((ACTIVITIES.All) callback).onResume(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (match(activity) && callback instanceof ACTIVITIES.All) {
                ((ACTIVITIES.All) callback).onPause(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (match(activity) && callback instanceof ACTIVITIES.All) {
                ((ACTIVITIES.All) callback).onStop(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            if (match(activity) && callback instanceof ACTIVITIES.All) {
                ((ACTIVITIES.All) callback).onSaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Other activities are ignored, so a targeted callback does not unregister when some
            // unrelated activity is destroyed.
            if (!match(activity)) {
                return;
            }
            if (callback instanceof ACTIVITIES.OnDestroy) {
                ((ACTIVITIES.OnDestroy) callback).onDestroy(activity);
            }
            // Unregisters only in single-target mode; an all-activities callback stays registered.
            // onDestroy runs first, so the callback still receives the final event.
            if (target != null) {
                app.unregisterActivityLifecycleCallbacks(this);
            }
        }
    }

    /**
     * target 为 null 时回调所有 Fragment，否则只回调 target，并在其销毁后解除注册
     */
    private static class FragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
        private final Fragment target;
        private final FRAGMENTS callback;

        FragmentCallbacks(Fragment target, FRAGMENTS callback) {
            this.target = target;
            this.callback = callback;
        }

        /**
         * Returns the callback as All when the fragment matches (null target or the same instance)
         * and the callback implements All. Otherwise it returns null, and the event handlers skip
         * delivery.
         */
        private FRAGMENTS.All all(Fragment fragment) {
            if ((target == null || target == fragment) && callback instanceof FRAGMENTS.All) {
                return (FRAGMENTS.All) callback;
            }
            return null;
        }

        @Override
        public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
            FRAGMENTS.All all = all(f);
            if (all != null) {
                all.onPreAttach(fm, f, context);
            }
        }

        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            FRAGMENTS.All all = all(f);
            if (all != null) {
                all.onAttach(fm, f, context);
            }
        }

        @Override
        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            FRAGMENTS.All all = all(f);
            if (all != null) {
                all.onCreate(fm, f, savedInstanceState);
            }
        }

        @Override
        public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            FRAGMENTS.All all = all(f);
            if (all != null) {
                all.onActivityCreate(fm, f, savedInstanceState);
            }
        }

        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            FRAGMENTS.All all = all(f);
            if (all != null) {
                all.onViewCreate(fm, f, v, savedInstanceState);
            }
        }

        @Override
        public void onFragmentStarted(FragmentManager fm, Fragment f) {
            FRAGMENTS.All all = all(f);
            if (all != null) {
                all.onStart(fm, f);
            }
        }

        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            FRAGMENTS.All all = all(f);
            if (all != null) {
                all.onResume(fm, f);
            }
        }

        @Override
        public void onFragmentPaused(FragmentManager fm, Fragment f) {
            FRAGMENTS.All all = all(f);
            if (all != null) {
                all.onPause(fm, f);
            }
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            FRAGMENTS.All all = all(f);
            if (all != null) {
                all.onStop(fm, f);
            }
        }

        @Override
        public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
            FRAGMENTS.All all = all(f);
            if (all != null) {
                all.onSaveInstanceState(fm, f, outState);
            }
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            FRAGMENTS.All all = all(f);
            if (all != null) {
                all.onViewDestroy(fm, f);
            }
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            // Destroy is checked separately from all() because callbacks that implement only
            // OnDestroy must receive it too.
            if (target != null && target != f) {
                return;
            }
            if (callback instanceof FRAGMENTS.OnDestroy) {
                ((FRAGMENTS.OnDestroy) callback).onDestroy(fm, f);
            }
        }

        @Override
        public void onFragmentDetached(FragmentManager fm, Fragment f) {
            FRAGMENTS.All all = all(f);
            if (all != null) {
                all.onDetach(fm, f);
            }
            // Targeted callbacks unregister on detach, which follows destroy for a fragment, so
            // both onDestroy and onDetach are delivered before removal.
            if (target != null && target == f) {
                fm.unregisterFragmentLifecycleCallbacks(this);
            }
        }
    }
}
