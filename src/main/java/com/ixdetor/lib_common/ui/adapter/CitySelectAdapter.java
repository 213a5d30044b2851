/*
 * Feeds the city list of a CitySelectDialog and lets the user pick several cities. mPlaces holds
 * every row and mSelectPlaces the picked ones, kept in ascending code order by addSelectCity, and
 * setCitys resets both lists. A tap toggles a row unless its code equals the start area code, in
 * which case a toast is shown instead. After each toggle the dialog is told whether any city is
 * selected, and getSelectCity hands out the ordered selection list itself.
 */
package com.ixdetor.lib_common.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.util.DensityUtil;
import com.ixdetor.lib_common.ui.view.CitySelectDialog;

import java.util.ArrayList;
import java.util.List;

public class CitySelectAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Place> mPlaces = new ArrayList<>();
    private ArrayList<Place> mSelectPlaces = new ArrayList<>();

    private CitySelectDialog mCitySelectDialog;

    //始发地code
    private int mStartAreaCode;

    public CitySelectAdapter(Context context, CitySelectDialog citySelectDialog) {
        this.mContext = context;
        this.mCitySelectDialog = citySelectDialog;
    }

    /**
     * Zero turns off the same-city check in judgeSameCode, and zero is also the field's default.
     */
    public void setStartAreaCode(int startAreaCode) {
        mStartAreaCode = startAreaCode;
    }

    /**
     * Also clears the selection, so picks from an earlier list never survive a reload; a null or
     * empty list leaves the adapter with no rows.
     */
    public void setCitys(List<Place> places) {
        this.mPlaces.clear();
        this.mSelectPlaces.clear();
        if (this.mPlaces != null && CollectionUtil.isNotEmpty(places)) {
            this.mPlaces.addAll(places);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlaces.size();
    }

    @Override
    public Place getItem(int position) {
        return mPlaces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class CityViewHolder extends RecyclerView.ViewHolder{
        TextView placeTv;
        ImageView selectCity;
        public CityViewHolder(View itemView) {
            super(itemView);
            placeTv = itemView.findViewById(com.ixdetor.lib_common.R.id.tv_select_city);
            selectCity = (ImageView) itemView.findViewById(com.ixdetor.lib_common.R.id.iv_select_city);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CityViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_picker_text_view,null);
            holder = new CityViewHolder(convertView);
            convertView.setTag(holder);
            // Each newly inflated row gets a fixed 32dp height, converted to pixels for the
            // current screen density.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 32));
            convertView.setLayoutParams(params);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // Bind the selected state from mSelectPlaces because convertView may be a recycled row.
        boolean selected = mSelectPlaces.contains(getItem(position));
        holder.placeTv.setSelected(selected);
        holder.selectCity.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.placeTv.setText(getItem(position).getShortName());
        // The listener is set again on every bind so it captures this row's position and holder,
        // not those of the row the view was recycled from.
        holder.placeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItem(position) != null && judgeSameCode(getItem(position).getCode())) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(com.ixdetor.lib_common.R.string.common_same_city_end));
                } else {
                    // The icon visibility was bound from mSelectPlaces just above, so it reflects
                    // whether this place is selected when the tap arrives.
                    if(holder.selectCity.getVisibility() == View.VISIBLE){
                        holder.placeTv.setSelected(false);
                        holder.selectCity.setVisibility(View.GONE);
                        removeSelectCity(getItem(position));
                    }else{
                        holder.placeTv.setSelected(true);
                        holder.selectCity.setVisibility(View.VISIBLE);
                        addSelectCity(getItem(position));
                    }
                    mCitySelectDialog.setSelectCity(CollectionUtil.isNotEmpty(mSelectPlaces));
                }

            }
        });
        return convertView;
    }

    /**
     * With start code 110100, a tap on a city whose code is 110100 is blocked; with start code 0
     * no city is blocked.
     */
    private boolean judgeSameCode(int code) {
        return mStartAreaCode != 0 && mStartAreaCode == code;
    }

    private void addSelectCity(Place place) {
        if(place != null){
            if(CollectionUtil.isEmpty(mSelectPlaces)){
                mSelectPlaces.add(place);
            }else{
                // Inserts before the first entry with a larger code, or appends at the last index:
                // codes [110, 320] plus 210 gives [110, 210, 320], and plus 500 appends. An equal
                // code goes after the existing one because the test is strictly greater.
                for(int i = 0; i < mSelectPlaces.size(); i++){
                    if(mSelectPlaces.get(i) != null && mSelectPlaces.get(i).getCode() > place.getCode()){
                        mSelectPlaces.add(i, place);
                        return;
                    }else if(i == mSelectPlaces.size() - 1){
                        mSelectPlaces.add(i + 1, place);
                        return;
                    }
                }
            }
        }
    }

    private void removeSelectCity(Place place) {
        if(!CollectionUtil.isEmpty(mSelectPlaces) && place != null){
            for(int i = 0; i < mSelectPlaces.size(); i++){
                // Matches by code rather than by object and removes only the first match, whereas
                // getView's contains check relies on Place equality.
                if(mSelectPlaces.get(i) != null && mSelectPlaces.get(i).getCode() == place.getCode()){
                    mSelectPlaces.remove(i);
                    return;
                }
            }
        }
    }

    public List<Place> getSelectCity(){
        return mSelectPlaces;
    }
}
