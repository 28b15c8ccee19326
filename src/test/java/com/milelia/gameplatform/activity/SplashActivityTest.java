/*
 * Runs SplashActivity against one TestServer whose version and first-screen replies are read from
 * static fields at request time, so each test sets those fields before building the activity. Each
 * test then waits on the server or the looper and reads where the launcher went from the
 * Robolectric shadow. withoutABannerGoesStraightToTheMainScreen swaps the first-screen reply and
 * puts the banner back in a finally block, so the tests pass in any order.
 */
package com.milelia.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.view.ConfirmDialog;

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

/** The launcher: with no newer version the banner counts down 3.5 s to the main screen, and without
 * a banner it goes there at once; a reply offering a version shows the update dialog, whose 以后再说
 * goes on to the main screen; a crowd-page link reaches it through its intent filter and hands the
 * project on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.activity.SplashActivity")
public class SplashActivityTest {

    private static TestServer server;
    /**
     * volatile because the server's handler thread reads it while the test thread assigns it.
     */
    private static volatile String version;
    /**
     * Built once the server's URL is known, and kept so firstScreen can be reset to it.
     */
    private static String banner;
    private static volatile String firstScreen;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The lambda reads version on each request, so whatever a test assigned before setup is
        // what the app receives.
        server.answer("/api/v1.60/version", (query, form) -> version);
        banner = "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"banner\":"
                + "{\"imgUrl\":\"" + server.url() + "/img/banner.jpg\",\"type\":0,\"newId\":\"7\"}}}";
        firstScreen = banner;
        server.answer("/api/v1.60/banner/first-screen", (query, form) -> firstScreen);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void countsTheBannerDownToTheMainScreen() throws Exception {
        // cd 1 with this message is the no-newer-version reply, so the banner countdown runs.
        version = "{\"cd\":1,\"msg\":\"已经是最新版本\"}";
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = activity.findViewById(R.id.tv_time_count);
        TestServer.waitUntil(() -> "跳过 3s".equals(skip.getText().toString()));
        // The version request must carry the app's version in its query.
        assertTrue(server.query("/api/v1.60/version").contains("version=3.2.1"));
        assertEquals(View.VISIBLE, skip.getVisibility());

        // 3000 ms after 跳过 3s the label reads 跳过 1s and nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("跳过 1s", skip.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 600 ms more runs past the end of the countdown: MainActivity is started and the splash
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutABannerGoesStraightToTheMainScreen() throws Exception {
        version = "{\"cd\":1,\"msg\":\"已经是最新版本\"}";
        firstScreen = "{\"cd\":0,\"msg\":\"ok\",\"data\":{}}";
        try {
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // peek leaves the intent in place, so getNextStartedActivity below still returns it.
            TestServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertTrue(activity.isFinishing());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restores the banner reply for the other tests, which rely on it.
            firstScreen = banner;
        }
    }

    @Test
    public void offersTheNewVersion() throws Exception {
        // cd 0 with data offers version 3.3.0 with its message and download URL.
        version = "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"url\":\"" + server.url() + "/apk/app.apk\","
                + "\"internal_setup\":1,\"need_force_upgrade\":false,\"file_size\":1024,"
                + "\"latest_version\":\"3.3.0\",\"message\":\"修复若干问题\"}}";
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the update dialog is the latest dialog shown.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("版本号：3.3.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.tv_positive)).getText().toString());
        // The countdown label is hidden while the update is offered.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_time_count).getVisibility());

        // tv_negative is 以后再说, which must go on to the main screen.
        dialog.findViewById(R.id.tv_negative).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCrowdPageLinkOpensThroughTheLauncher() throws Exception {
        version = "{\"cd\":1,\"msg\":\"已经是最新版本\"}";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gameplatform://opencrowdpage?projectId=5"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Asks the package manager which activity the manifest's intent filter gives this link to,
        // before any activity is built.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashActivity.class.getName(), handler.activityInfo.name);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        TestServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The projectId query value reaches MainActivity as the String "5" under project_id.
        assertEquals("5", main.getStringExtra("project_id"));
    }
}
