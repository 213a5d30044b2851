/*
 * Base screen for the user's personal centre. It binds the header, the menu rows and the profile
 * views, and draws the cached profile from SharedPreferences at once. It then fetches a fresh
 * profile through loadMyInfo on view creation, on every resume and on each pull-to-refresh. A
 * successful reply is cached in serialized form and drawn by updateView, which hides every status
 * view and then shows the set that belongs to auditChildStatus. The refresh-header and scroll
 * listeners share mOffset and mScrollY to move a parallax view and fade the title bar and the
 * inherited mStatusView. Subclasses override onClick and setOrderInfo.
 */
package com.ixdetor.lib_common.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.ImageRequest;
import com.lorvonix.lib.util.AppVersionMgr;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.model.MyInfoResponse;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.base.BaseFragment;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.utils.ExtendUtils;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.SpUtil;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * 父类Mine Fragment，方便子类实现
 */
public class BaseMineFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Set in onAttach, so it is non-null from attachment onward.
     */
    protected Context mContext;
    protected RefreshLayout mRefreshLayout;
    protected RelativeLayout mTitleBar;
    protected View mChangeEnvView;
    protected TextView tvMessgNum;
    protected ImageView mMessageImgView;
    protected ImageView mIvRightImg;

    protected ImageView mUserAvatarIv;
    protected TextView mNameTv;
    protected TextView mAuditTv;
    protected ImageView mAuditPassedIv;
    protected TextView mPersonalAuditStatusTv;
    protected TextView mReAuditTv;
    protected TextView mLoginOrAuditTv;
    protected TextView mCargoNumTv;
    protected TextView mOrderNumTv;
    protected TextView mUnfinishedOrderNumTv;
    protected TextView mWalletBalanceTv;
    protected LinearLayout mOrderNumLl;

    /**
     * Half of the refresh header's current pull distance, in pixels.
     */
    protected int mOffset = 0;
    /**
     * Scroll position clamped to at most 170dp; the parallax view is translated by mOffset minus
     * this value.
     */
    protected int mScrollY = 0;
    /**
     * The last profile received from the network; it stays null until a request succeeds.
     */
    protected MyInfoResponse mMyInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display onViewCreated also calls loadMyInfo, so two requests are sent; each
        // later resume sends one.
        loadMyInfo();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setImmerseLayout(view);
        mTitleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
        // The title bar starts out transparent, and the scroll listener fills in its colour as the
        // page scrolls.
        mTitleBar.setBackgroundColor(ContextCompat.getColor(ContextUtil.get(), R.color.transparent));

        mChangeEnvView = view.findViewById(R.id.envioment);
        //消息角标
        tvMessgNum = (TextView) view.findViewById(R.id.tv_message_number);
        mMessageImgView = (ImageView)view.findViewById(R.id.btn_title_left_img);
        mMessageImgView.setOnClickListener(this);
        //客服
        mIvRightImg = (ImageView) view.findViewById(R.id.btn_title_right_img);
        mIvRightImg.setOnClickListener(this);
        mIvRightImg.setVisibility(View.VISIBLE);
        mIvRightImg.setImageResource(R.mipmap.common_icon_custom_service);

        // 按键点击
        view.findViewById(R.id.rl_wallet).setOnClickListener(this);
        view.findViewById(R.id.rl_order).setOnClickListener(this);
        view.findViewById(R.id.rl_network).setOnClickListener(this);
        view.findViewById(R.id.rl_truck).setOnClickListener(this);
        view.findViewById(R.id.rl_card).setOnClickListener(this);
        view.findViewById(R.id.rl_feedback).setOnClickListener(this);
        view.findViewById(R.id.rl_invite).setOnClickListener(this);
        view.findViewById(R.id.rl_help).setOnClickListener(this);
        view.findViewById(R.id.rl_about_us).setOnClickListener(this);
        view.findViewById(R.id.rl_mine_header).setOnClickListener(this);
        view.findViewById(R.id.iv_user_avatar).setOnClickListener(this);

        // 版本号
        ((TextView) view.findViewById(R.id.tv_app_version)).setText(getString(R.string.common_version_name, AppVersionMgr.getVerName(ContextUtil.get())));

        // 个人中心信息栏
        mNameTv = (TextView) view.findViewById(R.id.tv_name);
        mAuditTv = (TextView) view.findViewById(R.id.tv_audit);
        mAuditTv.setOnClickListener(this);
        mPersonalAuditStatusTv = (TextView) view.findViewById(R.id.tv_personal_audit_status);
        mReAuditTv = (TextView) view.findViewById(R.id.tv_re_audit);
        mReAuditTv.setOnClickListener(this);
        mLoginOrAuditTv = (TextView) view.findViewById(R.id.tv_login_or_audit);
        mLoginOrAuditTv.setOnClickListener(this);
        mCargoNumTv = (TextView) view.findViewById(R.id.tv_cargo_num);
        mOrderNumTv = (TextView) view.findViewById(R.id.tv_order_num);
        mUnfinishedOrderNumTv = (TextView) view.findViewById(R.id.tv_unfinished_order_num);
        mWalletBalanceTv = (TextView) view.findViewById(R.id.tv_wallet_balance);
        mOrderNumLl = (LinearLayout) view.findViewById(R.id.ll_order_num);
        mUserAvatarIv = (ImageView) view.findViewById(R.id.iv_user_avatar);
        mAuditPassedIv = (ImageView) view.findViewById(R.id.iv_audit_passed);

        NestedScrollView scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        final View parallax = view.findViewById(R.id.parallax);

        // The cached copy is drawn first so the page is not blank while the request is in flight;
        // with no cache, getMyInfo returns null and updateView does nothing.
        updateView(getMyInfo());
        loadMyInfo();

        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMyInfo();
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // The pull distance is halved so the parallax view moves at half speed; for
                // example an offset of 100px with no scroll gives a translation of 50.
                mOffset = offset / 2;
                parallax.setTranslationY(mOffset - mScrollY);
                {
                    // Both bars fade as the header is pulled: a percent of 0.4 gives alpha 0.6,
                    // and any percent of 1 or more gives 0.
                    mTitleBar.setAlpha(1 - Math.min(percent, 1));
                    mStatusView.setAlpha(1 - Math.min(percent, 1));
                }
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private int lastScrollY = 0;
            // 170dp in pixels, the scroll distance over which the bar colour goes from clear to
            // opaque.
            private int h = DensityUtil.dp2px(170);
            // The mask keeps the RGB bits of the primary colour and drops its alpha, which is then
            // set from the scroll position.
            private int primaryColorRgb = ContextCompat.getColor(ContextUtil.get(), R.color.colorPrimary) & 0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Updates run only while the previous position was below h. A jump back from far
                // down is skipped once, and it is drawn on the next event.
                if (lastScrollY < h) {
                    scrollY = Math.min(h, scrollY);
                    mScrollY = scrollY > h ? h : scrollY;
                    // The alpha is 255 * mScrollY / h, placed in the top byte; with h = 510px and
                    // mScrollY = 255 the alpha is 127, giving a half-tinted bar.
                    mTitleBar.setBackgroundColor(primaryColorRgb | ((0xff * mScrollY / h) << 24));
                    mStatusView.setBackgroundColor(primaryColorRgb | ((0xff * mScrollY / h) << 24));
                    parallax.setTranslationY(mOffset - mScrollY);
                }
                // When the branch ran, this holds the clamped value, so reaching h stores h and
                // stops further updates until the user scrolls back.
                lastScrollY = scrollY;
            }
        });
    }

    protected void loadMyInfo() {
        AccountApi.getMyInfo(PackageTool.isExpress(getActivity())).enqueue(new YddCallback<MyInfoResponse>() {
            @Override
            public void onSuccess(MyInfoResponse data) {
                // A null reply changes nothing, so both the cache and the screen keep their
                // earlier values.
                if (data != null) {
                    mMyInfo = data;
                    // Stored under "my_info", the same key that getMyInfo reads back.
                    SpUtil.putString("my_info", ExtendUtils.saveObjectToShared(data));
                    // A reply that arrives after the page was left is only cached.
                    if (isAdded()) {
                        updateView(data);
                    }
                    // The user name is saved even when the fragment is detached, since this line
                    // sits outside the isAdded check.
                    LoginCookies.saveUserName(data.name);
                }
            }

            // A failure leaves whatever profile was drawn last on the screen.
            @Override
            public void onFail(String errorMsg, int errorCode) {

            }

            @Override
            public void inAvailableNet(int netCode, String message) {
                super.inAvailableNet(netCode, message);
                // Stops the pull-to-refresh animation when there is no usable network.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onComplete() {
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Returns the cached profile. It gives null when nothing is stored, when the decoded stream is
     * null, or when reading or class lookup throws, since those exceptions are swallowed.
     */
    protected MyInfoResponse getMyInfo() {
        String string = SpUtil.getString("my_info", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                ObjectInputStream stream = ExtendUtils.readObjectFromShared(string);
                if (stream != null) {
                    return (MyInfoResponse) stream.readObject();
                }
            } catch (IOException | ClassNotFoundException e) {
            }
        }
        return null;
    }

    /**
     * A null profile leaves every view as it is. Otherwise the wallet, the unfinished-order count
     * and the avatar are drawn first, then exactly one status branch runs.
     */
    protected void updateView(@Nullable MyInfoResponse data) {
        if (data != null) {
            // The balance is shown only when it is above zero; zero or a missing wallet hides it.
            if (data.wallet != null && data.wallet.walletAmount > 0) {
                mWalletBalanceTv.setText(getString(R.string.common_price_yuan, NumberUtil.getPrice(data.wallet.walletAmount + "")));
                mWalletBalanceTv.setVisibility(View.VISIBLE);
            } else {
                mWalletBalanceTv.setVisibility(View.GONE);
            }

            if (data.order != null && NumberUtil.getInteger(data.order.unfinishOrderNum) > 0) {
                // Counts above 99 show as "99+", so 120 gives "99+", while 5 shows the original
                // string "5".
                mUnfinishedOrderNumTv.setText(NumberUtil.getInteger(data.order.unfinishOrderNum) > 99 ? "99+" : data.order.unfinishOrderNum);
                mUnfinishedOrderNumTv.setVisibility(View.VISIBLE);
            } else {
                mUnfinishedOrderNumTv.setVisibility(View.GONE);
            }

            // The avatar is drawn as a circle with a 5dp white border, and the default avatar is
            // used both while loading and on error.
            ImageLoader.with(mUserAvatarIv.getContext())
                    .diskCacheStrategy(ImageRequest.DiskCacheStrategy.SOURCE)
                    .circleWithBorder(DensityUtil.dp2px(5), ContextCompat.getColor(ContextUtil.get(), R.color.white))
                    .load(data.avatarUrl)
                    .placeHolder(R.mipmap.common_ydd_default_avator)
                    .errorPlaceHolder(R.mipmap.common_ydd_default_avator)
                    .into(mUserAvatarIv);

            // Status views are reset first because the same views are reused between calls; for
            // example, going from status 4 to 6 must hide the re-audit button.
            hideAllStatusView();

            if (data.isGuest()) { // 游客模式
                mLoginOrAuditTv.setText(getString(R.string.common_mine_login_or_register));
                mNameTv.setText(getString(R.string.common_mine_guest_mode));
                mLoginOrAuditTv.setVisibility(View.VISIBLE);
            } else if (data.auditChildStatus == 1) {// 未进行个人认证
                mLoginOrAuditTv.setText(getString(R.string.common_mine_go_auth));
                mNameTv.setText(data.phone);
                mLoginOrAuditTv.setVisibility(View.VISIBLE);
            } else if (data.auditChildStatus == 2) {// 认证中
                mNameTv.setText(data.phone);
                mAuditTv.setText(data.auditChildRemark);
                // Only status 2 adds this 30dp bottom padding, and hideAllStatusView sets it back
                // to 0.
                mAuditTv.setPadding(0, 0, 0, DensityUtil.dp2px(30));
                mPersonalAuditStatusTv.setText(getString(R.string.common_mine_auth_in_progress));
                mAuditTv.setVisibility(View.VISIBLE);
                mPersonalAuditStatusTv.setVisibility(View.VISIBLE);
            } else if (data.auditChildStatus == 3) {// 未进行企业认证
                mNameTv.setText(data.name);
                mAuditTv.setText(getString(R.string.common_mine_go_company_auth));
                Drawable drawable = getResources().getDrawable(R.mipmap.common_ydd_icon_right);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mAuditTv.setCompoundDrawables(null, null, drawable, null);
                mAuditTv.setCompoundDrawablePadding(DensityUtil.dp2px(5));
                setOrderInfo(data.order);
                mAuditTv.setVisibility(View.VISIBLE);
            } else if (data.auditChildStatus == 4) {// 认证失败
                mNameTv.setText(data.phone);
                mAuditTv.setText(data.auditChildRemark);
                mPersonalAuditStatusTv.setText(getString(R.string.common_mine_auth_rejected));
                mAuditTv.setVisibility(View.VISIBLE);
                mPersonalAuditStatusTv.setVisibility(View.VISIBLE);
                mReAuditTv.setVisibility(View.VISIBLE);
            } else if (data.auditChildStatus == 5) {
                mNameTv.setText(data.name);
                mAuditTv.setText(data.auditChildRemark);
                setOrderInfo(data.order);
                mAuditTv.setVisibility(View.VISIBLE);
            } else if (data.auditChildStatus == 6) {// 认证成功
                mNameTv.setText(data.name);
                mAuditTv.setText(data.company.companyName);
                setOrderInfo(data.order);
                mAuditTv.setVisibility(View.VISIBLE);
                mAuditPassedIv.setVisibility(View.VISIBLE);
            } else if (data.auditChildStatus == 7) {
                mNameTv.setText(data.name);
                mAuditTv.setText(data.auditChildRemark);
                setOrderInfo(data.order);
                mAuditTv.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(R.mipmap.common_ydd_icon_right);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mAuditTv.setCompoundDrawables(null, null, drawable, null);
                mAuditTv.setCompoundDrawablePadding(DensityUtil.dp2px(5));
            }
        }
    }

    /**
     * An empty hook for subclasses, called only for statuses 3, 5, 6 and 7; the order row it would
     * fill is hidden by hideAllStatusView.
     */
    protected void setOrderInfo(@Nullable MyInfoResponse.Order order) {

    }

    /**
     * Undoes everything a status branch may change: the arrow drawable, the extra padding, and the
     * visibility of each status view and the order row.
     */
    protected void hideAllStatusView() {
        mAuditTv.setCompoundDrawables(null, null, null, null);
        mAuditTv.setPadding(0, 0, 0, 0);
        mAuditTv.setVisibility(View.GONE);
        mPersonalAuditStatusTv.setVisibility(View.GONE);
        mReAuditTv.setVisibility(View.GONE);
        mLoginOrAuditTv.setVisibility(View.GONE);
        mOrderNumLl.setVisibility(View.GONE);
        mAuditPassedIv.setVisibility(View.GONE);
    }

    /**
     * Receives every click registered in onViewCreated; this base class ignores them all.
     */
    @Override
    public void onClick(View v) {

    }
}
