package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The password rules: at least 6 letters and digits with one of each (the field takes at most 16),
 * typed the same twice. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.SetPasswordActivity")
public class SetPasswordActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/register/password", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"user_id\":\"9\",\"token\":\"tk-9\"}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void refusesAWeakOrMismatchedPassword() throws Exception {
        // as RegisteredActivity opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
                .putExtra("code", "2468").putExtra("sms_id", "sms-9").putExtra("type", 0).putExtra("phone", "13900139000");
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        String[][] cases = {
                {"abcdef", "abcdef", "密码为（6-16位字母数字组合"},
                {"123456", "123456", "密码为（6-16位字母数字组合"},
                {"abc12", "abc12", "密码为（6-16位字母数字组合"},
                {"abc_123", "abc_123", "密码为（6-16位字母数字组合"},
                {"abc123", "abc124", "密码和确认密码不一样"},
        };
        for (String[] c : cases) {
            ((EditText) activity.findViewById(R.id.et_password)).setText(c[0]);
            ((EditText) activity.findViewById(R.id.et_review_password)).setText(c[1]);
            ShadowToast.reset();
            activity.findViewById(R.id.btn_finish).performClick();
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        Thread.sleep(500);
        assertNull(server.body("/register/password"));
    }
}
