package com.ixdetor.lib_common.account.state;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * One implementation per login and audit state. LogInContext picks one and calls the same method
 * on it, so each state decides the reaction. For sendCargoOrExpress, needWaitToast true means a
 * silent check, and every state except the passed one then skips its prompt.
 */
public interface UserState {
    /**
     * 跳转到邀请页面
     * @param context 上下文
     * @param sourcePage 标记来源界面的参数
     */
    void jumpInvitePage(Context context, String sourcePage);

    /**
     * 跳转到消息界面
     * @param context 上下文
     * @param sourcePage 标记来源界面的参数
     */
    void jumpMessage(Context context, String sourcePage);

    /**
     * 跳转到历史界面
     * @param context 上下文
     * @param sourcePage 标记来源界面的参数
     * @param intent 需要跳转的意图
     */
    void jumpHis(Context context, String sourcePage, Intent intent);

    /**
     * 拨打电话
     * @param context   上下文
     * @param phoneNumber 电话号码
     * @param lineOrCargoId 货源或线路Id
     * @param sourcePage 标记来源界面的参数
     */
    void call(Context context, String phoneNumber, long lineOrCargoId, String sourcePage);

    /**
     * 跳转到Mine页面
     * @param context 上下文
     * @param jumpToWallet 是否跳到钱包页面
     * @param url 需要跳转的url
     */
    void jumpPageInMine(Context context, boolean jumpToWallet, String url);

    /**
     * 跳转到更多地方的H5页面
     * @param context 上下文
     * @param url 需要跳转的url
     */
    void jumpH5PageNeedLogin(Context context, String url);

    /**
     * 发布货源和找货源，有不同的场景
     * @param context 上下文
     * @param rootView 需要处理的view
     * @param needWaitToast 是否第一次进行登录判断的标志
     */
    void sendCargoOrExpress(Context context, View rootView, boolean needWaitToast);
}
