package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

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

/** Another user's page: the header from the server, then follow and unfollow, each changing the
 * button and the fan count. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.UserDetailActivity")
public class UserDetailActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/user/otherMessage", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"nickname\":\"阿桌\",\"sex\":1,"
                + "\"role\":0,\"level\":5,\"fans_num\":10,\"attention_num\":3,\"content\":\"爱玩卡坦岛\","
                + "\"news_auth\":0,\"is_attention\":0}}");
        // the server answers with the new state
        server.answer("/user/attention", (query, form) ->
                "{\"cd\":0,\"msg\":\"ok\",\"data\":\"" + (query.contains("type=1") ? 1 : 0) + "\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String text(UserDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps past the screen's double-tap guard and waits for the fan count to change. */
    private static void tapAttention(UserDetailActivity activity, String fansBefore) throws InterruptedException {
        Thread.sleep(600);
        activity.findViewById(R.id.rl_attention).performClick();
        TestServer.waitUntil(() -> !text(activity, R.id.tv_fans).equals(fansBefore));
    }

    @Test
    public void followsAndUnfollows() throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class)
                .putExtra(UserDetailActivity.USER_ID_EXTRA, "42");
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        TestServer.waitUntil(() -> text(activity, R.id.tv_name).equals("阿桌"));
        assertEquals("member_id=42", server.query("/user/otherMessage"));
        assertEquals("10", text(activity, R.id.tv_fans));
        assertEquals("关注", text(activity, R.id.tv_attention));

        tapAttention(activity, "10");
        String follow = server.query("/user/attention");
        assertTrue(follow, follow.contains("user_id=7") && follow.contains("star_id=42") && follow.contains("type=1"));
        assertEquals("已关注", text(activity, R.id.tv_attention));
        assertEquals("11", text(activity, R.id.tv_fans));

        tapAttention(activity, "11");
        assertTrue(server.query("/user/attention").contains("type=0"));
        assertEquals("关注", text(activity, R.id.tv_attention));
        assertEquals("10", text(activity, R.id.tv_fans));
    }
}
