/*
 * Event naming which tab should show a red dot, using one of three int constants. It also exposes
 * a shared static list of fourteen id strings, filled once when the class loads.
 */
package com.ixdetor.events;

import java.util.ArrayList;

/**
 * @function tab 显示红点
 */

public class TabDotEvent extends BaseEvent {

    /**
     * Public, static and mutable, so a change made by any caller is seen by every user of the
     * class.
     */
    public static ArrayList<String> PUSHIDS = new ArrayList<String>();
    static {
        PUSHIDS.add("240000");
        PUSHIDS.add("240001");
        PUSHIDS.add("240002");
        PUSHIDS.add("240003");
        PUSHIDS.add("240004");
        PUSHIDS.add("240005");
        PUSHIDS.add("240006");
        PUSHIDS.add("240007");
        PUSHIDS.add("240008");
        PUSHIDS.add("240009");
        PUSHIDS.add("240010");
        PUSHIDS.add("240011");
        PUSHIDS.add("240012");
        PUSHIDS.add("240013");
    }
    /**
     * Never checked against the constants below; any int is stored exactly as given.
     */
    public int tabSource;

    /**
     * 1 我的货主
     * 2 我的物流
     * 3 配送员
     */
    public static final int CONSIGNOR_MINE = 1;
    public static final int EXPRESS_MINE = 2;
    public static final int EXPRESS_ROUTER = 3;

    public TabDotEvent(int tabSource) {
        this.tabSource = tabSource;
    }
}
