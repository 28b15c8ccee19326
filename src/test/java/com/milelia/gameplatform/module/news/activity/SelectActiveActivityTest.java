/*
 * Drives SelectActiveActivity against a local TestServer that serves two pages of selected
 * activities: a query with page=1 gets two entries with redirect type 2 and web values, and any
 * other query gets one entry with redirect type 4 and value 77. The test waits for the first page,
 * triggers load-more to fetch the second, then clicks the third row and checks that the recorded
 * intent opens NewsDetailActivity with news_id 77. The server is static and shared by the class:
 * it is started before the tests and stopped after them.
 */
package com.milelia.gameplatform.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Selected activities: the list pages on, and an activity that points at an article opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.news.activity.SelectActiveActivity")
public class SelectActiveActivityTest {

    private static TestServer server;

    /**
     * Builds one activity JSON object from id, title, redirect_type and redirect_value, with fixed
     * describe, empty cover and add_time; values are pasted in unescaped, so they must hold no
     * quotes.
     */
    private static String active(String id, String title, int type, String value) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"describe\":\"报名中\",\"cover\":\"\","
                + "\"add_time\":1777600000,\"redirect_type\":" + type + ",\"redirect_value\":\"" + value + "\"}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The answer depends on the query: page=1 yields two activities and anything else yields
        // only the type-4 entry, so a second load adds exactly one row.
        server.answer("/api/v1.30/activity/lists", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"data\":["
                + (query.contains("page=1")
                ? active("1", "周末桌游夜", 2, "https://act.example/1") + "," + active("2", "新品试玩会", 2, "https://act.example/2")
                : active("3", "年度评选", 4, "77")) + "]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(RecyclerView list, int rows) throws InterruptedException {
        // The null check keeps the condition from throwing while the list has no adapter yet; the
        // count uses at least rows so a later page doesn't stall the wait.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
    }

    @Test
    public void pagesTheActivitiesAndOpensOne() throws Exception {
        SelectActiveActivity activity = Robolectric.buildActivity(SelectActiveActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(list, 2);
        // The first load sends page=1 as its whole query; after load-more the same call reads
        // page=2, so it reflects the latest request to that path.
        assertEquals("page=1", server.query("/api/v1.30/activity/lists"));
        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Load-more must append rather than replace: three rows after the second answer means the
        // first page's two rows stayed.
        waitFor(list, 3);
        assertEquals("page=2", server.query("/api/v1.30/activity/lists"));
        assertEquals(3, list.getAdapter().getItemCount());

        list.scrollToPosition(2);
        // Idling the main looper runs the layout posted by the scroll; without it the holder for
        // position 2 may not be bound yet.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder third = list.findViewHolderForAdapterPosition(2);
        assertEquals("年度评选", ((TextView) third.itemView.findViewById(R.id.tv_title)).getText().toString());
        third.itemView.performClick();
        // Robolectric records the intent passed to startActivity instead of launching it, and this
        // returns that intent.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // The type-4 entry's redirect_value 77 is handed on as the news_id extra.
        assertEquals("77", open.getStringExtra("news_id"));
    }
}
