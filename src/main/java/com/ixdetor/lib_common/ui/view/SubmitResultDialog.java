/*
 * Shown after a submission. The constructor binds the views, fixes the confirm text, routes the
 * cancel button to a home tab and makes confirm dismiss. setAuthenResult then fills the image, the
 * styled message, the cancel text and the vertical spacing from the auth state and the app
 * variant. Without that call these views keep what the layout defines.
 */
package com.ixdetor.lib_common.ui.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.util.SpannableStringUtil;
import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.lib.ui.util.PixelUtil;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.ConsignorUriFactory;
import com.ixdetor.lib_common.scheme.factory.ExpressUriFactory;

/**
 * 提交成功后弹框
 */

public class SubmitResultDialog extends BaseDialog {

    private Context mContext;
    private TextView mTvAuthStatus;
    private TextView mTvAuthentication;
    private TextView mTvDepatureCity;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private ImageView mIvNotiContent;

    public SubmitResultDialog(Context context) {
        super(context, R.style.NobackDialog);
        setContentView(R.layout.dialog_submit_result);
        mContext = context;
        mTvAuthStatus = (TextView) findViewById(R.id.tv_auth_status);
        mTvAuthentication = (TextView) findViewById(R.id.tv_authentication_noti);
        mTvDepatureCity = (TextView) findViewById(R.id.tv_depature_city);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mIvNotiContent = (ImageView) findViewById(R.id.iv_noti_content);
        // The confirm button always shows this text and only dismisses.
        mTvConfirm.setText(mContext.getResources().getString(R.string.common_continue_auth));
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The route is chosen by checking the app package here, not by the isExpress flag
                // passed to setAuthenResult. The dialog stays open while the new screen starts.
                if (PackageTool.isExpress(context)) {
                    intent = RouterManager.route(context, ExpressUriFactory.home("?tab=5"));
                } else {
                    intent = RouterManager.route(context, ConsignorUriFactory.home("?tab=6"));
                }
                context.startActivity(intent);
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param isAuth    是否认证
     * @param isExpress 是否为快递端
     */
    public void setAuthenResult(boolean isAuth, boolean isExpress) {
        // The image depends only on isExpress.
        if (isExpress) {
            mIvNotiContent.setImageResource(R.mipmap.skip_submit);
        } else {
            mIvNotiContent.setImageResource(R.mipmap.skip_submit_cargo);
        }
        // Builds three styled parts, all set with setFontSize(14, true). The first is one of four
        // strings chosen by isAuth and isExpress, for example authed plus express gives
        // common_authed_express_skip. The middle string uses a second colour resource, and the
        // last repeats the first colour.
        SpannableStringBuilder ssb = new SpannableStringUtil.Builder()
                .append(isAuth ? (isExpress ? mContext.getResources().getString(R.string.common_authed_express_skip) : mContext.getResources().getString(R.string.common_authed_cargo_skip)) : (isExpress ? mContext.getResources().getString(R.string.common_authing_express_skip) : mContext.getResources().getString(R.string.common_authing_cargo_skip))).setFontSize(14, true).setForegroundColor(ContextCompat.getColor(mContext, R.color.black_555555))
                .append(mContext.getResources().getString(R.string.certified)).setFontSize(14, true).setForegroundColor(ContextCompat.getColor(mContext, R.color.commonbs_418df9))
                .append(mContext.getResources().getString(R.string.common_auth_noti)).setFontSize(14, true).setForegroundColor(ContextCompat.getColor(mContext, R.color.black_555555)).create();
        // The authed case shows the status label, sets the cancel text by isExpress and uses
        // tighter top margins of 8 and 5 dp. The other case hides the label, always uses
        // common_go_shop and uses 23 and 15 dp.
        if (isAuth) {
            mTvCancel.setText(isExpress ? mContext.getResources().getString(R.string.common_find_cargo) : mContext.getResources().getString(R.string.common_find_line));
            mTvAuthentication.setText(ssb);
            mTvAuthStatus.setVisibility(View.VISIBLE);
            // The cast requires the parent of these views to be a LinearLayout. Any other parent
            // would throw a ClassCastException.
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) mTvAuthentication.getLayoutParams();
            textParams.topMargin = PixelUtil.dip2px(mContext, 8);
            mTvAuthentication.setLayoutParams(textParams);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvNotiContent.getLayoutParams();
            params.topMargin = PixelUtil.dip2px(mContext, 5);
            mIvNotiContent.setLayoutParams(params);
        } else {
            mTvCancel.setText(mContext.getResources().getString(R.string.common_go_shop));
            mTvAuthentication.setText(ssb);
            mTvAuthStatus.setVisibility(View.GONE);
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) mTvAuthentication.getLayoutParams();
            textParams.topMargin = PixelUtil.dip2px(mContext, 23);
            mTvAuthentication.setLayoutParams(textParams);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvNotiContent.getLayoutParams();
            params.topMargin = PixelUtil.dip2px(mContext, 15);
            mIvNotiContent.setLayoutParams(params);
        }
    }

}
