/*
 * Feeds FirebaseService two remote messages, one with notification keys under the
 * "gcm.notification." prefix and one with plain data keys. Each must be shown as notification 1 on
 * "channel1" with the message's title and body, and the channel itself must exist afterwards.
 */
package lv.costa.costacoffee.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import lv.costa.costacoffee.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    private void assertPosted(String prefix, String title, String text) {
        Bundle message = new Bundle();
        message.putString(prefix + "title", title);
        message.putString(prefix + "body", text);
        // create() runs the service's onCreate before the message is delivered, as the system
        // would.
        Robolectric.buildService(FirebaseService.class).create().get().onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Both messages are read back as id 1, so the second must replace the first notification
        // rather than add a new one.
        Notification n = shadowOf(manager).getNotification(1);
        assertEquals("channel1", n.getChannelId());
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(manager.getNotificationChannel("channel1"));
    }

    @Test
    public void notificationAndDataMessagesArePostedOnChannel1() {
        assertPosted("gcm.notification.", "Jaunums", "Rudens dzērieni");
        assertPosted("", "Kupons", "Bezmaksas kafija");
    }
}
