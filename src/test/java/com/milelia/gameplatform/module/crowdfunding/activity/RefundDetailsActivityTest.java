/*
 * Runs the refund detail screen for refund 7 against a TestServer whose detail reply switches from
 * status 10 to 11 once a cancel body has been recorded. The test checks the first query and the
 * labels, and a countdown that starts near the reply's remaining_time of 3600 seconds. It then
 * advances the main looper by a minute and expects the countdown to drop by about 60. Last, it
 * cancels through the confirm dialog and waits for the closed label. secondsLeft turns each
 * countdown text into seconds so two readings can be compared.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** A refund in progress: the time left counts down, and cancelling it sends the cancel and shows it closed. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.RefundDetailsActivity")
public class RefundDetailsActivityTest {

    /**
     * Started once for the class; the detail reply reads the cancel body it records.
     */
    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // Builds the detail reply per request, so the status read after the cancel differs from
        // the first one.
        server.answer("/api/v1/orderRefundDetail", (query, form) -> {
            // refunding until the cancel has come in, closed after it
            int status = server.body("/api/v1/order/cancelRefund") == null ? 10 : 11;
            // remaining_time 3600 seeds the countdown. order_id 838 nested here, not the intent
            // extra, is what the cancel must send.
            return "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":7,\"order_id\":838,\"status\":" + status + ","
                    + "\"refund_no\":\"101800007764001\",\"remaining_time\":3600,\"created_at\":\"2020-08-19 09:43:42\","
                    + "\"updated_at\":\"2020-08-19 17:21:53\",\"order\":{\"order_title\":\"三国杀众筹\",\"orderGoods\":"
                    + "[{\"amount\":\"199.00\",\"goods\":{\"name\":\"典藏版\",\"short_name\":\"标准档\"}}]}}}";
        });
        server.answer("/api/v1/order/cancelRefund", "{\"cd\":0,\"msg\":\"ok\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String text(RefundDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** "1:00:00" or "59:59" before the label, in seconds. */
    private static int secondsLeft(String label) {
        // Takes the text before the first '后' and folds each colon-separated field in base 60.
        // "1:00:00" gives (1*60+0)*60+0 = 3600, and "59:59" gives 59*60+59 = 3599. A label without
        // '后' makes indexOf return -1, and substring then throws.
        String[] parts = label.substring(0, label.indexOf('后')).split(":");
        int seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Integer.parseInt(part);
        }
        return seconds;
    }

    @Test
    public void countsDownAndCancelsTheRefund() throws Exception {
        // as the after-sales list opens it for one refund
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundDetailsActivity.class)
                .putExtra("order_id", 7);
        RefundDetailsActivity activity = Robolectric.buildActivity(RefundDetailsActivity.class, intent).setup().get();
        // Held so the test can move the main looper's clock by hand with idleFor below.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        TestServer.waitUntil(false, () -> !text(activity, R.id.tv_refund_time).isEmpty());
        // The intent extra named order_id is sent as order_refund_id with the refund id 7, not the
        // order's 838.
        assertEquals("order_refund_id=7", server.query("/api/v1/orderRefundDetail"));
        assertEquals("等待商家处理", text(activity, R.id.tv_status));
        String left = text(activity, R.id.tv_refund_time);
        assertTrue(left, left.endsWith("后商家未处理将自动退款"));
        int first = secondsLeft(left);
        // Allows up to ten seconds to pass before the first reading, and never more than the 3600
        // served.
        assertTrue(left, first > 3590 && first <= 3600);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_refunding_layout).getVisibility());
        assertEquals("退款编号：101800007764001", text(activity, R.id.refund_code));

        // a minute later the time left is a minute shorter
        looper.idleFor(Duration.ofSeconds(60));
        int later = secondsLeft(text(activity, R.id.tv_refund_time));
        // A 60-second idle should cut 60 seconds; one second either way allows for a tick landing
        // at the edge of the window.
        assertTrue(first + " -> " + later, first - later >= 59 && first - later <= 61);

        activity.findViewById(R.id.btn_cancel_refund).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming in the latest dialog sends the cancel; the wait then polls until the reloaded
        // status shows 退款关闭.
        dialog.findViewById(R.id.tv_sure).performClick();
        TestServer.waitUntil(() -> "退款关闭".equals(text(activity, R.id.tv_status)));
        String cancelBody = server.body("/api/v1/order/cancelRefund");
        assertTrue(cancelBody, cancelBody.startsWith("PUT "));
        assertTrue(cancelBody, cancelBody.contains("order_id=838"));
        // The cancel carries both ids: order_id 838 from the reply and order_refund_id 7 from the
        // intent.
        assertTrue(cancelBody, cancelBody.contains("order_refund_id=7"));
        assertEquals("退款关闭", text(activity, R.id.tv_status));
        // The in-progress block is expected to be gone once the refund shows as closed.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_refunding_layout).getVisibility());
    }
}
