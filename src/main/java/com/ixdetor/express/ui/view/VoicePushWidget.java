/*
 * Displays a voice-push toggle with a horn icon and tips text, and sends the user's change to the
 * server. The widget works in one of two modes chosen by setLineSwitch: a per-line switch that
 * sends lineId, or a user-wide switch whose last result is also saved to shared preferences. A tap
 * sends the new state at once. The reply then settles the display through updateStatus, either
 * confirming the new state or reverting to the old one on failure or when no network is available.
 */
package com.ixdetor.express.ui.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.util.ResourceUtils;
import com.ixdetor.express.R;
import com.ixdetor.lib_common.message.network.api.MessageApi;
import com.ixdetor.lib_common.message.network.request.PushSwitchRequest;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.network.callback.YddCallback;

/**
 * Description: 开启语音推送的widget
 */
public class VoicePushWidget extends RelativeLayout {
    private View rootView;
    private ImageView mHornImg;
    private TextView mTextView;
    private SwitchCompat mSwitch;
    private Context mContext;
    /**
     * Sent only with line-specific requests; set it before the user can tap in line mode.
     */
    private String lineId;
    /**
     * Chooses between the line-specific and the user-wide switch, for both the request and the
     * tips text.
     */
    private boolean isLineSwitch;

    /**
     * This constructor inflates nothing, so the child views stay null; every method that touches
     * them needs the two-argument constructor used for XML inflation.
     */
    public VoicePushWidget(Context context) {
        super(context);
        mContext = context;
    }

    public VoicePushWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_subscribe_voice, this);
        mHornImg = (ImageView) rootView.findViewById(R.id.subscribe_voice_img);
        mTextView = (TextView) rootView.findViewById(R.id.subscribe_voice_tv);
        mSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_voice);
        initListener();
    }

    private void initListener() {
        mSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch has already toggled itself when the click arrives, so isChecked is
                // the newly requested state.
                lineSwitchRequest(mSwitch.isChecked());
            }
        });
    }

    public void updateStatus(final boolean isCheck) {
        mSwitch.setChecked(isCheck);
        if(isLineSwitch()){
            // Text and icon resources are looked up by name, with separate tips for the
            // line-specific and the user-wide mode.
            mTextView.setText(isCheck ? ResourceUtils.getStringResId(mContext, "push_line_open_tips") : ResourceUtils.getStringResId(mContext, "push_line_close_tips"));
        }else {
            mTextView.setText(isCheck ? ResourceUtils.getStringResId(mContext, "push_all_open_tips") : ResourceUtils.getStringResId(mContext, "push_all_close_tips"));
        }
        mHornImg.setImageResource(isCheck ? ResourceUtils.getMipmapResId(mContext, "express_voice_open") : ResourceUtils.getMipmapResId(mContext, "express_voice_close"));
    }

    private void lineSwitchRequest(final boolean isCheck) {
        if(isLineSwitch()) {
            PushSwitchRequest request = new PushSwitchRequest();
            request.lineId = getLineId();
            // The server receives 1 for on and 0 for off.
            request.pushSwitch = isCheck ? 1 : 0;
            MessageApi.changeLinePushSwitch(request).enqueue(new YddCallback<EmptyModel>() {
                @Override
                public void onSuccess(EmptyModel data) {
                    updateStatus(isCheck);
                }

                @Override
                public void onFail(String errorMsg, int errorCode) {
                    // Failure restores the previous state.
                    updateStatus(!isCheck);
                }

                @Override
                protected void inAvailableNet(int type, String msg) {
                    super.inAvailableNet(type, msg);
                    // A missing network also reverts the switch, just as a failure does.
                    updateStatus(!isCheck);
                }

                @Override
                public void onComplete() {

                }
            });
        }else {
            PushSwitchRequest request = new PushSwitchRequest();
            request.pushSwitch = isCheck ? 1 : 0;
            MessageApi.changeUserPushSwitch(request).enqueue(new YddCallback<EmptyModel>() {
                @Override
                public void onSuccess(EmptyModel data) {
                    updateStatus(isCheck);
                    // Only the user-wide switch is saved, under USER_PUSH_SWITCH in common_pref,
                    // so that updateStatusFromSaved can restore it later.
                    SharedPreferenceUtil.put(mContext, "common_pref", "USER_PUSH_SWITCH", isCheck ? 1 : 0);
                }

                @Override
                public void onFail(String errorMsg, int errorCode) {
                    updateStatus(!isCheck);
                    // On failure the stored value goes back to the state before the tap, e.g. a
                    // failed attempt to turn the switch on stores 0.
                    SharedPreferenceUtil.put(mContext, "common_pref", "USER_PUSH_SWITCH", isCheck ? 0 : 1);
                }

                @Override
                protected void inAvailableNet(int type, String msg) {
                    super.inAvailableNet(type, msg);
                    updateStatus(!isCheck);
                    SharedPreferenceUtil.put(mContext, "common_pref", "USER_PUSH_SWITCH", isCheck ? 0 : 1);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public boolean isLineSwitch() {
        return isLineSwitch;
    }

    public void setLineSwitch(boolean lineSwitch) {
        isLineSwitch = lineSwitch;
    }

    public void setPushWidgetStyle(int textColor, float widgetHeight) {
        // textColor is a color resource id and widgetHeight is in dp; the widget must already have
        // layout params, so call this after it has been placed in a parent.
        mTextView.setTextColor(mContext.getResources().getColor(textColor));
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = DensityUtil.dip2px(mContext, widgetHeight);
        this.setLayoutParams(params);
    }

    public void updateStatusFromSaved() {
        // Defaults to 1, so the switch shows as on when nothing has been saved yet.
        int result = SharedPreferenceUtil.get(mContext, "common_pref", "USER_PUSH_SWITCH", 1);
        updateStatus(result == 1);
    }

    public void setWidgetInfo(boolean isOpen, String desc) {
        mSwitch.setChecked(isOpen);
        // A non-empty description replaces the standard tips text while the icon still follows
        // isOpen; an empty or null description falls back to updateStatus.
        if (!TextUtils.isEmpty(desc)) {
            mTextView.setText(desc);
            mHornImg.setImageResource(isOpen ? ResourceUtils.getMipmapResId(mContext, "express_voice_open") : ResourceUtils.getMipmapResId(mContext, "express_voice_close"));
        }else {
            updateStatus(isOpen);
        }
    }

}
