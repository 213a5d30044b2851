/*
 * Lets a caller pick several places and returns them as a list. enterForResult passes a
 * PlaceMultiPickerParams extra; onCreate reads it, builds the presenter, seeds it with the places
 * for the incoming codes, and wires the view and its pick listener. Then it puts the view's
 * content under the title bar. A pick ends the screen with RESULT_OK and the chosen list under
 * RESULT_PLACE_LIST.
 */
package com.fentadex.commonbusiness.citychooser.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.fentadex.commonbusiness.citychooser.activity.data.PlaceMultiPickerParams;
import com.fentadex.commonbusiness.citychooser.activity.presenter.PlaceMultiPickerPresenter;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;

import java.util.ArrayList;
import java.util.List;

public class PlaceMultiPickerActivity extends YmmCompatActivity {

    /**
     * Request code both launchers pass to startActivityForResult; callers match it in
     * onActivityResult to recognise this picker's result.
     */
    public static final int REQUEST_CODE_PICK_PLACE = 100;
    private LinearLayout mRootLayout;

    public static final String RESULT_PLACE_LIST = "result_place_list";

    /**
     * Intent key for the parameters. Only the launchers write it, so starting this screen any
     * other way leaves mExtraParams null, and initData fails on its first field access.
     */
    protected static String EXTRA_PARAMS = "extra_params";

    protected PlaceMultiPickerViewImpl mViewImpl;
    private PlaceMultiPickerParams mExtraParams;
    private PlaceMultiPickerPresenter mPresenter;

    private XwTitlebar mXwTitlebar;

    public static void enterForResult(Activity context, PlaceMultiPickerParams extraParams) {
        Intent intent = new Intent(context, PlaceMultiPickerActivity.class);
        intent.putExtra(EXTRA_PARAMS, extraParams);
        context.startActivityForResult(intent, REQUEST_CODE_PICK_PLACE);
    }

    /**
     * Same as the Activity variant, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void enterForResult(Fragment fragment, PlaceMultiPickerParams extraParams) {
        Intent intent = new Intent(fragment.getActivity(), PlaceMultiPickerActivity.class);
        intent.putExtra(EXTRA_PARAMS, extraParams);
        fragment.startActivityForResult(intent, REQUEST_CODE_PICK_PLACE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_place_picker);
        // initData must run first, because initViews reads mExtraParams.title and mViewImpl's
        // content view, and both are set there.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detach();
    }

    private void initData() {
        Intent intent = getIntent();
        mExtraParams = intent.getParcelableExtra(EXTRA_PARAMS);

        mPresenter = new PlaceMultiPickerPresenter(this, mExtraParams);

        // The caller's codes become Place objects and go to the presenter as the starting
        // selection before the view is built.
        List<Place> originalPlaceList = mPresenter.getPlaceList(mExtraParams.mPlaceCodes);
        mPresenter.setOriginalPlaces(originalPlaceList);

        mViewImpl = new PlaceMultiPickerViewImpl(this, mPresenter, mExtraParams);
        mViewImpl.setOnPickListener(new PlaceMultiPickerViewImpl.OnPickListener() {
            @Override
            public boolean onPick(List<Place> placeList) {
                Intent data = new Intent();
                // Copied into an ArrayList so the extra holds a Serializable list, whatever List
                // type the view hands back.
                data.putExtra(RESULT_PLACE_LIST, new ArrayList(placeList));
                setResult(Activity.RESULT_OK, data);
                finish();
                return true;
            }
        });
        // Attached last, after the pick listener is set, so the view is fully wired before the
        // presenter uses it.
        mPresenter.attach(mViewImpl);
    }

    private void initViews() {
        mXwTitlebar = findViewById(R.id.xwtitle);
        mXwTitlebar.setTitle(mExtraParams.title);
        mXwTitlebar.setLeftBack(this);

        mRootLayout = findViewById(R.id.root_layout);
        mRootLayout.addView(mViewImpl.getContentView());
    }

}
