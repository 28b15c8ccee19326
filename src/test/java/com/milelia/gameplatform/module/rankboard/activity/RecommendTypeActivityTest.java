/*
 * Checks one recommendation tier screen opened with recommend_type 3. It asks /game/degree/list
 * for that degree type page by page and lists the games under a pull-down header row. A tapped row
 * opens the game detail screen with the game's id and name. A load-more must fetch page 2 and add
 * its game as row 3.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** One recommendation tier (recommend_type 3 from the third tile): its games, paged, each opening the game. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.rankboard.activity.RecommendTypeActivity")
public class RecommendTypeActivityTest {

    private static TestServer server;

    /**
     * Each game has players 1 to 4, which the row turns into the recommend-people text.
     */
    private static String game(int id, String name) {
        return "{\"game_id\":\"" + id + "\",\"name\":\"" + name + "\",\"degree_type\":3,\"score\":\"9.1\","
                + "\"degree_rec_reason\":\"规则深\",\"min_player\":1,\"max_player\":4,\"game_icon\":\"\"}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // Page 1 returns games 31 and 32, and any other page returns 33, so row 3 appears only
        // after a second request.
        server.answer("/game/degree/list", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + (query.contains("page=1") ? game(31, "冰与火之歌") + "," + game(32, "殖民火星") : game(33, "黄昏之战")) + "]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The row at position (row 0 is the list's pull-down header), scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // The method scrolls and idles the main looper only when the adapter has the position, so
        // the holder gets laid out. Otherwise the holder lookup gives null and the wait keeps
        // trying.
        if (list.getAdapter().getItemCount() > position) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_game_name)).getText().toString();
    }

    @Test
    public void listsTheTierPagedAndOpensAGame() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendTypeActivity.class)
                .putExtra("recommend_type", 3);
        RecommendTypeActivity activity = Robolectric.buildActivity(RecommendTypeActivity.class, intent).setup().get();
        RecyclerView games = activity.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> row(games, 2) != null);
        // The query is compared whole, which fixes the parameter order (degree_type, then page)
        // and rules out any other parameter.
        assertEquals("degree_type=3&page=1", server.query("/game/degree/list"));
        assertEquals("冰与火之歌", name(row(games, 1)));
        assertEquals("殖民火星", name(row(games, 2)));
        // The text is built from min_player 1 and max_player 4, joined by a full-width colon and
        // tilde.
        assertEquals("推荐人数：1～4人", ((TextView) row(games, 1).findViewById(R.id.tv_recommend_people)).getText().toString());

        row(games, 2).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 2 is the second game because row 0 is the header, and both the id and the name ride
        // along as strings.
        assertEquals("32", detail.getStringExtra("game_id"));
        assertEquals("殖民火星", detail.getStringExtra("game_name"));

        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        TestServer.waitUntil(() -> row(games, 3) != null);
        assertEquals("degree_type=3&page=2", server.query("/game/degree/list"));
        assertEquals("黄昏之战", name(row(games, 3)));
    }
}
