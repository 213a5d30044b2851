/*
 * Requests one runtime permission. checkPermission answers at once if the permission is already
 * granted, and reports it as denied below API 23. Otherwise it adds a PermissionFragment with no
 * UI, which asks the system and passes the result to the DefaultPermissionRequest. That fragment
 * then removes itself.
 */
package com.ixdetor.lib_common.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

/**
 * 运行时权限申请：已授权时直接回调，否则通过一个无界面的 Fragment 申请并回调结果
 */
public class PermissionMediator {

    private static final String FRAGMENT_TAG = "permission_mediator";
    /**
     * Compared in onRequestPermissionsResult so that results for other request codes are ignored.
     */
    private static final int REQUEST_CODE = 0x21;

    /**
     * 申请结果回调，默认在被拒绝时提示用户
     */
    public static class DefaultPermissionRequest {
        /**
         * Set by checkPermission so the denial toast has an activity to show on.
         */
        private Activity mActivity;

        public void onPermissionRequest(boolean granted, String permission) {
            // The toast is skipped when the activity is missing or finishing, and also when the
            // permission was granted.
            if (!granted && mActivity != null && !mActivity.isFinishing()) {
                ToastUtil.showToast(mActivity, "没有获得所需权限，请在系统设置中开启");
            }
        }
    }

    public static void checkPermission(Activity activity, String permission, DefaultPermissionRequest request) {
        // Overwrites any earlier activity, so a request object reused across activities refers to
        // the last one.
        request.mActivity = activity;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            request.onPermissionRequest(true, permission);
            return;
        }
        // Before API 23 a permission that is not granted cannot be asked for at runtime, so it is
        // reported as denied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            request.onPermissionRequest(false, permission);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermission = permission;
        fragment.mRequest = request;
        FragmentManager fragmentManager = activity.getFragmentManager();
        // commitAllowingStateLoss lets this run even after state is saved; the fragment's onCreate
        // then starts the request.
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * 接收申请结果的无界面 Fragment，回调后移除自己
     */
    public static class PermissionFragment extends Fragment {
        private String mPermission;
        private DefaultPermissionRequest mRequest;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are assigned by checkPermission and are not saved, so a fragment that the
            // system recreates has neither and only removes itself.
            if (mRequest == null) {
                // 界面重建后回调已丢失
                remove();
                return;
            }
            requestPermissions(new String[]{mPermission}, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (mRequest != null) {
                mRequest.onPermissionRequest(granted, mPermission);
            }
            remove();
        }

        private void remove() {
            // getFragmentManager returns null once the fragment is detached, and in that case
            // nothing is removed.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
