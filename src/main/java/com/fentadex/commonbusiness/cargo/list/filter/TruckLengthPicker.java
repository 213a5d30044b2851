/*
 * A text view that opens a truck length selector through a TruckLengthSelectHelper when tapped and
 * shows the chosen length. A tap marks the view as selected and, when a report page name has been
 * set, reports a tap event. The helper's dismiss callback clears the selected state again.
 * Selections arriving through onTruckLengthSelect update the stored length and the text, then are
 * passed on to the listener set through setOnTruckTypeSelectListener.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;

public class TruckLengthPicker extends AppCompatTextView implements TruckLengthSelectHelper.OnTruckLengthSelectListener,
        XSingleSelectHelper.OnDismissListener {

    private TruckLengthSelectHelper mHelper;
    private float mTruckLength;
    private TruckLengthSelectHelper.OnTruckLengthSelectListener mListener;

    public TruckLengthPicker(Context context) {
        super(context);
        init(context);
    }

    public TruckLengthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TruckLengthPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the helper, the dismiss hook and the click handling are set
     * up however the view is created.
     */
    private void init(Context context) {
        mHelper = new TruckLengthSelectHelper(this, this);
        mHelper.setOnDismissListener(this);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHelper.showView(true);
                setSelected(true);
                if (!TextUtils.isEmpty(mReportPageName)) {
                    ArrayMap<String, String> extra = new ArrayMap<>();
                    extra.put("condition", "truck_length");
                    ReporterAdapter.report(mReportPageName, "tap", "filter", extra);
                }
            }
        });
    }

    public float getTruckLength() {
        return mTruckLength;
    }

    /**
     * Sets the length from code without notifying the listener. -1 shows the default length text
     * instead of a name from the helper.
     */
    public void setTruckLength(float truckLength) {
        mTruckLength = truckLength;
        setText(truckLength == -1 ? getResources().getString(R.string.default_filter_truck_length) :
                TruckLengthSelectHelper.getTruckLengthName(truckLength));
    }

    @Override
    public void onTruckLengthSelect(float truckLength, String truckLengthName) {
        mTruckLength = truckLength;
        setText(truckLength == -1 ? getResources().getString(R.string.default_filter_truck_length) : truckLengthName);
        if (mListener != null) {
            mListener.onTruckLengthSelect(truckLength, truckLengthName);
        }
    }

    @Override
    public void onDismiss() {
        setSelected(false);
    }

    private String mReportPageName;

    public void setReportPageName(String pageName) {
        mReportPageName = pageName;
    }

    public void setOnTruckTypeSelectListener(TruckLengthSelectHelper.OnTruckLengthSelectListener listener) {
        this.mListener = listener;
    }
}
