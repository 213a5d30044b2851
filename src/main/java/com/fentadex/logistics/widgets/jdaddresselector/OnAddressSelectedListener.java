/*
 * Callback contract that hands over a chosen address as province, city, county and street, the
 * four model objects of this package, in top-down order.
 */
package com.fentadex.logistics.widgets.jdaddresselector;

import com.fentadex.logistics.widgets.jdaddresselector.model.City;
import com.fentadex.logistics.widgets.jdaddresselector.model.County;
import com.fentadex.logistics.widgets.jdaddresselector.model.Province;
import com.fentadex.logistics.widgets.jdaddresselector.model.Street;

/**
 * 地址选择完成回调，未选到的级别为null
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
