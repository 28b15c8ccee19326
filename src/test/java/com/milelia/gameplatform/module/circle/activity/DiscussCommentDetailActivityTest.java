/*
 * Runs the reply detail screen and the answer screen against one local TestServer. The server
 * answers the reply detail (failing for _id 62), two pages of comments, and the like and comment
 * posts. A shared helper drives either screen through the same steps: wait for the first page and
 * the reply, load more, like, and send a comment through the dialog. The third test opens the
 * failing reply and checks that a like tap sends nothing. Each test saves user data first.
 */
package com.milelia.gameplatform.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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

/**
 * A reply under a discussion (comment_id), as the discussion opens it, and the answer screen that repeats
 * it: the reply and its comments paged; a like is sent and counted, a comment typed in the input is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.circle.activity.DiscussCommentDetailActivity")
public class DiscussCommentDetailActivityTest {

    /**
     * Shared by all three tests, so request counts are compared before and after rather than taken
     * as totals.
     */
    private static TestServer server;

    /**
     * Only _id and nick vary, which lets each page's rows be told apart.
     */
    private static String comment(String id, String nick) {
        return "{\"_id\":\"" + id + "\",\"nick\":\"" + nick + "\",\"uid\":\"9\",\"content\":\"赞同\",\"like\":0,\"is_like\":2,"
                + "\"created_at\":\"2026-05-02 10:00:00\",\"author\":{\"nickname\":\"" + nick + "\",\"img_url\":\"\"}}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // reply 62 is one the server can't give
        server.answer("/api/v1.40/discuss-reply/detail", (query, form) -> query.contains("_id=62") ? "{\"cd\":1,\"msg\":\"x\"}"
                : "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"_id\":\"61\",\"uid\":\"8\","
                + "\"content\":\"先选资源多的阵营\",\"like\":1,\"is_like\":2,\"com_num\":3,\"created_at\":\"2026-05-02 09:00:00\","
                + "\"author\":{\"id\":\"8\",\"nickname\":\"玩家乙\",\"img_url\":\"\"}}}");
        // Any query without "page=1" gets the single comment 73. A load-more therefore takes the
        // list from 2 rows to 3. This answer ignores rid, so reply 62 still gets two comments.
        server.answer("/api/v1.40/reply-comment/lists", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"last_page\":2,"
                + "\"data\":[" + (query.contains("page=1") ? comment("71", "玩家丙") + "," + comment("72", "玩家丁")
                : comment("73", "玩家戊")) + "]}}");
        server.answer("/api/v1.40/discuss-reply/like", "{\"cd\":0,\"msg\":\"ok\"}");
        // The answer names rid 61, the reply both screens open.
        server.answer("/api/v1.40/discuss-reply/comment", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"_id\":\"74\",\"rid\":61}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheReplyPagesItsCommentsLikesAndComments() throws Exception {
        // Passes the ids of DiscussCommentDetailActivity's comment list, like count and like
        // button.
        showsPagesLikesAndComments(DiscussCommentDetailActivity.class, R.id.comment_recyclerview, R.id.tv_zan_num, R.id.ll_discuss_zan);
    }

    /** The answer screen (nothing in the tree starts it yet) does the same job on the same requests with its own views. */
    @Test
    public void showsTheAnswerPagesItsCommentsLikesAndComments() throws Exception {
        // Passes ReplyDiscussDetailActivity's own ids for the same three views.
        showsPagesLikesAndComments(ReplyDiscussDetailActivity.class, R.id.recyclerview, R.id.tv_zan, R.id.rl_zan);
    }

    /** A reply the server can't give: a tap on like sends nothing. */
    @Test
    public void aLikeOnAReplyThatDidNotLoadIsNotSent() throws Exception {
        // Saved before launch, the same as in the helper.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"t-7\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussCommentDetailActivity.class).putExtra("comment_id", "62");
        Activity activity = Robolectric.buildActivity(DiscussCommentDetailActivity.class, intent).setup().get();
        RecyclerView comments = activity.findViewById(R.id.comment_recyclerview);
        // The detail fails, but comments still load for 62, so two rows mark the end of the
        // opening requests.
        TestServer.waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 2);
        assertEquals("_id=62", server.query("/api/v1.40/discuss-reply/detail"));
        // Taken before the tap, so equality afterward shows no new like request.
        int likesBefore = server.bodies("/api/v1.40/discuss-reply/like").size();

        Thread.sleep(600);    // a second tap within 500 ms is dropped
        activity.findViewById(R.id.ll_discuss_zan).performClick();
        // Runs anything the tap posted to the main thread before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(likesBefore, server.bodies("/api/v1.40/discuss-reply/like").size());
    }

    /**
     * listId, likesId and likeId are the screen's comment list, like-count text and like button.
     */
    private static void showsPagesLikesAndComments(Class<? extends Activity> screen, int listId, int likesId, int likeId)
            throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"t-7\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("comment_id", "61");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView comments = activity.findViewById(listId);
        TextView content = activity.findViewById(R.id.tv_content);
        // Detail and comments load in separate requests, so the test waits for both before
        // asserting.
        TestServer.waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 2 && content.length() > 0);
        assertEquals("_id=61", server.query("/api/v1.40/discuss-reply/detail"));
        assertEquals("先选资源多的阵营", content.getText().toString());
        assertEquals("玩家乙", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());

        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The load-more request asks for page 2, whose single answer brings the list to 3.
        TestServer.waitUntil(() -> comments.getAdapter().getItemCount() == 3);
        String page = server.query("/api/v1.40/reply-comment/lists");
        // The query is passed as the message, so a failure shows what was sent.
        assertTrue(page, page.contains("rid=61") && page.contains("page=2"));

        TextView likes = activity.findViewById(likesId);
        activity.findViewById(likeId).performClick();
        // The detail answer has like 1, so a sent like is expected to show 2.
        TestServer.waitUntil(() -> "2".contentEquals(likes.getText()));
        String like = server.body("/api/v1.40/discuss-reply/like");
        // status=1 is what the tap is expected to send for a reply not yet liked (is_like 2).
        assertTrue(like, like.contains("_id=61") && like.contains("status=1"));

        Thread.sleep(600);    // a second tap within 500 ms is dropped
        // A tap on the input row opens the comment dialog. The idle lets it show, so
        // getLatestDialog finds it.
        activity.findViewById(R.id.ll_edit_text_include).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("学到了");
        // The earlier test may already have sent to this path, so the wait is for the count to
        // grow past its value here.
        int sentBefore = server.bodies("/api/v1.40/discuss-reply/comment").size();
        dialog.findViewById(R.id.tv_send_comment).performClick();
        TestServer.waitUntil(() -> server.bodies("/api/v1.40/discuss-reply/comment").size() > sentBefore);
        String sent = server.body("/api/v1.40/discuss-reply/comment");
        // The body must name the reply and carry the typed text.
        assertTrue(sent, sent.contains("rid=61") && sent.contains("content=学到了"));
    }
}
