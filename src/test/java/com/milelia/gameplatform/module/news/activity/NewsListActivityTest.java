/*
 * Tests NewsListActivity against a TestServer that answers the type list (types 2 and 10), the
 * index feed and a news/list reply whose exclude field is left out for type 2. The first test
 * checks the three tabs and the requests behind them, opens an article from the "all" feed, then
 * posts NewsListRefreshNotify and sees the shown tab reload from skip 0. The second test loads
 * more on the type 2 tab and sees page 2 sent with skip 2 even though no exclude came back. The
 * helpers page and list find a tab's fragment by its news_typeid argument and return null until
 * its view exists.
 */
package com.milelia.gameplatform.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.model.eventbus.news.NewsListRefreshNotify;
import com.milelia.gameplatform.module.news.fragment.NewsSubFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The news list: one tab per server type after "all"; "all" shows the index feed, a row opens the article; a sent comment refreshes the tab shown. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.news.activity.NewsListActivity")
public class NewsListActivityTest {

    private static TestServer server;

    private static String news(String id, String title) {
        return "{\"news_id\":\"" + id + "\",\"title\":\"" + title + "\",\"nickname\":\"编辑部\",\"comms\":3,"
                + "\"format_type\":\"news\",\"n_type\":1,\"newsImg\":\"\"}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // These two types, after the "all" tab, make three tabs in all.
        server.answer("/newsType/list", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"type\":\"出版\",\"smallType\":\"出版\",\"type_id\":2},"
                + "{\"type\":\"评测\",\"smallType\":\"评测\",\"type_id\":10}]}");
        server.answer("/api/v1.40/index/index", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + news("31", "新品速递") + "," + news("32", "年度榜单") + "]}");
        // type 2 has nothing to exclude: its reply has no exclude
        server.answer("/news/list", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"skip\":2,"
                + (query.contains("type=2") ? "" : "\"exclude\":\"41\",")
                + "\"news_is_finish\":0,\"content\":[" + news("41", "出版动态") + "]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void tabsFromTheServerTypesAndTheFeedOpensAnArticle() throws Exception {
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // A one-element array lets the polling lambda keep the list it finds, because a lambda
        // cannot assign a local variable.
        RecyclerView[] all = new RecyclerView[1];
        TestServer.waitUntil(() -> {
            // The "all" tab's fragment carries news_typeid 0; it is looked up again on each poll
            // because its view may not exist yet.
            all[0] = list(activity, 0);
            return all[0] != null && all[0].getChildCount() >= 2 && server.query("/news/list") != null;
        });
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.all), tabText(tabs, 0));
        assertEquals("出版", tabText(tabs, 1));
        assertEquals("评测", tabText(tabs, 2));
        // the "all" tab asks for the index feed without a type, the others for their type
        assertEquals("page=1", server.queries("/api/v1.40/index/index").get(0));
        assertTrue(server.queries("/news/list").stream().anyMatch(q -> q.contains("type=2")));
        assertTrue(server.queries("/news/list").stream().anyMatch(q -> q.contains("type=10")));

        assertEquals(2, all[0].getChildCount());
        assertEquals("年度榜单", ((TextView) all[0].getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // The second feed row is news 32, 年度榜单; tapping it starts NewsDetailActivity with that id
        // as a string.
        all[0].getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("32", detail.getStringExtra("news_id"));

        // a comment sent on an article refreshes the tab shown, here the last one, from its first page:
        // the cursor its first reply gave (skip 2) is not sent again
        tabs.getTabAt(2).select();
        TestServer.waitUntil(() -> list(activity, 10) != null && list(activity, 10).getAdapter() != null);
        // The request count before the event is kept so the wait below can see exactly one new
        // request.
        int asked = server.queries("/news/list").size();
        EventBus.getDefault().post(new NewsListRefreshNotify());
        TestServer.waitUntil(() -> server.queries("/news/list").size() != asked);
        assertEquals(asked + 1, server.queries("/news/list").size());
        String refresh = server.query("/news/list");
        // The refresh starts again from skip=0 even though the tab's first reply gave skip 2.
        assertTrue(refresh, refresh.contains("type=10") && refresh.contains("skip=0"));
    }

    @Test
    public void aReplyWithoutExcludeStillLoadsTheNextPage() throws Exception {
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        TestServer.waitUntil(() -> list(activity, 2) != null && list(activity, 2).getAdapter() != null);
        ((RefreshLayout) page(activity, 2).findViewById(R.id.refreshLayout)).autoLoadMore();
        TestServer.waitUntil(() -> server.query("/news/list").contains("page=2"));
        String next = server.query("/news/list");
        // skip=2 comes from the first reply's skip, although that reply had no exclude.
        assertTrue(next, next.contains("page=2") && next.contains("type=2") && next.contains("skip=2"));
    }

    /** The list of the tab for typeId, or null before its view is made. */
    private static RecyclerView list(NewsListActivity activity, int typeId) {
        View page = page(activity, typeId);
        return page == null ? null : page.findViewById(R.id.recyclerview);
    }

    /** The view of the tab for typeId, or null before it is made. */
    private static View page(NewsListActivity activity, int typeId) {
        // Only a NewsSubFragment with a matching news_typeid argument counts; getView returns null
        // until that fragment's view is made.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsSubFragment && fragment.getArguments().getInt("news_typeid") == typeId) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String tabText(TabLayout tabs, int i) {
        // Each tab uses a custom view whose textView holds the title.
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.textView)).getText().toString();
    }
}
