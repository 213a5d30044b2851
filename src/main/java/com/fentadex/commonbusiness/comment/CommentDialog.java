/*
 * Dialog for rating an order: it shows avatar and cargo route info with a TagSelectLayout of tags
 * and returns the chosen score and tags through getData. The chainable setters only store values,
 * and onCreate reads them when the dialog is first created, so setCargoInfo, setTags and
 * setCommitListener must be called before it is shown. getData reads from the tag layout found in
 * onCreate, so it works only after the dialog has been shown.
 */
package com.fentadex.commonbusiness.comment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.RoundImageView;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.lib.loader.ImageLoader;

import java.util.List;

/**
 * 订单评价dialog
 */
public class CommentDialog extends BaseDialog {
    private TagSelectLayout tsl;
    private InfoNeeded info;
    private List<CommentTypeModel> tagList;
    private View.OnClickListener commitListener;

    private Context mContext;

    public CommentDialog(Context context) {
        super(context, R.style.FentaDexDialogBase);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);

        tsl = (TagSelectLayout) findViewById(R.id.tsl_dlg_comment);
        tsl.applyDialogTheme();
        // tagList is whatever setTags stored before creation; later setTags calls do not reach the
        // pager.
        tsl.initializePager(tagList);

        RoundImageView rvAvatar = (RoundImageView) findViewById(R.id.riv_avatar);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        TextView tvStart = (TextView) findViewById(R.id.tv_cargo_from);
        TextView tvEnd = (TextView) findViewById(R.id.tv_cargo_to);

        // Without setCargoInfo, info stays null and these views keep their layout contents.
        if (info != null) {
            ImageLoader.with(mContext).load(info.avatar).placeHolder(R.drawable.img_default_avatar).into(rvAvatar);
            tvName.setText(info.name);
            tvStart.setText(info.start);
            tvEnd.setText(info.end);
        }

        findViewById(R.id.tv_not_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The submit button runs only the caller's listener; unlike the skip button, it does not
        // dismiss the dialog itself.
        findViewById(R.id.tv_submit_comment).setOnClickListener(commitListener);
    }

    public CommentDialog setCargoInfo(String avatar, String name, String start, String end) {
        this.info = new InfoNeeded(avatar, name, start, end);
        return this;
    }

    public CommentDialog setCommitListener(View.OnClickListener listener) {
        commitListener = listener;
        return this;
    }

    public CommentDialog setTags(List<CommentTypeModel> list) {
        tagList = list;
        return this;
    }

    /**
     * 获取用户选择的评价数据
     */
    public CommentTypeModel getData() {
        CommentTypeModel ctm = new CommentTypeModel();
        // Each call returns a new CommentTypeModel holding the layout's current score and selected
        // tags.
        ctm.score = tsl.getCommentType();
        ctm.tagList = tsl.getSelectedTags();
        return ctm;
    }

    static class InfoNeeded {
        public String avatar;
        public String name;
        public String start;
        public String end;

        public InfoNeeded(String avatar, String name, String start, String end) {
            this.avatar = avatar;
            this.name = name;
            this.start = start;
            this.end = end;
        }
    }

}
