/*
 * Walks through registration across three screens against a test server with canned replies for
 * each step. Each screen is built by hand from the intent the previous one started, so extras set
 * on one screen reach the next. The SMS id returned at the first step must appear in the later
 * verify and password requests. A second test checks the phone-number check made before the SMS
 * request, and the one-minute countdown on the code button. Both tests share one server and its
 * record of requests.
 */
package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.activity.MainActivity;
import com.milelia.gameplatform.utils.AppUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Registration: an SMS code for the phone, the code checked, a password set (type 0, which logs
 * the new user in), then the nickname, and on to the main screen. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.RegisteredActivity")
public class RegisteredActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The SMS reply's data, sms-9, is the id the later verify and password calls must send
        // back.
        server.answer("/register/sendSms", "{\"cd\":0,\"msg\":\"ok\",\"data\":\"sms-9\"}");
        server.answer("/register/verify", "{\"cd\":0,\"msg\":\"ok\"}");
        // The password reply carries user 9 with a token; the test later reads user id 9 back from
        // the app's stored data.
        server.answer("/register/password", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"user_id\":\"9\",\"token\":\"tk-9\","
                + "\"phone\":\"13900139000\"}}");
        // Answered too, though no assertion reads it.
        server.answer("/user/login/toast", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"type\":1}}");
        server.answer("/user/account/change", "{\"cd\":0,\"msg\":\"ok\",\"data\":true}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the activity has started the next screen (the replies come back on it). */
    private static Intent next(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // A successful poll also takes the intent off the activity's queue, so a second call
        // returns the next screen started, not the same one again.
        TestServer.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Sets the text of the edit box with that id.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registersSetsThePasswordAndTheNickname() throws Exception {
        RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        type(register, R.id.et_phone_number, "13900139000");
        TextView send = register.findViewById(R.id.tv_send_verifi_code);
        send.performClick();
        // Button text ending in "s已发送" marks that the SMS reply came back and the countdown
        // started.
        TestServer.waitUntil(false, () -> send.getText().toString().endsWith("s已发送"));
        assertTrue(server.body("/register/sendSms").contains("phone=13900139000"));
        // the countdown runs and the button takes no taps meanwhile
        assertFalse(send.isEnabled());

        type(register, R.id.et_verifi_code, "2468");
        ((CheckBox) register.findViewById(R.id.cb_input)).setChecked(true);
        // With the code typed and the box checked, commit sends the verification and, once it
        // succeeds, starts the password screen.
        register.findViewById(R.id.tv_regist_commit).performClick();
        Intent setPassword = next(register);
        List<String> verify = server.bodies("/register/verify");
        // The verify body carries the typed code together with the SMS id from the first reply.
        assertTrue(verify.toString(), verify.get(0).contains("code=2468") && verify.get(0).contains("sms_id=sms-9"));
        assertEquals(SetPasswordActivity.class.getName(), setPassword.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from type 0.
        assertEquals(0, setPassword.getIntExtra("type", -1));

        // Built from the started intent, so this screen gets the type and any other extras the
        // register screen set.
        SetPasswordActivity password = Robolectric.buildActivity(SetPasswordActivity.class, setPassword).setup().get();
        type(password, R.id.et_password, "abc123");
        type(password, R.id.et_review_password, "abc123");
        password.findViewById(R.id.btn_finish).performClick();
        Intent perfect = next(password);
        // Read as a form body, like the other registration calls.
        String registered = server.body("/register/password");
        // The phone, SMS id and code all come from the first screen; the password field holds a
        // fixed 32-character hex value, not the typed abc123.
        assertTrue(registered, registered.contains("phone=13900139000") && registered.contains("sms_id=sms-9")
                && registered.contains("code=2468") && registered.contains("password=e9a5b934db6905019371cfe0d9a9ede8"));
        // The app stores the user id from the password reply, so it reads back as "9".
        assertEquals("9", AppUtils.getUserId());
        assertEquals(PerfectPersonalInfoActivity.class.getName(), perfect.getComponent().getClassName());

        PerfectPersonalInfoActivity info = Robolectric.buildActivity(PerfectPersonalInfoActivity.class, perfect).setup().get();
        type(info, R.id.et_nickname, "桌游玩家");
        info.findViewById(R.id.tv_finish).performClick();
        Intent main = next(info);
        String changed = server.body("/user/account/change");
        // The nickname goes as a form, with type=nickname and the typed text as content.
        assertTrue(changed, changed.contains("type=nickname") && changed.contains("content=桌游玩家"));
        assertEquals("桌游玩家", AppUtils.getNickname());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen gets this flag set to true; false is the default when it is absent.
        assertTrue(main.getBooleanExtra(PerfectPersonalInfoActivity.PERFECT_PERSON_EXTRA, false));
    }

    @Test
    public void theCodeButtonRefusesAWrongNumberAndCountsDown() throws Exception {
        RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        TextView send = register.findViewById(R.id.tv_send_verifi_code);
        // The count is taken first because the shared server may already hold SMS requests from
        // the other test; the check below compares against it, not against zero.
        int sent = server.bodies("/register/sendSms").size();
        // Ten digits, one fewer than the number accepted below.
        type(register, R.id.et_phone_number, "1390013900");
        send.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The unchanged count shows the wrong number never reached the server.
        assertEquals(sent, server.bodies("/register/sendSms").size());

        type(register, R.id.et_phone_number, "13900139000");
        send.performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        TestServer.waitUntil(false, () -> send.getText().toString().endsWith("s已发送"));
        assertFalse(send.isEnabled());
        // a minute later a new code may be asked for
        looper.idleFor(Duration.ofSeconds(61));
        // 61 seconds of looper time run past the one-minute countdown, so the button shows its
        // first label again.
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());
    }
}
