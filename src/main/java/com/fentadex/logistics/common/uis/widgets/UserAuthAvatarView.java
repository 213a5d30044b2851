/*
 * Shows a user avatar with an optional verification mark on top, inflated from one layout into
 * this RelativeLayout. The avatar setters load a URL or a resource through ImageLoader with center
 * crop and a default placeholder. They add a round-corner transform of 5 only for ROUND. The two
 * mark setters switch between an image badge and a text tag, so after either call at most one of
 * them is visible, and each public setter returns this so calls can be chained. The image badge is
 * resized to half the view's shorter side whenever the view's size changes.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.R;
import com.lorvonix.lib.commonbusiness.ymmbase.image.BmpTransformCompat;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.ImageRequest;

/**
 * Desc:用户头像,展示认证信息
 */
public class UserAuthAvatarView extends RelativeLayout {

    /**
     * ROUND adds the round-corner transform in both avatar overloads; RECT leaves the
     * center-cropped image as loaded.
     */
    public enum UserAvatarShape {
        ROUND,
        RECT,
    }

    private ImageView ivAuth;
    private TextView ivAuthTag;
    private ImageView ivAvatar;

    /**
     * Only the XML constructor exists, and the three lookups rely on layout_auth_avatar containing
     * these ids with these view types.
     */
    public UserAuthAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_auth_avatar, this);
        ivAuth = (ImageView) findViewById(R.id.iv_auth);
        ivAuthTag = (TextView) findViewById(R.id.tag_auth);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The badge is half the shorter side, so a 120x100 view gets a 50x50 badge. The params
        // are set back so a new layout is requested.
        int size = Math.min(w, h);
        ViewGroup.LayoutParams lp = ivAuth.getLayoutParams();
        lp.width = size / 2;
        lp.height = size / 2;
        ivAuth.setLayoutParams(lp);
    }

    /**
     * Builds one image request per call; the shape only decides whether a transform is added
     * before the placeholder and target are set.
     */
    public UserAuthAvatarView avatar(String url, UserAvatarShape shape) {
        ImageRequest.Builder rb = ImageLoader.with(getContext()).load(url).centerCrop();
        switch (shape) {
            case ROUND:
                rb.transform(BmpTransformCompat.RoundCorner(getContext(), 5));
                break;
            case RECT:
                break;
            default:
                break;
        }
        rb.placeHolder(R.drawable.icon_avatar_default).into(ivAvatar);
        return this;
    }


    /**
     * Same flow as the URL overload, with a drawable resource as the image source.
     */
    public UserAuthAvatarView avatar(int resId, UserAvatarShape shape) {
        ImageRequest.Builder rb = ImageLoader.with(getContext()).load(resId).centerCrop();
        switch (shape) {
            case ROUND:
                rb.transform(BmpTransformCompat.RoundCorner(getContext(), 5));
                break;
            case RECT:
                break;
            default:
                break;
        }
        rb.placeHolder(R.drawable.icon_avatar_default).into(ivAvatar);
        return this;
    }

    public UserAuthAvatarView roundAvatar(int resId) {
        return avatar(resId, UserAvatarShape.ROUND);
    }

    public UserAuthAvatarView rectAvatar(int resId) {
        return avatar(resId, UserAvatarShape.RECT);
    }

    public UserAuthAvatarView roundAvatar(String url) {
        return avatar(url, UserAvatarShape.ROUND);
    }

    public UserAuthAvatarView rectAvatar(String url) {
        return avatar(url, UserAvatarShape.RECT);
    }

    /**
     * Selects the image badge: true shows it and hides the text tag, false hides both, so the tag
     * is never left visible after this call.
     */
    public UserAuthAvatarView showAuth(boolean showAuth) {
        if (showAuth) {
            ivAuth.setVisibility(View.VISIBLE);
            ivAuthTag.setVisibility(View.GONE);
        } else {
            ivAuth.setVisibility(View.GONE);
            ivAuthTag.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Mirror of showAuth for the text tag: true shows the tag and hides the image badge, false
     * hides both.
     */
    public UserAuthAvatarView showTagAuth(boolean showAuth) {
        if (showAuth) {
            ivAuthTag.setVisibility(View.VISIBLE);
            ivAuth.setVisibility(View.GONE);
        } else {
            ivAuthTag.setVisibility(View.GONE);
            ivAuth.setVisibility(View.GONE);
        }
        return this;
    }

}
