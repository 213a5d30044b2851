package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 下拉菜单：在锚点下方弹出列表，弹出时页面变暗，点击某项后关闭并回调
 */
public class YmmStyleMenuPicker {

    private static final float DIM_ALPHA = 0.7f;

    public interface OnMyItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Window window;
    private final ListView listView;
    private final PopupWindow popupWindow;
    private OnMyItemClickListener onItemClickListener;

    public YmmStyleMenuPicker(Activity activity, Window window) {
        this.window = window;
        listView = new ListView(activity);
        listView.setBackgroundColor(0xffffffff);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.setItemChecked(position, true);
                popupWindow.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    public void setOnItemClickListener(OnMyItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 标记选中项
     */
    public void setSelection(int position) {
        listView.setItemChecked(position, true);
        listView.setSelection(position);
    }

    public void showMenu(View anchor) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        setWindowAlpha(DIM_ALPHA);
        popupWindow.showAsDropDown(anchor);
    }

    private void setWindowAlpha(float alpha) {
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }
}
