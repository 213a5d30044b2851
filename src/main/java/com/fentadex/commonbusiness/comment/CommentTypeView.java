/*
 * Displays one rating option as an emoji image and a label, both settable from XML attributes or
 * later in code, and measures itself to be at least as tall as it is wide.
 */
package com.fentadex.commonbusiness.comment;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;

public class CommentTypeView extends FrameLayout {
    private TextView tvStr;
    private ImageView ivEmoji;

    public CommentTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_comment_type, this);
        tvStr = (TextView) findViewById(R.id.tv_comment_type);
        ivEmoji = (ImageView) findViewById(R.id.iv_comment_emoji);
        TypedArray ta = context.getResources().obtainAttributes(attrs, R.styleable.CommentTypeView);
        String str = ta.getString(R.styleable.CommentTypeView_commentStr);
        // When the image attribute is absent the app icon is used, so the check below skips the
        // image only if the attribute itself resolves to 0.
        int imgId = ta.getResourceId(R.styleable.CommentTypeView_commentImage, R.drawable.icon_app);
        if (!TextUtils.isEmpty(str)) {
            tvStr.setText(str);
        }
        if (imgId != 0) {
            ivEmoji.setImageResource(imgId);
        }
        // Returns the typed array to the pool; it must not be read after this.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass uses the parent's specs, the second forces the available width exactly
        // and caps the height, and the height is then raised to the width, e.g. a measured 120 by
        // 80 becomes 120 by 120.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (height < width) {
            height = width;
        }
        setMeasuredDimension(width, height);
    }

    public void setContent(String content, int resId) {
        ivEmoji.setImageResource(resId);
        tvStr.setText(content);
    }

    public void setImage(int resId) {
        ivEmoji.setImageResource(resId);
    }

    public ImageView getEmoji() {
        return ivEmoji;
    }

    /**
     * Only forwards to the base class; ViewGroup dispatches the selected state to the child views,
     * so selectors on the image or label can react to it.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
