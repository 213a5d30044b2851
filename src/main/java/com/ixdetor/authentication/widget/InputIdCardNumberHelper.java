/*
 * Drives a bottom popup keypad for typing an ID card number. The typed value lives in the text
 * field, capped at 18 characters, and not in the layout's EditText. The constructor inflates the
 * layout and registers this object as the click listener on clickable views. onClick then reads
 * each view's String tag as a command or a character and reports every tagged tap to the
 * InputListener. showInputPanel shows the popup at the bottom of dockView's window and, when a
 * root ScrollView was set, pads its content by the panel height and scrolls down. The popup holds
 * one dismiss listener, so setOnDismissListener and scrollWithPanel each replace the one installed
 * before.
 */
package com.ixdetor.authentication.widget;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.fentadex.ymm.widget.dialog.BasePopupWindow;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.util.SpecialCharFilter;
import com.ixdetor.lib_common.R;

/**
 * 身份证号码输入面板
 */
public class InputIdCardNumberHelper implements View.OnClickListener {
    /**
     * Caps both the EditText, through its LengthFilter, and the text field, through the append
     * check in onClick.
     */
    private static final int MAX_ID_CARD_LENGTH = 18;
    /**
     * Starts empty and changes only in onClick and setText; this whole value is what
     * onInputChanged receives.
     */
    private String text = "";


    /**
     * A null argument is ignored, so this cannot be used to clear the current dismiss listener.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener){
        if (popupWindow!=null&&dismissListener!=null){
            popupWindow.setOnDismissListener(dismissListener);
        }
    }

    /**
     * The tag decides the command: DEL removes the last character, OK dismisses and calls onOk,
     * CLR empties, and any other string is appended. Views without a String tag are ignored
     * entirely. Edits to text happen only when a listener is set. After any tagged tap,
     * onInputChanged fires with the current text even if nothing changed.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        final Object tag = v.getTag();
        if (tag != null && tag instanceof String) {
            String key = (String) tag;
            if (key.equals("DEL")) {
                // Example: text "4101" becomes "410" before onDelete runs; with empty text the tap
                // is skipped and onDelete is not called.
                if (listener != null && !TextUtils.isEmpty(text)) {
                    text = text.substring(0, text.length() - 1);
                    listener.onDelete();
                }
            } else if (key.equals("OK")) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (listener != null) {
                    listener.onOk();
                }
            } else if ("CLR".equals(key)) {
                if (listener != null) {
                    text = "";
                    listener.onClear();
                }
            } else {
                // Appending stops at 18 characters: with 18 already typed the key is dropped, but
                // onInputChanged below still fires with the unchanged text.
                if (listener != null && text.length() < MAX_ID_CARD_LENGTH) {
                    text = text + key;
                }
            }
            if (listener != null) {
                listener.onInputChanged(text);
            }
        }
    }

    /**
     * onDelete and onClear run after text is updated, and onInputChanged follows every tagged tap,
     * including OK.
     */
    public interface InputListener {
        /**
         * 点击完成
         */
        void onOk();

        /**
         * 删除一个字符
         */
        void onDelete();

        /**
         * 清空所有字符
         */
        void onClear();

        /**
         * 输入内容改变事件
         */
        void onInputChanged(String newText);
    }

    private EditText et_input;
    private InputListener listener;
    /**
     * Created once in init and reused for every show; dismissing does not reset text, so the typed
     * value survives between shows.
     */
    private BasePopupWindow popupWindow;
    private ViewGroup contentView;
    /**
     * Read at dismiss time by both forwarding listeners, so it may be set after construction.
     */
    private PopupWindow.OnDismissListener dismissL;

    private Context ctx;
    /**
     * Anchor passed to showAtLocation; the panel is pinned to the bottom of its window with no
     * offset.
     */
    private View dockView;

    /**
     * init runs here, so ctx must be able to inflate layouts. With a null listener, taps change
     * nothing except OK dismissing the panel.
     */
    public InputIdCardNumberHelper(Context ctx, View dockView, InputListener listener) {
        this.ctx = ctx;
        this.listener = listener;
        this.dockView = dockView;
        init();
    }

    public void setDismissL(PopupWindow.OnDismissListener dismissL) {
        this.dismissL = dismissL;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        contentView = (ViewGroup) inflater.inflate(R.layout.layout_input_id_number_new, null);
        et_input = (EditText) contentView.findViewById(R.id.et_input);
        /**
         * 输入框不弹出系统键盘，由面板按键输入
         */
        et_input.setInputType(InputType.TYPE_NULL);
        // These filters act only on the EditText's own content; the text field is capped
        // separately in onClick.
        et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_ID_CARD_LENGTH), new SpecialCharFilter()});

        // Full width, with height wrapping the keypad layout.
        popupWindow = new BasePopupWindow(contentView
                , ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setPopupWindowName("inputCardnumberPopopWd");
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Recursively registers every clickable view in the inflated tree.
        setAllChildOnclickListener(contentView);
        // A second pass over the direct children: each is cast to ViewGroup, and when any of its
        // own children is clickable, that child group itself is also given this listener.
        for (int i = 0; i < contentView.getChildCount(); i++) {
            ViewGroup parent = (ViewGroup) contentView.getChildAt(i);
            if (parent == null) {
                continue;
            }
            for (int j = 0; j < parent.getChildCount(); j++) {
                View v = parent.getChildAt(j);
                if (v == null) {
                    continue;
                }

                //可点击的就添加监听
                if (v.isClickable()) {
                    parent.setOnClickListener(this);
                }
            }
        }
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        // The content view must be focusable to receive key events, so that the back key below can
        // close the panel.
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's down event closes the panel and is consumed; its up event
                // and all other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // A PopupWindow keeps a single dismiss listener: setOnDismissListener replaces this
        // forwarding one, and scrollWithPanel installs one that also forwards to dismissL.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissL != null) {
                    dismissL.onDismiss();
                }
            }
        });
    }

    /**
     * Stores the value without notifying the listener or applying the 18-character cap, and null
     * becomes empty. A stored value of 18 or more characters blocks further appends until DEL or
     * CLR shortens it.
     */
    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        this.text = text;
    }

    /**
     * Depth-first walk: a clickable ViewGroup gets the listener, and its children are still
     * visited.
     */
    private void setAllChildOnclickListener(View fatherView) {
        if (fatherView == null) {
            return;
        }
        if (fatherView.isClickable()) {
            fatherView.setOnClickListener(this);
        }
        if (fatherView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) fatherView;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View v = parent.getChildAt(i);
                setAllChildOnclickListener(v);
            }
        }
    }

    /**
     * 显示输入面板
     */
    public void showInputPanel() {
        // Does nothing unless LifecycleUtils.isActive accepts ctx, or while the panel is already
        // showing, so repeated calls add no extra spacer.
        if (LifecycleUtils.isActive(ctx)) {
            if (popupWindow != null) {
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(dockView, Gravity.BOTTOM, 0, 0);
                    // scrollWithPanel reads the content view's measured height, so it runs 200 ms
                    // after showing rather than at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollWithPanel();
                        }
                    }, 200);
                }
            }
        }
    }

    /**
     * 隐藏输入面板
     */
    public void dissmissPanel() {
        // Dismissing runs whichever dismiss listener is installed at that moment, including spacer
        // removal when scrollWithPanel ran.
        if (LifecycleUtils.isActive(ctx)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private ScrollView rootScroll;

    /**
     * 设置最 外层的scrollview,传入如果不为null;则在弹出面板是增加一个高度等于面板高度的view,且在面板消失后移除该view;
     *
     * @param rootScroll
     */
    public void setRootScroll(ScrollView rootScroll) {
        this.rootScroll = rootScroll;
    }

    /**
     * 滚动最外侧的滚动布局
     */
    private void scrollWithPanel() {
        // Appends a blank view as tall as the panel to the end of rootScroll's first child, so the
        // bottom of the content can scroll above the panel. For example, a 536 px panel gives a
        // 536 px spacer. Its dismiss listener forwards to dismissL and posts removal of that
        // spacer, replacing any earlier dismiss listener.
        if (rootScroll != null) {
            final ViewGroup parent = (ViewGroup) rootScroll.getChildAt(0);
            if (parent != null) {
                if (popupWindow != null) {
                    final View child = new View(ctx);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            popupWindow.getContentView().getMeasuredHeight());
                    child.setLayoutParams(params);
                    child.measure(0, 0);
                    parent.addView(child, parent.getChildCount());
                    // Posted so the scroll runs after the added spacer has been laid out.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            rootScroll.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (dismissL != null) {
                                dismissL.onDismiss();
                            }
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    parent.removeView(child);
                                }
                            });
                        }
                    });
                }
            }

        }
    }

    /**
     * A fixed 268 dp converted to pixels and truncated: at density 2.0 this is 536, and at 3.0 it
     * is 804. It is not derived from the popup's measured height.
     */
    public int getContentHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 268f
                , ctx.getResources().getDisplayMetrics());
    }

}
