/*
 * Lets a caller pick one place and returns it. enterForResult passes a PlaceSinglePickerParams
 * extra; onCreate reads it, makes the presenter, and gives it the place for the incoming code as
 * the current choice. It then builds the view, hooks its pick listener and shows its content under
 * the title bar. A pick returns that Place under RESULT_PLACE with RESULT_OK and closes the
 * screen.
 */
package com.fentadex.commonbusiness.citychooser.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.fentadex.commonbusiness.citychooser.activity.data.PlaceSinglePickerParams;
import com.fentadex.commonbusiness.citychooser.activity.presenter.PlaceSinglePickerPresenter;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;

public class PlaceSinglePickerActivity extends YmmCompatActivity {

    public static final int REQUEST_CODE_PICK_PLACE = 100;
    public static final String RESULT_PLACE = "result_place";

    /**
     * Private key read back in initData. A start that skips enterForResult leaves mExtraParams
     * null, and setup then fails.
     */
    private static String EXTRA_PARAMS = "extra_params";

    private LinearLayout mRootLayout;
    private PlaceSinglePickerViewImpl mViewImpl;
    private PlaceSinglePickerParams mExtraParams;
    private PlaceSinglePickerPresenter mPresenter;

    private XwTitlebar mXwTitlebar;

    public static void enterForResult(Activity context, PlaceSinglePickerParams extraParams) {
        Intent intent = new Intent(context, PlaceSinglePickerActivity.class);
        intent.putExtra(EXTRA_PARAMS, extraParams);
        context.startActivityForResult(intent, REQUEST_CODE_PICK_PLACE);
    }

    public static void enterForResult(Fragment fragment, PlaceSinglePickerParams extraParams) {
        Intent intent = new Intent(fragment.getActivity(), PlaceSinglePickerActivity.class);
        intent.putExtra(EXTRA_PARAMS, extraParams);
        // The fragment receives the result in its own onActivityResult, not in its host
        // activity's.
        fragment.startActivityForResult(intent, REQUEST_CODE_PICK_PLACE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_place_picker);
        // Order matters: initViews needs the title from mExtraParams and the content view from
        // mViewImpl, both made in initData.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the link made by attach in initData; onCreate always creates the presenter before
        // this can run.
        mPresenter.detach();
    }

    private void initData() {
        Intent intent = getIntent();
        mExtraParams = intent.getParcelableExtra(EXTRA_PARAMS);

        mPresenter = new PlaceSinglePickerPresenter(this, mExtraParams);

        // The one code from the caller is turned into a Place and set as the original choice
        // before the view exists.
        Place originalPlace = mPresenter.getPlace(mExtraParams.placeCode);

        mPresenter.setOriginalPlace(originalPlace);

        mViewImpl = new PlaceSinglePickerViewImpl(this, mPresenter, mExtraParams);
        mViewImpl.setOnPickListener(new PlaceSinglePickerViewImpl.OnPickListener() {
            @Override
            public boolean onPick(Place currentPlace) {
                Intent data = new Intent();
                data.putExtra(RESULT_PLACE, currentPlace);
                setResult(Activity.RESULT_OK, data);
                finish();
                return true;
            }
        });
        // Attached only after the pick listener is in place, so the view can report a pick from
        // the start.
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
