/*
 * Given a cargo record, this dialog asks the server for that cargo's contact numbers and an
 * optional ad, then shows one of three things: a tappable number list, a single call entry for
 * cargo whose status is not 1, or a retry prompt. show resets per-cargo state and calls
 * getCargoStatus, and its async callback picks success, unavaliable or fail. Each of these
 * rewrites callLayout's text, icon, visibility and click handler. The fields phoneNum, cargoId,
 * userId, cityId and fileUrl are shared between show, the retry handler and the callback. Taps
 * reach the host through CallDialogListener.
 */
package com.fentadex.commonbusiness.cargo;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.config.AppType;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.dialog.XWBaseDialog;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmSilentCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.io.File;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Instances come from Builder.create, so the content view is already set by the builder when the
 * constructor runs initView.
 */
public class CargoCallDialog extends XWBaseDialog {
    protected static final String PAGE_NAME = "call_dialog";
    protected ImageView adImg;
    protected View callLayout;
    protected ImageView callIv;
    protected TextView callTv;
    protected ViewGroup rootView;
    protected RecyclerView callRv;
    protected CargoCallListAdapter mAdapter;

    protected CallDialogListener listener;
    protected String refrePageName = "";
    protected String refreTabName = "";
    /**
     * Holds the first number of the latest response and is reset to empty on each show; the
     * handler set in unavaliable dials it.
     */
    protected String phoneNum = "";
    protected String userId;
    /**
     * Kept from show so the retry handler in fail can rebuild the same request without the
     * original Shipping object.
     */
    protected long cargoId;
    protected Context context;

    private int cityId;

    /**
     * Stamped when a response arrives; getFormattedTime measures the time elapsed since then.
     */
    protected long readyToCallTime;
    private int startX;
    private int startY;
    /**
     * Prefix joined with the ad path from the response; show overwrites it on every call.
     */
    private String fileUrl;

    /**
     * initView runs here, so mAdapter is never null once the dialog exists, even though success
     * still checks it.
     */
    public CargoCallDialog(Builder builder) {
        super(builder);
        context = getContext();

        initView();
    }

    /**
     * Only opens the dialer through ACTION_DIAL, so the user still has to press call. An empty
     * string shows the null-number alert, a string that fails both phone and landline checks shows
     * the invalid-number alert, and a device without a dialer gets a toast instead of a crash.
     */
    public static void callPhone(Context activity, String phoneString) {
        if (!TextUtils.isEmpty(phoneString)) {
            if (StringUtil.checkPhone(phoneString) || StringUtil.checkLandLines(phoneString)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneString);
                intent.setData(data);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    UiTools.showToast(activity.getApplicationContext(), R.string.toast_no_dial_app);
                }
            } else {
                UiTools.showSimpleAlert(activity.getString(R.string.alert_contact_number_invalidate), activity);
            }
        } else {
            UiTools.showSimpleAlert(activity.getString(R.string.alert_contact_number_null_when_call), activity);
        }
    }

    /**
     * Looks up views in the layout from Builder.getLayoutId, so any replacement layout must keep
     * these ids. The number list scrolls vertically and is not reversed.
     */
    protected void initView() {
        adImg = findViewById(R.id.iv_ad);
        callLayout = findViewById(R.id.layout_call);
        callIv = findViewById(R.id.iv_call);
        callTv = findViewById(R.id.tv_call);
        adImg = findViewById(R.id.iv_ad);
        rootView = findViewById(R.id.root_view);
        callRv = findViewById(R.id.rv_call);
        mAdapter = new CargoCallListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        callRv.setLayoutManager(layoutManager);
        callRv.setAdapter(mAdapter);
    }

    public void setReferPageName(String refrePageName) {
        this.refrePageName = refrePageName;
    }

    public void setReferTabName(String refreTabName) {
        this.refreTabName = refreTabName;
    }

    /**
     * @param x 手生对话框显示的坐标位置
     * @param y
     */
    public void setStartPos(int x, int y) {
        this.startX = x;
        this.startY = y;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * fileUrl and cityId are updated even while the dialog is visible, but a second call while
     * showing sends no new request. Clearing phoneNum and the adapter first keeps the previous
     * cargo's numbers from flashing during loading, and loading() runs before super.show so the
     * first frame already shows the loading state.
     */
    public void show(String fileUrl, Shipping cargoInfo, int cityId) {
        this.fileUrl = fileUrl;
        this.cityId = cityId;
        if (!isShowing()) {
            this.cargoId = cargoInfo.getId();
            this.userId = cargoInfo.getUserId();
            this.phoneNum = "";
            mAdapter.setData(null);
            getCargoStatus(context, cargoInfo.getId(), new UserId(userId), cityId, AppType.APP_TYPE);
            loading();
            super.show();
        }
    }

    public void setMakeCallListener(CallDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The retry handler reuses the stored cargoId, userId and cityId and switches back to the
     * loading state until the new response arrives.
     */
    public void fail() {
        callTv.setText("加载失败，点击重新加载");
        callTv.setTextColor(context.getResources().getColor(R.color.text_666666));
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCargoStatus(context, cargoId, new UserId(userId), cityId, AppType.APP_TYPE);
                loading();
            }
        });
        callIv.setVisibility(View.GONE);
    }

    /**
     * Removing the click listener makes taps do nothing while a request is in flight.
     */
    public void loading() {
        callTv.setTextColor(context.getResources().getColor(R.color.text_666666));
        callTv.setText("加载中...");
        callLayout.setVisibility(View.VISIBLE);
        callLayout.setOnClickListener(null);
        callIv.setVisibility(View.VISIBLE);
    }

    /**
     * A number tap notifies the host, records the tap and closes the dialog. callLayout is hidden
     * so that only the list remains.
     */
    public void success(List<String> telephoneList) {
        if (mAdapter != null) {
            mAdapter.setData(telephoneList);
            mAdapter.setCargoCallListener(new CargoCallListAdapter.CargoCallListener() {
                @Override
                public void call(String number) {
                    if (listener != null) {
                        listener.onMakeCall(number);
                    }
                    reportCallNumberTab(number);
                    dismiss();
                }
            });
        }
        callLayout.setVisibility(View.GONE);
    }

    public void unavaliable() {
        // The label is 9 characters: the span over 0..4 colours the first four in the primary
        // button colour, and the span over 4..9 turns the bracketed rest grey.
        SpannableString spannable = new SpannableString("电话联系(已下架)");
        ForegroundColorSpan buttonPrimaryColorSpan =
                new ForegroundColorSpan(context.getResources().getColor(R.color.buttonPrimary));
        spannable.setSpan(buttonPrimaryColorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan textColorPrimaryColorSpan =
                new ForegroundColorSpan(context.getResources().getColor(R.color.text_666666));
        spannable.setSpan(textColorPrimaryColorSpan, 4, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        callTv.setText(spannable);
        callIv.setVisibility(View.VISIBLE);
        // If the response had no numbers, phoneNum is empty here and callPhone shows the
        // null-number alert before the dialog closes.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCallNumberTab(phoneNum);
                callPhone(context, phoneNum);
                dismiss();
            }
        });
    }

    /**
     * Elapsed milliseconds are turned into seconds with one decimal place; for example, 12340 ms
     * gives 12.34f, which formats as "12.3".
     */
    protected String getFormattedTime(long readToCallTime) {
        long callTime = System.currentTimeMillis();
        long duration = callTime - readToCallTime;
        return String.format("%.1f", duration / 1000f);
    }

    /**
     * The callback acts only while the dialog is still showing, so a response that comes back
     * after dismiss changes nothing.
     */
    public void getCargoStatus(Context context, long cargoId, UserId userId, int cityId, int appType) {
        Service service = ServiceManager.getService(Service.class);
        service.getCargoStatus(new TelRequest(cargoId, userId, cityId, appType)).enqueue(new YmmSilentCallback<TelResponse>() {
            @Override
            public void onBizSuccess(TelResponse response) {
                if (isShowing()) {
                    List<String> numbers = response.telephoneList;
                    if (numbers != null && numbers.size() > 0) {
                        phoneNum = numbers.get(0);
                    }
                    if (response.advertise != null) {
                        String url = response.advertise.url;
                        if (!TextUtils.isEmpty(url)) {
                            // Ensures a separator sits between prefix and path, e.g. "a.png"
                            // becomes "/a.png". The prefix is the value given to show.
                            if (!url.startsWith(File.separator)) {
                                url = File.separator + url;
                            }
                            url = fileUrl + url;
                            Glide.with(context)
                                    .load(url)
                                    .placeholder(R.drawable.call_ad_dialog_img)
                                    .dontAnimate()
                                    .into(adImg);
                        }
                        // The ad click handler is attached whenever an advertise object exists,
                        // even when its url is empty and no image was loaded.
                        adImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onAdClick(CargoCallDialog.this, response.advertise.shemaUrl, response.advertise.installType);
                                }
                            }
                        });
                    }
                    readyToCallTime = System.currentTimeMillis();
                    // Views are updated only if the host context is still active; otherwise the
                    // dialog stays in its loading state.
                    if (LifecycleUtils.isActivate(context)) {
                        // A status of 1 shows the full list, and any other status collapses to the
                        // single call entry that uses the first number.
                        if (response.isAlive()) {
                            success(numbers);
                        } else {
                            unavaliable();
                        }
                    }
                }
            }

            @Override
            public void onError(Call<TelResponse> call, ErrorInfo error) {
                // The toast depends on the context being active, but fail() runs whenever the
                // dialog is showing, so the retry prompt always appears.
                if (isShowing()) {
                    if (LifecycleUtils.isActivate(context)) {
                        ToastUtil.showToast(context, error.getMessage());
                    }
                    fail();
                }
            }
        });
    }

    private void reportCallNumberTab(String phoneNum) {
        getFormattedTime(readyToCallTime);
    }

    public static class Builder extends XWBaseDialog.Builder<CargoCallDialog, Builder> {

        public Builder(Context context) {
            super(context);
            init(context);
        }

        protected void init(Context context) {
            // Sets no margin or padding, a close button, cancel on outside touch, and buttons that
            // do not dismiss by themselves; the width is taken from a fixed dimension resource.
            setViewMargin(0).setViewPadding(0).setShowCloseBtn(true).setCancelable(true).setBtnClickDismiss(false).setView(getContentView());
            setDialogWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_280));
        }

        @Override
        public CargoCallDialog create() {
            return new CargoCallDialog(this);
        }

        protected View getContentView() {
            // Inflating with a null parent drops the layout's root params, which is why
            // MATCH_PARENT params are set explicitly.
            View mView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(params);
            return mView;
        }

        /**
         * Subclasses can override this to swap the layout, as long as it still holds the ids that
         * initView looks up.
         */
        protected int getLayoutId() {
            return R.layout.dialog_call_ad;
        }
    }

    /**
     * Serialized by Gson as the POST body. The single UserId value is sent twice, as a number
     * under userId and as text under cargoUserId.
     */
    private class TelRequest {
        @SerializedName("cargoId")
        long cargoId;
        @SerializedName("userId")
        long userId;
        @SerializedName("cargoUserId")
        String userIdX;
        @SerializedName("cityId")
        int cityId;
        @SerializedName("appType")
        int appType;

        TelRequest(long cargoId, UserId userId, int cityId, int appType) {
            this.cargoId = cargoId;
            this.userId = userId.getLong();
            this.userIdX = userId.getString();
            this.cityId = cityId;
            this.appType = appType;
        }

    }

    /**
     * If cargoStatus is missing from the JSON, Gson leaves it at 0, so isAlive returns false and
     * the dialog takes the unavaliable path.
     */
    private class TelResponse extends BaseResponse {
        @SerializedName("telephoneList")
        List<String> telephoneList;

        @SerializedName("cargoStatus")
        int cargoStatus;

        @SerializedName("advertise")
        Advertise advertise;

        boolean isAlive() {
            return cargoStatus == 1;
        }

        class Advertise {
            @SerializedName("shemaUrl")
            String shemaUrl;

            @SerializedName("url")
            String url;

            @SerializedName("installType")
            int installType;
        }
    }

    public interface Service {
        @POST("/ymm-cargo-app/cargoes/contact")
        Call<TelResponse> getCargoStatus(@Body TelRequest request);
    }

    /**
     * onMakeCall receives the digits extracted by the list row, and onAdClick gets this dialog so
     * the host can close it.
     */
    public interface CallDialogListener {
        void onMakeCall(String phoneNum);

        void onAdClick(Dialog dialog, String shemaUrl, int installType);
    }
}
