/*
 * Lets the user pick a cargo name and returns it to the caller as the cargoName extra with
 * RESULT_OK. A name can come from the directory grid, from a history of other names kept in
 * SharedPreferences, or from typed text, which wins over either tap. Tapping a grid item or a tag
 * clears the other list's selection and confirms at once. The incoming name is highlighted in the
 * grid if present; otherwise it is moved to the front of the history. An empty directory triggers
 * a config reload, and the grid is rebuilt when GetAllInfoConfigEvent arrives.
 */
package com.ixdetor.lib_common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.util.logger.LogUtils;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.GetAllInfoConfigEvent;
import com.ixdetor.flowlayout.FlowLayout;
import com.ixdetor.flowlayout.TagAdapter;
import com.ixdetor.flowlayout.TagFlowLayout;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.init.DirectoryInfo;
import com.ixdetor.lib_common.init.InitConfigService;
import com.ixdetor.lib_common.ui.adapter.GridViewAdapter;
import com.ixdetor.lib_common.ui.view.NonScrollGridView;
import com.ixdetor.lib_common.utils.ExtendUtils;
import com.ixdetor.lib_common.utils.SpUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CargoNameChooseActivity extends BaseActivity implements View.OnClickListener {

    private String LOG_TAG = getClass().getSimpleName();

    /**
     * Preference key for the serialized history list; read by getOtherList and written in
     * onCreate.
     */
    private static final String KEY_OTHER_LIST = "key_other_list";

    private MainTabTitleBar mTitleBar;
    private NonScrollGridView mGridViewCargoName;
    private EditText mEtInput;

    private GridViewAdapter mCargoNameAdapter;

    private TagFlowLayout mFlowLayout;
    private TagAdapter<String> mOthersAdapter;
    private TextView mTvComfirm;

    private List<String> mCargoNameList;

    /**
     * Replaced in initView by the list loaded from preferences.
     */
    private List<String> mOthersList = new ArrayList<>(8);

    private String mCargoName;
    /**
     * -1 means nothing is selected in that list; the tap handlers keep at most one of the two
     * positions set.
     */
    private int mCargoNamePosition = -1;
    private int mOtherTypePosition = -1;

    public static Intent buildIntent(Context context, String cagoType, String cargoName) {
        Intent intent = new Intent(context, CargoNameChooseActivity.class);
        intent.putExtra("cargoType", cagoType);
        intent.putExtra("cargoName", cargoName);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_choose_cargo_name);
        if (getIntent() != null) {
            mCargoName = getIntent().getStringExtra("cargoName");
        }

        initView();

        // Must run after initView, which loads mCargoNameList and creates both adapters.
        mCargoNamePosition = getPosition(mCargoNameList, mCargoName);
        mCargoNameAdapter.changeState(mCargoNamePosition);

        if (mCargoNamePosition == -1 && !TextUtils.isEmpty(mCargoName)) {
            // The history is capped at eight on insert. For example, with saved names A to H and
            // an incoming X not among them, H is dropped and X goes first, giving X, A to G. If X
            // is already present, it is only moved to the front.
            if (mOthersList.size() >= 8 && !mOthersList.contains(mCargoName)) {
                mOthersList.remove(mOthersList.size() - 1);
            }

            if (mOthersList.contains(mCargoName)) {
                mOthersList.remove(mCargoName);
            }

            mOthersList.add(0, mCargoName);

            SpUtil.putString(KEY_OTHER_LIST, ExtendUtils.saveObjectToShared(mOthersList));

            // Always 0 here, since the name was just inserted at the front.
            mOtherTypePosition = getPosition(mOthersList, mCargoName);

            mOthersAdapter.setSelectedList(new int[]{mOtherTypePosition});
        }

        mTrackPageName = "CargoChooseName";
    }

    /**
     * Returns the first index whose entry equals name, or -1 when name is empty or absent.
     */
    private int getPosition(List<String> list, String name) {
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < list.size(); i++) {
                if (name.equals(list.get(i))) {
                    return i;
                }
            }
        } else {
            return -1;
        }

        return -1;
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("选择货物名称");
        mTitleBar.setBtn(TitleBar.Position.LEFT, R.mipmap.common_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mGridViewCargoName = findViewById(R.id.gridView2);

        mFlowLayout = findViewById(R.id.tfl_flow_layout);
        // At most one tag can be selected, matching the single-choice grid.
        mFlowLayout.setMaxSelectCount(1);

        // 获得货物名称的全部集合,目录搜索
        mCargoNameList = DirectoryInfo.getCargoName();
        // 目录为空时，重新拉取目录数据
        if (CollectionUtil.isEmpty(mCargoNameList)) {
            // Reloads configuration; onEventMainThread rebuilds the grid when
            // GetAllInfoConfigEvent arrives.
            InitConfigService.initConfig(ContextUtil.get());
        }

        // 本地历史记录做数据，历史搜索
        mOthersList = getOtherList(KEY_OTHER_LIST);

        mCargoNameAdapter = new GridViewAdapter(this, mCargoNameList);

        // Each tag is a TextView inflated with attachToRoot false, so mFlowLayout only supplies
        // its layout params.
        mOthersAdapter = new TagAdapter<String>(mOthersList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(CargoNameChooseActivity.this).inflate(R.layout.layout_item_tag_flowlayout,
                        mFlowLayout,
                        false);
                tv.setText(s);

                return tv;
            }
        };

        mGridViewCargoName.setAdapter(mCargoNameAdapter);

        mGridViewCargoName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mCargoNameAdapter.changeState(position);
                mCargoNamePosition = position;
                // Clears the tag selection so only the grid choice counts.
                mOtherTypePosition = -1;
                //重置其它栏的状态
                mOthersAdapter.setSelectedList(new int[]{-1});
                mCargoName = mCargoNameAdapter.getItem(position) + "";
                // Confirms immediately; typed text still overrides this choice inside confirm.
                confirm();
            }
        });

        mTvComfirm = findViewById(R.id.tv_comfirm);
        mTvComfirm.setOnClickListener(this);

        mEtInput = findViewById(R.id.et_input);

        mFlowLayout.setAdapter(mOthersAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                mOtherTypePosition = position;
                // Clears the grid highlight, mirroring the grid handler.
                mCargoNamePosition = -1;
                //重置搜索栏的状态
                mCargoNameAdapter.changeState(-1);

                mCargoName = mOthersList.get(position) + "";
                confirm();

                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_comfirm) {
            confirm();
        }
    }

    private void confirm() {
        Intent intent = new Intent();

        // Non-empty input replaces whatever name was tapped or passed in.
        if (!TextUtils.isEmpty(mEtInput.getEditableText())) {
            mCargoName = mEtInput.getEditableText().toString();
        }

        // Passes when either list has a selection or text was typed. A non-empty incoming name
        // always sets one of the positions in onCreate, so it passes too.
        if (mCargoNamePosition != -1 || mOtherTypePosition != -1 || !TextUtils.isEmpty(mEtInput.getEditableText())) {
            intent.putExtra("cargoName", mCargoName);

            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.showToast(this, "请选择货物名称");
        }
    }

    /**
     * Falls back to a new empty list for an empty key, no saved value, a null stream or a read
     * failure; only a successfully read object is returned as is.
     */
    private List<String> getOtherList(String key) {
        List<String> otherList = null;

        if (TextUtils.isEmpty(key)) {
            otherList = new ArrayList<>();
        } else {
            String history = SpUtil.getString(key, "");

            if (!TextUtils.isEmpty(history)) {
                try {
                    ObjectInputStream objectInputStream = ExtendUtils.readObjectFromShared(history);
                    if (objectInputStream != null) {
                        // Unchecked cast of the list that onCreate serialized under this key.
                        otherList = (List<String>) objectInputStream.readObject();
                        return otherList;
                    }
                } catch (IOException e) {
                    LogUtils.e(LOG_TAG, "read object from shared fail");
                } catch (ClassNotFoundException e) {
                    LogUtils.e(LOG_TAG, "class not found");
                }
            }

            otherList = new ArrayList<>();
        }

        return otherList;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opts in to EventBus registration, which onEventMainThread needs in order to receive
        // events.
        return true;
    }

    /**
     * Delivered on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent baseEvent) {
        if (baseEvent instanceof GetAllInfoConfigEvent) {
            // 获得货物名称的全部集合,目录搜索
            mCargoNameList = DirectoryInfo.getCargoName();
            // The grid gets a new adapter over the reloaded names and the incoming name's
            // highlight is recomputed; the history tags are left unchanged.
            mCargoNameAdapter = new GridViewAdapter(this, mCargoNameList);
            mGridViewCargoName.setAdapter(mCargoNameAdapter);
            //判断其是否为默认类型
            mCargoNamePosition = getPosition(mCargoNameList, mCargoName);
            //改变搜索的内容
            mCargoNameAdapter.changeState(mCargoNamePosition);
        }
    }
}
