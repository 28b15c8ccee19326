package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Logging out from the settings: the server is told, the saved user is cleared and the logout is announced. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.SettingAndHelpActivity")
public class SettingAndHelpActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/logout", "{\"cd\":0,\"msg\":\"ok\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Collects the login notices posted on EventBus. */
    public static class Notices {
        final List<Integer> states = new ArrayList<>();

        @Subscribe
        public void onEvent(LoginUserInfoUpdateNotify notify) {
            states.add(notify.getLoginStatus());
        }
    }

    @Test
    public void logsOutAndClearsTheUser() throws Exception {
        // logged in as the login reply saves the user
        UserData user = new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\",\"phone\":\"13800138000\"}", UserData.class);
        AppUtils.saveUserData(user);
        Notices notices = new Notices();
        EventBus.getDefault().register(notices);
        // as MineFragment opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingAndHelpActivity.class)
                .putExtra("user_info", user);
        SettingAndHelpActivity activity = Robolectric.buildActivity(SettingAndHelpActivity.class, intent).setup().get();
        View logout = activity.findViewById(R.id.tv_login_out);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // past the screen's double-tap guard
        Thread.sleep(600);
        logout.performClick();
        TestServer.waitUntil(() -> activity.isFinishing());
        EventBus.getDefault().unregister(notices);
        assertEquals("userid=7", server.query("/logout"));
        assertFalse(AppUtils.isLoggedIn());
        assertEquals("", AppUtils.getUserId());
        assertEquals("[1]", notices.states.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensAccountManagementWithoutTheUserExtra() throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));
        // as MineFragment opens it before any user has loaded: no user_info
        SettingAndHelpActivity activity = Robolectric.buildActivity(SettingAndHelpActivity.class).setup().get();
        // past the screen's double-tap guard
        Thread.sleep(600);
        activity.findViewById(R.id.rl_account_manage).performClick();
        assertEquals(AccountManageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
