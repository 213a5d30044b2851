/*
 * One labelled range choice with a low and high bound; the last bands built in CargoFilterData use
 * 0 as the high bound.
 */
package com.ixdetor.lib_common.ui.model;

import java.io.Serializable;

public class CargoData implements Serializable{
    public int lowValue;
    public int highValue;
    public String name;

    public CargoData(int lowValue,int highValue,String name){
        this.lowValue = lowValue;
        this.highValue = highValue;
        this.name = name;
    }
}
