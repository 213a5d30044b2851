/*
 * Request body pairing a line id string with an integer destination.
 */
package com.ixdetor.lib_common.network.request;

public class CallLineRequest {

    /**
     * 线路id
     */
    public String lineId;

    /**
     * 目的地
     */
    public int destination;
}
