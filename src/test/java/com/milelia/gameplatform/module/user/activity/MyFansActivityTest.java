/*
 * Opens the fans screen for a saved user 7 against a test server that lists two fans and accepts a
 * follow. The test checks the list request and the button label each fan's type gives. It then
 * checks that tapping the first fan's button sends a follow naming that fan, switches the row's
 * label and shows a toast.
 */
package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My fans: listed from the server; following one back turns its button into "mutual". */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.MyFansActivity")
public class MyFansActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // Fan 31 has type 1 and fan 32 type 2; the assertions below show that type 1 gives the
        // follow button and type 2 the mutual label.
        server.answer("/user/fansUser", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"user_id\":\"31\",\"nickname\":\"阿牌\",\"level\":2,\"type\":1},"
                + "{\"user_id\":\"32\",\"nickname\":\"小棋\",\"level\":6,\"type\":2}]}");
        // Every follow call gets data "1" in reply.
        server.answer("/user/attention", "{\"cd\":0,\"msg\":\"ok\",\"data\":\"1\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Reads the follow button's text on the laid-out row at that child index.
     */
    private static String button(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.btn_focus)).getText().toString();
    }

    @Test
    public void followsAFanBack() throws Exception {
        // The user id saved here is what the list request later sends as user_id=7.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));
        MyFansActivity activity = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> list.getChildCount() >= 2);
        String asked = server.query("/user/fansUser");
        assertTrue(asked, asked.contains("user_id=7") && asked.contains("page=1"));
        assertEquals("+ 关注", button(list, 0));
        assertEquals("互相关注", button(list, 1));

        list.getChildAt(0).findViewById(R.id.btn_focus).performClick();
        // The row's button changes only after the follow reply comes back, so the wait is on that
        // label.
        TestServer.waitUntil(() -> button(list, 0).equals("互相关注"));
        String follow = server.query("/user/attention");
        // The follow goes in the query, with the fan's id as star_id and type 1.
        assertTrue(follow, follow.contains("star_id=31") && follow.contains("type=1"));
        assertEquals("互相关注", button(list, 0));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }
}
