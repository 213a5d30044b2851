/*
 * Contract for a hint view that Guide places around the highlighted target, using a side, an
 * alignment and dp offsets.
 */
package com.fentadex.ymm.widget.guide;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 引导层上的提示部件，相对高亮目标摆放
 */
public interface Component {
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    /**
     * Guide centers the component over the target on both axes for this value and for any unknown
     * anchor.
     */
    int ANCHOR_OVER = 5;

    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    /**
     * 在目标的哪一侧：ANCHOR_*
     */
    int getAnchor();

    /**
     * 与目标的对齐方式：FIT_*
     */
    int getFitPosition();

    /**
     * 水平偏移，单位dp
     */
    int getXOffset();

    /**
     * 竖直偏移，单位dp
     */
    int getYOffset();
}
