package com.lorvonix.lib.loader.impl.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorvonix.lib.loader.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotEquals;

/** Glide keeps a transformed picture under the transformation's id. */
@RunWith(RobolectricTestRunner.class)
public class TransformationWrapperTest {

    /** A blur of some radius: a transformation of the app's own, not one of Glide's. */
    private static class Blur implements Transformation {
        final int radius;

        Blur(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
            return source;
        }
    }

    @Test
    public void twoBlursOfOtherRadiiAreCachedApart() {
        Context context = RuntimeEnvironment.getApplication();
        assertNotEquals(new ImageFrameworkGlide.TransformationWrapper(context, new Blur(2)).getId(),
                new ImageFrameworkGlide.TransformationWrapper(context, new Blur(8)).getId());
    }
}
