/*
 * Opens another user's medal screen with a "userid" extra and checks the list built from the
 * server's types and medals. Three types come back, but the medals only refer to types 2 and 3, so
 * the list has two rows: 众筹勋章 with two medals, then 活动勋章. Type 1 gets no row. The extra's id is
 * sent as the user_id query.
 */
package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Another user's medal wall: only the types that hold a medal are listed, each with its medals. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity")
public class HisMedalActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The row title is expected to be the type's remark, not its name, and every medal icon is
        // an empty string.
        server.answer("/user/medal/list", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"types\":["
                + "{\"id\":1,\"name\":\"a\",\"remark\":\"社区勋章\"},"
                + "{\"id\":2,\"name\":\"b\",\"remark\":\"众筹勋章\"},"
                + "{\"id\":3,\"name\":\"c\",\"remark\":\"活动勋章\"}],\"data\":["
                + "{\"medal_id\":11,\"type\":2,\"remark\":\"首次支持\",\"medal_icon\":\"\"},"
                + "{\"medal_id\":12,\"type\":2,\"remark\":\"支持十次\",\"medal_icon\":\"\"},"
                + "{\"medal_id\":13,\"type\":3,\"remark\":\"周年庆\",\"medal_icon\":\"\"}]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheTypesHoldingMedals() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HisMedalActivity.class)
                .putExtra("userid", "42");
        HisMedalActivity activity = Robolectric.buildActivity(HisMedalActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        TestServer.waitUntil(() -> list.getChildCount() >= 2);
        assertEquals("user_id=42", server.query("/user/medal/list"));
        // An exact count: the wait allowed two or more rows, and this rules out a row for the type
        // without medals.
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("众筹勋章", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView medals = first.findViewById(R.id.rv_medal);
        // The inner list is counted through its adapter rather than its child views, so the count
        // does not depend on those rows having been laid out.
        assertEquals(2, medals.getAdapter().getItemCount());
        assertEquals("活动勋章", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }
}
