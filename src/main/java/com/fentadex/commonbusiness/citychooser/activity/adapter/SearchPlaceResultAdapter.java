/*
 * Shows place search results as single-line rows in a list. updateItems and clear hand data to the
 * base adapter's loadData, and getView builds or reuses a TextView for each row and fills it with
 * that result's display name. Rows are built in code rather than inflated, and their sizes come
 * from a 10dp pixel value worked out once in the constructor.
 */
package com.fentadex.commonbusiness.citychooser.activity.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.activity.data.SearchPlaceResult;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.viewholder.adapter.CommonAdapter;

import java.util.List;

public class SearchPlaceResultAdapter extends CommonAdapter<SearchPlaceResult> {
    /**
     * Pixel size of 10dp for this context; row height and left padding are multiples of it, so if
     * it comes to 30px, rows are 120px tall with 30px of left padding.
     */
    private int dp10;
    private Context context;

    public SearchPlaceResultAdapter(Context context) {
        this.context = context;
        dp10 = DensityUtil.dip2px(context, 10);
    }

    public void updateItems(List<SearchPlaceResult> places) {
        loadData(places);
    }

    public void clear() {
        loadData(null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            TextView tv = new TextView(context);
            // The list parent needs AbsListView.LayoutParams; FrameLayout's MATCH_PARENT is the
            // same constant inherited from ViewGroup.LayoutParams.
            tv.setLayoutParams(new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp10 * 4));
            tv.setPadding(dp10, 0, 0, 0);
            // The size is given in pixels because getDimensionPixelSize has already converted the
            // dimension, and the default unit would scale it a second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_level_three));
            tv.setTextColor(context.getResources().getColor(R.color.text_333333));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            convertView = tv;
            vh.tv = tv;
            // The holder rides on the view's tag, so a recycled row only needs its text set.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        SearchPlaceResult item = getItem(position);
        vh.tv.setText(item.getDisplayName());
        return convertView;
    }

    public static class ViewHolder {
        TextView tv;
    }
}
