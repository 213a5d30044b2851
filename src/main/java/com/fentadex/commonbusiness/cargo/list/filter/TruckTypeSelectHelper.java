package com.fentadex.commonbusiness.cargo.list.filter;

import android.view.View;

import com.fentadex.commonbusiness.metadata.AttributeApi;
import com.fentadex.commonbusiness.metadata.Filter;
import com.fentadex.commonbusiness.metadata.TruckConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * Drop-down grid of truck types. It converts between grid position and type code through the
 * order of the truck type table.
 */
public class TruckTypeSelectHelper extends XSingleSelectHelper {

    /**
     * The entry with key 0 is left out and key -1 is relabelled. Position 0 holds the -1 entry.
     */
    private AttributeApi<Integer, String> mTruckTypeApi = TruckConfiguration.truckTypeApi(new Filter<Integer, String>() {
        @Override
        public List<Integer> ignoreKeys() {
            return Collections.singletonList(0);
        }

        @Override
        public String modifyValue(Integer key, String oldV) {
            if (key == -1) {
                return "不限车型";
            }
            return oldV;
        }
    });

    public interface OnTruckTypeSelectListener {
        void onTruckTypeSelect(int truckType, String truckTypeName);
    }

    private OnTruckTypeSelectListener mListener;
    private String[] mTruckTypeArray;

    public TruckTypeSelectHelper(View anchorView, OnTruckTypeSelectListener listener) {
        super(anchorView.getContext(), null, anchorView, null);

        mTruckTypeArray = mTruckTypeApi.arrayValues();
        setItemArray(mTruckTypeArray);

        mListener = listener;
        setOnSelectListener(mInnerListener);
    }

    // 根据车辆类型获得数组中的索引
    private int getTruckTypeIndex(int truckType) {
        // Positions follow the order of arrayValues(), that is the insertion order of
        // TruckConfiguration's table without key 0: for example type 2 maps to index 1, and index 1
        // maps back to 2. Unknown types fall to index 0.
        int index = mTruckTypeApi.keys().indexOf(truckType);
        return index < 0 ? 0 : index;
    }

    // 根据当前选择的索引 获得车辆类型
    private int getTruckTypeFromArrayPosition(int pos) {
        // Any position outside the table gives -1.
        Integer type = mTruckTypeApi.keyAt(pos);
        return type == null ? -1 : type;
    }

    public String getTruckTypeName(int truckType) {
        int position = getTruckTypeIndex(truckType);
        return mTruckTypeArray[position];
    }

    private XSingleSelectHelper.OnSelectedListener mInnerListener = new OnSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            if (position >= 0 && position < mTruckTypeArray.length) {
                // The type code is computed only when a listener is set. The name passed on is the
                // raw array entry at that position.
                if (mListener != null) {
                    int truckType = getTruckTypeFromArrayPosition(position);
                    mListener.onTruckTypeSelect(truckType, mTruckTypeArray[position]);
                }
            }
        }
    };
}
