package com.lorvonix.lib.commonbusiness.ymmbase.framework;

import android.support.v4.app.Fragment;

/**
 * 业务 Fragment 基类
 */
public class BaseFragment extends Fragment {
}
