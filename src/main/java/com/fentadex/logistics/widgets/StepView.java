/*
 * Shows one step of a progress row: an icon and title between a left and a right connecting line,
 * inflated from layout_step_view in the constructor. setStep colors the title and both lines by
 * state, picks the icon from the step number and state, and hides the left line for step 1. The
 * right line of the last step is hidden only by calling setAsLastStep.
 */
package com.fentadex.logistics.widgets;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;

public class StepView extends RelativeLayout {
    public enum State {CURRENT, PASSED, FORWARD}

    View indicator;
    View leftIndicator;
    View rightIndicator;
    ImageView iconStep;
    TextView tvStepTitle;

    /**
     * Both shorter constructors chain to the three-argument one, which inflates the layout and
     * looks up the child views.
     */
    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_step_view, this);
        indicator = findViewById(R.id.step_view_indicator);
        leftIndicator = findViewById(R.id.left_indicator);
        rightIndicator = findViewById(R.id.right_indicator);
        iconStep = (ImageView) findViewById(R.id.icon_step);
        tvStepTitle = (TextView) findViewById(R.id.tv_step_title);
    }


    /**
     * 设置左边线是否显示
     *
     * @param visibility 是否显示
     */
    public void setLeftIndicatorVisibility(boolean visibility) {
        // INVISIBLE keeps the line's space, so the icon and title stay in place.
        leftIndicator.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置右边线是否显示
     *
     * @param visibility 是否显示
     */
    public void setRightIndicatorVisibility(boolean visibility) {
        rightIndicator.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置左边线颜色
     *
     * @param colorResId 颜色id
     */
    public void setLeftIndicatorColor(@ColorRes int colorResId) {
        // The resource id is applied as a background rather than resolved to a color int.
        leftIndicator.setBackgroundResource(colorResId);
    }

    /**
     * 设置右边线颜色
     *
     * @param colorResId 颜色id
     */
    public void setRightIndicatorColor(@ColorRes int colorResId) {
        rightIndicator.setBackgroundResource(colorResId);
    }

    /**
     * 当该view是最后一个显示时，设置该方法表示view的右边线不显示
     */
    public void setAsLastStep() {
        setRightIndicatorVisibility(false);
    }

    /**
     * 当该view是第一个显示时，设置该方法表示view的左边线不显示
     */
    public void setAsFirstStep() {
        setLeftIndicatorVisibility(false);
    }

    /**
     * 设置步骤
     *
     * @param step      步骤，比如：第一个步骤，那么step就是1
     * @param stepTitle 该步骤需要设置的标题
     * @param state     该步骤的状态
     */
    public void setStep(int step, String stepTitle, State state) {
        // State must not be null: a switch on a null enum throws NullPointerException.
        int color = R.color.stepViewColorForward;

        // Only step 1 changes line visibility here; other steps leave both lines as they are.
        if (step == 1) {
            //第一个view时，左侧indicator不显示
            setAsFirstStep();
        }

        switch (state) {
            case PASSED:
                color = R.color.stepViewColorPassed;
                break;
            case CURRENT:
                color = R.color.stepViewColorCurrent;
                break;
            case FORWARD:
                color = R.color.stepViewColorForward;
                break;
        }

        // Icons exist only for steps 1 to 3; for example, step 2 CURRENT gives pic_step2_current.
        // Other step numbers, and step 1 FORWARD, keep the current icon.
        switch (step) {
            case 1:
                switch (state) {
                    case PASSED:
                        iconStep.setImageResource(R.drawable.pic_step1_passed);
                        break;
                    case CURRENT:
                        iconStep.setImageResource(R.drawable.pic_step1_current);
                        break;
                    case FORWARD:

                        break;
                }
                break;
            case 2:
                switch (state) {
                    case PASSED:
                        iconStep.setImageResource(R.drawable.pic_step2_passed);
                        break;
                    case CURRENT:
                        iconStep.setImageResource(R.drawable.pic_step2_current);
                        break;
                    case FORWARD:
                        iconStep.setImageResource(R.drawable.pic_step2_forward);
                        break;
                }
                break;
            case 3:
                switch (state) {
                    case PASSED:
                        iconStep.setImageResource(R.drawable.pic_step3_passed);
                        break;
                    case CURRENT:
                        iconStep.setImageResource(R.drawable.pic_step3_current);
                        break;
                    case FORWARD:
                        iconStep.setImageResource(R.drawable.pic_step3_forward);
                        break;
                }
            // Step 3 falls through to here, which only breaks, so it has no further effect.
            default:
                break;
        }

        tvStepTitle.setText(stepTitle);
        // The title uses the same color resource as the two lines.
        tvStepTitle.setTextColor(ContextCompat.getColor(getContext(), color));

        setLeftIndicatorColor(color);
        setRightIndicatorColor(color);
    }
}
