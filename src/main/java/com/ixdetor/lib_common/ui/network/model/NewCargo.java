/*
 * Adds integer departure and destination codes to the BaseCargo fields.
 */
package com.ixdetor.lib_common.ui.network.model;

/**
 * Comment: 新建货源 信息
 */

public class NewCargo extends BaseCargo{
    public int        departure;

    public int        destination;
}
