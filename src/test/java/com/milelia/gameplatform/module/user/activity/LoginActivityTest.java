/*
 * Tests the login screen against a local server that answers /login with a user record. A
 * successful login posts the phone and password, saves the user and token into AppUtils and
 * AppConfig, posts one LoginUserInfoUpdateNotify with status 0 on EventBus and finishes the
 * screen. The third-party button ends with a 未登录 toast and no login. The form cases show the order
 * of checks, each of which stops before any request.
 */
package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Logging in: phone and password go to the server, the IM stand-in logs in, the user is saved and
 * the login is announced; third-party sign-in is cancelled by the stand-in; the form refuses bad input. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.LoginActivity")
public class LoginActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/login", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"user_id\":\"7\",\"token\":\"tk-7\","
                + "\"nickname\":\"小明\",\"phone\":\"13800138000\",\"im_user_id\":\"im7\",\"im_password\":\"p7\"}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Collects the login notices posted on EventBus. */
    public static class Notices {
        /**
         * Holds status values in arrival order. They are read after unregistering, so only notices
         * from the login itself are counted.
         */
        final List<Integer> states = new ArrayList<>();

        @Subscribe
        public void onEvent(LoginUserInfoUpdateNotify notify) {
            states.add(notify.getLoginStatus());
        }
    }

    /** Taps after the screen's double-tap guard (500 ms) has passed. */
    private static void tap(LoginActivity activity, int id) throws InterruptedException {
        // Sleeping past the guard before every tap lets the loop below tap the same button four
        // times in a row without any tap being ignored.
        Thread.sleep(600);
        activity.findViewById(id).performClick();
    }

    private static void fill(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.phoneNum)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
    }

    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        Notices notices = new Notices();
        // Registered before the screen is built so that no notice posted during the login is
        // missed.
        EventBus.getDefault().register(notices);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(activity, "13800138000", "abc123");
        ((CheckBox) activity.findViewById(R.id.cb_input)).setChecked(true);
        tap(activity, R.id.login);
        TestServer.waitUntil(() -> activity.isFinishing());
        EventBus.getDefault().unregister(notices);
        // the password goes out as its md5
        String body = server.body("/login");
        assertTrue(body, body.contains("username=13800138000"));
        assertTrue(body, body.contains("password=e9a5b934db6905019371cfe0d9a9ede8"));
        assertTrue(AppUtils.isLoggedIn());
        assertEquals("7", AppUtils.getUserId());
        assertEquals("小明", AppUtils.getNickname());
        assertEquals("tk-7", AppConfig.token);
        // Exactly one notice, with status 0.
        assertEquals("[0]", notices.states.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thirdPartySignInIsCancelled() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(activity, R.id.wechat_login_id);
        // Runs queued main-thread work so the cancellation toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void formRefusesBadInputBeforeSending() throws Exception {
        // Counts the /login requests already made, because the server is shared with the login
        // test and may already hold one.
        int sent = server.bodies("/login").size();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each case is phone, password and expected toast, and each one fixes the previous error.
        // The checks therefore run in this order: an empty phone, a ten-digit phone, a blank
        // password, then the unticked agreement.
        String[][] cases = {
                {"", "abc123", "请输入手机号"},
                {"1380013800", "abc123", "请输入正确的手机号"},
                {"13800138000", "   ", "请输入密码"},
                {"13800138000", "abc123", "请同意 《用户协议（含隐私协议）》"},
        };
        for (String[] c : cases) {
            fill(activity, c[0], c[1]);
            tap(activity, R.id.login);
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        // No request was added, so every refusal happened before sending.
        assertEquals(sent, server.bodies("/login").size());
    }
}
