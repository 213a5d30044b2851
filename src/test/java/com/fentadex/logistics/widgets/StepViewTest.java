/*
 * Sets the third step of a StepView first to CURRENT and then to PASSED. Through the drawable's
 * shadow it checks that the icon now comes from the passed resource, so a second setStep replaces
 * the icon of the first.
 */
package com.fentadex.logistics.widgets;

import com.fentadex.logistics.lib_common_business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A step of a progress bar shows the icon of its state. */
@RunWith(RobolectricTestRunner.class)
public class StepViewTest {

    @Test
    public void theLastStepOncePassedShowsThePassedIcon() {
        StepView step = new StepView(RuntimeEnvironment.getApplication());
        step.setStep(3, "完成", StepView.State.CURRENT);
        step.setStep(3, "完成", StepView.State.PASSED);
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.pic_step3_passed, shadowOf(step.iconStep.getDrawable()).getCreatedFromResId());
    }
}
