/*
 * Turns each incoming push message into a system notification and records its data in the
 * preference store. onMessageReceived pulls the message, data and type fields from the payload and
 * passes them to showNotification. It then saves the whole data map as a string under the key
 * "notification".
 */
package com.ixdanex.sunitadulal.helpers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.home.MainActivity;
import com.ixdanex.sunitadulal.util.AppUtils;

import java.util.Map;

public class FirebaseMessanging extends FirebaseMessagingService {

    private PreferenceStore store;

    public void showNotification(Context context, String title, String message,String url,String type) {

        AppUtils.log("Data=" + url);
        Intent intent;

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A missing or empty data field opens the main screen. Any other value is parsed as a URI
        // and sent as a view intent, so the system picks whichever activity handles that link.
        if (url == null || url.length() == 0) {
            intent = new Intent(context, MainActivity.class);
        } else {
            AppUtils.log("Deep link " + url);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, an intent matching an existing pending one
        // updates it in place instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingIntent)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        // The fixed id 1 means each new message replaces the notification already on screen rather
        // than adding a second one.
        mNotificationManager.notify(1, mBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String message = data.get("message");
        String remoteData = data.get("data");
        String type = data.get("type");
        // The notification body becomes the title (the app name for a data-only message), and the
        // "message" data field becomes the text.
        showNotification(this, remoteMessage.getNotification() == null ? getString(R.string.app_name) : remoteMessage.getNotification().getBody(), message,remoteData,type);
        store = new PreferenceStore(this);
        // Map.toString output such as {message=..., type=...} is stored, not JSON, and each
        // message overwrites the previous one.
        store.setString("notification",remoteMessage.getData().toString());
    }
}
