/*
 * Shows a guide overlay. show() measures the target's rectangle in window coordinates, creates a
 * MaskView over the activity's decor view, and adds one view per component. MaskView paints a
 * translucent black layer and clears a hole over the target unless overlayTarget is set. It then
 * lays out each component beside the target by its anchor, fit and dp offsets. maskView is
 * non-null only while the overlay is shown, which blocks a second show() until dismiss() runs.
 */
package com.fentadex.ymm.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导层：盖在页面上的半透明遮罩，目标处可镂空，周围摆放提示部件。
 */
public class Guide {

    private final GuideBuilder config;
    private boolean shouldCheckLocInWindow = true;
    private MaskView maskView;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /**
     * 为true时目标不在窗口可见范围内则不显示
     */
    public void setShouldCheckLocInWindow(boolean check) {
        this.shouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        // Returns early for a missing or finishing activity, and when an overlay is already up, so
        // repeated calls add only one mask.
        if (activity == null || activity.isFinishing() || maskView != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        RectF target = new RectF();
        // Without a target view the rectangle stays empty. No hole is cut, and components are
        // placed around a zero-size rectangle at the window origin.
        if (config.targetView != null) {
            int[] loc = new int[2];
            config.targetView.getLocationInWindow(loc);
            target.set(loc[0], loc[1], loc[0] + config.targetView.getWidth(), loc[1] + config.targetView.getHeight());
            if (shouldCheckLocInWindow) {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                // When the target lies entirely outside the visible frame, nothing is added and
                // maskView stays null, so a later show() can try again.
                if (!RectF.intersects(target, new RectF(visible))) {
                    return;
                }
            }
        }
        maskView = new MaskView(activity, target);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : config.components) {
            maskView.addComponent(component.getView(inflater), component);
        }
        decor.addView(maskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (maskView != null && maskView.getParent() instanceof ViewGroup) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
        maskView = null;
    }

    private class MaskView extends FrameLayout {
        private final RectF target;
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<View> componentViews = new ArrayList<>();
        private final List<Component> components = new ArrayList<>();

        MaskView(Context context, RectF target) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            // A software layer lets the CLEAR paint in onDraw erase this view's own mask pixels,
            // so the page underneath shows through the hole.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            maskPaint.setColor(Color.argb(config.alpha, 0, 0, 0));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void addComponent(View view, Component component) {
            componentViews.add(view);
            components.add(component);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        /**
         * The target is in window coordinates; subtracting this view's window position converts it
         * to local coordinates. Children are positioned only here, using the sizes FrameLayout
         * measured with WRAP_CONTENT. Example: a target with left 100, top 500, size 200 by 80,
         * and the mask at the window origin, using ANCHOR_BOTTOM with FIT_CENTER and a 120 by 60
         * view. Then x = (100 + 300 - 120) / 2 = 140 and y = 580. An xOffset of 10 dp at density 3
         * moves x to 170.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int[] self = new int[2];
            getLocationInWindow(self);
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < componentViews.size(); i++) {
                View view = componentViews.get(i);
                Component c = components.get(i);
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                float t = target.top - self[1];
                float l = target.left - self[0];
                float r = l + target.width();
                float b = t + target.height();
                float x;
                float y;
                switch (c.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        x = l - w;
                        y = fit(c.getFitPosition(), t, b, h);
                        break;
                    case Component.ANCHOR_TOP:
                        x = fit(c.getFitPosition(), l, r, w);
                        y = t - h;
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = r;
                        y = fit(c.getFitPosition(), t, b, h);
                        break;
                    case Component.ANCHOR_BOTTOM:
                        x = fit(c.getFitPosition(), l, r, w);
                        y = b;
                        break;
                    default:
                        x = fit(c.getFitPosition(), l, r, w);
                        y = fit(c.getFitPosition(), t, b, h);
                        break;
                }
                // Offsets are in dp, multiplied by density and then truncated to int in layout().
                x += c.getXOffset() * density;
                y += c.getYOffset() * density;
                view.layout((int) x, (int) y, (int) x + w, (int) y + h);
            }
        }

        /**
         * Returns where a span of the given size starts within [start, end]. FIT_START aligns the
         * starts, FIT_END aligns the ends, and any other value centers.
         */
        private float fit(int fitPosition, float start, float end, int size) {
            switch (fitPosition) {
                case Component.FIT_START:
                    return start;
                case Component.FIT_END:
                    return end - size;
                default:
                    return (start + end - size) / 2;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            // The hole uses the same window-to-local shift as onLayout. An empty target cuts
            // nothing.
            if (!config.overlayTarget && !target.isEmpty()) {
                int[] self = new int[2];
                getLocationInWindow(self);
                RectF hole = new RectF(target);
                hole.offset(-self[0], -self[1]);
                canvas.drawRect(hole, clearPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false leaves the touch unconsumed, so it reaches the views beneath in the
            // decor view.
            if (config.outsideTouchable) {
                return false;
            }
            // Otherwise every touch is consumed, and lifting the finger removes the overlay.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
    }
}
