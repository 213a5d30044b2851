/*
 * Builds a title bar with left, center and right areas plus a second right area, each a
 * RelativeLayout container holding image and text views from layout_xwtitlebar. The center
 * container keeps the title TextView as child 0. setTitle shows the title and drops one extra
 * child, while setCenterViewOverlay and setSegmentTitle replace everything after child 0 with a
 * single centered view and hide the title. Setters fill the inner views but attach click listeners
 * to the containers, except setRightImage2, which attaches to the image itself. Image setters take
 * a drawable resource, an http URL or a Base64 string.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.R;
import com.lorvonix.lib.loader.ImageLoader;

/**
 * Desc: 统一的标题导航栏，支持左+中+右的Visibility 和层布局
 */
public class XwTitlebar extends RelativeLayout {

  private RelativeLayout leftRl;
  private RelativeLayout centerRl;
  private RelativeLayout rightRl;
  private RelativeLayout rightRl2;
  private ImageView leftIv;
  private TextView leftTv;
  private TextView titleTv;

  private TextView rightTv;
  private ImageView rightIv;
  private ImageView rightIv2;
  private TextView rightTv2;

  /**
   * The title color comes from the titleTextColor attribute and defaults to the white color
   * resource; the TypedArray is recycled right after that single read.
   */
  public XwTitlebar(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.layout_xwtitlebar, this);
    TypedArray typedArray = context.getResources().obtainAttributes(attrs, R.styleable.XwTitlebar);
    int titleTextColor = typedArray.getColor(R.styleable.XwTitlebar_titleTextColor, ContextCompat
        .getColor(context, R.color.white));
    typedArray.recycle();
    leftIv = (ImageView) findViewById(R.id.iv_left);
    leftTv = (TextView) findViewById(R.id.tv_left);
    rightTv = (TextView) findViewById(R.id.tv_right);
    rightIv = (ImageView) findViewById(R.id.iv_right);
    titleTv = (TextView) findViewById(R.id.tv_title);
    leftRl = (RelativeLayout) findViewById(R.id.rl_left);
    rightRl = (RelativeLayout) findViewById(R.id.rl_right);
    centerRl = (RelativeLayout) findViewById(R.id.rl_center);
    rightRl2 = (RelativeLayout) findViewById(R.id.rl_right2);
    rightTv2 = (TextView) findViewById(R.id.tv_right2);
    rightIv2 = (ImageView) findViewById(R.id.iv_right2);
    titleTv.setTextColor(titleTextColor);
  }


  /**
   * 设置右边部分是否可以点击，true启用,false禁用
   */
  public void setRightPartEnable(boolean enable) {
    // Disables only the right container, so its click listener stops firing while the views inside
    // keep their own state.
    rightRl.setEnabled(enable);
  }

  public void setTitle(CharSequence title) {
    titleTv.setVisibility(VISIBLE);
    titleTv.setText(title);

    // Removing index 1 undoes an earlier overlay; setCenterViewOverlay leaves at most one view
    // after the title, so one removal is enough.
    int childCount = centerRl.getChildCount();
    if (childCount > 1) {
      centerRl.removeViewAt(1); // 第0个是TitleTv
    }
  }

  public void setCenterViewOverlay(View viewOverlay) {
    if (viewOverlay == null) return;

    LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    rlp.addRule(CENTER_IN_PARENT);
    // Clears every view after the title so repeated calls don't stack overlays; for example, with
    // 3 children, removeViews(1, 2) leaves only the title.
    if (centerRl.getChildCount() > 1) {
      centerRl.removeViews(1, centerRl.getChildCount() - 1);
    }
    centerRl.addView(viewOverlay, rlp);
    titleTv.setVisibility(GONE);
  }

  /**
   * 设置分段式的Tab标签，会隐藏标题
   */
  public void setSegmentTitle(String[] titles, int initialPosition, final OnSegmentCheckedListener listener) {

    // Null or empty input leaves the bar unchanged; a single title falls back to plain setTitle
    // with no segment control.
    if (titles == null || titles.length == 0) return;

    if (titles.length == 1) {
      setTitle(titles[0]);
    } else {
      View rb;
      View segmentTitle = inflate(getContext(), R.layout.layout_segment, null);
      RadioGroup group = (RadioGroup) segmentTitle.findViewById(R.id.group);
      for (int i = 0; i < titles.length; i++) {
        rb = inflate(getContext(), R.layout.segment, null);
        // Each button's id is its index, so the checkedId passed to the listener is the position
        // in titles, for example 2 for the third segment.
        rb.setId(i);
        ((RadioButton) rb).setText(titles[i]);

        // The background follows position: with two titles the buttons get left and right, and
        // with three or more the inner ones get middle.
        if (i == 0) { // 第一个
          rb.setBackgroundResource(R.drawable.sel_segment_left);
        } else if (i == titles.length - 1) { // 最后一个
          rb.setBackgroundResource(R.drawable.sel_segment_right);
        } else {
          rb.setBackgroundResource(R.drawable.sel_segment_middle);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
            .MATCH_PARENT);
        rb.setLayoutParams(lp);
        group.addView(rb);
      }

      // initialPosition must be a valid index, or getChildAt returns null and setChecked throws;
      // checking before the listener is set means the initial selection is not reported.
      RadioButton initialButton = ((RadioButton) group.getChildAt(initialPosition));
      initialButton.setChecked(true);
      group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
          // A null listener is allowed; segment changes then only update the buttons.
          if (listener != null) {
            listener.onSegmentChecked(checkedId);
          }
        }
      });
      // Replaces any earlier overlay with the segment group and hides the plain title.
      setCenterViewOverlay(segmentTitle);
    }

  }

  public interface OnSegmentCheckedListener {
    public void onSegmentChecked(int checkedId);
  }

  public void setLeftVisible(boolean visible) {
    leftRl.setVisibility(visible ? VISIBLE : GONE);
  }

  public void setRightVisible(boolean visible) {
    rightRl.setVisibility(visible ? VISIBLE : GONE);
  }

  /**
   * A null listener keeps whatever listener the left container already had, and visibility is not
   * changed, unlike setRightText.
   */
  public void setLeftText(String text, OnClickListener listener) {
    leftTv.setText(text);
    if (listener != null) {
      leftRl.setOnClickListener(listener);
    }
  }

  public void setLeftTextColor(@ColorRes int colorRes) {
    leftTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
  }

  public void setRightTextColor(@ColorRes int colorRes) {
    rightTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
  }

  public void setRightText(String text, OnClickListener listener) {
    rightTv.setText(text);
    // Makes the right container visible, so setting text is enough to show it even after
    // setRightVisible(false).
    setRightVisibility(VISIBLE);
    if (listener != null) {
      rightRl.setOnClickListener(listener);
    }
  }

  public void setRightText2(String text, OnClickListener listener) {
    rightRl2.setVisibility(VISIBLE);
    rightTv2.setText(text);
    if (listener != null) {
      rightRl2.setOnClickListener(listener);
    }
  }


  /**
   * @param imgUrlOrBase64 图片或者Base64
   */
  public void setLeftImage(String imgUrlOrBase64, OnClickListener listener) {
    // Empty or null input does nothing, not even the listener change. Strings starting with http
    // load as URLs; anything else is decoded as Base64 with DEFAULT flags and loaded as bytes, and
    // Base64.decode throws IllegalArgumentException on malformed input. The listener replaces the
    // container's earlier one, even when null.
    if (!TextUtils.isEmpty(imgUrlOrBase64)) {
      if (isImageUrl(imgUrlOrBase64)) {
        ImageLoader.with(getContext()).load(imgUrlOrBase64).centerCrop().into(leftIv);
      } else {
        ImageLoader.with(getContext()).load(Base64.decode(imgUrlOrBase64, Base64.DEFAULT)).centerCrop().into(leftIv);
      }
      leftRl.setOnClickListener(listener);
    }
  }

  /**
   * Same rule as the String setLeftImage, applied to the right image and the right container.
   */
  public void setRightImage(String imgUrlOrBase64, OnClickListener listener) {
    if (!TextUtils.isEmpty(imgUrlOrBase64)) {
      if (isImageUrl(imgUrlOrBase64)) {
        ImageLoader.with(getContext()).load(imgUrlOrBase64).centerCrop().into(rightIv);
      } else {
        ImageLoader.with(getContext()).load(Base64.decode(imgUrlOrBase64, Base64.DEFAULT)).centerCrop().into(rightIv);
      }
      rightRl.setOnClickListener(listener);

    }
  }

  private boolean isImageUrl(@NonNull String imgUrlOrBase64) {
    if (imgUrlOrBase64.startsWith("http")) {
      return true;
    } else {
      return false;
    }
  }

  public void setLeftImage(int res) {
    leftIv.setImageResource(res);
  }

  /**
   * Unlike setLeftText, a null listener here clears the container's listener.
   */
  public void setLeftImage(int res, OnClickListener listener) {
    leftIv.setImageResource(res);
    leftRl.setOnClickListener(listener);
  }

  public void setRightImage(int res, OnClickListener listener) {
    rightIv.setImageResource(res);
    rightRl.setOnClickListener(listener);
  }

  /**
   * The listener goes on the image view, not on rightRl2 as in setRightText2, and rightRl2's
   * visibility is not changed here.
   */
  public void setRightImage2(int res, OnClickListener listener) {
    rightIv2.setImageResource(res);
    rightIv2.setOnClickListener(listener);
  }

  public void setRightVisibility2(int visibility2) {
    rightRl2.setVisibility(visibility2);
  }

  public void setLeftVisibility(int visibility) {
    leftRl.setVisibility(visibility);
  }

  public void setRightVisibility(int visibility) {
    rightRl.setVisibility(visibility);
  }

  /**
   * Exposes the right container, the same view that setRightPartEnable toggles and that receives
   * the right-side click listeners.
   */
  public View getRightPart() {
    return rightRl;
  }

  /**
   * 设置左上角返回
   */
  public void setLeftBack(final Activity activity) {
    // The listener holds the activity and finishes it on tap; the icon and listener go through
    // setLeftImage(int, OnClickListener).
    setLeftImage(R.drawable.nav_btn_back, new OnClickListener() {
      @Override
      public void onClick(View v) {
        activity.finish();
      }
    });
  }

  /**
   * 设置左上角返回 自己定义onClickListener
   */
  public void setLeftBackListen(OnClickListener onClickListener) {
    setLeftImage(R.drawable.nav_btn_back, onClickListener);
  }

  /**
   * 设置CRM的返回箭头
   */
  public void setCrmLeftBack(final Activity activity) {
    setLeftImage(R.drawable.icon_crm_back, new OnClickListener() {
      @Override
      public void onClick(View v) {
        activity.finish();
      }
    });
  }

  /*设置标题的字体颜色*/
  public void setTitleTextColor(int color) {
    // Takes a color value, not a resource id as setLeftTextColor and setRightTextColor do, and it
    // overrides the color read from attributes in the constructor.
    titleTv.setTextColor(color);
  }
}
