/*
 * Builds a horizontal row of an icon, a title and a description, all given as custom XML
 * attributes. The shorter constructors chain down to the three-argument one. That constructor
 * reads the attributes, inflates the row's layout into this view and fills in its children.
 */
package com.fentadex.commonbusiness.subscribe.holder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;

public class SubscribeDescriptionView extends LinearLayout {

    public SubscribeDescriptionView(Context context) {
        this(context, null);
    }

    public SubscribeDescriptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeDescriptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // The values are read out and the TypedArray is recycled before inflation, because only
        // these three values are needed afterwards.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SubscribeDescriptionView);
        Drawable icon = attributes.getDrawable(R.styleable.SubscribeDescriptionView_sdv_icon);
        String title = attributes.getString(R.styleable.SubscribeDescriptionView_sdv_title);
        String description = attributes.getString(R.styleable.SubscribeDescriptionView_sdv_description);
        attributes.recycle();

        LayoutInflater.from(context).inflate(R.layout.item_subscribe_description_layout, this, true);
        // Without an icon attribute the image view keeps what the inflated layout gives it. Title
        // and description are set even when the attribute is absent.
        if (icon != null) {
            ((ImageView) findViewById(R.id.icon)).setImageDrawable(icon);
        }
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        ((TextView) findViewById(R.id.description_tv)).setText(description);
    }
}
