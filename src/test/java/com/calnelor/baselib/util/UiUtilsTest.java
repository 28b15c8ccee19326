package com.calnelor.baselib.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiUtilsTest {

    @Test
    public void displayLengthCountsAsciiAsHalf() {
        assertEquals(0, UiUtils.getDisplayLength(""));
        assertEquals(1, UiUtils.getDisplayLength("ab"));
        assertEquals(2, UiUtils.getDisplayLength("abc"));
        assertEquals(2, UiUtils.getDisplayLength("中a"));
        assertEquals(5, UiUtils.getDisplayLength("桌游俱乐部"));
        assertEquals(UiUtils.getDisplayLength("中文ab"), UiUtils.getDisplayLength("中文ab"));
        assertEquals(UiUtils.getDisplayLength("中文ab"), UiUtils.getDisplayLength("中文ab"));
    }

    @Test
    public void truncateIndexKeepsTheLongestStartWithinTheLimit() {
        assertEquals(3, UiUtils.getTruncateIndex("桌游俱乐部", 3));
        assertEquals(6, UiUtils.getTruncateIndex("abcdefgh", 3));
        assertEquals(3, UiUtils.getTruncateIndex("中ab中", 2));
        assertEquals(2, UiUtils.getTruncateIndex("ab", 5));
    }

    @Test
    public void fileSuffixAndEnvSuffix() {
        assertEquals("jpg", UiUtils.getFileSuffix("IMG_1.jpg"));
        assertEquals("gz", UiUtils.getFileSuffix("a.tar.gz"));
        assertEquals("", UiUtils.getFileSuffix("noext"));
        assertEquals("1024", UiUtils.removeEnvSuffix("1024_test"));
        assertEquals("1024", UiUtils.removeEnvSuffix("1024"));
    }
}
