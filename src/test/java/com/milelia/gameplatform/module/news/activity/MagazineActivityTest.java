/*
 * Drives ChooseMagazineActivity and then MagazineCatalogActivity against a TestServer whose
 * magazine list covers months of two years and whose subjects list holds two subjects. The list
 * answer is rebuilt on every request from the static juneEmpty flag, so one test can add an empty
 * newest month while the other sees May as the newest. The helper waitFor polls until a list has
 * rows, and month brings a month tab onto the screen. The second test follows the whole path from
 * the issue picker to the catalogue to an article, checking each started intent and the web
 * address built on server.url().
 */
package com.milelia.gameplatform.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.user.activity.CommonWebviewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Magazines: the newest issue of the newest month opens its catalogue, and a title there opens the article. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (not shared with the other news tests), where the base addresses read the
// server setting below
@Config(instrumentedPackages = "com.milelia.gameplatform.module.news.activity.ChooseMagazineActivity")
public class MagazineActivityTest {

    private static TestServer server;
    /** the server lists June, the newest month, without an issue yet */
    private static volatile boolean juneEmpty;

    /**
     * One issue as JSON; the id is reused as its issue number, and every issue reports two
     * contents.
     */
    private static String magazine(String id, String name) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"cover\":\"\",\"content_num\":2,"
                + "\"published_at\":\"2026-05-01 10:00:00\",\"issue\":" + id + "}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // 2025 holds December with issue 30, and 2026 holds March with issue 40 and May with
        // issues 51 and 52, plus an empty June while juneEmpty is set.
        server.answer("/api/v1.30/magazine/lists", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"magazineList\":["
                + "{\"year\":\"2025\",\"data\":[{\"month\":12,\"data\":[" + magazine("30", "冬季刊") + "]}]},"
                + "{\"year\":\"2026\",\"data\":[{\"month\":3,\"data\":[" + magazine("40", "春季刊") + "]},"
                + "{\"month\":5,\"data\":[" + magazine("51", "五月刊") + "," + magazine("52", "五月增刊") + "]}"
                + (juneEmpty ? ",{\"month\":6,\"data\":[]}" : "") + "]}]}}");
        // The second subject, 评测, holds the single title 201 that the test opens; read_content_id
        // 0 is sent with it.
        server.answer("/api/v1.30/magazine/subjects", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"read_content_id\":0,\"subjectList\":["
                + "{\"id\":1,\"name\":\"新品\",\"content_titles\":[{\"id\":101,\"title\":\"新品速递\"},{\"id\":102,\"title\":\"设计师访谈\"}]},"
                + "{\"id\":2,\"name\":\"评测\",\"content_titles\":[{\"id\":201,\"title\":\"深度评测\"}]}]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** the reply comes back on the main looper from the io thread */
    private static void waitFor(RecyclerView list) throws InterruptedException {
        // Replies are handled on the main looper after the io thread, so the test polls for the
        // first child.
        TestServer.waitUntil(() -> list.getChildCount() > 0);
    }

    /** the tab of that month, scrolled into view (month n is tab n - 1) */
    private static View month(RecyclerView tabs, int n) {
        String text = n + "月";
        // Month n sits at position n - 1, so May is position 4; measure and layout at the current
        // size run the pending layout now, so the scrolled-in children exist before the search.
        tabs.scrollToPosition(n - 1);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(tabs.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(tabs.getHeight(), View.MeasureSpec.EXACTLY));
        tabs.layout(tabs.getLeft(), tabs.getTop(), tabs.getRight(), tabs.getBottom());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (text.equals(((TextView) tab.findViewById(R.id.tv_month)).getText().toString())) {
                return tab;
            }
        }
        // No tab on screen with that text fails the test rather than returning null.
        throw new AssertionError("no tab " + text);
    }

    @Test
    public void aNewestMonthWithoutIssuesShowsTheEmptyPicture() throws Exception {
        // The flag is set before the activity is built, because the list request goes out on
        // creation.
        juneEmpty = true;
        try {
            ChooseMagazineActivity choose = Robolectric.buildActivity(ChooseMagazineActivity.class).setup().get();
            waitFor(choose.findViewById(R.id.rv_tab));
            // With June as the newest month and holding no issue, the empty picture shows and the
            // start-reading button is hidden.
            assertEquals(View.VISIBLE, choose.findViewById(R.id.iv_magazine_empty).getVisibility());
            assertEquals(View.GONE, choose.findViewById(R.id.tv_start_read).getVisibility());
            // the reply was handled to its end: the loading spinner is gone
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            juneEmpty = false;
        }
    }

    @Test
    public void opensTheNewestIssueAndAnArticle() throws Exception {
        ChooseMagazineActivity choose = Robolectric.buildActivity(ChooseMagazineActivity.class).setup().get();
        waitFor(choose.findViewById(R.id.rv_tab));
        // 2026 is the newest year in the reply, so it is the year selected.
        assertEquals("2026", ((TextView) choose.findViewById(R.id.tv_select_year)).getText().toString());
        // May is the newest month of 2026; April has no issue and shows the empty picture
        RecyclerView tabs = choose.findViewById(R.id.rv_tab);
        // April has no entry in the reply at all, and it still shows the empty picture like an
        // empty month.
        month(tabs, 4).performClick();
        // Runs the click's queued main-looper work before the visibility checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, choose.findViewById(R.id.iv_magazine_empty).getVisibility());
        assertEquals(View.GONE, choose.findViewById(R.id.tv_start_read).getVisibility());
        month(tabs, 5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The start button of May opens issue 51, the first of that month's two issues.
        choose.findViewById(R.id.tv_start_read).performClick();

        Intent catalogIntent = shadowOf(choose).getNextStartedActivity();
        assertEquals(MagazineCatalogActivity.class.getName(), catalogIntent.getComponent().getClassName());
        assertEquals("51", catalogIntent.getStringExtra("magazine_id"));

        MagazineCatalogActivity catalog = Robolectric.buildActivity(MagazineCatalogActivity.class, catalogIntent).setup().get();
        RecyclerView subjects = catalog.findViewById(R.id.recyclerview);
        waitFor(subjects);
        // The catalogue asks for subjects by the magazine id alone.
        assertEquals("magazine_id=51", server.query("/api/v1.30/magazine/subjects"));
        View second = subjects.getChildAt(1);
        assertEquals("评测", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        // Each subject row holds its own nested list of titles; the first title under 评测 is
        // content 201.
        RecyclerView titles = second.findViewById(R.id.recyclerview);
        titles.getChildAt(0).performClick();

        Intent article = shadowOf(catalog).getNextStartedActivity();
        assertEquals(CommonWebviewActivity.class.getName(), article.getComponent().getClassName());
        // The article address is built on the server's base url, with the chosen content id as the
        // query.
        assertEquals(server.url() + "/app_v1/magazine/index.html?content_id=201",
                article.getStringExtra("web_url"));
    }
}
