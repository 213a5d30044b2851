/*
 * Binds a list of account records to rows, reusing inflated rows through a view holder kept in
 * each row's tag. Each row shows a title, an amount and a creation time, plus an optional remark
 * and a "more" arrow.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.SimpleListAdapter;
import com.fentadex.logistics.lib_common_business.R;

public class AccountListAdapter extends SimpleListAdapter<AccountListItem> {

    public AccountListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountItemViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once. Recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new AccountItemViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.item_account_list, parent, false);
            viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.ivMore = convertView.findViewById(R.id.iv_arrow_more);
            viewHolder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AccountItemViewHolder) convertView.getTag();
        }

        //填充数据
        AccountListItem item = getItem(position);
        viewHolder.tvDesc.setText(item.getTitle());
        viewHolder.tvMoney.setText(item.getMoney());
        viewHolder.tvTime.setText(item.getCreateTime());
        // Every branch sets the remark's visibility explicitly, so a recycled row never keeps a
        // remark from an earlier item. An empty or null remark hides the view.
        if (!TextUtils.isEmpty(item.getRemark())) {
            viewHolder.tvRemark.setVisibility(View.VISIBLE);
            viewHolder.tvRemark.setText(item.getRemark());
        } else {
            viewHolder.tvRemark.setVisibility(View.GONE);
        }

        // The arrow is shown only when the item type is 1. Every other type hides it, which also
        // resets recycled rows.
        viewHolder.ivMore.setVisibility(item.getAccountItemType() == 1 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * This caches the row's child views so getView skips the findViewById lookups on reuse.
     */
    static class AccountItemViewHolder {
        public TextView tvDesc;
        public TextView tvTime;
        public TextView tvMoney;
        public TextView tvRemark;
        public View ivMore;
    }
}
