package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.calnelor.baselib.view.TitleBar;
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

/** Feedback: a text of at least ten characters goes to the server; a shorter one is refused. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.FeedBackActivity")
public class FeedBackActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/api/v1/user/feedback", "{\"cd\":0,\"msg\":\"ok\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void sendsTheFeedback() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_feedback);
        View commit = ((TitleBar) activity.findViewById(R.id.title_bar)).getRightLayout();
        input.setText("太短了");
        // each tap past the screen's double-tap guard
        Thread.sleep(600);
        commit.performClick();
        assertEquals("内容不能少于10个字", ShadowToast.getTextOfLatestToast());

        input.setText("排行榜希望能按评分筛选游戏");
        Thread.sleep(600);
        commit.performClick();
        TestServer.waitUntil(() -> activity.isFinishing());
        assertEquals(1, server.bodies("/api/v1/user/feedback").size());
        assertEquals("POST content=排行榜希望能按评分筛选游戏", server.body("/api/v1/user/feedback"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
