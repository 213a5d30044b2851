/*
 * Renders each route search result as one list row: a punctuality badge, styled start and end
 * place text, and a direct-or-transfer icon. The data list arrives through setDataList after
 * construction, and until then the adapter reports no rows. Rows are recycled through convertView,
 * and their child views are looked up with ViewHolder.getView on every bind.
 */
package com.ixdetor.lib_common.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.util.SpannableStringUtil;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.model.CargoLineSearchLineInfo;
import com.ixdetor.lib_common.ui.view.ViewHolder;

import java.util.List;

public class ExpressSearchAdapter extends BaseAdapter {

    private Context mContext;
    private long mCargoId;
    private List<CargoLineSearchLineInfo> mList;

    /**
     * The context is used both to inflate rows and to resolve the colour resources for the styled
     * text.
     */
    public ExpressSearchAdapter (Context context, long cargoId) {
        mContext = context;
        mCargoId = cargoId;
    }
    /**
     * The list is kept by reference, not copied, and nothing is notified here, so the ListView
     * shows the new rows only after notifyDataSetChanged is called.
     */
    public void setDataList(List<CargoLineSearchLineInfo> dataList) {
        this.mList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data has been
        // set.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only called for positions below getCount, which is zero while the list is null, so the
        // list is non-null here.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CargoLineSearchLineInfo searchLineInfo = (CargoLineSearchLineInfo)getItem(position);

        // A recycled row keeps whatever the previous item set, which is why every branch below
        // sets both the shown and the hidden state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.common_item_search_express, parent, false);
        }

        ImageView ivPunctuality = ViewHolder.getView(convertView, R.id.iv_punctuality);
        TextView tvStart = ViewHolder.getView(convertView, R.id.tv_start);
        TextView tvEnd = ViewHolder.getView(convertView, R.id.tv_end);
        ImageView ivDirect = ViewHolder.getView(convertView, R.id.iv_direct);
        TextView tvAssign = ViewHolder.getView(convertView, R.id.tv_assign);

        // Only the value 1 shows the badge; any other value hides it, which also clears a badge
        // left on a recycled row.
        if (searchLineInfo.punctuality == 1) {
            ivPunctuality.setVisibility(View.VISIBLE);
        } else {
            ivPunctuality.setVisibility(View.GONE);
        }

        // The city goes in bold at 16 in the dark colour, then a space, then the district at 13 in
        // the secondary colour, all in one TextView.
        SpannableStringBuilder startCity = new SpannableStringUtil.Builder()
                .append(searchLineInfo.getDepartureCityInList()).setFontSize(16, true).setForegroundColor(ContextCompat.getColor(mContext, R.color.change_comment_color_333)).setBold()
                .append(" ")
                .append(searchLineInfo.getDepartureDistrictInList()).setFontSize(13, true).setForegroundColor(ContextCompat.getColor(mContext, R.color.textColorSecondary))
                .create();
        tvStart.setText(startCity);

        SpannableStringBuilder endCity = new SpannableStringUtil.Builder()
                .append(searchLineInfo.getDestinationCityInList()).setFontSize(16, true).setForegroundColor(ContextCompat.getColor(mContext, R.color.change_comment_color_333)).setBold()
                .append(" ")
                .append(searchLineInfo.getDestinationDistrictInList()).setFontSize(13, true).setForegroundColor(ContextCompat.getColor(mContext, R.color.textColorSecondary))
                .create();
        tvEnd.setText(endCity);

        // A value of 1 picks the direct icon; every other value, including 0, picks the transfer
        // icon.
        if (searchLineInfo.direct == 1) {
            ivDirect.setImageResource(R.mipmap.common_direct);
        } else {
            ivDirect.setImageResource(R.mipmap.common_transfer);
        }

        return convertView;
    }
}
