/*
 * Opens the coupon screen against a test server that answers the coupon list, the explain text and
 * a code redemption. The test checks the first list request and its row, and that an empty code is
 * refused with a toast. It then checks that a typed code is posted once, after which the list is
 * requested again, the redeemed coupon appears in a dialog and the code box is emptied.
 */
package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My coupons: a redeem code is exchanged for a coupon, shown in the dialog, and the list reloads;
 * an empty code is refused. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.MyNewBieCouponActivity")
public class MyNewBieCouponActivityTest {

    /**
     * Kept in one constant because the test both answers this path and counts how often it was
     * requested.
     */
    private static final String COUPONS = "/api/v1/userCoupons";
    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // A single coupon row with status 1 and type 1.
        server.answer(COUPONS, "{\"cd\":0,\"msg\":\"ok\",\"data\":[{\"id\":1,\"status\":1,\"type\":1,"
                + "\"name\":\"新人满减券\",\"amount\":\"20\",\"reach_amount\":99}]}");
        server.answer("/api/v1/explain", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"explain\":\"每单限用一张\"}}");
        // The redeemed coupon is named differently from the list row, so the name shown in the
        // dialog can only come from this reply.
        server.answer("/api/v1/coupon/code", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":2,\"type\":2,"
                + "\"name\":\"周年折扣券\",\"discount\":\"8.5\"}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void redeemsACode() throws Exception {
        MyNewBieCouponActivity activity = Robolectric.buildActivity(MyNewBieCouponActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> list.getChildCount() >= 1);
        // The list request's whole query is status=1.
        assertEquals("status=1", server.query(COUPONS));
        assertEquals("新人满减券", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        activity.findViewById(R.id.tv_quick_exchange).performClick();
        // The empty box is refused on the spot, with a toast.
        assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());

        EditText code = activity.findViewById(R.id.ed_exchange_code);
        code.setText("GAME2024");
        activity.findViewById(R.id.tv_quick_exchange).performClick();
        // A second list request shows that the redemption finished and the list reloaded; the
        // first request came from opening the screen.
        TestServer.waitUntil(() -> server.queries(COUPONS).size() >= 2);
        // Exactly one redemption body means the earlier empty-code tap sent no request at all.
        assertEquals(1, server.bodies("/api/v1/coupon/code").size());
        // The recorded body starts with the method, here a POST with the typed code as a form
        // field.
        assertEquals("POST code=GAME2024", server.body("/api/v1/coupon/code"));
        Dialog redeemed = ShadowDialog.getLatestDialog();
        assertTrue(redeemed.isShowing());
        assertEquals("周年折扣券", ((TextView) redeemed.findViewById(R.id.tv_name)).getText().toString());
        // The code box is emptied once the redemption has gone through.
        assertEquals("", code.getText().toString());
    }
}
