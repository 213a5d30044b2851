/*
 * Shows the account page of the express app on top of BaseMineFragment, which supplies the view
 * fields, the loaded profile in mMyInfo, and helpers such as loadMyInfo and the jump methods. It
 * inflates its own layout and shows the network, truck and card rows. Each row click goes either
 * to a native screen or to an in-app web page whose address comes from getBaseUrl. Event-bus
 * events either reload the profile or resume a message jump after login, and updateView adjusts
 * one label's padding after the base class renders profile data.
 */
package com.ixdetor.express.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.fentadex.commonbusiness.servicecall.ServiceCall;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.ixdetor.authentication.verify.VerifyCompanyActivity;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.MineRefreshEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.express.R;
import com.ixdetor.express.application.ThirdPartyUtil;
import com.ixdetor.lib_common.account.network.model.MyInfoResponse;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.ui.fragment.BaseMineFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseMineFragment implements View.OnClickListener {
    /**
     * Simple class name, "MineFragment"; passed as the source page when opening messages, so that
     * a later LoginEvent can be matched back to this page.
     */
    private static final String PAGE_TAG = MineFragment.class.getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain rl_network, rl_truck, rl_card and rl_invite, because
        // onViewCreated looks them up and calls methods on the results without null checks.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The inherited view fields used below, such as mChangeEnvView and mMessageImgView, must
        // already be non-null at this point, or these calls throw.
        super.onViewCreated(view, savedInstanceState);

        mChangeEnvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ThirdPartyUtil.isRelease()) {
                }
            }
        });
        mMessageImgView.setImageResource(R.mipmap.icon_notification);
        // Network, truck and card rows are shown and the invite row is hidden; clicks on the shown
        // rows are handled in onClick.
        view.findViewById(R.id.rl_network).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rl_truck).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rl_card).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rl_invite).setVisibility(View.GONE);
    }

    @Override
    public void onMessageCountUpdate(String resultCount) {
        // Skips the update when the fragment is no longer added or the badge view is absent.
        if (isAdded() && tvMessgNum != null) {
            // Only the exact string "0" hides the badge; any other value, including null, shows it
            // with that text, e.g. "12" displays 12.
            if (TextUtils.equals("0", resultCount)) {
                if (tvMessgNum.getVisibility() == View.VISIBLE) {
                    tvMessgNum.setVisibility(View.GONE);
                }
            } else {
                //这个判断避免多次GONE 和 VISIBLE
                if (View.GONE == tvMessgNum.getVisibility()) {
                    tvMessgNum.setVisibility(View.VISIBLE);
                }
                tvMessgNum.setText(resultCount);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this fragment into event-bus delivery, which onEventMainThread
        // relies on.
        return true;
    }

    /**
     * Runs on the main thread so the handlers can touch views; this one subscriber takes every
     * BaseEvent, dispatches by subtype and ignores all other subtypes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof LoginEvent) {
            LoginEvent loginEvent = (LoginEvent) event;
            // Resumes a message jump only when the login was started from this page for that
            // purpose, so logins begun elsewhere do not open messages here.
            if ("jump_to_message".equals(loginEvent.actionAfterLogin)
                    && TextUtils.equals(PAGE_TAG, loginEvent.sourcePage)) {
                LogInContext.getLogInContextInstance().jumpMessage(getActivity(),PAGE_TAG);
            }
        } else if (event instanceof RefreshEvent) {
            // Both refresh event types simply reload the profile data.
            loadMyInfo();
        }else if (event instanceof MineRefreshEvent){
            loadMyInfo();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_img://消息
                LogInContext.getLogInContextInstance().jumpMessage(mContext, PAGE_TAG);
                break;
            case R.id.rl_mine_header://个人头像
            case R.id.iv_user_avatar:
                // Header and avatar open the profile web page only once profile data has loaded
                // and personal authentication has passed; otherwise the tap does nothing.
                if (mMyInfo != null) {
                    if (mMyInfo.isPersonalAuthPassed()) {
                        jumpToH5Page(getBaseUrl() + "/user/info");
                    }
                }
                break;
            case R.id.tv_audit://企业认证
                // Company verification opens in mode 1, and only when the loaded profile says
                // company authentication is needed.
                if (null != mMyInfo && mMyInfo.isNeedCompanyAuth()) {
                    Intent intent = VerifyCompanyActivity.buildIntent(mContext, 1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_re_audit:  // 个人、企业审核中、审核失败点击跳转到认证
                jumpToAuth();
                break;
            case R.id.tv_login_or_audit://登录或者注册
                // One button serves two roles, chosen by comparing its current text with string
                // resources: the login/register text leads to login, the go-auth text leads to
                // authentication, and any other text does nothing.
                if (getString(R.string.common_mine_login_or_register).equals(mLoginOrAuditTv.getText().toString())) {
                    jumpToLogin();
                } else if (getString(R.string.common_mine_go_auth).equals(mLoginOrAuditTv.getText().toString())) {
                    jumpToAuth();

                }
                break;
            case R.id.rl_wallet://我的钱包
                LogInContext.getLogInContextInstance().jumpPageInMine(getActivity(), true, "");
                break;
            case R.id.rl_order://我的订单
                // Order, network, truck and card pages need login, so they go through the login
                // context; feedback, help and about below open directly via jumpToH5Page.
                LogInContext.getLogInContextInstance().jumpH5PageNeedLogin(getActivity(),getBaseUrl() + "/order");
                break;

            case R.id.rl_network:
                LogInContext.getLogInContextInstance().jumpH5PageNeedLogin(getActivity(),getBaseUrl() + "/attachment/branchList");
                break;
            case R.id.rl_truck:
                LogInContext.getLogInContextInstance().jumpH5PageNeedLogin(getActivity(),getBaseUrl() + "/truck/list");
                break;
            case R.id.rl_card:
                LogInContext.getLogInContextInstance().jumpH5PageNeedLogin(getActivity(),getBaseUrl() + "/card/index");
                break;
            case R.id.rl_feedback://意见反馈
                jumpToH5Page(getBaseUrl() + "/user/feedback");
                break;
            case R.id.rl_help:// 帮助中心
                jumpToH5Page(getBaseUrl() + "/helper");
                break;
            case R.id.rl_about_us:
                jumpToH5Page(getBaseUrl() + "/user/about");
                break;
            case R.id.btn_title_right_img:
                // 拨打客服电话
                UiTools.sendToCall(mContext, ServiceCall.getServiceCall());
                break;
            default:
                break;
        }

    }

    @Override
    protected void updateView(@Nullable MyInfoResponse data) {
        super.updateView(data);
        // Adds 30dp of bottom padding to the audit label when auditChildStatus is 3, 5 or 6; any
        // other status keeps whatever padding the base update set.
        if (data != null && (data.auditChildStatus == 3 || data.auditChildStatus == 5 || data.auditChildStatus == 6)) {
            mAuditTv.setPadding(0, 0, 0, DensityUtil.dp2px(30));
        }
    }

    @Override
    protected void setOrderInfo(MyInfoResponse.Order order) {
    }

    /**
     * H5 页面的基础地址
     */
    public String getBaseUrl() {
        // Appends "/line/#" to the front page URL so that callers' paths become hash routes, e.g.
        // a front URL F with "/order" gives F/line/#/order.
        return InitUtil.getFrontPageUrl() + "/line/#";
    }
}
