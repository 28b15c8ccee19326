/*
 * Opens NewsCommentDetailActivity for comment 71 of news "9". The TestServer answers the comment
 * itself, a paged reply list that gives two replies for a query containing page=1 and one reply
 * otherwise, and the reply post. The test checks the comment and the queries that loaded it. It
 * then scrolls to the end so the list asks for page 2 and grows by one item. Last, it opens the
 * input dialog, types a reply and checks the posted form.
 */
package com.milelia.gameplatform.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

/** One news comment: the comment from the server, its replies paged; a reply typed in the input is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.news.activity.NewsCommentDetailActivity")
public class NewsCommentDetailActivityTest {

    private static TestServer server;

    /**
     * Every reply shares one content, user and time; only the id and the name differ.
     */
    private static String reply(int id, String name) {
        return "{\"reply_id\":" + id + ",\"name\":\"" + name + "\",\"content\":\"同意\",\"user_id\":\"8\","
                + "\"time\":\"2026-05-02 10:00:00\"}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/comment/item", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"nickname\":\"玩家甲\",\"content\":\"规则书写得好\","
                + "\"created_at\":\"2026-05-02 09:00:00\",\"like_num\":4,\"reply_num\":3,\"news_id\":9,\"user_id\":\"8\"}}");
        // The first page gives replies 81 and 82; any other page gives only 83, so loading the
        // next page adds exactly one item.
        server.answer("/comment/list", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + (query.contains("page=1") ? reply(81, "玩家乙") + "," + reply(82, "玩家丙") : reply(83, "玩家丁")) + "]}");
        server.answer("/sendComment", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":84,\"point_type\":0}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheCommentPagesItsRepliesAndSendsAReply() throws Exception {
        // User 7 is logged in before the activity is built.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"t-7\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentDetailActivity.class)
                .putExtra("comment_id", 71).putExtra("news_id", "9");
        NewsCommentDetailActivity activity = Robolectric.buildActivity(NewsCommentDetailActivity.class, intent).setup().get();
        XRecyclerView replies = activity.findViewById(R.id.recyclerview);
        TextView content = activity.findViewById(R.id.tv_comment);
        RecyclerView.Adapter<?> adapter = replies.getAdapter();
        // the refresh header and the comment above the replies, the footer below them
        TestServer.waitUntil(() -> adapter.getItemCount() >= 5 && content.length() > 0);
        // The comment is asked for with its id and type=1, while the reply list is asked for with
        // commID.
        assertEquals("comment_id=71&type=1", server.query("/comment/item"));
        assertEquals("规则书写得好", content.getText().toString());
        assertEquals("玩家甲", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
        assertTrue(server.query("/comment/list").contains("commID=71"));

        // scrolled to the end, the list asks for the next page
        replies.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        replies.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Page 2 adds reply 83: 5 + 1 = 6 items.
        TestServer.waitUntil(() -> adapter.getItemCount() >= 6);
        assertTrue(server.query("/comment/list").contains("page=2"));
        assertEquals(6, adapter.getItemCount());

        // The input bar opens a dialog; idle runs the click so the dialog exists before
        // getLatestDialog reads it.
        activity.findViewById(R.id.ll_edit_text_include).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("我也觉得");
        dialog.findViewById(R.id.tv_send_comment).performClick();
        TestServer.waitUntil(() -> server.body("/sendComment") != null);
        String sent = server.body("/sendComment");
        // The reply is posted with type=2 together with the comment and news ids and the typed
        // text.
        assertTrue(sent, sent.contains("type=2") && sent.contains("comment_id=71") && sent.contains("news_id=9")
                && sent.contains("content=我也觉得"));
    }
}
