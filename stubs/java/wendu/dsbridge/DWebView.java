// Stand-in for DSBridge (wendu.dsbridge, the X5 variant), written from the app's calls: an X5 WebView that keeps the JavaScript objects by namespace, records native-to-page handler calls, and lets the page side (runner, tests) call the registered @JavascriptInterface methods.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面脚本在 Robolectric 下不运行：callHandler 只记录被调用的页面方法名（不会有返回值）；
 * callFromPage 代替页面脚本调用原生方法 "namespace.method"，参数为 JSON 文本，
 * 与真实桥一样先找 (Object, CompletionHandler) 的异步方法、再找 (Object) 的同步方法，
 * 且方法必须带 @JavascriptInterface。
 */
public class DWebView extends WebView {

    private static final String TAG = "dsBridge";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final List<String> handlerCalls = new ArrayList<>();

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    /**
     * Unlike DSBridge, which runs the named handler in the page and passes its return value to
     * handler, this stub only records the name and never calls handler, so a caller waiting on it
     * gets nothing.
     */
    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        synchronized (handlerCalls) {
            handlerCalls.add(method);
        }
        Log.d(TAG, "callHandler " + method + " (no page script runs, no value returns)");
    }

    /** 原生调用过的页面方法名，按调用顺序 */
    public List<String> getHandlerCalls() {
        synchronized (handlerCalls) {
            return new ArrayList<>(handlerCalls);
        }
    }

    /**
     * 同步调用：返回同步方法的返回值；异步方法则返回调用期间 complete 给出的最后一个值（未 complete 时为 null）。
     */
    public Object callFromPage(String method, String jsonArg) {
        final Object[] value = new Object[1];
        invoke(method, jsonArg, new CompletionHandler<Object>() {
            @Override
            public void complete(Object retValue) {
                value[0] = retValue;
            }

            @Override
            public void complete() {
            }
        });
        return value[0];
    }

    /** 异步调用：结果经 handler 返回；同步方法的返回值也交给 handler.complete */
    public void callFromPage(String method, String jsonArg, CompletionHandler<Object> handler) {
        invoke(method, jsonArg, handler);
    }

    private void invoke(String name, String jsonArg, CompletionHandler<Object> handler) {
        int dot = name.lastIndexOf('.');
        String namespace = dot < 0 ? "" : name.substring(0, dot);
        String methodName = name.substring(dot + 1);
        Object target = javaScriptNamespaceInterfaces.get(namespace);
        // DSBridge reports a failed lookup back to the page without throwing. This stub throws to
        // the Java caller instead, and it does the same for the JSON and method failures below.
        if (target == null) {
            throw new IllegalArgumentException("Js bridge called, but can't find a corresponded JavascriptInterface object: " + name);
        }
        Object arg;
        try {
            arg = jsonArg == null ? null : new JSONTokener(jsonArg).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException("argument of " + name + " is not JSON: " + jsonArg, e);
        }
        Class<?> cls = target.getClass();
        Method method;
        boolean async;
        try {
            method = cls.getMethod(methodName, Object.class, CompletionHandler.class);
            async = true;
        } catch (NoSuchMethodException e) {
            try {
                method = cls.getMethod(methodName, Object.class);
                async = false;
            } catch (NoSuchMethodException e2) {
                throw new IllegalArgumentException("Js bridge called, but can't find a corresponded JavascriptInterface method: " + name);
            }
        }
        if (method.getAnnotation(JavascriptInterface.class) == null) {
            throw new IllegalArgumentException("Method " + name + " is not invoked, since it is not declared with JavascriptInterface annotation");
        }
        try {
            method.setAccessible(true);
            if (async) {
                method.invoke(target, arg, handler);
            } else {
                handler.complete(method.invoke(target, arg));
            }
        } catch (InvocationTargetException e) {
            throw new RuntimeException("bridge method " + name + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
