/*
 * Feeds one pass-through push message to a created GeTuiIntentService and reads what the
 * notification manager's shadow recorded. Exactly one notification is expected, carrying the
 * payload's title and text, with a content intent that targets MainActivity and holds jump extras.
 */
package com.milelia.gameplatform.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.milelia.gameplatform.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** A push payload (a project update) becomes a notification whose tap opens the main screen with
 * the payload's jump extras. */
@RunWith(RobolectricTestRunner.class)
public class GeTuiIntentServiceTest {

    @Test
    public void payloadBecomesANotificationOpeningItsJump() {
        GeTuiIntentService service = Robolectric.buildService(GeTuiIntentService.class).create().get();
        String payload = "{\"type\":157,\"title\":\"项目更新\",\"content\":\"你支持的项目有了新进展\",\"source_id\":\"3\"}";
        // as the push SDK hands a pass-through message to the service
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task", "message",
                payload.getBytes(StandardCharsets.UTF_8), service.getPackageName(), "cid"));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("项目更新", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("你支持的项目有了新进展", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow returns the Intent stored inside the PendingIntent, so its target and extras
        // can be read.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The payload's type 157 must come out as the string 6, while source_id passes through
        // unchanged.
        assertEquals("6", tap.getStringExtra("jump_page_type"));
        assertEquals("3", tap.getStringExtra("source_id"));
    }
}
