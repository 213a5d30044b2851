/*
 * Card for the other party of an order: circular avatar, name, description, chat and call actions,
 * on a rounded or square background. Chat and its divider start hidden; setUserInfo shows them,
 * while the two driver-state methods and setCanUseIm(false) hide them again, so the last call
 * wins.
 */
package com.fentadex.commonbusiness.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.BaseDiv;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.loader.ImageLoader;

public class OrderUserDiv extends BaseDiv {
    private View orderUserHolder;
    private View containerUser;

    private TextView tvName, tvDesc, tvChat, tvCall;
    private ImageView ivAvatar;

    public OrderUserDiv(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.div_order_user, this);
        tvName = findViewById(R.id.tv_name);
        tvDesc = findViewById(R.id.tv_desc);
        tvChat = findViewById(R.id.tv_chat);
        tvCall = findViewById(R.id.tv_call);
        ivAvatar = findViewById(R.id.iv_avatar);
        containerUser = findViewById(R.id.container_user);
        orderUserHolder = findViewById(R.id.holder_order_user);
        setCanUseIm(false);
    }

    /**
     * Also re-shows the description, chat and divider, undoing an earlier driver state; call
     * setCanUseIm(false) afterwards when chat is not allowed. The avatar loads as a circle with
     * the default avatar as placeholder.
     */
    public void setUserInfo(String nameStr, String descStr, String avatarUrl) {
        tvName.setText(nameStr);
        tvDesc.setText(descStr);
        tvDesc.setVisibility(VISIBLE);
        tvChat.setVisibility(VISIBLE);
        findViewById(R.id.v_chat_call_divider).setVisibility(VISIBLE);
        ImageLoader.with(getContext())
                .load(avatarUrl)
                .placeHolder(R.drawable.icon_avatar_default)
                .circle().into(ivAvatar);
    }

    /**
     * Avatar and the whole user area share one listener, so both trigger the same action.
     */
    public void setProfileListener(OnClickListener l) {
        ivAvatar.setOnClickListener(l);
        containerUser.setOnClickListener(l);
    }

    public void setCallListener(OnClickListener l) {
        tvCall.setOnClickListener(l);
    }

    public void setChatListener(OnClickListener l) {
        tvChat.setOnClickListener(l);
    }

    /**
     * Only the name, description and chat change; avatar and call keep their earlier state.
     */
    public void unRegisteredDriver() {
        tvName.setText(R.string.unregistered_driver);
        tvDesc.setVisibility(GONE);
        setCanUseIm(false);
    }

    public void unAuthDriver() {
        tvName.setText(R.string.un_auth_driver);
        tvDesc.setVisibility(GONE);
        setCanUseIm(false);
    }

    /**
     * Keeps the chat button and its divider in step; the constructor calls it with false.
     */
    public void setCanUseIm(boolean canUseIm) {
        tvChat.setVisibility(canUseIm ? VISIBLE : GONE);
        // 聊天按钮和电话之间的竖线
        findViewById(R.id.v_chat_call_divider).setVisibility(canUseIm ? VISIBLE : GONE);
    }

    public void setRoundRectMode() {
        orderUserHolder.setBackgroundResource(R.drawable.shape_order_user_radius);
    }

    public void setRectMode() {
        orderUserHolder.setBackgroundResource(R.color.white);
    }
}
