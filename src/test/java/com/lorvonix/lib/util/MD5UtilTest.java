package com.lorvonix.lib.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The MD5 that names the app's files and devices. */
@RunWith(RobolectricTestRunner.class)
public class MD5UtilTest {

    @Test
    public void chineseTextHashesAsItsUtf8Bytes() {
        assertEquals("c13dceabcb143acd6c9298265d618a9f", MD5Util.md5("中国"));
    }
}
