/*
 * Checks the server for a newer app build, asks the user to install it, downloads the APK and
 * hands it to the system installer. checkUpdate fills mUpdateInfo, and showUpdateDialog offers the
 * update. update opens a progress dialog and starts downApkThread, which writes the file to
 * external storage and sets mSavePath and progress. The thread posts messages to mHandler, which
 * moves the progress onto the dialog and finally calls installApk. installApk opens the file only
 * when it has the same package name and signing certificates as the running app.
 */
package com.ixdetor.lib_common.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.util.AppVersionMgr;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.ui.model.UpdateInfo;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.lorvonix.lib.commonbusiness.ymmbase.util.GS_IO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 检查app更新
 */
public class UpdateManager {

    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;

    /**
     * Directory of the downloaded APK, set by the download thread and read later by installApk; it
     * stays null if external storage was never mounted.
     */
    private String mSavePath;
    /**
     * Download percentage, written by the download thread and read by mHandler when it handles a
     * DOWNLOAD message.
     */
    private int progress;

    private Context mContext;

    private UpdateInfo mUpdateInfo;
    private String mMsg = "";
    private String mTitle = "";
    private ProgressDialog updateDialog;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    public void checkUpdate() {
        CommonApi.update().enqueue(new YddCallback<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo updateInfo) {
                // A response with no url, or with a versionCode not above the installed one
                // (server 12 against installed 12, for example), shows nothing; failures are
                // ignored.
                if (updateInfo != null && !TextUtils.isEmpty(updateInfo.url)) {
                    mUpdateInfo = updateInfo;
                    if (mUpdateInfo.versionCode > AppVersionMgr.getVerCode(mContext)) {
                        showUpdateDialog(mUpdateInfo);
                    }
                }
            }

            @Override
            public void onFail(String message, int code) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showUpdateDialog(UpdateInfo data) {
        mMsg = "发现最新版本";
        if (!TextUtils.isEmpty(data.versionName)) {
            mMsg += data.versionName;
        }
        mTitle = AppVersionMgr.getVerName(mContext);

        // Any force value other than 1 gives the optional dialog with a decline button. force == 1
        // leaves only the update button, and with setCancelable(false) the dialog cannot be closed
        // without updating.
        if (data.force != 1) {
            XWAlertDialog.Builder builder = new XWAlertDialog.Builder(mContext)
                    .setTitle(mMsg)
                    .setMessage(data.content)
                    .setMessageGravity(Gravity.START)
                    .setCancelable(false)
                    .setPositiveButton(mContext.getResources().getString(R.string.common_update_now),
                            (dialog, witch) -> update())
                    .setNegativeButton(mContext.getResources().getString(R.string.common_no_update), null);
            builder.show();

        } else {
            XWAlertDialog.Builder builder = new XWAlertDialog.Builder(mContext)
                    .setTitle(mMsg)
                    .setMessage(data.content)
                    .setMessageGravity(Gravity.START)
                    .setCancelable(false)
                    .setPositiveButton(mContext.getResources().getString(R.string.common_update_now),
                            (dialog, witch) -> update());

            builder.show();
        }

    }

    private void update() {

        //构建进度条
        this.updateDialog = new ProgressDialog(this.mContext);
        this.updateDialog.setCancelable(false);
        this.updateDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.updateDialog.show();

        // 开始下载APK
        downloadApk();

    }


    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds UpdateManager. That thread must have a Looper, normally the main thread, so that the
     * progress updates and the install call run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    UpdateManager.this.updateDialog.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    installApk(UpdateManager.this.mContext);
                    break;
                default:
                    break;
            }
        }

    };

    private void downloadApk() {
        new downApkThread().start();
    }

    private class downApkThread extends Thread {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    // The APK goes to a download directory at the root of external storage and is
                    // named after the application name from AppVersionMgr. installApk rebuilds the
                    // same path, so the two must stay in step.
                    mSavePath = sdpath + "download";
                    URL url = new URL(mUpdateInfo.url);

                    // 创建连接
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, AppVersionMgr.getApplicationName(mContext));
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // read returns -1 at end of stream, which ends the loop and queues
                        // DOWNLOAD_FINISH after the last DOWNLOAD message, so installation starts
                        // only after the final progress update.
                        if (numread <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                GS_IO.close(fos);
                GS_IO.close(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached after success, failure or unmounted storage alike, so the progress dialog is
            // closed in every case.
            if(updateDialog != null){
                updateDialog.dismiss();
            }

        }
    }

    /**
     * 安装APK文件
     */
    public void installApk(Context context) {

        // Looks for the file at the path the download thread used; if the file is absent, for
        // instance after a failed download, nothing happens.
        File apkfile = new File(mSavePath, AppVersionMgr.getApplicationName(mContext));
        if (!apkfile.exists()) {
            return;
        }
        // An APK that fails the package and signature check is deleted, so it cannot be installed
        // later.
        if (!isSignedAsInstalledApp(context, apkfile)) {
            apkfile.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 校验APK的包名和签名与当前安装的应用一致
     */
    private boolean isSignedAsInstalledApp(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two Signature arrays element by element and in order, so
            // the APK must carry exactly the installed certificates; any exception also counts as
            // a mismatch.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
