/*
 * Shows the logged-in user's own routes as a paged, pull-to-refresh list and handles the per-row
 * actions: refresh-to-top, add a discount, view subscribed cargo, open the detail page, and edit
 * or delete through a "more" dialog. The fields mDataList, mNextPageNum and mHasNextPage hold the
 * paging state. loadMyLineList reads them to build each request and updates them when a response
 * arrives. onStartRefreshing resets them to the first page. That reset runs from pull-to-refresh,
 * onResume, every activity result, a successful delete, and login or refresh events. The adapter
 * is bound directly to mDataList, so every change to that list is followed by a notify or a
 * load-complete call.
 */
package com.ixdetor.express.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.logistics.util.SpannableStringUtil;
import com.fentadex.ymm.widget.stateView.StateView;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DeviceUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.util.DensityUtil;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.MessageEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.express.R;
import com.ixdetor.express.network.api.ExpressApi;
import com.ixdetor.express.network.request.LineIdRequest;
import com.ixdetor.express.ui.activity.DiscountPriceActivity;
import com.ixdetor.express.ui.activity.DraftLineActivity;
import com.ixdetor.express.ui.activity.HomeActivity;
import com.ixdetor.express.ui.activity.RouterEditActivity;
import com.ixdetor.express.ui.activity.RouterPublishActivity;
import com.ixdetor.express.ui.activity.RouterSubScribeActivity;
import com.ixdetor.express.ui.view.RouteMoreDialog;
import com.ixdetor.express.ui.view.VoicePushWidget;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.base.BaseFragment;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.message.network.api.MessageApi;
import com.ixdetor.lib_common.message.network.response.PushDataResponse;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.model.SubscribeCargoInfo;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.response.GetMyLineListResponse;
import com.ixdetor.lib_common.ui.model.MyLine;
import com.ixdetor.lib_common.ui.network.request.GetMyLineListRequest;
import com.ixdetor.lib_common.utils.DialogUtil;
import com.ixdetor.lib_common.utils.ExtendUtils;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.UmengUtil;
import com.ixdetor.ptlrecyclerview.HeaderAndFooter.OnItemClickListener;
import com.ixdetor.ptlrecyclerview.LayoutManager.PTLLinearLayoutManager;
import com.ixdetor.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.ixdetor.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.ixdetor.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.SimpleAdapter;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.ixdetor.web.ui.WebviewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的线路
 */

public class RouterFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {

    /**
     * Set in onAttach. It is the context used to build every intent and dialog string, and it is
     * the context passed to the preference writes below.
     */
    private Context mContext;
    private MainTabTitleBar titleBar;

    /**
     * Passed as the source page when opening messages. A later LoginEvent compares its sourcePage
     * with this tag, so only a login started from this page resumes the jump to messages.
     */
    private static final String PAGE_TAG = RouterFragment.class.getSimpleName();
    /**
     * RecyclerView 容器
     */
    private PullToLoadRecyclerView mRecyclerView;
    /**
     * 语音推送Widget
     */
    private VoicePushWidget mPushWidget;

    /**
     * Banner for draft routes. Its visibility is also read while binding rows, to decide whether
     * the first row draws its top divider.
     */
    private RelativeLayout mRlLineCount;
    private TextView mEditRouter;

    private ImageView mIvPublish;

    // 发布线路请求码
    private static final int REQUEST_CODE_PUBLISH = 104;

    /**
     * 我的线路列表
     */
    private ArrayList<MyLine> mDataList = new ArrayList<>();

    /**
     * 是否有下一页
     */
    private boolean mHasNextPage = true;

    /**
     * 下一页页码
     */
    private int mNextPageNum = 1;

    /**
     * 最大显示字符值
     */
    private int mMaxEms;
    /**
     * 记录置顶成功提示信息
     */
    private String mTopLineMsg;
    /**
     * Set only by refreshListWithProgress. loadMyLineList reads it to show the host's progress
     * indicator, and onComplete clears it and hides the indicator, so each flagged refresh shows
     * the indicator once.
     */
    private boolean mShowProgress = false;

    /**
     * Recreated on every "more" click, replacing the previous instance. dismissDialog always acts
     * on the latest one.
     */
    private RouteMoreDialog mRouteMoreDialog;
    /**
     * Request code for the edit screen. onActivityResult refreshes the list for every request
     * code, so this value does not change what happens on return.
     */
    private static final int REQUEST_CODE_UPDATE = 105;
    /**
     * The row whose "more" dialog was opened last. The edit and delete callbacks read this field
     * instead of capturing the row, so it must stay assigned until the chosen action runs.
     */
    private MyLine mMoreActionData;
    private StateView stateView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fits the departure text into the width left after 120dp of other content, counting each
        // em as two 15dp units, with integer division. Example: a 1080px-wide screen at 3x density
        // gives (1080 - 360) / (45 * 2) = 8 ems.
        mMaxEms = (DeviceUtils.getScreenWidth(getActivity()) - DensityUtil.dip2px(ContextUtil.get(), 120)) / (DensityUtil.dip2px(ContextUtil.get(), 15) * 2);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment framework adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_router, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setImmerseLayout(view);

        stateView = (StateView) view.findViewById(R.id.router_stateView);
        // Runs when StateView inflates one of its layouts. Only the EMPTY layout gets its message
        // and action text replaced with the route-specific strings.
        stateView.setOnInflateListener((viewType, view1) -> {
            if(viewType == StateView.EMPTY){
                ViewGroup content = (ViewGroup) view1;
                TextView empty_tv = (TextView) content.findViewById(R.id.widge_empty_tv);
                TextView empty_action = (TextView) content.findViewById(R.id.widge_empty_action);
                empty_tv.setText(R.string.express_empty_msg_tip);
                empty_action.setText(R.string.router_empty_msg);
            }
        });
        // The empty state's action button starts route publishing instead of retrying the load. On
        // return, onActivityResult refreshes the list.
        stateView.setShowAction(true);
        stateView.setOnRetryClickListener(() -> startActivityForResult(RouterPublishActivity.buildIntent(mContext), REQUEST_CODE_PUBLISH));

        mPushWidget = (VoicePushWidget) view.findViewById(R.id.vp_switch);
        mPushWidget.setLineSwitch(false);         //设置语音推送开关Widget不需要
        mPushWidget.setPushWidgetStyle(R.color.push_widget_tv_color, 41);

        titleBar = (MainTabTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitle("我的线路");
        // The left bell button hands the jump to LogInContext and tags it with PAGE_TAG. This lets
        // the jump resume after a login started from here.
        titleBar.setBtn(TitleBar.Position.LEFT, R.mipmap.icon_notification, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInContext.getLogInContextInstance().jumpMessage(getActivity(), PAGE_TAG);
            }
        });
        titleBar.showBtn(TitleBar.Position.RIGHT, false);

        mIvPublish = (ImageView) view.findViewById(R.id.iv_publish);
        mIvPublish.setOnClickListener(this);

        mRlLineCount = (RelativeLayout) view.findViewById(R.id.rl_line_edit);
        mRlLineCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, DraftLineActivity.class));
            }
        });
        mEditRouter = (TextView) view.findViewById(R.id.tv_edit_router);

        // The adapter holds mDataList itself, not a copy. Clearing or appending to that list
        // changes what the adapter shows once it is notified.
        mRecyclerView = (PullToLoadRecyclerView) view.findViewById(R.id.rcv);
        mRecyclerView.setLayoutManager(new PTLLinearLayoutManager(android.widget.LinearLayout.VERTICAL));
        mRecyclerView.setAdapter(new SimpleAdapter<MyLine>(mContext, mDataList, R.layout.item_router_mine) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, final MyLine data, final int position) {

                ((TextView) holder.getView(R.id.tv_heavy_price)).getPaint().setFlags(android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
                ((TextView) holder.getView(R.id.tv_light_price)).getPaint().setFlags(android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
                ((TextView) holder.getView(R.id.tv_depature_city)).setMaxEms(mMaxEms);

                // A price's struck-through original is shown only when that price has a promotion,
                // and each price block is shown only when the price exists. The top divider is
                // hidden only for the first row while the draft banner is not GONE. Every other
                // row shows it.
                holder.setText(R.id.tv_depature_city, (data.getDepartureCityInList() + " " + data.getDepartureDistrictInList()))
                        .setText(R.id.tv_destination_city, (data.getDestinationCityInList() + " " + data.getDestinationDistrictInList()))
                        .setText(R.id.tv_time_inteval, data.refreshTime)
                        .setText(R.id.tv_heavy_promotion_price, data.getSpannableHeavyPromotionPrice(18))
                        .setText(R.id.tv_heavy_price, data.getHeavyPrice())
                        .setText(R.id.tv_light_promotion_price, data.getSpannableLightPromotionPrice(18))
                        .setText(R.id.tv_light_price, data.getLightPrice())
                        .setVisible(R.id.tv_heavy_price, data.hasHeavyPromotion())
                        .setVisible(R.id.tv_light_price, data.hasLightPromotion())
                        .setVisible(R.id.ll_heavy_price, data.hasHeavyPrice())
                        .setVisible(R.id.ll_light_price, data.hasLightPrice())
                        .setVisible(R.id.iv_punctuality, data.isPunctuality())
                        .setVisible(R.id.ll_transfer_city, !TextUtils.isEmpty(data.getTransferCity()))
                        .setText(R.id.tv_transfer_city, getTransferCityNameToShow(data.getTransferCity()))
                        .setTextColorRes(R.id.tv_transfer_city, getTransferCityTextColor(data.getTransferCity()))
                        .setVisible(R.id.view_split_horizontal_line, CollectionUtil.isEmpty(data.subscribeCargoList))
                        .setVisible(R.id.v_top_divder, (position == 0 && mRlLineCount.getVisibility() == View.GONE) || position != 0);

                // The cargo lines are bound only when the route has subscribed cargo. A null first
                // element leaves the first cargo text as it was.
                if (CollectionUtil.isNotEmpty(data.subscribeCargoList)) {
                    if (data.subscribeCargoList.size() >= 1 && data.subscribeCargoList.get(0) != null) {
                        holder.setText(R.id.tv_cargo_name_one, getSpannableCargoInfo(data.subscribeCargoList.get(0)));
                    }
                    // The second cargo line needs at least two elements, and the second must not
                    // be null. Otherwise its whole container is hidden.
                    boolean hasSecondCargo = (data.subscribeCargoList.size() > 1) && (data.subscribeCargoList.get(1) != null);
                    holder.setVisible(R.id.ll_cargo_info_two, hasSecondCargo);
                    if (hasSecondCargo) {
                        holder.setText(R.id.tv_cargo_name_two, getSpannableCargoInfo(data.subscribeCargoList.get(1)));
                    }
                }

                // The unread recommended count takes priority and is shown in red. Otherwise the
                // total is shown in orange. Both are capped at 99, so 150 displays as 99. The
                // badge container is shown only when one count is positive and the cargo list is
                // non-empty.
                if (data.recommendCargoNumber > 0) {
                    holder.setText(R.id.tv_cargo_num, getString(R.string.common_new_msg_num, data.recommendCargoNumber > 99 ? 99 : data.recommendCargoNumber));
                    holder.setTextColorRes(R.id.tv_cargo_num, R.color.color_E93535);
                } else if (data.totalCargoNumber > 0) {
                    holder.setText(R.id.tv_cargo_num, getString(R.string.common_total_msg_num, data.totalCargoNumber > 99 ? 99 : data.totalCargoNumber));
                    holder.setTextColorRes(R.id.tv_cargo_num, R.color.color_F38313);
                }
                // 展示消息数量
                holder.setVisible(R.id.rl_cargo_info, (data.recommendCargoNumber > 0 || data.totalCargoNumber > 0) && CollectionUtil.isNotEmpty(data.subscribeCargoList));


                // The toast text is built before the request from this row's cities and districts,
                // because the success callback only receives an empty model.
                holder.setOnClickListener(R.id.tv_refresh, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 刷新置顶
                        mTopLineMsg = ContextUtil.get().getString(R.string.common_toast_top_line, data.getDepartureCity(), data.getDepartureDistrict(), data.getDestinationCity(), data.getDestinationDistrict());
                        loadRefreshTopLine(data.id);
                        UmengUtil.trackEvent("refreshTop", "我的线路刷新置顶", mTrackPageName);
                    }
                });

                // Opens the discount screen with this route's prices, places and shortfall values.
                // Request code 21 only matters in that any result triggers a refresh.
                holder.setOnClickListener(R.id.tv_publish_discount, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 发送优惠 - 跳转添加优惠
                        Intent intent = DiscountPriceActivity.buildIntent(mContext, data.id, data.heavyPrice, data.lightPrice,
                                data.departure, data.destination, 1, data.lackWeight, data.lackVolume,
                                data.heavyPromotionPrice, data.lightPromotionPrice);
                        startActivityForResult(intent, 21);
                        UmengUtil.trackEvent("publishPrice", "我的线路发布优惠", mTrackPageName);
                    }
                });

                // Passes the whole MyLine to the subscribed-cargo screen, so no extra lookup by id
                // is needed.
                holder.setOnClickListener(R.id.rl_cargo_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击查看货源 - 跳转已订阅货源页面
                        Intent intent = RouterSubScribeActivity.buildIntent(mContext, data);
                        startActivity(intent);
                    }
                });

                // The dialog is built only while the fragment is attached to an activity, because
                // the dialog needs that activity.
                holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //更多信息 编辑/删除
                        if (getActivity() != null) {
                            mRouteMoreDialog = new RouteMoreDialog(getActivity());
                            mRouteMoreDialog.setOnActionListener(new RouteMoreDialog.OnActionListener() {
                                @Override
                                public void onEdit(Dialog dialog) {
                                    // The dialog is dismissed first. Edit then opens the editor
                                    // for the stored row, and delete opens a confirmation dialog.
                                    dismissDialog();
                                    editLine(mMoreActionData);
                                }

                                @Override
                                public void onDelete(Dialog dialog) {
                                    dismissDialog();
                                    showDeleteDialog(getActivity());
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dismissDialog();
                                }
                            });
                            mRouteMoreDialog.show();
                            // Assigned right after show(). The dialog's callbacks fire on later
                            // clicks, so the field is set before any of them can read it.
                            mMoreActionData = data;
                        }
                    }
                });
            }
        });

        // Pull-to-refresh calls onStartRefreshing on this fragment, which reloads from page 1.
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // When the last response reported no further page, the loader is finished with
                // zero items and marked as having no more, and no request is sent.
                if (!mHasNextPage) {
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(true);
                } else {
                    loadMyLineList();
                }
            }
        });

        // 设置RecyclerView条目点击事件
        mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // 跳转线路详情页面
                if (position < mDataList.size() && mDataList.get(position) != null) {
                    // Clears the unread recommended count locally so the red badge is gone when
                    // the user comes back. The detail page is then opened by route id under the
                    // front-page base URL.
                    mDataList.get(position).recommendCargoNumber = 0; // 置为0
                    mRecyclerView.getAdapter().notifyDataSetChanged();

                    Intent intent = WebviewActivity.buildIntent(mContext, InitUtil.getFrontPageUrl() + "/line/#/line/my/detail/" + mDataList.get(position).id);
                    startActivity(intent);
                }
            }
        });
        // Page name passed to every tracking event sent from the row buttons.
        mTrackPageName = "MySpecialLine";

        // Loads the voice-push setting and the first page as soon as the views exist.
        getUserPushSwitch();
        loadMyLineList();
    }

    /**
     * Dismisses only when the activity is still valid and this dialog is actually showing. Calling
     * it when no dialog exists does nothing.
     */
    private void dismissDialog() {
        if (ExtendUtils.isValidContext(getActivity()) && mRouteMoreDialog != null && mRouteMoreDialog.isShowing()) {
            mRouteMoreDialog.dismiss();
        }
    }

    /**
     * Gray when the route has no transfer city, blue when it has one.
     */
    private int getTransferCityTextColor(String cityStr) {
        return TextUtils.isEmpty(cityStr) ? R.color.gray_999999 : R.color.blue_8BA6CD;
    }

    /**
     * Shows "无" for an empty value. Otherwise pipe separators are widened, so "A|B" becomes "A /
     * B".
     */
    private String getTransferCityNameToShow(String cityStr) {
        return TextUtils.isEmpty(cityStr) ? "无" : addBlankInCityNames(cityStr);
    }

    /**
     * Returns the input unchanged when it is empty or has no pipe. Otherwise every pipe is
     * replaced, not just the first.
     */
    private String addBlankInCityNames(String cityStr) {
        if (TextUtils.isEmpty(cityStr) || !cityStr.contains("|")) {
            return cityStr;
        }
        return cityStr.replace("|", " / ");
    }

    /**
     * 获取用户消息弹窗下发推送开关
     */
    private void getUserPushSwitch() {
        // The server's push switch is written to the common_pref store under USER_PUSH_SWITCH, and
        // the widget then rereads that stored value. On failure, 1 is written, so the widget reads
        // the switch as on.
        MessageApi.getUserPushSwitch().enqueue(new YddCallback<PushDataResponse>() {
            @Override
            public void onSuccess(PushDataResponse data) {
                if (data != null) {
                    // The push switch from the server is stored before the widget shows the saved
                    // state.
                    SharedPreferenceUtil.put(mContext, "common_pref", "USER_PUSH_SWITCH", data.pushSwitch);
                    mPushWidget.updateStatusFromSaved();
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                //不成功 默认是打开
                SharedPreferenceUtil.put(mContext, "common_pref", "USER_PUSH_SWITCH", 1);
                mPushWidget.updateStatusFromSaved();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 刷新置顶接口
     *
     * @param lineId 线路id
     */
    private void loadRefreshTopLine(String lineId) {
        // On success, the list is reloaded from page 1 with the progress indicator, and the
        // prepared message is shown. On failure, only error code 221004 shows the server message.
        // Every other failure is silent.
        ExpressApi.toppingLine(new LineIdRequest(lineId)).enqueue(new YddCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel data) {
                refreshListWithProgress();
                ToastUtil.showToast(getActivity(), mTopLineMsg);
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                if (errorCode == 221004) {
                    ToastUtil.showToast(getActivity(), errorMsg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 编辑路线
     *
     * @param data 线路
     */
    private void editLine(MyLine data) {
        // Opens the editor by id only. Any return from it refreshes the list through
        // onActivityResult.
        Intent intent = RouterEditActivity.buildIntent(mContext, data.id);
        startActivityForResult(intent, REQUEST_CODE_UPDATE);
    }

    /**
     * 删除确认
     */
    private void showDeleteDialog(Context context) {
        // Confirming deletes whichever row mMoreActionData holds when the button is pressed, then
        // closes the dialog. The negative button has no listener and only closes it.
        new XWAlertDialog.Builder(context).setTitle(context.getString(R.string.cancel_info))
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLine(mMoreActionData);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null).show();
    }

    /**
     * 删除对应线路
     *
     * @param data 线路
     */
    private void deleteLine(MyLine data) {
        // A successful delete reloads from page 1 so the removed row disappears. A failure shows
        // the server's message and leaves the list as it is.
        ExpressApi.deleteExpress(data.id).enqueue(new YddCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel data) {
                onStartRefreshing();
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.showToast(getActivity(), errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds one line of text: the first notice string in dark gray, then the count with a space
     * on each side in red, then the second notice string in dark gray, all at size 14.
     */
    private void setEditRouter(TextView text, int count) {
        SpannableStringBuilder edit = new SpannableStringUtil.Builder()
                .append(mContext.getResources().getString(R.string.edit_route_noti_first)).setFontSize(14, true).setForegroundColor(
                        getResources().getColor(R.color.color_555555)
                )
                .append(" " + count + " ").setFontSize(14, true).setForegroundColor(
                        getResources().getColor(R.color.color_fc0b27)
                )
                .append(mContext.getResources().getString(R.string.edit_route_noti_sec)).setFontSize(14, true).setForegroundColor(
                        getResources().getColor(R.color.color_555555)
                ).create();
        text.setText(edit);
    }

    @Override
    public void onClick(View v) {
        // Only the publish button is routed here. Its result comes back through onActivityResult
        // with REQUEST_CODE_PUBLISH.
        switch (v.getId()) {
            case R.id.iv_publish:
                // 发布线路
                startActivityForResult(RouterPublishActivity.buildIntent(mContext), REQUEST_CODE_PUBLISH);
                break;
            default:
                break;
        }
    }

    /**
     * Can be called when no view exists. The isAdded and null checks skip the update until the
     * title bar has been created.
     */
    @Override
    public void onMessageCountUpdate(String resultCount) {
        if (isAdded() && titleBar != null) {
            titleBar.setTvMessgNum(resultCount);
        }
    }

    /**
     * 监听EventBus事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // A login reloads both the push switch and the list. It then opens messages only if the
        // login carried the jump_to_message action and was started from this page. MessageEvent is
        // accepted and ignored, and RefreshEvent reloads from page 1.
        if (event instanceof LoginEvent) {
            getUserPushSwitch();
            onStartRefreshing();
            LoginEvent loginEvent = (LoginEvent) event;
            if ("jump_to_message".equals(loginEvent.actionAfterLogin) && TextUtils.equals(PAGE_TAG, loginEvent.sourcePage)) {
                LogInContext.getLogInContextInstance().jumpMessage(getActivity(), PAGE_TAG);
            }
        } else if (event instanceof MessageEvent) {
        } else if (event instanceof RefreshEvent) {  // 刷新线路
            onStartRefreshing();
        }
    }

    /**
     * 加载已添加的路线
     */
    private void loadMyLineList() {
        // 根据登录状态查找线路
        if (!LoginCookies.isLogin()) {
            // When logged out, no request is made and the empty state is shown. The paging fields
            // are left unchanged.
            showEmptyView();
        } else {
            // Stops further page requests once the server reports no next page. onStartRefreshing
            // sets the flag back to true before calling this method.
            if (!mHasNextPage)
                return;

            // The progress indicator is shown through the host activity, which is cast to
            // HomeActivity. This assumes the fragment is hosted there whenever mShowProgress is
            // set.
            if (mShowProgress) {
                ((HomeActivity) getActivity()).showProgress(R.string.common_loading);
            }
            // Requests 20 rows per page, starting at mNextPageNum, which is 1 after a refresh and
            // the server's nextPageNo after that.
            GetMyLineListRequest request = new GetMyLineListRequest();
            request.pageNo = mNextPageNum;
            request.pageSize = 20;

            ExpressApi.getMyLineList(request)
                    .enqueue(new YddCallback<GetMyLineListResponse>() {
                        @Override
                        public void onSuccess(GetMyLineListResponse response) {
                            if (response != null) {
                                // The draft banner is shown with its count whenever the response
                                // reports at least one draft, and hidden otherwise.
                                if (response.draftModel != null && response.draftModel.draftLineCount > 0) {
                                    mRlLineCount.setVisibility(View.VISIBLE);
                                    setEditRouter(mEditRouter, response.draftModel.draftLineCount);
                                } else {
                                    mRlLineCount.setVisibility(View.GONE);
                                }

                                // The empty state is shown when this page is empty and it is
                                // page 1 or nothing is loaded. An empty later page leaves the rows
                                // already shown in place.
                                if ((request.pageNo == 1 || CollectionUtil.isEmpty(mDataList)) && CollectionUtil.isEmpty(response.dataList)) {
                                    // Covers an empty first page, or an empty page while nothing
                                    // is loaded, for example after the last route is deleted. The
                                    // list is cleared, the refresh indicator is stopped, and the
                                    // empty state replaces the push widget and publish button. The
                                    // paging fields are not updated on this path.
                                    mDataList.clear();
                                    mRecyclerView.getAdapter().notifyDataSetChanged();
                                    mRecyclerView.completeRefresh();
                                    stateView.showEmpty();
                                    stateView.updateImageView(false);
                                    mPushWidget.setVisibility(View.GONE);
                                    mIvPublish.setVisibility(View.GONE);
                                }else {
                                    // Restores the push widget and, below, the publish button that
                                    // an earlier empty or offline state may have hidden.
                                    if(View.GONE == mPushWidget.getVisibility()){
                                        mPushWidget.setVisibility(View.VISIBLE);
                                    }
                                    stateView.showContent();

                                    // On page 1, the list is scrolled to the top if it has rows,
                                    // the refresh indicator is stopped, and the list is cleared
                                    // before appending, so a refresh replaces the rows instead of
                                    // adding to them.
                                    if (request.pageNo == 1) {
                                        if (mDataList.size() > 0) {
                                            mRecyclerView.scrollToPosition(0);
                                        }
                                        mRecyclerView.completeRefresh();
                                        mDataList.clear();
                                    }
                                    if(View.GONE == mIvPublish.getVisibility()){
                                        mIvPublish.setVisibility(View.VISIBLE);
                                    }
                                    stateView.showContent();
                                    // A hasNext value of 1 means another page exists. Any other
                                    // value ends paging. The server also supplies the next page
                                    // number.
                                    mHasNextPage = response.hasNext == 1;
                                    mNextPageNum = response.nextPageNo;
                                    if (response.dataList != null) {
                                        mDataList.addAll(response.dataList);
                                    }
                                    // Tells the loader how many rows this page added (zero when
                                    // dataList is null) and sets the no-more footer from the
                                    // updated flag.
                                    mRecyclerView.completeLoad(response.dataList == null ? 0 : response.dataList.size());
                                    mRecyclerView.setNoMore(mHasNextPage ? false : true);
                                }
                            }
                        }

                        @Override
                        public void onFail(String errorMsg, int errorCode) {

                            // The server error is passed to the SSO dialog helper. Then the
                            // indicator matching this request is stopped: refresh for page 1, load
                            // for later pages.
                            DialogUtil.showSSODialog(getActivity(), errorMsg, errorCode);
                            if (request.pageNo == 1) {
                                mRecyclerView.completeRefresh();
                            } else {
                                mRecyclerView.completeLoad(0);
                            }
                            // Error codes 210103 and 210102 always switch to the empty state. Any
                            // other error does so only when no rows are loaded, so rows already
                            // shown stay visible.
                            if (errorCode == 210103 || errorCode == 210102) {
                                showEmptyView();
                            } else if (CollectionUtil.isEmpty(mDataList)) {
                                showEmptyView();
                            }
                        }

                        @Override
                        protected void inAvailableNet(int netCode, String message) {
                            super.inAvailableNet(netCode, message);
                            if (request.pageNo == 1) {
                                mRecyclerView.completeRefresh();
                            } else {
                                mRecyclerView.completeLoad(0);
                            }
                            stateView.showEmpty();
                            stateView.updateImageView(true);
                            mPushWidget.setVisibility(View.GONE);
                        }

                        @Override
                        public void onComplete() {
                            // The flag is cleared even when the activity is gone. The indicator is
                            // dismissed only when the activity still exists and is not finishing.
                            if (mShowProgress) {
                                mShowProgress = false;
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    ((HomeActivity) getActivity()).dismissProgress();
                                }
                            }
                        }
                    });
        }

    }

    /**
     * 显示空页面，隐藏推送开关和发布按钮
     */
    private void showEmptyView() {
        // Uses the same image flag as an empty first page (false), unlike the no-network path,
        // which passes true.
        stateView.showEmpty();
        stateView.updateImageView(false);
        mPushWidget.setVisibility(View.GONE);
        mIvPublish.setVisibility(View.GONE);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registers this fragment with EventBus so onEventMainThread receives login and refresh
        // events on the main thread.
        return true;
    }

    /**
     * 开始刷新 - 下拉刷新走这里
     */
    @Override
    public void onStartRefreshing() {
        // Resets paging so the next load fetches page 1. Because page 1 clears mDataList on
        // success, the reload replaces all rows.
        mNextPageNum = 1;
        mHasNextPage = true;
        loadMyLineList();
    }

    /**
     * 开始刷新 - 展示进度条
     */
    public void refreshListWithProgress() {
        // Sets the flag before loading so the request shows the host's progress indicator until it
        // completes.
        mShowProgress = true;
        onStartRefreshing();
    }

    /**
     * 开始刷新
     */
    public void startRefresh() {
        // Does nothing before the fragment is attached and its list exists. Otherwise it scrolls
        // to the top and reloads page 1 with progress.
        if (isAdded() && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            refreshListWithProgress();
        }
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        结果携带数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning activity (publish, edit, discount or any other) causes a reload from
        // page 1, whatever the request or result code.
        super.onActivityResult(requestCode, resultCode, data);
        onStartRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads from page 1 each time the fragment resumes.
        onStartRefreshing();
    }

    /**
     * 生成Spannable
     *
     * @param info 订阅货源信息
     * @return span信息
     */
    private SpannableStringBuilder getSpannableCargoInfo(@NonNull SubscribeCargoInfo info) {
        // Joins cargo name, weight and volume, and freight with light-gray " | " separators at
        // size 13. A freight of 0 is shown as the bare formatted price. Any other amount is
        // wrapped in the common_freight string.
        SpannableStringUtil.Builder builder =
                new SpannableStringUtil.Builder()
                        .append(info.cargoName).setFontSize(13, true)
                        .setForegroundColor(ContextCompat.getColor(ContextUtil.get(), R.color.color_726C6C))
                        .append(" | ").setFontSize(13, true)
                        .setForegroundColor(ContextCompat.getColor(ContextUtil.get(), R.color.color_D0CCCA))
                        .append(info.weightAndVolume).setFontSize(13, true)
                        .setForegroundColor(ContextCompat.getColor(ContextUtil.get(), R.color.color_726C6C))
                        .append(" | ").setFontSize(13, true)
                        .setForegroundColor(ContextCompat.getColor(ContextUtil.get(), R.color.color_D0CCCA))
                        .append(info.freight == 0 ?
                                NumberUtil.getPrice(info.freight) : getString(R.string.common_freight, NumberUtil.getPrice(info.freight))).setFontSize(13, true)
                        .setForegroundColor(ContextCompat.getColor(ContextUtil.get(), R.color.color_726C6C));
        return builder.create();
    }
}
