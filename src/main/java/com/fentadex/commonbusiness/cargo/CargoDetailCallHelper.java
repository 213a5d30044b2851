/*
 * Shows a bottom sheet listing a cargo's contact numbers and turns a tap on one of them into a
 * phone number for the caller. getCargoStatus posts the cargo and user ids to the contact
 * endpoint. The outcome goes back through CallListener.directCall when there is an error, no list,
 * or one number with a listener present. Otherwise the list fills CargoDetailCallAdapter and opens
 * the dialog built in init. A tapped row is stripped to its digits, the dialog is dismissed, and
 * the digits go to CallListener.call. The static callPhone validates a number and opens the system
 * dialer with it.
 */
package com.fentadex.commonbusiness.cargo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.dialog.BottomDialog;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmSilentCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 货源详情页拨打控件处理类
 */

public class CargoDetailCallHelper {
    private TextView cancelTv;
    private RecyclerView callRv;
    /**
     * Rows shown in the dialog; the adapter is reused across getCargoStatus calls, and each
     * successful request replaces its data and its tap listener.
     */
    protected CargoDetailCallAdapter mAdapter;
    /**
     * The dialog is built once in init, and every other method null-checks it before use.
     */
    BottomDialog bottomDialog;

    /**
     * Builds the whole dialog eagerly, so the Activity must be able to inflate layouts at this
     * point. Because init is protected and called here, a subclass override runs before the
     * subclass's own field initializers.
     */
    public CargoDetailCallHelper(final Activity context) {
        init(context);
    }

    /**
     * 拨打电话
     */
    public static void callPhone(final Context activity, final String phoneString) {
        // The checks run in order: a null or empty number gives the "null" alert, and a number
        // that passes neither the mobile nor the landline check gives the "invalid" alert. Only a
        // number that passes one of them reaches the dialer.
        if (!TextUtils.isEmpty(phoneString)) {
            if (StringUtil.checkPhone(phoneString)
                    || StringUtil.checkLandLines(phoneString)) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // presses call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneString);
                intent.setData(data);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Devices with no app for tel: URIs throw ActivityNotFoundException here, and
                    // a toast on the application context takes the place of a crash.
                    UiTools.showToast(activity.getApplicationContext(), R.string.toast_no_dial_app);
                }
            } else {
                UiTools.showSimpleAlert(activity.getString(R.string.alert_contact_number_invalidate), activity);
            }
        } else {
            UiTools.showSimpleAlert(activity.getString(R.string.alert_contact_number_null_when_call), activity);
        }
    }

    protected void init(Activity context) {
        // Inflated with a null parent because the view is handed to the dialog, which supplies its
        // own container.
        View root = context.getLayoutInflater().inflate(R.layout.dialog_multiple_call, null);
        cancelTv = root.findViewById(R.id.tv_cancel);
        callRv = root.findViewById(R.id.rv_call);
        mAdapter = new CargoDetailCallAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        callRv.setLayoutManager(layoutManager);
        callRv.setAdapter(mAdapter);
        bottomDialog = new BottomDialog.Builder(context)
                .setView(root)
                .create();
        bottomDialog.setDialogName("cargoCallDialog");
        // Cancel only dismisses; no CallListener method is invoked when the user backs out of
        // choosing.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
            }
        });
    }

    /**
     * Guarded by isShowing, so repeated show or dismiss calls leave the dialog state unchanged.
     */
    public void show() {
        if (bottomDialog != null && !bottomDialog.isShowing()) {
            bottomDialog.show();
        }
    }

    public void dismiss() {
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
    }

    /**
     * Asks the server for the cargo's contact numbers and routes the outcome to listener. A
     * request error, a missing or empty list, or a single number with a listener all end in
     * directCall, and other lists open the picker dialog.
     */
    public void getCargoStatus(final Context context, long cargoId, UserId userId, final CallListener listener) {
        TelRequest telRequest = new TelRequest(cargoId, userId);
        ServiceManager.getService(Service.class).getCargoStatus(telRequest).enqueue(context, new YmmSilentCallback<TelResponse>() {
            @Override
            public void onBizSuccess(TelResponse requestWrapper) {
                // A context that is no longer active stops processing here, so no dialog appears
                // over that screen and the listener receives neither call.
                if (!LifecycleUtils.isActivate(context)) {
                    return;
                }
                List<String> list = requestWrapper.getTelephone();
                // The negated isNotEmpty sends a null or empty telephoneList to directCall, and so
                // does a missing adapter or dialog.
                if (mAdapter == null || !CollectionUtil.isNotEmpty(list) || bottomDialog == null) {
                    if (listener != null) {
                        listener.directCall();
                    }
                    return;
                } else if (list.size() == 1 && listener != null) {
                    // 只有一个电话号码，直接拨打
                    listener.directCall();
                } else {
                    // Lists of two or more numbers reach here, as does a single number when
                    // listener is null; for example, three numbers become three rows.
                    mAdapter.setData(list);
                    // The adapter's listener is replaced on each success, so a tap always reports
                    // to the listener of the latest request.
                    mAdapter.setCargoDetailCallListener(new CargoDetailCallAdapter.CargoDetailCallListener() {
                        @Override
                        public void call(String number) {
                            if (bottomDialog != null) {
                                // The dismiss runs before forwarding, so the sheet is closed
                                // whatever the listener then does with the number.
                                bottomDialog.dismiss();
                            }
                            if (listener != null) {
                                listener.call(number);
                            }
                        }
                    });
                    bottomDialog.show();
                }
            }

            @Override
            public void onError(Call<TelResponse> call, ErrorInfo errorInfo) {
                // Any error falls back to directCall, without the lifecycle check used on success.
                if (listener != null) {
                    listener.directCall();
                }
            }
        });
    }

    /**
     * call receives only the digits of the chosen row; directCall is invoked whenever no picker is
     * shown.
     */
    public interface CallListener {
        void call(String number);

        void directCall();
    }

    /**
     * Service interface resolved through ServiceManager; the TelRequest is sent as the POST body.
     */
    public interface Service {
        @POST("/ymm-cargo-app/cargoes/contact")
        Call<TelResponse> getCargoStatus(@Body TelRequest data);
    }

    /**
     * Request body; the SerializedName values are the JSON keys sent to the server.
     */
    private class TelRequest {
        @SerializedName("cargoId")
        long cargoId;

        @SerializedName("userId")
        long userId;

        @SerializedName("cargoUserId")
        String userIdX;

        /**
         * One UserId supplies both a numeric form (userId) and a string form (cargoUserId) to the
         * same request.
         */
        TelRequest(long cargoId, UserId userId) {
            this.cargoId = cargoId;
            this.userId = userId.getLong();
            this.userIdX = userId.getString();
        }
    }

    /**
     * Response payload on top of BaseResponse; getCargoStatus reads only telephoneList from it.
     */
    private class TelResponse extends BaseResponse {

        @SerializedName("cargoStatus")
        int cargoStatus;  //1:上架

        @SerializedName("telephoneList")
        List<String> telephoneList;

        boolean isAlive() {
            return cargoStatus == 1;
        }

        List<String> getTelephone() {
            return telephoneList;
        }
    }

    /**
     * Single-row-type list of raw number strings; it holds the tap listener and hands it to each
     * CallHolder when the holder is bound.
     */
    private static class CargoDetailCallAdapter extends RecyclerViewAdapter<String> {
        private CargoDetailCallListener cargoDetailCallListener;

        @Override
        public RecyclerViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
            return ViewHolderFactory.get(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder<String> holder, int position) {
            super.onBindViewHolder(holder, position);
            // The listener is pushed on every bind rather than at creation, so recycled holders,
            // and a listener set after rows already exist, both pick up the current one.
            if (holder instanceof CallHolder) {
                ((CallHolder) holder).setCargoDetailCallListener(cargoDetailCallListener);
            }
        }



        public void setCargoDetailCallListener(CargoDetailCallListener cargoDetailCallListener) {
            this.cargoDetailCallListener = cargoDetailCallListener;
        }

        public interface CargoDetailCallListener {
            void call(String number);
        }

        private static class ViewHolderFactory {


            /**
             * viewType is ignored, so every row is a CallHolder.
             */
            public static CommonHolder<String> get(ViewGroup parent, int viewType) {
                return CallHolder.create(parent);
            }
        }

        private static class CommonHolder<D> extends RecyclerViewHolder<D> {
            private D mData;
            private SparseArray<View> cachedViews = new SparseArray<>();

            private CommonHolder(View itemView) {
                super(itemView);
            }

            /**
             * Caches findViewById results by id. A lookup that found nothing is stored as null,
             * which SparseArray.get also returns for a miss, so that id is searched again next
             * time.
             */
            @SuppressWarnings("unchecked")
            protected <V extends View> V _getView(@IdRes int resId) {
                View result = cachedViews.get(resId);
                if (result == null) {
                    result = itemView.findViewById(resId);
                    cachedViews.put(resId, result);
                }
                return (V) result;
            }

            @Override
            public D getData() {
                return mData;
            }

            @Override
            public void setData(D t) {
                mData = t;
            }

            protected Context getContent() {
                return itemView.getContext();
            }
        }

        private static class CallHolder extends CommonHolder<String> {
            private TextView tvCall;
            private View iv_call;
            private CargoDetailCallListener cargoDetailCallListener;

            /**
             * Styling is fixed at creation: every row shows its number text in the blue call color
             * and hides the call icon.
             */
            private CallHolder(View itemView) {
                super(itemView);
                tvCall = _getView(R.id.tv_call);
                iv_call = _getView(R.id.iv_call);
                tvCall.setTextColor(ContextCompat.getColor(getContent(), R.color.call_number_blue));
                iv_call.setVisibility(View.GONE);
            }

            public static CallHolder create(ViewGroup parent) {
                return new CallHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cargo_call, parent, false));
            }

            public void setCargoDetailCallListener(CargoDetailCallListener cargoDetailCallListener) {
                this.cargoDetailCallListener = cargoDetailCallListener;
            }

            @Override
            public void setData(final String data) {
                // The row displays the string as received, but a tap sends only its digits. The
                // click listener is set again on each bind so that it captures the current data.
                super.setData(data);
                tvCall.setText(data);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cargoDetailCallListener != null) {
                            cargoDetailCallListener.call(getNumbers(data));
                        }
                    }
                });
            }

            /**
             * Concatenates every run of digits in order and drops all other characters. For
             * example, "ab12-34 5" gives "12345", and text with no digits gives an empty string.
             */
            private String getNumbers(String content) {
                Pattern pattern = Pattern.compile("\\d+");
                Matcher matcher = pattern.matcher(content);
                StringBuffer sb = new StringBuffer();
                while (matcher.find()) {
                    sb.append(matcher.group());
                }
                return sb.toString();
            }
        }
    }
}
