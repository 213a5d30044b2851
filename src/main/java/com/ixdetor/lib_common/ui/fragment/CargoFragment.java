package com.ixdetor.lib_common.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.base.BaseFragment;
import com.ixdetor.lib_common.utils.SpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two-tab container for publishing and publish history. Both child fragments live in fl_container
 * and are found by tag. Switching uses show and hide, so each tab keeps its state.
 */
public class CargoFragment extends BaseFragment {

    public static final String PAGE_TAG = CargoFragment.class.getSimpleName();
    private Context mContext;
    private LinearLayout mLayoutPublishing;
    private LinearLayout mLayoutPublishHistory;
    private ImageView mIvMessage;
    private TextView mViewMessageNum;
    private TextView mTvLeft;
    private TextView mTvRight;
    private View mViewPublishing;
    private View mViewPublishHistory;
    public static final String TAG_EXCLUDE_NEARBY = "exclude";//发货中页面的Fragment标签
    public static final String TAG_INCLUDE_NEARBY = "include";//发货历史页面的Fragment标签
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_cargo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setImmerseLayout(view);
        mLayoutPublishing = (LinearLayout)view.findViewById(R.id.layout_publishing);
        mLayoutPublishHistory = (LinearLayout)view.findViewById(R.id.layout_publish_history);

        mIvMessage = (ImageView) view.findViewById(R.id.btn_title_left_img);
        mIvMessage.setImageResource(R.mipmap.icon_notification);
        mIvMessage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a login is needed first, the LoginEvent handler below repeats this jump when
                // its sourcePage equals PAGE_TAG.
                LogInContext.getLogInContextInstance().jumpMessage(getActivity(), PAGE_TAG);
            }
        });

        mViewMessageNum = (TextView) view.findViewById(R.id.tv_message_number);
        mTvLeft = (TextView)view.findViewById(R.id.tv_left);
        mTvLeft.setText("发货中");
        mTvRight = (TextView)view.findViewById(R.id.tv_right);
        mTvRight.setText("发货历史");
        mViewPublishing = view.findViewById(R.id.view_publishing);
        mViewPublishHistory = view.findViewById(R.id.view_publish_history);

        mLayoutPublishing.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous page name must be copied before the current one is overwritten.
                SpUtil.mLastPageNme = SpUtil.mNowPageName;
                SpUtil.mNowPageName = "CargoingList";
                // #91ffffff is white with alpha 0x91 (about 57% opacity) and marks the inactive
                // tab.
                mTvLeft.setTextColor(Color.parseColor("#ffffff"));
                mTvRight.setTextColor(Color.parseColor("#91ffffff"));

                mViewPublishing.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the indicator's space, so the tab row does not shift.
                mViewPublishHistory.setVisibility(View.INVISIBLE);

                switchToFragmentExcludeNearby();
            }
        });
        mLayoutPublishHistory.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtil.mLastPageNme = SpUtil.mNowPageName;
                SpUtil.mNowPageName = "CargoedList";
                mTvLeft.setTextColor(Color.parseColor("#91ffffff"));
                mTvRight.setTextColor(Color.parseColor("#ffffff"));
                mViewPublishing.setVisibility(View.INVISIBLE);
                mViewPublishHistory.setVisibility(View.VISIBLE);

                switchToFragmentIncludeNearby();
            }
        });



        // The first tab shown is publishing; SpUtil page names are not updated for this initial
        // switch.
        switchToFragmentExcludeNearby();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof LoginEvent) {
            LoginEvent loginEvent = (LoginEvent) event;
            // Both the action and the source page must match, so logins started elsewhere do not
            // open messages here.
            if ("jump_to_message".equals(loginEvent.actionAfterLogin)
                    && TextUtils.equals(loginEvent.sourcePage, PAGE_TAG)) {
                LogInContext.getLogInContextInstance().jumpMessage(getActivity(), PAGE_TAG);
            }
        }
    }

    /**
     * Fragment展示发货中条目
     * */
    private void switchToFragmentExcludeNearby(){
        // Reuse the tagged fragment if it exists, otherwise add it, then hide the other one. The
        // cast assumes each tag always holds its matching fragment class.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CargoPublishingFragment fragmentExcludeNearby = (CargoPublishingFragment)fragmentManager
                .findFragmentByTag(TAG_EXCLUDE_NEARBY);
        if (fragmentExcludeNearby!= null){
            transaction.show(fragmentExcludeNearby);
        }else {
             fragmentExcludeNearby = new CargoPublishingFragment();
            transaction.add(R.id.fl_container,fragmentExcludeNearby,TAG_EXCLUDE_NEARBY);
        }
        CargoPublishHistoryFragment fragmentIncludeNearby =(CargoPublishHistoryFragment) fragmentManager
                .findFragmentByTag(TAG_INCLUDE_NEARBY);
        if (fragmentIncludeNearby != null){
            transaction.hide(fragmentIncludeNearby);
        }
        // Does not throw if state is already saved, but this switch may then be lost when the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fragment展示发货历史条目
     * */
    private void switchToFragmentIncludeNearby(){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CargoPublishHistoryFragment fragmentIncludeNearby = (CargoPublishHistoryFragment)fragmentManager
                .findFragmentByTag(TAG_INCLUDE_NEARBY);
        if (fragmentIncludeNearby!= null){
            transaction.show(fragmentIncludeNearby);
        }else {
            fragmentIncludeNearby = new CargoPublishHistoryFragment();
            transaction.add(R.id.fl_container,fragmentIncludeNearby,TAG_INCLUDE_NEARBY);
        }
        CargoPublishingFragment fragmentExcludeNearby =( CargoPublishingFragment)fragmentManager
                .findFragmentByTag(TAG_EXCLUDE_NEARBY);
        if (fragmentExcludeNearby != null){
            transaction.hide(fragmentExcludeNearby);
        }
        transaction.commitAllowingStateLoss();
    }

    //更新未读消息数
    @Override
    public void onMessageCountUpdate(String resultCount) {
        // The count can arrive while the fragment is detached or before its view exists.
        if (isAdded() && mViewMessageNum != null) {
            // Only exactly "0" hides the badge. Any other value, including null or empty, makes it
            // visible and is shown as its text.
            if (TextUtils.equals("0", resultCount)) {
                mViewMessageNum.setVisibility(View.GONE);
            } else {
                if(View.GONE == mViewMessageNum.getVisibility()){
                    mViewMessageNum.setVisibility(View.VISIBLE);
                }
                     mViewMessageNum.setText(resultCount);

            }
        }
    }
}
