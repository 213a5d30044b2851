/*
 * Serializable wrapper holding a single cargo detail record in cargoInfo.
 */
package com.ixdetor.lib_common.model;

import java.io.Serializable;

public class CagroAgainModel implements Serializable {

    public CagroAgainInfo cargoInfo;
}
