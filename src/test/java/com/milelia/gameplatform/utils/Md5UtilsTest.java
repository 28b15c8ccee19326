package com.milelia.gameplatform.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5UtilsTest {

    @Test
    public void lowerCaseHexOfTheUtf8Bytes() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.getMd5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.getMd5("abc"));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", Md5Utils.getMd5("中文"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Utils.hash("123456"));
    }
}
