/*
 * Entry point for UI actions whose outcome depends on login and audit state. Each public method
 * asks StateUtil to check the session, then forwards its own arguments to whichever UserState the
 * callback receives, so the state classes decide what actually happens. Actions that only need a
 * valid session use checkLoginState. Calling, the Mine page and publishing use checkAuthState
 * instead, and their fetched audit status is cached under the audit_status preference key so later
 * checks can skip the profile request. Token-check failures fall through to the SSO dialog
 * supplied by the callback base classes.
 */
package com.ixdetor.lib_common.account.state;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.soexample.share.ShareToolWithCustPanel;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.network.model.MyInfoSimpleResponse;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.ui.network.model.EmptyResponse;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.SpUtil;

public class LogInContext {

    /**
     * An eagerly created single instance. It is package-private rather than private, so classes in
     * this package can reach the field directly.
     */
    static LogInContext mLogInContext = new LogInContext();

    private LogInContext() {

    }

    public static LogInContext getLogInContextInstance() {
        return mLogInContext;
    }

    /**
     * 点击消息页，有不同的反应
     *
     * @param context       上下文
     * @param sourcePage    埋点
     */
    public void jumpMessage(final Context context, String sourcePage) {
        // Only a token check is needed here: logged-out users are sent to login, and a valid
        // session opens the message page.
        StateUtil.checkLoginState(context, new StateUtil.SimpleLoginCallbackImpl() {
            @Override
            public void notLogged(LogOutState logOutState) {
                logOutState.jumpMessage(context, sourcePage);
            }

            @Override
            public void onLoginSucceeded(EmptyResponse token, BaseLoginState loginAuthPassedState) {
                loginAuthPassedState.jumpMessage(context, sourcePage);
            }
        });
    }

    /**
     * 点击货源、线路历史记录页，有不同的反应
     *
     * @param context       上下文
     * @param intent        需要跳转的意图
     * @param sourcePage    埋点
     */
    public void jumpHis(final Context context, String sourcePage, Intent intent) {
        // The caller's intent is used only on the success branch; the logged-out branch opens
        // login without it.
        StateUtil.checkLoginState(context, new StateUtil.SimpleLoginCallbackImpl() {
            @Override
            public void notLogged(LogOutState logOutState) {
                logOutState.jumpHis(context, sourcePage, intent);
            }

            @Override
            public void onLoginSucceeded(EmptyResponse token, BaseLoginState loginAuthPassedState) {
                loginAuthPassedState.jumpHis(context, sourcePage, intent);
            }
        });
    }

    /**
     * 点击电话，有不同的反应
     *
     * @param context       上下文
     * @param phoneNumber   电话号码
     * @param sourcePage    埋点
     */
    public void call(Context context, String phoneNumber, String sourcePage) {
        // Delegates with an id of 0. Only the phone-lookup branch in LoginAuthPassedState reads
        // the id, and that branch runs only when the number is empty and the source page is
        // express_cargofragment.
        call(context, phoneNumber, 0L, sourcePage);
    }

    /**
     * 点击电话，有不同的反应
     *
     * @param context       上下文
     * @param phoneNumber   电话号码
     * @param cargoOrLineId 货源编号或线路Id
     * @param sourcePage    埋点
     */
    public void call(final Context context, String phoneNumber, long cargoOrLineId, String sourcePage) {
        // Needs the audit result, so one of three callbacks fires: logged out, a cached audit
        // status of 3, or a freshly fetched status.
        StateUtil.checkAuthState(context, new StateUtil.LoginCallbackImpl() {

            @Override
            public void notLogged(LogOutState logOutState) {
                logOutState.call(context, phoneNumber, cargoOrLineId, sourcePage);
            }

            @Override
            public void onLocalAuthPassed(LoginAuthPassedState loginAuthPassedState) {
                loginAuthPassedState.call(context, phoneNumber, cargoOrLineId, sourcePage);
            }

            @Override
            public void onLoginSucceeded(MyInfoSimpleResponse myInfoSimpleResponse, UserState userState) {
                // Caches the fetched status before delegating. Once the cached value is 3, the
                // next checkAuthState call skips the profile request.
                SpUtil.putInt("audit_status", NumberUtil.getInteger(myInfoSimpleResponse.auditStatus));
                userState.call(context, phoneNumber, cargoOrLineId, sourcePage);
            }
        });
    }

    /**
     * 点击邀请，有不同的反应
     *
     * @param activity      上下文
     * @param sourcePage    埋点
     */
    public void jumpInvitePage(final Activity activity, String sourcePage) {
        // Invite needs only a valid session. The success branch does not go through the state
        // object; it opens the share panel directly.
        StateUtil.checkLoginState(activity, new StateUtil.SimpleLoginCallbackImpl() {

            @Override
            public void notLogged(LogOutState logOutState) {
                logOutState.jumpInvitePage(activity, sourcePage);
            }

            @Override
            public void onLoginSucceeded(EmptyResponse token, BaseLoginState loginAuthPassedState) {
                // The invite link is the front-page base followed by /share/#/invite?uid= and the
                // logged-in user id. For example, base B and id 42 give B/share/#/invite?uid=42.
                // The title and description come from string resources, and the thumbnail comes
                // from InitUtil.
                new ShareToolWithCustPanel()
                        .sharePanelTitle(activity.getResources().getString(R.string.invite_register))
                        .activity(activity)
                        .shareInfo()
                        .url(InitUtil.getFrontPageUrl() + "/share/#/invite?uid=" + LoginCookies.getUserId())
                        .shareInfo()
                        .thumbUrl(InitUtil.getShipperShareLogo())
                        .shareInfo()
                        .title(activity.getString(R.string.consignor_invite_title))
                        .shareInfo()
                        .description(activity.getString(R.string.consignor_invite_desc))
                        .openShareWin();
            }
        });
    }

    /**
     * 跳转到需要登录的H5页面
     *
     * @param context     上下文
     * @param url         需要跳转的url
     */
    public void jumpH5PageNeedLogin(final Context context, final String url) {
        // A valid session opens the URL in the web view only when the URL is non-empty. Logged-out
        // users are sent to login whatever the URL is.
        StateUtil.checkLoginState(context, new StateUtil.SimpleLoginCallbackImpl() {
            @Override
            public void notLogged(LogOutState logOutState) {
                logOutState.jumpH5PageNeedLogin(context, url);
            }

            @Override
            public void onLoginSucceeded(EmptyResponse token, BaseLoginState loginAuthPassedState) {
                loginAuthPassedState.jumpH5PageNeedLogin(context, url);
            }
        });
    }

    /**
     * 跳转到“我的”页面
     *
     * @param context         上下文
     * @param jumpToWallet    是否跳转到钱包页
     * @param url             需要跳转的url
     */
    public void jumpPageInMine(final Context context, final boolean jumpToWallet, final String url) {
        // Uses the same three-way audit check as call. The state object that receives the
        // arguments decides between the wallet, a web page, the auth page or a dialog.
        StateUtil.checkAuthState(context, new StateUtil.LoginCallbackImpl() {
            @Override
            public void notLogged(LogOutState logOutState) {
                logOutState.jumpPageInMine(context, jumpToWallet, url);
            }

            @Override
            public void onLocalAuthPassed(LoginAuthPassedState loginAuthPassedState) {
                loginAuthPassedState.jumpPageInMine(context, jumpToWallet, url);
            }

            @Override
            public void onLoginSucceeded(MyInfoSimpleResponse myInfoSimpleResponse, UserState userState) {
                SpUtil.putInt("audit_status", NumberUtil.getInteger(myInfoSimpleResponse.auditStatus));
                userState.jumpPageInMine(context, jumpToWallet, url);
            }
        });
    }

    /**
     * 发布货源和平台找货，有不同的反应
     *
     * @param context            上下文
     * @param rootView           需要处理的view
     * @param isFirstTimeJudge   是否第一次判断
     */
    public void sendCargoOrExpress(final Context context, final View rootView, final boolean isFirstTimeJudge) {
        // The flag is passed unchanged. When it is true, the non-passed states stay silent, while
        // the passed state always hides rootView and posts its event.
        StateUtil.checkAuthState(context, new StateUtil.LoginCallbackImpl() {

            @Override
            public void notLogged(LogOutState logOutState) {
                logOutState.sendCargoOrExpress(context, rootView, isFirstTimeJudge);
            }

            @Override
            public void onLocalAuthPassed(LoginAuthPassedState loginAuthPassedState) {
                loginAuthPassedState.sendCargoOrExpress(context, rootView, isFirstTimeJudge);
            }

            @Override
            public void onLoginSucceeded(MyInfoSimpleResponse myInfoSimpleResponse, UserState userState) {
                SpUtil.putInt("audit_status", NumberUtil.getInteger(myInfoSimpleResponse.auditStatus));
                userState.sendCargoOrExpress(context, rootView, isFirstTimeJudge);
            }
        });
    }

    /**
     * 更新审核状态
     *
     * @param context 上下文
     */
    public void updateCargoOrExpress(final Context context) {
        // Only refreshes the cached audit status; the other branches do nothing. With a cached 3
        // the profile fetch never runs, so the stored value is left as it is.
        StateUtil.checkAuthState(context, new StateUtil.LoginCallbackImpl() {
            @Override
            public void notLogged(LogOutState logOutState) {

            }

            @Override
            public void onLocalAuthPassed(LoginAuthPassedState loginAuthPassedState) {

            }

            @Override
            public void onLoginSucceeded(MyInfoSimpleResponse myInfoSimpleResponse, UserState userState) {
                SpUtil.putInt("audit_status", NumberUtil.getInteger(myInfoSimpleResponse.auditStatus));
            }
        });
    }
}
