/*
 * Checks the project comment screen against a local server. For project 7 the server answers two
 * comments; for project 8 it answers an error code whose message is toasted; for the comment post
 * it answers with the new comment. Both tests open the screen as user 8 and send the same text
 * through the comment dialog. The first checks the list query and that the list grows from 2 to 3.
 * The second checks that a comment still lands in a list that never loaded, leaving one item.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

/** A project's comments (project_id): listed by heat; a new comment is sent and added to the list. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.CrowdCommentActivity")
public class CrowdCommentActivityTest {

    private static TestServer server;

    /**
     * Builds one comment as the list endpoint returns it: project 7, by user 9, with no replies.
     * The content is put into the JSON raw, so it must hold no quote or backslash.
     */
    private static String comment(int id, String content) {
        return "{\"id\":" + id + ",\"project_id\":7,\"user_id\":9,\"nickname\":\"玩家乙\",\"content\":\"" + content + "\","
                + "\"like_num\":0,\"is_show\":1,\"reply\":[]}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/api/v1/fundingProjectComments/7", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total\":2,\"total_page\":1,"
                + "\"data\":[" + comment(41, "期待发货") + "," + comment(42, "已支持") + "]}}");
        // A non-zero cd marks failure, and its msg is the text the second test waits for as a
        // toast.
        server.answer("/api/v1/fundingProjectComments/8", "{\"cd\":1,\"msg\":\"加载失败\"}");
        // The reply to a post is the new comment itself, which the screen adds to its list.
        server.answer("/api/v1/fundingProjectComment", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":43,\"parent_id\":0,"
                + "\"project_id\":7,\"user_id\":8,\"nickname\":\"玩家甲\",\"content\":\"什么时候发货？\",\"format_comment_num\":\"3\"}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens a project's comments as user 8. */
    private static CrowdCommentActivity open(int projectId) {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"8\",\"token\":\"t-8\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdCommentActivity.class).putExtra("project_id", projectId);
        return Robolectric.buildActivity(CrowdCommentActivity.class, intent).setup().get();
    }

    /** Sends "什么时候发货？" through the comment dialog. */
    private static void sendComment(CrowdCommentActivity activity) throws InterruptedException {
        // The lookup starts at the bottom bar, so only the tv_comment inside it is tapped.
        activity.findViewById(R.id.rl_bottom).findViewById(R.id.tv_comment).performClick();
        // The dialog fragment is shown through the fragment manager, which commits later, so the
        // tag is polled before the dialog is read.
        TestServer.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment") != null);
        // The dialog's views live in its own window, not the activity's, so they are found through
        // getDialog.
        Dialog input = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment")).getDialog();
        ((EditText) input.findViewById(R.id.et_comment)).setText("什么时候发货？");
        input.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void listsTheCommentsAndSendsOne() throws Exception {
        CrowdCommentActivity activity = open(7);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Checking for an adapter first keeps the count from being read while none is set.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        String query = server.query("/api/v1/fundingProjectComments/7");
        // The first page is requested sorted by heat: p=1 and sort=hot.
        assertTrue(query, query.contains("p=1") && query.contains("sort=hot"));
        assertEquals(2, list.getAdapter().getItemCount());

        sendComment(activity);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        String sent = server.body("/api/v1/fundingProjectComment");
        // A top-level comment carries no parent_id, unlike a reply, which names the comment it
        // answers.
        assertTrue(sent, sent.startsWith("POST ") && sent.contains("project_id=7") && sent.contains("content=什么时候发货？")
                && !sent.contains("parent_id"));
        assertEquals(3, list.getAdapter().getItemCount());
        // "评论成功" is the toast shown after the post succeeds.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommentIsAddedAfterTheListFailed() throws Exception {
        CrowdCommentActivity activity = open(8);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The failed load is visible only through the toast carrying the server's msg, so the wait
        // is on that text.
        TestServer.waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));

        sendComment(activity);
        TestServer.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // Even after the list load failed, sending a comment leaves the list with an adapter
        // holding just the new comment.
        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
