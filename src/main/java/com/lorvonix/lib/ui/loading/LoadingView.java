/*
 * Switches a container between a loading panel and an error panel. The constructor inflates the
 * layout, finds the child views, and applies text, color, size, spacing, icon and icon-side
 * attributes. onFinishInflate installs a LoadingDefaultProgress if no loading handler is set, then
 * enters the loading state. Two flags, isLoading and isLoadend, decide through setState which
 * panel is visible and whether the loading and error handlers get onStart or onStop.
 * loadingSuccess hides the whole view; loadingError shows the error panel with an optional message
 * and an icon or handler. A click on the configured error area restarts loading and calls the
 * refresh listener.
 */
package com.lorvonix.lib.ui.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.util.PixelUtil;

/**
 * <p>描述: 加载视图控件</P>
 */
public class LoadingView extends LinearLayout implements View.OnClickListener {

    /**
     * Field initializers run after the super constructor, so getContext already returns the
     * constructor's context here.
     */
    private ParamsCreator              paramsCreator       = new ParamsCreator(getContext());
    private boolean                    isLoading           = false;// 是否正在加载中
    /**
     * loadingSuccess sets this to true; cancleLoading then skips stopping any handler.
     */
    private boolean                    isLoadend           = false;// 加载结束
    private LinearLayout               layoutloading;          // 加载时视图布局
    private LinearLayout               layouterror;            // 错误时视图布局
    private RelativeLayout             rlayoutloading;
    private RelativeLayout             rlayouterror;
    private RelativeLayout             rlayoutrefresh;
    private TextView                   txtloading;             // 加载文字
    private TextView                   txterror;               // 错误文字（点击刷新）
    /**
     * Views currently added to layoutloading and layouterror, kept so that a replacement can
     * remove the previous one.
     */
    private View                       mLoadingView;
    private View                       mErrorView;
    private int                        loadingTextSpacing; // 加载文字与图片的间隔
    private int                        errorTextSpacing;   // 错误文字与图片的间隔
    /**
     * Read by setLoadingDrawablePadding and setErrorDrawablePadding to choose which margin gets
     * the spacing.
     */
    private DrawableDirection          loadingDrawDirection = DrawableDirection.Top;
    private DrawableDirection          errorDrawDirection   = DrawableDirection.Top;
    /**
     * Applied by the constructor; TARGET makes rlayoutrefresh and the error text clickable.
     */
    private ClickPait                  defaultClickPait     = ClickPait.TARGET;
    private LoadingUIHandler           mLoadingUIHandler;
    private LoadingErrorUIHandler      mLoadingErrorUIHandler;
    private OnLoadingRefreshListener   mOnLoadingRefreshListener;

    /**
     * Text color for the loading and error text when the matching attribute is not set.
     */
    private String                     defaultColor        = "#FF353535";

    /**
     * 错误图标及文字点击区域
     */
    public enum ClickPait {ALL, TARGET, TEXT, BLANK}

    /**
     * 图标的位置
     */
    public enum DrawableDirection {
        /**
         * The int values match the XML attribute values read by getDrawableDirection; 1 (Top) is
         * the default.
         */
        Top(1), Bottom(2), Left(3), Right(4);
        private int value;

        DrawableDirection(int value) {
            this.value = value;
        }

        /**
         * Only 1 to 4 map to a constant and any other value gives null. The direction attributes
         * must therefore hold 1 to 4 for the switches in setDrawableDirection and
         * setDrawablePadding to run.
         */
        public static DrawableDirection getDrawableDirection(int value) {
            return value == 1 ? Top : value == 2 ? Bottom : value == 3 ? Left : value == 4 ? Right : null;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * This constructor delegates to the attribute constructor with no attributes, so the layout is
     * inflated with default values.
     */
    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating into this view first is required, because intView and every setter below use
        // the inflated children.
        inflate(context, R.layout.layout_ui_common_loading_layout, this);

        // 初始化id
        intView();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ui_common_loadingview);

        String loadingText = typedArray.getString(R.styleable.ui_common_loadingview_loadingText); // 获取加载文字内容
        // Null becomes empty, so setText hides the loading text view.
        loadingText = (loadingText == null ? "" : loadingText.trim());
        setLoadingText(loadingText);

        // getDimension returns pixels; setTextSize converts them before applying.
        int textSize = (int) typedArray.getDimension(R.styleable.ui_common_loadingview_loadingTextSize, paramsCreator.getDefaultTextSize());// 获取加载文字大小
        setLoadingTextSize(textSize);

        ColorStateList textColor = typedArray.getColorStateList(R.styleable.ui_common_loadingview_loadingTextColor);// 获取加载文字颜色
        if (textColor == null) {
            setLoadingTextColor(Color.parseColor(defaultColor));
        } else {
            setLoadingTextColor(textColor);
        }

        // The default spacing is 0 px here but 10 px for the error text below.
        loadingTextSpacing = (int) typedArray.getDimension(R.styleable.ui_common_loadingview_loadingTextSpacing, 0);// 获取加载文字及图标间隔距离
        int drawableDirection = typedArray.getInt(R.styleable.ui_common_loadingview_loadingDrawableDirection, 1); // 获取加载图标排列适配   默认上下排列
        loadingDrawDirection = DrawableDirection.getDrawableDirection(drawableDirection);

        // Padding is applied before the layout rules and reads loadingDrawDirection, which the
        // line above just assigned.
        setLoadingDrawablePadding(loadingTextSpacing);
        setLoadingDrawDirection(loadingDrawDirection);

        // 获取错误文字提示内容
        String errorText = typedArray.getString(R.styleable.ui_common_loadingview_errorText);
        errorText = (errorText == null ? "" : errorText.trim());
        setErrorText(errorText);

        textColor = typedArray.getColorStateList(R.styleable.ui_common_loadingview_errorTextColor);// 获取错误文字颜色

        if (textColor == null) {
            setErrorTextColor(Color.parseColor(defaultColor));
        } else {
            setErrorTextColor(textColor);
        }

        textSize = (int) typedArray.getDimension(R.styleable.ui_common_loadingview_errorTextSize, paramsCreator.getDefaultTextSize());// 获取错误文字大小
        setErrorTextSize(textSize);

        errorTextSpacing = (int) typedArray.getDimension(R.styleable.ui_common_loadingview_errorTextSpacing, 10);// 获取错误文字及图标间隔
        drawableDirection = typedArray.getInt(R.styleable.ui_common_loadingview_errorDrawableDirection, 1);// 错误错误图标排列方式   默认上下排列
        errorDrawDirection = DrawableDirection.getDrawableDirection(drawableDirection);

        // -1 means the icon attribute is absent; setErrorDrawable also ignores -1.
        int drawable = typedArray.getResourceId(R.styleable.ui_common_loadingview_errorDrawable, -1);

        if (drawable != -1) {
            setErrorDrawable(drawable);
        }

        setErrorDrawablePadding(errorTextSpacing);
        setErrorDrawDirection(errorDrawDirection);
        // Click areas start in TARGET mode; setRefreshClickPait can change this later.
        setRefreshClickPait(defaultClickPait);
        setFocusable(true);
    }

    /**
     * 创建imageview
     *
     * @return
     */
    public ImageView createImageView() {
        // Makes the new ImageView the error view, replacing any earlier one. It also drops the
        // error handler, whose view is no longer shown, so setErrorState drives no handler
        // afterwards.
        ImageView proIv = new ImageView(getContext());
        setErrorView(proIv);
        mLoadingErrorUIHandler = null;
        return proIv;
    }

    /**
     * 设置错误图标
     *
     * @param drawable
     */
    public void setErrorDrawable(int drawable) {
        // Reuses the current error view when it is an ImageView. Otherwise, e.g. while a handler's
        // custom view is showing, a new ImageView replaces it and the handler is dropped.
        if (drawable != -1) {
            if (mErrorView != null && mErrorView instanceof ImageView) {
                ImageView iv = (ImageView) mErrorView;
                iv.setImageResource(drawable);
            } else {
                ImageView proIv = createImageView();
                proIv.setImageResource(drawable);
            }
        }
    }

    /**
     * 设置错误图片Drawable
     *
     * @param drawable
     */
    public void setErrorDrawable(Drawable drawable) {
        // Same rule as the resource-id overload; a null drawable leaves the error view unchanged.
        if (drawable != null) {
            if (mErrorView != null && mErrorView instanceof ImageView) {
                ImageView iv = (ImageView) mErrorView;
                iv.setImageDrawable(drawable);
            } else {
                ImageView proIv = createImageView();
                proIv.setImageDrawable(drawable);
            }
        }
    }

    /**
     * 设置加载文字颜色
     *
     * @param color
     */
    public void setLoadingTextColor(int color) {
        setTextColor(txtloading, color);
    }

    /**
     * 设置加载文字颜色
     *
     * @param colors
     */
    public void setLoadingTextColor(ColorStateList colors) {
        setTextColor(txtloading, colors);
    }

    /**
     * 设置错误文字颜色
     *
     * @param color
     */
    public void setErrorTextColor(int color) {
        setTextColor(txterror, color);
    }

    /**
     * 设置错误文字颜色
     *
     * @param colors
     */
    public void setErrorTextColor(ColorStateList colors) {
        setTextColor(txterror, colors);
    }

    /**
     * 设置文字颜色
     *
     * @param tv
     * @param obj
     */
    private void setTextColor(TextView tv, Object obj) {
        // An int color arrives boxed as Integer; any other type is ignored.
        if (obj instanceof Integer) {
            tv.setTextColor((Integer) obj);
        } else if (obj instanceof ColorStateList) {// 为颜色状态
            tv.setTextColor((ColorStateList) obj);
        }
    }

    /**
     * 设置加载文字大小
     *
     * @param textSize
     */
    private void setLoadingTextSize(int textSize) {
        setTextSize(txtloading, textSize);
    }

    /**
     * 设置错误文字大小
     *
     * @param textSize
     */
    private void setErrorTextSize(int textSize) {
        setTextSize(txterror, textSize);
    }

    /**
     * 设置文字大小（转换密度后）
     *
     * @param tv
     * @param px
     */
    private void setTextSize(TextView tv, int px) {
        // TextView.setTextSize(float) takes scaled pixels, so the pixel value from the attribute
        // goes through PixelUtil.px2dip first.
        tv.setTextSize(PixelUtil.px2dip(getContext(), px));// 这里要注意，直接转过去就是sp单位；
    }

    /**
     * 设置加载文字内容
     *
     * @param text
     */
    public void setLoadingText(String text) {
        setText(txtloading, text);
    }

    /**
     * 设置错误文字内容
     *
     * @param errorText
     */
    public void setErrorText(String errorText) {
        setText(txterror, errorText);
    }

    /**
     * 设置文字
     *
     * @param tv
     * @param text
     */
    private void setText(TextView tv, String text) {

        // 判断文字内容是否为空
        if (!TextUtils.isEmpty(text)) {
            // Null or empty text sets the view GONE rather than showing a blank line, so it takes
            // no space in the layout.
            tv.setVisibility(VISIBLE);
            tv.setText(text);
        } else {
            tv.setVisibility(GONE);
        }
    }

    /**
     * Runs after XML inflation, and a handler set before it is kept. When the default ring is
     * installed, setmLoadingUIHandler first calls its onStop, since isLoading is still false.
     * startLoading then shows the loading panel and calls onStart.
     */
    @Override
    protected void onFinishInflate() {
        // 设置默认加载样式
        if (mLoadingUIHandler == null) {
            LoadingDefaultProgress loadingPro = new LoadingDefaultProgress(getContext());
            setmLoadingUIHandler(loadingPro);
        }
        startLoading();
        super.onFinishInflate();
    }


    /**
     * 初始化控件
     */
    private void intView() {
        layoutloading = (LinearLayout) findViewById(R.id.layoutloadingview);
        layouterror = (LinearLayout) findViewById(R.id.layouterrorview);
        rlayoutloading = (RelativeLayout) findViewById(R.id.rlayoutloading);
        rlayouterror = (RelativeLayout) findViewById(R.id.rlayouterror);
        rlayoutrefresh = (RelativeLayout) findViewById(R.id.rlayoutrefresh);
        txtloading = (TextView) findViewById(R.id.txtloading);
        txterror = (TextView) findViewById(R.id.txterror);
    }


    /**
     * 设置错误时点击区域
     *
     * @param clickpait 在有错误文字内容时文字内容的点击区域
     */
    public void setRefreshClickPait(ClickPait clickpait) {
        // Clearing first means switching modes, e.g. from TARGET to BLANK, leaves no listener from
        // the old mode on rlayoutrefresh or txterror.
        resetRefreshClickPait();
        switch (clickpait) {
            case ALL:
                rlayouterror.setOnClickListener(this);
                rlayoutrefresh.setOnClickListener(this);
                break;
            case BLANK:
                rlayouterror.setOnClickListener(this);
                break;
            case TEXT:
                txterror.setOnClickListener(this);
                break;
            case TARGET:
                rlayoutrefresh.setOnClickListener(this);
                txterror.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    // 清除所有点击区域
    private void resetRefreshClickPait() {
        rlayoutrefresh.setOnClickListener(null);
        txterror.setOnClickListener(null);
        rlayouterror.setOnClickListener(null);
    }

    /**
     * 开始重新加载时动作
     */
    private void startLoading() {
        // Resets isLoadend so that a later cancleLoading stops the handlers again.
        isLoading = true;
        isLoadend = false;
        setState();
    }


    /**
     * UI显示
     */
    private void setState() {
        // One panel is shown and the other hidden. The handler calls that follow mirror this: the
        // loading handler is started and the error handler stopped while loading, and the reverse
        // otherwise.
        rlayoutloading.setVisibility(isLoading ? VISIBLE : GONE);
        rlayouterror.setVisibility(!isLoading ? VISIBLE : GONE);
        setLoadingState();
        setErrorState();
    }

    private void setErrorState() {
        if (mLoadingErrorUIHandler != null) {
            if (isLoading) {
                mLoadingErrorUIHandler.onStop(this);
            } else {
                mLoadingErrorUIHandler.onStart(this);
            }
        }
    }

    private void setLoadingState() {
        if (mLoadingUIHandler != null) {
            if (isLoading) {
                mLoadingUIHandler.onStart(this);
            } else {
                mLoadingUIHandler.onStop(this);
            }
        }
    }

    /**
     * 完成加载
     *
     * @see #loadingError
     */
    public void loadingSuccess() {
        // Hides the whole LoadingView rather than switching panels, and stops only the loading
        // handler; the error handler is not called.
        isLoading = false;
        isLoadend = true;
        setVisibility(GONE);
        setLoadingState();
    }

    /**
     * 加载错误
     *
     * @see #loadingError(String)
     */
    public void loadingError() {
        loadingError(null);
    }

    /**
     * 加载错误
     *
     * @param msg 错误提示
     * @see #loadingError(String, Object)
     */
    public void loadingError(String msg) {
        loadingError(msg, null);
    }

    /**
     * 加载错误
     *
     * @param msg  错误提示
     * @param extra 支持Integer, Drawable, LoadingErrorUIHandler
     */
    public void loadingError(String msg, Object extra) {
        // Shows the view again in case loadingSuccess hid it; a null or empty msg hides the error
        // text.
        isLoading = false;
        isLoadend = false;
        setVisibility(VISIBLE);
        setErrorText(msg);

        if (extra != null) {
            // An Integer is taken as a drawable resource id, so -1 is ignored; any type other than
            // the three checked is also ignored.
            if (extra instanceof Integer) {
                setErrorDrawable((Integer) extra);
            } else if (extra instanceof Drawable) {
                setErrorDrawable((Drawable) extra);
            } else if (extra instanceof LoadingErrorUIHandler) {
                setErrorUIHandler((LoadingErrorUIHandler) extra);
            }
        }
        // setState runs after the message and extra are applied, so an error handler passed as
        // extra is started by this call.
        setState();
    }

    /**
     * 取消加载
     */
    public void cancleLoading() {
        // After a successful load nothing is running, so no handler is stopped. While loading, the
        // flag is cleared and the loading handler stopped. While the error panel shows, isLoading
        // is set to true only so that setErrorState takes its onStop branch.
        if (!isLoadend) {
            if (isLoading) {
                isLoading = false;
                setLoadingState();
            } else {
                isLoading = true;
                setErrorState();
            }
        }
        // Only the references are cleared: the views stay inside layoutloading and layouterror,
        // and the panels keep their visibility.
        mLoadingView = null;
        mErrorView = null;
        mLoadingErrorUIHandler = null;
        mLoadingUIHandler = null;
    }

    /**
     * Without a listener, clicks do nothing. With one, the loading panel is shown and the loading
     * handler started before the listener is notified.
     */
    public void onClick(View v) {
        if (mOnLoadingRefreshListener != null) {
            startLoading();
            mOnLoadingRefreshListener.OnLoadingRefresh();
        }
    }

    /**
     * 错误时刷新事件
     */
    public interface OnLoadingRefreshListener {
        /**
         * Called from onClick after the view has already switched back to loading.
         */
        void OnLoadingRefresh(); /* 刷新事件 ；点击如何处理交由实现类处理 */
    }

    /**
     * 设置错误时刷新事件监听器
     *
     * @param mOnLoadingRefreshListener
     */
    public void setOnLoadingRefreshListener(OnLoadingRefreshListener mOnLoadingRefreshListener) {
        // Clicks on the error area are ignored until a listener is set here.
        this.mOnLoadingRefreshListener = mOnLoadingRefreshListener;
    }

    /**
     * 设置错误图标排列方式
     *
     * @param drawDirection
     * @see DrawableDirection#Top #Bottom #Left #Right
     */
    public void setErrorDrawDirection(DrawableDirection drawDirection) {
        setDrawableDirection(txterror, layouterror, drawDirection);
    }

    /**
     * 设置加载图标排列方式
     *
     * @param drawDirection
     * @see DrawableDirection#Top #Bottom #Left #Right
     */
    public void setLoadingDrawDirection(DrawableDirection drawDirection) {
        // Only the layout rules change. loadingDrawDirection is not updated here, so
        // setLoadingDrawablePadding keeps using the direction stored by the constructor.
        setDrawableDirection(txtloading, layoutloading, drawDirection);
    }

    /**
     * 设置加载文字的padding(文字与图标间距)
     *
     * @param px
     */
    public void setLoadingDrawablePadding(int px) {
        setDrawablePadding(txtloading, loadingDrawDirection, px);
    }

    /**
     * 设置错误文字的padding（文字与图标间距）
     *
     * @param px
     */
    public void setErrorDrawablePadding(int px) {
        setDrawablePadding(txterror, errorDrawDirection, px);
    }

    /**
     * 给tv设置提示距离
     *
     * @param tv
     * @param drawableDirection 图标方向
     * @param px                像素大小
     */
    public void setDrawablePadding(TextView tv, DrawableDirection drawableDirection, int px) {
        // Sets one margin on the side of the text that faces the icon and zeroes the other three.
        // E.g. Left with 12 gives margins (12, 0, 0, 0), the gap between an icon on the left and
        // the text.
        int top = 0, left = 0, right = 0, bottom = 0;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        switch (drawableDirection) {
            // 上下
            case Top:
                top = px;
                break;
            case Bottom:
                bottom = px;
                break;
            // 左右
            case Left:
                left = px;
                break;
            case Right:
                right = px;
                break;
            default:
                break;
        }
        lp.setMargins(left, top, right, bottom);
        tv.setLayoutParams(lp);
    }

    /**
     * 设置加载或错误图标样式
     *
     * @param tv         文字类型
     * @param linearview 图标容器
     * @param position   图标方向
     */
    public void setDrawableDirection(TextView tv, LinearLayout linearview, DrawableDirection position) {
        // Each case rewrites the RelativeLayout rules of both the text and the icon container so
        // that the icon sits on the named side of the text.
        switch (position) {
            case Top:
                setDrawableTop(tv, linearview);
                break;
            case Bottom:
                setDrawableBottom(tv, linearview);
                break;
            case Left:
                setDrawableLeft(tv, linearview);
                break;
            case Right:
                setDrawableRight(tv, linearview);
                break;
            default:
                break;
        }
    }

    /**
     * The text is centered horizontally and the icon container is placed below it.
     */
    private void setDrawableBottom(TextView tv, LinearLayout linearview) {
        RelativeLayout.LayoutParams rltxtlp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        removeAllRule(rltxtlp);
        rltxtlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv.setLayoutParams(rltxtlp);

        RelativeLayout.LayoutParams rlimglp = (RelativeLayout.LayoutParams) linearview.getLayoutParams();
        removeAllRule(rlimglp);
        rlimglp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlimglp.addRule(RelativeLayout.BELOW, tv.getId());
        linearview.setLayoutParams(rlimglp);
    }

    /**
     * The icon container is centered horizontally and the text is placed below it.
     */
    private void setDrawableTop(TextView tv, LinearLayout linearview) {
        RelativeLayout.LayoutParams rltxtlp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        removeAllRule(rltxtlp);
        rltxtlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rltxtlp.addRule(RelativeLayout.BELOW, linearview.getId());
        tv.setLayoutParams(rltxtlp);

        RelativeLayout.LayoutParams rlimglp = (RelativeLayout.LayoutParams) linearview.getLayoutParams();
        removeAllRule(rlimglp);
        rlimglp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        linearview.setLayoutParams(rlimglp);
    }

    /**
     * The text is vertically centered to the right of the icon container.
     */
    private void setDrawableLeft(TextView tv, LinearLayout linearview) {
        RelativeLayout.LayoutParams rltxtlp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        removeAllRule(rltxtlp);
        rltxtlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rltxtlp.addRule(RelativeLayout.RIGHT_OF, linearview.getId());

        RelativeLayout.LayoutParams rlimglp = (RelativeLayout.LayoutParams) linearview.getLayoutParams();
        removeAllRule(rlimglp);
        rlimglp.addRule(RelativeLayout.CENTER_VERTICAL);
        linearview.setLayoutParams(rlimglp);
    }

    /**
     * The icon container is placed to the right of the vertically centered text.
     */
    private void setDrawableRight(TextView tv, LinearLayout linearview) {
        RelativeLayout.LayoutParams rltxtlp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        removeAllRule(rltxtlp);
        rltxtlp.addRule(RelativeLayout.CENTER_VERTICAL);
        tv.setLayoutParams(rltxtlp);

        RelativeLayout.LayoutParams rlimglp = (RelativeLayout.LayoutParams) linearview.getLayoutParams();
        removeAllRule(rlimglp);
        rlimglp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlimglp.addRule(RelativeLayout.RIGHT_OF, tv.getId());
        linearview.setLayoutParams(rlimglp);

    }

    /**
     * 清空所有约束
     *
     * @param rllp
     */
    @TargetApi(17)
    private void removeAllRule(RelativeLayout.LayoutParams rllp) {
        // getRules holds one entry per rule verb, and a nonzero entry is an active rule. Clearing
        // them all keeps rules from a previous direction, such as BELOW after Top, from mixing
        // with the new ones. removeRule needs API 17, hence the annotation.
        int[] rules = rllp.getRules();
        for (int i = 0; i < rules.length; i++) {
            if (rules[i] != 0) {
                rllp.removeRule(i);
            }
        }
    }


    /**
     * 设置加载视图句柄类
     *
     * @param mLoadingUIHandler
     */
    public void setmLoadingUIHandler(LoadingUIHandler mLoadingUIHandler) {
        // A null handler is ignored. The handler is synced to the current state before its view is
        // attached, so one set while loading is started at once.
        if (mLoadingUIHandler != null) {
            this.mLoadingUIHandler = mLoadingUIHandler;
            setLoadingState();
            setmLoadingView(mLoadingUIHandler.getView());
        }
    }

    /**
     * The old view is removed only when a different non-null view replaces it; passing the current
     * view again adds nothing.
     */
    private void setmLoadingView(View view) {
        if (mLoadingView != null && view != null && mLoadingView != view) {
            layoutloading.removeView(mLoadingView);
        }
        if (view != null && mLoadingView != view) {
            layoutloading.addView(view);
            mLoadingView = view;
        }
    }

    /**
     * 设置错误视图句柄类
     *
     * @param mHandlerError
     */
    public void setErrorUIHandler(LoadingErrorUIHandler mHandlerError) {
        // Unlike the loading handler, the error handler is not started or stopped here; the next
        // setState does that.
        if (mHandlerError != null) {
            this.mLoadingErrorUIHandler = mHandlerError;
            setErrorView(mHandlerError.getView());
        }
    }

    /**
     * Same replace-or-skip rule as setmLoadingView, applied to layouterror.
     */
    private void setErrorView(View view) {
        if (mErrorView != null && view != null && mErrorView != view) {
            layouterror.removeView(mErrorView);
        }
        if (view != null && mErrorView != view) {
            layouterror.addView(view);
            mErrorView = view;
        }
    }

}
