/*
 * Reports a completed phone contact to the backend off the main thread. A caller builds an intent
 * with buildIntentService that carries a PhoneCallModel; the IntentService worker unpacks it in
 * onHandleIntent and picks callLine or callCargo from the model's type. PackageTool.isExpress
 * decides which types are accepted: the express build handles "line" and "cargo", any other build
 * handles only "line", and any other type is dropped without a request. Each call method builds a
 * request object from the model's id and posts it through CommonApi with enqueue.
 */
package com.ixdetor.web.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorvonix.lib.util.logger.LogUtils;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.request.CallCargoRequest;
import com.ixdetor.lib_common.network.request.CallLineRequest;
import com.ixdetor.lib_common.ui.model.PhoneCallModel;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.utils.NumberUtil;

public class JsIntentService extends IntentService {
    /**
     * The simple class name, passed to the IntentService constructor as the name of its worker
     * thread.
     */
    public static final String NAME = JsIntentService.class.getSimpleName();

    public JsIntentService() {
        super(NAME);
    }

    /**
     * The model travels as a Serializable extra under the "phoneCall" key, and onHandleIntent
     * reads it back with the same key. A null model still produces an intent, and onHandleIntent
     * then ignores it.
     */
    public static Intent buildIntentService(Context context, PhoneCallModel phoneCallModel) {
        Intent intent = new Intent(context, JsIntentService.class);
        intent.putExtra("phoneCall", phoneCallModel);
        return intent;
    }

    @Override
    protected void onHandleIntent( @Nullable Intent intent) {
        // Runs on the IntentService worker thread. The intent is annotated nullable, so both it
        // and its extras bundle are checked before the extra is read and cast.
        if (intent != null && intent.getExtras() != null) {
            PhoneCallModel phoneCallModel = (PhoneCallModel) intent.getSerializableExtra("phoneCall");
            if (phoneCallModel != null) {
                // Example: type "cargo" reaches callCargo only when isExpress is true. In the
                // other build it matches neither branch and nothing is sent.
                boolean isExpress =  PackageTool.isExpress(this);
                if (isExpress) {
                    if (TextUtils.equals(phoneCallModel.type, "line")) {
                        callLine(phoneCallModel);
                    } else if (TextUtils.equals(phoneCallModel.type, "cargo")) {
                        callCargo(phoneCallModel);
                    }
                } else {
                    if (TextUtils.equals(phoneCallModel.type, "line")) {
                        callLine(phoneCallModel);
                    }
                }
            }
        }
    }

    /**
     * 呼叫专线
     */
    private void callLine(PhoneCallModel phoneCallModel) {
        // Repeats the null check from onHandleIntent, so a direct call with null logs an error and
        // returns before any request is built.
        if (phoneCallModel == null) {
            LogUtils.e("mLineId is null in callLine.");
            return;
        }
        CallLineRequest callLineRequest = new CallLineRequest();
        // The line id is copied over as a string, while the destination is converted to an integer
        // through NumberUtil.getInteger before sending.
        callLineRequest.lineId = phoneCallModel.id;
        callLineRequest.destination = NumberUtil.getInteger(phoneCallModel.destination);

        CommonApi.callLine(callLineRequest).enqueue(new YddCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel emptyModel) {

            }

            @Override
            public void onFail(String errorMsg, int errorCode) {

            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * 呼叫找货
     */
    protected void callCargo( PhoneCallModel phoneCallModel) {
        if (phoneCallModel == null) {
            LogUtils.e("mLineId is null in callLine.");
            return;
        }

        CallCargoRequest callCargoRequest = new CallCargoRequest();
        // The cargo request takes a numeric id, so the model's string id is parsed with
        // NumberUtil.getLong. Unlike callLine, no destination is sent.
        callCargoRequest.cargoId = NumberUtil.getLong(phoneCallModel.id);
        CommonApi.callCargo(callCargoRequest).enqueue(new YddCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel emptyModel) {

            }

            @Override
            public void onFail(String errorMsg, int errorCode) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
