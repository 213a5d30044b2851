/*
 * Holds the parameters a locator is built from: location interval, timeout, mode and a Baidu-only
 * process flag. Each field starts at its default and is read by BaiduOptionsConverter whenever the
 * options are applied to a client.
 */
package com.fentadex.logistics.lbs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description 定位参数格式
 */

public class FentaDexLocOptions {
    public static final int DEFAULT_LOCMODE = 2;//高精度定位
    public static final int DEFAULT_INTERVAL = 1000;//默认定位间隔为1s
    public static final int DEFAULT_TIMEOUT = 20000;//默认超时时间为20s

    /**
     * Passed unchanged as the Baidu scan span, so 0 is the value the single-shot factory methods
     * use.
     */
    private int locInterval = DEFAULT_INTERVAL;/*定位间隔，为0时代表只定位一次*/
    private int timeOut = DEFAULT_TIMEOUT;/*定位超时时间*/
    /**
     * BaiduOptionsConverter maps 0 to battery saving, 1 to device sensors, and 2 or any other
     * value to high accuracy.
     */
    private int locMode = DEFAULT_LOCMODE;/*定位模式*/

    /*以下属性仅针对百度定位适用*/
    private boolean ignoreKillProcess = true;//在应用程序被销毁（onDestroy）的时候不会杀死定位服务进程

    public int getLocInterval() {
        return locInterval;
    }

    public void setLocInterval(int locInterval) {
        this.locInterval = locInterval;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getLocMode() {
        return locMode;
    }

    public void setLocMode(int locMode) {
        this.locMode = locMode;
    }

    public boolean isIgnoreKillProcess() {
        return ignoreKillProcess;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LocMode{}
}
