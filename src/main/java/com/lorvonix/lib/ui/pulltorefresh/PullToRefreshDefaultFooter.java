/*
 * A list footer that shows one of several ViewStub panels (loading spinner, end text, network
 * error, pull-up arrow) according to a State. LoadMoreUIHandler callbacks from the list turn load
 * events into setState calls. Each panel is inflated the first time its state is entered and is
 * then only hidden or reshown by resetView. TheEnd may install its own click listener and gives
 * back the list's one on leaving. In TouchMode the arrow flips as the pull position crosses the
 * release threshold.
 */
package com.lorvonix.lib.ui.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.loading.LoadingDefaultProgress;
import com.lorvonix.lib.ui.loadmore.LoadMoreUIHandler;

public class PullToRefreshDefaultFooter extends LinearLayout implements LoadMoreUIHandler {

    /**
     * Starts at Normal, which has no panel, so a fresh footer shows none of the stub views.
     */
    protected State mState = State.Normal;
    /** 所有的footer view */
    private View mLoadingView, mTheEndView, mNetworkErrorView, mTouchView;
    private LoadingDefaultProgress mLoadingProgress;
    private TextView mLoadingText, mTitleTextView;
    private View mRotateView;
    /** The click listener that the list holding this footer set; TheEnd's own stands in for it. */
    private OnClickListener mListListener;

    /**
     * Duration in milliseconds of each arrow flip, read when the animations are built.
     */
    private int mRotateAniTime = 150;
    /**
     * Built together with the touch panel, so both stay null until TouchMode is first entered.
     */
    private RotateAnimation mFlipAnimation, mReverseFlipAnimation;

    /**
     * Which side of the release threshold the arrow faces: 1 once flipped past it, -1 otherwise.
     */
    private int position = INVALID_POSITION;
    private static final int INVALID_POSITION = -1;

    public PullToRefreshDefaultFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PullToRefreshDefaultFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshDefaultFooter(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        // Inflation has to come first because setState finds the ViewStubs inside this layout. The
        // setState call below changes nothing, since mState already equals Normal.
        inflate(context, R.layout.sample_common_list_footer, this);
        setOnClickListener(null);
        setState(State.Normal,true,getResources().getString(R.string.ui_common_list_footer_end),null);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mListListener = l;
        super.setOnClickListener(l);
    }

    public State getState() {
        return mState;
    }

    /**
     * Always shows the footer and passes the default end text with no listener; the text is only
     * used by TheEnd.
     */
    public void setState(State status) {
        setState(status, true, getResources().getString(R.string.ui_common_list_footer_end), null);
    }

    public void setEndState(State status, String src, OnClickListener clickListener) {
        setState(status, true, src, clickListener);
    }

    /**
     * Does nothing when status equals the current state, so a second TheEnd call with new text or
     * a new listener is ignored. Otherwise it restores the list's listener if leaving TheEnd,
     * hides the other panels, then inflates or reshows the new one. showView false hides the whole
     * footer and the panel.
     */
    public void setState(State status, final boolean showView, String src, OnClickListener clickListener) {

        if (mState != status) {

            // for corresponding state, set view visible
            this.setVisibility(showView ? View.VISIBLE : View.GONE);

            // Must run before mState is overwritten, since it tests the state being left.
            if (mState == State.TheEnd) {
                super.setOnClickListener(mListListener);
            }
            this.mState = status;

            // Hides every inflated panel except the new one and stops the spinner or arrow
            // animation of a panel being hidden.
            resetView(status);

            switch (status) {
                case Loading:
                    if (mLoadingView == null) {
                        ViewStub viewStub = (ViewStub) findViewById(R.id.loading_viewstub);
                        mLoadingView = viewStub.inflate();
                        mLoadingProgress = (LoadingDefaultProgress) mLoadingView.findViewById(R.id.loading_progress);
                        mLoadingText = (TextView) mLoadingView.findViewById(R.id.loading_text);
                    } else {
                        mLoadingView.setVisibility(View.VISIBLE);
                    }
                    mLoadingView.setVisibility(showView ? View.VISIBLE : View.GONE);
                    // With showView false the spinner is stopped rather than left running in a
                    // hidden panel.
                    if (showView) {
                        mLoadingProgress.startSpinning();
                    } else {
                        mLoadingProgress.stopSpinning();
                    }
                    mLoadingProgress.setVisibility(View.VISIBLE);
                    mLoadingText.setText(getResources().getString(R.string.ui_common_list_footer_loading));
                    break;

                case TheEnd:
                    // This is the only state that installs a click listener of its own, and leaving
                    // it gives back the one that the list set.
                    super.setOnClickListener(clickListener);
                    if (mTheEndView == null) {
                        ViewStub viewStub = (ViewStub) findViewById(R.id.end_viewstub);
                        mTheEndView = viewStub.inflate();
                    } else {
                        mTheEndView.setVisibility(View.VISIBLE);
                    }
                    // Looked up on every entry because TheEnd and WaitToLoadMore share one end
                    // panel and each rewrites its text.
                    TextView loading_text = (TextView) mTheEndView.findViewById(R.id.loading_text);
                    // A null or empty src gives a blank line, not the default end text.
                    loading_text.setText(TextUtils.isEmpty(src) ? "" : src);
                    mTheEndView.setVisibility(showView ? View.VISIBLE : View.GONE);
                    break;

                case WaitToLoadMore:
                    // Reuses the end panel with click-to-load text but keeps the list's listener,
                    // so a click reaches the list.
                    if (mTheEndView == null) {
                        ViewStub viewStub = (ViewStub) findViewById(R.id.end_viewstub);
                        mTheEndView = viewStub.inflate();
                    } else {
                        mTheEndView.setVisibility(View.VISIBLE);
                    }
                    TextView loading_text2 = (TextView) mTheEndView.findViewById(R.id.loading_text);
                    loading_text2.setText(getResources().getString(R.string.ui_common_click_to_load_more));
                    mTheEndView.setVisibility(showView ? View.VISIBLE : View.GONE);
                    break;

                case NetWorkError:
                    if (mNetworkErrorView == null) {
                        ViewStub viewStub = (ViewStub) findViewById(R.id.network_error_viewstub);
                        mNetworkErrorView = viewStub.inflate();
                    } else {
                        mNetworkErrorView.setVisibility(View.VISIBLE);
                    }
                    mNetworkErrorView.setVisibility(showView ? View.VISIBLE : View.GONE);
                    break;

                case TouchMode:
                    if (mTouchView == null) {
                        ViewStub viewStub = (ViewStub) findViewById(R.id.touch_viewstub);
                        mTouchView = viewStub.inflate();
                        // The flip animations are built once, with the first inflation of the
                        // touch panel.
                        buildAnimation();
                    } else {
                        mTouchView.setVisibility(View.VISIBLE);
                    }
                    // Unlike the other cases, the touch panel's visibility does not follow
                    // showView. The title is reset to the pull-up prompt on every entry.
                    mRotateView = mTouchView.findViewById(R.id.ptr_classic_footer_rotate_view);
                    mTitleTextView = (TextView) mTouchView.findViewById(R.id.ptr_classic_footer_rotate_view_footer_title);
                    mTitleTextView.setText(getResources().getString(R.string.ui_common_ptr_pull_up));
                    break;
            }
        }

    }

    private void resetView(State state) {
        if (mLoadingView != null && state != State.Loading) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingProgress.stopSpinning();
        }
        if (mTheEndView != null && state != State.TheEnd) {
            mTheEndView.setVisibility(View.GONE);
        }
        if (mNetworkErrorView != null && state != State.NetWorkError) {
            mNetworkErrorView.setVisibility(View.GONE);
        }
        if (mTouchView != null && state != State.TouchMode) {
            mTouchView.setVisibility(View.GONE);
            // Clearing drops the filled-after rotation so the arrow is back at rest next time.
            mRotateView.clearAnimation();
        }
    }

    public static enum State {

        Normal, TheEnd, Loading, NetWorkError, WaitToLoadMore, TouchMode

    }


    @Override
    public void onLoadError(int errorCode, String errorMessage, PullToRefreshView.LoadMode loadMode) {
        // A failed touch load returns to the pull-up panel; any other mode shows the network error
        // panel.
        if (loadMode == PullToRefreshView.LoadMode.LOAD_TOUCH) {
            setState(State.TouchMode);
        } else {
            setState(State.NetWorkError);
        }
    }

    @Override
    public void onUIRefreshBegin() {
        setState(State.Loading);
    }

    @Override
    public void onUIRefreshPrepare() {
        setState(State.TouchMode);
    }

    @Override
    public void onPositionChange(float currentPosY, float maxPosY) {
        System.out.println("currentPosY="+currentPosY+",maxPosY="+maxPosY);
        // position makes each crossing flip only once instead of on every move: with maxPosY 100,
        // moving from 90 to 105 flips to the release text and sets 1, and moving back to 95
        // reverses and sets -1. position only changes when the arrow view exists.
        if (currentPosY >= maxPosY && position < 0) {
            if (mRotateView != null) {
                mRotateView.clearAnimation();
                mRotateView.startAnimation(mFlipAnimation);
                position = 1;
            }
            mTitleTextView.setText(getResources().getString(R.string.ui_common_ptr_release_to_refresh));
        } else if (currentPosY < maxPosY && position > 0) {
            if (mRotateView != null) {
                mRotateView.clearAnimation();
                mRotateView.startAnimation(mReverseFlipAnimation);
                position = -1;
            }
            mTitleTextView.setText(getResources().getString(R.string.ui_common_ptr_pull_up));
        }

    }

    @Override
    public void onLoading() {
        setState(State.Loading);
    }

    @Override
    public void onLoadFinish(boolean empty, boolean hasMore, PullToRefreshView.LoadMode loadMode) {

        // No more data always gives TheEnd; an empty page with more data gives the error panel;
        // otherwise the load mode picks the panel, and a mode other than these three leaves the
        // state as it is.
        if (!hasMore) {
            setState(State.TheEnd);
        } else {
            if (empty) {
                setState(State.NetWorkError);
            } else {
                if(loadMode == PullToRefreshView.LoadMode.LOAD_AUTO){
                    // In auto mode the footer stays in Loading.
                    setState(State.Loading);
                } else if(loadMode == PullToRefreshView.LoadMode.LOAD_CLICK){
                    setState(State.WaitToLoadMore);
                } else if(loadMode == PullToRefreshView.LoadMode.LOAD_TOUCH){
                    setState(State.TouchMode);
                }
            }
        }

    }

    @Override
    public void onLoadEnd(String src, OnClickListener clickListener) {
        // The only route that passes custom text and a listener into TheEnd; if the footer is
        // already in TheEnd, setState ignores both.
        setEndState(State.TheEnd, src, clickListener);
    }

    @Override
    public void onWaitToLoadMore() {
        setState(State.WaitToLoadMore);

    }

    @Override
    public View getFooterView() {

        // The footer itself is the view the list adds.
        return this;
    }

    private void buildAnimation() {

        // Both turn the arrow 180 degrees about its centre, one forward and one back; fillAfter
        // keeps it at the end angle until clearAnimation.
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(mRotateAniTime);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(mRotateAniTime);
        mReverseFlipAnimation.setFillAfter(true);

    }

}
