/*
 * Runs the category discussion list against a local TestServer. The server answers the category
 * header and two pages of discussions. The test opens category 3 and waits for the first page. It
 * checks the header and the first list request, loads page 2, then taps the second row and checks
 * that the detail screen is started with that discussion's id.
 */
package com.milelia.gameplatform.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A category's discussions (cty_id): the header from the server, the list paged; a discussion opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.circle.activity.DiscussTagDetailActivity")
public class DiscussTagDetailActivityTest {

    /**
     * Started once for the class and stopped after it.
     */
    private static TestServer server;

    /**
     * Only _id and intro vary between discussions.
     */
    private static String discuss(String id, String intro) {
        return "{\"_id\":\"" + id + "\",\"type\":2,\"intro\":\"" + intro + "\",\"like\":1,\"is_like\":2,\"rpy_num\":\"0\","
                + "\"imgs_count\":0,\"imgs\":[],\"created_at\":\"2026-05-01 10:00:00\",\"author\":{\"id\":\"8\",\"nickname\":\"玩家甲\"}}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // players_count 30 is expected to show as "30人参与". The two users are the participants the
        // header gets.
        server.answer("/api/v1.40/category/index", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"category\":{\"_id\":\"3\","
                + "\"name\":\"策略讨论\",\"intro\":\"德式与美式\"},\"posts_count\":\"12\",\"players_count\":\"30\","
                + "\"users\":[{\"id\":\"8\",\"img_url\":\"\"},{\"id\":\"9\",\"img_url\":\"\"}]}}");
        // Any query without "page=1" gets discussion 93, so the list grows from 2 to 3 rows.
        server.answer("/api/v1.40/discuss/lists", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"last_page\":2,\"data\":["
                + (query.contains("page=1") ? discuss("91", "开局怎么选") + "," + discuss("92", "资源换算") : discuss("93", "终局计分"))
                + "]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Waits for at least the given number of rows.
     */
    private static void waitFor(RecyclerView list, int rows) throws InterruptedException {
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() >= rows);
    }

    @Test
    public void showsTheCategoryPagesItsDiscussionsAndOpensOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussTagDetailActivity.class).putExtra("cty_id", "3");
        DiscussTagDetailActivity activity = Robolectric.buildActivity(DiscussTagDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(list, 2);
        assertEquals("_id=3", server.query("/api/v1.40/category/index"));
        assertEquals("策略讨论", ((TextView) activity.findViewById(R.id.tv_topic)).getText().toString());
        assertEquals("30人参与", ((TextView) activity.findViewById(R.id.tv_join_num)).getText().toString());
        String first = server.query("/api/v1.40/discuss/lists");
        // The first list request must filter by the category (cty=3) with status=1 and ask for
        // page 1.
        assertTrue(first, first.contains("cty=3") && first.contains("status=1") && first.contains("page=1"));

        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The load-more asks for page 2, whose one discussion makes three rows.
        waitFor(list, 3);
        assertTrue(server.query("/api/v1.40/discuss/lists").contains("page=2"));
        assertEquals(3, list.getAdapter().getItemCount());

        // Child 1 is the second attached row, discussion 92, on screen without scrolling in this
        // test.
        list.getChildAt(1).findViewById(R.id.ll_content).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiscussDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with the row's _id as discuss_id.
        assertEquals("92", detail.getStringExtra("discuss_id"));
    }
}
