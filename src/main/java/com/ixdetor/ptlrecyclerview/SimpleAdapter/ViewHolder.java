/*
 * Item ViewHolder that looks up each child view by id once through getView and caches it, and
 * offers chained setters for text, colour, visibility, backgrounds, images, click listeners and
 * layout params. The image setters hand the url and the ImageView to ImageLoader. Sizes given in
 * dp are turned into pixels with the item view's display metrics.
 */
package com.ixdetor.ptlrecyclerview.SimpleAdapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.loader.ImageLoader;

/**
 * 通用 ViewHolder，缓存条目中的子 View，设置方法均可链式调用
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a view id to the child view inside this item root.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id stores null, so the next call searches again.
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type decides, and a wrong type throws
        // ClassCastException where the result is assigned.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView tv = getView(viewId);
        // colorRes is a resource id, resolved here against the item's context.
        tv.setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // false uses GONE, so the view gives up its space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        ImageLoader.with(iv.getContext()).load(url).into(iv);
        return this;
    }

    /**
     * 加载网络图片，加载中与加载失败时分别显示 placeHolderRes / errorRes
     */
    public ViewHolder setImageUrlNormal(int viewId, String url, int placeHolderRes, int errorRes) {
        ImageView iv = getView(viewId);
        ImageLoader.with(iv.getContext())
                .load(url)
                .placeHolder(placeHolderRes)
                .errorPlaceHolder(errorRes)
                .into(iv);
        return this;
    }

    public ViewHolder setCircleImageUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        ImageLoader.with(iv.getContext()).circle().load(url).into(iv);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * 设置 RelativeLayout 中 view 的尺寸：宽度撑满，高度 heightDp，左右边距 marginDp，上边距 topMarginDp
     */
    public ViewHolder setRelativeLayoutParams(View view, int heightDp, int marginDp, int topMarginDp) {
        // Replaces the view's layout params outright, so earlier rules such as alignment are lost.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(heightDp));
        params.leftMargin = dp2px(marginDp);
        params.rightMargin = dp2px(marginDp);
        params.topMargin = dp2px(topMarginDp);
        view.setLayoutParams(params);
        return this;
    }

    private int dp2px(int dp) {
        // Truncates toward zero: 44dp at density 2.75 gives 121px, and 15dp gives 41.25, which
        // becomes 41.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                itemView.getResources().getDisplayMetrics());
    }
}
