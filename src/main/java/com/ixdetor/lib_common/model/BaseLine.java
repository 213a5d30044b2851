/*
 * Extends the route model with heavy and light cargo prices held as strings and formats them
 * through localized resources, per ton for heavy and per stere for light. The promotion getters
 * fall back to the base price when no promotion is set. The spannable variants enlarge and bold
 * the inner part of that same formatted text. The has-checks treat empty text or a non-positive
 * integer value as no price.
 */
package com.ixdetor.lib_common.model;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.StringUtil;

public class BaseLine extends BaseCity {
    public String heavyPrice;
    public String lightPrice;
    public String heavyPromotionPrice;
    public String lightPromotionPrice;
    public int punctuality;

    @Nullable
    public String getHeavyPromotionPrice() {
        // Only a null promotion falls back to heavyPrice; an empty string is passed to
        // NumberUtil.getPrice as it is.
        return ContextUtil.get().getString(R.string.common_price_per_ton,
                NumberUtil.getPrice(heavyPromotionPrice == null ? heavyPrice : heavyPromotionPrice));
    }

    public Spannable getSpannableHeavyPromotionPrice(int size) {
        String str = getHeavyPromotionPrice();
        // The size and bold spans cover index 1 up to length - 2, leaving the first character and
        // the last two characters as they are.
        if (TextUtils.isEmpty(str)) {
            return new SpannableString("");
        } else {
            return StringUtil.changeStringStyle(
                    StringUtil.changeStringSize(str, size, 1, str.length() - 2), Typeface.BOLD, 1,
                    str.length() - 2);
        }
    }

    /**
     * A promotion counts only when the text is non-empty and NumberUtil.getInteger reads it as
     * above zero, so "0" gives false.
     */
    public boolean hasHeavyPromotion() {
        return !TextUtils.isEmpty(heavyPromotionPrice) &&
                NumberUtil.getInteger(heavyPromotionPrice) > 0;
    }

    public String getHeavyPrice() {
        // Uses the plain price format without a unit, unlike getHeavyPriceWithUnit, which uses the
        // per-ton format.
        return ContextUtil.get().getString(R.string.common_price, NumberUtil.getPrice(heavyPrice));
    }

    public String getHeavyPriceWithUnit() {
        return ContextUtil.get().getString(R.string.common_price_per_ton,
                NumberUtil.getPrice(heavyPrice));
    }

    public boolean hasHeavyPrice() {
        return !TextUtils.isEmpty(heavyPrice) && NumberUtil.getInteger(heavyPrice) > 0;
    }

    @Nullable
    public String getLightPromotionPrice() {
        // Same fallback as the heavy promotion: only a null lightPromotionPrice is replaced by
        // lightPrice.
        return ContextUtil.get().getString(R.string.common_price_per_stere,
                NumberUtil.getPrice(lightPromotionPrice == null ? lightPrice : lightPromotionPrice));
    }

    public Spannable getSpannableLightPromotionPrice(int size) {
        String str = getLightPromotionPrice();
        if (TextUtils.isEmpty(str)) {
            return new SpannableString("");
        } else {
            return StringUtil.changeStringStyle(
                    StringUtil.changeStringSize(str, size, 1, str.length() - 2), Typeface.BOLD, 1,
                    str.length() - 2);
        }
    }

    public boolean hasLightPromotion() {
        return !TextUtils.isEmpty(lightPromotionPrice) &&
                NumberUtil.getInteger(lightPromotionPrice) > 0;
    }

    public String getLightPrice() {
        return ContextUtil.get().getString(R.string.common_price, NumberUtil.getPrice(lightPrice));
    }

    public String getLightPriceWithUnit() {
        return ContextUtil.get().getString(R.string.common_price_per_stere,
                NumberUtil.getPrice(lightPrice));
    }

    public boolean hasLightPrice() {
        return !TextUtils.isEmpty(lightPrice) && NumberUtil.getInteger(lightPrice) > 0;
    }

    public boolean isPunctuality() {
        // Only the value 1 means punctual; 0 or any other value gives false.
        return punctuality == 1;
    }
}
