/*
 * Starts the collected-news screen against a local test server that gives it two canned replies: a
 * two-item collection list and an uncollect answer. The single test works on the rows laid out on
 * screen. It checks the query the list sent, the form the uncollect tap posted, that the list
 * shrinks to the second news, and the intent a tap on that row starts. The class shares one
 * server, started once before its tests and stopped once after them.
 */
package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** My collected news: listed from the server; uncollecting one removes it, and a tap opens the news. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.MyCollectNewsActivity")
public class MyCollectNewsActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // Two rows, news 501 and then 502, so row 0 starts as the first title and moves to the
        // second once 501 is removed.
        server.answer("/user/newsAttentionList", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"news_id\":\"501\",\"title\":\"新品桌游速览\",\"nickname\":\"编辑部\",\"comment_num\":3},"
                + "{\"news_id\":\"502\",\"title\":\"卡坦岛规则详解\",\"nickname\":\"老玩家\",\"comment_num\":8}]}");
        // data 0: no longer collected
        server.answer("/news/attention", "{\"cd\":0,\"msg\":\"ok\",\"data\":0}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String title(RecyclerView list, int row) {
        // Reads the title of the child view at that index among the rows currently laid out, not
        // an adapter position, so it only works for rows on screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void uncollectsAndOpensNews() throws Exception {
        MyCollectNewsActivity activity = Robolectric.buildActivity(MyCollectNewsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Both rows must be laid out before they are read by child index below.
        TestServer.waitUntil(() -> list.getChildCount() >= 2);
        // The first load asks for page 1 in the query string.
        assertTrue(server.query("/user/newsAttentionList").contains("page=1"));
        assertEquals("新品桌游速览", title(list, 0));

        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() <= 1);
        // The uncollect call carries its fields in a form body, not the query: news 501 with type
        // 0.
        String uncollect = server.body("/news/attention");
        assertTrue(uncollect, uncollect.contains("news_id=501") && uncollect.contains("type=0"));
        // Runs the main-looper work still pending after the adapter count dropped, so the laid-out
        // rows match the one remaining item before row 0 is read.
        looper.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("卡坦岛规则详解", title(list, 0));

        list.getChildAt(0).findViewById(R.id.ll_container).performClick();
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        // The detail screen gets the news id as a string extra, "502" for the remaining row.
        assertEquals("502", news.getStringExtra("news_id"));
    }
}
