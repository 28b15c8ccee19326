/*
 * Runs the discussion detail screen against a local TestServer. The server answers the post, two
 * pages of replies, the post's category, a user relation and the like post. The test saves user
 * data, opens discussion 21 and waits for the first two replies and the category name. It then
 * loads more and likes the post, checking each request and the views that follow from it.
 */
package com.milelia.gameplatform.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.utils.AppUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A discussion (discuss_id): the post, its category and its replies paged; a like is sent and counted. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.circle.activity.DiscussDetailActivity")
public class DiscussDetailActivityTest {

    /**
     * Started once for the class and stopped after it.
     */
    private static TestServer server;

    /**
     * Only _id and nickname vary between replies.
     */
    private static String reply(int id, String nickname) {
        return "{\"_id\":" + id + ",\"content\":\"同感\",\"like\":0,\"is_like\":2,\"com_num\":0,\"uid\":9,"
                + "\"created_at\":\"2026-05-02 10:00:00\",\"author\":{\"uid\":9,\"nickname\":\"" + nickname + "\"}}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // cty 3 is what the test expects to see as _id=3 in the category request, and like 4 is
        // the starting count for the like check.
        server.answer("/api/v1.50/discuss/detail", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"_id\":\"21\",\"cty\":3,"
                + "\"content\":\"新手第一局该选哪个阵营？\",\"like\":4,\"is_like\":2,\"is_own\":0,\"rpy_num\":3,\"imgs_count\":0,"
                + "\"imgs\":[],\"created_at\":\"2026-05-01 10:00:00\",\"user\":{\"id\":\"8\",\"nickname\":\"玩家甲\"}}}");
        // Any query without "page=1" gets reply 63, so a load-more brings the list from 2 to 3.
        server.answer("/api/v1.40/discuss-reply/lists", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"last_page\":2,"
                + "\"data\":[" + (query.contains("page=1") ? reply(61, "玩家乙") + "," + reply(62, "玩家丙") : reply(63, "玩家丁")) + "]}}");
        server.answer("/api/v1.40/category/index", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"category\":{\"_id\":\"3\","
                + "\"name\":\"策略讨论\",\"intro\":\"德式与美式\",\"icon\":\"\"}}}");
        // Answered so the screen's relation request gets a success reply.
        server.answer("/api/v1.40/user/relate", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"relate\":0}}");
        server.answer("/api/v1.40/discuss/like", "{\"cd\":0,\"msg\":\"ok\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void showsThePostPagesTheRepliesAndLikes() throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"t-7\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussDetailActivity.class).putExtra("discuss_id", "21");
        DiscussDetailActivity activity = Robolectric.buildActivity(DiscussDetailActivity.class, intent).setup().get();
        RecyclerView replies = activity.findViewById(R.id.comment_recyclerview);
        TextView topic = activity.findViewById(R.id.tv_topic);
        // The test waits for both the replies and the category name, since they arrive in separate
        // requests.
        TestServer.waitUntil(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 2 && topic.length() > 0);
        assertEquals("_id=21", server.query("/api/v1.50/discuss/detail"));
        assertEquals("新手第一局该选哪个阵营？", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("玩家甲", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("策略讨论", topic.getText().toString());
        // The category is asked for with the post's cty, 3.
        assertEquals("_id=3", server.query("/api/v1.40/category/index"));

        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The load-more request goes out with page=2, and its one reply makes three rows.
        TestServer.waitUntil(() -> replies.getAdapter().getItemCount() == 3);
        assertTrue(server.query("/api/v1.40/discuss-reply/lists").contains("page=2"));
        assertEquals(3, replies.getAdapter().getItemCount());

        TextView likes = activity.findViewById(R.id.tv_zan_num);
        // The starting count from the post's like 4.
        assertEquals("4", likes.getText().toString());
        activity.findViewById(R.id.ll_discuss_zan).performClick();
        // The test waits for the count to rise to 5 after the tap.
        TestServer.waitUntil(() -> "5".contentEquals(likes.getText()));
        String like = server.body("/api/v1.40/discuss/like");
        // status=1 is expected for a post not yet liked (is_like 2).
        assertTrue(like, like.contains("_id=21") && like.contains("status=1"));
        assertEquals("5", likes.getText().toString());
    }
}
