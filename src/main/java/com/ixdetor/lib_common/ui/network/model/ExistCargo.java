/*
 * Adds a string cargoId to the shared BaseCargo fields.
 */
package com.ixdetor.lib_common.ui.network.model;

/**
 * Comment: 待发库货源信息
 */

public class ExistCargo extends BaseCargo{
    public String     cargoId;
}
