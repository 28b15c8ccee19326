/*
 * Checks the report screen, opened with type 3 and suspect id 71. With the third reason chosen in
 * the radio group, pressing the report button posts those two values and the reason's text to
 * /report. The screen then shows the success string and finishes. The fake server answers each
 * report with the same fixed reply.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.utils.AppUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Reporting a game comment (type 3, as the comment pages open it): the chosen reason is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.rankboard.activity.ReportActivity")
public class ReportActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/report", "{\"cd\":0,\"msg\":\"ok\",\"datal\":\"\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void sendsTheChosenReason() throws Exception {
        // The user is stored before the build, so it is already in place at the screen's first
        // lifecycle call.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"5\",\"token\":\"t-5\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("type", 3).putExtra("suspect_id", 71);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ((RadioGroup) activity.findViewById(R.id.rg_group)).check(R.id.rb_reason_3);
        activity.findViewById(R.id.btn_report).performClick();
        // The screen finishes only after the reply, so waiting on isFinishing also waits for the
        // request.
        TestServer.waitUntil(() -> activity.isFinishing());
        String sent = server.body("/report");
        // The reason goes as the chosen option's text, not its index: rb_reason_3 sends "人身攻击".
        assertTrue(sent, sent.startsWith("POST ") && sent.contains("type=3") && sent.contains("suspect_id=71")
                && sent.contains("reason=人身攻击"));
        assertEquals(activity.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
