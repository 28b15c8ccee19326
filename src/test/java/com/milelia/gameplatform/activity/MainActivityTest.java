/*
 * Drives MainActivity under Robolectric against one TestServer shared by every test in the class,
 * started before the first activity is built and stopped after the last. Tests that need data
 * register a reply with server.answer before building the activity, then use TestServer.waitUntil
 * to poll the server's recorded queries while the main looper runs. Routing checks build the
 * activity through start, which runs only onCreate, and read the first activity it launched from
 * the Robolectric shadow. Replies registered by one test are never removed, so they stay in place
 * for the tests that follow.
 */
package com.milelia.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnelor.baselib.model.LoginTokenExpiredNotify;
import com.calnelor.baselib.view.banner.Banner;
import com.calnelor.baselib.util.Prefs;
import com.google.android.material.tabs.TabLayout;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.fragment.DiscussFragment;
import com.milelia.gameplatform.fragment.IndexFragment;
import com.milelia.gameplatform.fragment.MessageFragment;
import com.milelia.gameplatform.fragment.MineFragment;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdUpdateDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.OrderDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.RefundDetailsActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.ReturnEvaluationActivity;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.rankboard.activity.GameDetailActivity;
import com.milelia.gameplatform.module.user.activity.CommentListActivity;
import com.milelia.gameplatform.module.user.activity.CommonWebviewActivity;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.MyNewBieCouponActivity;
import com.milelia.gameplatform.util.ParamKeys;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The main screen: four tabs, each showing its page; the redirect, push-jump and project_id extras
 * each open their screen; an expired token leads to log-in; the privacy tip's link opens the statement, 同意 stores
 * the consent. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.activity.MainActivity")
public class MainActivityTest {

    /**
     * Static so the one server outlives each test instance; JUnit makes a new instance for every
     * test method.
     */
    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        // Sets the gameplatform.server property, so it has to run before any MainActivity is
        // built.
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Builds MainActivity from key/value extras and runs only onCreate, so a jump the activity
     * starts there can be read without resuming it.
     */
    private static MainActivity start(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Extras come in pairs; an odd count throws ArrayIndexOutOfBoundsException on extras[i +
        // 1].
        for (int i = 0; i < extras.length; i += 2) {
            // redirect_type goes in as an int and every other extra as a String: ("redirect_type",
            // "4", "link_url", "5") gives int 4 and String "5".
            if (extras[i].equals("redirect_type")) {
                intent.putExtra(extras[i], Integer.parseInt(extras[i + 1]));
            } else {
                intent.putExtra(extras[i], extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(MainActivity.class, intent).create().get();
    }

    @Test
    public void showsEachTabsPage() {
        // setup() runs create, start and resume and makes the window visible, so the tabs are laid
        // out before they are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // 讨论页里也有一个 tabLayout，取主界面自己的（在 viewPager 下面）
        TabLayout tabs = (TabLayout) ((ViewGroup) pager.getParent()).getChildAt(1);
        // Both arrays are indexed by tab position: tab 2 must read 消息 and show a MessageFragment.
        Class<?>[] pages = {IndexFragment.class, DiscussFragment.class, MessageFragment.class, MineFragment.class};
        String[] titles = {"首页", "讨论", "消息", "我的"};
        assertEquals(4, tabs.getTabCount());
        // Going from the last tab down makes each select a real change of page, ending back on the
        // first tab.
        for (int i = 3; i >= 0; i--) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            // Each tab's title sits in a custom view under R.id.textView, not in the tab's own
            // text.
            assertEquals(titles[i], ((TextView) tab.getCustomView().findViewById(R.id.textView)).getText().toString());
            tab.select();
            // Lets the page switch and any fragment transactions finish before the fragment is
            // looked up.
            shadowOf(Looper.getMainLooper()).idle();
            // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so
            // this finds the fragment at the pager's current item.
            Fragment shown = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pager.getCurrentItem());
            assertEquals(pages[i], shown.getClass());
            // FragmentPagerAdapter gives menu visibility only to its primary item, so this tells
            // the shown page from a neighbour kept alive beside it.
            assertTrue(shown.isMenuVisible());
        }
    }

    @Test
    public void discussTabAsksForTheNextPage() throws Exception {
        // The same two-entry page answers every request to lists, page 2 included; only the query
        // is what the test checks.
        server.answer("/api/v1.50/discuss/lists", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"data\":["
                + "{\"_id\":\"d1\",\"content\":\"约局\",\"author\":{\"id\":\"11\",\"nickname\":\"老王\"},\"imgs\":[]},"
                + "{\"_id\":\"d2\",\"content\":\"开箱\",\"author\":{\"id\":\"12\",\"nickname\":\"小李\"},\"imgs\":[]}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Switches to the discuss page directly on the pager, without going through the tab.
        pager.setCurrentItem(1);
        Fragment discuss = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        // The recorded queries print as a list such as [page=1, ...], so contains finds the page
        // parameter in any request so far.
        TestServer.waitUntil(() -> String.valueOf(server.queries("/api/v1.50/discuss/lists")).contains("page=1"));
        // Gives the first page's reply time to be handled before load-more is triggered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // 第一页回来后上拉仍会加载下一页
        ((RefreshLayout) discuss.getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        TestServer.waitUntil(() -> String.valueOf(server.queries("/api/v1.50/discuss/lists")).contains("page=2"));
        // waitUntil gives up silently after about 10 s, so this assertion is what fails the test
        // when page 2 never arrives.
        assertTrue(String.valueOf(server.queries("/api/v1.50/discuss/lists")).contains("page=2"));
    }

    @Test
    public void discussBannersTurnWhileTheTabIsOpen() throws Exception {
        // Three banners make the cycle observable through the indices 0, 1 and 2.
        server.answer("/api/v1.50/discuss/index", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"banners\":["
                + "{\"cover\":\"a.png\"},{\"cover\":\"b.png\"},{\"cover\":\"c.png\"}],\"categorys\":[]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        Fragment discuss = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        Banner banner = discuss.getView().findViewById(R.id.banner);
        // Waits until the banner's adapter holds all three entries from the reply.
        TestServer.waitUntil(() -> banner.viewPager.getAdapter() != null && banner.viewPager.getAdapter().getItemCount() == 3);
        // 每 800 ms 翻一页，翻页本身也要 800 ms：上一页没翻完时这一次不翻，10 s 里每页都轮到
        Set<Integer> shown = new HashSet<>();
        // 100 steps of 100 ms advance 10 s of looper time without real waiting, sampling the
        // current page after each step.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown.add(banner.viewPager.getCurrentItem());
        }
        // The set ignores order and repeats; it must hold every index, so a banner stuck on one
        // page fails.
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), shown);
    }

    @Test
    public void routesEachJumpToItsScreen() {
        // 未登录：需要登录的推送跳转先去登录
        assertEquals(LoginActivity.class.getName(), shadowOf(start("jump_page_type", "4", "source_id", "12"))
                .getNextStartedActivity().getComponent().getClassName());

        // Storing user_id and token logs the user in, so the same jump type 4 that went to log-in
        // above now reaches its own screen.
        Prefs.commitString(RuntimeEnvironment.getApplication(), "user_id", "42");
        Prefs.commitString(RuntimeEnvironment.getApplication(), "token", "t");
        // Each row holds the extras, the screen expected, the extra to check (null to skip) and
        // its value; the value's type matters, since project_id must be Integer 5 although it came
        // in as the String "5", while news_id stays the String "7".
        Object[][] routes = {
                {new String[]{"redirect_type", "0", "link_url", "7"}, NewsDetailActivity.class, "news_id", "7"},
                {new String[]{"redirect_type", "1", "link_url", "http://a.example/p"}, CommonWebviewActivity.class, "web_url", "http://a.example/p"},
                {new String[]{"redirect_type", "4", "link_url", "5"}, CrowdDetailActivity.class, "project_id", 5},
                {new String[]{"jump_page_type", "2"}, CommentListActivity.class, null, null},
                {new String[]{"jump_page_type", "3", "source_id", "5"}, CrowdDetailActivity.class, "project_id", 5},
                {new String[]{"jump_page_type", "4", "source_id", "12"}, OrderDetailActivity.class, "order_id", 12},
                {new String[]{"jump_page_type", "5", "source_id", "12"}, RefundDetailsActivity.class, "order_id", 12},
                {new String[]{"jump_page_type", "6", "source_id", "3"}, CrowdUpdateDetailActivity.class, "record_id", 3},
                {new String[]{"jump_page_type", "7", "source_id", "12"}, ReturnEvaluationActivity.class, "order_id", 12},
                {new String[]{"jump_page_type", "8", "source_id", "7"}, NewsDetailActivity.class, "news_id", "7"},
                {new String[]{"jump_page_type", "9", "source_id", "9"}, GameDetailActivity.class, "game_id", "9"},
                {new String[]{"jump_page_type", "10"}, MyNewBieCouponActivity.class, null, null},
                {new String[]{"project_id", "5"}, CrowdDetailActivity.class, "project_id", 5},
        };
        for (Object[] route : routes) {
            // Each row builds a fresh activity, so the next started activity is that row's jump
            // alone.
            Intent next = shadowOf(start((String[]) route[0])).getNextStartedActivity();
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            if (route[2] != null) {
                assertEquals(route[3], next.getExtras().get((String) route[2]));
            }
        }

        // 淘宝链接一秒后打开；没装淘宝时用浏览器
        MainActivity activity = start("redirect_type", "3", "link_url", "88");
        // The item link opens only after a second, so the clock moves 1000 ms before the intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The expected URL carries link_url 88 as its id parameter, opened as a plain VIEW intent.
        assertEquals("https://item.taobao.com/item.htm?id=88", next.getDataString());
    }

    @Test
    public void privacyTipOpensTheStatementAndStoresTheConsent() {
        // 未同意过隐私声明（is_agree_privacy_statement 未存，即 0）时启动就弹出提示
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The privacy tip is the latest dialog, shown on start because no consent is stored.
        Dialog tip = ShadowDialog.getLatestDialog();
        TextView content = tip.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Calls the first link span in the tip's text directly rather than through a touch on the
        // TextView.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Intent statement = shadowOf(activity).getNextStartedActivity();
        // The link must open NormalWebActivity with the privacy statement URL under weblink.
        assertEquals(NormalWebActivity.class.getName(), statement.getComponent().getClassName());
        assertEquals(ParamKeys.SECRET_URL, statement.getStringExtra("weblink"));

        // tv_positive is the 同意 button; the consent must then read 1 against a default of 0.
        tip.findViewById(R.id.tv_positive).performClick();
        assertEquals(1, Prefs.getInt2(activity, "is_agree_privacy_statement", 0));
    }

    @Test
    public void expiredTokenLeadsToLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Posting on the default bus reaches the activity's subscriber; idle runs what it queued
        // on the main looper before the started activity is read.
        EventBus.getDefault().post(new LoginTokenExpiredNotify());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
