/*
 * Static helpers that start view animations: a slide up from below, fades in and out, and a
 * combined fade and slide to the right that ends by hiding the view. Each call builds a fresh
 * Animation from the private factories and starts it on the view. Only slideAway adds a listener
 * and changes visibility. Durations are fixed at 1000 ms, except slideAway at 800 ms and one
 * fadeIn overload that takes the duration.
 */
package com.fentadex.logistics.ui;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class UiTransitionPerformer {
    public static void popFromBottomDI(View view) {
        // Offsets are fractions of the view's own size: Y runs from 1, one full height below, to
        // 0, so the view rises into its laid-out place.
        TranslateAnimation ta = getPopUpTa();
        ta.setFillAfter(true);//动画结束后保持最终位置
        // A factor of 2 makes the slowdown toward the end stronger than the default factor of 1.
        DecelerateInterpolator dai = new DecelerateInterpolator(2f);
        ta.setInterpolator(dai);
        ta.setDuration(1000);

        performAnim(view, ta);
    }

    public static void fadeIn(View view) {
        // Without fill-after, the view returns to its own alpha when the fade ends.
        AlphaAnimation ta = getShowAnim();
        DecelerateInterpolator dai = new DecelerateInterpolator(2f);
        ta.setInterpolator(dai);
        ta.setDuration(1000);
        performAnim(view, ta);
    }
    public static void fadeIn(View view, long durationMillis) {
        AlphaAnimation ta = getShowAnim();
        DecelerateInterpolator dai = new DecelerateInterpolator(2f);
        ta.setInterpolator(dai);
        ta.setDuration(durationMillis);
        performAnim(view, ta);
    }

    public static void fadeOut(View view) {
        // No fill-after is set, so once the fade ends the view shows again at its own alpha;
        // hiding it is up to the caller.
        AlphaAnimation ta = getHideAnim();
        DecelerateInterpolator dai = new DecelerateInterpolator(2f);
        ta.setInterpolator(dai);
        ta.setDuration(1000);
        performAnim(view, ta);
    }

    public static void slideAway(final View view) {
        // Passing true makes the set's interpolator apply to both child animations.
        AnimationSet animationSet=new AnimationSet(true);
        AlphaAnimation aa = getHideAnim();
        aa.setDuration(800);

        // X moves from 0 to one full view width to the right while Y stays fixed.
        TranslateAnimation ta0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0
        );
        ta0.setDuration(800);
        animationSet.addAnimation(aa);
        animationSet.addAnimation(ta0);

        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view at the end keeps it from reappearing when the animation's
                // transformation is dropped.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animationSet);
    }

    public static void performAnim(View view, @NonNull Animation animation) {
        // Starting an animation replaces any animation already running on the view.
        view.startAnimation(animation);
    }

    private static TranslateAnimation getPopUpTa(){
        return new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0
        );
    }

    private static AlphaAnimation getShowAnim(){
        return new AlphaAnimation(0,1);
    }

    private static AlphaAnimation getHideAnim(){
        return new AlphaAnimation(1,0);
    }
}
