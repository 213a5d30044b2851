package com.ixdetor.lib_common.parser;

import java.io.Serializable;

/**
 * 主要是用于在路由中传递 tab index
 * 目的地
 * 出发地
 */
public class ParserModel implements Serializable {

    /**
     * Serializable with only int fields, so it can go into Intent extras.
     */
    public int tab;

    public int destination;

    public int departure;
}
