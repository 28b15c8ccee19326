/*
 * Starts a local server with a level page, an exp record list and a claim reply, opens the growth
 * value screen and claims one reward. The level page puts the user at level 1 with 150 exp. Level
 * 1 needs 100 and has is_received 0, so the status button offers the claim and reads 已领取
 * afterwards. Prizes and records fill two separate lists, so the test waits for rows in both
 * before reading either.
 */
package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowToast;

/** Growth value: the user's level page with its prizes and the exp records; the reward of a reached
 * level is claimed once. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.GrowthValueActivity")
public class GrowthValueActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // Level 0 is already received and has no prizes. Row 0 of the prize list is expected to
        // read 10积分, the first prize listed under level 1.
        server.answer("/user/level/index", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"user\":{\"level\":1,\"level_exp\":150},"
                + "\"rules\":[{\"level\":0,\"name\":\"新手\",\"exp\":0,\"is_received\":1,\"prizes\":[]},"
                + "{\"level\":1,\"name\":\"入门\",\"exp\":100,\"is_received\":0,\"prizes\":[{\"name\":\"10积分\",\"type\":1},"
                + "{\"name\":\"入门勋章\",\"type\":2}]},"
                + "{\"level\":2,\"name\":\"熟手\",\"exp\":300,\"is_received\":0,\"prizes\":[{\"name\":\"20积分\",\"type\":1}]}]}}");
        server.answer("/user/level/exp", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total_page\":1,\"data\":["
                + "{\"exp_num\":5,\"remark\":\"每日签到\",\"add_time\":1700000000},"
                + "{\"exp_num\":10,\"remark\":\"发布讨论\",\"add_time\":1700000100}]}}");
        server.answer("/user/level/receive", "{\"cd\":0,\"msg\":\"ok\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void claimsTheRewardOfTheReachedLevel() throws Exception {
        GrowthValueActivity activity = Robolectric.buildActivity(GrowthValueActivity.class).setup().get();
        RecyclerView prizes = activity.findViewById(R.id.rv_level_prizes);
        RecyclerView records = activity.findViewById(R.id.rv_level_exp);
        TextView status = activity.findViewById(R.id.btn_status);
        TestServer.waitUntil(() -> prizes.getChildCount() >= 2 && records.getChildCount() >= 2);
        // The exp records are requested from page 1 on opening.
        assertEquals("p=1", server.query("/user/level/exp"));
        assertEquals("10积分", ((TextView) prizes.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("每日签到", ((TextView) records.getChildAt(0).findViewById(R.id.tv_remark)).getText().toString());
        assertEquals("立即领取", status.getText().toString());

        status.performClick();
        // The label changes only after the claim reply is handled, so waiting on it places the
        // request and toast checks after the round trip.
        TestServer.waitUntil(() -> status.getText().toString().equals("已领取"));
        // The claim carries the user's level, 1, as its only form field.
        assertEquals("POST level=1", server.body("/user/level/receive"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", status.getText().toString());
    }
}
