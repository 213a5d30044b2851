/*
 * Lets the user build a short list of places, shown as tappable chips in a flow layout followed by
 * an add button, with an optional row of nearby places that add themselves when tapped. Every
 * addition through addSelectedPlace passes checkselectedPlace, which rejects a place already
 * chosen, drops chosen places that conflict through their lineal place lists, and frees a slot
 * when the list is full, toasting what was replaced. After each change, refreshSelectedContainer
 * rebuilds all chip views from mSelectedPlaceList and puts the add button back at the end. A host
 * learns of taps on the add button and of changes to the first chip through OnEditActionListener.
 */
package com.fentadex.commonbusiness.subscribe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.FlowLayout;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.util.Numbers;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.ToastCompat;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddSubscribeEditView extends LinearLayout {
    /**
     * Format for replacement toasts: the new place's name goes inside the brackets, and the names
     * of the removed places are appended after it, separated by single spaces.
     */
    private static final String ALERT_REPLACE = "【%s】已替换";
    private static final String ALERT_CONTAIN_SELF = "【%s】已被选择";
    /**
     * Once mSelectedPlaceList reaches this size, the add button is taken off the flow layout, and
     * checkselectedPlace drops the last entry so that a new place fits.
     */
    private static final int MAX_SELECT_COUNT = 3;
    /**
     * Kept so that showToast can cancel the previous message before showing the next one.
     */
    private ToastCompat mToast;
    private PlaceManager mPlaceManager;
    /**
     * Order matters: index 0 is the place reported through onFirstItemChanged, and chips are laid
     * out in list order before the add button.
     */
    private List<Place> mSelectedPlaceList = new ArrayList<>();
    private List<Place> mNearbyPlaceList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private OnEditActionListener mOnEditActionListener;
    private FlowLayout mSelectedContainer;
    private FlowLayout mNearbyPlaceContainer;
    private View mNearbyPlaceWrapper;
    private TextView mAddBtn;
    private TextView titleTv;
    /**
     * Read from the bar_color attribute, with 0 as the default, and painted onto the left drawable
     * of the title.
     */
    @ColorInt
    private int barColor;
    private String title;

    public AddSubscribeEditView(Context context) {
        this(context, null);
    }

    public AddSubscribeEditView(Context context,
                                @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddSubscribeEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before init because init applies barColor and title to the inflated
        // title view.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.AddSubscribeEditView);
        barColor = array.getColor(R.styleable.AddSubscribeEditView_bar_color, 0);
        title = array.getString(R.styleable.AddSubscribeEditView_title_text);
        array.recycle();
        init();
    }


    public void setOnEditActionListener(OnEditActionListener onEditActionListener) {
        mOnEditActionListener = onEditActionListener;
    }

    /**
     * Returns the live internal list, so changes made by the caller alter the selection without
     * rebuilding the chips.
     */
    public List<Place> getSelectedPlaceList() {
        return mSelectedPlaceList;
    }

    public void setSelectedPlaceList(List<Place> placeList) {
        // When the caller passes the list returned by getSelectedPlaceList, it is copied first,
        // because clearing the internal list would otherwise empty the source before it is
        // iterated.
        if (placeList == mSelectedPlaceList) {
            placeList = new ArrayList<>(placeList);
        }
        mSelectedPlaceList.clear();
        if (CollectionUtil.isNotEmpty(placeList)) {
            // Each place goes through the same rules as a tap, but without a per-item refresh. The
            // replace helpers can still refresh and toast along the way, and one refresh at the
            // end rebuilds the chips.
            for (Place place : placeList) {
                addSelectedPlace(place, false);
            }
        }
        refreshSelectedContainer();
    }

    /**
     * Takes comma-separated numeric codes. For example, with "12,x,34", x parses to -1 and is
     * skipped, and 12 or 34 is dropped too if PlaceManager has no place for it. The places found
     * are added directly, without the duplicate, lineal or count rules of addSelectedPlace.
     */
    public void setSelectedPlaces(String placeCodes) {
        mSelectedPlaceList.clear();

        if (!TextUtils.isEmpty(placeCodes)) {
            List<Place> places = new ArrayList<>();
            String[] codeAry = placeCodes.split(",");
            for (int i = 0; i < codeAry.length; i++) {
                int placeCode = Numbers.parseIntegerSafely(codeAry[i], -1);
                if (placeCode != -1) {
                    Place place = mPlaceManager.getPlace(placeCode);
                    if (place != null) {
                        places.add(place);
                    }
                }
            }
            mSelectedPlaceList.addAll(places);
        }

        refreshSelectedContainer();
    }

    public void addSelectedPlace(Place place) {
        addSelectedPlace(place, true);
    }

    private void addSelectedPlace(Place place, boolean isRefreshView) {
        // checkselectedPlace inspects the lineal list rather than the place itself. The place is
        // appended only when that check passes, and the selected views are rebuilt only if asked.
        List<Place> linealPlaceList = mPlaceManager.getLinealPlaceList(place);

        if (checkselectedPlace(linealPlaceList)) {
            mSelectedPlaceList.add(place);
            if (isRefreshView) {
                refreshSelectedContainer();
            }
        }
    }

    /**
     * The contents are copied into the view's own list, so null or empty input simply clears it,
     * and later changes to the caller's list have no effect here.
     */
    public void setNearbyPlaceList(List<Place> placeList) {
        if (CollectionUtil.isEmpty(placeList)) {
            mNearbyPlaceList.clear();
        } else {
            mNearbyPlaceList.clear();
            mNearbyPlaceList.addAll(placeList);
        }

        refreshNearbyContainer();
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        // init has already mutated this drawable, so the colour change stays on this view.
        GradientDrawable drawable = (GradientDrawable) titleTv.getCompoundDrawables()[0];
        drawable.setColor(barColor);
    }

    public void setTitle(String title) {
        this.title = title;
        titleTv.setText(title);
    }

    /**
     * Requires the layout to give title_tv a left compound drawable that is a GradientDrawable;
     * otherwise the cast here and in setBarColor fails.
     */
    private void init() {
        mPlaceManager = PlaceManager.getInstance(getContext());
        mLayoutInflater = LayoutInflater.from(getContext());
        mLayoutInflater.inflate(R.layout.view_subscribe_edittable_view, this, true);

        titleTv = (TextView) findViewById(R.id.title_tv);
        mNearbyPlaceWrapper = findViewById(R.id.nearby_container_wrapper);
        mSelectedContainer = (FlowLayout) findViewById(R.id.selected_place_container);
        mNearbyPlaceContainer = (FlowLayout) findViewById(R.id.nearby_container);

        GradientDrawable drawable = (GradientDrawable) titleTv.getCompoundDrawables()[0];
        // mutate keeps setColor from altering drawable state shared with other views inflated from
        // the same resource.
        drawable.mutate();
        drawable.setColor(barColor);
        titleTv.setText(title);
        // With the list still empty, this only attaches the add button.
        refreshSelectedContainer();
    }

    private void refreshSelectedContainer() {
        // removeAllViews also detaches the add button, so the first item is inserted at index 0
        // and reports onFirstItemChanged. The adjustAddBtn call after each item then appends the
        // button, which keeps every later chip in front of it.
        mSelectedContainer.removeAllViews();
        for (int i = 0; i < mSelectedPlaceList.size(); i++) {
            addSelectedPlaceItemView(mSelectedPlaceList.get(i));
        }
        adjustAddBtn();
    }

    private void refreshNearbyContainer() {
        mNearbyPlaceContainer.removeAllViews();
        for (int i = 0; i < mNearbyPlaceList.size(); i++) {
            addNearbyPlaceItemView(mNearbyPlaceList.get(i));
        }
        // The wrapper is hidden when no nearby places remain, so the empty section takes no space.
        if (CollectionUtil.isEmpty(mNearbyPlaceList)) {
            mNearbyPlaceWrapper.setVisibility(GONE);
        } else {
            mNearbyPlaceWrapper.setVisibility(VISIBLE);
        }
        // After the nearby chips change, the parent is asked on a later pass of the message loop
        // to measure and draw again, since this view's height may have changed.
        post(new Runnable() {
            @Override
            public void run() {
                getParent().requestLayout();
                ((ViewGroup) getParent()).invalidate();
            }
        });
    }

    private void removeAddButton() {
        // Acts only while the button is attached to a parent.
        if (mAddBtn != null && mAddBtn.getParent() != null) {
            mSelectedContainer.removeView(mAddBtn);
        }
    }

    private void adjustAddBtn() {
        // For example, with three places chosen the button is removed; deleting one chip brings
        // the list to two, and the button is appended again.
        if (mSelectedPlaceList.size() >= MAX_SELECT_COUNT) {
            removeAddButton();
        } else {
            addAddButton();
        }
    }

    private void addAddButton() {
        if (mAddBtn == null) {
            // Inflated once with no parent and then reused. The click reads mOnEditActionListener
            // at click time, so a listener set later still receives onAdd.
            mAddBtn = (TextView) mLayoutInflater.inflate(R.layout.view_subscribe_add_btn, null);
            mAddBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnEditActionListener != null) {
                        mOnEditActionListener.onAdd(mAddBtn);
                    }
                }
            });
        }

        // Attached only when detached, so repeated calls never add it twice. The margins of 10dp
        // top and 6dp right match those of the chips.
        if (mAddBtn.getParent() == null) {
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.topMargin = DensityUtil.dip2px(getContext(), 10);
            lp.rightMargin = DensityUtil.dip2px(getContext(), 6);
            mSelectedContainer.addView(mAddBtn, lp);
        }

    }

    private void addSelectedPlaceItemView(final Place place) {
        if (place != null) {
            View selectedItemView = mLayoutInflater.inflate(R.layout.layout_place_selected_item, null);
            final TextView selectedPlaceItemView = (TextView) selectedItemView.findViewById(R.id.place_name_tv);
            selectedPlaceItemView.setText(place.getShortName());

            // New chips go just before the add button if it is attached, otherwise at the end, so
            // the button stays last.
            final int mAddBtnIndex;
            if (mAddBtn != null && mAddBtn.getParent() != null) {
                mAddBtnIndex = mSelectedContainer.indexOfChild(mAddBtn);
            } else {
                mAddBtnIndex = mSelectedContainer.getChildCount();
            }
            selectedItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal uses equals on the captured place. The view's index is read before
                    // the view is removed, so a tap on the first chip can report the new first
                    // place, or null when none remain.
                    mSelectedPlaceList.remove(place);
                    int index = mSelectedContainer.indexOfChild(v);
                    mSelectedContainer.removeView(v);
                    if (index == 0 && mOnEditActionListener != null) {
                        if (CollectionUtil.isEmpty(mSelectedPlaceList)) {
                            mOnEditActionListener.onFirstItemChanged(null);
                        } else {
                            mOnEditActionListener.onFirstItemChanged(mSelectedPlaceList.get(0));
                        }
                    }
                    // Re-attaches the add button if the count has fallen below MAX_SELECT_COUNT.
                    adjustAddBtn();
                }
            });
            // Index 0 means this chip becomes the first one, so the listener is told before the
            // chip is inserted.
            if (mAddBtnIndex == 0 && mOnEditActionListener != null) {
                mOnEditActionListener.onFirstItemChanged(place);
            }
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.topMargin = DensityUtil.dip2px(getContext(), 10);
            lp.rightMargin = DensityUtil.dip2px(getContext(), 6);
            mSelectedContainer.addView(selectedItemView, mAddBtnIndex, lp);
            adjustAddBtn();
        }

    }

    private void addNearbyPlaceItemView(final Place place) {
        if (place != null) {
            TextView nearbyPlaceItemView = (TextView) mLayoutInflater.inflate(R.layout.item_add_subscribe_nearby_place_view,
                    null);
            nearbyPlaceItemView.setText(place.getShortName());
            nearbyPlaceItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the full selection rules and refreshes the chips; tapping a nearby
                    // place that is already chosen only shows a toast.
                    addSelectedPlace(place);

                }
            });
            mNearbyPlaceContainer.addView(nearbyPlaceItemView);
        }

    }

    /**
     * Returns true when the place at the end of placeList may be added; by then the conflicting
     * entries are gone and there is room. For example, with A, B and C chosen and an unrelated D
     * added, C is dropped, giving A, B, D. If D's lineal list holds A's code, A is removed
     * instead, giving B, C, D. An empty placeList returns false and nothing is added.
     */
    private boolean checkselectedPlace(List<Place> placeList) {
        boolean result = false;
        if (!CollectionUtil.isEmpty(placeList)) {
            Place place = placeList.get(placeList.size() - 1);

			/**
             *  规则：
             *  已选择则不添加
			 *  已存在父类删除
			 *  已存在子类删除
             *  已达到最大值删除最后一个
             */

            if (!hasSelected(place)) {
                deleteParentIfExist(place);
                deleteChildrenIfExist(place);
                // Runs after the parent and child removals, so it trims only when they freed no
                // slot; the last entry is the one replaced.
                deleteLastIfExceedMaxCount();
                result = true;
            }
        }
        return result;

    }

    private void checkContainProvince(Place place) {
        //移除第一个已选的省份
        Iterator<Place> iterator = mSelectedPlaceList.iterator();
        String alertStr = String.format(ALERT_REPLACE, place.getName());
        while (iterator.hasNext()) {
            Place selectedPlace = iterator.next();
            if (selectedPlace.getDepth() != 1) {
                continue;
            }
            iterator.remove();
            alertStr += selectedPlace.getName();
            refreshSelectedContainer();
            showToast(getContext(), alertStr);
            break;
        }
    }

    private void checkAddProvince(Place place) {
        if (place.getDepth() == 1 && CollectionUtil.isNotEmpty(mSelectedPlaceList)) {
            String alertStr = String.format(ALERT_REPLACE, place.getName());
            for (int i = 0; i < mSelectedPlaceList.size(); i++) {
                if (i != 0) {
                    alertStr += " ";
                }
                alertStr += mSelectedPlaceList.get(i).getName();
            }
            mSelectedPlaceList.clear();
            refreshSelectedContainer();
            showToast(getContext(), alertStr);
        }
    }

    private void deleteLastIfExceedMaxCount() {
        if (mSelectedPlaceList.size() == MAX_SELECT_COUNT) {
            mSelectedPlaceList.remove(mSelectedPlaceList.size() - 1);
        }
    }

    /**
     * Removes every selected place whose own lineal list contains an entry with the new place's
     * code, then rebuilds the chips and names all the removed places in one toast.
     */
    private void deleteChildrenIfExist(Place place) {
        if (place != null) {
            List<Place> needRemovePlaces = new ArrayList<>();
            Iterator<Place> iterator = mSelectedPlaceList.iterator();
            while (iterator.hasNext()) {
                Place selectedPlace = iterator.next();
                List<Place> orderedCityList = mPlaceManager.getLinealPlaceList(selectedPlace);
                for (int i = 0; i < orderedCityList.size(); i++) {
                    if (orderedCityList.get(i).getCode() == place.getCode()) {
                        needRemovePlaces.add(selectedPlace);
                        break;
                    }
                }
            }
            if (CollectionUtil.isNotEmpty(needRemovePlaces)) {
                mSelectedPlaceList.removeAll(needRemovePlaces);
                refreshSelectedContainer();
                String alertStr = String.format(ALERT_REPLACE, place.getName());
                for (int i = 0; i < needRemovePlaces.size(); i++) {
                    if (i != 0) {
                        alertStr += " ";
                    }
                    alertStr += needRemovePlaces.get(i).getName();
                }
                showToast(getContext(), alertStr);
            }
        }
    }


    /**
     * Compares the code of each entry in the new place's lineal list against every selected place.
     * The matches are removed together, the chips are rebuilt, and a single toast lists them.
     */
    private void deleteParentIfExist(Place place) {
        if (place != null) {
            List<Place> needRemovePlaces = new ArrayList<>();
            List<Place> linealPlaceList = mPlaceManager.getLinealPlaceList(place);
            for (int i = 0; i < linealPlaceList.size(); i++) {
                for (int j = 0; j < mSelectedPlaceList.size(); j++) {
                    if (linealPlaceList.get(i).getCode() == mSelectedPlaceList.get(j).getCode()) {
                        needRemovePlaces.add(mSelectedPlaceList.get(j));
                    }
                }
            }
            if (CollectionUtil.isNotEmpty(needRemovePlaces)) {
                mSelectedPlaceList.removeAll(needRemovePlaces);
                refreshSelectedContainer();
                String alertStr = String.format(ALERT_REPLACE, place.getName());
                for (int i = 0; i < needRemovePlaces.size(); i++) {
                    if (i != 0) {
                        alertStr += " ";
                    }
                    alertStr += needRemovePlaces.get(i).getName();
                }
                showToast(getContext(), alertStr);
            }
        }
    }

    private boolean hasSelected(Place place) {
        boolean result = false;
        // Uses List.contains, so the check relies on Place equality rather than on a code
        // comparison. A hit shows the already-selected toast and blocks the add.
        if (place != null && mSelectedPlaceList.contains(place)) {
            showToast(getContext(), String.format(ALERT_CONTAIN_SELF, place.getName()));
            result = true;
        }
        return result;
    }

    private void showToast(Context context, String content) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = UiTools.newToast(context, content).setGravity(Gravity.CENTER);
        mToast.show();
    }

    /**
     * Callbacks to the host: onAdd receives the add button view when it is tapped, and
     * onFirstItemChanged receives the place that is now first, or null after the last chip is
     * removed.
     */
    public interface OnEditActionListener {
        void onAdd(View addBtn);

        void onFirstItemChanged(Place firstPlace);
    }
}
