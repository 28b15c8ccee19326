package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The notification switches: they show the server's settings, a switch the user flips is sent,
 * and one the server refuses flips back. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.SystemMsgSettingActivity")
public class SystemMsgSettingActivityTest {

    private static final String PATH = "/api/v1/user/setting";
    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // like and comment notices are on at 0; rest mode is on at 1, and the server refuses to change it
        server.answer(PATH, (query, form) -> form.isEmpty()
                ? "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"like_msg_on\":0,\"comment_msg_on\":1,\"rest_mode_on\":0}}"
                : form.contains("rest_mode_on") ? "{\"cd\":1,\"msg\":\"busy\"}" : "{\"cd\":0,\"msg\":\"ok\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Flips a switch as a finger does (pressed for the tap only) and waits for its request. */
    private static void press(Switch view) throws InterruptedException {
        int requests = server.bodies(PATH).size() + 1;
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        TestServer.waitUntil(() -> server.bodies(PATH).size() >= requests);
    }

    private static SystemMsgSettingActivity open() throws InterruptedException {
        SystemMsgSettingActivity activity = Robolectric.buildActivity(SystemMsgSettingActivity.class).setup().get();
        Switch like = activity.findViewById(R.id.switch_like_notify);
        TestServer.waitUntil(() -> like.isChecked());
        return activity;
    }

    @Test
    public void showsTheSettingsAndSendsAFlippedSwitch() throws Exception {
        SystemMsgSettingActivity activity = open();
        Switch comment = activity.findViewById(R.id.switch_comment_notify);
        assertTrue(((Switch) activity.findViewById(R.id.switch_like_notify)).isChecked());
        assertFalse(comment.isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.switch_mute_notify)).isChecked());

        press(comment);
        assertEquals("PUT comment_msg_on=0", server.body(PATH));
        assertTrue(comment.isChecked());
    }

    @Test
    public void aRefusedSwitchFlipsBack() throws Exception {
        SystemMsgSettingActivity activity = open();
        Switch mute = activity.findViewById(R.id.switch_mute_notify);
        press(mute);
        assertEquals("PUT rest_mode_on=1", server.body(PATH));
        TestServer.waitUntil(() -> !mute.isChecked());
        assertFalse(mute.isChecked());
    }
}
