/*
 * Builds a vertical form row with a key label, a value field, a right-side hint, a trailing icon,
 * an avatar area and a bottom divider, configured from XML attributes when it is constructed.
 * Arrow mode makes the whole row pressable and keeps touches away from its children, so the row's
 * own click listener handles them. A chooser installed with setChooser opens on row click and
 * writes the formatted choice into the value field. If setChooser runs before showArrowIv(true,
 * ...), the chooser's listener replaces the one passed to showArrowIv.
 */
package com.fentadex.commonbusiness.usercenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.RoundImageView;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.verify.toolkit.OF;
import com.lorvonix.lib.commonbusiness.ymmbase.chooser.IChooser;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.util.DensityUtil;

/**
 * Info Bar
 *
 */

public class UserInfoBar extends LinearLayout {

    /**
     * These are the values of the infoLineStyle attribute: the divider spans the full width, or it
     * is inset on the left.
     */
    private static final int LINE_FULL = 0;
    private static final int LINE_MARGIN = 1;
    /**
     * These are the values of the infoValueGravity attribute, and they are public so callers can
     * compare with them.
     */
    public static final int RIGHT = 0;
    public static final int LEFT = 1;

    private TextView tvKey;
    private EditText tvValue;
    private ImageView ivHint;
    private TextView tvHint;
    private View vLine;
    private LinearLayout llAvatar;
    private RoundImageView rivAvatar;
    private TextView weightHint;
    private Handler checkHandler = new Handler();
    /**
     * This flag is set by setAfterDeleteAllShowInput and is not read anywhere else in this class.
     */
    private boolean afterDeleteAllShowInput = true;
    /**
     * When true, onInterceptTouchEvent takes every touch for the row itself. Only showArrowIv
     * changes it.
     */
    private boolean isIntercept = false;

    /**
     * This holds the chooser-opening click listener built by setChooser. showArrowIv(true, ...)
     * prefers it over its own listener argument.
     */
    private View.OnClickListener chooseL;
    private IChooser chooser;
    private InputObserve observe;

    public UserInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_user_info_bar, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        tvKey = (TextView) findViewById(R.id.tv_key);
        tvValue = (EditText) findViewById(R.id.tv_value);
        ivHint = (ImageView) findViewById(R.id.iv_hint);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        vLine = findViewById(R.id.v_bottomLine);
        llAvatar = (LinearLayout) findViewById(R.id.ll_avatar);
        rivAvatar = (RoundImageView) findViewById(R.id.riv_avatar);
        weightHint = (TextView) findViewById(R.id.weight_hint);

        // The attribute array must be recycled once all values are read, which the last line of
        // the constructor does.
        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.UserInfoBar);

        String key = a.getString(R.styleable.UserInfoBar_infoKey);
        String value = a.getString(R.styleable.UserInfoBar_infoValue);
        String hint = a.getString(R.styleable.UserInfoBar_infoRightTextHint);
        int lineStyle = a.getInt(R.styleable.UserInfoBar_infoLineStyle, LINE_FULL);
        int infoValueGravity = a.getInt(R.styleable.UserInfoBar_infoValueGravity, RIGHT);
        // This defaults to false, so the value field is disabled unless infoValueEditable is set.
        boolean valueEditable = a.getBoolean(R.styleable.UserInfoBar_infoValueEditable, false);
        // The left margin of the value field defaults to 8dp when the attribute is absent.
        float infoValueMarginLeft = a.getDimension(R.styleable.UserInfoBar_infoValueMarginLeft, DensityUtil.dip2px(context, 8));
        setValueEditable(valueEditable);

        LinearLayout.LayoutParams lp = (LayoutParams) vLine.getLayoutParams();
        // LINE_MARGIN insets the divider by 15dp. Any other value, including the LINE_FULL
        // default, clears the margin so the divider runs edge to edge.
        if (lineStyle == LINE_MARGIN) {
            lp.leftMargin = DensityUtil.dip2px(context, 15);
        } else {

            lp.leftMargin = 0;
        }
        vLine.setLayoutParams(lp);

        tvKey.setText(key);
        tvValue.setText(value);
        if (infoValueGravity == RIGHT) {
            tvValue.setGravity(Gravity.RIGHT);
        } else {
            tvValue.setGravity(Gravity.LEFT);
            tvValue.setPadding(DensityUtil.dip2px(context, 15), 0, 0, 0);
        }
        // The hint view is only made visible here when the attribute has text. Otherwise it keeps
        // its visibility from the layout.
        if (!TextUtils.isEmpty(hint)) {
            tvHint.setVisibility(VISIBLE);
            tvHint.setText(hint);
        }
        final LayoutParams valueLp = (LayoutParams) tvValue.getLayoutParams();
        valueLp.leftMargin = (int) infoValueMarginLeft;
        tvValue.setLayoutParams(valueLp);
        a.recycle();
    }

    public void setValueText(CharSequence text) {
        // Setting a value also makes the whole row visible, so a row hidden earlier reappears.
        setVisibility(View.VISIBLE);
        tvValue.setText(text);
    }

    public void setKeyText(CharSequence text) {
        tvKey.setText(text);
    }

    public void setValueEditable(boolean editable) {
        tvValue.setEnabled(editable);
    }

    public EditText getTvValue() {
        return tvValue;
    }

    /**
     * With isShow true, the row gets the arrow icon and a pressed-state background, and it routes
     * every touch to a single click listener. With isShow false, it clears the row's click
     * listener (including one from setChooser) and turns touch interception off. The hint is
     * written into the value field only in the false branch, and only when it is non-empty.
     */
    public void showArrowIv(boolean isShow, OnClickListener l, CharSequence hint) {
        if (isShow) {
            l = (chooseL != null) ? chooseL : l;
            LayoutParams params = (LayoutParams) ivHint.getLayoutParams();
            params.leftMargin = DensityUtil.dip2px(getContext(), 10);
            ivHint.setLayoutParams(params);
            ivHint.setImageResource(R.drawable.btn_arrow_right);
            ivHint.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.sel_item_press);
            setOnClickListener(l);
            isIntercept = true;
        } else {
            ivHint.setVisibility(GONE);
            ivHint.setBackgroundResource(R.color.white);
            setBackgroundResource(R.color.white);
            setOnClickListener(null);
            if (!TextUtils.isEmpty(hint)) {
                tvValue.setText(hint);
            }
            isIntercept = false;
        }
    }


    public void showArrowIv(OnClickListener l, CharSequence hint) {
        showArrowIv(true, l, hint);
    }

    public void showArrowIv(OnClickListener l) {
        showArrowIv(true, l, null);
    }

    public void showArrowIv(CharSequence hint) {
        showArrowIv(true, null, hint);
    }

    public void showArrowIv() {
        showArrowIv(true, null, null);
    }

    public void hideArrowIv() {
        showArrowIv(false, null, null);
    }

    public void showValueNoArrow(CharSequence hint) {
        showArrowIv(false, null, hint);
    }

    public void setAfterDeleteAllShowInput(boolean afterDeleteAllShowInput) {
        this.afterDeleteAllShowInput = afterDeleteAllShowInput;
    }

    /**
     * When isShow is true the value field is enabled along with the icon. When it is false the
     * field is disabled, and a non-empty hint replaces the value text.
     */
    public void showDeleteIv(boolean isShow, CharSequence hint) {
        if (isShow) {
            LayoutParams params = (LayoutParams) ivHint.getLayoutParams();
            params.leftMargin = DensityUtil.dip2px(getContext(), 10);
            ivHint.setLayoutParams(params);

            ivHint.setImageResource(R.drawable.btn_arrow_right);
            ivHint.setVisibility(VISIBLE);
            setValueEditable(isShow);
        } else {
            ivHint.setVisibility(GONE);
            setValueEditable(isShow);

            if (!TextUtils.isEmpty(hint)) {
                tvValue.setText(hint);
            }
        }
    }

    /**
     * The avatar replaces the value field: the avatar container is shown, the text field is
     * hidden, and a default avatar placeholder shows while the image loads.
     */
    public void setAvatar(String wrapUrl) {
        llAvatar.setVisibility(VISIBLE);
        tvValue.setVisibility(GONE);
        ImageLoader.with(getContext()).load(wrapUrl).
                placeHolder(R.drawable.ic_default_pic_avatar).into(rivAvatar);
    }

    public void setAvatar(Uri uri) {
        llAvatar.setVisibility(VISIBLE);
        tvValue.setVisibility(GONE);
        ImageLoader.with(getContext()).load(uri).
                placeHolder(R.drawable.ic_default_pic_avatar).into(rivAvatar);
    }

    public void setAvatarListener(OnClickListener l) {
        rivAvatar.setOnClickListener(l);
    }

    public TextView getWeightHint() {
        return weightHint;
    }

    public void setRightHintText(String hintText) {
        setRightHintText(hintText, null);
    }

    /**
     * A null listener leaves any listener set earlier on the hint view in place.
     */
    public void setRightHintText(String hintText, OnClickListener l) {
        tvHint.setVisibility(VISIBLE);
        tvHint.setText(hintText);
        if (l != null) {
            tvHint.setOnClickListener(l);
        }
    }

    public void setRightHintTextVisible(boolean visible) {
        tvHint.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the whole gesture to this row's own touch handling, so the row's
        // click listener fires even when the touch lands on the value field.
        return isIntercept ? true : super.onInterceptTouchEvent(ev);
    }

    /**
     * Makes the field focusable, focuses it, and then asks for the soft keyboard through the
     * shared UI helper.
     */
    private void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        UiTools.showSoftInputWindow(getContext(), editText);
    }

    public <T> void setChooser(final IChooser<T> chooser, final OF<T, String> string) {
        setChooser(chooser, string, null);
    }

    /**
     * The click listener opens the chooser, writes the mapped string of the chosen item into the
     * value field, and then forwards the choice to l if one was given. isIntercept is not changed
     * here, so touches reach the children unless arrow mode is also on.
     */
    public <T> void setChooser(final IChooser<T> chooser, final OF<T, String> string, final IChooser.OnChooseListener<T> l) {
        this.chooser = chooser;
        chooseL = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooser != null) {
                    chooser.show(new IChooser.OnChooseListener<T>() {
                        @Override
                        public void onChoose(IChooser<T> chooser, T chosen) {
                            tvValue.setText(string.of(chosen));
                            if (l != null) {
                                l.onChoose(chooser, chosen);
                            }
                        }
                    });
                }
            }
        };
        setOnClickListener(chooseL);
    }

    public IChooser getChooser() {
        return chooser;
    }

    public void setObserve(InputObserve observe) {
        this.observe = observe;
    }

    /**
     * When run, this asks the observer, if one is set, to re-check whether submitting is allowed.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (observe != null) {
                observe.checkCanUseSubmit();
            }
        }
    };

    /**
     * This filter limits input to one decimal digit and turns a first '.' or '0' into "0.".
     * Returning null accepts the typed text unchanged, and returning "" discards it.
     */
    public class DecimalKeepingInputFilter implements InputFilter {

        /**
         * This is the number of digits allowed after the decimal point.
         */
        private int decimalNumber = 1;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceContent = source.toString();
            String lastInputContent = dest.toString();
            // An empty source is a deletion, so returning "" lets it proceed.
            if (TextUtils.isEmpty(sourceContent)) {
                return "";
            } else if (sourceContent.equals(".") && lastInputContent.length() == 0) {
                return "0.";
            } else if (sourceContent.equals("0") && lastInputContent.length() == 0) {
                return "0.";
            } else {
                if (lastInputContent.contains(".")) {
                    int index = lastInputContent.indexOf(".");
                    // For example, with dest "3.5" and the cursor at the end, dend is 3 and index
                    // is 1. Then 3 - 1 = 2 >= 2, so another digit is rejected.
                    if (dend - index >= decimalNumber + 1) {
                        return "";
                    }
                }
            }
            return null;
        }
    }

    /**
     * A listener is told to re-evaluate whether its submit action can be used.
     */
    public interface InputObserve {
        void checkCanUseSubmit();
    }
}
