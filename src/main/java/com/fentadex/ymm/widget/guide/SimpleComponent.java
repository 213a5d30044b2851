/*
 * A Component whose view is a single image from a drawable resource. Its anchor, fit and offsets
 * are fixed at construction and returned unchanged by the getters.
 */
package com.fentadex.ymm.widget.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

/**
 * 显示一张图片的引导部件
 */
public class SimpleComponent implements Component {

    private final int drawableRes;
    private final int anchor;
    private final int fitPosition;
    /**
     * Both offsets are in dp; Guide multiplies them by the screen density when it lays out the
     * view.
     */
    private final int xOffset;
    private final int yOffset;

    /**
     * @param drawableRes 图片
     * @param anchor      {@link Component#ANCHOR_BOTTOM}等
     * @param fitPosition {@link Component#FIT_CENTER}等
     * @param xOffset     水平偏移（dp）
     * @param yOffset     竖直偏移（dp）
     */
    public SimpleComponent(int drawableRes, int anchor, int fitPosition, int xOffset, int yOffset) {
        this.drawableRes = drawableRes;
        this.anchor = anchor;
        this.fitPosition = fitPosition;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Creates a new ImageView on each call, built from the inflater's context rather than
        // inflated from a layout.
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setImageResource(drawableRes);
        return imageView;
    }

    @Override
    public int getAnchor() {
        return anchor;
    }

    @Override
    public int getFitPosition() {
        return fitPosition;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }
}
