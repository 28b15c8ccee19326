/*
 * Runs the tag page against a local TestServer. The server answers the tag header with its
 * participants and two pages of discussions. The test opens tag 5 and waits for the first page. It
 * checks the header, the participant count and avatars, and that the list request filters by the
 * tag. It then loads page 2, brings the second row into view and taps it, checking that the detail
 * screen starts with that discussion's id.
 */
package com.milelia.gameplatform.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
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

/** A tag page (tag_id): the tag with its participants, the discussions with the tag paged; one opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.circle.activity.JoinDiscussDetailActivity")
public class JoinDiscussDetailActivityTest {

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
        // user_count "2" is expected to show as "2人参与". The two users are expected to become two
        // children of ll_join_users.
        server.answer("/api/v1.40/tag/index", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"tag\":{\"_id\":\"5\",\"tag\":\"开箱\","
                + "\"title\":\"晒出你的开箱\",\"intro\":\"新游到手\",\"bg_url\":\"\",\"visit\":88},\"user_count\":\"2\","
                + "\"users\":[{\"id\":\"8\",\"img_url\":\"\"},{\"id\":\"9\",\"img_url\":\"\"}]}}");
        // Any query without "page=1" gets discussion 96, so the list grows from 2 to 3 rows.
        server.answer("/api/v1.40/discuss/lists", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"last_page\":2,\"data\":["
                + (query.contains("page=1") ? discuss("94", "卡坦开箱") + "," + discuss("95", "璀璨开箱") : discuss("96", "阿瓦隆开箱"))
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
    public void showsTheTagPagesItsDiscussionsAndOpensOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinDiscussDetailActivity.class).putExtra("tag_id", "5");
        JoinDiscussDetailActivity activity = Robolectric.buildActivity(JoinDiscussDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Header and list are separate requests. The header checks follow this wait, which covers
        // only the list.
        waitFor(list, 2);
        assertEquals("_id=5", server.query("/api/v1.40/tag/index"));
        assertEquals("晒出你的开箱", ((TextView) activity.findViewById(R.id.tv_topic_title)).getText().toString());
        assertEquals("2人参与", ((TextView) activity.findViewById(R.id.tv_join_num)).getText().toString());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_join_users)).getChildCount());
        // The list is filtered by the tag's id, 5.
        assertTrue(server.query("/api/v1.40/discuss/lists").contains("tag=5"));

        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The load-more asks for page 2 with the same tag, and its one discussion makes three
        // rows.
        waitFor(list, 3);
        String next = server.query("/api/v1.40/discuss/lists");
        assertTrue(next, next.contains("tag=5") && next.contains("page=2"));
        assertEquals(3, list.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition returns null for a position that has no bound row.
        // Scrolling and idling make sure position 1 has one before its view is used.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_content).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiscussDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Position 1 is discussion 95, passed as discuss_id.
        assertEquals("95", detail.getStringExtra("discuss_id"));
    }
}
