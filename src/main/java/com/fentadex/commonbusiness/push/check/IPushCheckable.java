package com.fentadex.commonbusiness.push.check;

import android.view.View;

/**
 * 可检查的推送设置项
 */
public interface IPushCheckable {

    /**
     * @return 设置是否正常
     */
    boolean checkSetting();

    /**
     * 检查失败时点击操作的处理
     */
    View.OnClickListener getActionListener();
}
