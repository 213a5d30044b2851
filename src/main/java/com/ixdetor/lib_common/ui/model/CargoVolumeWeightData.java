/*
 * One slider setting: range, step, and the labelled bands offered within it.
 */
package com.ixdetor.lib_common.ui.model;

import java.io.Serializable;
import java.util.List;

public class CargoVolumeWeightData implements Serializable {
    public int minValue = 0;
    public int maxValue;
    public int valueStep;
    public List<CargoData> value;
}
