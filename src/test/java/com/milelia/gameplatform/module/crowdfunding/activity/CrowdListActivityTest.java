/*
 * Checks the project list screen against a local server whose single answer depends on the page
 * requested. Page 1 holds two projects and any other page holds one, out of three projects on two
 * pages. The test loads the first page, loads more, picks a sort from the popup (which reloads
 * from page 1), and taps a row to open its project. Each step waits on the list and reads the
 * request the server logged.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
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

/** The project list: pages of projects, a sort picked from the popup reloads page 1, a tap opens the project. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.CrowdListActivity")
public class CrowdListActivityTest {

    private static TestServer server;

    /**
     * One project row as the list endpoint returns it. Every row has reach_amount 123450, which
     * the row shows as 1234.5.
     */
    private static String project(int id, String title) {
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"cover\":\"\",\"status\":10,\"reach_amount\":123450,"
                + "\"support_number\":12,\"over_time\":0}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The rows depend only on whether the query contains p=1. Any other page returns the
        // single project with id 7.
        server.answer("/api/v1/fundingProjects", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total\":3,\"total_page\":2,"
                + "\"data\":[" + (query.contains("p=1") ? project(5, "三国杀典藏版") + "," + project(6, "狼人杀") : project(7, "卡坦岛")) + "]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void pagesSortsAndOpensAProject() throws Exception {
        CrowdListActivity activity = Robolectric.buildActivity(CrowdListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // getChildCount counts the rows laid out, so two means the first page is drawn.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        String first = server.query("/api/v1/fundingProjects");
        // The first request asks for page 1 with status=0 and no sort parameter at all.
        assertTrue(first, first.contains("p=1") && first.contains("status=0") && !first.contains("sort"));
        assertEquals("三国杀典藏版", ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        // 123450 is shown as 1234.5: divided by 100, with the trailing zero dropped.
        assertEquals("1234.5", ((TextView) list.getChildAt(0).findViewById(R.id.tv_reach_num)).getText().toString());

        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Load more asks for page 2 and appends its one row to the two already there, giving 3.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(server.query("/api/v1/fundingProjects").contains("p=2"));
        assertEquals(3, list.getAdapter().getItemCount());

        // sort: the newest first
        activity.findViewById(R.id.ll_rank).performClick();
        // The popup is read from the application's shadow, which records the latest popup window
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.recyclerview);
        // There are four sort options, and index 1 is newest first.
        TestServer.waitUntil(() -> options.getChildCount() == 4);
        options.getChildAt(1).performClick();
        // A sort change reloads page 1, replacing the three rows with that page's two.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        String sorted = server.query("/api/v1/fundingProjects");
        assertTrue(sorted, sorted.contains("p=1") && sorted.contains("sort=new"));
        // The header shows the label of the option picked.
        assertEquals("最新上线", ((TextView) activity.findViewById(R.id.tv_rank)).getText().toString());

        // After the reload, row 1 is project 6, so 6 is the project_id extra.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrowdDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("project_id", 0));
    }
}
