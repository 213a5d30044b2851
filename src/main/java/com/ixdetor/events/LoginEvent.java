/*
 * Event telling listeners that login succeeded. It carries an action string to run afterwards and,
 * optionally, the page that raised it. The one-argument constructor leaves sourcePage null, so
 * listeners must handle a missing source.
 */
package com.ixdetor.events;

/**
 * 登录成功
 */
public class LoginEvent extends BaseEvent{

    public String actionAfterLogin;
    public String sourcePage;

    /**
     * 登录成功后执行一个特殊action
     * @param actionAfterLogin
     */
    public LoginEvent(String actionAfterLogin){
        this.actionAfterLogin = actionAfterLogin;
    }

    /**
     * 登录成功后执行一个特殊action,并且知道事件源
     * @param actionAfterLogin
     * @param sourcePage 事件源page
     */
    public LoginEvent(String actionAfterLogin,String sourcePage){
        this.actionAfterLogin = actionAfterLogin;
        this.sourcePage = sourcePage;
    }

}
