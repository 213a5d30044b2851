/*
 * Holds a punctuality value and its hint text.
 */
package com.ixdetor.lib_common.ui.model;

public class CheckPunctualityModel {
    public int punctuality;
    public String hint;
}
