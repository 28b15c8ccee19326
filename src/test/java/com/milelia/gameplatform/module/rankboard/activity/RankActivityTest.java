/*
 * Checks the ranking home screen, which loads three lists from a local TestServer and opens a
 * different screen from each. The lists are game types for the banner, three tiers for the tiles,
 * and paged editor's picks. The test waits until all three have landed and checks their text. It
 * then taps one item of each kind and reads the started Intent for its target class and extras.
 * Taps go through tap so the screen's repeat-click guard lets each one through. The picks list is
 * reached row by row through row, because only laid-out rows have view holders. Loading more pages
 * the picks to a second request.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.annotation.Config;

/** The ranking home: the type banner, the three tier tiles and the editor's picks, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.rankboard.activity.RankActivity")
public class RankActivityTest {

    private static TestServer server;

    /**
     * Builds one editor's pick as JSON. The nested game carries score 8.25, which the row shows as
     * "8.3分", so a half rounds up.
     */
    private static String pick(int id, String name) {
        return "{\"game_id\":\"" + id + "\",\"name\":\"" + name + "\",\"game\":{\"name\":\"" + name + "\",\"type\":\"策略\","
                + "\"score\":\"8.25\",\"tag\":\"经典\",\"min_player\":2,\"max_player\":4,\"min_time\":30,\"max_time\":60}}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/game/type", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"type_id\":3,\"type\":\"策略\",\"icon\":\"\"},{\"type_id\":5,\"type\":\"聚会\",\"icon\":\"\"}]}");
        server.answer("/game/degree/type", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"type\":1,\"name\":\"萌新推荐\",\"sub_name\":\"轻松上手\"},{\"type\":2,\"name\":\"进阶策略\",\"sub_name\":\"多想一步\"},"
                + "{\"type\":3,\"name\":\"深度核心\",\"sub_name\":\"重度烧脑\"}]}");
        // Page 1 returns two picks (ids 11 and 12), and any other page returns a single pick (13).
        // A third pick row can therefore only come from a second request.
        server.answer("/editorSelect/list", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + (query.contains("page=1") ? pick(11, "卡坦岛") + "," + pick(12, "璀璨宝石") : pick(13, "农场主")) + "]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Taps a view once the app's quick-repeat guard (500 ms of real time) has run out. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    /** The row at position, scrolled into view (the screen is short), or null before it is there. */
    private static View row(RecyclerView list, int position) {
        // The method scrolls and idles the main looper only when the adapter already holds the
        // position. Until then the row has no view holder, so this returns null and the wait keeps
        // trying.
        if (list.getAdapter().getItemCount() > position) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Does a depth-first search for the first TextView whose text equals the given text exactly,
     * descending through every ViewGroup. It returns null when nothing matches, and the banner
     * wait relies on that to tell whether the types have rendered.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTypesTilesAndPicksAndOpensEach() throws Exception {
        RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
        // the list's pull-down header is its row 0
        RecyclerView picks = activity.findViewById(R.id.recyclerview);
        View banner = activity.findViewById(R.id.banner);
        TextView tile2 = activity.findViewById(R.id.tv_title_type_2);
        // The three loads finish independently, so the wait covers each one: two picks plus the
        // header, a non-empty tile title, and the second type in the banner.
        TestServer.waitUntil(() -> row(picks, 2) != null && tile2.length() > 0 && findText(banner, "聚会") != null);
        assertEquals("进阶策略", tile2.getText().toString());
        assertEquals("多想一步", ((TextView) activity.findViewById(R.id.tv_sub_title_type_2)).getText().toString());
        assertEquals("卡坦岛", ((TextView) row(picks, 1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("8.3分", ((TextView) row(picks, 1).findViewById(R.id.tv_score)).getText().toString());

        // a type in the banner opens the ranking of that type, its position counted after "all"
        tap((View) findText(banner, "聚会").getParent());
        Intent boards = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankBoardsActivity.class.getName(), boards.getComponent().getClassName());
        assertEquals(5, boards.getIntExtra("game_id", 0));
        assertEquals("聚会", boards.getStringExtra("game_type"));
        assertEquals(2, boards.getIntExtra("game_position", 0));

        tap(activity.findViewById(R.id.ll_type_2));
        Intent tier = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendTypeActivity.class.getName(), tier.getComponent().getClassName());
        assertEquals(2, tier.getIntExtra("recommend_type", 0));

        // Row 2 is the second pick, game 12, because row 0 is the header, and its id is passed as
        // a string.
        tap(row(picks, 2));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("game_id"));

        // the picks page on
        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        TestServer.waitUntil(() -> row(picks, 3) != null);
        // This compares exactly "page=2", so the load-more request carries the page and no other
        // parameter.
        assertEquals("page=2", server.query("/editorSelect/list"));
        assertEquals("农场主", ((TextView) row(picks, 3).findViewById(R.id.tv_title)).getText().toString());
    }
}
