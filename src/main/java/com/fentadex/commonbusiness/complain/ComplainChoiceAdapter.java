/*
 * Shows complaint reasons as rows with a check box and allows one row to be chosen. A click stores
 * the row position, reports it through notifyBtnClick and redraws the list so that only that row
 * is checked.
 */
package com.fentadex.commonbusiness.complain;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.SimpleListAdapter;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.util.DensityUtil;

public class ComplainChoiceAdapter extends SimpleListAdapter<ComplainChoiceResp.ComplainChoice>
        implements View.OnClickListener {
    /**
     * -1 means no row has been chosen; getSelectedChoice returns null in that case.
     */
    private int selectedPos = -1;

    public ComplainChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated for every call, so the row state comes only from selectedPos
        // and the item at the given position.
        View v = getLayoutInflater().inflate(R.layout.item_complain_choice, parent, false);
        TextView tvChoice = v.findViewById(R.id.tv_choice);
        CheckBox cbChoice = v.findViewById(R.id.cb_choice);
        View bottomLine = v.findViewById(R.id.v_bottom_line);
        ComplainChoiceResp.ComplainChoice choice = getItem(position);
        tvChoice.setText(choice.selectionValue);
        if (selectedPos == position) {
            cbChoice.setChecked(true);
        } else {
            cbChoice.setChecked(false);
        }
        // The position stored here is what onClick reads back to tell which row was tapped.
        v.setTag(position);
        v.setOnClickListener(this);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bottomLine.getLayoutParams();
        // The last row's divider runs the full width, while every other row's divider is inset by
        // 15dp.
        if (position == getCount() - 1) {
            lp.leftMargin = 0;
        } else {
            lp.leftMargin = DensityUtil.dip2px(getContext(), 15);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        selectedPos = pos;
        notifyBtnClick(v.getId(), pos, getItem(pos));

        // Redrawing makes getView set every row's check box against the new selectedPos, which
        // clears the previously chosen row.
        notifyDataSetChanged();
    }

    public ComplainChoiceResp.ComplainChoice getSelectedChoice() {
        return selectedPos == -1 ? null : getItem(selectedPos);
    }
}
