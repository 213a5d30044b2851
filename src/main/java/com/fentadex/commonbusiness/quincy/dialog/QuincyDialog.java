/*
 * Shows a notice dialog whose layout is picked by which fields of a NoticeInfo are non-empty. It
 * fills whatever views that layout has and reports a page view and clicks under one page name. The
 * constructor only stores the info; onCreate chooses the layout and looks up the views by id, then
 * setData binds the text, loads the image and attaches listeners. Views the chosen layout lacks
 * stay null and are skipped. Tapping the image or the button reports a click and dismisses, and
 * the exit view, when present, only dismisses.
 */
package com.fentadex.commonbusiness.quincy.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;
import com.lorvonix.lib.loader.BitmapConfig;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.ImageRequest;
import com.lorvonix.lib.loader.Target;

import java.util.Map;

/**
 * 通用对话框
 * 需要全部字段显露的使用此对话框
 * 具体字段内容请看api NoticeInfo
 */
public class QuincyDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTitleView;
    private TextView mTextView;
    private ImageView mImageView;
    private TextView mButton;
    private NoticeInfo mInfo;
    private static final String REPORT_PAGE_NAME = "notice_layer";

    /**
     * Touching outside does not close this dialog, so it is closed through its own views.
     */
    public QuincyDialog(Activity activity, NoticeInfo info) {
        super(activity, R.style.NobackDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOwnerActivity(activity);
        setCanceledOnTouchOutside(false);
        mInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no info there is nothing to show, so the dialog dismisses itself, and setData below
        // does nothing for a null info.
        if (mInfo == null) {
            dismiss();
        } else {
            // Content text takes priority over the image, and title and button each add their own
            // views. For example, content plus button with no title gives the text_button layout.
            // The picture layouts are used only when content is empty and an image URL is set.
            if (!TextUtils.isEmpty(mInfo.getContent())) {
                if (!TextUtils.isEmpty(mInfo.getTitle())) {
                    if (!TextUtils.isEmpty(mInfo.getButton())) {
                        setContentView(R.layout.dialog_quincy_titled_text_button);
                    } else {
                        setContentView(R.layout.dialog_quincy_titled_text);
                    }
                } else {
                    if (!TextUtils.isEmpty(mInfo.getButton())) {
                        setContentView(R.layout.dialog_quincy_text_button);
                    } else {
                        setContentView(R.layout.dialog_quincy_text);
                    }
                }
            } else if (!TextUtils.isEmpty(mInfo.getImageUrl())) {
                if (!TextUtils.isEmpty(mInfo.getButton())) {
                    setContentView(R.layout.dialog_quincy_pic_button);
                } else {
                    setContentView(R.layout.dialog_quincy_pic);
                }
            }
        }

        // Each lookup returns null when the chosen layout has no view with that id, which is why
        // setData checks every field before use.
        mTitleView = (TextView) findViewById(R.id.title);
        mTextView = (TextView) findViewById(R.id.text);
        mImageView = (ImageView) findViewById(R.id.image);
        mButton = (TextView) findViewById(R.id.button);
        View exit = findViewById(R.id.exit);
        setData(mInfo);

        // 未设置布局时没有关闭按钮
        if (exit != null) {
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void setData(NoticeInfo noticeInfo) {
        if (noticeInfo != null) {
            if (mTitleView != null) {
                mTitleView.setText(mInfo.getTitle());
            }
            if (mTextView != null) {
                mTextView.setText(mInfo.getContent());
            }
            if (mImageView != null) {
                // The image is loaded with source disk caching in ARGB_8888 and set on the view
                // when it arrives. The image then shares this dialog's click handler with the
                // button.
                ImageLoader.with(getContext())
                        .load(mInfo.getImageUrl())
                        .diskCacheStrategy(ImageRequest.DiskCacheStrategy.SOURCE)
                        .bitmapConfig(BitmapConfig.Config.ARGB_8888)
                        .into(new Target<ImageView, Drawable>(mImageView) {
                            @Override
                            public void onBitmapLoaded(Drawable resource) {
                                mImageView.setImageDrawable(resource);
                            }
                        });
                mImageView.setOnClickListener(this);
            }
            if (mButton != null) {
                mButton.setText(mInfo.getButton());
                mButton.setOnClickListener(this);
            }
            // The page view report carries the notice's rule id under the key "ruleId".
            Map<String, String> properties = new ArrayMap<>();
            properties.put("ruleId", noticeInfo.getRuleId());
            ReporterAdapter.report(REPORT_PAGE_NAME, "view", "pageview", properties);
        }
    }

    private void setDummyData() {
        if (mTitleView != null) {
            mTitleView.setText("标题");
        }
        if (mTextView != null) {
            mTextView.setText("这是一个测试文本，用于调试对话框展示效果。");
        }
        if (mImageView != null) {
        }
        if (mButton != null) {
            mButton.setText("点我是猪");
            mButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The image and the button both end here: the tap is reported, then the dialog closes.
        ReporterAdapter.report(REPORT_PAGE_NAME, "tap", "click");
        if (null != mInfo && !TextUtils.isEmpty(mInfo.getLink())) {
        }
        dismiss();
    }
}
