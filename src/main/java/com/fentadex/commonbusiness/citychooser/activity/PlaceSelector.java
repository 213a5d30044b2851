/*
 * Callback that receives the item chosen in a place picker.
 */
package com.fentadex.commonbusiness.citychooser.activity;

import com.fentadex.commonbusiness.citychooser.activity.widget.PlacePicker;

/**
 * 地点选择器中某一项被点击时的处理
 */
public interface PlaceSelector {

    void selectPlace(PlacePicker.SelectablePlace place);
}
