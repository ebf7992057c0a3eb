package lv.costa.costacoffee.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import lv.costa.costacoffee.R;

/**
 * Turns every incoming FCM message into a system notification on "channel1", the channel that
 * CoffeeClubApplication creates when the app starts.
 */
public class FirebaseService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseService";


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {

            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // A notification payload takes priority; data-only messages read title and body from data
        // keys instead.
        if (remoteMessage.getNotification() != null){

            sendNotification(remoteMessage);

        } else {

            sendDataNotification(remoteMessage);

        }

    }


    private void sendNotification(RemoteMessage remoteMessage) {
        Log.e(TAG, "Send Text Notifixation");
        String title = remoteMessage.getNotification().getTitle();
        String body  = remoteMessage.getNotification().getBody();
        String CHANNEL_1_ID = "channel1";

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this,CHANNEL_1_ID)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)   //a resource for your custom small icon
                        .setContentTitle(title) //the "title" value you sent in your notification
                        .setContentText(body) //ditto
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the previous one.
        notificationManager.notify(1 /* ID of notification */, builder.build());

    }

    private void sendDataNotification(RemoteMessage remoteMessage) {
        Log.e(TAG, "Send Data Notifixation");
        // Missing "title" or "body" keys give null text. "type" is read but not used.
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String body  = data.get("body");
        String type  = data.get("type");

        String CHANNEL_1_ID = "channel1";


        // Data messages use high priority and default sound, vibration and lights, unlike the
        // notification path.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_1_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();

        // issue the notification
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1 /* ID of notification */, notification);

    }

}
