package com.fentadex.commonbusiness.cargo.list.filter;

import android.view.View;

import com.fentadex.commonbusiness.metadata.AttributeApi;
import com.fentadex.commonbusiness.metadata.Filter;
import com.fentadex.commonbusiness.metadata.TruckConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * Drop-down grid of truck types. It converts between grid position and type code through two
 * hand-written tables.
 */
public class TruckTypeSelectHelper extends XSingleSelectHelper {

    /**
     * The entry with key 0 is left out and key -1 is relabelled. Position 0 is expected to hold
     * the -1 entry, as getTruckTypeFromArrayPosition assumes.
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
    private static int getTruckTypeIndex(int truckType) {
        int index;
        // Must stay the inverse of getTruckTypeFromArrayPosition and follow the order of
        // arrayValues(): for example type 12 maps to index 4, and index 4 maps back to 12. Unknown
        // types fall to index 0.
        switch (truckType) {
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 3;
                break;
            case 12:
                index = 4;
                break;
            case 9:
                index = 5;
                break;
            case 7:
                index = 6;
                break;
            default: {
                index = 0;
                break;
            }
        }
        return index;
    }

    // 根据当前选择的索引 获得车辆类型
    private static int getTruckTypeFromArrayPosition(int pos) {
        int type;
        // Position 0 and any position outside 0..6 both give -1.
        switch (pos) {
            case 0:
                type = -1;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 12;
                break;
            case 5:
                type = 9;
                break;
            case 6:
                type = 7;
                break;
            default: {
                type = -1;
                break;
            }
        }
        return type;
    }

    public String getTruckTypeName(int truckType) {
        int position = getTruckTypeIndex(truckType);
        // Indexes up to 6 are used directly, so the array needs at least seven entries or this
        // throws ArrayIndexOutOfBoundsException.
        String truckTypeName = mTruckTypeArray[position];
        return truckTypeName;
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
