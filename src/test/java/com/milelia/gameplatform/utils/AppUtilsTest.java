package com.milelia.gameplatform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.Prefs;
import com.milelia.gameplatform.module.user.model.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.SortedMap;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {

    @Before
    public void setUp() {
        AppConfig.appContext = RuntimeEnvironment.getApplication();
        AppConfig.token = null;
    }

    private static UserData user(String id, String token) throws Exception {
        Constructor<UserData> constructor = UserData.class.getDeclaredConstructor(android.os.Parcel.class);
        constructor.setAccessible(true);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        UserData data = constructor.newInstance(parcel);
        parcel.recycle();
        data.user_id = id;
        data.token = token;
        data.nickname = "Tom";
        data.img_url = "https://img.example/a.png";
        data.phone = "13800000000";
        return data;
    }

    @Test
    public void saveAndClearLoginState() throws Exception {
        assertFalse(AppUtils.isLoggedIn());
        assertEquals("", AppUtils.getUserId());

        AppUtils.saveUserData(user("42", "tok"));
        assertTrue(AppUtils.isLoggedIn());
        assertTrue(AppUtils.isLogin(AppConfig.appContext));
        assertEquals("42", AppUtils.getUserId());
        assertEquals("tok", AppUtils.getToken());
        assertEquals("tok", AppConfig.token);
        assertEquals("Tom", AppUtils.getNickname());
        assertEquals("https://img.example/a.png", AppUtils.getCachedAvatarUrl());
        assertEquals("13800000000", Prefs.getString(AppConfig.appContext, "phone", ""));

        Prefs.putInt(AppConfig.appContext, "third_login_way", 1);
        assertEquals(1, AppUtils.getThirdLoginWay());

        AppUtils.clearUserCache();
        assertFalse(AppUtils.isLoggedIn());
        assertEquals("", AppUtils.getUserId());
        assertEquals("", AppUtils.getToken());
        assertEquals("", AppConfig.token);
        assertEquals(-1, AppUtils.getThirdLoginWay());
    }

    @Test
    public void aTokenWithoutSavedUserIsNoLogin() {
        // a third-party login without a phone keeps only the token while the phone is bound
        Prefs.putString(AppConfig.appContext, "token", "tok");
        assertFalse(AppUtils.isLoggedIn());
        assertEquals("tok", AppUtils.getToken());
    }

    @Test
    public void smsSignIsMd5OfTheSortedQuery() {
        SortedMap<String, String> map = new TreeMap<>();
        map.put("time", "1600000000");
        map.put("phone", "13800000000");
        map.put("str", "abc");
        assertEquals("3e8f15daff021170d9e56e9733932625", AppUtils.buildSignedQuery(map));
    }

    @Test
    public void secondClickWithinTheIntervalIsFast() throws Exception {
        Thread.sleep(600);
        assertFalse(AppUtils.isFastClick());
        assertTrue(AppUtils.isFastClick());
        assertTrue(AppUtils.isFastClick(1500));
    }

    @Test
    public void inputChecks() {
        assertTrue(AppUtils.isMobileNumber("13800000000"));
        assertFalse(AppUtils.isMobileNumber("23800000000"));
        assertFalse(AppUtils.isMobileNumber("1380000000"));
        assertTrue(AppUtils.isValidPassword("abc123"));
        assertFalse(AppUtils.isValidPassword("abcdef"));
        assertFalse(AppUtils.isValidPassword("123456"));
        assertFalse(AppUtils.isValidPassword("ab12"));
        assertFalse(AppUtils.isValidPassword("abc123abc123abc12"));
        assertTrue(AppUtils.containsIllegalChar("桌游 club"));
        assertFalse(AppUtils.containsIllegalChar("桌游club1"));
        assertTrue(AppUtils.isAllDigits("2020"));
        assertFalse(AppUtils.isAllDigits("20a"));
        assertTrue(AppUtils.isBlocked("null"));
        assertFalse(AppUtils.isBlocked("Tom"));
    }

    @Test
    public void amountsAndTexts() {
        assertEquals(1234.56, AppUtils.divideExact(123456, 100.0), 0.0);
        assertEquals(1234.5, AppUtils.divideExact(123450, 100.0), 0.0);
        assertEquals("1234.5", AppUtils.formatDecimal(1234.50));
        assertEquals("3", AppUtils.formatDecimal(3.0));
        assertEquals("3.75", AppUtils.formatDecimal(1.5 + 2.25));
        assertEquals("a|b|c", AppUtils.joinWithPipe(Arrays.asList("a", "b", "c")));
        assertEquals("", AppUtils.joinWithPipe(null));
        assertEquals("北京市", AppUtils.getUniqueChars("北京市北京市"));
    }
}
