package com.calnelor.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesRoundTrip() {
        assertEquals("none", Prefs.getString(context, "draft_content", "none"));
        Prefs.putString(context, "nickname", "Tom");
        Prefs.commitString(context, "draft_content", "hello");
        Prefs.putInt(context, "third_login_way", 2);
        Prefs.commitInt(context, "is_agree_privacy_statement", 1);
        Prefs.putBoolean(context, "is_first_regist", true);

        assertEquals("Tom", Prefs.getString(context, "nickname", ""));
        assertEquals("hello", Prefs.getString(context, "draft_content", ""));
        assertEquals(2, Prefs.getInt2(context, "third_login_way", -1));
        assertEquals(1, Prefs.getInt2(context, "is_agree_privacy_statement", 0));
        assertTrue(Prefs.getBoolean(context, "is_first_regist", false));
        Prefs.putBoolean(context, "is_first_regist", false);
        assertFalse(Prefs.getBoolean(context, "is_first_regist", true));
    }

    @Test
    public void emptyValueKeepsTheStoredOne() {
        Prefs.setStringIfNotEmpty(context, "img_url", "a.png");
        Prefs.setStringIfNotEmpty(context, "img_url", "");
        Prefs.setStringIfNotEmpty(context, "img_url", null);
        assertEquals("a.png", Prefs.getString(context, "img_url", ""));
    }

    @Test
    public void removeKeysDropsOnlyThoseKeys() {
        Prefs.putString(context, "draft_content", "c");
        Prefs.putString(context, "draft_photo", "p");
        Prefs.putString(context, "phone", "138");
        Prefs.removeKeys(context, "draft_content", "draft_photo");
        assertEquals("", Prefs.getString(context, "draft_content", ""));
        assertEquals("", Prefs.getString(context, "draft_photo", ""));
        assertEquals("138", Prefs.getString(context, "phone", ""));
    }
}
