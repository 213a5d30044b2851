/*
 * Cargo row for secured-transaction shippings. It uses the secured layout, or its big-font variant
 * when the constructor flag is set, and binds exactly like CargoHolder.
 */
package com.fentadex.commonbusiness.cargo.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.commonbusiness.cargo.Shipping;
import com.fentadex.logistics.lib_common_business.R;

public class SafeCargoHolder extends CargoHolder {

    public SafeCargoHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cargo_safe, parent, false));
    }

    public SafeCargoHolder(ViewGroup parent, boolean isBigFont) {
        this(LayoutInflater.from(parent.getContext()).inflate(
                isBigFont ? R.layout.item_cargo_safe_big_font : R.layout.item_cargo_safe, parent, false));
    }

    public SafeCargoHolder(View rootView) {
        super(rootView);
    }

    @Override
    public void setData(Shipping data) {
        // Delegates fully, so all view ids come from the secured layout.
        super.setData(data);
    }
}
