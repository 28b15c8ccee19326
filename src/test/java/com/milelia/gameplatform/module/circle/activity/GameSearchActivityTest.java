package com.milelia.gameplatform.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Picking a game for a post: the hot games come from the server, a tap returns its name and id with 2010. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.circle.activity")
public class GameSearchActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/game/hotSearch", "{\"cd\":0,\"msg\":\"ok\",\"data\":[{\"game_id\":11,\"name\":\"卡坦岛\"},"
                + "{\"game_id\":12,\"name\":\"璀璨宝石\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void returnsThePickedGame() throws Exception {
        GameSearchActivity activity = Robolectric.buildActivity(GameSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        View picked = null;
        for (int i = 0; i < 200 && picked == null; i++) {
            looper.idle();
            Thread.sleep(50);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView name = list.getChildAt(c).findViewById(R.id.tv_name);
                if (name != null && "璀璨宝石".contentEquals(name.getText())) {
                    picked = list.getChildAt(c);
                }
            }
        }
        picked.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(2010, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("璀璨宝石", result.getStringExtra("name"));
        assertEquals(12, result.getIntExtra("game_id", 0));
    }
}
