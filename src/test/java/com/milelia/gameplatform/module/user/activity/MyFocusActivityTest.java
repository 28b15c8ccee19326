/*
 * Opens the followed-users screen for a saved user 7 against a test server that lists two users
 * and answers every unfollow with data "0". One test unfollows a single row, then checks the query
 * that was sent and the row that is left. The other test taps both rows before any reply and
 * expects both rows gone. Both tests share one server, so its record of /user/attention calls also
 * holds the calls of whichever test ran first.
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

import java.util.List;

/** The users I follow: listed from the server; unfollowing one takes it off the list. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.MyFocusActivity")
public class MyFocusActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // Users 21 and 22, in that order, so child 0 is user 21 until its row is removed.
        server.answer("/user/attentionUser", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"user_id\":\"21\",\"nickname\":\"阿桌\",\"level\":3,\"type\":1},"
                + "{\"user_id\":\"22\",\"nickname\":\"小骰\",\"level\":4,\"type\":2}]}");
        // Every unfollow gets this one reply, whichever user it names.
        server.answer("/user/attention", "{\"cd\":0,\"msg\":\"ok\",\"data\":\"0\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void unfollowingRemovesTheRow() throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));
        MyFocusActivity activity = Robolectric.buildActivity(MyFocusActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> list.getChildCount() >= 2);
        String asked = server.query("/user/attentionUser");
        assertTrue(asked, asked.contains("user_id=7") && asked.contains("page=1"));
        assertEquals("阿桌", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btn_focus).performClick();
        // Waits on the laid-out child count rather than the adapter, so the row is gone from the
        // screen before the remaining one is read as child 0.
        TestServer.waitUntil(() -> list.getChildCount() <= 1);
        String unfollow = server.query("/user/attention");
        // Unfollowing uses the same endpoint as following, with type 0 and the user's id as
        // star_id.
        assertTrue(unfollow, unfollow.contains("star_id=21") && unfollow.contains("type=0"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("小骰", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void twoQuickUnfollowsRemoveBothRows() throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));
        MyFocusActivity activity = Robolectric.buildActivity(MyFocusActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Both rows must be laid out, because the second tap reaches row 1 by its child index.
        TestServer.waitUntil(() -> list.getChildCount() >= 2);

        // the second tap comes before the first reply
        list.getChildAt(0).findViewById(R.id.btn_focus).performClick();
        // Row 1 is still child 1 here, because the first row is only taken off once its reply
        // arrives, as the wait in the test above shows.
        list.getChildAt(1).findViewById(R.id.btn_focus).performClick();
        // Waits on the adapter count reaching zero, which needs each reply to have removed its own
        // row.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        List<String> all = server.queries("/user/attention");
        // Only the last two recorded unfollows belong to this test, since the other test's call
        // for user 21 may sit earlier in the list; with three recorded, subList(1, 3) keeps the
        // two from these taps.
        String asked = all.subList(all.size() - 2, all.size()).toString();
        // Each tap must have sent its own row's id, 21 and 22, rather than both naming the same
        // user.
        assertTrue(asked, asked.contains("star_id=21") && asked.contains("star_id=22"));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
