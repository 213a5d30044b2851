/*
 * Screen for assigning a cargo to a line company. The cargo id comes in as the Intent extra
 * written by buildIntent. search validates a typed phone number and queries CommonApi, and the
 * returned company name and line list fill the header and the adapter. Tapping a line opens
 * ExpressAssignActivity with that line id and the same cargo id. The screen also listens on the
 * event bus and finishes itself when a FinishExpressSearchEvent arrives on the main thread.
 */
package com.ixdetor.lib_common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.constants.TrackConstants;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.FinishExpressSearchEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.model.CargoLineSearchLineInfo;
import com.ixdetor.lib_common.model.CargoLineSearchModel;
import com.ixdetor.lib_common.model.CargoLineSearchRequest;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.ui.adapter.ExpressSearchAdapter;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.utils.KeyboardUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 为货源指派专线：按专线公司电话查询其线路，点选线路进入下单页面；
 * 已有货源下单成功后(FinishExpressSearchEvent)关闭本页面
 */
public class ExpressSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key shared by buildIntent and onCreate, so the extra written on one side is the one read on
     * the other.
     */
    private static final String EXTRA_CARGO_ID = "cargoId";

    private long mCargoId;
    private EditText mEtPhone;
    private TextView mTvCompanyName;
    private ExpressSearchAdapter mAdapter;

    public static Intent buildIntent(Context context, long cargoId) {
        Intent intent = new Intent(context, ExpressSearchActivity.class);
        intent.putExtra(EXTRA_CARGO_ID, cargoId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_express_search);
        // A missing extra yields 0, which is then passed unchanged to the adapter, to every search
        // request and to the assign screen.
        mCargoId = getIntent().getLongExtra(EXTRA_CARGO_ID, 0);
        initView();
    }

    private void initView() {
        MainTabTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("指派专线");
        titleBar.setBtn(TitleBar.Position.LEFT, R.mipmap.common_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mEtPhone = findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(this);
        mTvCompanyName = findViewById(R.id.tv_company_name);
        // The header stays hidden until a search returns a non-empty company name.
        mTvCompanyName.setVisibility(View.GONE);

        ListView listView = findViewById(R.id.lv_express);
        // The adapter must exist before any search callback, because onSuccess writes to it;
        // creating it here in onCreate guarantees that.
        mAdapter = new ExpressSearchAdapter(this, mCargoId);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter holds CargoLineSearchLineInfo items, which is what
                // onSuccess gives it from the search result.
                CargoLineSearchLineInfo lineInfo = (CargoLineSearchLineInfo) mAdapter.getItem(position);
                startActivity(ExpressAssignActivity.buildIntent(ExpressSearchActivity.this, lineInfo.lineId, mCargoId));
            }
        });
        // Attaches an empty-state image and messages to the list; the search callback later
        // switches yddStateView between empty and content.
        injectStateView(listView, R.drawable.widget_empty_img, R.string.express_empty_msg, R.string.action_empty_msg, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            search();
        }
    }

    /**
     * 按电话查询专线公司及其线路
     */
    private void search() {
        // The input is trimmed so that spaces alone count as empty and show the empty-account
        // toast rather than the invalid one.
        String telephone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(telephone)) {
            ToastUtil.showToast(this, getString(R.string.alert_account_null));
            return;
        }
        // The format is checked locally before any network call; input that fails shows a toast
        // and leaves the list and header untouched.
        if (!StringUtil.checkPhone(telephone)) {
            ToastUtil.showToast(this, getString(R.string.alert_account_invalidate));
            return;
        }
        KeyboardUtils.hideKeyboard(mEtPhone);
        CargoLineSearchRequest request = new CargoLineSearchRequest();
        request.cargoId = mCargoId;
        request.telephone = telephone;
        // The progress dialog is dismissed only in onComplete below.
        showProgress(R.string.common_loading);
        CommonApi.search(request).enqueue(new YddCallback<CargoLineSearchModel>() {
            @Override
            public void onSuccess(CargoLineSearchModel data) {
                // Each level is null-checked, so a null body, a null company or an empty name
                // hides the header instead of leaving text from an earlier search.
                if (data != null && data.company != null && !TextUtils.isEmpty(data.company.companyName)) {
                    mTvCompanyName.setText(data.company.companyName);
                    mTvCompanyName.setVisibility(View.VISIBLE);
                } else {
                    mTvCompanyName.setVisibility(View.GONE);
                }
                // A null body gives a null list, which is handed to the adapter as is; the empty
                // check below then shows the empty view.
                List<CargoLineSearchLineInfo> lineList = data == null ? null : data.lineList;
                mAdapter.setDataList(lineList);
                mAdapter.notifyDataSetChanged();
                if (CollectionUtil.isEmpty(lineList)) {
                    yddStateView.showEmptyView();
                } else {
                    yddStateView.showContentView();
                }
            }

            @Override
            public void onFail(String msg, int code) {
                // On failure the previous list and header stay as they were, and only the message
                // is shown.
                ToastUtil.showToast(ExpressSearchActivity.this, msg);
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Receives every BaseEvent delivered to this screen and ignores all of them except
     * FinishExpressSearchEvent, which closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof FinishExpressSearchEvent) {
            finish();
        }
    }

    @Override
    protected boolean isNeedTrackPage() {
        // The page name is set as a side effect before returning true, so it is in place whenever
        // the base class asks whether to track this page.
        mTrackPageName = TrackConstants.CargoPage.EXPRESS_SEARCH_ACTIVITY;
        return true;
    }
}
