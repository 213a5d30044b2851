package com.ixdetor.lib_common.scheme.factory;

import android.net.Uri;

public class UriFactory {

    /**
     * Public and mutable, and every builder below except assignSuccess reads it at call time, so a
     * changed value affects only routes built afterwards.
     */
    public static String SCHEME = "ydd";

    /**
     * web页面
     *
     * @param url
     * @return
     */
    public static Uri web(String url) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority("page")
                .path("webview")
                .appendQueryParameter("url", url)
                .build();
    }

    /**
     * 登陆注册
     *
     * @return 返回路由
     */
    public static Uri loginregister() {
        // Its only segment, login, is the key the router will look up.
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority("page")
                .path("login")
                .build();
    }

    /**
     * 钱包页面
     *
     * @return 返回路由
     */
    public static Uri wallet() {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority("page")
                .path("wallet")
                .build();
    }

    /**
     * 主页面
     *
     * @return
     */
    public static Uri home() {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority("page")
                .path("home")
                .build();
    }

    /**
     * 闪屏页
     *
     * @return
     */
    public static Uri splash() {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority("page")
                .path("splash")
                .build();
    }

    /**
     * 个人认证
     *
     * @return
     */
    public static Uri auth() {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority("page")
                .path("personal_auth")
                .build();
    }

    /**
     * 线路指派货源
     *
     * @return
     */
    public static Uri lineAssignCargo(String lineId, String cargoId) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority("page")
                .path("line_assign_cargo")
                .appendQueryParameter("lineId", lineId)
                .appendQueryParameter("cargoId", cargoId)
                .build();
    }

    /**
     * -----
     * 路由：中间件.货源找线路
     * 快线司机货源详情页指派线路列表
     */
    public static Uri cargoAssignLine(long cargoId) {

        return new Uri.Builder()
                .scheme(SCHEME)
                .authority("page")
                .appendQueryParameter("cargoId", Long.toString(cargoId))
                .path("cargo_assign_line")
                .build();
    }

    /**
     * -----
     * 路由：中间件.添加线路
     */
    public static Uri addLine(String departure, String destination) {

        // Same order-independent build as cargoAssignLine, with departure and destination added as
        // the strings given.
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority("page")
                .appendQueryParameter("departure", departure)
                .appendQueryParameter("destination", destination)
                .path("add_line")
                .build();
    }

    /**
     * -----
     * 路由：支付
     */
    public static Uri pay() {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority("page")
                .path("pay")
                .build();
    }

    /**
     * -----
     * 路由：功能.消息提醒设置
     */
    public static Uri notifySetting() {
        // The router lowercases paths, so this camelCase segment matches a parser registered as
        // notifysetting or notifySetting.
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority("page")
                .path("notifySetting")
                .build();
    }

    /**
     * -----
     * 路由：中间件.快线司机货源指派成功页
     */
    public static Uri assignSuccess(String orderDetailUrl) {
        return new Uri.Builder()
                .scheme("ydd")
                .authority("page")
                .path("assign_success")
                .appendQueryParameter("order_detail_url", orderDetailUrl)
                .build();
    }

}
