/*
 * Glide ViewTarget base that ignores the supplied GlideAnimation and passes each ready resource to
 * the subclass's setResource, so subclasses decide how any view type shows it.
 */
package com.lorvonix.lib.loader.impl.glide;

import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * 加载到任意View的Glide目标，结果交给 setResource
 */
abstract class YmmViewTarget<V extends View, Z> extends ViewTarget<V, Z> {

    YmmViewTarget(V view) {
        super(view);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        setResource(resource);
    }

    protected abstract void setResource(Z resource);
}
