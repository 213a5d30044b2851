/*
 * Package-private row for the push compatibility list about notification importance. Its button
 * opens a nested activity of the Android Settings package for this app, passing the app's label
 * and package name as extras. The bean holds no data, and every bind sets the same text and label.
 */
package com.fentadex.commonbusiness.push.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.commonbusiness.push.OSUtils;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib_adapter.display.BaseDataBean;
import com.lorvonix.lib_adapter.viewholder.BaseRecyclerViewHolder;

class MIUI9NotificationImportanceBean extends BaseDataBean<Object, BaseRecyclerViewHolder> {
    public MIUI9NotificationImportanceBean() {
        super(null);
    }

    @Override
    public BaseRecyclerViewHolder createHolder(ViewGroup viewGroup) {
        return new Holder(getView(viewGroup, R.layout.push_setting_uncheckable));
    }

    @Override
    public int getId() {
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
            textView.setText(R.string.push_notification_importance_miui9_v24);
            button.setText(R.string.push_go_set);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invokeNotificationSettings(v);
                }
            });
        }

        private void invokeNotificationSettings(View view) {
            // Any exception thrown while building the extras or starting the activity, such as a
            // missing target, is caught and ignored, so the tap does nothing.
            try {
                Context context = view.getContext();
                Intent intent = new Intent();
                // The dollar sign is the binary-name form of a nested class, which is the form
                // ComponentName takes.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationFilterActivity"));
                // The same two values go out under several keys: the label from OSUtils.getAppName
                // as appName and app_name, and the package name as packageName, pkg_name, package
                // and packagename.
                intent.putExtra("appName", OSUtils.getAppName(context));
                intent.putExtra("packageName", context.getPackageName());
                intent.putExtra("app_name", OSUtils.getAppName(context));
                intent.putExtra("pkg_name", context.getPackageName());
                intent.putExtra("package", context.getPackageName());
                intent.putExtra("packagename", context.getPackageName());
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                // Do nothing...
            }
        }
    }
}
