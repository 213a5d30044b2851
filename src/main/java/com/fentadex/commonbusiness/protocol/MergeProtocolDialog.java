/*
 * A non-cancelable dialog that presents protocol text from a MergeProtocolInfo and lets the user
 * accept all the listed protocols at once. onCreate inflates the layout and calls initView.
 * initView splits the content into up to three paragraphs, colors the protocol names in each one
 * through setContent, and collects the protocol map's keys into mergeProtocalIds. It then sets up
 * the buttons from the info's button list and isClosable flag. The shared onClick dismisses the
 * dialog, and for the agree button it first passes the collected ids to
 * MergeProtocolHelper.signUserProtocol.
 */
package com.fentadex.commonbusiness.protocol;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fentadex.commonbusiness.protocol.model.ButtonProperties;
import com.fentadex.commonbusiness.protocol.model.MergeProtocol;
import com.fentadex.commonbusiness.protocol.model.MergeProtocolInfo;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MergeProtocolDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private MergeProtocolInfo mMergeProtocolInfo;
    private TextView contentTv1;
    private TextView contentTv2;
    private TextView contentTv3;
    private View closeBtn;
    private View cancelBtn;
    private TextView agreeBtn;
    private View verticalDivider;
    private String pageName;
    /**
     * Filled from the protocol map's keys in initView; onClick sends this list when agree is
     * pressed in two-button mode.
     */
    private List<Long> mergeProtocalIds = new ArrayList<>();

    public static final String EXTRA_IS_FROM_MERGE_PROTOCOL_DIALOG_KEY = "extra_is_from_merge_protocol_dialog_key";

    public MergeProtocolDialog(@NonNull Context context, MergeProtocolInfo mergeProtocolInfo) {
        super(context, R.style.NobackDialog);
        // Window features must be requested before any content is set, so this runs in the
        // constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mMergeProtocolInfo = mergeProtocolInfo;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_biz_dialog_merge_protocol);
        initView();
    }

    private void initView() {
        // Back presses and outside touches do not dismiss the dialog, which leaves the buttons and
        // the close control as the ways to leave it.
        setCancelable(false);
        contentTv1 = (TextView) findViewById(R.id.tv_content1);
        contentTv2 = (TextView) findViewById(R.id.tv_content2);
        contentTv3 = (TextView) findViewById(R.id.tv_content3);
        cancelBtn = findViewById(R.id.btn_cancel);
        agreeBtn = (TextView) findViewById(R.id.btn_agree);
        closeBtn = findViewById(R.id.btn_close);
        verticalDivider = findViewById(R.id.vertical_divider);

        String content = mMergeProtocolInfo.getContent();
        pageName = mMergeProtocolInfo.getPageName();
        // Empty content or a null protocol map returns here, before any text, button or
        // close-control setup.
        if (TextUtils.isEmpty(content) || mMergeProtocolInfo.getUserProtocolmap() == null) return;
        // Splits on the literal </br> marker, e.g. "A</br>B</br>C</br>D" gives four pieces: the
        // switch below puts A, B and C into the three views and ignores D, and a single piece
        // fills only the first view.
        String[] contents = content.split("</br>");
        // LinkMovementMethod lets the clickable spans receive taps, and the transparent highlight
        // keeps a tapped link from flashing a selection background.
        contentTv1.setHighlightColor(Color.TRANSPARENT);
        contentTv1.setMovementMethod(new LinkMovementMethod());
        contentTv2.setHighlightColor(Color.TRANSPARENT);
        contentTv2.setMovementMethod(new LinkMovementMethod());
        contentTv3.setHighlightColor(Color.TRANSPARENT);
        contentTv3.setMovementMethod(new LinkMovementMethod());

        for (Map.Entry<Long, MergeProtocol> entry : mMergeProtocolInfo.getUserProtocolmap().entrySet()) {
            mergeProtocalIds.add(entry.getKey());
        }

        for (int i = 0; i < contents.length; i++) {
            switch (i) {
                case 0:
                    setContent(contentTv1, contents[i]);
                    break;
                case 1:
                    setContent(contentTv2, contents[i]);
                    break;
                case 2:
                    setContent(contentTv3, contents[i]);
                    break;
            }
        }

        List<ButtonProperties> btnList = mMergeProtocolInfo.getBtnList();
        // Exactly one configured button selects single-button mode, which hides cancel and its
        // divider and styles the agree button from that entry; a null list or any other count
        // wires both buttons to onClick.
        if (btnList != null && btnList.size() == 1) {
            cancelBtn.setVisibility(View.GONE);
            verticalDivider.setVisibility(View.GONE);
            String btnName = btnList.get(0).getBtnName();
            btnList.get(0).getElementId();
            String btnBackgroundColor = btnList.get(0).getBtnBackgroundColor();
            String btnAction = btnList.get(0).getBtnAction();

            if (!TextUtils.isEmpty(btnName)) {
                agreeBtn.setText(btnName);
            }
            if (!TextUtils.isEmpty(btnBackgroundColor)) {
                // The background-color string is used as the agree button's text color;
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                agreeBtn.setTextColor(Color.parseColor(btnBackgroundColor));
            }
            if (!TextUtils.isEmpty(btnAction)) {
                agreeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                // In single-button mode with no action, agree only dismisses and does not call
                // signUserProtocol.
                agreeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            verticalDivider.setVisibility(View.VISIBLE);
            cancelBtn.setOnClickListener(this);
            agreeBtn.setOnClickListener(this);
        }

        closeBtn.setOnClickListener(this);
        int isClosable = mMergeProtocolInfo.getIsClosable();
        // An isClosable of 0 shows the close control, and every other value hides it.
        if (isClosable == 0) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a copy of one paragraph with a span over each match of a protocol name, searching
     * from curPos onward and colored with protocol_link_text, no underline. For "Read A and A" and
     * the name "A", the matches at 5 and 11 give spans 5–6 and 11–12, then indexOf returns -1 and
     * the loop ends.
     */
    private void setContent(TextView contentTv, String content) {
        final Map<Long, MergeProtocol> userProtocolMap = mMergeProtocolInfo.getUserProtocolmap();
        int curPos = 0;
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        for (Map.Entry<Long, MergeProtocol> entry : userProtocolMap.entrySet()) {
            MergeProtocol mergeprotocol = entry.getValue();
            final String name = mergeprotocol.getName();
            mergeprotocol.getUrl();
            int index = content.indexOf(name, curPos);
            // The length check keeps an empty name from looping forever, because indexOf of an
            // empty string returns the search start every time.
            while (index >= 0 && name.length() > 0) {
                curPos = index;
                final int start = index;
                final int end = name.length() + start;
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getContext().getResources().getColor(R.color.protocol_link_text));
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                index = content.indexOf(name, end);
            }
        }
        contentTv.setText(ssb);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_agree) {
            // Sends every id in the protocol map and dismisses at once, without waiting for the
            // request; a failed request only shows a toast from the helper.
            MergeProtocolHelper.signUserProtocol(getContext(), mergeProtocalIds);
            dismiss();
        } else if (v.getId() == R.id.btn_close) {
            dismiss();
        }
    }
}
