/*
 * Checks the multi-tab search screen opened on a chosen tab, backed by a local TestServer with
 * canned replies for hot tags, funding projects, news and discussions. Typing words and pressing
 * the keyboard's search action runs them on the open tab. The words also go to the front of the
 * comma-separated history kept in the network_url preferences. Switching tabs reruns the same
 * words there. The second test pages the discussion tab into a failing reply and expects its
 * message as a toast, with the refresh layout back to its idle state.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.rankboard.fragment.SearchDiscussFragment;
import com.milelia.gameplatform.module.rankboard.fragment.SearchDocFragment;
import com.milelia.gameplatform.module.rankboard.fragment.SearchProjectFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The other search version: typed words searched on the project tab, then on the news tab; hot tags and history;
 * a failed page of discussions shows its message and ends the load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.rankboard.activity.SearchActivity")
public class SearchActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The reply has two hot names, so the hot tag layout settles at two children.
        server.answer("/game/hotSearch", "{\"cd\":0,\"msg\":\"ok\",\"data\":[{\"game_id\":7,\"name\":\"卡坦岛\"},{\"game_id\":8,\"name\":\"阿瓦隆\"}]}");
        server.answer("/api/v1/fundingProjects/search", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"data\":["
                + "{\"id\":1,\"project_id\":1,\"title\":\"卡坦岛中文版\",\"status\":10},{\"id\":2,\"project_id\":2,\"title\":\"卡坦岛扩展\",\"status\":10}]}}");
        server.answer("/news/search", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"news_id\":\"1\",\"title\":\"卡坦岛新手指南\"},{\"news_id\":\"2\",\"title\":\"卡坦岛扩展评测\"}]}");
        // Page 1 of discussions succeeds with one item. Any later page answers cd 1 with a
        // message, which is the failure the second test drives.
        server.answer("/api/v1.50/discuss/search", (query, form) -> query.contains("page=1")
                ? "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"data\":[{\"_id\":\"d1\",\"intro\":\"阿瓦隆开团\"}]}}"
                : "{\"cd\":1,\"msg\":\"搜索失败\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Finds a tab's results list by fragment class. Only fragments whose view exists count, so a
     * tab not yet created yields null.
     */
    private static RecyclerView results(SearchActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }

    @Test
    public void searchesTheTypedWordsOnTheTabs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A stored history of one entry, with its trailing comma, gives one history tag.
        app.getSharedPreferences("network_url", Context.MODE_PRIVATE).edit().putString("history", "璀璨宝石,").commit();
        Intent intent = new Intent(app, SearchActivity.class).putExtra("select_tab", 0);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ViewGroup hot = activity.findViewById(R.id.tg_flowlayout);
        TestServer.waitUntil(() -> hot.getChildCount() == 2);
        assertEquals("卡坦岛", ((TextView) hot.getChildAt(0)).getText().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.tg_flowlayout_history)).getChildCount());

        EditText input = activity.findViewById(R.id.et_content);
        input.setText("卡坦岛");
        // The query is sent as the keyboard's search action, which is how the screen takes typed
        // words.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitUntil(() -> results(activity, SearchProjectFragment.class).getChildCount() == 2);
        String projects = server.query("/api/v1/fundingProjects/search");
        // The project search names its parameters keyword and p, unlike searchKey and page on the
        // other endpoints.
        assertTrue(projects, projects.contains("keyword=卡坦岛") && projects.contains("p=1"));
        assertEquals(2, results(activity, SearchProjectFragment.class).getChildCount());
        // The new words are prepended, so "卡坦岛," lands in front of the stored "璀璨宝石,".
        assertEquals("卡坦岛,璀璨宝石,", app.getSharedPreferences("network_url", Context.MODE_PRIVATE).getString("history", ""));

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestServer.waitUntil(() -> results(activity, SearchDocFragment.class).getChildCount() == 2);
        assertTrue(server.query("/news/search").contains("searchKey=卡坦岛"));
        assertEquals("卡坦岛扩展评测", ((TextView) results(activity, SearchDocFragment.class).getChildAt(1)
                .findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aFailedDiscussionPageIsShownAndEndsTheLoad() throws Exception {
        // select_tab 2 opens the screen on the discussion tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("select_tab", 2);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.et_content);
        input.setText("阿瓦隆");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitUntil(() -> results(activity, SearchDiscussFragment.class).getChildCount() == 1);

        View around = results(activity, SearchDiscussFragment.class);
        // No id known here reaches the list's RefreshLayout, so the test climbs parents until it
        // finds one.
        while (!(around instanceof RefreshLayout)) {
            around = (View) around.getParent();
        }
        RefreshLayout refresh = (RefreshLayout) around;
        refresh.autoLoadMore();
        // State None shows the failed page closed the load instead of leaving it running.
        TestServer.waitUntil(() -> ShadowToast.showedToast("搜索失败") && refresh.getState() == RefreshState.None);
        assertTrue(server.query("/api/v1.50/discuss/search").contains("page=2"));
        assertTrue(ShadowToast.showedToast("搜索失败"));
        assertEquals(RefreshState.None, refresh.getState());
    }
}
