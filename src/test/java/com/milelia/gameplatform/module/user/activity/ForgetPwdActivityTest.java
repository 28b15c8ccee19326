package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password: an SMS code for the phone, the reset code checked, a new password set
 * (type 1), and back to the login screen. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.ForgetPwdActivity")
public class ForgetPwdActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/resetPwd/send", "{\"cd\":0,\"msg\":\"ok\",\"data\":\"sms-5\"}");
        server.answer("/resetPwd/verify", "{\"cd\":0,\"msg\":\"ok\"}");
        server.answer("/resetPwd/reset", "{\"cd\":0,\"msg\":\"ok\",\"data\":\"密码已重置\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the activity has started the next screen (the replies come back on it). */
    private static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void resetsThePasswordAndReturnsToLogin() throws Exception {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_phone_number, "13700137000");
        TextView send = forget.findViewById(R.id.tv_send_verifi_code);
        send.performClick();
        // the code is sent once the countdown shows
        TestServer.waitUntil(false, () -> send.getText().toString().endsWith("s已发送"));
        assertTrue(server.body("/resetPwd/send").contains("phone=13700137000"));

        type(forget, R.id.et_verifi_code, "1357");
        forget.findViewById(R.id.tv_regist_commit).performClick();
        Intent setPassword = next(forget);
        String verify = server.body("/resetPwd/verify");
        assertTrue(verify, verify.contains("code=1357") && verify.contains("sms_id=sms-5"));
        assertEquals(SetPasswordActivity.class.getName(), setPassword.getComponent().getClassName());
        assertEquals(1, setPassword.getIntExtra("type", -1));

        SetPasswordActivity password = Robolectric.buildActivity(SetPasswordActivity.class, setPassword).setup().get();
        type(password, R.id.et_password, "xyz789");
        type(password, R.id.et_review_password, "xyz789");
        password.findViewById(R.id.btn_finish).performClick();
        Intent login = next(password);
        String reset = server.body("/resetPwd/reset");
        assertTrue(reset, reset.contains("sms_id=sms-5") && reset.contains("code=1357")
                && reset.contains("password=b930990c455d18d84f44757a4eb9756a"));
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(LoginActivity.CLEAR_ALL_SUB_KEY, false));
        assertTrue(password.isFinishing());
    }
}
