/*
 * Drives a points exchange from start to finish against a local TestServer. The shop opens with
 * the saved user and lists two goods and the user's 50 points. Tapping the first good starts the
 * detail screen with its id and the points, and the detail's exchange button posts the purchase.
 * Confirming the success dialog closes the detail screen and makes the still-open shop ask for its
 * list again, which the second /shop/list request shows.
 */
package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The points shop: my points and the goods; a good I can afford is exchanged, and the shop
 * reloads once the success dialog is confirmed. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.ScoreShopActivity")
public class ScoreShopActivityTest {

    private static final String LIST = "/shop/list";
    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // With 50 points the first good (30) is affordable and the second (80) is not. Price and
        // stock come as strings in this reply, while the detail reply gives the price as a number.
        server.answer(LIST, "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"user\":{\"point\":50},\"list\":["
                + "{\"goods_id\":\"g1\",\"title\":\"骰子套装\",\"point\":\"30\",\"left_num\":\"5\"},"
                + "{\"goods_id\":\"g2\",\"title\":\"限定卡套\",\"point\":\"80\",\"left_num\":\"2\"}]}}");
        // This reply's goods_id is not g1, so the g1 later asserted in the pay body must come from
        // the id the detail screen was opened with.
        server.answer("/shop/info", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"goods_id\":1,\"title\":\"骰子套装\","
                + "\"point\":30,\"left_num\":\"5\",\"notice\":\"包邮\",\"desc\":\"六面骰十二颗\"}}");
        server.answer("/shop/pay", "{\"cd\":0,\"msg\":\"ok\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void exchangesAGoodForPoints() throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));
        ScoreShopActivity shop = Robolectric.buildActivity(ScoreShopActivity.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> list.getChildCount() >= 2);
        // The first load asks for page 1 and nothing else.
        assertEquals("page=1", server.query(LIST));
        assertEquals("积分：50", ((TextView) shop.findViewById(R.id.tv_point)).getText().toString());

        list.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(shop).getNextStartedActivity();
        assertEquals("g1", detailIntent.getStringExtra("crowd_goods_id"));
        // The 50 points from the list reply are handed on to the detail screen in this extra.
        assertEquals(50, detailIntent.getIntExtra(ScoreShopActivity.USER_POINT_KEY, 0));
        ScoreShopDetailActivity detail = Robolectric.buildActivity(ScoreShopDetailActivity.class, detailIntent).setup().get();
        TextView exchange = detail.findViewById(R.id.tv_score_exchange);
        // Waiting on the exchange label means the info reply has been applied before the stock
        // line is read below.
        TestServer.waitUntil(() -> exchange.getText().toString().equals("立即兑换"));
        assertEquals("goods_id=g1", server.query("/shop/info"));
        assertEquals("剩余：5", ((TextView) detail.findViewById(R.id.tv_shop_left_num)).getText().toString());

        // past the screen's double-tap guard
        Thread.sleep(600);
        exchange.performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("POST goods_id=g1", server.body("/shop/pay"));
        Dialog success = ShadowDialog.getLatestDialog();
        success.findViewById(R.id.tv_sure).performClick();
        assertTrue(detail.isFinishing());
        TestServer.waitUntil(() -> server.queries(LIST).size() >= 2);
        // Exactly two list requests are expected: one when the shop opened and one reload after
        // confirming the dialog. A third would mean an extra reload.
        assertEquals(2, server.queries(LIST).size());
    }
}
