/*
 * Exercises CommentDetailActivity opened with page_type 2 and the comment's fields in its intent,
 * against a TestServer for the comment item, its paged replies and reply sending. A user with id 5
 * and a token is saved before the activity is built. The test checks the item and reply-list
 * requests and what they show, loads a second page of replies, then sends one reply the server
 * refuses and one it accepts. The shared send field switches the /sendComment answer between the
 * two; row scrolls a reply into view before it is read.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A game comment opened from the score tab (page_type 2): the comment, its replies paged, a reply sent after a refused one. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.rankboard.activity.CommentDetailActivity")
public class CommentDetailActivityTest {

    private static TestServer server;
    /**
     * Accepted send answer; after it the discussion header is expected to read 用户评论（4）, not the
     * total_num 5 given here.
     */
    private static final String SENT = "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":84,\"total_num\":5,\"point_type\":0}}";
    /**
     * volatile so a reassignment made by the test is seen by the answering lambda even if it runs
     * on another thread.
     */
    private static volatile String send = SENT;

    /**
     * Builds one reply JSON object from reply_id and name, with fixed content, user_id and time.
     */
    private static String reply(int id, String name) {
        return "{\"reply_id\":" + id + ",\"name\":\"" + name + "\",\"content\":\"同感\",\"user_id\":\"9\","
                + "\"time\":\"2026-05-02 10:00:00\"}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/comment/item", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"nickname\":\"玩家甲\",\"content\":\"交易很有趣\","
                + "\"created_at\":\"2026-05-02 09:00:00\",\"like_num\":4,\"reply_num\":3,\"score\":4,\"game_id\":\"7\",\"user_id\":\"8\",\"level\":6}}");
        // page=1 answers replies 81 and 82; any other page answers only 83, so a second load adds
        // exactly one row.
        server.answer("/comment/list", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + (query.contains("page=1") ? reply(81, "玩家乙") + "," + reply(82, "玩家丙") : reply(83, "玩家丁")) + "]}");
        // The lambda reads send at each request, so reassigning the field changes the next answer
        // without restarting the server.
        server.answer("/sendComment", (query, form) -> send);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The reply at position, scrolled into view (the comment above leaves the list little room). */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling runs the layout the scroll posts; without it findViewHolderForAdapterPosition can
        // return null for a row not yet bound.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheCommentPagesItsRepliesAndSendsAReply() throws Exception {
        // Stores user 5 with token t-5 before the activity is built; this user differs from the
        // comment's author, user 8.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"5\",\"token\":\"t-5\"}", UserData.class));
        // The intent carries the comment as the score tab knows it, but no level, which must come
        // from the /comment/item answer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("page_type", 2).putExtra("comment_id", 71).putExtra("id", "7").putExtra("user_id", "8")
                .putExtra("name", "玩家甲").putExtra("content", "交易很有趣").putExtra("time", "2026-05-02 09:00:00")
                .putExtra("like_num", 4).putExtra("reply_num", 3).putExtra("score", 4).putExtra("is_like", 0);
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        RecyclerView replies = activity.findViewById(R.id.recyclerview);
        TextView level = activity.findViewById(R.id.tv_user_level);
        // Waits for both answers: two replies from the list request and a nonempty level from the
        // item request.
        TestServer.waitUntil(() -> replies.getAdapter().getItemCount() == 2 && level.length() > 0);
        String item = server.query("/comment/item");
        // The item is asked for with comment_id=71 and type=3, while the replies below use
        // commID=71 and type=4.
        assertTrue(item, item.contains("comment_id=71") && item.contains("type=3"));
        assertEquals("交易很有趣", ((TextView) activity.findViewById(R.id.tv_comment)).getText().toString());
        // level 6 from the item answer is shown as Lv6.
        assertEquals("Lv6", level.getText().toString());
        String list = server.query("/comment/list");
        assertTrue(list, list.contains("commID=71") && list.contains("type=4") && list.contains("page=1"));
        assertEquals("玩家丙", ((TextView) row(replies, 1).findViewById(R.id.tv_username)).getText().toString());

        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Exactly three: page 2's single reply appended to the first page's two.
        TestServer.waitUntil(() -> replies.getAdapter().getItemCount() == 3);
        assertTrue(server.query("/comment/list").contains("page=2"));
        assertEquals(3, replies.getAdapter().getItemCount());

        // a refused reply leaves the next one free to go
        send = "{\"cd\":1,\"msg\":\"发送太频繁\"}";
        // The refusal's msg is shown as a toast; waiting for it before resetting send makes sure
        // the first request got the refusal.
        sendReply(activity, "先说一句");
        TestServer.waitUntil(() -> "发送太频繁".equals(ShadowToast.getTextOfLatestToast()));
        send = SENT;
        sendReply(activity, "我也喜欢");
        // Two recorded send bodies plus the header reading 4 show both the refused and the
        // accepted send reached the server and the accepted one updated the count.
        TestServer.waitUntil(() -> server.bodies("/sendComment").size() == 2
                && "用户评论（4）".equals(((TextView) activity.findViewById(R.id.tv_discuss_number)).getText().toString()));
        assertEquals(2, server.bodies("/sendComment").size());
        // The latest send body is the accepted one, as its content 我也喜欢 shows.
        String sent = server.body("/sendComment");
        // type=4 with game_id 7 and comment_id 71 from the intent go with the typed content.
        assertTrue(sent, sent.contains("type=4") && sent.contains("game_id=7") && sent.contains("comment_id=71")
                && sent.contains("content=我也喜欢"));
        assertEquals("用户评论（4）", ((TextView) activity.findViewById(R.id.tv_discuss_number)).getText().toString());
    }

    /** Types text into the reply dialog opened from the bar below and sends it. */
    private static void sendReply(CommentDetailActivity activity, String text) throws InterruptedException {
        // Keeps 600 ms between this tap and the earlier ones, the spacing the other tests use so a
        // quick repeated tap is not dropped.
        Thread.sleep(600);
        activity.findViewById(R.id.ll_edit_text_include).performClick();
        // Idling lets the reply dialog show before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText(text);
        dialog.findViewById(R.id.tv_send_comment).performClick();
    }
}
