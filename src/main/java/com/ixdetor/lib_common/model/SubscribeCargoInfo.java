/*
 * Serializable cargo summary with a name, an integer freight and a combined weight-and-volume
 * text.
 */
package com.ixdetor.lib_common.model;

import java.io.Serializable;

public class SubscribeCargoInfo implements Serializable {

    public String cargoName;
    public int freight;
    public String weightAndVolume;
}
