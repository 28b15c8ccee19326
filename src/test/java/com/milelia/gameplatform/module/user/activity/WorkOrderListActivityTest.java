/*
 * Runs the work-order list against a local TestServer that serves one page of two orders for p=1
 * and refuses every other page. The first test deletes the handled order, then opens the remaining
 * order's detail and the create form. The second test asks for page 2 twice and checks that the
 * page number stays at 2 after a refusal instead of moving on.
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My work orders: listed from the server; a finished one is deleted, another opens its detail,
 * and the create button opens the form. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.WorkOrderListActivity")
public class WorkOrderListActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // status 3: handled, which may be deleted; the next page is refused
        String first = "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total_page\":3,\"data\":["
                + "{\"id\":\"71\",\"status\":3,\"question\":\"少发了一张卡\",\"created_at\":\"2024-05-01\"},"
                + "{\"id\":\"72\",\"status\":1,\"question\":\"盒子压坏\",\"created_at\":\"2024-05-02\"}]}}";
        // Any query other than exactly p=1 gets the refusal, so every load-more past the first
        // page fails.
        server.answer("/api/v1/workOrders", (query, form) -> "p=1".equals(query) ? first : "{\"cd\":1,\"msg\":\"服务繁忙\"}");
        server.answer("/api/v1/workOrder/71", "{\"cd\":0,\"msg\":\"ok\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void deletesOpensAndCreates() throws Exception {
        WorkOrderListActivity activity = Robolectric.buildActivity(WorkOrderListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        TestServer.waitUntil(() -> list.getChildCount() >= 2);
        assertEquals("p=1", server.query("/api/v1/workOrders"));

        // Row 0 is order 71, the status-3 one, whose action button deletes it.
        list.getChildAt(0).findViewById(R.id.tv_action).performClick();
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() <= 1);
        // The delete carries no form, so the recorded body is the method followed by an empty
        // rest.
        assertEquals("DELETE ", server.body("/api/v1/workOrder/71"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Runs pending main-thread work so the list lays itself out again and row 0 now holds
        // order 72.
        looper.idle();
        String question = ((TextView) list.getChildAt(0).findViewById(R.id.tv_question)).getText().toString();
        // Only the end of the text is compared, so a prefix shown before the question still
        // passes.
        assertTrue(question, question.endsWith("盒子压坏"));

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("72", detail.getStringExtra("order_id"));

        activity.findViewById(R.id.tv_create_order).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateWorkOrderActivity.class.getName(), create.getComponent().getClassName());
    }

    @Test
    public void aRefusedNextPageIsAskedForAgain() throws Exception {
        WorkOrderListActivity activity = Robolectric.buildActivity(WorkOrderListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        RefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        TestServer.waitUntil(() -> list.getChildCount() >= 2);
        // Counts the requests made so far, so the two load-more attempts below can be counted
        // exactly.
        int asked = server.queries("/api/v1/workOrders").size();
        refresh.autoLoadMore();
        TestServer.waitUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("p=2", server.query("/api/v1/workOrders"));

        // Waits until the layout has settled after the refused load, so the next autoLoadMore
        // starts a fresh request.
        TestServer.waitUntil(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // Exactly two more requests are expected, and the next line checks that the second still
        // asks for p=2, meaning the refused page was not counted as loaded.
        TestServer.waitUntil(() -> server.queries("/api/v1/workOrders").size() == asked + 2);
        assertEquals("p=2", server.query("/api/v1/workOrders"));
    }
}
