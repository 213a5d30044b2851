package com.ixdetor.lib_common.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Prices come from the backend in fen and show in yuan. */
@RunWith(RobolectricTestRunner.class)
public class NumberUtilTest {

    @Test
    public void aMissingPriceShowsAsNothing() {
        assertEquals("", NumberUtil.getPrice(""));
        assertEquals("3", NumberUtil.getPrice("300"));
    }
}
