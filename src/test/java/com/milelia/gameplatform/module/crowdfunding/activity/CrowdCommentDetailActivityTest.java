/*
 * Opens the detail screen for comment 41 of project 7, passed whole in the intent, against a local
 * server that answers its replies and the reply post. The comment's own content and like count
 * show at the top. The replies are loaded by project and comment id. A reply sent through the
 * comment dialog is posted with the comment as its parent and then added to the list.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.crowdfunding.model.CommentItemData;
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

/** One project comment (crowd_comment_item, type 1): its replies are listed; a reply to it is sent and added. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.CrowdCommentDetailActivity")
public class CrowdCommentDetailActivityTest {

    private static TestServer server;

    /**
     * Builds one reply to comment 41 as the replies endpoint returns it. parent_id and
     * top_parent_id both point at 41, so these are direct replies. The content is spliced in raw.
     */
    private static String reply(int id, String content) {
        return "{\"id\":" + id + ",\"parent_id\":41,\"top_parent_id\":41,\"project_id\":7,\"user_id\":10,"
                + "\"nickname\":\"玩家丙\",\"content\":\"" + content + "\",\"like_num\":0,\"is_like\":0}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The replies path holds the project id and then the comment id, 7 and 41, both taken from
        // the comment passed in.
        server.answer("/api/v1/fundingProjectCommentReplys/7/41", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total\":2,\"total_page\":1,"
                + "\"data\":[" + reply(51, "同问") + "," + reply(52, "下月发货") + "]}}");
        // The post answers with the new reply, parent 41, which the list then shows as its third
        // item.
        server.answer("/api/v1/fundingProjectComment", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":53,\"parent_id\":41,"
                + "\"project_id\":7,\"user_id\":8,\"nickname\":\"玩家甲\",\"content\":\"谢谢\"}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheRepliesAndSendsOne() throws Exception {
        // Saved before the screen is built, so the reply post is sent as user 8.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"8\",\"token\":\"t-8\"}", UserData.class));
        // Only the fields the screen shows are filled. like_num 3 is what the header's like count
        // displays.
        CommentItemData comment = new Gson().fromJson("{\"id\":41,\"project_id\":7,\"user_id\":9,\"nickname\":\"玩家乙\","
                + "\"content\":\"什么时候发货？\",\"like_num\":3,\"is_show\":1}", CommentItemData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdCommentDetailActivity.class)
                .putExtra("crowd_comment_item", comment).putExtra("type", CrowdCommentDetailActivity.TYPE_PROJECT);
        CrowdCommentDetailActivity activity = Robolectric.buildActivity(CrowdCommentDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.comment_recyclerview);
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("什么时候发货？", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_zan_num)).getText().toString());

        // The edit box inside the bottom bar is tapped to open the comment dialog where the text
        // is typed.
        activity.findViewById(R.id.rl_bottom).findViewById(R.id.ll_edit_text_include).performClick();
        // The fragment commit is not immediate, so the tag is polled before the dialog is read.
        TestServer.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment") != null);
        Dialog input = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment")).getDialog();
        ((EditText) input.findViewById(R.id.et_comment)).setText("谢谢");
        input.findViewById(R.id.tv_send).performClick();
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        String sent = server.body("/api/v1/fundingProjectComment");
        // Unlike a top-level comment, the reply carries parent_id=41, the id of the comment that
        // was opened.
        assertTrue(sent, sent.startsWith("POST ") && sent.contains("project_id=7") && sent.contains("parent_id=41")
                && sent.contains("content=谢谢"));
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
