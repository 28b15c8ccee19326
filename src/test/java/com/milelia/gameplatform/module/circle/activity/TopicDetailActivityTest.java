/*
 * Opens a circle topic screen for dynamic_id 42 against canned answers for the topic, its comment
 * pages, its top likers and the like action, and walks one test through it. The test waits for the
 * first load, checks the item query, the shown text and the like count, follows the play button
 * and the likers link through the intents they start, sends a like and checks the new count, and
 * finally scrolls the comment list to its end to load the second comment page. Each step reads
 * state the previous one left, so the order inside the test matters.
 */
package com.milelia.gameplatform.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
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

/**
 * A circle topic (dynamic_id): the topic with its video, its comments paged and the people who liked it;
 * the video plays in the player, "more" opens the likers, a like is sent and counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.circle.activity.TopicDetailActivity")
public class TopicDetailActivityTest {

    private static TestServer server;

    /**
     * One comment's JSON with the given id and name; every other field is fixed.
     */
    private static String comment(int id, String name) {
        return "{\"comment_id\":" + id + ",\"user_id\":\"9\",\"user_name\":\"" + name + "\",\"content\":\"好玩\","
                + "\"time\":\"2026-05-02 10:00:00\"}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The topic has one file entry whose URL the play button must pass on, and like_number 6
        // is the count shown before the like.
        server.answer("/dynamic/item", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"user_id\":\"8\",\"nickname\":\"玩家甲\","
                + "\"content\":\"周末开团\",\"file_type\":2,\"file\":[{\"file_url\":\"https://video.example/42.mp4\","
                + "\"minFile_url\":\"\"}],\"comment_number\":3,\"like_number\":6,\"view_number\":50,\"is_like\":\"0\","
                + "\"created_at\":\"2026-05-01 10:00:00\"}}");
        // Chosen by query: page=1 returns two comments, any other page one, so a page-2 load grows
        // the list by one item.
        server.answer("/comment/list", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + (query.contains("page=1") ? comment(51, "玩家乙") + "," + comment(52, "玩家丙") : comment(53, "玩家丁")) + "]}");
        StringBuilder likers = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            // Six liker entries with user ids 11 to 16, a comma before each one after the first.
            likers.append(i > 1 ? "," : "").append("{\"user_id\":\"").append(10 + i).append("\",\"img_url\":\"\"}");
        }
        server.answer("/dynamic/topLike", "{\"cd\":0,\"msg\":\"ok\",\"data\":[" + likers + "]}");
        // The like reply reports a total of 7, which the screen must show after the tap.
        server.answer("/dynamic/like", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total_num\":7,\"current_state\":1}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheTopicPagesCommentsAndLikes() throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"t-7\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("dynamic_id", 42);
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        XRecyclerView comments = activity.findViewById(R.id.recyclerview);
        RecyclerView.Adapter<?> adapter = comments.getAdapter();
        TextView content = activity.findViewById(R.id.tx_content);
        View more = activity.findViewById(R.id.tv_more_like_people);
        // the refresh header and the topic above the comments, the footer below them
        TestServer.waitUntil(() -> adapter.getItemCount() == 5 && content.length() > 0 && more.getVisibility() == View.VISIBLE);
        // The item request carries only the dynamic_id from the intent.
        assertEquals("dynamic_id=42", server.query("/dynamic/item"));
        assertEquals("周末开团", content.getText().toString());
        assertEquals("6人觉得很赞", ((TextView) activity.findViewById(R.id.tv_like_number)).getText().toString());

        activity.findViewById(R.id.iv_play).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // right after that click.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://video.example/42.mp4", video.getStringExtra(VideoPlayerActivity.EXTRA_URL));

        more.performClick();
        Intent likers = shadowOf(activity).getNextStartedActivity();
        assertEquals(LikePeoplesActivity.class.getName(), likers.getComponent().getClassName());
        // The id is passed on as a string even though the screen got it as an int extra.
        assertEquals("42", likers.getStringExtra("dynamic_id"));

        Thread.sleep(600);    // a second tap within 500 ms is dropped
        TextView zan = activity.findViewById(R.id.tx_zan);
        activity.findViewById(R.id.rl_zan).performClick();
        // contentEquals compares with the view's CharSequence directly; the text changing to the
        // liked label shows the like reply was handled.
        TestServer.waitUntil(() -> "已赞".contentEquals(zan.getText()));
        String like = server.body("/dynamic/like");
        // The like request names the topic and carries type=1.
        assertTrue(like, like.contains("dynamic_id=42") && like.contains("type=1"));
        assertEquals("7人觉得很赞", ((TextView) activity.findViewById(R.id.tv_like_number)).getText().toString());

        comments.scrollToPosition(adapter.getItemCount() - 1);
        // Idling the main looper lets the scroll lay out before the idle scroll state is reported
        // by hand, which is where the list decides to load more.
        shadowOf(Looper.getMainLooper()).idle();
        comments.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // 6 is the earlier 5 plus the single comment of page 2.
        TestServer.waitUntil(() -> adapter.getItemCount() == 6);
        assertTrue(server.query("/comment/list").contains("page=2"));
        assertEquals(6, adapter.getItemCount());
    }
}
