/*
 * Builds display text for subscribed routes and parses the comma-separated place codes that routes
 * are stored as. Both formatLine overloads produce start text, a space, an arrow image, a space
 * and end text. One resolves full names with province by place id through PlaceManager; the other
 * resolves each listed code to a short name through formatPlace. placeCodeStrToList turns a code
 * string into integers, and getSubscribeId keys a subscription by the current user.
 */
package com.fentadex.commonbusiness.subscribe.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.fentadex.business.login.LoginCookies;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

public class SubscribeUtils {
  /**
   * 初始化fromLine的形状如“南京市到镇江”的Spannable
   */
  public static SpannableStringBuilder formatLine(Context context,
                                                  int fromPlaceId, int toPlaceId) {
    PlaceManager placeManager = PlaceManager.getInstance(context);
    String start = placeManager.getFullPlaceNameWithProvince(
            fromPlaceId," ");
    String end = placeManager.getFullPlaceNameWithProvince(
            toPlaceId," ");
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append(start);
    ssb.append(" ");
    Drawable d = ContextCompat.getDrawable(context, R.drawable.ic_go);
    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    // The single "/" character is a placeholder the image span draws over. Copying or reading the
    // plain text yields "/" where the arrow shows.
    SpannableString ss = new SpannableString("/");
    ss.setSpan(new VerticalImageSpan(d), 0, ss.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.append(ss);
    ssb.append(" ");
    ssb.append(end);
    return ssb;
  }

  /**
   * Same layout as the id overload, but each side may list several comma-separated codes, and the
   * short names of the codes are joined by "/".
   */
  public static SpannableStringBuilder formatLine(Context context, String fromPlaceCodes, String toPlaceCodes) {
    String startPlaces = formatPlace(context, fromPlaceCodes);
    String endPlaces = formatPlace(context, toPlaceCodes);
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append(startPlaces);
    ssb.append(" ");
    Drawable d = ContextCompat.getDrawable(context, R.drawable.ic_go);
    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    SpannableString ss = new SpannableString("/");
    ss.setSpan(new VerticalImageSpan(d), 0, ss.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.append(ss);
    ssb.append(" ");
    ssb.append(endPlaces);
    return ssb;
  }

  /**
   * Splits on commas and skips entries that fail to parse or have no Place, adding "/" only
   * between found names. For "1,x,2" where both codes resolve, the result is name1/name2. Null or
   * empty input gives "".
   */
  private static String formatPlace(Context context, String places) {
    StringBuilder displayName = new StringBuilder();
    if (!TextUtils.isEmpty(places)) {
      PlaceManager placeManager = PlaceManager.getInstance(context);
      String[] placeCodeAry = places.split(",");
      int placeCode;
      for (int i = 0; i < placeCodeAry.length; i++) {
        Place place = null;
        try {
          placeCode = Integer.parseInt(placeCodeAry[i]);
          place = placeManager.getPlace(placeCode);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (place != null) {
          if (!TextUtils.isEmpty(displayName)) {
            displayName.append("/");
          }
          displayName.append(place.getShortName());
        }
      }
    }
    return displayName.toString();
  }

  /**
   * Returns null for null or empty input, but an empty list when no entry parses. -1 marks a
   * failed parse, so a literal "-1" entry is also dropped. For example, "3,a,-1,5" gives [3, 5].
   */
  public static List<Integer> placeCodeStrToList(String placeCodes) {
    List<Integer> placeCodeList=null;
    if (!TextUtils.isEmpty(placeCodes)) {
      String[] placeCodeAry = placeCodes.split(",");
      placeCodeList=new ArrayList<>();
      int placeCode;
      for (int i = 0; i < placeCodeAry.length; i++) {
        placeCode=-1;
        try {
          placeCode = Integer.parseInt(placeCodeAry[i]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (placeCode!=-1) {
          placeCodeList.add(placeCode);
        }
      }
    }
    return placeCodeList;
  }

  /**
   * @param searchIds searchIds
   * @return 拼接之后的subscribeId
   */
  public static String getSubscribeId(String searchIds) {
    return LoginCookies.getCurrentUserId()+"_"+searchIds;
  }
}
