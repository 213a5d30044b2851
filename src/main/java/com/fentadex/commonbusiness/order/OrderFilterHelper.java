/*
 * Shows a drop-down popup list of filter options below an anchor view, with a guide mask that dims
 * the screen while it is open. The constructor inflates the given layout, finds its RecyclerView,
 * and wires up a vertical list adapter that holds both the caller's click listener and this
 * helper. setOptionals then fills the list. The popup is built lazily on the first show and reused
 * afterwards, so its content view is fixed from that point on. Tapping an item hides the popup,
 * which also dismisses the mask, and then reports the item's subType and title.
 */
package com.fentadex.commonbusiness.order;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.ixdetor.lib_common.network.request.EmptyRequest;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.dialog.BasePopupWindow;
import com.fentadex.ymm.widget.guide.Guide;
import com.fentadex.ymm.widget.guide.GuideBuilder;
import com.fentadex.ymm.widget.toolkit.DensityTools;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.viewholder.adapter.RecyclerAdapter;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 简单封装弹出window类
 *
 */

public class OrderFilterHelper {
    /**
     * Host activity. It is used for inflating, for the dp-to-pixel conversion, for the lifecycle
     * check before showing, and as the host the mask is shown on.
     */
    protected Activity mActivity;

    /**
     * Inflated in setContentId. It is handed to the popup only when the popup is first created, so
     * replacing it after the first show does not change the popup.
     */
    protected View mContentView;

    /**
     * Null until the first showView. initPopupWindow creates it once, and every later show reuses
     * it.
     */
    protected BasePopupWindow mPopupWindow;

    private StatusFilterAdapter filterAdapter;

    /**
     * A new guide is built on every showView, and the popup's dismiss listener dismisses the
     * latest one.
     */
    private Guide mask;
    
    /**
     * Applied as the popup's focusability when the popup is created. The dismiss listener resets
     * the activity's window callback only when this is false.
     */
    private boolean isFocusable = true;

    /**
     * Height in pixels applied on each show. It is normally WRAP_CONTENT and differs only during a
     * toggle(int) call.
     */
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    
    /**
     * Inflation and adapter setup happen here, so setOptionals already reaches the list before the
     * popup exists.
     */
    public OrderFilterHelper(Activity context, int contentId, OnFilterItemClickListener listener) {
        mActivity = context;
        setContentId(contentId, listener);
    }

    public void setContentView(View contentView) {
        this.mContentView = contentView;
    }

    /**
     * Hides the popup when it exists and is showing, otherwise shows it under the anchor. The
     * first call always shows, because the popup is still null.
     */
    public void toggle(View anchor) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            hideView();
        } else {
            showView(anchor);
        }
    }

    /**
     * Anchors the popup to the activity's title bar and converts the dp height to pixels for this
     * one show. The height goes back to WRAP_CONTENT afterwards, so later toggle(View) calls wrap
     * their content again.
     */
    public void toggle(int heightInDp) {
        View anchorView = mActivity.findViewById(R.id.title_bar);
        mHeight = DensityTools.dip2px(mActivity, heightInDp);
        toggle(anchorView);
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The popup is built and its height set even when the activity is not active. In that case
     * neither the mask nor the popup appears.
     */
    public void showView (View anchorView) {
        initPopupWindow();
        mPopupWindow.setHeight(mHeight);
        if (LifecycleUtils.isActivate(mActivity)) {
            // Each show puts up a fresh mask; the previous one was already dismissed by the
            // popup's dismiss listener.
            showMask(anchorView);
            mPopupWindow.showAsDropDown(anchorView);
        }
    }

    /**
     * Does nothing before the first show. Dismissing runs the dismiss listener, which also removes
     * the mask.
     */
    public void hideView() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Runs its setup only once. With a background drawable set and outside touches enabled, a tap
     * outside the popup dismisses it.
     */
    private void initPopupWindow() {
        if (mPopupWindow == null) {
            mPopupWindow = new BasePopupWindow(mActivity);
            mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, android.R.color.transparent));
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            
            // showView overwrites this with mHeight on every show.
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setContentView(mContentView, "orderfilterPopupWd");
        
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(isFocusable);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Only when the popup is not focusable and the activity is not finishing is
                    // the activity set back as its window's callback.
                    if (!isFocusable && !mActivity.isFinishing()) {
                        mActivity.getWindow().setCallback(mActivity);
                    }
                    // Ties the mask to the popup, so any dismissal removes the dim overlay: an
                    // item tap, an outside tap, or hideView.
                    hideMask();
                }
            });
        }
    }
    /**
     * Dismisses the most recent mask. The field is not cleared, so a repeated call reaches the
     * same guide again.
     */
    private void hideMask() {
        if (mask != null) {
            mask.dismiss();
        }
    }

    /**
     * Builds a guide targeted at the anchor with alpha 200, no overlay on the target, and outside
     * touches off. Location-in-window checking is switched off before the guide is shown on the
     * activity.
     */
    private void showMask(View anchor) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(anchor).setAlpha(200)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        mask = builder.createGuide();
        mask.setShouldCheckLocInWindow(false);
        mask.show(mActivity);
    }


    /**
     * Gson model for one selectable option. subType is the value the click listener receives, and
     * title is the text shown in the row.
     */
    public static class SubOptional {
        @SerializedName("subType")
        public int subType;

        @SerializedName("title")
        public String title;
    }

    /**
     * Binds one SubOptional to the tv_optional text view of an item_filter_optional row.
     */
    private static class StatusFilterHolder extends RecyclerViewHolder<SubOptional> {
        SubOptional mOptional;

        protected TextView tvOptional;

        public StatusFilterHolder(View itemView) {
            super(itemView);
            tvOptional = (TextView) itemView.findViewById(R.id.tv_optional);
        }

        @Override
        public SubOptional getData() {
            return this.mOptional;
        }

        @Override
        public void setData(SubOptional data) {
            this.mOptional = data;
            tvOptional.setText(mOptional.title);
        }
    }

    /**
     * Adapter behind the filter list. It keeps a reference back to the helper so that an item tap
     * can close the popup before the listener is notified.
     */
    private static class StatusFilterAdapter extends RecyclerAdapter<SubOptional, StatusFilterHolder> {
        private OrderFilterHelper filterHelper;
        private OnFilterItemClickListener filterItemClickListener;

        public void setFilterHelper(OrderFilterHelper filterHelper) {
            this.filterHelper = filterHelper;
        }

        public void setFilterItemClickListener(OnFilterItemClickListener listener) {
            this.filterItemClickListener = listener;
        }

        @Override
        public StatusFilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StatusFilterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_optional, null));
        }

        @Override
        public void onBindViewHolder(StatusFilterHolder holder, int position) {
            // The option is captured at bind time, and the click reports that captured option's
            // subType and title.
            final SubOptional optional = getItem(holder.getAdapterPosition());
            holder.setData(optional);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filterHelper != null) {
                        filterHelper.hideView();
                    }

                    if (filterItemClickListener != null) {
                        filterItemClickListener.OnFilterItemClick(optional.subType, optional.title);
                    }
                }
            });
        }

        /**
         * Replaces the adapter's items through RecyclerAdapter.loadData.
         */
        public void setData(List<SubOptional> data) {
            super.loadData(data);
        }
    }


    /**
     * Groups options under a type. setOptionals takes a plain SubOptional list, such as one
     * group's subOptionals.
     */
    public static class Optional {
        @SerializedName("type")
        public int type;

        @SerializedName("subOptionals")
        public List<SubOptional> subOptionals;
    }

    /**
     * Response body for the options request; optionals holds one entry per option group.
     */
    public static class OptionalsResponse extends BaseResponse {
        @SerializedName("optionals")
        public List<Optional> optionals;

    }

    /**
     * Retrofit interface that posts an empty request body and returns a Call producing an
     * OptionalsResponse.
     */
    public interface Service {
        @POST("/ymm-cargoorder-app/order/getOptional")
        Call<OptionalsResponse> getOptional(@Body EmptyRequest emptyRequest);
    }

    /**
     * The adapter is created in the constructor, so this reaches it on any constructed helper.
     */
    public void setOptionals(List<SubOptional> datas) {
        if (filterAdapter != null) {
            filterAdapter.setData(datas);
        }
    }
    
    /**
     * The inflated layout must contain a RecyclerView with id rv_order_filter. A layout without
     * one fails here with a null view when the layout manager is set.
     */
    private void setContentId(int contentId, OnFilterItemClickListener listener) {
        mContentView = LayoutInflater.from(mActivity).inflate(contentId, null);
        RecyclerView rvOrderFilter = (RecyclerView) mContentView.findViewById(R.id.rv_order_filter);
        filterAdapter = new StatusFilterAdapter();
        filterAdapter.setFilterItemClickListener(listener);
        filterAdapter.setFilterHelper(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvOrderFilter.setLayoutManager(linearLayoutManager);
        rvOrderFilter.setAdapter(filterAdapter);

    }

    /**
     * Receives the tapped option's subType and title after the popup has already been hidden.
     */
    public interface OnFilterItemClickListener {
        void OnFilterItemClick(int subType, String title);
    }
}
