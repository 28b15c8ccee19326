/*
 * Checks the project update list against a TestServer whose reply for project 7 depends on the
 * page asked for. A query with p=1 gets updates 33 and 32; any other query gets update 31, with
 * total 3 in both. The first test loads page 1, triggers load-more, expects three items, then taps
 * the second row and checks the detail intent. The second test delivers a new intent for project 8
 * to the running activity and expects a fresh page-1 request for it.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A project's updates (project_id), page by page; a tap opens the update; a new intent loads its own project. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.CrowdUpdateProjectActivity")
public class CrowdUpdateProjectActivityTest {

    /**
     * Shared by both tests, so requests recorded for project 7 in one test are still there in the
     * other.
     */
    private static TestServer server;

    /**
     * Builds one update for project 7. The number also becomes the day of created_at, so it must
     * be one digit: "3" gives day 03.
     */
    private static String update(int id, String number, String title) {
        return "{\"id\":" + id + ",\"project_id\":7,\"number\":\"" + number + "\",\"title\":\"" + title + "\","
                + "\"created_at\":\"2020-08-0" + number + "\"}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // Any query without p=1 gets only update 31, so the page-2 request brings the list to the
        // total of 3.
        server.answer("/api/v1/fundingProjectUpdateRecords/7", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total\":3,"
                + "\"data\":[" + (query.contains("p=1") ? update(33, "3", "开始发货") + "," + update(32, "2", "开模完成")
                : update(31, "1", "众筹开始")) + "]}}");
        // Project 8 answers an empty page; the test only checks that it was asked for.
        server.answer("/api/v1/fundingProjectUpdateRecords/8", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total\":0,\"data\":[]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void pagesTheUpdatesAndOpensOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdUpdateProjectActivity.class).putExtra("project_id", 7);
        CrowdUpdateProjectActivity activity = Robolectric.buildActivity(CrowdUpdateProjectActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Two laid-out rows mean page 1 is shown: row 0 is update 33 (number 3) and row 1 is
        // update 32.
        TestServer.waitUntil(() -> list.getChildCount() == 2);
        String first = server.query("/api/v1/fundingProjectUpdateRecords/7");
        // The first request must be page 1 with a page size of 20.
        assertTrue(first, first.contains("p=1") && first.contains("limit=20"));
        assertEquals("第3次更新", ((TextView) list.getChildAt(0).findViewById(R.id.tv_update_count)).getText().toString());
        assertEquals("开模完成", ((TextView) list.getChildAt(1).findViewById(R.id.tv_update_title)).getText().toString());

        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // A count of 3 means page 2's single item was appended after page 1's two rather than
        // replacing them.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // The latest recorded query for project 7 is the load-more request.
        assertTrue(server.query("/api/v1/fundingProjectUpdateRecords/7").contains("p=2"));
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 1 holds update 32, so the started detail intent must carry record_id 32.
        list.getChildAt(1).findViewById(R.id.ll_container).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrowdUpdateDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(32, next.getIntExtra("record_id", 0));
    }

    @Test
    public void aNewIntentLoadsItsOwnProject() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdUpdateProjectActivity.class).putExtra("project_id", 7);
        ActivityController<CrowdUpdateProjectActivity> controller = Robolectric.buildActivity(CrowdUpdateProjectActivity.class, intent).setup();
        // A copy of the first intent with project_id overwritten to 8, handed to the activity that
        // is already running.
        controller.newIntent(new Intent(intent).putExtra("project_id", 8));
        // The server's query lookup is treated as null until a request for project 8 has been
        // recorded, so this wait ends at the first such request.
        TestServer.waitUntil(() -> server.query("/api/v1/fundingProjectUpdateRecords/8") != null);
        assertTrue(server.query("/api/v1/fundingProjectUpdateRecords/8").contains("p=1"));
    }
}
