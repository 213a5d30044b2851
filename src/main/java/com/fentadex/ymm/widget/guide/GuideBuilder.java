/*
 * Collects the settings that Guide reads directly through package-private fields. createGuide()
 * hands over this builder itself, so later changes to it are seen by that Guide.
 */
package com.fentadex.ymm.widget.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建引导层
 */
public class GuideBuilder {

    View targetView;
    /**
     * The default of 255 gives a fully opaque black mask.
     */
    int alpha = 255;
    boolean overlayTarget;
    boolean outsideTouchable;
    /**
     * Kept in insertion order. Guide adds component views in this order, so later components draw
     * above earlier ones.
     */
    final List<Component> components = new ArrayList<>();

    /**
     * 要高亮的目标
     */
    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /**
     * 遮罩透明度，0~255
     */
    public GuideBuilder setAlpha(int alpha) {
        // Clamped to 0..255; for example, 300 becomes 255 and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /**
     * 为true时遮罩也盖住目标，为false时目标处镂空
     */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /**
     * 为true时触摸穿过遮罩传给下面的页面，为false时遮罩拦截触摸，点击即关闭引导
     */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
