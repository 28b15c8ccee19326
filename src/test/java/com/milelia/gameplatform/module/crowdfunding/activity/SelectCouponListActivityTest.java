/*
 * Opens SelectCouponListActivity as an order's coupon choice, passing a goods id, a quantity and
 * the id of the coupon already chosen, while the TestServer answers the effective-coupons request
 * with two coupons. The test checks that the query carries the goods and the quantity, and that
 * both rows are laid out with the first one (id 5, the chosen id) marked. It then checks that the
 * rule label reveals the coupon's description and that tapping the other row finishes the
 * activity.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.utils.AppUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The coupon choice of an order (as ConfirmOrderActivity opens it): the usable coupons, the chosen one marked, its rule opened, another chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.SelectCouponListActivity")
public class SelectCouponListActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // Two coupons, ids 5 and 6; id 5 equals the crowd_coupons_id extra, so the first row is
        // the one expected to be marked.
        server.answer("/api/v1/order/effectiveCoupons", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"id\":5,\"type\":1,\"name\":\"新人满减券\",\"amount\":\"20\",\"reach_amount\":99,\"description\":\"全场可用\"},"
                + "{\"id\":6,\"type\":1,\"name\":\"周年券\",\"amount\":\"30\",\"reach_amount\":199,\"description\":\"满199可用\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void marksTheChosenCouponAndTakesAnother() throws Exception {
        // The user is saved before the activity is built, so it is already in place when the
        // activity starts its request.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"8\",\"token\":\"t-8\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCouponListActivity.class)
                .putExtra("crowd_goods_id", 52).putExtra("crowd_quality", 2).putExtra("crowd_coupons_id", 5);
        SelectCouponListActivity activity = Robolectric.buildActivity(SelectCouponListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The coupons arrive asynchronously, so the test polls until both rows exist as children
        // before reading anything.
        TestServer.waitUntil(() -> list.getChildCount() == 2);
        String query = server.query("/api/v1/order/effectiveCoupons");
        // The crowd_quality extra goes out as quantity=2, and crowd_goods_id goes out as
        // goods_id=52.
        assertTrue(query, query.contains("goods_id=52") && query.contains("quantity=2"));
        // both coupons are laid out on the screen, the one chosen before is marked
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("新人满减券", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // A width above zero shows the row was laid out, not only bound.
        assertTrue(first.findViewById(R.id.tv_name).getWidth() > 0);
        // getCreatedFromResId reports which resource the drawable came from; ic_choose is the
        // marked state.
        assertEquals(R.drawable.ic_choose, shadowOf(((ImageView) first.findViewById(R.id.iv_select)).getDrawable()).getCreatedFromResId());

        // the "使用规则" label opens the coupon's rule
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_text_rule).getVisibility());
        first.findViewById(R.id.tv_text_rule).performClick();
        // The rule view is looked up again through the list on each poll, because the row may have
        // been rebound after the click.
        TestServer.waitUntil(() -> list.getChildAt(0).findViewById(R.id.tv_rule).getVisibility() == View.VISIBLE);
        assertEquals("全场可用", ((TextView) list.getChildAt(0).findViewById(R.id.tv_rule)).getText().toString());

        // Choosing the second coupon closes the screen; only the finishing is checked here.
        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }
}
