/*
 * Drives the new work order screen against a local server. Tapping the order picker requests the
 * order list and opens a dialog of orders, and picking one fills the title, order number and
 * phone. The clear icon and the empty-text refusal are checked before one POST is sent with the
 * order number, text, phone, kind and an empty image list, after which the screen finishes. The
 * phone comes from the picked order, so the picker step has to run before the commit.
 */
package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A new work order: an order picked from my orders fills the phone, the text is required, and
 * order, text, phone and kind go to the server. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.CreateWorkOrderActivity")
public class CreateWorkOrderActivityTest {

    private static final String ORDERS = "/api/v1/workOrder/orders";
    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // Both orders share a phone but differ in number and title, so picking the second shows
        // that its own fields are copied, not the first's.
        server.answer(ORDERS, "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"data\":["
                + "{\"id\":1,\"order_no\":\"SO1001\",\"order_title\":\"三国杀典藏版\",\"mobile\":\"13800138000\"},"
                + "{\"id\":2,\"order_no\":\"SO1002\",\"order_title\":\"卡坦岛扩展\",\"mobile\":\"13800138000\"}]}}");
        server.answer("/api/v1/workOrder", "{\"cd\":0,\"msg\":\"ok\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void sendsTheOrderAndTheText() throws Exception {
        CreateWorkOrderActivity activity = Robolectric.buildActivity(CreateWorkOrderActivity.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        activity.findViewById(R.id.cl_sel_order_layout).performClick();
        // The test waits first for the request and then for the visible dialog, so the checks
        // below run only after the reply has been handled.
        TestServer.waitUntil(() -> server.query(ORDERS) != null);
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("p=1", server.query(ORDERS));
        RecyclerView orders = dialog.findViewById(R.id.recyclerview);
        // Lets the dialog's list lay out its rows before they are counted and clicked.
        looper.idle();
        assertEquals(2, orders.getChildCount());
        // Row index 1 is SO1002, so the screen should show 卡坦岛扩展, 订单号：SO1002 and that order's
        // mobile in the phone field.
        orders.getChildAt(1).performClick();
        assertEquals("卡坦岛扩展", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("订单号：SO1002", ((TextView) activity.findViewById(R.id.tv_order_code)).getText().toString());
        assertEquals("13800138000", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());

        // the clear icon clears the text, not the phone
        ((EditText) activity.findViewById(R.id.et_content)).setText("abc");
        activity.findViewById(R.id.iv_clear).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.et_content)).getText().toString());
        assertEquals("13800138000", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());

        // without a text nothing is sent
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_content)).setText("收到的盒子压坏了");
        activity.findViewById(R.id.tv_commit).performClick();
        TestServer.waitUntil(() -> activity.isFinishing());
        assertEquals(1, server.bodies("/api/v1/workOrder").size());
        String body = server.body("/api/v1/workOrder");
        assertTrue(body, body.startsWith("POST ") && body.contains("order_no=SO1002") && body.contains("content=收到的盒子压坏了")
                && body.contains("phone=13800138000") && body.contains("type=1") && body.contains("images=[]"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
