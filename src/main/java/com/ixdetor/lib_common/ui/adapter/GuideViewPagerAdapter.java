/*
 * Shows one full-screen image for each drawable id passed to the constructor, as pages of a
 * ViewPager. Each page is an ImageView built on demand in instantiateItem and removed in
 * destroyItem. Only the last page reacts to taps, and a tap calls the OnGuideFinishListener, which
 * has to be set through setOnGuideFinishListener before then.
 */
package com.ixdetor.lib_common.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 首页引导页面
 */
public class GuideViewPagerAdapter extends PagerAdapter implements OnClickListener {

    /**
     * 页面引导种们的资源id
     */
    private int[] pageRes;
    private Activity mActivity;
    /**
     * 引导页完成时回调
     */
    private OnGuideFinishListener mGuideFinishListener;


    /**
     * The ids come in as varargs, so passing none gives a pager with zero pages.
     */
    public GuideViewPagerAdapter(Activity activity, int... pageRes) {
        this.mActivity = activity;
        this.pageRes = pageRes;
    }

    @Override
    public int getCount() {
        return pageRes.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object that instantiateItem returns is the ImageView itself, so the two are
        // compared by identity.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The drawable is cleared before removal so that a page which has left the screen no
        // longer holds its image.
        if (object instanceof ImageView) {
            ((ImageView) object).setImageDrawable(null);
        }
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mActivity);
        image.setBackgroundColor(Color.WHITE);
        image.setScaleType(ScaleType.CENTER_CROP);
        // The position is also stored as the view's tag.
        image.setTag(position);
        //最后 一个页面
        image.setOnClickListener(position == getCount() - 1 ? this : null);
        // Screen density is capped at xhigh, so a 480 dpi screen still loads the 320 dpi variant
        // of each image, which keeps the decoded bitmaps smaller.
        int density = Math.min(image.getResources().getDisplayMetrics().densityDpi, DisplayMetrics.DENSITY_XHIGH);
        @SuppressLint("NewApi") Drawable drawable = image.getResources().getDrawableForDensity(pageRes[position], density);
        image.setImageDrawable(drawable);
        container.addView(image);
        return image;
    }

    public void onClick(View v) {
        // Only the last page has this click listener attached, so a call here means the user has
        // reached the end of the guide.
        mGuideFinishListener.onGuideFinish();
    }

    public void setOnGuideFinishListener(OnGuideFinishListener listener) {
        this.mGuideFinishListener = listener;
    }

    /**
     * 引导页面完成时候的回调
     *
     */
    public interface OnGuideFinishListener {
        void onGuideFinish();
    }
}
