/*
 * Row for an auto-start prompt in the push compatibility list. The holder shows fixed text and a
 * button that opens a fixed component of another installed app. The bean carries no data and is
 * package-private, so only code in this package builds it.
 */
package com.fentadex.commonbusiness.push.compat;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib_adapter.display.BaseDataBean;
import com.lorvonix.lib_adapter.viewholder.BaseRecyclerViewHolder;

class CLR31AutoBootBean extends BaseDataBean<Object, BaseRecyclerViewHolder> {
    public CLR31AutoBootBean() {
        super(null);
    }

    @Override
    public BaseRecyclerViewHolder createHolder(ViewGroup viewGroup) {
        // Inflates the shared uncheckable-row layout directly, since getId here is not a layout
        // resource.
        return new Holder(getView(viewGroup, R.layout.push_setting_uncheckable));
    }

    @Override
    public int getId() {
        // Using hashCode ties the id to this instance rather than to the layout.
        return hashCode();
    }

    private class Holder extends BaseRecyclerViewHolder {
        private TextView textView;
        private TextView button;

        public Holder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            button = (TextView) itemView.findViewById(R.id.button);
        }

        @Override
        public void setData(Object data) {
            textView.setText(R.string.push_auto_start);
            button.setText(R.string.push_go_open);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invokeAutoBoot(v);
                }
            });
        }

        private void invokeAutoBoot(View view) {
            // startActivity throws when that component is absent or not exported to this app; the
            // catch swallows the exception, so the tap simply does nothing.
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity"));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                // Do nothing...
            }
        }
    }
}
