/*
 * Runs GameCommentDetailActivity against a TestServer whose item, reply-list and send answers are
 * fixed JSON. The activity is opened with only the comment id, game id, content and name, so the
 * level and the reply count have to come from the server. The test waits for the XRecyclerView
 * adapter to count header, comment, two replies and footer, checks the requests and the shown
 * texts, then sends a reply through the dialog and waits until the send is recorded and the reply
 * list has been asked for a second time.
 */
package com.milelia.gameplatform.module.rankboard.activity;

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

/** The game-comment page of its own presenter: the comment from the server, its replies, a reply sent. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.rankboard.activity.GameCommentDetailActivity")
public class GameCommentDetailActivityTest {

    private static TestServer server;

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
                + "\"created_at\":\"2026-05-02 09:00:00\",\"like_num\":4,\"reply_num\":2,\"score\":4,\"game_id\":\"7\",\"user_id\":\"8\",\"level\":6}}");
        // The same two replies answer every page, so the count of list queries, not their content,
        // shows a refetch.
        server.answer("/comment/list", "{\"cd\":0,\"msg\":\"ok\",\"data\":[" + reply(81, "玩家乙") + "," + reply(82, "玩家丙") + "]}");
        // The accepted send answer; the test checks what was sent and the refetch, not the
        // total_num here.
        server.answer("/sendComment", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":84,\"total_num\":4,\"point_type\":0}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A text of the comment, which sits in the list's header once that is laid out. */
    private static String text(GameCommentDetailActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns an empty string instead of throwing while the header holding the view isn't laid
        // out, so it can be polled inside waitUntil.
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void showsTheCommentAndItsRepliesAndSendsAReply() throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"5\",\"token\":\"t-5\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameCommentDetailActivity.class)
                .putExtra("comment_id", 71).putExtra("game_id", "7").putExtra("content", "交易很有趣").putExtra("name", "玩家甲");
        GameCommentDetailActivity activity = Robolectric.buildActivity(GameCommentDetailActivity.class, intent).setup().get();
        XRecyclerView replies = activity.findViewById(R.id.recyclerview);
        // This is XRecyclerView's wrapping adapter, whose count includes its own header and footer
        // rows.
        RecyclerView.Adapter<?> adapter = replies.getAdapter();
        // the refresh header and the comment above the replies, the footer below them
        TestServer.waitUntil(() -> adapter.getItemCount() >= 5 && text(activity, R.id.tv_user_level).length() > 0);
        String item = server.query("/comment/item");
        // The item is asked for with comment_id=71 and type=3; the replies use commID=71 and
        // type=4.
        assertTrue(item, item.contains("comment_id=71") && item.contains("type=3"));
        String list = server.query("/comment/list");
        assertTrue(list, list.contains("commID=71") && list.contains("type=4") && list.contains("page=1"));
        // level 6 from the item answer, which the intent doesn't carry, is shown as Lv6.
        assertEquals("Lv6", text(activity, R.id.tv_user_level));
        // reply_num 2 from the item answer is shown as 用户评论（2）.
        assertEquals("用户评论（2）", text(activity, R.id.tv_discuss_number));
        // Exactly 5: refresh header, comment, two replies and footer.
        assertEquals(5, adapter.getItemCount());

        // The bar below opens the reply dialog; idling the main looper lets it show before it is
        // fetched.
        activity.findViewById(R.id.ll_edit_text_include).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("我也喜欢");
        dialog.findViewById(R.id.tv_send_comment).performClick();
        // Waits for both the send body and a second /comment/list query, which shows the replies
        // are fetched again after the accepted send.
        TestServer.waitUntil(() -> server.body("/sendComment") != null && server.queries("/comment/list").size() == 2);
        String sent = server.body("/sendComment");
        assertTrue(sent, sent.contains("type=4") && sent.contains("game_id=7") && sent.contains("comment_id=71")
                && sent.contains("content=我也喜欢"));
    }
}
