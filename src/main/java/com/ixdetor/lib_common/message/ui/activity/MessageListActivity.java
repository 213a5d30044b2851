/*
 * Pages through the messages of one category, named by the "message_type" extra, 20 at a time.
 * Pull-to-refresh starts again at page 1, and load-more asks for the page number the server
 * returned, stopping when the server reports no next page. Each row opens its hyperlink in
 * WebviewActivity, and its swipe-out delete button calls the delete API, removes the row locally
 * and posts a MessageEvent. mMsgList, mPageNo and mHasNext are shared between the listeners and
 * the network callbacks, which update them as responses arrive.
 */
package com.ixdetor.lib_common.message.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.util.TimeUtils;
import com.ixdetor.events.MessageEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.message.network.api.MessageApi;
import com.ixdetor.lib_common.message.network.model.Message;
import com.ixdetor.lib_common.message.network.request.DelMsgRequest;
import com.ixdetor.lib_common.message.network.request.GetMsgListRequest;
import com.ixdetor.lib_common.message.network.response.MsgDeleteResponse;
import com.ixdetor.lib_common.message.network.response.MsgListDataResponse;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.ptlrecyclerview.HeaderAndFooter.OnItemClickListener;
import com.ixdetor.ptlrecyclerview.LayoutManager.PTLLinearLayoutManager;
import com.ixdetor.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.ixdetor.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.ixdetor.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.SimpleAdapter;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.ixdetor.web.ui.WebviewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity {
    private MainTabTitleBar mTitleBar;
    private PullToLoadRecyclerView mMessageRv;
    ArrayList<Message> mMsgList = new ArrayList<>();
    /**
     * "1" selects the inform-message title; any other value, including null, selects the
     * order-message title.
     */
    private String mMsgType;
    /**
     * The page the next request asks for; when it is 1, the response replaces the list instead of
     * adding to it.
     */
    private int mPageNo = 1;
    private static final int PAGE_SIZE = 20;
    /**
     * Taken from the server's hasNext; 0 means no more pages, and it starts at 1 so the first
     * load-more goes ahead.
     */
    private int mHasNext = 1;
    private boolean mIsPullRefresh;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        handler = new Handler();
        // This must run before the title is set, because the title depends on mMsgType.
        getIntentData();
        mTitleBar = (MainTabTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle("1".equals(mMsgType) ? getString(R.string.inform_message) : getString(R.string.order_message));
        mTitleBar.setBtn(TitleBar.Position.LEFT,R.mipmap.common_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadMessageList();
        //初始化列表
        mMessageRv = (PullToLoadRecyclerView) findViewById(R.id.rv_message);
        mMessageRv.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mMessageRv.getLayoutParams());
        // The list is pushed down by 48dp plus the status bar height, so it starts below the title
        // bar; at a density of 3 that is 144px plus the status bar.
        lp.setMargins(0, DensityUtil.dip2px(this,48)+mStatusBarHeight,0,0);
        mMessageRv.setLayoutParams(lp);
        mMessageRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new touch closes any swipe menu left open, and returning false lets the same
                // touch still scroll the list or click.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                    if (null != viewCache) {
                        viewCache.quickClose();

                    }
                }
                return false;
            }
        });
        mMessageRv.setAdapter(new SimpleAdapter<Message>(this, mMsgList, R.layout.item_message_list) {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            protected void onBindViewHolder(ViewHolder holder, Message data, final int position) {
                if (data != null) {

                    holder.setText(R.id.tv_message_list_title, data.subject)
                            .setText(R.id.tv_message_list_content,data.content)
                            .setText(R.id.tv_message_list_time, TimeUtils.getMessageTime(MessageListActivity.this, data.createTimeLong));
                    // The listener keeps the position from bind time, and the message is looked up
                    // again from mMsgList when the button is tapped.
                    holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(mMsgList == null || mMsgList.get(position) == null){
                                return;
                            }
                            deleteMessage(mMsgList.get(position).id);
                        }
                    });
                    // Tapping the row body opens the message's hyperlink, the same action as the
                    // item click listener below.
                    holder.getView(R.id.rl_item_message_list).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = WebviewActivity.buildIntent(MessageListActivity.this,mMsgList.get(position).hyperlink);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
        mMessageRv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                if(mMsgList == null || mMsgList.get(position) == null ){
                       return;
                }
                Intent intent = WebviewActivity.buildIntent(MessageListActivity.this,mMsgList.get(position).hyperlink);
                startActivity(intent);
            }
        });
        mMessageRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                mIsPullRefresh = true;
                // Resetting both fields makes the next response replace the list from page 1 and
                // allows load-more again.
                mPageNo = 1;
                mHasNext = 1;
                loadMessageList();
            }
        });
        mMessageRv.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // When the last response said there are no more pages, the load ends with zero
                // items and no request is sent.
                if (mHasNext == 0) {
                    mMessageRv.completeLoad(0);
                    mMessageRv.setNoMore(true);
                    return;
                }
                loadMessageList();
            }
        });
    }

    private void deleteMessage(long id) {
        final DelMsgRequest delMsgRequest = new DelMsgRequest();
        delMsgRequest.id = id;
        MessageApi.delMessage(delMsgRequest).enqueue(new YddCallback<MsgDeleteResponse>() {
            @Override
            public void onSuccess(MsgDeleteResponse data) {
                if(data != null ){
                    Message delMessage = null;
                    if(CollectionUtil.isNotEmpty(mMsgList)) {
                        // Finds the first non-null message whose id equals the deleted id,
                        // compared as long values with ==.
                        for (Message message : mMsgList) {
                            if(message == null){
                                continue;
                            }
                            if (message.id == id) {
                                delMessage = message;
                                break;
                            }
                        }
                    }
                    // The row is removed only after the server reports success; on failure the
                    // list is left as it was.
                    mMsgList.remove(delMessage);
                    mMessageRv.getAdapter().notifyDataSetChanged();
                    MessageEvent messageEvent = new MessageEvent();
                    // The same event MessageActivity posts when a category is opened.
                    EventBus.getDefault().post(messageEvent);
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loadMessageList() {
        // Pull-to-refresh shows its own indicator, so the dialog is used only for the first load
        // and for load-more.
        if(!mIsPullRefresh) {
            showProgress(R.string.common_loading);
        }
        GetMsgListRequest request = new GetMsgListRequest();
        request.msgType = mMsgType;
        request.pageNo = mPageNo;
        request.pageSize = PAGE_SIZE;
        MessageApi.getMessageList(request).enqueue(new YddCallback<MsgListDataResponse>() {
            @Override
            public void onSuccess(MsgListDataResponse response) {
                if (response == null) {
                    return;
                }
                // Page 1 closes the refresh indicator and clears the old rows before the new ones
                // are added.
                if (mPageNo == 1) {
                    mMessageRv.completeRefresh();
                    mMsgList.clear();
                }
                if (response.msgList != null) {
                    mMsgList.addAll(response.msgList);
                }
                // The next page number comes from the server and is not counted up locally: after
                // a refresh with nextPageNo 2 and hasNext 1, the next load-more asks for page 2.
                mPageNo = response.nextPageNo;
                mHasNext = response.hasNext;
                // Reports how many items this page added; a null list counts as 0.
                mMessageRv.completeLoad(response.msgList == null ? 0 : response.msgList.size());
                mMessageRv.setNoMore(mHasNext == 0);
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // mPageNo is not changed on failure, so the next attempt asks for the same page
                // again.
                ToastUtil.showToast(MessageListActivity.this, errorMsg);
                if (mPageNo == 1) {
                    mMessageRv.completeRefresh();
                }
                mMessageRv.completeLoad(0);
            }

            @Override
            protected void inAvailableNet(int type, String msg) {
                super.inAvailableNet(type, msg);
                // After the base class handling, the refresh and load indicators are closed the
                // same way as in onFail.
                if (mPageNo == 1) {
                    mMessageRv.completeRefresh();
                }
                mMessageRv.completeLoad(0);
            }

            @Override
            public void onComplete() {
                // Closes the dialog and clears the refresh flag, so the next non-refresh load
                // shows the dialog again.
                dismissProgress();
                mIsPullRefresh = false;
            }
        });
    }

    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the key MessageActivity puts; if the extra is missing, mMsgType stays null.
            mMsgType = intent.getStringExtra("message_type");
        }
    }

    @Override
    protected boolean isNeedTrackPage() {
        // Sets the page name used for tracking before reporting that this page is tracked.
        mTrackPageName = "MessageDetail";
        return true;
    }
}
