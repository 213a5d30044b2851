/*
 * Shows the signed-in user's draft lines as a paged, pull-to-refresh list and lets each one be
 * edited, deleted or opened for its cargo details. Everything runs through loadMyLineList, which
 * fetches the page in mNextPageNum, appends it to mDataList (the list the adapter draws from) and
 * updates mHasNextPage from the response. onStartRefreshing resets paging to page 1 and reloads.
 * Resume, return from the editor, a successful delete, and login or refresh events all go through
 * it. mLoadSeq numbers each load so only the newest request's callbacks touch the list and the
 * state view.
 */
package com.ixdetor.express.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.logistics.util.SpannableStringUtil;
import com.fentadex.ymm.widget.stateView.StateView;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DeviceUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.util.DensityUtil;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.express.R;
import com.ixdetor.express.network.api.ExpressApi;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.model.SubscribeCargoInfo;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.response.GetMyLineListResponse;
import com.ixdetor.lib_common.ui.model.MyLine;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.ui.network.request.GetMyLineListRequest;
import com.ixdetor.lib_common.utils.DialogUtil;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.ptlrecyclerview.LayoutManager.PTLLinearLayoutManager;
import com.ixdetor.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.ixdetor.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.SimpleAdapter;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DraftLineActivity extends BaseActivity implements OnRefreshListener {

    /**
     * Compared with LoginEvent.sourcePage to tell whether a login was started from this screen,
     * and passed on when jumping to messages.
     */
    private static final String PAGE_TAG = DraftLineActivity.class.getSimpleName();
    /**
     * Sent as the request's pageSize on every page fetch.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Request code for the editor; onActivityResult refreshes whatever code comes back, so the
     * value only tags the launch.
     */
    private static final int REQUEST_CODE_UPDATE = 105;
    private StateView stateView;
    private MainTabTitleBar titleBar;
    private PullToLoadRecyclerView mRecyclerView;
    /**
     * Owned by this activity and handed to the adapter as its backing list, so clearing or
     * appending here changes what the adapter shows.
     */
    private ArrayList<MyLine> mDataList = new ArrayList<>();
    private boolean mHasNextPage = true;
    /**
     * Page numbers start at 1; a load for page 1 is what makes the success handler clear the old
     * rows.
     */
    private int mNextPageNum = 1;
    /**
     * Bumped on every loadMyLineList call; a callback whose captured number no longer matches
     * belongs to a superseded request and is ignored.
     */
    private int mLoadSeq;
    private TextView mDraftEditNoticeTv;
    /**
     * Upper bound in ems for the departure text, computed once in onCreate from the screen width.
     */
    private int mMaxEms;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_draft_line);
        // Screen width minus 120dp, divided by two 15dp ems. For example, at 1080px wide with 3px
        // per dp: (1080 - 360) / (45 * 2) = 8 ems.
        mMaxEms = (DeviceUtils.getScreenWidth(this
        ) - DensityUtil.dip2px(ContextUtil.get(), 120)) / (DensityUtil.dip2px(ContextUtil.get(),
                15) * 2);
        initViews();
    }

    public void initViews() {
        stateView = (StateView) findViewById(R.id.router_stateView);
        // Customises the empty view's text only when that view is inflated.
        stateView.setOnInflateListener((viewType, view) ->{
            // 0 is the empty-state view type
            if (viewType == StateView.EMPTY) {
                TextView textView = (TextView) ((ViewGroup)view).findViewById(R.id.widge_empty_tv);
                textView.setText(R.string.no_draft_line_tip);
            }
        });
        stateView.setShowAction(false);
        titleBar = (MainTabTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("待编辑线路");
        titleBar.setBtn(TitleBar.Position.LEFT, R.mipmap.common_back_white, v -> finish());
        titleBar.showBtn(TitleBar.Position.RIGHT, false);
        mDraftEditNoticeTv = ((TextView)findViewById(R.id.tv_draft_need_edit_notice));
        mRecyclerView = (PullToLoadRecyclerView) findViewById(R.id.rcv);
        mRecyclerView.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        // Binds each MyLine to item_draft_line. The cargo rows, count badge and click targets all
        // depend on subscribeCargoList and the two cargo counts.
        mRecyclerView.setAdapter(new SimpleAdapter<MyLine>(this, mDataList, R.layout.item_draft_line) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, MyLine data, int position) {
                ((TextView)holder.getView(R.id.tv_depature_city)).setMaxEms(mMaxEms);
                // The split line shows only when there is no cargo list; otherwise the cargo block
                // takes its place.
                holder.setText(R.id.tv_depature_city, getDepartureStr(data))
                      .setText(R.id.tv_destination_city, getDestinationStr(data))
                      .setVisible(R.id.view_split_horizontal_line,
                              CollectionUtil.isEmpty(data.subscribeCargoList));
                if (CollectionUtil.isNotEmpty(data.subscribeCargoList)) {
                    if (data.subscribeCargoList.size() >= 1
                        && data.subscribeCargoList.get(0) != null) {
                        holder.setText(R.id.tv_cargo_name_one,
                                getSpannableCargoInfo(data.subscribeCargoList.get(0)));
                    }
                    // Only the first two cargo entries are ever shown. The second row is hidden
                    // when there is no non-null second entry, so a recycled row never keeps old
                    // text.
                    boolean hasSecondCargo = data.subscribeCargoList.size() > 1
                            && data.subscribeCargoList.get(1) != null;
                    holder.setVisible(R.id.ll_cargo_info_two, hasSecondCargo);
                    if (hasSecondCargo) {
                        holder.setText(R.id.tv_cargo_name_two,
                                getSpannableCargoInfo(data.subscribeCargoList.get(1)));
                    }
                }
                // 展示货源数量
                if (data.recommendCargoNumber > 0) {
                    // The recommended count takes priority over the total and is capped for
                    // display. For example, 150 becomes 99 and 5 stays 5.
                    holder.setText(R.id.tv_cargo_num,
                            getString(R.string.common_new_msg_num,
                                    data.recommendCargoNumber > 99 ? 99 : data.recommendCargoNumber));
                    holder.setTextColorRes(R.id.tv_cargo_num, R.color.color_E93535);
                } else if (data.totalCargoNumber > 0) {
                    // Used only when there is no recommended count; it is capped at 99 the same
                    // way and drawn in a different colour.
                    holder.setText(R.id.tv_cargo_num, getString(R.string.common_total_msg_num, data.totalCargoNumber > 99 ? 99
                            : data.totalCargoNumber));
                    holder.setTextColorRes(R.id.tv_cargo_num, R.color.color_F38313);
                }
                // Equivalent to showing the cargo block only when at least one count is positive
                // and the cargo list is not empty.
                holder.setVisible(R.id.rl_cargo_info, !((data.recommendCargoNumber <= 0 && data.totalCargoNumber <= 0) || !CollectionUtil.isNotEmpty(
                        data.subscribeCargoList)));
                holder.setOnClickListener(R.id.tv_draft_line_del, v -> showDeleteDialog(DraftLineActivity.this, data));
                holder.setOnClickListener(R.id.rl_cargo_info,
                        v -> startActivity(RouterSubScribeActivity.buildIntent(mContext, data)));
                holder.setOnClickListener(R.id.tv_draft_edit, v -> editLine(data));
            }
        });
        // Pull-to-refresh calls onStartRefreshing, which restarts paging at page 1.
        mRecyclerView.setOnRefreshListener(this);
        // When the last response reported no next page, the load is finished at once with zero
        // items and the list is marked as having no more.
        mRecyclerView.setOnLoadListener(skip -> {
            if (!mHasNextPage) {
                mRecyclerView.completeLoad(0);
                mRecyclerView.setNoMore(true);
            }
            else {
                loadMyLineList();
            }
        });
        // onResume also calls onStartRefreshing right after creation. The mLoadSeq check drops
        // this first request's response if the second has already started.
        loadMyLineList();
    }

    /**
     * Sends the line id plus raw departure and destination values, and their display strings, to
     * the editor. Returning from the editor triggers a refresh.
     */
    private void editLine(@NonNull MyLine myLine) {
        String departStr = getDepartureStr(myLine);
        String destinationStr = getDestinationStr(myLine);
        Intent intent = RouterEditActivity.buildIntent(this, myLine.id, myLine
                .departure, departStr, myLine.destination, destinationStr);
        startActivityForResult(intent, REQUEST_CODE_UPDATE);
    }

    @NonNull
    private String getDestinationStr(@NonNull MyLine myLine) {
        return myLine.getDestinationCityInList() + " " + myLine.getDestinationDistrictInList();
    }

    @NonNull
    private String getDepartureStr(@NonNull MyLine myLine) {
        return myLine.getDepartureCityInList() + " " + myLine.getDepartureDistrictInList();
    }


    /**
     * A successful delete reloads from page 1 instead of removing the row locally, so the list
     * mirrors the server. A failure only shows the server's message.
     */
    private void deleteLine(MyLine data) {
        ExpressApi.deleteExpress(data.id).enqueue(new YddCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel data) {
                onStartRefreshing();
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.showToast(DraftLineActivity.this, errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof LoginEvent) {
            onStartRefreshing();
            LoginEvent loginEvent = (LoginEvent) event;
            // Jumps to messages only when the login asked for it and was started from this page,
            // after the list reload has been started.
            if ("jump_to_message".equals(loginEvent.actionAfterLogin) && TextUtils.equals(PAGE_TAG,
                    loginEvent.sourcePage)) {
                LogInContext.getLogInContextInstance().jumpMessage(this, PAGE_TAG);
            }
        }
        else if (event instanceof RefreshEvent) {
            onStartRefreshing();
        }
    }

    /**
     * Every call takes a new sequence number before anything else, even when not logged in, so any
     * request still in flight is made stale.
     */
    private void loadMyLineList() {
        final int loadSeq = ++mLoadSeq;
        // When logged out, no request is made and the empty view is shown.
        if (!LoginCookies.isLogin()) {
            showEmptyViewAndHideDraftEditNotice();
            return;
        }
        // Nothing is fetched once the server has said there is no next page; onStartRefreshing
        // sets this back to true.
        if (mHasNextPage) {
            GetMyLineListRequest request = new GetMyLineListRequest();
            request.pageNo = mNextPageNum;
            request.pageSize = PAGE_SIZE;
            CommonApi.getMyDraftLineList(request).enqueue(new YddCallback<GetMyLineListResponse>() {
                @Override
                public void onSuccess(GetMyLineListResponse response) {
                    if (loadSeq != mLoadSeq) {
                        return;
                    }
                    if (response != null) {
                        stateView.showContent();
                        // On page 1, old rows are cleared only when the new response arrives, so
                        // the previous list stays visible during a refresh.
                        if (mNextPageNum == 1) {
                            if (mDataList.size() > 0) {
                                mRecyclerView.scrollToPosition(0);
                            }
                            mRecyclerView.completeRefresh();
                            mDataList.clear();
                        }
                        // Paging state comes entirely from the server: hasNext must be exactly 1,
                        // and the next page number is taken as given.
                        mHasNextPage = response.hasNext == 1;
                        mNextPageNum = response.nextPageNo;

                        if (response.dataList != null) {
                            mDataList.addAll(response.dataList);
                        }
                        // Checks the whole accumulated list, so an empty later page still keeps
                        // the earlier rows on screen.
                        if (CollectionUtil.isEmpty(mDataList)) {
                            showEmptyViewAndHideDraftEditNotice();
                        }
                        else {
                            showDraftEditNotice(true);
                            // Reports how many items this page added; null dataList counts as 0.
                            mRecyclerView.completeLoad(response.dataList == null ? 0 : response.dataList.size());
                            mRecyclerView.setNoMore(!mHasNextPage);
                        }
                    }
                }

                @Override
                public void onFail(String errorMsg, int errorCode) {
                    // The dialog call comes before the staleness check, so it runs for superseded
                    // requests as well.
                    DialogUtil.showSSODialog(DraftLineActivity.this, errorMsg, errorCode);
                    if (loadSeq != mLoadSeq) {
                        return;
                    }
                    mRecyclerView.completeRefresh();
                    mRecyclerView.completeLoad(0);
                    // These two error codes always switch to the empty view, even if rows are
                    // already loaded.
                    if (errorCode == 210103
                        || errorCode == 210102) {
                        showEmptyViewAndHideDraftEditNotice();
                        return;
                    }
                    // For other failures, existing rows are kept and the empty view appears only
                    // if nothing is loaded.
                    if (CollectionUtil.isEmpty(mDataList)) {
                        showEmptyViewAndHideDraftEditNotice();
                    }
                }

                @Override
                protected void inAvailableNet(int netCode, String message) {
                    super.inAvailableNet(netCode, message);
                    if (loadSeq != mLoadSeq) {
                        return;
                    }
                    mRecyclerView.completeRefresh();
                    mRecyclerView.completeLoad(0);
                    stateView.showEmpty();
                    stateView.updateImageView(true);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Shared by every path that shows the empty state: logged out, no rows, or the listed error
     * codes.
     */
    private void showEmptyViewAndHideDraftEditNotice() {
        stateView.showEmpty();
        stateView.updateImageView(false);
        showDraftEditNotice(false);
    }

    private void showDraftEditNotice(boolean show) {
        mDraftEditNoticeTv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onStartRefreshing() {
        mNextPageNum = 1;
        mHasNextPage = true;
        loadMyLineList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onStartRefreshing();
    }

    @Override
    protected boolean isNeedTrackPage() {
        mTrackPageName = "MySpecialLine";
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        onStartRefreshing();
    }

    /**
     * Deletes only after the positive button is pressed; cancel just closes the dialog.
     */
    private void showDeleteDialog(Context context, MyLine data) {
        new XWAlertDialog.Builder(context)
                .setTitle(getString(R.string.confirm_to_del_draft_line))
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLine(data);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .show();
    }


    /**
     * Builds "name | weight and volume | freight" at 13sp, with lighter-coloured separators. A
     * freight of 0 is shown as the bare formatted price; any other value is wrapped in the
     * common_freight string.
     */
    private SpannableStringBuilder getSpannableCargoInfo(@NonNull SubscribeCargoInfo cargoInfo) {
        SpannableStringUtil.Builder builder = new SpannableStringUtil.Builder();
        builder.append(cargoInfo.cargoName).setFontSize(13, true).setForegroundColor(ContextCompat
                .getColor(ContextUtil.get(), R.color.color_726C6C)).
                append(" | ").setFontSize(13, true).setForegroundColor(ContextCompat
                .getColor(ContextUtil.get(), R.color.color_D0CCCA)).
                append(cargoInfo.weightAndVolume).setFontSize(13, true).setForegroundColor(ContextCompat
                .getColor(ContextUtil.get(), R.color.color_726C6C)).
                append(" | ").setFontSize(13, true).setForegroundColor(ContextCompat
                .getColor(ContextUtil.get(), R.color.color_D0CCCA)).
                append(cargoInfo.freight == 0 ? NumberUtil.getPrice(cargoInfo.freight)
                : getString(R.string.common_freight,
                        NumberUtil.getPrice(cargoInfo.freight)))
                .setFontSize(13, true).setForegroundColor(ContextCompat
                .getColor(ContextUtil.get(), R.color.color_726C6C));
        return builder.create();
    }

}
