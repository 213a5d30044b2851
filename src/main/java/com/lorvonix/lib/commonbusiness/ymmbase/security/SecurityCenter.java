/*
 * Keeps a process-wide singleton that stores the session and basic-auth credentials in private
 * shared preferences, and passes algorithm-refresh requests and status values on to registered
 * listeners. init must be called with a context before the first getInstance, because the
 * constructor opens two preference stores from that context: the current one, and a legacy one
 * that is read only as a fallback for the session. The listeners and the user-id provider are
 * plain fields that callers set. Whether basic auth is AES-wrapped depends on a flag set through
 * setBasicAuthEncrypt.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.AESUtil;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 使用前需在 Application 的 onCreate 中调用 SecurityCenter.init(getApplicationContext());
 * 通过 setProvider 传入获取 userId 的 Provider。
 */
public class SecurityCenter {

    /**
     * needRefresh treats this overload value as needing a refresh; SecurityClient also shows the
     * update dialog for it instead of refetching in the background.
     */
    public static final String OVERLOAD_ENCRYPT_ALGORITHM_INVALID = "406";

    /**
     * needRefresh accepts this second overload value too; SecurityClient handles it by refetching
     * the policy in the background.
     */
    public static final String OVERLOAD_ENCRYPT_ALGORITHM_EXPIRED = "-1";

    public static final String KEY_YSESSION = "KEY_YSESSION";
    public static final String KEY_BASIC_AUTH = "KEY_BASIC_AUTH";

    private static String SECURITY_FILE = "security_file";
    /**
     * getYsession reads this legacy file and its key only when the current store holds no session.
     */
    private static String SECURITY_FILE_OLD = "login_info";
    private static final String KEY_YSESSION_OLD = "cookie_token";

    /**
     * init sets this and getInstance and the constructor read it; getInstance throws while it is
     * null.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Volatile so that the double-checked creation in getInstance gives other threads a fully
     * built instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile SecurityCenter instance = null;

    private AlgorithmListener algorithmlistener;
    private SecurityStatusListener securityStatusListener;

    private AppProvider provider;

    PreferenceStorage preferenceStorage = null;
    private PreferenceStorage oldPreferenceStorage;
    /**
     * False by default, so credentials are stored as given until setBasicAuthEncrypt(true) is
     * called; changing the flag does not rewrite values that are already stored.
     */
    private boolean isEncrypted = false;

    private SecurityCenter() {
        preferenceStorage = new PreferenceStorage(appContext, SECURITY_FILE, Context.MODE_PRIVATE);
        oldPreferenceStorage = new PreferenceStorage(appContext, SECURITY_FILE_OLD, Context.MODE_PRIVATE);
    }

    /**
     * Throws if init has not run, because the constructor needs the context; the second null check
     * inside the lock stops two racing callers from each creating an instance.
     */
    public static SecurityCenter getInstance() {
        if (appContext == null) {
            throw new RuntimeException("SecurityCenter not initialized!");
        }
        if (instance == null) {
            synchronized (SecurityCenter.class) {
                if (instance == null) {
                    instance = new SecurityCenter();
                }
            }
        }
        return instance;
    }

    public static void init(Context appContext) {
        SecurityCenter.appContext = appContext;
    }

    /**
     * True only for a non-empty string made up entirely of hex digits in either case; for example,
     * "3fA0" passes and "3g" fails. getBasicAuthentication uses it to decide whether the stored
     * value should be decrypted.
     */
    private static boolean isHexNumber(String str) {
        boolean flag = false;
        if (!TextUtils.isEmpty(str)) {
            String regString = "[a-f0-9A-F]+";
            flag = Pattern.matches(regString, str);
        }
        return flag;
    }

    /**
     * 密钥过期监听
     */
    public void setAlgorithmNeedChangeListener(AlgorithmListener listener) {
        algorithmlistener = listener;
    }

    /**
     * 设置Security相关状态监听
     */
    public void setSecurityStatusListener(SecurityStatusListener securityStatusListener) {
        this.securityStatusListener = securityStatusListener;
    }

    /**
     * 返回UserId
     */
    public String getUserId() {
        // Falls back to "0" when no provider has been set through setProvider.
        return provider != null ? provider.getUserId() : "0";
    }

    public EncryptResultObj encrypt(String url, byte[] sourceBuf, FactorsObj factorsObj) {
        return null;
    }

    /**
     * 请求更新算法，key 为完整 URL 时只保留其 path
     */
    public void requestRefreshAlgorithm(RefreshParam param) {
        String key = param.getKey();
        if (key.startsWith("http://") || key.startsWith("https://")) {
            key = Uri.parse(key).getPath();
        }
        param.setKey(key);
        // If no listener has been set through setAlgorithmNeedChangeListener, the normalized
        // request is dropped.
        if (algorithmlistener != null) {
            algorithmlistener.onAlgorithmInvalidate(param);
        }
    }

    public DecryptResultObj decrypt(String url, String sourceStr, FactorsObj factorsObj, String oldVersion, Integer currentVersion) {
        return null;
    }

    public synchronized void resetEncryptAlgorithm(List<String> pressKeys, byte[] encryptData) {
    }

    /**
     * Forwards the status to the listener when one is set; otherwise the status is ignored.
     */
    public void dealWrongStatus(SecurityConstants.Status status) {
        if (securityStatusListener != null) {
            securityStatusListener.onStatus(status);
        }
    }

    public void setProvider(AppProvider provider) {
        this.provider = provider;
    }

    public String getBasicAuthentication() {
        // Decrypts only when the flag is on and the stored text looks hex; if decryption gives an
        // empty result, the raw stored string is returned unchanged.
        String basicAuthentication = preferenceStorage.getString(KEY_BASIC_AUTH, "");
        if (isEncrypted && isHexNumber(basicAuthentication)) {
            String deString = AESUtil.decrypt("AES_KEY_PLACEHOLDER", basicAuthentication);
            if (!TextUtils.isEmpty(deString)) {
                basicAuthentication = deString;
            }
        }
        return basicAuthentication;
    }

    public void setBasicAuthentication(String basicAuthentication) {
        // The flag's value at write time decides the stored form; getBasicAuthentication reverses
        // the encryption only if the flag is still on when the value is read.
        if (isEncrypted) {
            String enString = AESUtil.encrypt("AES_KEY_PLACEHOLDER", basicAuthentication);
            preferenceStorage.putString(KEY_BASIC_AUTH, enString);
        } else {
            preferenceStorage.putString(KEY_BASIC_AUTH, basicAuthentication);
        }
    }

    /**
     * 读取之前的会话信息
     */
    public String getYsession() {
        // Only an empty current value triggers the legacy lookup; setYsession writes only to the
        // current store, so once a session has been saved the legacy value is no longer read.
        String str = preferenceStorage.getString(KEY_YSESSION, "");
        if (TextUtils.isEmpty(str)) {//兼容旧版本
            str = oldPreferenceStorage.getString(KEY_YSESSION_OLD, "");
        }
        return str;
    }

    public void setYsession(String ysession) {
        preferenceStorage.putString(KEY_YSESSION, ysession);
    }

    public boolean needRefresh(String serviceKey, String url, String version) {
        // True exactly when serviceKey equals one of the two overload codes; a null serviceKey
        // gives false because equals is called on the constant.
        return OVERLOAD_ENCRYPT_ALGORITHM_INVALID.equals(serviceKey) || OVERLOAD_ENCRYPT_ALGORITHM_EXPIRED.equals(serviceKey);
    }

    public void setBasicAuthEncrypt(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

}
