/*
 * Sets the shared route scheme to the shipper value and builds the shipper home route, copying the
 * query parameters of a given URL into it. Routes built before init still carry the default
 * scheme.
 */
package com.ixdetor.lib_common.scheme.factory;

import android.net.Uri;
import android.net.UrlQuerySanitizer;

import java.util.List;

public class ConsignorUriFactory extends UriFactory {
    public static void init() {
        // Writes the static SCHEME of UriFactory, which is shared by every subclass, so whichever
        // init runs last decides the scheme.
        SCHEME = "yddshipper";
    }

    /**
     * 货主首页
     *
     * @param originalStr
     * @return
     */
    public static Uri home(String originalStr) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("page").path("yddshipper_home");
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
