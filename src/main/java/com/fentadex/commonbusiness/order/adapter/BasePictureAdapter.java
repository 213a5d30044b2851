/*
 * Shows one full-size picture per list item in a ViewPager, inflating a shared page layout and
 * leaving the loading of each picture to subclasses through fillData. Inflated pages are cached in
 * itemViews by position and reused when the pager asks for that position again. The views field
 * holds the image views of instantiated pages so that notifyDataSetChanged can reload each of
 * them. removeItem deletes from the list and renumbers both caches so their keys keep matching
 * list indexes, and getItemPosition makes the pager rebuild every page after a change.
 */
package com.fentadex.commonbusiness.order.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentadex.logistics.lib_common_business.R;

import java.util.List;

/**
 * 图片大图查看
 */
public abstract class BasePictureAdapter<T> extends PagerAdapter {

    //cache all picture result
    protected SparseArray<ImageView> views = new SparseArray<>();
    //cache item view
    private SparseArray<View> itemViews = new SparseArray<>();
    //indicate that data is changed,and notify count later.
    private boolean willNotifyDataSetChanged = false;
    protected List<T> data;
    protected Context context;
    protected LayoutInflater inflater;


    /**
     * Throws a RuntimeException if either argument is null; the list is held by reference, so
     * removeItem also shrinks the caller's list.
     */
    public BasePictureAdapter(Context context, List<T> data) {
        if (data == null || context == null) {
            throw new RuntimeException("parampter can not be null");
        }
        this.data = data;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // A pending flag set by removeItem makes the next count query trigger one more refresh;
        // the flag is cleared before that call so the nested count query does not loop.
        if (willNotifyDataSetChanged) {
            willNotifyDataSetChanged = false;
            notifyDataSetChanged();
        }
        return data.size();
    }

    /**
     * Returns the number of items left, or -1 when the position is outside the list and nothing
     * changes; removing position 1 from three items returns 2.
     */
    public int removeItem(int position) {
        int remainingCount = -1;
        if (position >= 0 && position <= data.size() - 1) {
            willNotifyDataSetChanged = true;
            data.remove(position);
            shiftKeys(views, position);
            shiftKeys(itemViews, position);
            notifyDataSetChanged();
            remainingCount = data.size();
        }
        return remainingCount;
    }


    /**
     * Drops the entry at position and moves every higher key down by one, e.g. keys {0,1,2,3} with
     * position 1 become {0,1,2}, holding the old values of 0, 2 and 3; a temporary array is used
     * because writing shifted keys in place would overwrite entries not yet moved.
     */
    private static <V> void shiftKeys(SparseArray<V> array, int position) {
        SparseArray<V> shifted = new SparseArray<>();
        for (int i = 0; i < array.size(); i++) {
            int key = array.keyAt(i);
            if (key != position) {
                shifted.put(key > position ? key - 1 : key, array.valueAt(i));
            }
        }
        array.clear();
        for (int i = 0; i < shifted.size(); i++) {
            array.put(shifted.keyAt(i), shifted.valueAt(i));
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate each page on every notify, so
        // pages pick up the renumbered caches after a removal.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // fillData runs only when a page is first inflated; a cached page keeps its picture until
        // notifyDataSetChanged reloads it.
        View itemView = itemViews.get(position);
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.item_picture, null, false);
            ImageView picIv = (ImageView) itemView.findViewById(R.id.iv_picture);
            views.put(position, picIv);
            fillData(picIv, position);
            itemViews.put(position, itemView);
        }

        // The page was inflated without a parent, so its size is set here to fill the pager.
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the image view reference is dropped; the page stays in itemViews for reuse.
        views.remove(position);
        container.removeView((View) object);
    }


    @Override
    public void notifyDataSetChanged() {
        // Reloads the picture of each tracked image view before the pager updates, using the cache
        // key as the list index.
        for (int i = 0; i < views.size(); i++) {
            ImageView imageView = views.valueAt(i);
            fillData(imageView, views.keyAt(i));
        }
        super.notifyDataSetChanged();
        willNotifyDataSetChanged = false;
    }

    /**
     * Empties both caches; the data list is left as it is.
     */
    public void clear() {
        views.clear();
        itemViews.clear();
    }

    /**
     * Must load the item at position into imageView; it is called when a page is inflated and
     * again on each refresh.
     */
    protected abstract void fillData(ImageView imageView, int position);
}
