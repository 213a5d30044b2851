/*
 * Decides which UserState a UI action should use. When LoginCookies.isLogin() is true, the two
 * checks first validate the token with CommonApi. checkLoginState stops there. checkAuthState also
 * needs the audit status: it reads the audit_status preference, and unless that holds 3 it fetches
 * the status from the profile API and maps it to a state object. Results arrive through the
 * callbacks once the enqueued requests finish, and failed requests go to onLoginFailed. When not
 * logged in, no request is made and notLogged receives a new LogOutState.
 */
package com.ixdetor.lib_common.account.state;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.model.MyInfoSimpleResponse;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.ui.network.model.EmptyResponse;
import com.ixdetor.lib_common.utils.DialogUtil;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.SpUtil;

public class StateUtil {

    /**
     * 只需要SSO检测通过就做出反应的情况
     */
    public static void checkLoginState(@NonNull final Context context, @NonNull final SimpleLoginCallback loginCallback) {
        if (LoginCookies.isLogin()) {
            CommonApi.checkLoginToken().enqueue(new YddCallback<EmptyResponse>() {
                @Override
                public void onSuccess(EmptyResponse data) {
                    // A fresh BaseLoginState is handed over, because no audit status is known on
                    // this path.
                    loginCallback.onLoginSucceeded(data, new BaseLoginState());
                }

                @Override
                public void onFail(String errorMsg, int errorCode) {
                    loginCallback.onLoginFailed(context, errorMsg, errorCode);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            loginCallback.notLogged(new LogOutState());
        }
    }

    /**
     * 在审核状态判定后才做出反应的情况如发货源、拨打电话
     */
    public static void checkAuthState(@NonNull final Context context, @NonNull final LoginCallback loginCallback) {
        if (LoginCookies.isLogin()) {
            CommonApi.checkLoginToken().enqueue(new YddCallback<EmptyResponse>() {
                @Override
                public void onSuccess(EmptyResponse data) {
                    // A cached 3 (passed) skips the profile request. The read passes 0 as the
                    // fallback, and any value other than 3 forces a fetch.
                    if (SpUtil.getInt("audit_status", 0) == 3) {
                        loginCallback.onLocalAuthPassed(new LoginAuthPassedState());
                    } else {
                        getMySimpleInfo(context,
                                new YddCallback<MyInfoSimpleResponse>() {
                                    @Override
                                    public void onSuccess(MyInfoSimpleResponse data) {
                                        // Only a non-null body with a non-zero status reaches
                                        // onLoginSucceeded. For example, status 2 maps to
                                        // LoginAuthInProgressState and is delivered together with
                                        // the raw response.
                                        if (data != null && NumberUtil.getInteger(data.auditStatus) != 0) {
                                            loginCallback.onLoginSucceeded(data, getUserState(NumberUtil.getInteger(data.auditStatus)));
                                        }
                                    }

                                    @Override
                                    public void onFail(String errorMsg, int errorCode) {
                                        loginCallback.onLoginFailed(context, errorMsg, errorCode);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }

                @Override
                public void onFail(String errorMsg, int errorCode) {
                    loginCallback.onLoginFailed(context, errorMsg, errorCode);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            loginCallback.notLogged(new LogOutState());
        }
    }

    private static void getMySimpleInfo(Context context, YddCallback<MyInfoSimpleResponse> callback) {
        // Passes PackageTool.isExpress(context) as the request flag; the caller's callback
        // receives the result directly.
        AccountApi.getMySimpleInfo(PackageTool.isExpress(context)).enqueue(callback);
    }

    /**
     * Starts targetIntent only behind a valid session. When neither loginLogIntent nor
     * loginLogClass is given, nothing happens at all.
     */
    public static void startActivity(@NonNull final Context context, @NonNull final Intent targetIntent, @Nullable Intent loginLogIntent, @Nullable Class loginLogClass, @Nullable Bundle bundle) {
        if (loginLogIntent != null || loginLogClass != null) {
            if (LoginCookies.isLogin()) {
                CommonApi.checkLoginToken().enqueue(new YddCallback<EmptyResponse>() {
                    @Override
                    public void onSuccess(EmptyResponse data) {
                        // The token is still valid, so the target opens directly; a failed check
                        // shows the SSO dialog instead.
                        context.startActivity(targetIntent);
                    }

                    @Override
                    public void onFail(String errorMsg, int errorCode) {
                        DialogUtil.showSSODialog(context, errorMsg, errorCode);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                // When only a class is given, the login intent is built from that class and the
                // bundle is attached. A supplied loginLogIntent ignores the bundle.
                if (loginLogIntent == null) {
                    loginLogIntent = new Intent(context, loginLogClass);
                    if (bundle != null) {
                        loginLogIntent.putExtras(bundle);
                    }
                }
                // The target intent is stored in the AFTER_LOGIN_INTENT extra of the login intent
                // before the login screen opens.
                loginLogIntent.putExtra("AFTER_LOGIN_INTENT", targetIntent);
                context.startActivity(loginLogIntent);
            }
        }
    }

    //AUDIT_STATUS 审核状态： 1.未认证 2.审核中	3.通过 4.审核拒绝
    private static UserState getUserState(int auditStatus) {
        // Starts as LogOutState, so any status outside 1 to 4, for example 5, yields the
        // logged-out behaviour.
        UserState userState = new LogOutState();

        if (auditStatus == 1) {
            userState = new LoginUnAuthedState();
        } else if (auditStatus == 2) {
            userState = new LoginAuthInProgressState();
        } else if (auditStatus == 3) {
            userState = new LoginAuthPassedState();
        } else if (auditStatus == 4) {
            userState = new LoginAuthRejectedState();
        }

        return userState;
    }

    /**
     * Result channel for checkLoginState: notLogged fires when there is no login, otherwise the
     * success or failure of the token check.
     */
    public interface SimpleLoginCallback {
        void notLogged(LogOutState logOutState);

        void onLoginFailed(Context context, String errorMsg, int errorCode);

        void onLoginSucceeded(EmptyResponse token, BaseLoginState loginAuthPassedState);
    }

    /**
     * Result channel for checkAuthState. onLocalAuthPassed is used for a cached pass, and
     * onLoginSucceeded for a status fetched from the profile API.
     */
    public interface LoginCallback {
        void notLogged(LogOutState logOutState);

        void onLoginSucceeded(MyInfoSimpleResponse myInfoSimpleResponse, UserState userState);

        void onLoginFailed(Context context, String errorMsg, int errorCode);

        void onLocalAuthPassed(LoginAuthPassedState loginAuthPassedState);
    }

    /**
     * Base for callers that handle only the logged-out and success cases; token failures default
     * to the SSO dialog.
     */
    public static abstract class SimpleLoginCallbackImpl implements SimpleLoginCallback {
        @Override
        public void onLoginFailed(Context context, String errorMsg, int errorCode) {
            DialogUtil.showSSODialog(context, errorMsg, errorCode);
        }
    }

    /**
     * Gives LoginCallback the same default failure handling, covering failures of both the token
     * request and the profile request.
     */
    public static abstract class LoginCallbackImpl implements LoginCallback {
        @Override
        public void onLoginFailed(Context context, String errorMsg, int errorCode) {
            DialogUtil.showSSODialog(context, errorMsg, errorCode);
        }
    }
}
