/*
 * Opens StoreInfoActivity with company_id "7" while the TestServer answers the company request
 * with a company nested under data.data, and answers the follow request with success. The test
 * waits for the name to appear and checks the name, the fans line, the brief and the unfollowed
 * label. It then taps the label, waits for it to turn to 已关注, and checks that the follow post
 * carried company_id=7 and type=1.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

/** The store page: the company comes from the server, and the follow button follows it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity")
public class StoreInfoActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/api/v1/company/follow", "{\"cd\":0,\"msg\":\"ok\"}");
        // is_follow 0 is what makes the button start as "+ 关注", and fans_num 120 becomes the label
        // "粉丝 120".
        server.answer("/api/v1/company/7", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"data\":{\"id\":7,\"name\":\"桌游工坊\",\"logo\":\"\","
                + "\"brief\":\"专注原创桌游\",\"fans_num\":120,\"is_follow\":0}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Reads a TextView's text by id; it serves both the polling conditions and the assertions.
     */
    private static String text(StoreInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoreAndFollowsIt() throws Exception {
        Intent intent = new Intent().putExtra("company_id", "7");
        StoreInfoActivity activity = Robolectric.buildActivity(StoreInfoActivity.class, intent).setup().get();
        // The name stays empty until the company reply is handled, so it is polled before anything
        // is checked.
        TestServer.waitUntil(() -> text(activity, R.id.tv_name).length() > 0);
        assertEquals("桌游工坊", text(activity, R.id.tv_name));
        assertEquals("粉丝 120", text(activity, R.id.tv_fans));
        assertEquals("专注原创桌游", text(activity, R.id.tv_desc));
        assertEquals("+ 关注", text(activity, R.id.tv_focus));

        activity.findViewById(R.id.tv_focus).performClick();
        // The label changes only after the follow reply comes back, so the test polls for it.
        TestServer.waitUntil(() -> text(activity, R.id.tv_focus).equals("已关注"));
        assertEquals("已关注", text(activity, R.id.tv_focus));
        String followBody = server.body("/api/v1/company/follow");
        assertEquals(true, followBody.contains("company_id=7"));
        assertEquals(true, followBody.contains("type=1"));
    }
}
