/*
 * Checks the goods screen and the project detail dialog against a local server that answers one
 * goods list of two tiers. The first test opens the screen with the extras the detail screen
 * passes. It taps the sold-out tier and then the one in stock, checking the toast and the extras
 * handed to order confirmation. The second test holds the dialog's goods reply until the dialog
 * has been dismissed, then checks that the late reply leaves the dialog's status text as it was.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.crowdfunding.fragment.CrowdDetailDialogFragment;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.concurrent.CountDownLatch;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** A project's goods, as the support button opens them: a sold-out tier is refused, another one is ordered; the detail dialog closed before they arrive drops them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.CrowdProjectGoodsActivity")
public class CrowdProjectGoodsActivityTest {

    /**
     * Tier 51 has stock_total 0 and is the sold-out one; tier 52 has 80 left and allows coupons.
     * now_time lies 600 after the project's start_time.
     */
    private static final String GOODS = "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"now_time\":1600000600,"
            + "\"preferential_time\":0,\"project\":{\"start_time\":1600000000,\"status\":10,\"type\":2},\"data\":["
            + "{\"id\":51,\"name\":\"早鸟档\",\"market_price\":\"99.00\",\"stock_total\":0,\"stock_count_total\":100},"
            + "{\"id\":52,\"name\":\"标准档\",\"market_price\":\"199.00\",\"stock_total\":80,\"stock_count_total\":100,"
            + "\"use_coupon_on\":1}]}}";

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // Registered under project 7; the second test adds project 8 with its own answer.
        server.answer("/api/v1/fundingProject/goods/7", GOODS);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void refusesASoldOutTierAndOrdersAnother() throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"8\",\"token\":\"t-8\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdProjectGoodsActivity.class)
                .putExtra("project_status", 10).putExtra("project_id", 7).putExtra("crowd_start_time", 1600000000);
        CrowdProjectGoodsActivity activity = Robolectric.buildActivity(CrowdProjectGoodsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> list.getChildCount() >= 2);
        // The goods request carries exactly one parameter, record_id, set to the project id.
        assertEquals("record_id=7", server.query("/api/v1/fundingProject/goods/7"));
        assertEquals("标准档", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // The price is market_price with a yuan sign in front and no space.
        assertEquals("¥199.00", ((TextView) list.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());

        // Tapping the sold-out tier only shows a toast; no activity is started.
        list.getChildAt(0).performClick();
        assertEquals("该档位已售罄", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // These four extras match the ones the order confirmation test opens that screen with.
        assertEquals(52, next.getIntExtra("crowd_goods_id", 0));
        assertEquals("标准档", next.getStringExtra("crowd_name"));
        assertEquals("199.00", next.getStringExtra("crowd_price"));
        assertEquals(1, next.getIntExtra("use_coupon_on", 0));
    }

    @Test
    public void aGoodsReplyAfterTheDetailDialogClosedIsDropped() throws Exception {
        // Holds the server's answer until the dialog has been dismissed, so the reply is certain
        // to arrive after closing.
        CountDownLatch closed = new CountDownLatch(1);
        // Registered here rather than in startServer because it needs this test's latch.
        server.answer("/api/v1/fundingProject/goods/8", (query, form) -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still returns the goods, so the request
                // completes.
                Thread.currentThread().interrupt();
            }
            return GOODS;
        });
        // A plain Activity is enough as the host, since the dialog is built straight from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CrowdDetailDialogFragment dialog = new CrowdDetailDialogFragment(activity, 8, false);
        dialog.show();
        // Running the main looper shows the dialog and lets it lay out and send its request before
        // the status is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = dialog.findViewById(R.id.tv_status);
        // The text as drawn before any reply arrives; the checks below compare against it.
        String before = status.getText().toString();
        dialog.dismiss();
        // Only now is the held reply released, after the dismiss has run.
        closed.countDown();
        // The wait gives the late reply time to reach the dialog; the assertion after it requires
        // the text to be unchanged.
        TestServer.waitUntil(() -> !before.equals(status.getText().toString()));
        assertEquals(before, status.getText().toString());
    }
}
