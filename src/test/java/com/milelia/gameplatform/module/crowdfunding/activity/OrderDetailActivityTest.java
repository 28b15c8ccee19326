/*
 * Exercises the order detail screen for several orders, each served on its own TestServer path
 * keyed by order id. open saves a login, starts the activity with order_id and order_no, and waits
 * until the status label is filled. buttons folds the status and the two bottom buttons into one
 * string, so each case needs one assertion. Order 91 changes with whether a close has been
 * recorded, order 92 drives confirm-receipt into the review, orders 101 to 106 cover the button
 * sets, and order 93 answers an error.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.crowdfunding.model.GoodsBean;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An order (order_id): an unpaid one is cancelled, a shipped one is received and goes on to the review. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.OrderDetailActivity")
public class OrderDetailActivityTest {

    /**
     * Shared by all tests. Order 91's reply reads the close body recorded here, so once
     * cancelsAnUnpaidOrder has sent its close, 91 answers with status 11 for the rest of the
     * class.
     */
    private static TestServer server;

    private static String order(int id, String fields) {
        return "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":" + id + ","
                + "\"order_no\":\"NO" + id + "\",\"order_title\":\"三国杀众筹\",\"amount\":\"398.00\",\"goods_amount\":\"398.00\","
                + "\"remaining_time\":900,\"funding_project\":{\"status\":20,\"over_time\":0},"
                + "\"address\":{\"id\":3,\"consignee\":\"张三\",\"mobile\":\"13800001111\",\"province\":\"北京市\","
                + "\"city\":\"北京市\",\"district\":\"东城区\",\"address\":\"长安街1号\"},"
                + "\"orderGoods\":[{\"id\":71,\"price\":\"199.00\",\"quantity\":2,\"commentDetail\":{\"score\":4},"
                + "\"goods\":{\"id\":52,\"name\":\"典藏版\",\"short_name\":\"标准档\"}}]," + fields + "}}";
    }

    /**
     * Registers a fixed reply for one order's detail path.
     */
    private static void answerOrder(int id, String fields) {
        server.answer("/api/v1/order/detail/" + id, order(id, fields));
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // unpaid until the cancel has come in, closed after it
        server.answer("/api/v1/order/close", "{\"cd\":0,\"msg\":\"ok\"}");
        // The status is chosen per request: 10 before any close body is recorded and 11 after. The
        // test expects these to show as 待付款 and 已关闭.
        server.answer("/api/v1/order/detail/91", (query, form) ->
                order(91, "\"status\":" + (server.body("/api/v1/order/close") == null ? 10 : 11)));
        answerOrder(92, "\"status\":40");
        server.answer("/api/v1/order/confirmReceipt", "{\"cd\":0,\"msg\":\"ok\"}");
        answerOrder(101, "\"status\":25");
        answerOrder(102, "\"status\":25,\"refund\":{\"id\":5,\"status\":10}");
        answerOrder(103, "\"status\":30");
        answerOrder(104, "\"status\":50");
        answerOrder(105, "\"status\":60");
        answerOrder(106, "\"status\":14,\"funding_project\":{\"status\":30,\"over_time\":0}");
        // Order 93 answers a nonzero cd with only a message, for the private-message test.
        server.answer("/api/v1/order/detail/93", "{\"cd\":1,\"msg\":\"无此订单\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String text(OrderDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call saves the login again and starts a fresh activity. A non-empty status label shows
     * the detail reply has been applied.
     */
    private static OrderDetailActivity open(int orderId) throws InterruptedException {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"8\",\"token\":\"t-8\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_id", orderId).putExtra("order_no", "NO" + orderId);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TestServer.waitUntil(() -> text(activity, R.id.tv_status).length() > 0);
        return activity;
    }

    /** What the order shows: its status, then the left and right buttons ("-" for a hidden one). */
    private static String buttons(OrderDetailActivity activity) {
        // A hidden button reads as "-", so visibility and text are checked together. For example,
        // "待收货 - 确认收货" means a hidden left button and a visible right one.
        String left = activity.findViewById(R.id.tv_bottom_left).getVisibility() == View.VISIBLE ? text(activity, R.id.tv_bottom_left) : "-";
        String right = activity.findViewById(R.id.tv_bottom_right).getVisibility() == View.VISIBLE ? text(activity, R.id.tv_bottom_right) : "-";
        return text(activity, R.id.tv_status) + " " + left + " " + right;
    }

    @Test
    public void cancelsAnUnpaidOrder() throws Exception {
        OrderDetailActivity activity = open(91);
        assertEquals("待付款 取消 去付款", buttons(activity));

        // The left button of an unpaid order asks for confirmation; tv_sure in the latest dialog
        // confirms it.
        activity.findViewById(R.id.tv_bottom_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // the closed order is loaded again
        TestServer.waitUntil(() -> text(activity, R.id.tv_status).equals("已关闭"));
        String close = server.body("/api/v1/order/close");
        // The close must be a PUT carrying order_id 91 in its form.
        assertTrue(close, close.startsWith("PUT ") && close.contains("order_id=91"));
        // After closing, only a left delete button is expected.
        assertEquals("已关闭 删除订单 -", buttons(activity));
    }

    @Test
    public void confirmsReceiptAndOpensTheReview() throws Exception {
        OrderDetailActivity activity = open(92);
        assertEquals("待收货 - 确认收货", buttons(activity));
        assertEquals("张三", text(activity, R.id.tv_nickname));
        // Quantity 2 from the single goods line, shown after "x ".
        assertEquals("x 2", text(activity, R.id.tv_num));

        activity.findViewById(R.id.tv_bottom_right).performClick();
        // The review screen opens asynchronously after the tap, so the test polls the
        // application's started activities before reading the confirm body.
        TestServer.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String confirm = server.body("/api/v1/order/confirmReceipt");
        // Confirm is a PUT keyed by order_no, unlike the close, which sends order_id.
        assertTrue(confirm, confirm.startsWith("PUT ") && confirm.contains("order_no=NO92"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReturnEvaluationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(92, next.getIntExtra("order_id", 0));
        // order_goods_id 71 and the goods name come from the reply's single goods line.
        assertEquals(71, next.getIntExtra("order_goods_id", 0));
        assertEquals("典藏版", ((GoodsBean) next.getParcelableExtra("order_goods")).name);
    }

    @Test
    public void theOrderStatusDecidesTheButtons() throws Exception {
        // paid: a refund may be asked for, unless one is under way
        assertEquals("支付成功 申请退款 -", buttons(open(101)));
        // Order 102 differs from 101 only by its refund object, and with it the refund button is
        // expected to be hidden.
        assertEquals("支付成功 - -", buttons(open(102)));
        assertEquals("待发货 - -", buttons(open(103)));
        assertEquals("待评价 - 去评价", buttons(open(104)));
        OrderDetailActivity reviewed = open(105);
        assertEquals("已评价 - -", buttons(reviewed));
        // The reply's commentDetail score is 4, and the expected label 8分 is twice that.
        assertEquals("8分", text(reviewed, R.id.tv_score));
        // refunded after the project failed: only deleting is left
        OrderDetailActivity refunded = open(106);
        assertEquals("已关闭 删除订单 -", buttons(refunded));
        // The failed-project order also shows its status time row.
        assertEquals(View.VISIBLE, refunded.findViewById(R.id.tv_status_time).getVisibility());
    }

    @Test
    public void privateMessageWaitsForTheOrder() throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"8\",\"token\":\"t-8\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_id", 93).putExtra("order_no", "NO93");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The failing detail reply is expected to surface as a toast of its msg; the test waits
        // for that before tapping.
        TestServer.waitUntil(() -> "无此订单".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.tv_sixin).performClick();
        // With no order loaded, the private-message tap must toast a retry hint and start no
        // activity.
        assertEquals("获取订单信息失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
