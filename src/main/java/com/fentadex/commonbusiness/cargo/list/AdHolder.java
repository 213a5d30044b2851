/*
 * Shows an Ad as one clickable image row in a recycler list, loads its picture, and reports taps
 * and first views through ReporterAdapter. setData stores the ad and starts the image load.
 * onClick and onItemView both read that stored ad, so they do nothing before binding or after a
 * null bind. A view is reported at most once per Ad object, because the ad is flagged as viewed
 * before the report is sent.
 */
package com.fentadex.commonbusiness.cargo.list;

import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentadex.commonbusiness.cargo.list.model.Ad;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.config.UrlReaderAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.report.list.OnItemViewObserver;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.ImageRequest;

import java.util.Map;

public class AdHolder extends RecyclerViewHolder<Ad> implements View.OnClickListener, OnItemViewObserver {

    private Ad mData;

    private ImageView mImageView;

    public AdHolder(ViewGroup parent) {
        // Inflates with attachToRoot false, because the RecyclerView attaches item views itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cargo_ad, parent, false));
    }

    public AdHolder(View itemView) {
        super(itemView);

        mImageView = (ImageView) itemView.findViewById(R.id.image);
        // Only the image receives clicks, not the rest of the row.
        mImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mData == null) {
            return;
        }
        // The tap is reported for every bound ad, whatever kind of URL it carries.
        reportItemClick(mData);
        if (mData.isNativeUrl()) {
        } else if (mData.isWebUrl()) {
        }
    }

    @Override
    public Ad getData() {
        return mData;
    }

    @Override
    public void setData(Ad data) {
        mData = data;
        // With null the field is cleared but no load runs, so the ImageView keeps its last
        // picture.
        if (data != null) {
            ImageLoader.with(itemView.getContext())
                    .diskCacheStrategy(ImageRequest.DiskCacheStrategy.SOURCE)
                    .load(UrlReaderAdapter.get().getImageUrl(data.getPic()))
                    .into(mImageView);
        }
    }

    private void reportItemClick(Ad ad) {
        if (ad != null) {
            Map<String, String> map = new ArrayMap<>();
            // Both ids are turned into strings to fit the String map.
            map.put("position_id", ad.getPositionCode() + "");
            map.put("ad_id", ad.getId() + "");
            ReporterAdapter.report("advertisement", "tap", "ad_block", map);
        }
    }

    @Override
    public void onItemView() {
        if (mData == null) {
            return;
        }
        if (!mData.isViewed()) {
            // The flag is set before reporting, so re-attaching this row or rebinding the same Ad
            // object sends no second view report.
            mData.setAsViewed();
            Map<String, String> map = new ArrayMap<>();
            map.put("position_id", mData.getPositionCode() + "");
            map.put("ad_id", mData.getId() + "");
            ReporterAdapter.report("advertisement", "view", "pageview", map);
        }
    }
}
