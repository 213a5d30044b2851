/*
 * Static helpers that work out the address for a picture, load it into an AddPhotoView or
 * ImageView, and turn a file or content Uri into a file path. showPicture relies on processUrl and
 * isNetworkFile. An address that is not http(s) is loaded with the loader cache skipped and stored
 * in the view's url field by hand. A network address goes through setPhotoImage, which stores it
 * itself. Both Uri helpers start from an empty string, and that string is returned when no path is
 * found.
 */
package com.ixdetor.authentication.verify.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fentadex.logistics.verify.data.PictureItem;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.ixdetor.authentication.utils.ConfigUtil;
import com.ixdetor.authentication.verify.widgets.AddPhotoView;

public class VerifyHelper {

  /**
   * A null or empty url also counts as a network file, so showPicture passes it to setPhotoImage
   * and does not load it as a local path.
   */
  public static boolean isNetworkFile(String url) {
    if (TextUtils.isEmpty(url)
        || url.startsWith("http://")
        || url.startsWith("https://")) {
      return true;
    } else {
      return false;
    }
  }

  public static String processUrl(PictureItem item) {
    // With picId 0, picUrl is returned as is, and null becomes "". With any other picId, a
    // non-empty url wins, and otherwise picUrl is resolved through ConfigUtil.getFileServerUrl.
    if (item.picId == 0) {
      return item.picUrl == null ? "" : item.picUrl;
    } else {
      return TextUtils.isEmpty(item.url) ? ConfigUtil.getFileServerUrl(
          item.picUrl)
          : item.url;
    }
  }

  public static boolean isShowingImage(ImageView imageView) {
    if (imageView.getDrawable() != null) {
      return true;
    } else {
      return false;
    }
  }

  public static void showPicture(AddPhotoView addPhotoView,
      PictureItem pictureItem) {
    if (addPhotoView != null) {
      String url = VerifyHelper.processUrl(pictureItem);
      if (!isNetworkFile(url)){
        // Only setPhotoImage records url for network addresses, so a local address must be written
        // here before the load.
        addPhotoView.url = url;
        ImageLoader.with(addPhotoView.getContext())
                .load(url)
                .skipCache()
                .into(addPhotoView.ivPhoto);
      }else{
        addPhotoView.setPhotoImage(url);
      }
      // The notice view is made visible in both branches.
      addPhotoView.setNotiVisible();
    }
  }

  public static void showLocalPicture(AddPhotoView addPhotoView, String absolutePath) {
    if (addPhotoView == null || absolutePath == null || absolutePath.isEmpty()) {
      return;
    }
    addPhotoView.url = absolutePath;
    ImageLoader.with(addPhotoView.getContext())
        .load(absolutePath)
        .skipCache()
        .into(addPhotoView.ivPhoto);
    addPhotoView.setNotiVisible();
  }

  public static void showCompanyPicture(ImageView ivPhotoOne, String url,@Nullable ImageView ivDeleteTwo) {
    if (ivPhotoOne != null) {
      ImageLoader.with(ivPhotoOne.getContext())
              .load(url)
              .skipCache()
              .into(ivPhotoOne);
      if(ivDeleteTwo!=null){
        ivDeleteTwo.setVisibility(View.VISIBLE);
      }
    }
  }

  public static String getRealPathFromURI(Context context, Uri contentUri) {
    // Only the DATA column is queried. A null cursor, or a cursor with no rows, leaves the empty
    // string. getColumnIndexOrThrow throws when the column is absent, and the finally block still
    // closes the cursor.
    String[] projection = { MediaStore.Images.Media.DATA };
    Cursor cursor = null;
    String filePath = "";
    try {
      cursor = context.getContentResolver().query(contentUri,  projection, null, null, null);
      if (cursor == null) {
        return filePath;
      }
      int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      if (cursor.moveToFirst()) {
        filePath = cursor.getString(column_index);
      }
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return filePath;
  }

  public static String getFilePathByUri(Context context, Uri uri) {
    String filePath = "";
    String scheme = uri.getScheme();

    // Only the file and content schemes produce a path. A null, empty or other scheme, such as
    // http, returns the empty string.
    if (!TextUtils.isEmpty(scheme)) {
      if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
        filePath = uri.getPath();
      } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
        filePath = getRealPathFromURI(context, uri);
      }
    }
    LogUtil.d("filePath",filePath);
    return filePath;
  }
}
