/*
 * Shows one row per message category, with its icon, last message, time and unread badge, and a
 * title that carries the total unread count. Data comes through a presenter: the activity asks it
 * for messages, and it reports back through showLoading, setContent, showError and onComplete.
 * Tapping a row zeroes that row's unread count locally, posts a MessageEvent and opens
 * MessageListActivity for that category. A banner suggesting the user turn on notifications is
 * shown or hidden in onResume, based on the system setting and a saved dismiss flag.
 */
package com.ixdetor.lib_common.message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.util.TimeUtils;
import com.ixdetor.events.MessageEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.message.network.model.MsgType;
import com.ixdetor.lib_common.message.network.response.MsgTypeListResponse;
import com.ixdetor.lib_common.message.presenter.MessageContract;
import com.ixdetor.lib_common.message.presenter.MessagePresentImp;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.utils.PushUtil;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.ptlrecyclerview.HeaderAndFooter.OnItemClickListener;
import com.ixdetor.ptlrecyclerview.LayoutManager.PTLLinearLayoutManager;
import com.ixdetor.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.ixdetor.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.SimpleAdapter;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseActivity implements MessageContract.MessageView {

    /**
     * Request code for the notification settings screen; the banner state is checked again in
     * onResume when the user comes back.
     */
    private static final int OPEN_SYSTEM_NOTIFATION = 66;
    private MainTabTitleBar mTitleBar;
    private PullToLoadRecyclerView mMessageRv;
    private MessageContract.MessagePresenter messagePresenter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never
     * reassigned; a new list object would leave the adapter showing the old one.
     */
    ArrayList<MsgType> mMsgList = new ArrayList<>();
    /**
     * True while a pull-to-refresh load runs, so showLoading skips the progress dialog; onComplete
     * resets it.
     */
    private boolean mIsPullRefresh;

    public static Intent buildIntent(Context context) {
        return new Intent(context, MessageActivity.class);
    }
    private TextView mNotifySettingTv;
    private Context context;
    private RelativeLayout mNotifySettingLayout;
    private ImageView mNotifySettingCloseView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_message);
        // messagePresenter is only assigned in setPresenter, so the presenter built here has to
        // hand itself back through that method before loadMessageData runs.
        new MessagePresentImp(this);
        mTitleBar = (MainTabTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.message));
        mTitleBar.setBtn(TitleBar.Position.LEFT,R.mipmap.common_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNotifySettingTv = (TextView) findViewById(R.id.notify_setting);
        mNotifySettingLayout = (RelativeLayout) findViewById(R.id.notify_setting_layout);
        mNotifySettingCloseView = (ImageView) findViewById(R.id.notify_setting_close);
        initNotifySetting();
        //初始化列表
        mMessageRv = (PullToLoadRecyclerView) findViewById(R.id.rv_message);
        mMessageRv.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        mMessageRv.setAdapter(new SimpleAdapter<MsgType>(this,mMsgList,R.layout.item_message) {

            @Override
            protected void onBindViewHolder(ViewHolder holder, MsgType data, int position) {
                if (data != null) {
                    // The badge caps at "99+": 120 unread shows "99+", 7 shows "7", and 0 hides
                    // the badge.
                    holder.setText(R.id.tv_message_title, data.msgTypeDesc)
                            .setImageResource(R.id.iv_message_type, data.isInformMsg() ? R.drawable.lib_common_icon_inform_msg : R.drawable.lib_common_icon_order_msg)
                            .setText(R.id.tv_last_message_desc, data.lastMsgContent)
                            .setText(R.id.tv_last_message_time, TimeUtils.getMessageTime(MessageActivity.this, data.lastMsgTime))
                            .setText(R.id.tv_message_number, data.unreadCnt > 99 ? "99+" : String.valueOf(data.unreadCnt))
                            .setVisible(R.id.tv_message_number, data.unreadCnt > 0);
                }
            }
        });
        mMessageRv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                 // Guards against a stale position or a null entry before the row is changed or
                 // opened.
                 if(mMsgList == null || position >= mMsgList.size() || mMsgList.get(position) == null ){
                    return;
                }
                 EventBus.getDefault().post(new MessageEvent());
                 // The count is zeroed only in memory and the row is redrawn at once; nothing here
                 // tells the server.
                 mMsgList.get(position).unreadCnt = 0;
                 mMessageRv.getAdapter().notifyDataSetChanged();
                Intent intent = new Intent(MessageActivity.this,MessageListActivity.class);
                // MessageListActivity reads this same "message_type" key in getIntentData.
                intent.putExtra("message_type", mMsgList.get(position).msgType);
                startActivity(intent);
            }

        });
        loadMessageData();
        mMessageRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                mIsPullRefresh = true;
                loadMessageData();
                // completeRefresh runs right after the request starts, so the pull indicator
                // closes without waiting; setContent calls it again once data arrives.
                mMessageRv.completeRefresh();
            }
        });
        // yddStateView, used in setContent to switch between the empty and content views, is set
        // up by this call on the base class.
        super.injectStateView(mMessageRv, R.drawable.widget_empty_img, R.string.msssage_empty_tips, R.string.msssage_empty_tips,false);
    }

    private void initNotifySetting() {
        mNotifySettingTv.setOnClickListener(v -> {
            Intent intent = RouterManager.route(context, UriFactory.notifySetting());
            startActivityForResult(intent,OPEN_SYSTEM_NOTIFATION);
        });
        mNotifySettingCloseView.setOnClickListener(v -> {
            // Once dismissed, the "open_notify" flag stays true, so onResume keeps the banner
            // hidden even while notifications stay off.
            SpUtil.putBoolean("open_notify",true);
            mNotifySettingLayout.setVisibility(View.GONE);
        });
    }

    private void loadMessageData() {
        messagePresenter.getMessage();
    }

    @Override
    protected boolean isNeedTrackPage() {
        mTrackPageName = "MessageList";
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner shows only when notifications are off and the user has not dismissed it; in
        // every other case it is hidden.
        if(PushUtil.isNotificationEnabled()){
            mNotifySettingLayout.setVisibility(View.GONE);
        }else{
            if(!SpUtil.getBoolean("open_notify",false)) {
                mNotifySettingLayout.setVisibility(View.VISIBLE);
            }else {
                mNotifySettingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPresenter(MessageContract.MessagePresenter presenter) {
        messagePresenter = presenter;
    }

    @Override
    public void showError(String msg) {
        showLoading(false);
    }

    @Override
    public void showLoading(boolean isShow) {
        // Only a non-refresh load that asks to show opens the dialog; closing it is left to
        // onComplete.
        if (!mIsPullRefresh && isShow) {
            showProgress(R.string.common_loading);
        }
    }

    @Override
    public void setContent(MsgTypeListResponse response) {
        // A null response or list shows the empty view and returns, so the title and the rows
        // already held stay unchanged.
        if (response == null || response.list == null) {
            yddStateView.showEmptyView();
            return;
        }
        // The rows are replaced only when the new list arrives, so the rows on screen stay until
        // then and a failed refresh keeps them.
        mMsgList.clear();
        mMsgList.addAll(response.list);
        mMessageRv.getAdapter().notifyDataSetChanged();
        mMessageRv.completeRefresh();
        // After the addAll above, both checks test the same rows, so this branch runs exactly when
        // the new list has at least one entry.
        if (!CollectionUtil.isEmpty(mMsgList) || !CollectionUtil.isEmpty(response.list)) {
            yddStateView.showContentView();
            int msgCount = 0;
            // The unread counts are summed for the title, so rows with 3 and 5 unread give a title
            // with 8; a null entry returns early and the title is not updated.
            for (MsgType msgType : response.list) {
                if (msgType == null){
                    return;
                }
                msgCount += msgType.unreadCnt;
            }
            mTitleBar.setTitle(msgCount > 0 ? getString(R.string.message_with_num,msgCount) : getString(R.string.message));
        } else {
            mTitleBar.setTitle(getString(R.string.message));
            yddStateView.showEmptyView();
        }
    }

    @Override
    public void onComplete() {
        dismissProgress();
        // Clearing the flag here means the next non-refresh load shows the progress dialog again.
        mIsPullRefresh = false;
    }

}
