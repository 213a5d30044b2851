/*
 * Shows a screen where the user picks normal or big font for a cargo list preview, saving the
 * choice through FontScaleConfig and swapping between two inflated preview layouts. onCreate
 * builds both previews, fills each of their demo rows with the same sample data via setData, and
 * wraps them in Scenes that share one container. The radio button listeners save the choice and
 * call showNormalDemo or showBigDemo. Those methods use currentConfig to skip repeats and to place
 * the first preview without animation. The initial check, taken from shouldShowBigFont, runs
 * through that same listener path.
 */
package com.fentadex.business.accessibility;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.transition.ChangeBounds;
import android.support.transition.Fade;
import android.support.transition.Scene;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.VerticalImageSpan;
import com.lorvonix.lib.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CargoFontScaleConfigActivity extends CommonActivity {
    private ViewGroup sceneContainer;
    private View normalView;
    private View bigView;
    private Scene sceneNormal;
    private Scene sceneBig;
    private Transition transition;
    /**
     * Tracks which preview is in sceneContainer; it stays SCALE_UNSPECIFIED until the first show
     * call, and the show methods read that value as nothing displayed yet.
     */
    private int currentConfig = FontScaleConfig.SCALE_UNSPECIFIED;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargo_font_scale_config);
        XwTitlebar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.title_activity_cargo_font_size_config));
        titleBar.setLeftBack(this);
        titleBar.setRightVisibility(View.GONE);

        sceneContainer = findViewById(R.id.scene_container);
        // Both previews are inflated with attachToRoot false, so neither is in the container yet;
        // the show methods decide which one gets added.
        normalView = getLayoutInflater().inflate(R.layout.scene_cargo_font_scale_normal, sceneContainer, false);
        bigView = getLayoutInflater().inflate(R.layout.scene_cargo_font_scale_big, sceneContainer, false);

        List<View> mNormalViewList = new ArrayList<>();
        mNormalViewList.add(normalView.findViewById(R.id.demo_container_0));
        mNormalViewList.add(normalView.findViewById(R.id.demo_container_1));
        mNormalViewList.add(normalView.findViewById(R.id.demo_container_2));

        List<View> mBigViewList = new ArrayList<>();
        mBigViewList.add(bigView.findViewById(R.id.demo_container_0));
        mBigViewList.add(bigView.findViewById(R.id.demo_container_1));
        mBigViewList.add(bigView.findViewById(R.id.demo_container_2));

        // Each preview holds three rows with ids demo_container_0 to demo_container_2, so the same
        // sample data is written into all six rows.
        for (View item : mNormalViewList) {
            setData(item);
        }

        for (View item : mBigViewList) {
            setData(item);
        }

        sceneNormal = new Scene(sceneContainer, normalView);
        sceneBig = new Scene(sceneContainer, bigView);
        // Fade and ChangeBounds run together over 200 ms with an accelerating interpolator; the
        // Fade skips the dividers, the three row containers and scene_root, so those are moved or
        // resized by ChangeBounds instead of fading while their inner views fade.
        transition = new TransitionSet().setOrdering(TransitionSet.ORDERING_TOGETHER)
                .addTransition(new Fade().setDuration(200)
                        .excludeTarget(R.id.divider_0, true)
                        .excludeTarget(R.id.divider_1, true)
                        .excludeTarget(R.id.demo_container_0, true)
                        .excludeTarget(R.id.demo_container_1, true)
                        .excludeTarget(R.id.demo_container_2, true)
                        .excludeTarget(R.id.scene_root, true))
                .addTransition(new ChangeBounds().setDuration(200));

        transition.setInterpolator(new AccelerateInterpolator());

        RadioButton mNormalButton = findViewById(R.id.normal);
        RadioButton mBigButton = findViewById(R.id.big);

        mNormalButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked callback acts; a button that becomes unchecked also calls its
                // listener with isChecked false, and that call is ignored.
                if (isChecked) {
                    FontScaleConfig.configFontScale(FontScaleConfig.SCALE_NORMAL);
                    showNormalDemo();
                }
            }
        });

        mBigButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FontScaleConfig.configFontScale(FontScaleConfig.SCALE_BIG);
                    showBigDemo();
                }
            }
        });

        // setChecked below fires the matching listener, so the first preview is shown and the
        // choice is also written to preferences; for example, with nothing saved and a system font
        // scale of 1.2, SCALE_BIG gets stored here.
        boolean shouldShowBigFont = FontScaleConfig.shouldShowBigFont();

        if (shouldShowBigFont) {
            mBigButton.setChecked(true);
        } else {
            mNormalButton.setChecked(true);
        }
    }

    /**
     * Built once by getArrowSpan and kept in a static field for the life of the process, so every
     * row and every later instance of this screen reuses the same span object.
     */
    private static SpannableString sSeparatorSpannable;

    /**
     * Fills one demo row with fixed sample strings (start and end joined by the arrow, cargo info,
     * publish time and shipper info). It hides the deposit icon, deposit tag and consignor tag,
     * shows the auth tag, and loads the demo avatar center-cropped with round(4).
     */
    private void setData(View rootView) {
        TextView tvStartEnd = rootView.findViewById(R.id.tv_start_end);
        TextView tvCargoInfo = rootView.findViewById(R.id.tv_goods_properties);
        TextView tvPublishTime = rootView.findViewById(R.id.tv_publish_time);
        ImageView imgShipperAvatar = rootView.findViewById(R.id.img_avatar);
        TextView tvShipperInfo = rootView.findViewById(R.id.tv_shipper_info);
        View mDepositStatusIcon = rootView.findViewById(R.id.icon_deposit_status);
        View mAuthTag = rootView.findViewById(R.id.tag_auth);
        View mDepositTag = rootView.findViewById(R.id.tag_deposit);
        TextView consignorTag = rootView.findViewById(R.id.consignor_tag);

        final String start = getString(R.string.demo_item_cargo_start);
        final String end = getString(R.string.demo_item_cargo_end);

        // Produces text like start, a space, the arrow image, a space, then end.
        tvStartEnd.setText(new SpannableStringBuilder()
                .append(start)
                .append(" ")
                .append(getArrowSpan())
                .append(" ")
                .append(end));

        tvCargoInfo.setText(R.string.demo_item_cargo_info);
        tvPublishTime.setText(R.string.demo_item_cargo_publish_time);
        tvShipperInfo.setText(R.string.demo_item_cargo_shipper_info);

        mDepositStatusIcon.setVisibility(View.GONE);
        mAuthTag.setVisibility(View.VISIBLE);
        mDepositTag.setVisibility(View.GONE);
        consignorTag.setVisibility(View.GONE);

        ImageLoader.with(this)
                .load(R.mipmap.avatar_demo_item_cargo)
                .centerCrop()
                .round(4)
                .into(imgShipperAvatar);
    }

    /**
     * Returns a two-character placeholder whose whole length is covered by a VerticalImageSpan, so
     * the arrow drawable is drawn in place of those characters.
     */
    private SpannableString getArrowSpan() {
        if (sSeparatorSpannable == null) {
            Drawable arrowDrawable = ContextCompat.getDrawable(this, R.drawable.ic_go);
            // ImageSpan draws the drawable inside its bounds, so the bounds are set to the
            // intrinsic size first; with empty bounds nothing would be shown.
            arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
            ImageSpan sArrowSpan = new VerticalImageSpan(arrowDrawable);
            SpannableString separatorSpannableString = new SpannableString("--");
            separatorSpannableString.setSpan(sArrowSpan, 0, separatorSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sSeparatorSpannable = separatorSpannableString;
        }
        return sSeparatorSpannable;
    }

    /**
     * Shows the normal preview unless it is already current. The first call just swaps the view
     * in, because there is no earlier scene to animate from. Later calls animate from the big
     * scene with the shared transition.
     */
    private void showNormalDemo() {
        if (currentConfig != FontScaleConfig.SCALE_NORMAL) {
            if (currentConfig == FontScaleConfig.SCALE_UNSPECIFIED) {
                sceneContainer.removeAllViews();
                sceneContainer.addView(normalView);
            } else {
                TransitionManager.go(sceneNormal, transition);
            }
            currentConfig = FontScaleConfig.SCALE_NORMAL;
        }
    }

    /**
     * Same steps as showNormalDemo, but for the big preview and sceneBig.
     */
    private void showBigDemo() {
        if (currentConfig != FontScaleConfig.SCALE_BIG) {
            if (currentConfig == FontScaleConfig.SCALE_UNSPECIFIED) {
                sceneContainer.removeAllViews();
                sceneContainer.addView(bigView);
            } else {
                TransitionManager.go(sceneBig, transition);
            }
            currentConfig = FontScaleConfig.SCALE_BIG;
        }
    }
}
