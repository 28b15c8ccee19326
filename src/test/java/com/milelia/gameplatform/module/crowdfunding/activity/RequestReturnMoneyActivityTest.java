package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.crowdfunding.model.GoodsBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** A refund request: the reason is picked from the popup, a note is typed, and both go to the server. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.RequestReturnMoneyActivity")
public class RequestReturnMoneyActivityTest {

    private static HttpServer server;
    private static volatile String lastBody;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/order/refund", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            lastBody = exchange.getRequestMethod() + " " + URLDecoder.decode(buf.toString("UTF-8"), "UTF-8");
            byte[] body = "{\"cd\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        System.setProperty("gameplatform.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("gameplatform.server");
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
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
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
        assertNull(lastBody);

        ((EditText) activity.findViewById(R.id.et_content)).setText("颜色选错了");
        activity.findViewById(R.id.btn_commit).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            looper.idle();
            Thread.sleep(50);
        }
        assertTrue(lastBody, lastBody.startsWith("POST "));
        assertTrue(lastBody, lastBody.contains("order_id=31"));
        assertTrue(lastBody, lastBody.contains("reason=拍错了/多拍了"));
        assertTrue(lastBody, lastBody.contains("memo=颜色选错了"));
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
