/*
 * Holds the chosen cargo types, a summary text, volume and weight bounds, and nested selection
 * indices.
 */
package com.ixdetor.lib_common.ui.model;

import java.io.Serializable;
import java.util.List;

public class CargoFilterSelectedData implements Serializable {
    public String cargoTypes;
    public String cargoFilterDesc;
    public int volumeUp;
    public int volumeDown;
    public double weightUp;
    public double weightDown;

    public List<List<Integer>> chose;
}
