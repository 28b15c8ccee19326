/*
 * Opens the category page for a cty under Robolectric against canned answers for the category
 * header and the discussion lists, then checks the header texts, the paging of the first tab's
 * list and a tap through to a discussion. The list answer is chosen from each request's query, so
 * one handler serves both categories, every tab's status and both pages. newest finds the first
 * tab's fragment among those the activity has attached, and waitFor polls its adapter because
 * loads finish off the test thread.
 */
package com.milelia.gameplatform.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.circle.fragment.DiscussListFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A category page (cty): its header from the server and the discussions of the category, paged in the
 * first tab; a discussion opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.circle.activity.TopicDiscussListActivity")
public class TopicDiscussListActivityTest {

    private static TestServer server;

    private static String discuss(String id, String content) {
        // A discussion with no images.
        return discuss(id, content, "");
    }

    private static String discuss(String id, String content, String imgs) {
        // One discussion's JSON; only id, text and image list vary, and imgs goes between the
        // brackets as given.
        return "{\"_id\":\"" + id + "\",\"content\":\"" + content + "\",\"like\":2,\"is_like\":2,\"rpy_num\":\"1\","
                + "\"created_at\":\"2026-05-01 10:00:00\",\"cty\":3,\"imgs\":[" + imgs + "],\"author\":{\"id\":\"8\",\"nickname\":\"玩家甲\"}}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The counts arrive as strings and are shown with the screen's own wording, e.g.
        // players_count 30 becomes the joined count text.
        server.answer("/api/v1.40/category/index", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"category\":{\"_id\":\"3\","
                + "\"name\":\"策略讨论\",\"intro\":\"德式与美式\",\"icon\":\"\"},\"posts_count\":\"12\",\"players_count\":\"30\"}}");
        // Tested in order: cty=4 wins whatever the status or page; then a query without status=1
        // gets discussion 90; with status=1, page=1 gets 91 and 92 and any other page 93; e.g.
        // cty=3, status=1, page=2 gives 93. Every reply says last_page 2.
        server.answer("/api/v1.50/discuss/lists", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"last_page\":2,\"data\":["
                // category 4 holds one discussion whose single image came without a width
                + (query.contains("cty=4") ? discuss("94", "一张图", "{\"url\":\"\",\"w\":0,\"h\":600}")
                : !query.contains("status=1") ? discuss("90", "精华帖")
                : query.contains("page=1") ? discuss("91", "开局怎么选") + "," + discuss("92", "资源换算")
                : discuss("93", "终局计分")) + "]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(RecyclerView list, int rows) throws InterruptedException {
        // Waits for at least, not exactly, rows items.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
    }

    /** The list of the first tab ("newest"). */
    private static RecyclerView newest(TopicDiscussListActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Picks the fragment whose circle_pos argument is 0, the first tab.
            if (fragment instanceof DiscussListFragment && fragment.getArguments().getInt("circle_pos") == 0) {
                return fragment.getView().findViewById(R.id.recyclerview);
            }
        }
        // Reached when no attached DiscussListFragment has circle_pos 0.
        return null;
    }

    @Test
    public void showsTheCategoryAndPagesItsDiscussions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDiscussListActivity.class).putExtra("cty", 3);
        TopicDiscussListActivity activity = Robolectric.buildActivity(TopicDiscussListActivity.class, intent).setup().get();
        RecyclerView newest = newest(activity);
        // Two rows: page 1 of the newest tab holds 91 and 92.
        waitFor(newest, 2);
        // The header request carries the cty as _id.
        assertEquals("_id=3", server.query("/api/v1.40/category/index"));
        assertEquals("策略讨论", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("德式与美式", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("30人参与", ((TextView) activity.findViewById(R.id.tv_join_num)).getText().toString());
        assertEquals("12人讨论", ((TextView) activity.findViewById(R.id.tv_discuss_num)).getText().toString());
        // Other tabs query the same path too, so the page-1 request is searched among all recorded
        // queries.
        assertTrue(server.queries("/api/v1.50/discuss/lists").stream()
                .anyMatch(q -> q.contains("cty=3") && q.contains("status=1") && q.contains("page=1")));

        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(newest, 3);
        assertTrue(server.query("/api/v1.50/discuss/lists").contains("page=2"));
        assertEquals(3, newest.getAdapter().getItemCount());

        // Row 1 is discussion 92; tapping its container opens the detail with that id.
        newest.getChildAt(1).findViewById(R.id.ll_container).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiscussDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("92", detail.getStringExtra("discuss_id"));
    }

    @Test
    public void showsADiscussionWhoseImageHasNoWidth() throws Exception {
        // Category 4's only discussion has an image whose w is 0, and the row must still be laid
        // out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDiscussListActivity.class).putExtra("cty", 4);
        TopicDiscussListActivity activity = Robolectric.buildActivity(TopicDiscussListActivity.class, intent).setup().get();
        RecyclerView newest = newest(activity);
        waitFor(newest, 1);
        // An item count alone does not mean rows are laid out; wait for a child view before
        // reading it.
        TestServer.waitUntil(() -> newest.getChildCount() > 0);
        // The first image view is shown even though its image has no width.
        assertEquals(View.VISIBLE, newest.getChildAt(0).findViewById(R.id.iv_img1).getVisibility());
    }
}
