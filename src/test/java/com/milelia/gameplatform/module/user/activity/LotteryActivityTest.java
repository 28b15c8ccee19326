package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.lottery.LuckyMonkeyPanelView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The lucky draw: the panel and the draws left come from the server; a draw turns the panel,
 * which stops on the prize the server names. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.LotteryActivity")
public class LotteryActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        StringBuilder cells = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            cells.append(i == 1 ? "" : ",").append(i % 2 == 0
                    ? "{\"type\":2,\"extra\":\"" + i + "积分\"}" : "{\"type\":1,\"extra\":\"桌游" + i + "\",\"url\":\"\"}");
        }
        server.answer("/lottery/config", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"config\":[" + cells
                + "],\"desc\":\"每天三次\",\"lottery_num\":3}}");
        // the fifth cell wins
        server.answer("/lottery/result", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"lottery_id\":5,\"time\":2}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void thePanelStopsOnTheServersPrize() throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        TextView left = activity.findViewById(R.id.tv_left_times);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        TestServer.waitUntil(() -> left.getText().toString().equals("3"));
        assertEquals("每天三次", ((TextView) activity.findViewById(R.id.tv_rule)).getText().toString());

        LuckyMonkeyPanelView panel = activity.findViewById(R.id.lucky_panel);
        // past the screen's double-tap guard
        Thread.sleep(600);
        panel.findViewById(R.id.btn_action).performClick();
        TestServer.waitUntil(false, () -> left.getText().toString().equals("2"));
        assertTrue(panel.isGameRunning());
        // the panel turns on the app's timers
        looper.idleFor(Duration.ofSeconds(10));
        assertFalse(panel.isGameRunning());
        assertEquals(4, panel.getCurrentIndex());
    }
}
