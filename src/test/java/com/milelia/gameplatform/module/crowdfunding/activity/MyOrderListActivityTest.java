/*
 * Opens the order list on tab index 1 and checks the order request sent by each of the five tab
 * pages, the unpaid page's rows, and the tap into an order. The TestServer returns orders 81 and
 * 82 with status 10 for any query holding order_status=10, and order 83 with status 30 otherwise.
 * The test waits for five order requests and checks that one asks for page=1 alone while the
 * others name statuses 10, 25, 30 and 40. It then finds the fragment whose type argument is 1 and
 * reads its list.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import java.util.List;

/** My orders (type picks the tab): each tab asks for its order status; an unpaid order opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.MyOrderListActivity")
public class MyOrderListActivityTest {

    /**
     * Started once for the class; its recorded order queries are read after the activity is set
     * up.
     */
    private static TestServer server;

    /**
     * Builds one order with amount 398.00 and a single goods line of 2 at 199.00. Order number
     * "NO" plus the id is what the detail intent is expected to carry.
     */
    private static String order(int id, int status) {
        return "{\"id\":" + id + ",\"order_no\":\"NO" + id + "\",\"order_title\":\"三国杀众筹\",\"status\":" + status + ","
                + "\"amount\":\"398.00\",\"remaining_time\":900,\"orderGoods\":[{\"price\":\"199.00\",\"quantity\":2,"
                + "\"goods\":{\"name\":\"典藏版\",\"short_name\":\"标准档\"}}]}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // Chooses the reply from the query string, so the status-10 tab gets two orders and every
        // other tab gets the single order 83.
        server.answer("/api/v1/order", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + (query.contains("order_status=10") ? order(81, 10) + "," + order(82, 10) : order(83, 30)) + "]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void eachTabAsksForItsOrdersAndOpensOne() throws Exception {
        // Saves a login before the activity starts; the order requests are made with it in place.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"8\",\"token\":\"t-8\"}", UserData.class));
        // as the mine tab opens it on the unpaid orders
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class).putExtra("type", 1);
        MyOrderListActivity activity = Robolectric.buildActivity(MyOrderListActivity.class, intent).setup().get();
        // The test expects one request per tab, five in all, before any check. Waiting for fewer
        // could read the list before all tabs have asked.
        TestServer.waitUntil(() -> server.queries("/api/v1/order").size() == 5);
        List<String> queries = server.queries("/api/v1/order");
        // 全部, 待付款, 已支付, 待发货, 待收货
        assertTrue(queries.toString(), queries.contains("page=1"));
        for (int status : new int[]{10, 25, 30, 40}) {
            assertTrue(queries.toString(), queries.stream().anyMatch(q -> q.contains("order_status=" + status)));
        }
        // Type 1 in the intent must select pager item 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());

        // Picks the fragment whose arguments hold type 1. Any fragment in the manager without
        // arguments would make getArguments() return null and throw here.
        Fragment unpaid = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("type") == 1).findFirst().get();
        RecyclerView list = unpaid.getView().findViewById(R.id.recyclerview);
        // Two rows: orders 81 and 82 from the status-10 reply.
        TestServer.waitUntil(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("待付款", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("三国杀众筹", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // The price label is the amount 398.00 with a currency sign in front.
        assertEquals("￥398.00", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_pay).getVisibility());

        // Row 1 is order 82, so the detail intent must carry order_id 82 and order_no NO82.
        list.getChildAt(1).findViewById(R.id.ll_container).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(82, next.getIntExtra("order_id", 0));
        assertEquals("NO82", next.getStringExtra("order_no"));
    }
}
