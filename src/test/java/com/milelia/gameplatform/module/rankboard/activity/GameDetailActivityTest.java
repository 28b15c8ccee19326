/*
 * Opens GameDetailActivity for game 7 against a TestServer answering the game item, recommended
 * news, related games, comments and the follow request. page finds a fragment of a given class
 * among those the activity holds and returns its view, and the test polls until both tab fragments
 * exist and their lists are filled. It then checks the header, the detail and score tabs and the
 * requests each made, taps follow and waits for the answered state, and taps score to check the
 * intent for GiveGameScoreActivity.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.rankboard.fragment.GameDetailFragment;
import com.milelia.gameplatform.module.rankboard.fragment.GameScoreFragment;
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

/** A game's page: its header, the detail tab (intro, related news and games), the score tab's comments; follow and score. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.rankboard.activity.GameDetailActivity")
public class GameDetailActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // score 8.25 is expected to show as 8.3, pub_date 1995 as 1995年出版, and min_player 3 with
        // max_player 4 as 3～4人; is_like 0 is the not-followed state that follow inverts.
        server.answer("/game/item", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"game_id\":\"7\",\"name\":\"卡坦岛\",\"en_name\":\"Catan\","
                + "\"type\":\"策略\",\"score\":\"8.25\",\"hard\":\"2.5\",\"pub_date\":\"1995\",\"content\":\"在岛上修路建城\","
                + "\"comment_num\":2,\"is_like\":0,\"min_player\":3,\"max_player\":4,\"min_time\":60,\"max_time\":90,\"content_img\":[]}}");
        server.answer("/news/app/gameRecommend", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"news_id\":1,\"title\":\"卡坦岛新手指南\",\"smallType\":\"攻略\"},{\"news_id\":2,\"title\":\"扩展评测\",\"smallType\":\"评测\"}]}");
        server.answer("/game/relatedGame", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"game_id\":\"8\",\"name\":\"璀璨宝石\"},{\"game_id\":\"9\",\"name\":\"卡卡颂\"}]}");
        // Two comments answer every page; the score tab's list shows both.
        server.answer("/comment/list", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"commid\":71,\"user_id\":\"8\",\"name\":\"玩家甲\",\"content\":\"交易很有趣\",\"score\":4,\"time\":\"2026-05-02 09:00:00\"},"
                + "{\"commid\":72,\"user_id\":\"9\",\"name\":\"玩家乙\",\"content\":\"运气成分大\",\"score\":3,\"time\":\"2026-05-02 10:00:00\"}]}");
        // The follow answer; after it the header shows 已关注.
        server.answer("/game/attention", "{\"cd\":0,\"msg\":\"ok\",\"data\":\"1\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Returns the view of the first fragment of the given type, or null while none is attached, so
     * it can be polled.
     */
    private static View page(GameDetailActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // getView is null until the fragment's view is created; the wait condition calls
                // this repeatedly until it isn't.
                return fragment.getView();
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        // The id must exist under view and be a TextView, or the read throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGameWithItsTabsAndFollowsAndScoresIt() throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"t-7\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("game_id", "7").putExtra("game_name", "卡坦岛");
        GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        // Polls until both tabs have views and each list holds two children: related games and
        // recommended news in the detail tab, comments in the score tab.
        TestServer.waitUntil(() -> page(activity, GameScoreFragment.class) != null && page(activity, GameDetailFragment.class) != null
                && ((ViewGroup) page(activity, GameDetailFragment.class).findViewById(R.id.ll_relate_game)).getChildCount() == 2
                && ((ViewGroup) page(activity, GameDetailFragment.class).findViewById(R.id.ll_com_doc)).getChildCount() == 2
                && ((RecyclerView) page(activity, GameScoreFragment.class).findViewById(R.id.recyclerview)).getChildCount() == 2);
        // The item request carries only gameID=7 as its query.
        assertEquals("gameID=7", server.query("/game/item"));
        // The item's score 8.25 is shown with one decimal as 8.3.
        assertEquals("8.3", text(activity.findViewById(R.id.appbar), R.id.tv_score));
        assertEquals("Catan", text(activity.findViewById(R.id.appbar), R.id.tv_name_en));
        assertEquals("1995年出版", text(activity.findViewById(R.id.appbar), R.id.tv_game_publish_year));

        View detail = page(activity, GameDetailFragment.class);
        assertEquals("在岛上修路建城", text(detail, R.id.tv_game_intro));
        assertEquals("3～4人", text(detail, R.id.tv_game_num));
        assertEquals("卡坦岛新手指南", text(((ViewGroup) detail.findViewById(R.id.ll_com_doc)).getChildAt(0), R.id.tv_title));
        assertEquals("卡卡颂", text(((ViewGroup) detail.findViewById(R.id.ll_relate_game)).getChildAt(1), R.id.tv_name));
        // Related games are asked for with game_id=7, not the gameID spelling of the item request.
        assertTrue(server.query("/game/relatedGame").contains("game_id=7"));

        View score = page(activity, GameScoreFragment.class);
        String comments = server.query("/comment/list");
        // Comments are asked for by gameID=7 with type=3, starting at page 1.
        assertTrue(comments, comments.contains("gameID=7") && comments.contains("type=3") && comments.contains("page=1"));
        assertEquals("8.3", text(score, R.id.tv_game_score));
        RecyclerView list = score.findViewById(R.id.recyclerview);
        assertEquals("玩家甲", text(list.getChildAt(0), R.id.tv_username));
        assertEquals("运气成分大", text(list.getChildAt(1), R.id.tv_comment));

        // follow: the opposite of the state shown is sent, the answer shown
        Thread.sleep(600);
        activity.findViewById(R.id.rl_attention).performClick();
        // Waits for the follow body and for the header text to turn to 已关注.
        TestServer.waitUntil(() -> server.body("/game/attention") != null && "已关注".equals(text(activity.findViewById(R.id.appbar), R.id.tv_attention)));
        String follow = server.body("/game/attention");
        // is_like 0 showed the game as not followed, so type=1 is sent.
        assertTrue(follow, follow.contains("game_id=7") && follow.contains("type=1"));
        assertEquals("已关注", text(activity.findViewById(R.id.appbar), R.id.tv_attention));

        // Spaces the score tap from the follow tap so it is not dropped as too quick.
        Thread.sleep(600);
        activity.findViewById(R.id.rl_score).performClick();
        Intent give = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiveGameScoreActivity.class.getName(), give.getComponent().getClassName());
        // game_id 7 is handed on to the scoring screen.
        assertEquals("7", give.getStringExtra("game_id"));
    }
}
