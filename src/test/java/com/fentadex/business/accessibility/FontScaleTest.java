/*
 * Checks the cargo font size screen. It opens with normal checked. Choosing big enlarges the
 * preview text and stores SCALE_BIG under "scale" in the "font" preferences. Reopening the screen
 * shows big still checked, and FontScaleConfig reports that the big font should show.
 */
package com.fentadex.business.accessibility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.ixdetor.express.run.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cargo list font size screen: the choice is previewed and kept. */
public class FontScaleTest extends AppHost {

    @Test
    public void theBigFontIsPreviewedAndKeptForTheNextVisit() {
        Activity home = launch();
        Activity screen = open(home);
        assertTrue(((RadioButton) screen.findViewById(R.id.normal)).isChecked());
        float normal = shownTextSize(screen);
        ((RadioButton) screen.findViewById(R.id.big)).setChecked(true);
        // Lets the preview update from the radio change run on the main looper before the text
        // size is read again.
        settle(500);
        assertTrue(shownTextSize(screen) > normal);
        assertEquals(FontScaleConfig.SCALE_BIG, home.getSharedPreferences("font", Context.MODE_PRIVATE).getInt("scale", -1));

        // The second open builds a new activity, so big being checked there has to come from the
        // stored choice, not from this instance.
        screen.finish();
        assertTrue(((RadioButton) open(home).findViewById(R.id.big)).isChecked());
        assertTrue(FontScaleConfig.shouldShowBigFont());
    }

    private static Activity open(Activity home) {
        home.startActivity(new Intent(home, CargoFontScaleConfigActivity.class));
        return follow(home);
    }

    /** The route text of the first cargo card in the preview. */
    private static float shownTextSize(Activity screen) {
        ViewGroup scene = screen.findViewById(R.id.scene_container);
        return ((TextView) scene.getChildAt(0).findViewById(R.id.tv_start_end)).getTextSize();
    }
}
