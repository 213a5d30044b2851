/*
 * Hosts the comment screen both for posting a new comment and for revising an earlier one, with an
 * injected ICommentDelegate supplying tips, tags, the old comment and the submit actions. The
 * delegate and the message-hint flag must be set before the view is created: onCreateView reads
 * hasMessageHint, and onViewCreated finishes the activity when no delegate is set. Text watchers
 * on both edit boxes and tag-type events from TagSelectLayout all feed into calcSizeHint and
 * handleSubmitStatus. Those events arrive through EventManager only between onStart and onStop.
 * Together these keep the size hints and the submit button's enabled state in step with the input.
 * In change mode the old comment panel and the reason box are shown, and submitting requires text
 * in both boxes.
 */
package com.fentadex.commonbusiness.comment;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.points.div.PointsTextView;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SpecialCharFilter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;

import java.util.List;

/**
 * 评论Fragment，集成了提交新评论和修改评论的样式和逻辑
 */
public class CommentFragment extends Fragment {

    private XwTitlebar titlebar;
    //提交评价区
    private EditText etComment;

    //底部文字提示区
    private TextView tvSizeHint, tvChangeReasonHint;
    private TagSelectLayout tsl;
    private TextView tvSubmit, tvFreightPayed;
    private PointsTextView ptv;
    /**
     * Read only once, in onCreateView, to show or hide the freight-paid tip, so changing it after
     * the view exists has no effect until the view is recreated.
     */
    private boolean hasMessageHint;

    //修改评价区
    private RelativeLayout newCommentReasonRel;
    private EditText etChangeCmt;
    private OldCommentInfoDiv oldCommentInfoDiv;
    /**
     * onViewCreated finishes the activity when this is null, and the submit and type-change
     * handlers dereference it without checking.
     */
    private ICommentDelegate delegate;

    /**
     * Must be called before the view is created, since onViewCreated checks for a delegate only
     * once.
     */
    public void setDelegate(ICommentDelegate delegate) {
        this.delegate = delegate;
    }

    public void setHasMessageHint(boolean hasMessageHint) {
        this.hasMessageHint = hasMessageHint;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_comment, container, false);
        titlebar = (XwTitlebar) root.findViewById(R.id.xwtitle);
        titlebar.setLeftText("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titlebar.setTitle("评价");
        etComment = (EditText) root.findViewById(R.id.et_comment);
        etChangeCmt = (EditText) root.findViewById(R.id.et_change_comment_des);
        tvSizeHint = (TextView) root.findViewById(R.id.tv_comment_size_hint);
        tvChangeReasonHint = (TextView) root.findViewById(R.id.tv_change_comment_reason_size_hint);
        ptv = (PointsTextView) root.findViewById(R.id.ptv_cmt);
        // Both boxes pass input through SpecialCharFilter and cap it at 100 characters, the same
        // 100 that calcSizeHint shows in its count.
        etComment.setFilters(new InputFilter[]{new SpecialCharFilter(), new InputFilter.LengthFilter(100)});
        etChangeCmt.setFilters(new InputFilter[]{new SpecialCharFilter(), new InputFilter.LengthFilter(100)});

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the hint on every change; because calcSizeHint also reads the
                // selected comment type, the same text can produce a different hint under a bad
                // rating.
                calcSizeHint(etComment, tvSizeHint);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etChangeCmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The reason box updates its own hint view, but calcSizeHint applies the
                // bad-rating minimum from the selected type, not from which box is being edited.
                calcSizeHint(etChangeCmt, tvChangeReasonHint);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tsl = (TagSelectLayout) root.findViewById(R.id.tsl_comment);
        tvSubmit = (TextView) root.findViewById(R.id.tv_commit_comment);
        oldCommentInfoDiv = (OldCommentInfoDiv) root.findViewById(R.id.old_comment_container);
        tvFreightPayed = (TextView) root.findViewById(R.id.tv_freight_payed_tip);
        newCommentReasonRel = (RelativeLayout) root.findViewById(R.id.new_comment_container);
        if (hasMessageHint) {
            tvFreightPayed.setVisibility(View.VISIBLE);
        } else {
            tvFreightPayed.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a delegate there are no tips, tags or submit actions, so the screen closes, and
        // the return keeps the listeners below from being wired.
        if (delegate == null) {
            getActivity().finish();
            return;
        }
        TextView tvCommentTips = (TextView) view.findViewById(R.id.tv_comment_tips);
        //设置提示语
        delegate.setCommentTips(tvCommentTips);
        //设置EditBox hint
        delegate.setUpCommentEditBox(etComment);
        // Tags are loaded first because the mode check below then restricts which rating icons the
        // layout offers.
        tsl.initializePager(delegate.getCommentTags());
        // With an old BAD rating only the sad icon is hidden, so the rating can move to middle or
        // good; with MIDDLE or any other old score only the good icon remains.
        if (delegate.isChangeCmtMode()) {//修改评论时去掉差评
            if (delegate.getOldComment().score == CommentTypes.MIDDLE) {
                tsl.onlyShowGoodIcon();
            } else if (delegate.getOldComment().score == CommentTypes.BAD) {
                tsl.doNotShowSadIcon();
            } else {
                tsl.onlyShowGoodIcon();
            }
        }

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate.isChangeCmtMode()) //修改评论
                {
                    // A failed check shows a toast and sends nothing; a passing one submits the
                    // old comment's order id and id with the new text, the reason, the type and
                    // the selected tags.
                    if (doChangeCommentCheck()) {
                        delegate.commitChangeComment(delegate.getOldComment().orderId,
                                delegate.getOldComment().id,
                                etComment.getText().toString(),
                                etChangeCmt.getText().toString(),
                                tsl.getCommentType(),
                                tsl.getSelectedTags()
                        );
                    }
                } else {
                    // New comments skip doChangeCommentCheck; the bad-rating minimum is enforced
                    // only through the disabled button set in calcSizeHint and
                    // onCommentTypeChange.
                    delegate.commitNewComment(etComment.getText().toString(),
                            tsl.getCommentType(),
                            tsl.getSelectedTags()
                    );
                }
            }
        });

        if (delegate.isChangeCmtMode()) {
            initOldCommentInfo();
            initNewCommentInfo();
            // Run once here so the button starts disabled while both boxes are still empty.
            handleSubmitStatus();
            etComment.setLines(3);
            titlebar.setTitle("修改评价");
            tvSubmit.setText("修改评价");
        } else {
            etComment.setLines(5);
            //设置 “对他人评价” 的提示语
            ptv.getPointsText(2);
        }
    }

    /**
     * Returns true only when both the new comment text and the change reason are non-empty,
     * toasting about the first one missing; with no delegate it returns false without a toast.
     */
    private boolean doChangeCommentCheck() {
        boolean passed = false;
        if (delegate != null) {
            String newCommentContent = etComment.getText().toString();
            if (TextUtils.isEmpty(newCommentContent)) {
                ToastUtil.showToast(getActivity(), "评价内容必填");
            } else {
                String changeCommentCC = etChangeCmt.getText().toString();
                if (TextUtils.isEmpty(changeCommentCC)) {
                    ToastUtil.showToast(getActivity(), "修改评价原因必填");
                } else {
                    passed = true;
                }
            }
        }
        return passed;
    }

    private void initNewCommentInfo() {
        newCommentReasonRel.setVisibility(View.VISIBLE);
        ptv.setVisibility(View.GONE);
    }

    /**
     * Shows the panel for the comment being revised and fills it from the delegate's old comment,
     * whose tags, score and content are rendered by OldCommentInfoDiv.fillData.
     */
    private void initOldCommentInfo() {
        oldCommentInfoDiv.setVisibility(View.VISIBLE);
        CommentBean commentBean = delegate.getOldComment();
        List<String> tags = commentBean.getTags();
        oldCommentInfoDiv.fillData(tags, commentBean.score, "2017-6-12 16:22", commentBean.content);
    }

    /**
     * 设置评论内容，用于渲染Layout上的UI数据
     *
     * @param list 所有评论内容的model
     */
    public void setCommentTags(List<CommentTypeModel> list) {
        // tsl is assigned in onCreateView, so this must not be called before the view has been
        // created.
        tsl.setCommentTags(list);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so type-change events posted while the fragment is
        // stopped never reach onCommentTypeChange.
        EventManager.get().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.get().unregister(this);
    }

    /**
     * 计算界面上的文字提示信息
     *
     * @param editText
     * @param sizeHint
     */
    private void calcSizeHint(EditText editText, TextView sizeHint) {
        // Under a bad rating with 4 characters the hint asks for 6 more (10 - 4), the button is
        // disabled, and the early return skips handleSubmitStatus so nothing re-enables it; at 10
        // or more characters, or under any other rating, the hint shows the count out of 100 and
        // handleSubmitStatus decides the button.
        String str = editText.getText().toString();
        if (tsl.getCommentType() == CommentTypes.BAD) {
            if (str.length() < 10) {
                sizeHint.setText(String.format("至少再输入%s字", 10 - str.length()));
                tvSubmit.setEnabled(false);
                return;
            } else {
                sizeHint.setText(String.format("(%s/100)字", str.length()));
            }
        } else {
            // An empty box under a non-bad rating shows the 100-character maximum instead of a
            // count.
            if (str.length() == 0) {
                sizeHint.setText("最多输入100字");
            } else {
                sizeHint.setText(String.format("(%s/100)字", str.length()));
            }
        }
        handleSubmitStatus();
    }

    /**
     * 处理按钮状态的逻辑
     */
    private void handleSubmitStatus() {
        // In change mode the button is enabled only when both boxes hold text; otherwise it is
        // enabled here unconditionally, so for new comments any disabling comes from the
        // bad-rating branch of calcSizeHint, which returns before reaching this.
        if (delegate != null && delegate.isChangeCmtMode()) {
            boolean commnetOk = !TextUtils.isEmpty(etComment.getText().toString());
            boolean ccOk = !TextUtils.isEmpty(etChangeCmt.getText().toString());
            if (commnetOk && ccOk) {
                tvSubmit.setEnabled(true);
            } else {
                tvSubmit.setEnabled(false);
            }
        } else {
            tvSubmit.setEnabled(true);
        }
    }

    @Keep
    @EventSubscribe
    public void onCommentTypeChange(TagSelectLayout.TypeChangeEvent event) {
        // The enabled state set in this branch is provisional, since calcSizeHint at the end
        // recomputes it from the current text and type; leaving the bad rating restores the
        // delegate's own hint text.
        if (event.commentType == CommentTypes.BAD) {
            etComment.setHint("您给了差评哦，请填写下不满意的原因。");
            if (etComment.getText().toString().length() < 10) {
                //设置提交按钮
                tvSubmit.setEnabled(false);
            } else {
                tvSubmit.setEnabled(true);
            }
        } else {
            delegate.setUpCommentEditBox(etComment);
        }
        // Refreshes the main box's hint so the remaining-characters or count text matches the new
        // type.
        calcSizeHint(etComment, tvSizeHint);
    }
}
