package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.crowdfunding.model.GoodsBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A refund request: the reason is picked from the popup, a note is typed, and both go to the server. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.RequestReturnMoneyActivity")
public class RequestReturnMoneyActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/api/v1/order/refund", "{\"cd\":0,\"msg\":\"ok\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void sendsTheChosenReasonAndNote() throws Exception {
        // the goods of one order line, as the order detail reply carries them
        GoodsBean goods = new Gson().fromJson("{\"name\":\"桌游典藏版\",\"short_name\":\"标准档\"}", GoodsBean.class);
        // as OrderDetailActivity starts it for one ordered item
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestReturnMoneyActivity.class)
                .putExtra("order_goods", goods)
                .putExtra("order_goods_num", 2)
                .putExtra("order_goods_amount", "398.00")
                .putExtra("order_goods_price", "199.00")
                .putExtra("order_id", 31)
                .putExtra("order_title", "三国杀众筹");
        RequestReturnMoneyActivity activity = Robolectric.buildActivity(RequestReturnMoneyActivity.class, intent).setup().get();
        assertEquals("¥398.00", ((TextView) activity.findViewById(R.id.tv_return_money)).getText().toString());
        assertEquals("x 2", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());

        // without a reason nothing is sent
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ll_choose_reason).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) popup.getContentView().findViewById(R.id.rb_reason_2)).setChecked(true);
        assertTrue(!popup.isShowing());
        assertEquals("拍错了/多拍了", ((TextView) activity.findViewById(R.id.tv_reason)).getText().toString());
        assertNull(server.body("/api/v1/order/refund"));

        ((EditText) activity.findViewById(R.id.et_content)).setText("颜色选错了");
        activity.findViewById(R.id.btn_commit).performClick();
        TestServer.waitUntil(() -> activity.isFinishing());
        String lastBody = server.body("/api/v1/order/refund");
        assertTrue(lastBody, lastBody.startsWith("POST "));
        assertTrue(lastBody, lastBody.contains("order_id=31"));
        assertTrue(lastBody, lastBody.contains("reason=拍错了/多拍了"));
        assertTrue(lastBody, lastBody.contains("memo=颜色选错了"));
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
