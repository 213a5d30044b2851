/*
 * Picture slot widget that inflates a layout with background, photo, hint and notice views, and
 * keeps the address it last showed in the public url field. Each setPhotoImage overload that takes
 * a String stores that address first. The drawable overload leaves url untouched.
 * isShowingLocalImage reads url to decide whether the shown picture came from the network, and
 * VerifyHelper also writes url directly.
 */
package com.ixdetor.authentication.verify.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.Size;
import com.ixdetor.lib_common.R;

public class AddPhotoView extends RelativeLayout {


  TextView mNoti;
  View bg;
  TextView tvAddHint;

  public ImageView ivPhoto;

  public String url;

  public AddPhotoView(Context context) {
    this(context, null);
  }

  public AddPhotoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AddPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
    // Set after init, so a new view reports isShowingLocalImage as true until an address is
    // stored.
    url = "";
  }

  private void init(Context context) {
    inflate(context, R.layout.layout_add_photo, this);
    setClickable(true);

    bg = findViewById(R.id.bg_add_photo);
    ivPhoto = (ImageView) findViewById(R.id.iv_photo);
    tvAddHint = (TextView) findViewById(R.id.txt_upload_hint);
    mNoti = (TextView) findViewById(R.id.tv_noti);
  }

  public void setBackground(int res) {
    // Guarded because findViewById returns null when the layout lacks that id. The other setters
    // use their views without a guard.
    if (bg != null) {
      bg.setBackgroundResource(res);
    }
  }

  public void setHint(String hint) {
    // Setting the text also makes the hint visible, even if it was hidden before.
    tvAddHint.setText(hint);
    setHintVisibility(VISIBLE);
  }

  public void setHintVisibility(int visiablity) {
    tvAddHint.setVisibility(visiablity);
  }

  public void setPhotoImage(@DrawableRes int res) {
    ImageLoader.with(getContext())
        .load(res)
        .into(ivPhoto);
  }

  public void setPhotoImage(String url) {
    this.url = url;
    ImageLoader.with(getContext())
        .load(url)
        .into(ivPhoto);
  }

  public void setNotiVisible() {
    mNoti.setVisibility(VISIBLE);
  }

  /**
   * Same as the single-address overload, but the image is loaded at the given Size.
   */
  public void setPhotoImage(String url, Size size) {
    this.url = url;
    ImageLoader.with(getContext())
        .load(url).size(size)
        .into(ivPhoto);
  }

  /**
   * Shows a bitmap already in memory without calling the loader, but still records url.
   */
  public void setPhotoImage(String url, Bitmap bitmap) {
    this.url = url;
    ivPhoto.setImageBitmap(bitmap);
  }

  /**
   * 判断当前显示的是没有上传或缓存的图片，（只要显示的不是加载网络图片，就视为本地加载对）
   *
   * @return true是
   */
  public boolean isShowingLocalImage() {
    return TextUtils.isEmpty(url) || (!url.startsWith("http") && !url.startsWith("https"));
  }

  public String getUrl() {
    return url;
  }
}
