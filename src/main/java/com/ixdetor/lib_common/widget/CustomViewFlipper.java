/*
 * Shows a list of ad items as a strip of one-line text views that flip automatically. When no
 * fresh list is given, it falls back to an ad response cached in shared preferences. setAd picks
 * the source, setAdData rebuilds the children and decides whether to flip, and getAdInfo turns the
 * cached string back into a response object. Each child opens its link in a web page screen when
 * tapped.
 */
package com.ixdetor.lib_common.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.ui.model.ExpressAdInfo;
import com.ixdetor.lib_common.ui.model.ExpressAdResponse;
import com.ixdetor.lib_common.utils.ExtendUtils;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.web.ui.WebviewActivity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class CustomViewFlipper extends ViewFlipper {
    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewFlipper(Context context) {
        super(context);
    }

    /**
     * A non-empty adInfos list is shown directly and the cache is ignored. With a null or empty
     * list, the cache is read only when useCache is true. If the cached list is also missing or
     * empty, nothing changes and any views already added stay in place.
     */
    public void setAd(final List<ExpressAdInfo> adInfos, final Context context, boolean useCache) {
        if (adInfos != null && adInfos.size() > 0) {
            setAdData(adInfos, context);
        } else {
            if (useCache) {
                ExpressAdResponse adResponse = getAdInfo();
                if (adResponse != null && adResponse.adInfo != null && adResponse.adInfo.size() > 0) {
                    setAdData(adResponse.adInfo, context);
                }
            }
        }
    }

    private void setAdData(@Nullable List<ExpressAdInfo> adInfos, Context context) {
        // Clears the previous ad views so that repeated calls replace the children instead of
        // adding to them.
        removeAllViews();
        // A single item has nothing to rotate to, so flipping stops; two or more items start the
        // automatic flip.
        if (adInfos.size() == 1) {
            stopFlipping();
        } else {
            startFlipping();
        }
        for (ExpressAdInfo item : adInfos) {
            // Null entries are skipped, so the number of children can be lower than the list size
            // while flipping still follows the list size.
            if (item != null) {
                final TextView adText = new TextView(context);
                adText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                // A missing color falls back to a resource color. A color string that cannot be
                // parsed is caught, and the text keeps the TextView's default color.
                if (TextUtils.isEmpty(item.color)) {
                    adText.setTextColor(getResources().getColor(R.color.bg_836539));
                } else {
                    try {
                        adText.setTextColor(Color.parseColor(item.color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                adText.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                adText.setGravity(Gravity.CENTER_VERTICAL);
                adText.setMaxLines(1);
                adText.setEllipsize(TextUtils.TruncateAt.END);
                adText.setText(item.context);

                // The link is copied into a final local so that each listener captures its own
                // item's link. An empty link makes the tap do nothing.
                final String link = item.link;
                adText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(link)) {
                            Intent intent = WebviewActivity.buildIntent(context, link);
                            context.startActivity(intent);
                        }
                    }
                });
                addView(adText);
            }
        }
    }

    /**
     * Reads the serialized response stored under the key ad_info_last. Returns null when the
     * stored string is empty, when no stream can be opened, or when reading or class lookup
     * throws.
     */
    protected ExpressAdResponse getAdInfo() {
        String adString = SpUtil.getString("ad_info_last", "");
        if (!TextUtils.isEmpty(adString)) {
            try {
                ObjectInputStream inputStream = ExtendUtils.readObjectFromShared(adString);
                if (inputStream != null) return (ExpressAdResponse) inputStream.readObject();
            } catch (IOException | ClassNotFoundException ignore) {
            }
        }
        return null;
    }
}
