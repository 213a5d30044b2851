/*
 * Sets the shared route scheme to the express-line value and builds the express home route,
 * copying the query parameters of a given URL into it. Routes built before init still carry the
 * default scheme.
 */
package com.ixdetor.lib_common.scheme.factory;

import android.net.Uri;
import android.net.UrlQuerySanitizer;

import java.util.List;

public class ExpressUriFactory extends UriFactory {
    public static void init() {
        // Overwrites the SCHEME shared with UriFactory and its other subclasses, so the last init
        // called wins.
        SCHEME = "yddline";
    }

    /**
     * 快线司机登录注册
     *
     * @return
     */
    public static Uri loginregister() {
        // This static method hides UriFactory.loginregister: a call through ExpressUriFactory
        // returns null, while UriFactory.loginregister still builds the login route.
        return null;
    }

    /**
     * 快线司机首页
     */
    public static Uri home(String originalStr) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("page").path("yddline_home");
        //将原始链接中的参数原样带到首页路由
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        //不过滤非法字符
        sanitizer.setAllowUnregisteredParamaters(true);
        sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());
        sanitizer.parseUrl(originalStr);
        List<UrlQuerySanitizer.ParameterValuePair> paramsList = sanitizer.getParameterList();
        for (UrlQuerySanitizer.ParameterValuePair parameterValuePair : paramsList) {
            builder.appendQueryParameter(parameterValuePair.mParameter, parameterValuePair.mValue);
        }
        return builder.build();
    }
}
