/*
 * Builds a three-level place picker in code: a tab row showing each chosen name, a divider, and a
 * list of the current level's places. selected holds the choice for each level and currentLevel
 * the level being listed. Clicking an item records it, clears deeper levels, and either descends
 * or, at the last level or a place without children, reports to the listener. Tabs reopen a level
 * only when its parent is chosen.
 */
package com.fentadex.logistics.widgets.jdaddresselector;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.widgets.jdaddresselector.model.City;
import com.fentadex.logistics.widgets.jdaddresselector.model.County;
import com.fentadex.logistics.widgets.jdaddresselector.model.Province;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/区三级地址选择（数据来自地区库）。
 * 上方为各级已选名称的标签，点击标签回到该级重选；下方为当前级的列表。
 * 选到没有下级的地区时回调{@link OnAddressSelectedListener}。
 */
public class AddressSelector implements AdapterView.OnItemClickListener {

    private static final int LEVEL_COUNT = 3;
    private static final String TAB_HINT = "请选择";
    private static final int COLOR_NORMAL = 0xff333333;
    private static final int COLOR_SELECTED = 0xff418df9;

    private final Context context;
    private final PlaceManager placeManager;
    private final LinearLayout root;
    private final TextView[] tabs = new TextView[LEVEL_COUNT];
    private final PlaceAdapter adapter = new PlaceAdapter();
    /**
     * Chosen places fill a prefix of this array, since onItemClick clears all deeper entries and
     * showLevel refuses a level whose parent is empty.
     */
    private final Place[] selected = new Place[LEVEL_COUNT];
    private int currentLevel;
    private OnAddressSelectedListener listener;

    public AddressSelector(Context context) {
        this.context = context;
        this.placeManager = PlaceManager.getInstance(context);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        LinearLayout tabBar = new LinearLayout(context);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(10);
        tabBar.setPadding(padding, 0, padding, 0);
        root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        for (int i = 0; i < LEVEL_COUNT; i++) {
            final int level = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setSingleLine(true);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab click reloads that level but keeps deeper choices until a new item is
                    // picked there.
                    showLevel(level);
                }
            });
            tabBar.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tabs[i] = tab;
        }

        View divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Starts on the top list with nothing chosen, so only the first tab is visible, showing
        // the hint.
        showLevel(0);
    }

    public View getView() {
        return root;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 预选地区，按省、市、区的顺序传入地区编码（可少于三级）
     */
    public void setSelectItem(Integer[] codes) {
        // Prior choices are wiped first, so a null or unknown first code leaves nothing chosen.
        for (int i = 0; i < LEVEL_COUNT; i++) {
            selected[i] = null;
        }
        int count = 0;
        if (codes != null) {
            for (int i = 0; i < codes.length && count < LEVEL_COUNT; i++) {
                // Stops at the first null or unknown code and keeps only the levels before it; a
                // valid province, unknown city and valid county keep the province alone.
                Place place = codes[i] == null ? null : placeManager.getPlace(codes[i]);
                if (place == null) {
                    break;
                }
                selected[count++] = place;
            }
        }
        // Nothing chosen shows the top list, and a partial choice whose last place has children
        // opens the next level. Otherwise the deepest chosen level is shown, so three codes show
        // the county list.
        if (count == 0) {
            showLevel(0);
        } else if (count < LEVEL_COUNT && hasChildren(selected[count - 1])) {
            showLevel(count);
        } else {
            showLevel(count - 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Place place = adapter.getItem(position);
        selected[currentLevel] = place;
        for (int i = currentLevel + 1; i < LEVEL_COUNT; i++) {
            selected[i] = null;
        }
        // The listener fires only here. A city without children reports a null county, and the
        // list is refreshed in place so the new pick shows as selected.
        if (currentLevel < LEVEL_COUNT - 1 && hasChildren(place)) {
            showLevel(currentLevel + 1);
        } else {
            updateTabs();
            adapter.notifyDataSetChanged();
            callback();
        }
    }

    private void callback() {
        if (listener == null) {
            return;
        }
        // Model objects are built from the chosen places; the city also carries its parent code,
        // and the last argument is null.
        Province province = selected[0] == null ? null : new Province(selected[0].getCode(), selected[0].getName());
        City city = selected[1] == null ? null
                : new City(selected[1].getCode(), selected[1].getParentCode(), selected[1].getName());
        County county = selected[2] == null ? null : new County(selected[2].getCode(), selected[2].getName());
        listener.onAddressSelected(province, city, county, null);
    }

    private boolean hasChildren(Place place) {
        List<Place> children = placeManager.getChildren(place.getCode());
        // Null and empty child lists both count as a leaf, which ends selection at that level.
        return children != null && !children.isEmpty();
    }

    private void showLevel(int level) {
        if (level > 0 && selected[level - 1] == null) {
            // 上一级未选，不能跳到这一级
            return;
        }
        // Level 0 reads the top list with the arguments 1 and 0; deeper levels list the children
        // of the place chosen one level up.
        List<Place> data = level == 0 ? placeManager.getCityList(1, 0)
                : placeManager.getChildren(selected[level - 1].getCode());
        currentLevel = level;
        adapter.setData(data);
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < LEVEL_COUNT; i++) {
            TextView tab = tabs[i];
            if (selected[i] != null) {
                tab.setVisibility(View.VISIBLE);
                tab.setText(selected[i].getName());
            } else if (i == currentLevel) {
                tab.setVisibility(View.VISIBLE);
                tab.setText(TAB_HINT);
            } else {
                tab.setVisibility(View.GONE);
            }
            // The highlight color marks the level being listed, whether or not it has a choice.
            tab.setTextColor(i == currentLevel ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels with the display density and truncates; 10 dp at density 2.0 gives
        // 20 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private class PlaceAdapter extends BaseAdapter {
        private final List<Place> data = new ArrayList<>();

        void setData(List<Place> places) {
            data.clear();
            if (places != null) {
                data.addAll(places);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Place getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given; new rows get the fixed style once, and
            // text and color are set on every bind.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(context);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setPadding(dp(20), 0, dp(20), 0);
                tv.setMinHeight(dp(44));
            }
            Place place = getItem(position);
            tv.setText(place.getName());
            Place current = selected[currentLevel];
            // Highlights the row whose code matches the choice at the current level, so a
            // revisited level shows its earlier pick.
            boolean isSelected = current != null && current.getCode() == place.getCode();
            tv.setTextColor(isSelected ? COLOR_SELECTED : COLOR_NORMAL);
            return tv;
        }
    }
}
