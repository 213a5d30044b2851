/*
 * Carries one computed arrival time, kept as a string.
 */
package com.ixdetor.lib_common.ui.model;

public class CalArriveTimeModel {
    public String arriveTime;
}
