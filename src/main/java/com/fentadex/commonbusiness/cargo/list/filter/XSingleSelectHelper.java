/*
 * Single-choice grid shown in a popup window below an anchor view. Items are turned into strings
 * and held by the adapter. The popup and its views are built lazily by getPopupWindow on the first
 * show or hide. Tapping a cell stores its position, hides the popup and then calls the select
 * listener. Every dismissal clears isShowing and calls the dismiss listener. Subclasses change the
 * cell labels through convertText while the listener keeps receiving raw positions.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.dialog.BasePopupWindow;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.NoScrollGridView;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker.util.ScreenUtils;
import com.lorvonix.lib.viewholder.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class XSingleSelectHelper {
    private OnSelectedListener mStatusListener;
    private boolean isShowing;
    private ItemAdapter mAdapter = new ItemAdapter();
    private NoScrollGridView mItemsGridView;
    private BasePopupWindow popupWindow = null;
    /**
     * Stays -1 until the first tap. It survives hiding, so the chosen cell is highlighted again
     * the next time the grid opens.
     */
    private int selection = -1;
    private Context ctx;
    private OnDismissListener onDismissListener;

    public XSingleSelectHelper(Context ctx, OnSelectedListener listener,
                               View view, Object arr) {
        this(ctx, listener, view, arr, null);
    }

    public XSingleSelectHelper(Context ctx, OnSelectedListener listener,
                               View view, Object arr, OnDismissListener onDismissListener) {
        this.ctx = ctx;
        this.isShowing = false;
        this.mStatusListener = listener;
        // The anchor must not be null: both showView and initViews read its position and height.
        this.anchorView = view;

        // Anything other than a List or a String[] is ignored, which leaves the grid empty until
        // setItemList or setItemArray is called.
        if (arr != null) {
            if (arr instanceof List) {
                setItemList((List) arr);
            } else if (arr instanceof String[]) {
                setItemArray((String[]) arr);
            }
        }
        this.onDismissListener = onDismissListener;
    }

    public interface OnSelectedListener {
        void onItemSelected(int position);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Read by initGridView only once, when the popup is first built, and by the padding math on
     * every getView.
     */
    private int columnNumbers = 4;
    private int padding = 0;
    private View mRootView;
    private View anchorView;

    public void showView(boolean isShow) {
        if (isShow) {
            showView();
        } else {
            hideView();
        }
    }

    /**
     * The height is recomputed on each show because the anchor may have moved. For example, a 1920
     * px screen with the anchor at y 300 and 100 px tall gives 1520 px.
     */
    private void showView() {
        isShowing = true;
        int[] xy = new int[2];
        anchorView.getLocationOnScreen(xy);
        // The first call builds the popup through initViews.
        getPopupWindow().setHeight(ScreenUtils.heightPixels(ctx) - xy[1] - anchorView.getHeight());
        getPopupWindow().showAsDropDown(anchorView);
    }

    public void setItemList(List list) {
        if (list != null) {
            List<String> temp = new ArrayList<>(list.size());
            for (Object o : list) {
                // Null entries become "", so the adapter never holds null.
                String c = (o != null) ? o.toString() : "";
                temp.add(c);
            }
            mAdapter.loadData(temp);
        }
    }

    /**
     * A String[] fits here through array covariance, which is how the constructor and the
     * subclasses pass their arrays.
     */
    public void setItemArray(Object[] arr) {
        if (arr != null) {
            List<String> temp = new ArrayList<>(arr.length);
            for (Object o : arr) {
                String str = (o != null) ? o.toString() : "";
                temp.add(str);
            }
            mAdapter.loadData(temp);
        }
    }

    public void setOnSelectListener(OnSelectedListener listener) {
        this.mStatusListener = listener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void toggleViewVisibility() {
        if (isShowing) {
            hideView();
        } else {
            showView();
        }
    }

    public boolean isShowSelectPanel() {
        return isShowing;
    }

    public void hideView() {
        isShowing = false;
        // getPopupWindow never returns null. Calling hideView before any show therefore still
        // inflates the layout and builds the popup.
        if (getPopupWindow() != null
                && getPopupWindow().isShowing()) {
            getPopupWindow().dismiss();
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        mRootView = inflater.inflate(R.layout.layout_single_select_view, null);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the area around the grid closes the popup, which also runs the dismiss
                // listener below.
                getPopupWindow().dismiss();
            }
        });

        ScrollView sView = (ScrollView) mRootView.findViewById(R.id.sv);

        mItemsGridView = (NoScrollGridView) mRootView
                .findViewById(R.id.items_grid);

        initGridView();

        popupWindow = new BasePopupWindow(ctx);
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // the popup fills the screen below the anchor
        int[] xy = new int[2];
        anchorView.getLocationOnScreen(xy);
        popupWindow.setHeight(ScreenUtils.heightPixels(ctx) - xy[1] - anchorView.getHeight());

        popupWindow.setContentView(mRootView, "singleSelectPopupWd");
        popupWindow.setFocusable(true);

        // Fires for a root tap, for hideView and for any other dismissal, so isShowing and the
        // dismiss listener stay in step.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        mItemsGridView.requestFocus();
        sView.smoothScrollTo(0, 0);
        padding = (int) (ctx.getResources().getDimension(R.dimen.round_rect_default_radius));
    }

    /**
     * The popup is hidden before the listener runs. A listener that opens something, such as the
     * truck length input dialog, therefore does so after the grid has closed.
     */
    private void performChoiceOver() {
        if (isShowing) {
            hideView();
        }

        if (mStatusListener != null) {
            mStatusListener.onItemSelected(selection);
        }
    }

    private PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            initViews();
        }
        return popupWindow;
    }

    private void initGridView() {
        mItemsGridView.setAdapter(mAdapter);
        mItemsGridView.setNumColumns(columnNumbers);
        mItemsGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Stored before notifying, so getChoice and the next render of the grid
                        // both see this position.
                        selection = position;
                        performChoiceOver();
                    }
                });
    }

    public int getChoice() {
        return selection;
    }

    class ItemAdapter extends CommonAdapter<String> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            calculate();
            ViewHolder vh = null;

            if (convertView == null || convertView.getTag() == null
                    || convertView.getTag() instanceof ViewHolder) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                convertView = layoutInflater.inflate(R.layout.list_selection_item, parent, false);
                vh = new ViewHolder();
                vh.tv = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            final String item = getItem(position);

            // Only the cell at the stored selection gets the primary color; every other cell is
            // reset to the default text color.
            if (position == selection) {
                vh.tv.setTextColor(XSingleSelectHelper.this.getContext().getResources().getColor(R.color.colorPrimary));
            } else {
                vh.tv.setTextColor(XSingleSelectHelper.this.getContext().getResources().getColor(R.color.text_333333));
            }
            vh.tv.setText(convertText(position, item));

            // gap to the right and below, except for the last column and the last row
            int pBottom = position / columnNumbers == rows - 1 ? 0 : 2;
            int pRight = position % columnNumbers == columnNumbers - 1 ? 0 : 2;
            // With 4 columns and 10 items there are 3 rows. Position 9 lies in row 2, the last
            // row, so it gets bottom padding 0. It lies in column 1, so it gets right padding 2.
            convertView.setPadding(0, 0, pRight, pBottom);


            return convertView;
        }

        private int rows = 0;

        /**
         * Ceiling division runs on each getView, so rows follows the current item count. For
         * example, 8 items in 4 columns give 2 rows and 9 items give 3.
         */
        private void calculate() {
            int itemCount = getCount();
            if (itemCount % columnNumbers == 0) {
                rows = itemCount / columnNumbers;
            } else {
                rows = itemCount / columnNumbers + 1;
            }
        }
    }

    /**
     * Hook for subclasses: the text a cell shows. The select listener still gets the position, not
     * this text.
     */
    protected String convertText(int position, String item) {
        return item;
    }

    protected Context getContext() {
        return ctx;
    }


    class ViewHolder {
        TextView tv;
    }

    public int getColumnNumbers() {
        return columnNumbers;
    }

    /**
     * Affects the grid's column count only if called before the popup is first built.
     */
    public void setColumnNumbers(int columnNumbers) {
        this.columnNumbers = columnNumbers;
    }
}
