// Stand-in for the Umeng share demo module (com.umeng.soexample.share), written from the app's calls: the share tool with its own panel, here the system chooser titled with the panel title.
package com.umeng.soexample.share;

import android.app.Activity;
import android.content.Intent;

public class ShareToolWithCustPanel extends ShareTool {

    private String panelTitle;
    private final ShareInfo<ShareToolWithCustPanel> panelShareInfo = new ShareInfo<>(this);

    public ShareToolWithCustPanel sharePanelTitle(String panelTitle) {
        this.panelTitle = panelTitle;
        return this;
    }

    @Override
    public ShareToolWithCustPanel activity(Activity activity) {
        super.activity(activity);
        return this;
    }

    @Override
    public ShareInfo<ShareToolWithCustPanel> shareInfo() {
        return panelShareInfo;
    }

    /** 打开分享面板：用户在其中选择平台 */
    public void openShareWin() {
        activity.startActivity(Intent.createChooser(buildSendIntent(), panelTitle));
    }
}
