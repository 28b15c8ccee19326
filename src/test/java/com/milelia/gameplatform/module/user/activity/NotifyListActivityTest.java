/*
 * Lists six notices from a test server, one for each notice type the screen routes, and taps each
 * one in turn. Each notice's source id is 100 plus its row, so every opened intent can be matched
 * to its row by the id extra it carries. A helper does each tap: it scrolls the row into view,
 * lets it be laid out, clicks it and reads the intent the activity started. Reading the intent
 * takes it off the activity's queue, so the next tap's intent is read fresh.
 */
package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdUpdateDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.OrderDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.RefundDetailsActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.ReturnEvaluationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The notices: each notice type opens its own screen with the notice's source id. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.NotifyListActivity")
public class NotifyListActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        StringBuilder notices = new StringBuilder();
        // Row i gets type types[i], id i + 1 and source id 100 + i; for example, row 3 has type 7
        // and source id 103.
        int[] types = {1, 2, 5, 7, 8, 11};
        for (int i = 0; i < types.length; i++) {
            notices.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"notice_type\":")
                    .append(types[i]).append(",\"source_id\":").append(100 + i)
                    .append(",\"notice_title\":\"通知").append(i + 1).append("\",\"add_time\":1700000000}");
        }
        // A single page in total, with a last read time of 0; the notices sit in the inner data
        // array.
        server.answer("/api/v1/user/notices", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total_page\":1,"
                + "\"last_read_time\":0,\"data\":[" + notices + "]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Taps the notice in row position (scrolled into view) and returns the screen it starts. */
    private static Intent open(NotifyListActivity activity, RecyclerView list, int position) {
        // A row off screen has no view holder, so it is scrolled to and the looper is run to lay
        // it out; without this, findViewHolderForAdapterPosition could return null for the later
        // rows.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap lands on the row's container view, and the intent read right after shows which
        // screen it started.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_container).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachNoticeTypeOpensItsScreen() throws Exception {
        NotifyListActivity activity = Robolectric.buildActivity(NotifyListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> list.getChildCount() > 0);
        // The page parameter here is named p and starts at 1.
        assertEquals("p=1", server.query("/api/v1/user/notices"));
        // All six notices reach the adapter, whether or not they are laid out.
        assertEquals(6, list.getAdapter().getItemCount());

        // type 1: the project
        Intent project = open(activity, list, 0);
        assertEquals(CrowdDetailActivity.class.getName(), project.getComponent().getClassName());
        // Row 0 sends source 100 as an int project id; the default of 0 would show that the extra
        // is missing.
        assertEquals(100, project.getIntExtra("project_id", 0));
        // type 2: the refund, under the order key
        Intent refund = open(activity, list, 1);
        assertEquals(RefundDetailsActivity.class.getName(), refund.getComponent().getClassName());
        // Row 1 is type 2: the refund screen gets source 101 under order_id, not under a refund
        // key.
        assertEquals(101, refund.getIntExtra("order_id", 0));
        // type 5: the order
        Intent order = open(activity, list, 2);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(102, order.getIntExtra("order_id", 0));
        // type 7: the order's review
        Intent review = open(activity, list, 3);
        assertEquals(ReturnEvaluationActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(103, review.getIntExtra("order_id", 0));
        // type 8: the project update
        Intent update = open(activity, list, 4);
        assertEquals(CrowdUpdateDetailActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(104, update.getIntExtra("record_id", 0));
        // type 11: the coupons
        Intent coupons = open(activity, list, 5);
        // For type 11 only the target screen is checked; no id extra is asserted.
        assertEquals(MyNewBieCouponActivity.class.getName(), coupons.getComponent().getClassName());
    }
}
