/*
 * Starts the analytics SDK against a local CollectorStandIn, drives one activity through resume
 * and pause, and decodes the matching report with MsgPackReader to check its layout; a second test
 * installs a fresh DeviceInfo after writing an Android ID and restores the SDK's own afterwards.
 */
package com.obvivex.analyticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.obvivex.analyticssdk.action.ActionService;
import com.obvivex.analyticssdk.support.CollectInfoManager;
import com.obvivex.analyticssdk.support.DataPackSet;
import com.obvivex.analyticssdk.support.DeviceInfo;
import com.obvivex.analyticssdk.support.DeviceInfoManager;
import com.obvivex.analyticssdk.support.MsgPackReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * BaseSdk.init plus an activity resume/pause: the session, page and events reach the collector; a valid
 * Android ID is the device's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseSdkTest {
    private CollectorStandIn collector;

    /**
     * Cancels the SDK's remote task before the collector stops, and clears the server property so
     * a later test does not inherit this address.
     */
    @After
    public void tearDown() {
        CollectInfoManager.cancelRemoteTask();
        System.clearProperty(ActionService.SERVER_PROPERTY);
        if (collector != null) collector.stop();
    }

    @Test
    public void resumeAndPauseAreSentToTheCollector() throws Exception {
        // Port 0 lets the system pick a free port; url() reports the one actually bound.
        collector = new CollectorStandIn(0);
        System.setProperty(ActionService.SERVER_PROPERTY, collector.url());
        Application app = RuntimeEnvironment.getApplication();
        // Built first, so that the resume and pause below land before the first report (5 s after init).
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // CrashHandler makes itself the process-wide handler; the test JVM keeps its own.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        BaseSdk.init(app);
        Thread.setDefaultUncaughtExceptionHandler(handler);

        BaseSdk.onResume(activity);
        BaseSdk.onPause(activity);

        CollectorStandIn.waitFor("a report with the page and the online-time event", 30000,
                () -> collector.bodyContaining(activity.getLocalClassName(), "onlinetime") != null);

        // Looked up again because waitFor only reports success, not the body.
        byte[] body = collector.bodyContaining(activity.getLocalClassName(), "onlinetime");
        List<?> set = (List<?>) new MsgPackReader(body).read();
        // The report is a six-item MessagePack array: index 1 the device id, 2 a 12-item list
        // opening with the package name, 3 a 24-item list, 5 the data packs.
        assertEquals(6, set.size());
        assertEquals(DeviceInfoManager.getDeviceId(app), set.get(1));
        assertEquals(12, ((List<?>) set.get(2)).size());
        assertEquals(app.getPackageName(), ((List<?>) set.get(2)).get(0));
        assertEquals(24, ((List<?>) set.get(3)).size());
        boolean sessionWithPage = false;
        for (Object pack : (List<?>) set.get(5)) {
            List<?> typed = (List<?>) pack;
            // Each pack is [type, data]; the reader yields integers as Long, hence the cast before
            // comparing with TYPE_SESSION.
            if (((Long) typed.get(0)).intValue() != DataPackSet.TYPE_SESSION) continue;
            List<?> session = (List<?>) typed.get(1);
            // A session's item 4 is its page list, each page naming the activity in item 0; the |=
            // keeps a match once any page has it.
            for (Object page : (List<?>) session.get(4)) {
                sessionWithPage |= activity.getLocalClassName().equals(((List<?>) page).get(0));
            }
        }
        assertTrue("a session carries the resumed page", sessionWithPage);
    }

    @Test
    public void aValidAndroidIdIsTheDeviceId() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Keeps the SDK's current DeviceInfo so the finally block can put it back for other tests.
        DeviceInfo sdkDevice = DeviceInfoManager.getDeviceInfo();
        DeviceInfoManager.init(new DeviceInfo(app));
        try {
            assertEquals("0123456789abcdef", DeviceInfoManager.getDeviceId(app));
        } finally {
            DeviceInfoManager.init(sdkDevice);
        }
    }
}
