/*
 * Tests NewsDetailActivity for news "9" against a TestServer that answers the article, its related
 * games, its comments, and the like, collect, send and delete requests. Before each test logIn
 * saves user 7, and open() builds the activity and waits until the comments, the related game and
 * the title have all arrived. Posted bodies go through sortedForm before comparison, because the
 * app builds the fields in no fixed order. The tests cover the display with like and collect, an
 * empty and then a written comment, and deleting the user's own comment. Sleeps of 600 ms let a
 * tap pass the app's rule that drops a tap within 500 ms of the previous one.
 */
package com.milelia.gameplatform.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.utils.AppUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A news article (news_id): the page, author, counts, related games and comments; like and collect
 * post their requests; an empty comment is refused, a written one is sent; the user's own comment is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.news.activity.NewsDetailActivity")
public class NewsDetailActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // like_num 5 with is_like "0" starts the article as not liked, and news_url is the page
        // the WebView loads.
        server.answer("/news/item", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"title\":\"卡坦岛新版评测\",\"name\":\"桌游编辑\","
                + "\"editor_id\":\"3\",\"news_url\":\"https://news.example/page?id=9\",\"comms\":2,\"like_num\":5,"
                + "\"view_times\":120,\"is_like\":\"0\",\"is_attention\":0,\"time\":\"2026-05-01 10:00:00\",\"level\":4}}");
        server.answer("/news/relatedGame", "{\"cd\":0,\"msg\":\"ok\",\"data\":[{\"game_id\":\"11\",\"name\":\"卡坦岛\",\"tag\":\"策略\"}]}");
        // Comment 71 belongs to user 7, the logged-in user, and comment 72 to user 9, so only the
        // first row offers delete.
        server.answer("/comment/list", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"commid\":71,\"name\":\"玩家甲\",\"content\":\"好评\",\"user_id\":\"7\",\"time\":\"2026-05-02 10:00:00\"},"
                + "{\"commid\":72,\"name\":\"玩家乙\",\"content\":\"期待\",\"user_id\":\"9\",\"time\":\"2026-05-02 11:00:00\"}]}");
        server.answer("/news/like", "{\"cd\":0,\"msg\":\"ok\",\"data\":1}");
        server.answer("/news/attention", "{\"cd\":0,\"msg\":\"ok\",\"data\":1}");
        server.answer("/sendComment", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":73}}");
        server.answer("/comment/delete", "{\"cd\":0,\"msg\":\"ok\",\"data\":true}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        // Runs before each test so that user 7 is logged in and comment 71 counts as the user's
        // own.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"t-7\",\"nickname\":\"我\"}", UserData.class));
    }

    private static NewsDetailActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news_id", "9");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        RecyclerView comments = activity.findViewById(R.id.recyclerview);
        LinearLayout games = activity.findViewById(R.id.ll_news_related_games);
        TextView title = activity.findViewById(R.id.tv_news_title);
        // The three parts come from separate requests that can finish in any order, so the test
        // waits for all of them together.
        TestServer.waitUntil(() -> comments.getChildCount() >= 2 && games.getChildCount() > 0 && title.length() > 0);
        return activity;
    }

    @Test
    public void showsTheArticleAndSendsLikeAndCollect() throws Exception {
        NewsDetailActivity activity = open();
        assertEquals("newsID=9", server.query("/news/item"));
        assertEquals("卡坦岛新版评测", ((TextView) activity.findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals("桌游编辑", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        // The WebView loads news_url with &header=false appended.
        assertEquals("https://news.example/page?id=9&header=false",
                shadowOf((WebView) activity.findViewById(R.id.wv_news)).getLastLoadedUrl());
        assertEquals("卡坦岛", ((TextView) activity.findViewById(R.id.tv_game_name)).getText().toString());
        RecyclerView comments = activity.findViewById(R.id.recyclerview);
        assertEquals("玩家乙", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_username)).getText().toString());

        TextView likes = activity.findViewById(R.id.tv_zan_num);
        assertEquals("5人觉得很赞", likes.getText().toString());
        activity.findViewById(R.id.ll_news_zan).performClick();
        // The count changes only once the like reply is handled: 5 becomes 6.
        TestServer.waitUntil(() -> likes.getText().toString().startsWith("6"));
        // For example, a body of "POST type=1&news_id=9" is compared as "POST news_id=9&type=1".
        assertEquals("POST news_id=9&type=1", sortedForm(server.body("/news/like")));
        assertEquals("6人觉得很赞", likes.getText().toString());

        Thread.sleep(600);    // a second tap within 500 ms is dropped
        activity.findViewById(R.id.iv_news_collect).performClick();
        TestServer.waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.collect_success)));
        assertEquals("POST news_id=9&type=1", sortedForm(server.body("/news/attention")));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.collect_success)));
    }

    @Test
    public void refusesAnEmptyCommentAndSendsAWrittenOne() throws Exception {
        NewsDetailActivity activity = open();
        activity.findViewById(R.id.ll_edit_text_include).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_send_comment).performClick();
        // The empty comment is refused locally with a toast, so no request reaches /sendComment.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.tip_comment_is_null)));
        assertEquals(null, server.body("/sendComment"));

        ((EditText) dialog.findViewById(R.id.et_comment)).setText("排版很清楚");
        dialog.findViewById(R.id.tv_send_comment).performClick();
        TestServer.waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.comment_success)));
        // The sent fields are content, news_id and type, compared in name order.
        assertEquals("POST content=排版很清楚&news_id=9&type=1", sortedForm(server.body("/sendComment")));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.comment_success)));
    }

    @Test
    public void deletesTheUsersOwnCommentFromTheList() throws Exception {
        NewsDetailActivity activity = open();
        RecyclerView comments = activity.findViewById(R.id.recyclerview);
        Thread.sleep(600);    // a tap within 500 ms of the last test's is dropped
        // the first comment is user 7's own: its menu offers delete
        comments.getChildAt(0).findViewById(R.id.iv_function_more).performClick();
        // The menu opens as a popup window, and its tv_function item reads delete for the user's
        // own comment.
        TextView delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_function);
        assertEquals(activity.getString(R.string.delete), delete.getText().toString());
        delete.performClick();
        // The adapter drops from two items to one once the delete reply is handled.
        TestServer.waitUntil(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("POST comment_id=71&news_id=9&type=1", sortedForm(server.body("/comment/delete")));
        // The list must be laid out again before its children can be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, comments.getChildCount());
        assertEquals("玩家乙", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
    }

    /** "METHOD a=1&b=2" with the fields in name order (the app builds them from a HashMap) */
    private static String sortedForm(String body) {
        // The body must hold a space after the method: it is split only at the first space, the
        // fields are split on & and sorted as strings, then joined back behind the method.
        String[] parts = body.split(" ", 2);
        String[] fields = parts[1].split("&");
        java.util.Arrays.sort(fields);
        return parts[0] + " " + String.join("&", fields);
    }
}
