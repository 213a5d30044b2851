/*
 * Runs a network diagnosis against one of two domains, chosen by tapping text items, and streams
 * the service's log into a scroll view. onClick colours the tapped item red and the others black,
 * then calls beginNetDiagno. When idle, beginNetDiagno builds and starts an LDNetDiagnoService;
 * when a run is active, it cancels it. The service reports progress through OnNetDiagnoUpdated,
 * which appends to mShowInfo. It reports completion through OnNetDiagnoFinished, which posts a
 * delayed message. The handler then saves the scroll view content as an image and clears
 * isRunning. onDestroy stops the service and drops any pending message.
 */
package com.ixdetor.lib_common.account.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.netease.LDNetDiagnoService.LDNetDiagnoService;
import com.netease.LDNetDiagnoUtils.LDNetPictureUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UniqueIdUtil;
import com.lorvonix.lib.util.AppVersionMgr;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.ui.view.PercentRingView;
import com.ixdetor.lib_common.base.BaseActivity;

/**
 * @Explain 网络诊断
 */
public class LDNetDiagnoActivity extends BaseActivity implements
        LDNetDiagnoListener, View.OnClickListener {
    /**
     * Message id the handler uses to finish a run.
     */
    private static final int LDNETFINISHED = 20001;

    private TextView        pageTv;
    private TextView        mImageTv;
    private TextView        mH5Tv;
    private ScrollView      mLdnetScrollviewSv;
    private TextView        mLdnetTextTip;
    private PercentRingView mLdnetProgress;
    private TextView        mLdnetTextLog;

    private Handler           mHandler;
    private LDNetDiagnoService mNetDiagnoService;
    /**
     * Log text gathered from progress callbacks; emptied at the start of each run.
     */
    private StringBuilder     mShowInfo = new StringBuilder();
    /**
     * True from the start of a run until it is cancelled or the finish message is handled; it
     * decides whether a tap starts or cancels.
     */
    private boolean           isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ldnet_main);

        pageTv = findViewById(R.id.feed_net_test_page);
        mImageTv = findViewById(R.id.feed_net_test_img);
        mH5Tv = findViewById(R.id.feed_net_test_h5);
        mLdnetScrollviewSv = findViewById(R.id.ldnet_scrollview_sv);
        mLdnetTextTip = findViewById(R.id.ldnet_text_tip);
        mLdnetProgress = findViewById(R.id.ldnet_progress);
        // The ring stays hidden until a run starts, and its target is set to the full 100.
        mLdnetProgress.setVisibility(View.INVISIBLE);
        mLdnetProgress.setTargetPercent(100);
        mLdnetTextLog = findViewById(R.id.ldnet_text_log);
        // The no-argument Handler binds to the looper of the creating thread, here the UI thread,
        // so handleMessage may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LDNETFINISHED:
                        // 将结果保存为图片到本地
                        LDNetPictureUtils.scrollviewContent2Png(LDNetDiagnoActivity.this, mLdnetScrollviewSv);
                        mLdnetProgress.setVisibility(View.GONE);
                        mLdnetTextTip.setText("诊断结束");
                        // Cleared here so that the next tap starts a new run instead of
                        // cancelling.
                        isRunning = false;
                        break;
                    default:
                        break;
                }
            }
        };
        mImageTv.setOnClickListener(this);
        mH5Tv.setOnClickListener(this);
        pageTv.setOnClickListener(this);
        mLdnetTextTip.setOnClickListener(this);
    }

    private void beginNetDiagno(String domain){
        // Every tap goes through here, so a second tap during a run cancels it, whichever item was
        // tapped.
        if(!isRunning) {
            mShowInfo.setLength(0);
            String userId = "用户id";
            mNetDiagnoService = new LDNetDiagnoService(getApplicationContext(),
                    AppVersionMgr.getApplicationName(this),
                    AppVersionMgr.getVerName(this),
                    userId,
                    UniqueIdUtil.getDeviceId(this),
                    null, this);
            mNetDiagnoService.set_domain(domain);        // 设置探测域名（需要准确的域名才能进行准确的测试）
            mNetDiagnoService.setIfUseJNICTrace(false);  // 设置是否使用JNIC方式进行Traceroute
            mNetDiagnoService.setIfUseJNICConn(false);
            mNetDiagnoService.execute();
            mLdnetProgress.setVisibility(View.VISIBLE);
            // Placeholder shown until the first progress update replaces it.
            mLdnetTextLog.setText("Traceroute with max 30 hops...");
        }else{
            // Cancel path: hides the ring, overwrites the tip set in onClick, and drops the
            // service reference.
            mLdnetProgress.setVisibility(View.GONE);
            mLdnetTextTip.setText("诊断已取消");
            mNetDiagnoService.cancel(true);
            mNetDiagnoService = null;
        }
        // Flipped after either branch: idle becomes running after a start, and running becomes
        // idle after a cancel.
        isRunning = !isRunning;
    }

    @Override
    public void OnNetDiagnoFinished(String log) {
        // The final log replaces the accumulated text shown during the run.
        mLdnetTextLog.setText(log);
        Message msg = Message.obtain();
        msg.what = LDNETFINISHED;
        // The finish is handled 1000 ms later, and isRunning stays true during that second.
        mHandler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void OnNetDiagnoUpdated(String log) {
        // Requests a ring redraw 100 ms later; postInvalidateDelayed may be called from a non-UI
        // thread.
        mLdnetProgress.postInvalidateDelayed(100);
        mShowInfo.append(log);
        mLdnetTextLog.setText(mShowInfo.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNetDiagnoService != null) {
            // Stops a diagnosis that may still be running after the screen closes.
            mNetDiagnoService.stopNetDialogsis();
        }
        if (mHandler != null){
            // Removes a pending finish message so the handler does not snapshot the view of a
            // destroyed activity.
            mHandler.removeMessages(LDNETFINISHED);
            mHandler = null;
        }
    }

    @Override
    public void onClick(View v) {
        String domain;
        // Set before the toggle, and beginNetDiagno replaces it with the cancelled text when a run
        // was active.
        mLdnetTextTip.setText("网络诊断进行中,请耐心等待");
        // The tip view and the page item both probe the www domain. The else branch covers the
        // H5 item.
        if(v == mLdnetTextTip || v == pageTv) {
            domain = "www.logistics.example";
            setTvColor(v);
            setOtherColor(mImageTv, mH5Tv);
        }else if(v == mImageTv){
            domain = "image.logistics.example";
            setTvColor(v);
            setOtherColor(pageTv, mH5Tv);
        }else{
            domain = "www.logistics.example";
            setTvColor(v);
            setOtherColor(pageTv, mImageTv);
        }
        beginNetDiagno(domain);
    }

    /**
     * Casts to TextView; callers pass only the text items found in onCreate.
     */
    private void setTvColor(View view){
        ((TextView)view).setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * Resets both given items to black, marking them as not selected.
     */
    private void setOtherColor(View textView1, View textView2){
        ((TextView)textView1).setTextColor(getResources().getColor(R.color.black));
        ((TextView)textView2).setTextColor(getResources().getColor(R.color.black));
    }
}
