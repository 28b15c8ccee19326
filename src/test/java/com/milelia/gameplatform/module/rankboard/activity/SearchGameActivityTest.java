/*
 * Checks the game search screen opened with select_tab 1, the game tab. Hot tags come from
 * /game/hotSearch, and history tags come from the stored comma-separated list. Tapping a hot tag
 * runs its name as the search, shows the pager and puts the name first in the history. Loading
 * more asks for page 2 with the same words, and selecting tab 0 runs the words on the news search.
 * results finds each tab's list by fragment class, and tag reads one tag's text from a layout.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.rankboard.fragment.SearchDocFragment;
import com.milelia.gameplatform.module.rankboard.fragment.SearchGameFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search screen: hot and history tags; a tapped tag searched on the game tab, then on the news tab; the history kept. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.rankboard.activity.SearchGameActivity")
public class SearchGameActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/game/hotSearch", "{\"cd\":0,\"msg\":\"ok\",\"data\":[{\"game_id\":7,\"name\":\"卡坦岛\"},{\"game_id\":8,\"name\":\"阿瓦隆\"}]}");
        // The reply has two games, so the game list settles at two children, and the second is
        // read at child 1.
        server.answer("/game/search", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"game_id\":\"7\",\"name\":\"卡坦岛\",\"score\":\"8.2\"},{\"game_id\":\"17\",\"name\":\"卡坦岛：航海家\",\"score\":\"7.9\"}]}");
        server.answer("/news/search", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"news_id\":\"1\",\"title\":\"卡坦岛新手指南\"},{\"news_id\":\"2\",\"title\":\"卡坦岛扩展评测\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * This is the same lookup as in SearchActivityTest: only a created fragment with a view yields
     * a list, and anything else gives null.
     */
    private static RecyclerView results(SearchGameActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }

    /**
     * Returns the text of the child at index in the tag layout whose id is layout. Every child is
     * cast to TextView.
     */
    private static String tag(SearchGameActivity activity, int layout, int index) {
        return ((TextView) ((ViewGroup) activity.findViewById(layout)).getChildAt(index)).getText().toString();
    }

    @Test
    public void searchesATagOnTheTabsAndKeepsTheHistory() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // searched before, newest first
        app.getSharedPreferences("network_url", Context.MODE_PRIVATE).edit().putString("history", "璀璨宝石,卡卡颂,").commit();
        Intent intent = new Intent(app, SearchGameActivity.class).putExtra("select_tab", 1);
        SearchGameActivity activity = Robolectric.buildActivity(SearchGameActivity.class, intent).setup().get();
        ViewGroup hot = activity.findViewById(R.id.tg_flowlayout);
        TestServer.waitUntil(() -> hot.getChildCount() == 2);
        assertEquals("阿瓦隆", tag(activity, R.id.tg_flowlayout, 1));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.tg_flowlayout_history)).getChildCount());
        assertEquals("璀璨宝石", tag(activity, R.id.tg_flowlayout_history, 0));

        // Tapping a tag searches without any typing, and the tag's own name becomes the words.
        hot.getChildAt(0).performClick();
        TestServer.waitUntil(() -> results(activity, SearchGameFragment.class).getChildCount() == 2);
        String games = server.query("/game/search");
        assertTrue(games, games.contains("searchKey=卡坦岛") && games.contains("page=1"));
        // The pager holding the result tabs is shown once a search has run.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewPager).getVisibility());
        assertEquals("卡坦岛：航海家", ((TextView) results(activity, SearchGameFragment.class).getChildAt(1)
                .findViewById(R.id.tv_title)).getText().toString());
        // The tapped name goes to the front, and the two older entries keep their order.
        assertEquals("卡坦岛,璀璨宝石,卡卡颂,", app.getSharedPreferences("network_url", Context.MODE_PRIVATE).getString("history", ""));

        // the results page on
        View list = results(activity, SearchGameFragment.class);
        // No id reaches the fragment's RefreshLayout, so the test climbs up from the list.
        while (!(list instanceof RefreshLayout)) {
            list = (View) list.getParent();
        }
        ((RefreshLayout) list).autoLoadMore();
        TestServer.waitUntil(() -> server.query("/game/search").contains("page=2"));
        String next = server.query("/game/search");
        assertTrue(next, next.contains("page=2") && next.contains("searchKey=卡坦岛"));

        // the news tab runs the same words
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(0).select();
        TestServer.waitUntil(() -> results(activity, SearchDocFragment.class).getChildCount() == 2);
        assertTrue(server.query("/news/search").contains("searchKey=卡坦岛"));
        assertEquals("卡坦岛扩展评测", ((TextView) results(activity, SearchDocFragment.class).getChildAt(1)
                .findViewById(R.id.tv_title)).getText().toString());
    }
}
