/*
 * Checks the change-password form against a local TestServer. Two wrong inputs are each refused
 * with a toast and send nothing, then matching new passwords are posted once and the screen
 * finishes with a success toast.
 */
package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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

/** Changing the password: the new one typed twice must match; old and new go out hashed. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.UpdatePasswordActivity")
public class UpdatePasswordActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/user/account/resetPassword", "{\"cd\":0,\"msg\":\"ok\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * All three fields are overwritten, so each call sets up a complete new attempt.
     */
    private static void type(UpdatePasswordActivity activity, String original, String fresh, String review) {
        ((EditText) activity.findViewById(R.id.et_original_password)).setText(original);
        ((EditText) activity.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) activity.findViewById(R.id.et_review_new_password)).setText(review);
    }

    @Test
    public void sendsTheHashedPasswordsOnceTheyMatch() throws Exception {
        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        // The new and review fields differ, so the mismatch toast shows and no request goes out.
        type(activity, "old111", "new222", "new333");
        activity.findViewById(R.id.btn_finish).performClick();
        assertEquals("新密码和确认新密码不一样", ShadowToast.getTextOfLatestToast());
        // Two empty new fields are equal, so the mismatch check passes and it is the empty check
        // that refuses this attempt.
        type(activity, "old111", "", "");
        activity.findViewById(R.id.btn_finish).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(activity, "old111", "new222", "new222");
        activity.findViewById(R.id.btn_finish).performClick();
        TestServer.waitUntil(() -> activity.isFinishing());
        // Only one body is expected, because the two refused taps above sent no request.
        assertEquals(1, server.bodies("/user/account/resetPassword").size());
        String body = server.body("/user/account/resetPassword");
        // The body is used as the failure message, so a wrong form shows what was sent. Only the
        // hashed values are accepted, so plain-text passwords in the body would fail this check.
        assertTrue(body, body.contains("old_pwd=38595eb90b4c81a79e560c8f293bd553") && body.contains("new_pwd=752794a2d5407a645e571c521e6b672b"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
