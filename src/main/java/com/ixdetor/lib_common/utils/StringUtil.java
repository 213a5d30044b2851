/*
 * Pulls single query parameters out of scheme URLs and builds styled text. The three query readers
 * each parse the whole URL with a fresh UrlQuerySanitizer that accepts any parameter name, then
 * read one key. The span helpers wrap or reuse a Spannable and apply a color, size or style only
 * when the index range fits the text.
 */
package com.ixdetor.lib_common.utils;

import android.net.UrlQuerySanitizer;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.util.DensityUtil;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.application.CommonApplication;

public class StringUtil {
    public static boolean isEmpty(String str) {
        // True for both null and "".
        return str == null || TextUtils.isEmpty(str);
    }

    public static String subStringSchemeTab(String url) {
        String result;

        // A new sanitizer per call carries no parameters over from earlier URLs. The result is
        // null when there is no tab parameter.
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        sanitizer.setAllowUnregisteredParamaters(true);
        sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());
        sanitizer.parseUrl(url);
        result = sanitizer.getValue("tab");

        return result;
    }

    public static String subStringSchemeOrigin(String url) {
        String result;

        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        sanitizer.setAllowUnregisteredParamaters(true);
        sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());
        sanitizer.parseUrl(url);
        result = sanitizer.getValue("origin");

        return result;
    }

    /**
     * Anything starting with "http", which includes "https", comes back unchanged. Other URLs
     * yield their url query parameter, or null. url must not be null.
     */
    public static String subStringSchemeUrl(String url) {
        String result = url;
        //非http链接时从scheme的url参数中取出地址
        if (!url.startsWith("http") && !url.startsWith("https")) {
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
            sanitizer.setAllowUnregisteredParamaters(true);
            sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());
            sanitizer.parseUrl(url);
            result = sanitizer.getValue("url");
        }
        return result;
    }

    public static SpannableStringBuilder getSpannableString(String str, int count) {
        // Colors from count up to, but not including, the final character. For "abc12" with count
        // 3, only "1" turns blue. count must lie between 0 and length - 1, so an empty string
        // throws.
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(str);
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(CommonApplication.getInstance().getContext().getResources().getColor(R.color.blue_418DF9)),
                count, mSpannableStringBuilder.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return mSpannableStringBuilder;
    }

    /**
     * 改变字符串颜色
     *
     * @param startIndex 开始位置（包含）
     * @param endIndex   结束位置（不包含）
     */
    public static Spannable changeStringColor(@Nullable String sourceStr, @ColorRes int color, int startIndex, int endIndex) {
        Spannable result;
        if (sourceStr == null) {
            result = new SpannableString("");
        } else {
            result = new SpannableString(sourceStr);
            // Empty or out-of-range spans return the text unstyled instead of throwing.
            if (startIndex >= 0 && startIndex < endIndex && endIndex <= sourceStr.length()) {
                result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ContextUtil.get(), color)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return result;
    }

    /**
     * 改变字符串大小
     *
     * @param startIndex 开始位置（包含）
     * @param endIndex   结束位置（不包含）
     */
    public static Spannable changeStringSize(@Nullable String sourceStr, int size, int startIndex, int endIndex) {
        Spannable result;
        if (sourceStr == null) {
            result = new SpannableString("");
        } else {
            result = new SpannableString(sourceStr);
            if (startIndex >= 0 && startIndex < endIndex && endIndex <= sourceStr.length()) {
                // size is taken in dp and converted to pixels for AbsoluteSizeSpan.
                result.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(ContextUtil.get(), size)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /**
     * 改变字符串样式
     *
     * @param startIndex 开始位置（包含）
     * @param endIndex   结束位置（不包含）
     */
    public static Spannable changeStringStyle(@Nullable Spannable sourceStr, int style, int startIndex, int endIndex) {
        Spannable result;
        if (sourceStr == null) {
            result = new SpannableString("");
        } else {
            // Unlike the two helpers above, this one adds the span to the caller's own Spannable
            // and returns it. style takes Typeface constants such as Typeface.BOLD.
            result = sourceStr;
            if (startIndex >= 0 && startIndex < endIndex && endIndex <= sourceStr.length()) {
                result.setSpan(new StyleSpan(style), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }
}
