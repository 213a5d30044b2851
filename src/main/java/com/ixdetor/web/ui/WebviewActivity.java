/*
 * Hosts a DWebView page and bridges it to native code. onCreate loads the url extra, or a bundled
 * test page in debug mode, and registers a JsApi under ten namespaces, each given this activity as
 * its UiProvider. It also routes navigation: payment links go to PayTask, front-page hosts load in
 * place, and everything else opens through the system. The UiProvider methods here pick pictures,
 * read cached base64 images, change the title buttons, close the window and place phone calls.
 * Lifecycle and EventBus events are pushed back into the page with callHandler, and a phone call
 * stores its model until a CallLineEvent tagged with PAGE_TAG hands it to JsIntentService.
 */
package com.ixdetor.web.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.logistics.pic.PickParam;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.lib_simpcache.CacheEntry;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.ImageRequest;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.CallLineEvent;
import com.ixdetor.events.PayEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.events.RefreshPageEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.ui.imagepicker.Base64ImagePicker;
import com.ixdetor.lib_common.ui.imagepicker.NativeProvider;
import com.ixdetor.lib_common.ui.imagepicker.PicRequest;
import com.ixdetor.lib_common.ui.model.PhoneCallModel;
import com.ixdetor.lib_common.utils.DialogUtil;
import com.ixdetor.lib_common.utils.UmengUtil;
import com.ixdetor.web.dsbridge.JsApi;
import com.ixdetor.web.service.JsIntentService;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class WebviewActivity extends BaseActivity implements NativeProvider.UiProvider, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the permission request made in onCreate. Its result is forwarded to
     * EasyPermissions in onRequestPermissionsResult.
     */
    protected static final int REQUEST_LOCATION_ACCESS_PERMISSION = 5001;
    private static final String URL = "https://webapp.example/#/";
    /**
     * Source tag given to the dialog and call helpers in phoneCall and compared with
     * CallLineEvent.sourcePage. Only calls started from this page therefore reach JsIntentService.
     */
    public static final String PAGE_TAG = WebviewActivity.class.getSimpleName();
    private MainTabTitleBar mTitleBar;
    private DWebView mDwebView;
    private String mUrl;

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * onCreate reads the url extra and passes it to loadUrl unless isDebug is set.
     */
    public static Intent buildIntent(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * On API 23 and above this asks for one fixed list of seven permissions in a single request,
     * with permissionType as the request code. Below 23 nothing is requested, because those
     * permissions are granted at install time.
     */
    protected void checkAndRequestPermissionIfNeeded(String permission, int permissionType) {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermission(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.RECORD_AUDIO",
                    "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.MOUNT_UNMOUNT_FILESYSTEMS", "android.permission.READ_PHONE_STATE",
                    "android.permission.CALL_PHONE"}, permissionType);
        }
    }

    public void requestPermission(String[] permission, int permissionType) {
        ActivityCompat.requestPermissions(this, permission, permissionType);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which dispatches it to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    private boolean isResume;
    private boolean isDestory;
    private boolean isFirstOpenPun;

    /**
     * When true, onCreate loads the bundled js-call-native page and shows the address field and
     * button for loading any typed url. It is false by default.
     */
    boolean isDebug = false;
    private EditText editText;
    private Button button;
    private Base64ImagePicker mBase64ImagePicker;
    /**
     * Last model given to phoneCall, read by onEventMainThread when the matching CallLineEvent
     * arrives. A second call made before that event replaces it, so the newer model is the one
     * reported.
     */
    private PhoneCallModel phoneCallModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkAndRequestPermissionIfNeeded("android.permission.ACCESS_FINE_LOCATION", REQUEST_LOCATION_ACCESS_PERMISSION);

        // Resizes the layout when the keyboard opens, so page inputs are not covered, and keeps
        // the keyboard hidden on entry.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mBase64ImagePicker = new Base64ImagePicker();
        setContentView(R.layout.activity_js_call_native);
        mTitleBar = (MainTabTitleBar) findViewById(R.id.title_bar);
        editText = (EditText) findViewById(R.id.edit);
        button = (Button) findViewById(R.id.btn);
        editText.setVisibility(isDebug ? View.VISIBLE : View.GONE);
        button.setVisibility(isDebug ? View.VISIBLE : View.GONE);
        // The left title image acts as back. It goes through onBackPressed, so the page is
        // notified and web history is walked before the activity closes.
        findViewById(R.id.btn_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mDwebView = (DWebView) findViewById(R.id.webview);
        mDwebView.getSettings();

        // 远程调试
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        mDwebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The method always returns true, so the view never follows a link by itself. Each
                // url is either loaded again explicitly with loadUrl, taken over by PayTask, or
                // handed to another app.
                if (url.startsWith("http") || url.startsWith("https")) {
                    // 处理往回跳转的链接
                    PayTask task = new PayTask(WebviewActivity.this);
                    // PayTask decides whether the url is a payment page it handles and, if so,
                    // takes it over. When payment ends, the callback loads the returned page url
                    // in this view, skipping an empty one, and runOnUiThread is used because view
                    // calls must run on the UI thread.
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            // 支付结束返回商户的入口页面
                            final String url = result.getReturnUrl();
                            if (!TextUtils.isEmpty(url)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });
                            }
                        }
                    });

                    // Example: a url that PayTask did not take and whose host passes
                    // InitUtil.isFrontPageHost is loaded here, with the JS bridge. Any other such
                    // url falls to the branch below.
                    if (!isIntercepted && InitUtil.isFrontPageHost(url)) {
                        view.loadUrl(url);
                    } else if (!isIntercepted) {
                        // 其他站点的页面交给系统浏览器打开，不带 JS 桥
                        try {
                            WebviewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            // No app can handle the link, so the navigation is dropped after
                            // printing the trace.
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Non-http schemes, for example tel: or mailto:, are passed to the system as
                    // ACTION_VIEW, and a missing handler is caught the same way as above.
                    try {
                        WebviewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        mDwebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int newProgress) {
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The page's document title becomes the native title bar text each time the page
                // reports one.
                mTitleBar.setTitle(title);
            }
        });

        android.os.StrictMode.VmPolicy.Builder builder = new android.os.StrictMode.VmPolicy.Builder();
        android.os.StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }


        // A separate JsApi instance is registered for each namespace, and each is given this
        // activity as context and as UiProvider. Namespaced calls from the page therefore all end
        // up in the same provider methods below.
        mDwebView.addJavascriptObject(new JsApi(this, this), "navigation");
        mDwebView.addJavascriptObject(new JsApi(this, this), "ui");
        mDwebView.addJavascriptObject(new JsApi(this, this), "device");
        mDwebView.addJavascriptObject(new JsApi(this, this), "user");
        mDwebView.addJavascriptObject(new JsApi(this, this), "system");
        mDwebView.addJavascriptObject(new JsApi(this, this), "echo");
        mDwebView.addJavascriptObject(new JsApi(this, this), "storage");
        mDwebView.addJavascriptObject(new JsApi(this, this), "geo");
        mDwebView.addJavascriptObject(new JsApi(this, this), "app");
        mDwebView.addJavascriptObject(new JsApi(this, this), "share");

        if (isDebug) {
            mDwebView.loadUrl("file:///android_asset/js-call-native.html");
        } else {
            mDwebView.loadUrl(getIntent().getStringExtra("url"));
        }

        // Debug-only controls: loads whatever address was typed, then hides the field and button.
        button.setOnClickListener(v -> {
            mDwebView.loadUrl(editText.getText().toString());
            button.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
        });
    }

    /**
     * Starts the picker with limits taken from picRequest. When picking finishes, it answers the
     * page through completionHandler with {"data":{"images":[...]}}, holding one base64 string per
     * picked picture.
     */
    @Override
    public void selectPictures(PicRequest picRequest, String callback, final CompletionHandler<JSONObject> completionHandler) {
        // Width and height both come from getSize, so the target is square: a size of 800 gives an
        // 800 by 800 target. getMaxBytes caps the size of each result.
        mBase64ImagePicker.pick(this,
                new PickParam.Builder()
                        .setWidth(picRequest.getSize())
                        .setHeight(picRequest.getSize())
                        .setTopSizeInByte(picRequest.getMaxBytes())
                        .setIsCrop(picRequest.isCrop())
                        .setCount(picRequest.getCount())
                        .setFrom(picRequest.getFrom())
                        .createPickParam());
        mBase64ImagePicker.setOnPickedListener(new Base64ImagePicker.OnPickedListener() {
            @Override
            public void onPickFinished(List<String> result) {

                try {
                    JSONArray jsonArray = new JSONArray();
                    for (String string : result) {
                        jsonArray.put(string);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putOpt("images", jsonArray);
                    JSONObject resultJSON = new JSONObject();
                    resultJSON.put("data", jsonObject);
                    // If building the JSON throws, the trace is printed and completionHandler is
                    // never completed, so the page gets no answer for this request.
                    completionHandler.complete(resultJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public JSONObject getBase64Picture(String key) {
        CacheEntry cacheEntry = SimpCache.getInstance().getCache(key);
        String base64 = "";
        if (cacheEntry != null) {
            base64 = cacheEntry.data;
        }
        JSONObject resultJSON = null;
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(base64);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("image", jsonArray);

            resultJSON = new JSONObject();
            resultJSON.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJSON;
    }

    @Override
    public void onSetRightBtnText(final String rightBtnText, final String action, final String type, final String url) {
        // The work is posted to the UI thread because views may only be changed there, whichever
        // thread the bridge call came in on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Button btn = (Button) findViewById(R.id.btn_title_right_text);
                ImageView imageView = (ImageView) findViewById(R.id.btn_title_right_img);
                // Type "image" loads url into the right image button and hides the text button;
                // any other type with non-empty text shows a text button and hides the image.
                // Tapping either one calls the page handler named by action, and its return value
                // is ignored.
                if ("image".equals(type)) {
                    btn.setVisibility(View.GONE);
                    ImageLoader.with(btn.getContext())
                            .diskCacheStrategy(ImageRequest.DiskCacheStrategy.SOURCE)
                            .load(url)
                            .into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDwebView.callHandler(action, new OnReturnValue<Integer>() {
                                @Override
                                public void onValue(Integer retValue) {

                                }
                            });
                        }
                    });
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(rightBtnText)) {
                        btn.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);

                        btn.setText(rightBtnText);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDwebView.callHandler(action, new OnReturnValue<Integer>() {
                                    @Override
                                    public void onValue(Integer retValue) {

                                    }
                                });
                            }
                        });
                    } else {
                        // Empty text with an empty action hides both right controls. Empty text
                        // with a non-empty action leaves both controls as they were.
                        if (TextUtils.isEmpty(action)) {
                            btn.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected boolean isNeedTrackPage() {
        // Sets the page name used for tracking, which phoneCall also passes to trackEvent.
        mTrackPageName = "Webview";
        return true;
    }

    @Override
    public void onSetLeftBtnText(final String leftBtnText, final String action) {
        // Non-empty text replaces the back image with a text button that calls the page handler
        // named by action. Empty text shows the back image again, and its listener from onCreate
        // still calls onBackPressed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Button btn = (Button) findViewById(R.id.btn_title_left_text);
                ImageView imageView = (ImageView) findViewById(R.id.btn_title_left_img);
                if (!TextUtils.isEmpty(leftBtnText)) {
                    imageView.setVisibility(View.GONE);
                    btn.setVisibility(View.VISIBLE);
                    btn.setText(leftBtnText);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDwebView.callHandler(action, new OnReturnValue<Integer>() {
                                @Override
                                public void onValue(Integer retValue) {

                                }
                            });
                        }
                    });
                } else {
                    btn.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onCloseWindow() {
        // Lets the page close this screen; onDestroy then notifies the page and tears down the
        // webview.
        finish();
    }

    @Override
    public void phoneCall(PhoneCallModel phoneCallModel) {
        if (phoneCallModel != null) {
            // The model is stored before branching, so onEventMainThread can read it whichever
            // path places the call.
            this.phoneCallModel = phoneCallModel;
            if (TextUtils.isEmpty(phoneCallModel.id)) {
                DialogUtil.showPhoneCallDialog(this, phoneCallModel.phone, PAGE_TAG);
            } else {
                // Same type rules as JsIntentService: express builds track "line" and "cargo", and
                // other builds track only "line". The call itself is placed for any type.
                boolean isExpress = PackageTool.isExpress(this);
                if (isExpress) {
                    if (TextUtils.equals(phoneCallModel.type, "line")) {
                        UmengUtil.trackEvent("contactLine", "查专线联系专线公司", new Object[]{"lineid", phoneCallModel.id, "origin", phoneCallModel.origin}, mTrackPageName);
                    } else if (TextUtils.equals(phoneCallModel.type, "cargo")) {
                        UmengUtil.trackEvent("contactShipper", "找货源联系货主", new Object[]{"cargoid", phoneCallModel.id, "origin", phoneCallModel.origin}, mTrackPageName);
                    }
                } else {
                    if (TextUtils.equals(phoneCallModel.type, "line")) {
                        UmengUtil.trackEvent("contactLine", "查专线联系专线公司", new Object[]{"lineid", phoneCallModel.id, "origin", phoneCallModel.origin}, mTrackPageName);
                    }
                }

                LogInContext.getLogInContextInstance().call(this, phoneCallModel.phone, PAGE_TAG);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notifies the page each time the activity comes back to the foreground, including the
        // first time after onCreate.
        mDwebView.callHandler("webview.resume", new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result, including one from the settings screen opened with request code
        // 200, asks the page to refresh through its onRefreshPage handler.
        if (mDwebView != null) {
            mDwebView.callHandler("onRefreshPage", retValue -> {
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The page is told about back first, but native handling does not wait for its answer. Web
        // history is walked if possible; otherwise the activity closes.
        mDwebView.callHandler("webview.onBackPressed", new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {

            }
        });
        if (mDwebView.canGoBack()) {
            mDwebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mDwebView != null) {
            // Tells the page about teardown while the bridge still exists, before the view is
            // taken apart below.
            mDwebView.callHandler("webview.destory", new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {
                }
            });
            // Releases the webview in order: detach it from its parent, stop loading, drop both
            // clients and child views, then destroy it. All of this happens before
            // super.onDestroy, so no client callbacks reach the finishing activity.
            ViewParent parent = mDwebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mDwebView);
            }

            mDwebView.stopLoading();
            mDwebView.setWebChromeClient(null);
            mDwebView.setWebViewClient(null);
            mDwebView.removeAllViews();
            mDwebView.destroy();

        }
        super.onDestroy();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts in to the base class's EventBus registration, which
        // onEventMainThread relies on to receive events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent baseEvent) {
        // Pay and page-refresh events ask the page to refresh its data. A RefreshEvent instead
        // clears the cache, keeping disk files because of the false argument, and reloads the
        // whole page.
        if (baseEvent instanceof PayEvent || baseEvent instanceof RefreshPageEvent) {
            mDwebView.callHandler("onRefreshPage", new OnReturnValue<Integer>() {
                @Override
                public void onValue(Integer retValue) {

                }
            });
        } else if (baseEvent instanceof RefreshEvent) {
            mDwebView.clearCache(false);
            mDwebView.reload();
        } else if (baseEvent instanceof CallLineEvent) {//电话拨打成功
            CallLineEvent callLineEvent = (CallLineEvent) baseEvent;
            // Only calls tagged in phoneCall with this page's tag are reported. The stored model
            // is then handed to JsIntentService, which sends the report off the main thread.
            if (PAGE_TAG.equals(callLineEvent.sourcePage)) {
                Intent intent = JsIntentService.buildIntentService(this, phoneCallModel);
                ContextUtil.get().startService(intent);
            }
        }
    }

    /**
     * Asks the user to open this app's system settings page. The result comes back through
     * onActivityResult with request code 200, which triggers a page refresh.
     */
    private void showSettingDialog() {
        new XWAlertDialog.Builder(this).setTitle("设置权限").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", WebviewActivity.this.getPackageName(), null));
                WebviewActivity.this.startActivityForResult(localIntent, 200);
            }
        }).show();
    }
}
