/*
 * Reports contact availability as the string "1" or "0". The answer is "1" when the static upload
 * flag is set or the device contacts query returns at least one row. On "0" with tipsLevel 1, it
 * also shows a dialog whose confirm button opens the app settings page.
 */
package com.fentadex.commonbusiness.contactupload;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.Gravity;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DeviceUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

public class ContactHelper {

  /**
   * This flag is static, so once set it answers for every caller in the process until
   * setHasUpload(false). It short-circuits the device query.
   */
  private static boolean sHasUpload;

  public static void setHasUpload(boolean hasUpload) {
    sHasUpload = hasUpload;
  }

  private static boolean hasContact(Context context) {
    return sHasUpload || hasContactInDevice(context);
  }

  /**
   * Any tipsLevel other than 1 returns "0" silently, without the dialog.
   */
  public static String hasContact(final Context context, int tipsLevel) {
    if (hasContact(context)) {
      return "1";
    } else {
      if (tipsLevel == 1) {
        showOpenSettingView(context);
      }
      return "0";
    }
  }

  private static void showOpenSettingView(final Context context) {
    XWAlertDialog.Builder builder = new XWAlertDialog.Builder(context).setMessage("请在设备的设置中允许访问手机通讯录").setDialogName("showOpenSettingDialog").setGravity(Gravity.CENTER_HORIZONTAL).setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        try {
          // A failure to open settings is caught here so the dialog click never crashes; it only
          // logs and shows a toast.
          DeviceUtils.jumpToAppSetting();
        } catch (Exception e) {
          e.printStackTrace();
          UiTools.showToast(context, "跳转失败");
        }
      }
    }).setNegativeButton("取消", null);
    builder.show();
  }


  private static boolean hasContactInDevice(Context context) {
    Cursor cursor;
    try {
      // A null projection asks for all columns, because only the row count is used.
      cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
    } catch (SecurityException e) {
      // Without contacts permission the query throws SecurityException, which counts as "no
      // contacts".
      return false;
    }
    // A null cursor and an empty cursor both give false. The cursor is closed on both branches
    // before returning.
    if (cursor != null && cursor.getCount() > 0) {
      if (cursor != null) {
        cursor.close();
      }
      return true;
    } else {
      if (cursor != null) {
        cursor.close();
      }
      return false;
    }
  }


}
