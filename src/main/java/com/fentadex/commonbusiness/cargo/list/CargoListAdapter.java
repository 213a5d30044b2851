/*
 * Maps ListElement items to rows: Ad elements get an AdHolder, and Shipping elements get a
 * CargoHolder or a SafeCargoHolder depending on whether a secured transaction string is present.
 * onBindViewHolder passes each cargo row its item and the shared ItemReporter.
 * onViewAttachedToWindow starts view reporting every time a row is attached. Any element that is
 * not an Ad is cast to Shipping, so the list may hold only these two kinds.
 */
package com.fentadex.commonbusiness.cargo.list;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fentadex.commonbusiness.cargo.Shipping;
import com.fentadex.commonbusiness.cargo.list.model.Ad;
import com.fentadex.commonbusiness.cargo.list.model.ListElement;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.report.list.ItemReporter;
import com.lorvonix.lib.commonbusiness.ymmbase.report.list.OnItemViewObserver;

public class CargoListAdapter extends RecyclerViewAdapter<ListElement> {

    /**
     * Only TYPE_POST, TYPE_POST_SECURED and TYPE_AD are returned by getItemViewType here;
     * onCreateViewHolder turns any other type into a plain CargoHolder.
     */
    protected static final int TYPE_POST = 0;
    protected static final int TYPE_POST_SECURED = 1;
    protected static final int TYPE_POST_BIG_FONT = 2;
    protected static final int TYPE_POST_SECURED_BIG_FONT = 3;
    protected static final int TYPE_AD = 4;
    protected static final int TYPE_FONT_SCALE_CONFIG = 5;

    protected ItemReporter mReporter;

    public CargoListAdapter() {
    }

    @Override
    public int getItemCount() {
        // getPostCount is final and returns the base adapter's count, so it stays the data size
        // even if getItemCount is overridden.
        return getPostCount();
    }

    public final int getPostCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        ListElement element = getItem(position);
        if (element instanceof Ad) {
            return TYPE_AD;
        }
        // Any other ListElement type would throw ClassCastException here.
        Shipping shipping = (Shipping) element;
        return getShippingItemViewType(shipping);
    }

    /**
     * A non-empty secured string gives TYPE_POST_SECURED; null or empty gives TYPE_POST.
     */
    protected int getShippingItemViewType(@NonNull Shipping shipping) {
        if (!TextUtils.isEmpty(shipping.getSecuredTransactionStr())) {
            return TYPE_POST_SECURED;
        }
        return TYPE_POST;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_POST_BIG_FONT:
            case TYPE_POST:
                return new CargoHolder(parent);
            case TYPE_POST_SECURED:
                return new SafeCargoHolder(parent);
            case TYPE_AD:
                return new AdHolder(parent);
            default:
                return new CargoHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // SafeCargoHolder extends CargoHolder, so it takes this first branch.
        if (holder instanceof CargoHolder) {
            ((CargoHolder) holder).setData((Shipping) getItem(position));
            ((CargoHolder) holder).setItemReporter(mReporter);
        } else if (holder instanceof AdHolder) {
            ((AdHolder) holder).setData((Ad) getItem(position));
        }
    }

    /**
     * Holders that are already bound keep the old reporter until they are bound again.
     */
    public void setItemReporter(ItemReporter reporter) {
        mReporter = reporter;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolder<ListElement> holder) {
        // Runs on every attach; holders avoid repeated reports through their own viewed flags.
        if (holder instanceof OnItemViewObserver) {
            ((OnItemViewObserver) holder).onItemView();
        }
    }
}
