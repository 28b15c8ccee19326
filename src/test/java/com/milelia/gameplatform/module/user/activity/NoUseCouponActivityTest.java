package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowLooper;

/** The coupon list: the coupons come from the server, and the rule text opens on a tap. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity")
public class NoUseCouponActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/api/v1/userCoupons", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"id\":1,\"status\":1,\"type\":1,\"name\":\"新人满减券\",\"amount\":\"20\",\"reach_amount\":99,"
                + "\"description\":\"全场可用\"},"
                + "{\"id\":2,\"status\":2,\"type\":2,\"name\":\"周年折扣券\",\"discount\":\"8.5\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCouponsAndOpensTheRule() throws Exception {
        NoUseCouponActivity activity = Robolectric.buildActivity(NoUseCouponActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // the reply comes back on the main looper from the io thread
        TestServer.waitUntil(() -> list.getChildCount() >= 2);
        assertEquals("status=3", server.query("/api/v1/userCoupons"));
        View first = list.getChildAt(0);
        assertEquals("20", text(first, R.id.tv_count));
        assertEquals("元", text(first, R.id.tv_method));
        assertEquals("满99元可用", text(first, R.id.tv_desc));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_quick_use).getVisibility());
        View second = list.getChildAt(1);
        assertEquals("折", text(second, R.id.tv_method));
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_already_overdue).getVisibility());

        first.findViewById(R.id.tv_text_rule).performClick();
        looper.idle();
        View rule = list.getChildAt(0).findViewById(R.id.tv_rule);
        assertEquals(View.VISIBLE, rule.getVisibility());
        assertEquals("全场可用", ((TextView) rule).getText().toString());
    }
}
