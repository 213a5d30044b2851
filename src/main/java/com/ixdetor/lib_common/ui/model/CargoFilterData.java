/*
 * Builds the default cargo filter choices: a cargo type list plus volume and weight settings, each
 * with a range, a step and six fixed labelled bands. Cargo types come from the DirectoryInfo code
 * and name lists, paired by index, when both are present and the same size; otherwise three
 * built-in types are used. The constructor fills every field, so a new instance is complete.
 */
package com.ixdetor.lib_common.ui.model;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.ixdetor.lib_common.init.DirectoryInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CargoFilterData implements Serializable {
    /**
     * The constructor replaces this initial list straight away.
     */
    public List<CargoType> star = new ArrayList<>();
    public CargoVolumeWeightData volume;
    public CargoVolumeWeightData weight;

    public CargoFilterData(){
        star = getCargoTypeList();

        volume = new CargoVolumeWeightData();
        volume.minValue = 0;
        // The volume range is 0 to 10 in steps of 1, which matches the band bounds below.
        volume.maxValue = 10;
        volume.valueStep = 1;
        volume.value = getCargoVolumeList();

        weight = new CargoVolumeWeightData();
        weight.minValue = 0;
        // The weight range is 0 to 5 in steps of 1, matching the weight bands.
        weight.maxValue = 5;
        weight.valueStep = 1;
        weight.value = getCargoWeightList();
    }

    public List<CargoType>  getCargoTypeList(){
        List<CargoType> cargoTypeList = new ArrayList<>();
        List<String> typeCodeList = DirectoryInfo.getCargoType();
        List<String> typeNameList = DirectoryInfo.getCargoName();
        // Codes and names are paired by position, so their sizes must match; an empty list or a
        // size mismatch falls back to the built-in types.
        if(CollectionUtil.isNotEmpty(typeCodeList) && CollectionUtil.isNotEmpty(typeNameList)&&typeCodeList.size()==typeNameList.size()) {
            for (int i = 0, len = typeCodeList.size(); i < len; i++) {
                // A pair with an empty code or name is skipped, so with codes ["1",""] and names
                // ["A","B"] only ("1","A") is kept.
                if(!TextUtils.isEmpty(typeCodeList.get(i)) && !TextUtils.isEmpty(typeNameList.get(i))) {
                    CargoType cargotype = new CargoType(typeCodeList.get(i), typeNameList.get(i));
                    cargoTypeList.add(cargotype);
                }
            }
        }else {
            // Built-in fallback with codes "1", "2" and "3".
            CargoType cargotype = new CargoType("1", "重货");
            cargoTypeList.add(cargotype);
            cargoTypeList.add(new CargoType("2", "泡货"));
            cargoTypeList.add(new CargoType("3", "重泡货"));
        }
        return cargoTypeList;
    }

    public List<CargoData>  getCargoVolumeList(){
        List<CargoData> volumeData = new ArrayList<>();
        volumeData.add(new CargoData(0,2,"2方以内"));
        volumeData.add(new CargoData(2,4,"2-4方"));
        volumeData.add(new CargoData(4,6,"4-6方"));
        volumeData.add(new CargoData(6,8,"6-8方"));
        volumeData.add(new CargoData(8,10,"8-10方"));
        // The top band has 0 as its high bound and starts at the range maximum of 10.
        volumeData.add(new CargoData(10,0,"10方以上"));
        return volumeData;
    }

    public List<CargoData>  getCargoWeightList(){
        List<CargoData> weightDataList = new ArrayList<>();
        weightDataList.add(new CargoData(0,1,"1吨以内"));
        weightDataList.add(new CargoData(1,2,"1-2吨"));
        weightDataList.add(new CargoData(2,3,"2-3吨"));
        weightDataList.add(new CargoData(3,4,"3-4吨"));
        weightDataList.add(new CargoData(4,5,"4-5吨"));
        // The top weight band starts at the maximum of 5 and also has 0 as its high bound.
        weightDataList.add(new CargoData(5,0,"5吨以上"));
        return weightDataList;
    }
}
