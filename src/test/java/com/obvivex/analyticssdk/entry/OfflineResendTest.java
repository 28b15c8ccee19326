/*
 * Records a session with one custom event while the configured collector port has no listener,
 * checks a failed report leaves it in the database, then starts a collector on that same port and
 * repeats reports until the event arrives and its rows are removed. stored reads the database's
 * session packs directly, so each phase is checked at the source.
 */
package com.obvivex.analyticssdk.entry;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.obvivex.analyticssdk.BaseSdk;
import com.obvivex.analyticssdk.CollectorStandIn;
import com.obvivex.analyticssdk.action.ActionService;
import com.obvivex.analyticssdk.support.CollectInfoManager;
import com.obvivex.analyticssdk.support.DataPackSet;
import com.obvivex.analyticssdk.support.EventInfo;
import com.obvivex.analyticssdk.support.SessionInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * While the collector cannot be reached the recorded data stays in the local database; once it can,
 * the same data is sent again and the sent rows are deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineResendTest {
    private CollectorStandIn collector;

    @After
    public void tearDown() {
        CollectInfoManager.cancelRemoteTask();
        System.clearProperty(ActionService.SERVER_PROPERTY);
        if (collector != null) collector.stop();
    }

    /** True while the database still holds the event with the given id. */
    private static boolean stored(String eventId) {
        // Reads the session packs from the database; a null set means nothing is stored.
        DataPackSet dps = CollectInfoManager.getSessionPackSet(null, null);
        if (dps == null) return false;
        for (DataPackSet.DataPack pack : dps.getPacks()) {
            if (!(pack.data instanceof SessionInfo)) continue;
            for (Object event : ((SessionInfo) pack.data).events) {
                if (eventId.equals(((EventInfo) event).eId)) return true;
            }
        }
        return false;
    }

    @Test
    public void dataKeptOfflineIsSentWhenTheCollectorIsBack() throws Exception {
        // A port that was free when asked and has no listener yet, so the first report cannot
        // connect; the collector binds it later.
        int port = CollectorStandIn.freePort();
        System.setProperty(ActionService.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        BaseSdk.init(app);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // The entry is kept so its reportSessions and onReportSession can be reached directly.
        BaseSdkEntry entry = BaseSdk.sdkEntry;

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseSdk.onResume(activity);
        BaseSdk.onEvent(app, "offline-event", "kept");
        BaseSdk.onPause(activity);
        // Polls until the pause has written the event, before any report is forced.
        CollectorStandIn.waitFor("the event in the database", 10000, () -> stored("offline-event"));

        // Nothing listens on the port: the report fails and the rows stay.
        entry.reportSessions(app);
        // onReportSession going false marks the end of the report attempt.
        CollectorStandIn.waitFor("a failed report", 20000, () -> !entry.onReportSession);
        assertTrue("kept while offline", stored("offline-event"));

        collector = new CollectorStandIn(port);
        // Each poll, every 100 ms, starts a report, so the wait does not depend on the SDK's own
        // report timing.
        CollectorStandIn.waitFor("the resent event at the collector", 20000, () -> {
            entry.reportSessions(app);
            return collector.bodyContaining("offline-event", "kept") != null;
        });
        assertNotNull(collector.bodyContaining(activity.getLocalClassName()));
        // Deletion can come after the collector has the body, so it is awaited separately.
        CollectorStandIn.waitFor("the sent rows to be deleted", 10000, () -> !stored("offline-event"));
    }
}
