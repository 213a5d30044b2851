/*
 * Exposes native Android features to JavaScript running in a web view through dsbridge, using one
 * public method for each call a page can make. Most methods parse the incoming message as JSON, do
 * some native work, and, when they take a CompletionHandler, reply with a JSON-serialized
 * ResultModel that has code 1 and success set to true. The Context and UiProvider given at
 * construction are shared by all calls. The context starts activities and reaches system services,
 * and the provider takes over the UI-side work: phone calls, closing the window, the toolbar
 * buttons and picking pictures.
 */
package com.ixdetor.web.dsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.umeng.soexample.share.ShareToolWithCustPanel;
import com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor.HeaderInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NetworkUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.lib_common.account.ResultModel;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.ui.imagepicker.NativeProvider;
import com.ixdetor.lib_common.ui.imagepicker.PicRequest;
import com.ixdetor.lib_common.ui.model.PhoneCallModel;
import com.ixdetor.lib_common.utils.LocatinUtils;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.utils.UmengUtil;
import com.ixdetor.util.ClientUtil;
import com.ixdetor.util.DonwloadSaveImg;
import com.ixdetor.util.WalletUtil;
import com.ixdetor.web.ui.WebviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * Because share casts the context to Activity, the context passed in must be an Activity for that
 * call to work.
 */
public class JsApi {
	
	private int REFRESHCODE = 1001;

	private static final String TAG = JsApi.class.getSimpleName();
	/**
	 * getItem and setItem both use this preferences file name, so a value stored by one is read
	 * back by the other.
	 */
	private static final String SP = "WEBSP";
	private NativeProvider.UiProvider mUp;
	private Context mContext;

	public JsApi(Context context, NativeProvider.UiProvider up) {
		this.mContext = context;
		mUp = up;
	}

	@JavascriptInterface
	public void getItem(final Object msg, final CompletionHandler<String> handler) throws JSONException {
		// If "key" is missing, getString throws before complete is called, so the page gets no
		// reply; a key that was never stored yields the default "", for example {"key":"a"}
		// returns value "".
		JSONObject jsonObj = new JSONObject(msg.toString());
		String result = SharedPreferenceUtil.get(ContextUtil.get(), SP, jsonObj.getString("key"), "");
		ResultModel resultModel = new ResultModel();
		ResultModel.Data<String> data = new ResultModel.Data<>();
		data.setKey(jsonObj.getString("key"));
		data.setValue(result);
		resultModel.setCode(1);
		resultModel.setSucess(true);
		resultModel.setData(data);
		handler.complete(JsonUtil.toJson(resultModel));
	}

	@JavascriptInterface
	public void setItem(final Object msg) throws JSONException {
		JSONObject jsonObj = new JSONObject(msg.toString());
		// "key" and "text" must both be present, or nothing is written and the JSONException
		// propagates.
		SharedPreferenceUtil.put(ContextUtil.get(), SP, jsonObj.getString("key"), jsonObj.getString("text"));
	}

	@JavascriptInterface
	public void getDeviceInfo(final Object msg, final CompletionHandler<String> handler) {
		ResultModel resultModel = new ResultModel();
		ResultModel.Data<String> data = new ResultModel.Data<>();
		data.setKey("device");
		Map<String, String> deviceMap = new HashMap<String, String>();

		TelephonyManager systemService = (TelephonyManager) ContextUtil.get().getSystemService(Context.TELEPHONY_SERVICE);
		deviceMap.put("manufacturer", Build.MANUFACTURER);
		deviceMap.put("brand", Build.BRAND);
		deviceMap.put("model", Build.MODEL);
		deviceMap.put("version", Build.VERSION.RELEASE);
		deviceMap.put("display", Build.DISPLAY);
		// The device map is turned into a JSON string and then wrapped again inside the
		// ResultModel JSON, so the page must parse the value a second time.
		data.setValue(JsonUtil.toJson(deviceMap));
		resultModel.setCode(1);
		resultModel.setSucess(true);
		resultModel.setData(data);
		handler.complete(JsonUtil.toJson(resultModel));
	}

	@JavascriptInterface
	public void clipboard(final Object msg, final CompletionHandler<String> handler) throws Exception {
		ResultModel resultModel = new ResultModel();
		ResultModel.Data data = new ResultModel.Data<>();
		data.setKey("clipboard");
		JSONObject jsonObj = new JSONObject(msg.toString());
		// opt returns null when "text" is absent, and that null is both echoed back and copied.
		data.setValue(jsonObj.opt("text"));
		copyToClip((String) jsonObj.opt("text"));
		resultModel.setCode(1);
		resultModel.setSucess(true);
		resultModel.setData(data);
		handler.complete(JsonUtil.toJson(resultModel));
	}

	private void copyToClip(String text) {
		ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		// A null label is accepted by ClipData; only the text matters to readers of the clip.
		ClipData clipData = ClipData.newPlainText(null, text);
		clipboard.setPrimaryClip(clipData);
	}

	@JavascriptInterface
	public void wxPay(final Object msg) throws Exception
	{
		final JSONObject jsonObj = new JSONObject(msg.toString());
		// This Handler is bound to the Looper of the calling thread, and the payment call runs 500
		// ms later; errors are only printed, because no handler exists to report them to the page.
		Handler mhandler = new Handler();
		mhandler.postDelayed(new Runnable() {
			public void run() {
				try {
					WalletUtil.gotoWeixinPay(jsonObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 500);


	}


	@JavascriptInterface
	public void getNetworkInfo(final Object ms,final CompletionHandler<String> handler) throws JSONException {
		ResultModel resultModel = new ResultModel();
		ResultModel.Data<String> data = new ResultModel.Data<>();
		data.setKey("netWorkInfo");
		// The numeric network type is sent as its decimal string.
		data.setValue(String.valueOf(NetworkUtil.getNetworkType(ContextUtil.get())));
		resultModel.setCode(1);
		resultModel.setSucess(true);
		resultModel.setData(data);
		handler.complete(JsonUtil.toJson(resultModel));
	}

	@JavascriptInterface
	public void getLocationInfo(final Object msg, final CompletionHandler<String> handler) throws JSONException {
		// An empty location gives a toast and a reply with success false, no code and no data.
		if (TextUtils.isEmpty(LocatinUtils.getLocation()))
		{
			ToastUtil.showToast(ContextUtil.get(), "请打开定位权限");
			ResultModel resultModel = new ResultModel();
			resultModel.setSucess(false);
			handler.complete(JsonUtil.toJson(resultModel));
		}
		else {
			ResultModel resultModel = new ResultModel();
			ResultModel.Data<String> data = new ResultModel.Data<>();
			data.setKey("locationInfo");
			// The location is read a second time here rather than reused from the check above.
			data.setValue(LocatinUtils.getLocation());
			resultModel.setCode(1);
			resultModel.setSucess(true);
			resultModel.setData(data);
			handler.complete(JsonUtil.toJson(resultModel));
		}
	}

	@JavascriptInterface
	public void dial(final Object msg) throws JSONException {
		JSONObject jsonObj = new JSONObject(msg.toString());
		// The whole message is first mapped onto PhoneCallModel, and then its phone is overwritten
		// with "telephone"; a missing "telephone" throws before the provider is called.
		PhoneCallModel call = JsonUtil.fromJson(msg.toString(), PhoneCallModel.class);
		call.phone = jsonObj.getString("telephone");
		mUp.phoneCall(call);
	}

	@JavascriptInterface
	public void wxShare(final Object msg, final CompletionHandler<String> handler) throws JSONException {
		JSONObject jsonObj = new JSONObject(msg.toString());
		// Completing the handler is left to WalletUtil.share; this method never calls it.
		WalletUtil.share(jsonObj, handler);
	}

	@JavascriptInterface
	public void savePicture(final Object msg, final CompletionHandler<String> handler) throws JSONException {

		JSONObject jsonObj = new JSONObject(msg.toString());
		DonwloadSaveImg donwloadSaveImg = new DonwloadSaveImg();
		// optString gives "" for a missing "key"; the callback replies "success" when the
		// delivered Message carries an object and "fail" otherwise.
		donwloadSaveImg.donwloadImg(ContextUtil.get(), jsonObj.optString("key"), new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// This msg is the android.os.Message parameter, which shadows the outer JSON
				// message.
				handler.complete(msg.obj != null ? "success" : "fail");
			}

		});
	}

	@JavascriptInterface
	public void openSchema(final Object msg) throws JSONException {
		JSONObject json = new JSONObject(msg.toString());
		// The URL is opened inside this app's WebviewActivity rather than handed to another app.
		String url = json.getString("url");
		Intent intent = new Intent(mContext, WebviewActivity.class);
		intent.putExtra("url", url);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void closeWindow(final Object msg, final CompletionHandler<String> handler) {
		mUp.onCloseWindow();
		// The reply is sent only after the provider has handled the close.
		handler.complete("");

	}



	@JavascriptInterface
	public void openApp(final Object msg, final CompletionHandler<String> handler) throws JSONException {
		JSONObject json = new JSONObject(msg.toString());
		// The value is read from "schema", but it is opened exactly as openSchema opens "url".
		String url = json.getString("schema");
		Intent intent = new Intent(mContext, WebviewActivity.class);
		intent.putExtra("url", url);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void getClientInfo(final Object msg, final CompletionHandler<String> handler) throws JSONException {

		ResultModel resultModel = new ResultModel();
		ResultModel.Data<String> data = new ResultModel.Data<>();
		data.setKey("clientInfo");
		// This reply uses setDatas with two entries instead of setData.
		data.setValue(HeaderInterceptor.getInstance().getClientInfo());
		resultModel.setCode(1);
		resultModel.setSucess(true);
		ResultModel.Data<Integer> dataType = new ResultModel.Data<>();
		dataType.setKey("appType");
		// appType is 2 when ClientUtil reports a driver client and 1 otherwise.
		dataType.setValue(ClientUtil.isDriver(ContextUtil.get()) ? 2: 1);
		List<ResultModel.Data> datas = new ArrayList<>();
		datas.add(data);
		datas.add(dataType);
		resultModel.setDatas(datas);
		handler.complete(JsonUtil.toJson(resultModel));
	}
	
	@JavascriptInterface
	public Object syn(final Object args) throws JSONException {
		// Echoes the argument back synchronously; asyn below echoes it through the handler.
		return args;
	}

	@JavascriptInterface
	public void asyn(final Object args, final CompletionHandler handler) {
		handler.complete(args);
	}
	/**
	 * @fun:跳转登录页
	 * @param msg
	 * @param handler
	 */
	@JavascriptInterface
	public void gotoLoginPage(final Object msg, CompletionHandler<String> handler) {
		// When the router returns null nothing is started, and on both paths the handler is never
		// completed.
		Intent it = RouterManager.route(mContext,UriFactory.loginregister());
		if (it != null)
		{
			mContext.startActivity(it);
		}

	}

	/**
	 * @fun:验证登录
	 * @param msg
	 * @param handler
	 */
	@JavascriptInterface
	public void verify(final Object msg, final CompletionHandler<String> handler) {
		// Performs the same login routing as gotoLoginPage and likewise never completes the
		// handler.
		Intent it = RouterManager.route(mContext,UriFactory.loginregister());
		if (it != null)
		{
			mContext.startActivity(it);
		}
	}

	@JavascriptInterface
	public void getSession(final Object msg, final CompletionHandler<String> handler) {
		// Also only routes to login; no session data is returned.
		Intent it = RouterManager.route(mContext,UriFactory.loginregister());
		if (it != null)
		{
			mContext.startActivity(it);
		}
	}

	@JavascriptInterface
	public void share(final Object msg) throws JSONException {
		JSONObject jsonObject = new JSONObject(msg.toString());
		String title = "";
		String desc = "";
		String url = "";
		String thumbUrl = "";
		// All five fields, platformType included, must exist; any missing one, or a failure while
		// parsing the log node, is logged and the method returns without opening the panel.
		try
		{
			title = jsonObject.getString("title");
			desc = jsonObject.getString("desc");
			url = jsonObject.getString("url");
			thumbUrl = jsonObject.getString("thumburl");
			String platformType = jsonObject.getString("platformType");
			parseLogNodeAndSendTrackEvent(jsonObject);
		}
		catch (JSONException e)
		{
			LogUtil.e("TAG", "parse json failed", e);
			return;
		}
		// open the share panel with the parsed content
		Activity activity = (Activity) mContext;
		ShareToolWithCustPanel toolWithPanel = new ShareToolWithCustPanel();
		toolWithPanel.activity(activity).shareInfo()
				.url(url).shareInfo()
				.thumbUrl(thumbUrl).shareInfo()
				.title(title).shareInfo()
				.description(desc).openShareWin();
	}

	/**
	 * Sends a tracking event only when a "log" object is present; "event_id" and "event_desc" are
	 * required, and "event_attr" is optional. For example,
	 * {"log":{"event_id":"e1","event_desc":"d"}} tracks e1 with origin set to the current page
	 * name, event_desc "d", pageName "Webview" and event_type "tap".
	 */
	private void parseLogNodeAndSendTrackEvent(JSONObject jsonObject) throws JSONException {
		JSONObject logJsonObject = JsonUtil.safeGetJSONObject(jsonObject, "log");
		if (logJsonObject != null)
		{
			String eventId = logJsonObject.getString("event_id");
			String eventDesc = logJsonObject.getString("event_desc");

			JSONObject eventAttr = JsonUtil.safeGetJSONObject(logJsonObject, "event_attr");

			Map<String, String> map = new HashMap<>();
			if (eventAttr != null)
			{
				map = JsonUtil.parserToStringMap(eventAttr);
			}

			// Tracking is skipped when the attribute conversion yields null.
			if (map != null)
			{
				// An origin supplied by the page is kept, while event_desc, pageName and
				// event_type below always overwrite any page-supplied values.
				if (!map.containsKey("origin"))
				{
					map.put("origin", SpUtil.mNowPageName);
				}

				map.put("event_desc", eventDesc);
				map.put("pageName", "Webview");
				map.put("event_type", "tap");
				// user_id is added only for a logged-in user whose id is non-empty.
				if (LoginCookies.isLogin() && !TextUtils.isEmpty(LoginCookies.getUserId()))
				{
					map.put("user_id", LoginCookies.getUserId());
				}

				UmengUtil.trackEvent(eventId, map);
			}
		}
	}

	/**
	 * @fun:跳转登录页
	 * @param msg
	 * @param handler
	 */
	@JavascriptInterface
	public void jumpToLogin(final Object msg, CompletionHandler<String> handler) {
		// The route is built with the application context, but the activity is started from
		// mContext.
		Intent it = RouterManager.route(ContextUtil.get(),UriFactory.loginregister());
		if (it != null)
		{
			mContext.startActivity(it);
		}
	}

	/**
	 * 跳转到钱包
	 *
	 * @param msg
	 * @param handler
	 */
	@JavascriptInterface
	public void jumpToWallet(final Object msg, CompletionHandler<String> handler) {
		// Routes to the wallet page; nothing happens if no intent is produced.
		Intent it = RouterManager.route(ContextUtil.get(), UriFactory.wallet());
		if (it != null)
		{
			mContext.startActivity(it);
		}
	}

	@JavascriptInterface
	public void gotoLoginPage(final Object msg) {
		// This overload takes no handler and starts the login screen directly, without going
		// through the router.
		Intent intent = new Intent(mContext, LoginRegisterActivity.class);
		mContext.startActivity(intent);
	}


	@JavascriptInterface
	public void setRightButtonAction(final Object msg) throws JSONException {
		String text = "";
		String action = "";
		String type = "";
		String url = "";
		try{
		// The message is parsed again for each field; all four fields are required, or the button
		// is left unchanged.
		text = new JSONObject(msg.toString()).getString("text");
		action = new JSONObject(msg.toString()).getString("action");
		type = new JSONObject(msg.toString()).getString("type");
		url = new JSONObject(msg.toString()).getString("url");
		}catch (JSONException e){
			e.printStackTrace();
			return;
		}
		mUp.onSetRightBtnText(text,action,type,url);
	}

	@JavascriptInterface
	public void setLeftButtonAction(final Object msg) throws JSONException {
		String text = "";
		String action = "";
		try{
			// Both "text" and "action" are required before the provider is called.
			text = new JSONObject(msg.toString()).getString("text");
			action = new JSONObject(msg.toString()).getString("action");

		}catch (JSONException e){
			e.printStackTrace();
			return;
		}
		mUp.onSetLeftBtnText(text,action);
	}


	@JavascriptInterface
	public JSONObject getUserInfo(final Object ms,CompletionHandler<String> handler) throws JSONException{
		// The stored account string must be valid JSON; the page receives its text, and the same
		// object is also returned.
		JSONObject jsonObj = new JSONObject(LoginCookies.getAccount());
		handler.complete(jsonObj.toString());
		return jsonObj;
	}

	@JavascriptInterface
	public void selectPictures(final Object msg, final CompletionHandler<JSONObject> handler) throws JSONException{
		JSONObject jsonObj = new JSONObject(msg.toString());
		PicRequest picRequest = new PicRequest();
		// "num", "maxBytes" and "size" are required, while crop defaults to false and from
		// defaults to 0 when absent.
		picRequest.setCount(jsonObj.getInt("num"));
		picRequest.setCrop(jsonObj.has("crop")?jsonObj.getBoolean("crop"):false);
		picRequest.setFrom(jsonObj.has("from")?jsonObj.getInt("from"):0);
		picRequest.setMaxBytes(jsonObj.getInt("maxBytes"));
		picRequest.setSize(jsonObj.getInt("size"));

		// The handler is passed on, so the provider completes it once the pictures are chosen.
		mUp.selectPictures(picRequest,null,handler);

	}

	@JavascriptInterface
	public void getBase64Picture(final Object msg,final CompletionHandler<JSONObject> handler) throws JSONException{
		JSONObject jsonObj = new JSONObject(msg.toString());
		// The provider looks up the picture by "key", and its JSON result is passed back
		// unchanged.
		JSONObject base64J = mUp.getBase64Picture(jsonObj.getString("key"));
		handler.complete(base64J);
	}

	@JavascriptInterface
	public void analyse(final Object msg, final CompletionHandler<JSONObject> handler) throws JSONException {
		JSONObject jsonObject = new JSONObject(msg.toString());
		// A malformed log node throws here, before complete, so the page only gets its empty reply
		// after the event is sent.
		parseLogNodeAndSendTrackEvent(jsonObject);
		handler.complete();
	}

	@JavascriptInterface
	public void startDownload(final Object msg, final CompletionHandler<JSONObject> handler){

			// The store page opened is chosen by the package check: the express package when it
			// holds, otherwise the consignor package.
			String packageName = PackageTool.isExpress(mContext)
					? "com.ixdetor.express" : "com.ixdetor.consignor";
			PackageTool.startStore(mContext, packageName);
	}


}
