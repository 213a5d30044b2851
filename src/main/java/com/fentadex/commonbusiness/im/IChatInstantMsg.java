/*
 * Instant messaging login details, whether messaging is allowed, and the reason when it is not.
 */
package com.fentadex.commonbusiness.im;

/**
 * 即时消息(IM)账号及是否可用
 */
public interface IChatInstantMsg {

    boolean getImEnable();

    String getImDisableReason();

    String getImUsername();

    String getImPwd();
}
