/*
 * Pairs a cargo type code with the name shown for it.
 */
package com.ixdetor.lib_common.ui.model;

import java.io.Serializable;

public class CargoType implements Serializable {
    public CargoType(String code,String name){
        this.code = code;
        this.name = name;
    }
    public String code;
    public String name;
}
