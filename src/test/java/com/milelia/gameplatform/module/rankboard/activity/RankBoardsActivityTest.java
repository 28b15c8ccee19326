/*
 * Checks the per-type ranking screen as the home banner opens it, with the type id under game_id.
 * It first lists the type unfiltered, sending -1 for every player and time bound. It then picks a
 * player range from a drop-down list and expects a new search with that range, which the fake
 * server answers with fewer games. Finally it checks that loading more keeps the range. The search
 * goes as a POST form to /game/complexSearch, so the test reads it through server.body.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** The ranking of one game type, filtered again by the number of players. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.rankboard.activity.RankBoardsActivity")
public class RankBoardsActivityTest {

    private static TestServer server;

    /**
     * A score of 7.25 is shown as "7.3分", which means one decimal place with the half rounded up.
     */
    private static String game(int id, String name) {
        return "{\"game_id\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":\"聚会\",\"score\":7.25,"
                + "\"min_player\":4,\"max_player\":8,\"min_time\":20,\"max_time\":40}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/game/type", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"type_id\":3,\"type\":\"策略\",\"icon\":\"\"},{\"type_id\":5,\"type\":\"聚会\",\"icon\":\"\"}]}");
        // five to eight players leaves one game of the two
        server.answer("/game/complexSearch", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"current_page\":1,\"data\":["
                + (form.contains("player[min]=5") ? game(22, "机密代号") : game(21, "阿瓦隆") + "," + game(22, "机密代号")) + "]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Returns the title of the row at position, or null while that row has no view holder yet.
     * Here position 0 is already the first game, because this list has no header row.
     */
    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsTheTypeAndFiltersByPlayers() throws Exception {
        // as RankActivity opens it from the banner: the type id under "game_id", its place after "all"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankBoardsActivity.class)
                .putExtra("game_id", 5).putExtra("game_type", "聚会").putExtra("game_position", 2);
        RankBoardsActivity activity = Robolectric.buildActivity(RankBoardsActivity.class, intent).setup().get();
        RecyclerView games = activity.findViewById(R.id.recyclerview);
        // Waits for two game rows and also for the type list to have been requested, since the
        // screen fetches /game/type as well.
        TestServer.waitUntil(() -> title(games, 1) != null && server.query("/game/type") != null);
        String first = server.body("/game/complexSearch");
        assertTrue(first, first.startsWith("POST ") && first.contains("game_type=5") && first.contains("page=1")
                && first.contains("player[min]=-1") && first.contains("time[max]=-1"));
        assertEquals("聚会", ((TextView) activity.findViewById(R.id.tv_all_rank)).getText().toString());
        assertEquals("阿瓦隆", title(games, 0));
        assertEquals("7.3分", ((TextView) games.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_score)).getText().toString());

        // Opening the player panel fills recyclerview_select_type. Option 2 is "5-8人", and its
        // bounds 5 and 8 go into the form.
        activity.findViewById(R.id.rl_all_people).performClick();
        RecyclerView options = activity.findViewById(R.id.recyclerview_select_type);
        TestServer.waitUntil(() -> "5-8人".equals(title(options, 2)));
        options.findViewHolderForAdapterPosition(2).itemView.performClick();
        // One item left means the filtered reply replaced the list rather than being appended to
        // it.
        TestServer.waitUntil(() -> games.getAdapter().getItemCount() == 1);
        String filtered = server.body("/game/complexSearch");
        assertTrue(filtered, filtered.contains("game_type=5") && filtered.contains("player[min]=5")
                && filtered.contains("player[max]=8") && filtered.contains("time[min]=-1"));
        assertEquals("5-8人", ((TextView) activity.findViewById(R.id.tv_all_people)).getText().toString());
        // Choosing an option also closes the panel and copies the label into tv_all_people.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_select_type).getVisibility());
        assertEquals("机密代号", title(games, 0));

        // the filtered list pages on
        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        TestServer.waitUntil(() -> server.body("/game/complexSearch").contains("page=2"));
        String next = server.body("/game/complexSearch");
        // Page 2 still carries player[min]=5, so the chosen filter holds while paging.
        assertTrue(next, next.contains("page=2") && next.contains("player[min]=5"));
    }
}
