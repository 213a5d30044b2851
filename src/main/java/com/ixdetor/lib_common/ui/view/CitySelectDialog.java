/*
 * Shows a grid of the cities under one province, lets the user pick several, and reports the
 * result through a listener. setProvince loads the province's children from the place manager,
 * filters them, hands them to the adapter and shows the dialog. Confirm turns the adapter's
 * current selection into a list of place codes and passes it to onSure, while every other way of
 * closing ends in onCancel with the province. The isSureSelect flag is the shared state that lets
 * dismiss tell these two paths apart, and a listener must be set before the dialog closes because
 * both paths call it.
 */
package com.ixdetor.lib_common.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.place.ValidPlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.ui.adapter.CitySelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class CitySelectDialog extends BaseDialog {
    private Context mContext;
    private GridView mGridView;
    private ImageView mIvNotiContent;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private ImageView mIvCancelDialog;
    private CitySelectAdapter mAdapter;

    private onResultListener mResultListener;
    private PlaceManager mPlaceManager;

    private Place mProPlace;
    private Place mCityPlace;
    /**
     * Reused across confirms and refilled from the adapter just before onSure, so the listener
     * receives this same list instance each time.
     */
    private List<Integer> destinationList = new ArrayList<>();
    private boolean mIsConfirmClick = false;
    /**
     * Set only by confirm, right before dismiss, so that dismiss skips onCancel; dismiss resets it
     * so a later close counts as a cancel again.
     */
    private boolean isSureSelect = false;

    public CitySelectDialog(Context context) {
        super(context, R.style.NobackDialog);
        setContentView(R.layout.dialog_select_city);
        mContext = context;
        mGridView = findViewById(R.id.gv_city_select);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfirm = findViewById(R.id.tv_confirm);
        mIvCancelDialog = findViewById(R.id.iv_dialog_cancel);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSureSelect = false;
                dismiss();
            }
        });
        mIvCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSureSelect = false;
                dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no city selected the tap does nothing and the dialog stays open.
                if (CollectionUtil.isNotEmpty(mAdapter.getSelectCity())) {
                    isSureSelect = true;
                    fillDestinationList();
                    mResultListener.onSure(destinationList);
                    dismiss();
                }
            }
        });
        mTvConfirm = findViewById(R.id.tv_confirm);

        mAdapter = new CitySelectAdapter(context,this);
        mGridView.setAdapter(mAdapter);
        mGridView.setFocusable(false);

        mPlaceManager = ValidPlaceManager.getInstance(getContext());
    }

    @Override
    public void dismiss() {
        // Closing by the cancel text, the close icon or any other dismiss call reports onCancel
        // with the province last passed to setProvince.
        if (isSureSelect){
            isSureSelect = false;
        }else {
            mResultListener.onCancel(mProPlace);
        }
        super.dismiss();
    }

    private void fillDestinationList(){
        // Cleared first so codes from an earlier confirm don't carry over; null entries are
        // skipped, so a selection of [A(11), null, B(12)] yields [11, 12].
        destinationList.clear();
        for(int i = 0; i < mAdapter.getSelectCity().size(); i++) {
            if (mAdapter.getSelectCity().get(i) != null) {
                destinationList.add(mAdapter.getSelectCity().get(i).getCode());
            }
        }
    }

    /**
     * startAreaCode is only forwarded to the adapter; the confirm text starts greyed on each call
     * until setSelectCity(true) is invoked.
     */
    public void setProvince(int startAreaCode,Place place){
        this.mProPlace = place;
        List<Place> children = mPlaceManager.getChildren(place.getCode());
        children = filterPlaceStatus(children);
        mAdapter.setStartAreaCode(startAreaCode);
        mAdapter.setCitys(children);
        setSelectCity(false);
        show();
    }

    /**
     * Only recolors the confirm text; whether confirm acts is decided by the adapter's selection
     * in the click handler, not by this color.
     */
    public void setSelectCity(boolean isClick){
        if (isClick){
            mTvConfirm.setTextColor(mContext.getResources().getColor(R.color.text_418df9));
        }else {
            mTvConfirm.setTextColor(mContext.getResources().getColor(R.color.color_b0b6c5));
        }
    }

    public void setOnResultListener(onResultListener listener){
        this.mResultListener = listener;
    }

    // Drops places whose status is "-1"
    private List<Place> filterPlaceStatus(List<Place> places) {
        // An empty list is returned as the same instance; otherwise a new list keeps the remaining
        // places in their original order.
        if (CollectionUtil.isEmpty(places)){
            return places;
        }
        List<Place> placeFilter = new ArrayList<>();
        for (int i = 0;i<places.size();i++){
            if (!places.get(i).getStatus().equals("-1")){
                placeFilter.add(places.get(i));
            }
        }
       return placeFilter;
    }

    /**
     * onSure receives the selected city codes; onCancel receives the province place, which is null
     * if setProvince was never called.
     */
    public interface onResultListener{
        void onSure(List<Integer> destinationList);
        void onCancel(Place place);
    }
}
