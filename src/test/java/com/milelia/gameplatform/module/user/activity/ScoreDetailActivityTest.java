package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Score details: the point records page by page, the next page added below the first. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.ScoreDetailActivity")
public class ScoreDetailActivityTest {

    private static final String LIST = "/user/score/list";
    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer(LIST, (query, form) -> query.contains("page=1")
                ? "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total_page\":2,\"data\":["
                + "{\"gold_num\":5,\"remark\":\"每日签到\",\"add_time\":1700000000},"
                + "{\"gold_num\":-30,\"remark\":\"兑换骰子套装\",\"add_time\":1700000100}]}}"
                : "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total_page\":2,\"data\":["
                + "{\"gold_num\":2,\"remark\":\"阅读资讯\",\"add_time\":1690000000}]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void loadsTheNextPageOfRecords() throws Exception {
        ScoreDetailActivity activity = Robolectric.buildActivity(ScoreDetailActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        assertEquals("page=1", server.query(LIST));

        // the user pulls up at the end of the list
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() >= 3);
        assertEquals("page=2", server.query(LIST));
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
