/*
 * Shows the user's own branch list, loaded page by page, so that one or more branches can be
 * picked and returned to the caller. The caller passes the ids to preselect, the ids to leave out,
 * a type that picks the title and an area code. Each page is appended to mDataList, the excluded
 * ids are removed and the preselection is applied once after the first filled load. Confirming
 * returns the chosen names joined with "、" plus their ids. The title bar's add button opens a web
 * page, and coming back from it reloads the list from page 1.
 */
package com.ixdetor.express.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.ValidPlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.express.R;
import com.ixdetor.express.network.api.ExpressApi;
import com.ixdetor.express.network.model.MyBranchItemInfo;
import com.ixdetor.express.network.model.MyBranchListInfo;
import com.ixdetor.express.network.request.GetMyBranchListRequest;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.ptlrecyclerview.HeaderAndFooter.OnItemClickListener;
import com.ixdetor.ptlrecyclerview.LayoutManager.PTLLinearLayoutManager;
import com.ixdetor.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.ixdetor.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.ixdetor.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.SimpleAdapter;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择网点界面
 */
public class BranchChooseActivity extends BaseActivity implements View.OnClickListener,OnRefreshListener {

    /**
     * Rows asked for per request; the server's hasNext and nextPageNo decide whether another page
     * follows.
     */
    public static final int PAGE_SIZE = 50;

    /**
     * The extra keys written here must match the ones onCreate reads: branchList holds ids to
     * preselect, otherBranchList holds ids to hide.
     */
    public static Intent buildIntent(Context context, ArrayList<Integer> branchList, ArrayList<Integer> otherBranchList, int type, int areaCode) {
        Intent intent = new Intent(context, BranchChooseActivity.class);
        intent.putIntegerArrayListExtra("branchList", branchList);
        intent.putIntegerArrayListExtra("otherBranchList", otherBranchList);
        intent.putExtra("type", type);
        intent.putExtra("areaCode", areaCode);
        return intent;
    }

    private PullToLoadRecyclerView mRecyclerView;                   //分页列表模块
    private SimpleAdapter mAdpter;                                  //适配器
    private TextView mTvAddBranch;                                  //底部确认按钮
    private CheckBox mCheckSelect;
    private ArrayList<MyBranchItemInfo> mDataList = new ArrayList<>();      //数据源
    private ArrayList<MyBranchItemInfo> mDataList2 = new ArrayList<>();
    /**
     * Filled from the adapter's selection only when the confirm button is pressed.
     */
    private ArrayList<MyBranchItemInfo> mSelectDataList = new ArrayList<>();
    /**
     * 1 shows the start-station title and 2 the destination title; any other value leaves the
     * title unchanged.
     */
    private int mType;
    /**
     * May be replaced by the parent's code in resolveCityCode, so it is not always the code that
     * was passed in.
     */
    private int mAreaCode;
    /**
     * Non-zero only when the passed area is a depth-1 place; it then takes priority when the
     * add-branch URL is built.
     */
    private int mProCode;
    private boolean mHasNextPage = true;
    /**
     * Ensures the preselection from branchList is applied to the adapter once, after the first
     * load that has data.
     */
    private boolean mIsFirstGetData = true;
    private int mNextPageNum = 1;
    private ArrayList<Integer> mOtherBranchIdList = new ArrayList<Integer>();
    private ArrayList<Integer> mBranchIdList = new ArrayList<Integer>();
    private MainTabTitleBar mTitleBar;

    private static final int REQUEST_CODE_ADD_BRANCH = 108;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_branch);
        if (getIntent() != null) {
            // A missing extra falls back to -1, and resolveCityCode then skips all place lookups.
            mType = getIntent().getIntExtra("type", -1);
            mAreaCode = getIntent().getIntExtra("areaCode", -1);
            resolveCityCode(mAreaCode);
            // Both id lists may be absent, so every use of them goes through a CollectionUtil
            // emptiness check.
            mOtherBranchIdList = getIntent().getIntegerArrayListExtra("otherBranchList");
            mBranchIdList = getIntent().getIntegerArrayListExtra("branchList");
            mTitleBar = (MainTabTitleBar) findViewById(R.id.title_bar);

            if (mType == 1) {
                mTitleBar.setTitle(getResources().getString(R.string.start_station));
            } else if (mType == 2) {
                mTitleBar.setTitle(getResources().getString(R.string.dest_station));
            }
            mTitleBar.setBtn(TitleBar.Position.LEFT, R.mipmap.common_back_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            mTitleBar.setBtn(TitleBar.Position.RIGHT, getResources().getString(R.string.add_branch), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url;
                            // The query is chosen as follows. With no area and no province the URL
                            // has no query. A province code wins next, because a depth-1 area also
                            // keeps a positive mAreaCode. Otherwise the code is sent as city, e.g.
                            // mAreaCode 330100 with mProCode 0 gives
                            // "...branchDetail?city=330100".
                            if (mAreaCode <= 0 && mProCode == 0) {
                                url = InitUtil.getFrontPageUrl() + "/line/#/attachment/branchDetail";
                            } else if (mProCode != 0) {
                                url = InitUtil.getFrontPageUrl() + "/line/#/attachment/branchDetail?province=" + mProCode;
                            } else {
                                url = InitUtil.getFrontPageUrl() + "/line/#/attachment/branchDetail?city=" + mAreaCode;
                            }
                            Intent intent = RouterManager.route(BranchChooseActivity.this, UriFactory.web(url));
                            // The request code makes onActivityResult reload the list when the web
                            // page closes.
                            startActivityForResult(intent, REQUEST_CODE_ADD_BRANCH);
                        }
                    });
            mTvAddBranch = (TextView) findViewById(R.id.tv_sure_branch);
            mTvAddBranch.setOnClickListener(this);
            mRecyclerView = (PullToLoadRecyclerView) findViewById(R.id.rcv);
            mRecyclerView.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
            mAdpter = new SimpleAdapter<MyBranchItemInfo>(this, mDataList, R.layout.item_branch_mine) {

                @Override
                protected void onBindViewHolder(final ViewHolder holder, final MyBranchItemInfo data, final int position) {
                    holder.setText(R.id.tv_address, data.name);
                    // With a null address, only the district is shown; district + null would
                    // otherwise print "null".
                    if (data.address != null) {
                        holder.setText(R.id.tv_address_detail, data.district + data.address);
                    } else {
                        holder.setText(R.id.tv_address_detail, data.district);
                    }
                    // Only the first contact is shown. When there are more, the station_and_so_on
                    // string is appended after a space.
                    if (CollectionUtil.isNotEmpty(data.contactInfo) && data.contactInfo.get(0) != null) {
                        StringBuilder nameSb = new StringBuilder();
                        nameSb.append(data.contactInfo.get(0).name);
                        if (data.contactInfo.size() > 1) {
                            nameSb.append(" ");
                            nameSb.append(BranchChooseActivity.this.getString(R.string.station_and_so_on));
                        }
                        holder.setText(R.id.tv_name, nameSb.toString());
                        holder.setText(R.id.tv_num, data.contactInfo.get(0).phone);
                    }
                    // Read once per bind, so both click handlers below toggle relative to this
                    // captured value.
                    final boolean isItemChecked = isItemChecked(position);
                    //第一项隐藏分割线
                    holder.setVisible(R.id.view_split_line, position > 0);

                    // A row tap sets the adapter state and also ticks the checkbox, because the
                    // tap does not reach the checkbox itself.
                    holder.setOnClickListener(R.id.rl_info_branch, v -> {
                        setItemChecked(position, !isItemChecked);
                        ((CheckBox) holder.getView(R.id.cb_choose)).setChecked(!isItemChecked);
                    });
                    // Here the checkbox changes its own checked state, so only the adapter's
                    // selection needs updating.
                    holder.setOnClickListener(R.id.cb_choose, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setItemChecked(position, !isItemChecked);
                        }
                    });
                    //多选设置
                    setItemChecked(position, isItemChecked);
                    ((CheckBox) holder.getView(R.id.cb_choose)).setChecked(isItemChecked);
                }
            };
            mRecyclerView.setAdapter(mAdpter);
            mRecyclerView.setOnRefreshListener(this);
            mRecyclerView.setOnLoadListener(new OnLoadListener() {
                @Override
                public void onStartLoading(int skip) {
                    // With no further page, the loading indicator stops with 0 new items and "no
                    // more" is shown instead of sending a request.
                    if (!mHasNextPage) {
                        mRecyclerView.completeLoad(0);
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.completeRefresh();
                        return;
                    }
                    loadMyBranchList();
                }
            });

            mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                }
            });
            loadMyBranchList();
            // Sets up yddStateView, which the load callbacks use to switch between the empty view
            // and the list.
            super.injectStateView(mRecyclerView, R.drawable.widget_empty_img, R.string.branch_empty_tpis, R.string.action_empty_msg, false);
        }
    }

    /**
     * A depth-3 place is replaced by its parent's code, e.g. a district code becomes its city
     * code. A depth-1 place is stored as the province code. Other depths leave mAreaCode as
     * passed.
     */
    private void resolveCityCode(int areaCode) {
        if (areaCode != -1) {
            mProCode = 0;
            Place place = ValidPlaceManager.getInstance(this).getPlace(areaCode);
            if (place.getDepth() == 3) {
                Place parent = ValidPlaceManager.getInstance(this).getParent(place);
                if (parent != null) {
                    mAreaCode = parent.getCode();
                }
            } else if (place.getDepth() == 1) {
                mProCode = place.getCode();
            }
        }
    }

    /***
     * 请求列表数据
     */
    private void loadMyBranchList() {
        // The progress dialog is dismissed in onComplete, which runs after both success and
        // failure.
        showProgress(R.string.common_loading);
        if (mHasNextPage) {
            GetMyBranchListRequest request = new GetMyBranchListRequest();
            request.pageNo = mNextPageNum;
            request.pageSize = PAGE_SIZE;
            ExpressApi.getMyBranchList(request).enqueue(new YddCallback<MyBranchListInfo>() {
                @Override
                public void onSuccess(MyBranchListInfo response) {
                    // Worked out before mNextPageNum is overwritten, so it reflects the page that
                    // was requested.
                    boolean isLoadMore = mNextPageNum != 1;
                    if (response != null) {
                        // Page 1 means a fresh load or a refresh, so old rows are dropped instead
                        // of being appended to.
                        if (mNextPageNum == 1) {
                            mRecyclerView.completeRefresh();
                            mDataList.clear();
                        }
                        // When nothing is stored and nothing arrived, the empty view is shown and
                        // the paging fields keep their old values.
                        if (CollectionUtil.isEmpty(mDataList) && CollectionUtil.isEmpty(response.dataList)) {
                            yddStateView.showEmptyView();
                        } else {
                            yddStateView.showContentView();
                            // The server reports more pages with hasNext == 1 and supplies the
                            // next page number itself, rather than the client adding 1.
                            mHasNextPage = response.hasNext == 1;
                            mNextPageNum = response.nextPageNo;
                            mDataList.addAll(response.dataList);
                            filterData(mDataList);
                            if (mIsFirstGetData) {
                                mIsFirstGetData = false;
                                // Passes the positions of the preselected ids within the current
                                // mDataList.
                                mAdpter.setSelectBrach(getSelectBranch(mDataList));
                            }
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                    if (isLoadMore) {
                        // Tells the load-more footer how many rows arrived; 0 is used when the
                        // response or its list is null.
                        mRecyclerView.completeLoad(response != null && response.dataList != null ? response.dataList.size() : 0);
                    }
                }

                @Override
                public void onFail(String errorMsg, int errorCode) {
                    ToastUtil.showToast(BranchChooseActivity.this, errorMsg);
                }

                @Override
                public void onComplete() {
                    BranchChooseActivity.this.dismissProgress();
                }
            });
        }
    }

    /**
     * Returns the indexes in datalist whose id matches any id in mBranchIdList, in ascending
     * order. For example, ids [5, 8, 9] with branchList [9, 5] give [0, 2]. A repeated id in
     * branchList adds the same index twice. Returns null, not an empty list, when there are no ids
     * to preselect.
     */
    private List<Integer> getSelectBranch(List<MyBranchItemInfo> datalist) {
        List<Integer> infos = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(mBranchIdList)) {
            for (int i = 0; i < datalist.size(); i++) {
                if (datalist.get(i) != null) {
                    for (int branchId : mBranchIdList) {
                        if (NumberUtil.getInteger(datalist.get(i).id) == branchId) {
                            infos.add(i);
                        }
                    }
                }
            }
        } else {
            infos = null;
        }
        return infos;
    }

    /**
     * Removes from mDataList every item whose id appears in mOtherBranchIdList, so those branches
     * cannot be picked here. It then shows the empty view if nothing is left. Removal always
     * targets mDataList, whatever list is passed in.
     */
    private void filterData(ArrayList<MyBranchItemInfo> list) {
        List<MyBranchItemInfo> infos = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(mOtherBranchIdList)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    for (int branchId : mOtherBranchIdList) {
                        if (NumberUtil.getInteger(list.get(i).id) == branchId) {
                            infos.add(list.get(i));
                        }
                    }
                }
            }
            mDataList.removeAll(infos);
        }
        if (CollectionUtil.isEmpty(mDataList)) {
            yddStateView.showEmptyView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure_branch:
                // Names are joined with "、" and the trailing separator is cut off below, e.g. A
                // and B give "A、B". Null items are skipped in both the names and the ids.
                final StringBuffer sbBranchName = new StringBuffer();
                final ArrayList<Integer> list = new ArrayList<>();
                final Intent intent = new Intent();
                mSelectDataList = mAdpter.getSelectedItem();
                for (MyBranchItemInfo info : mSelectDataList) {
                    if (info != null) {
                        sbBranchName.append(info.name);
                        sbBranchName.append("、");
                        list.add(NumberUtil.getInteger(info.id));
                    }
                }
                String strBranchName = sbBranchName.toString();
                if (!TextUtils.isEmpty(strBranchName) && strBranchName.endsWith("、")) {
                    strBranchName = strBranchName.substring(0, strBranchName.length() - 1);
                }
                intent.putExtra("name", strBranchName);
                intent.putIntegerArrayListExtra("idlist", list);
                // The caller reads the "name" and "idlist" extras; an empty selection returns ""
                // and an empty list.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded whatever result code the add-branch page returns.
        if (requestCode == REQUEST_CODE_ADD_BRANCH) {
            onStartRefreshing();
        }
    }

    @Override
    protected boolean isNeedTrackPage() {
        // Set before returning true, because the base class tracks the page under this name.
        mTrackPageName = "SelectBranch";
        return true;
    }

    /**
     * Resets paging so the next request asks for page 1, where onSuccess clears the old rows. It
     * also turns off "no more" so that load-more works again.
     */
    @Override
    public void onStartRefreshing() {
        mNextPageNum = 1;
        mHasNextPage = true;
        loadMyBranchList();
        mRecyclerView.completeRefresh();
        mRecyclerView.setNoMore(false);
    }
}
