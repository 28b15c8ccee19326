/*
 * Starts a local server with canned replies for the message list and the comment send, then
 * follows one reply from a list row through the reply dialog to the server. The first list reply
 * fills the rows. The row's reply tap opens a dialog, and its send posts the reply, after which
 * the screen asks for the list a second time. The class-wide server is started once before the
 * test and stopped after it.
 */
package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The comments on my content: listed from the server, and a reply written in the dialog goes to
 * the comment it answers, after which the list reloads. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.CommentListActivity")
public class CommentListActivityTest {

    /**
     * The message list path is read both for its query and for how many times it was requested,
     * which is how the reload after a reply is detected.
     */
    private static final String MESSAGES = "/api/v1/user/messages";
    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The first message has source_type 1, source_id 55 and source_ext_id 801. The test
        // replies only to that row, so the send is expected to carry type=2, news_id=55 and
        // comment_id=801.
        server.answer(MESSAGES, "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total_page\":1,\"last_read_time\":0,\"data\":["
                + "{\"source_type\":1,\"source_id\":55,\"source_ext_id\":801,\"sender_user_id\":21,"
                + "\"sender_nickname\":\"阿桌\",\"content\":\"说得好\",\"comment_content\":\"我的评论\",\"add_time\":1700000000},"
                + "{\"source_type\":2,\"source_id\":66,\"source_ext_id\":0,\"sender_user_id\":22,"
                + "\"sender_nickname\":\"小骰\",\"content\":\"同意\",\"comment_content\":\"我的帖子\",\"add_time\":1700000100}]}}");
        server.answer("/sendComment", "{\"cd\":0,\"msg\":\"ok\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void repliesToACommentThroughTheDialog() throws Exception {
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Rows appear only after the reply has been handled, so both must exist before row 0 is
        // read.
        TestServer.waitUntil(() -> list.getChildCount() >= 2);
        String asked = server.query(MESSAGES);
        assertTrue(asked, asked.contains("message_type=1") && asked.contains("p=1"));
        assertEquals("阿桌", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("说得好", ((TextView) list.getChildAt(0).findViewById(R.id.tv_comment)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_reply).performClick();
        // Runs pending main-thread work so the dialog opened by the tap exists before
        // getLatestDialog is read.
        looper.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_comment);
        assertEquals("回复:阿桌", input.getHint().toString());
        input.setText("谢谢支持");
        dialog.findViewById(R.id.tv_send).performClick();
        // A second list request marks that the send reply came back and the list reloaded, so the
        // send body and toast can be checked after it.
        TestServer.waitUntil(() -> server.queries(MESSAGES).size() >= 2);
        // a reply to a news comment: the news, the comment answered and the text
        String reply = server.body("/sendComment");
        assertTrue(reply, reply.contains("type=2") && reply.contains("news_id=55")
                && reply.contains("comment_id=801") && reply.contains("content=谢谢支持"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Exactly two requests, the first load and one reload, so the reply caused no extra list
        // loads.
        assertEquals(2, server.queries(MESSAGES).size());
    }
}
