/*
 * Text view that opens a truck type grid below itself when tapped and stays selected until that
 * grid closes. It shows the chosen type's name and forwards each selection to its own listener.
 * When a report page name is set, every tap also sends a filter tap report with condition
 * "truck_type".
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;

public class TruckTypePicker extends AppCompatTextView implements TruckTypeSelectHelper.OnTruckTypeSelectListener, XSingleSelectHelper.OnDismissListener {

    private String mReportPageName;

    private TruckTypeSelectHelper.OnTruckTypeSelectListener mListener;
    private TruckTypeSelectHelper mHelper;
    private int mTruckType;

    public TruckTypePicker(Context context) {
        super(context);
        init(context);
    }

    public TruckTypePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TruckTypePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The helper is anchored on this view, so the grid drops below it. This view also receives
        // the helper's selection and dismiss callbacks.
        mHelper = new TruckTypeSelectHelper(this, this);
        mHelper.setOnDismissListener(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mHelper.showView(true);
                // The selected state is cleared again in onDismiss, whichever way the popup
                // closes.
                setSelected(true);
                if (!TextUtils.isEmpty(mReportPageName)) {
                    ArrayMap<String, String> extra = new ArrayMap<>();
                    extra.put("condition", "truck_type");
                    ReporterAdapter.report(mReportPageName, "tap", "filter", extra);
                }
            }
        });
    }

    public int getTruckType() {
        return mTruckType;
    }

    public void setTruckType(int truckType) {
        mTruckType = truckType;
        // The no-limit type shows a string resource. Any other type is looked up through the
        // helper, which falls back to the first entry's name for unknown codes. The listener is
        // not called here.
        setText(truckType == TruckLengthAndTypeUtils.TRUCK_TYPE_NO_LIMIT ? getResources().getText(R.string.truck_type_3) : mHelper.getTruckTypeName(truckType));
    }

    @Override
    public void onTruckTypeSelect(int truckType, String truckTypeName) {
        mTruckType = truckType;
        // The listener still receives the helper's name, even when the text shows the resource
        // string.
        setText(truckType == TruckLengthAndTypeUtils.TRUCK_TYPE_NO_LIMIT ? getResources().getText(R.string.truck_type_3) : truckTypeName);

        if (mListener != null) {
            mListener.onTruckTypeSelect(truckType, truckTypeName);
        }
    }

    @Override
    public void onDismiss() {
        setSelected(false);
    }

    public void setReportPageName(String pageName) {
        mReportPageName = pageName;
    }

    public void setOnTruckTypeSelectListener(TruckTypeSelectHelper.OnTruckTypeSelectListener listener) {
        mListener = listener;
    }
}
