/*
 * Logged-in state with a passed audit, and the only state here that carries out the gated actions.
 * It shows the call dialog, opens the wallet or a web page, and hides the publish view while
 * announcing the pass on EventBus.
 */
package com.ixdetor.lib_common.account.state;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixdetor.events.SendCargoOrExpressAuthPassedEvent;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.api.CargoPhoneResponse;
import com.ixdetor.lib_common.account.network.services.CargoPhoneRequest;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.utils.DialogUtil;
import com.ixdetor.web.ui.WebviewActivity;

import org.greenrobot.eventbus.EventBus;

public class LoginAuthPassedState extends BaseLoginState {
    private static final String CARGO_TAG = "CargoFragment";
    @Override
    public void call(final Context context, String phoneNumber, long lineOrCargoId, final String sourcePage) {
        // The number is fetched only for the express cargo page when none was passed. For example,
        // source express_cargofragment with an empty number and id 17 requests the number for id
        // 17, while any other page with an empty number does nothing.
        if ("express_cargofragment".equals(sourcePage) && TextUtils.isEmpty(phoneNumber)) {
            AccountApi.getCargoPhone(new CargoPhoneRequest(lineOrCargoId)).enqueue(new YddCallback<CargoPhoneResponse>() {
                @Override
                public void onSuccess(CargoPhoneResponse data) {
                    // The dialog opens only for a non-empty fetched number; a failed request shows
                    // nothing.
                    if (data != null && !TextUtils.isEmpty(data.phone)) {
                        DialogUtil.showPhoneCallDialog(context, data.phone, sourcePage);
                    }
                }

                @Override
                public void onFail(String errorMsg, int errorCode) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else if (!TextUtils.isEmpty(phoneNumber)) {
            DialogUtil.showPhoneCallDialog(context, phoneNumber, sourcePage);
        }
    }

    @Override
    public void jumpPageInMine(Context context, boolean jumpToWallet, String url) {
        // The wallet flag takes priority over the URL. With the flag false and an empty URL,
        // nothing opens.
        if (jumpToWallet) {
            Intent intent = RouterManager.route(context, UriFactory.wallet());
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(url)) {
            context.startActivity(WebviewActivity.buildIntent(context, url));
        }
    }

    @Override
    public void sendCargoOrExpress(Context context, View rootView, boolean needWaitToast) {
        // Runs whatever the flag is. It hides rootView, so rootView must be non-null, then posts
        // SendCargoOrExpressAuthPassedEvent to the default bus.
        rootView.setVisibility(View.GONE);
        EventBus.getDefault().post(new SendCargoOrExpressAuthPassedEvent());
    }
}
