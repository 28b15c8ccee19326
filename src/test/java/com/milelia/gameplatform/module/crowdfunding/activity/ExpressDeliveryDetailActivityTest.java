/*
 * Opens the parcel tracking screen with the extras the order detail would pass, against a
 * TestServer that answers the tracking lookup with two traces, oldest first. The test waits for
 * both rows to be laid out. It then checks the query built from the delivery number and carrier
 * code, and the header labels built from the extras. Finally it checks that the list shows the
 * traces in reverse order.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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


/** A parcel's tracking, as the order detail opens it: the carrier and number, the traces newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.ExpressDeliveryDetailActivity")
public class ExpressDeliveryDetailActivityTest {

    /**
     * Started once for the class and stopped after it; the single test reads its recorded query.
     */
    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The traces come in oldest first; the assertions below expect the screen to show them the
        // other way round.
        server.answer("/api/v1/logistics/deliverInfo", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"Success\":true,\"State\":2,"
                + "\"LogisticCode\":\"SF123\",\"ShipperCode\":\"SF\",\"Traces\":["
                + "{\"AcceptTime\":\"2020-08-01 10:00:00\",\"AcceptStation\":\"深圳已揽收\"},"
                + "{\"AcceptTime\":\"2020-08-02 09:00:00\",\"AcceptStation\":\"北京派送中\"}]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Reads a TextView's text as a String for the equality checks.
     */
    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsTheParcelAndItsTracesNewestFirst() throws Exception {
        // The carrier code key is spelled shippper_code here and in the expected query, so the two
        // spellings must change together.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressDeliveryDetailActivity.class)
                .putExtra("delivery_number", "SF123").putExtra("express", "顺丰速运").putExtra("shippper_code", "SF")
                .putExtra("order_title", "三国杀众筹")
                .putExtra("order_goods", new Gson().fromJson("{\"name\":\"典藏版\"}", GoodsBean.class));
        ExpressDeliveryDetailActivity activity = Robolectric.buildActivity(ExpressDeliveryDetailActivity.class, intent).setup().get();
        RecyclerView traces = activity.findViewById(R.id.recycler_view);
        // The wait uses >= 2 so it ends once both rows are laid out; the exact count is asserted
        // after.
        TestServer.waitUntil(() -> traces.getChildCount() >= 2);
        String query = server.query("/api/v1/logistics/deliverInfo");
        assertTrue(query, query.contains("delivery_number=SF123") && query.contains("shippper_code=SF"));
        assertEquals("三国杀众筹", text(activity.findViewById(R.id.tv_title)));
        // The carrier label comes from the express extra; the reply only carries the code SF,
        // which would not give this text.
        assertEquals("快递公司：顺丰速运", text(activity.findViewById(R.id.tv_express)));
        assertEquals("运单号：SF123", text(activity.findViewById(R.id.tv_delivery_number)));
        assertEquals(2, traces.getChildCount());
        // Row 0 holds the later trace and row 1 the earlier one, the reverse of the reply's order.
        assertEquals("北京派送中", text(traces.getChildAt(0).findViewById(R.id.tv_describe)));
        assertEquals("深圳已揽收", text(traces.getChildAt(1).findViewById(R.id.tv_describe)));
    }
}
