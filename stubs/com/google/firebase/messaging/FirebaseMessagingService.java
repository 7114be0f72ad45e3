// Stand-in for the push library's service: each start intent is delivered as a push message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    /** The extra that stands for the notification body; every other string extra is data. */
    static final String BODY = "gcm.notification.body";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && !BODY.equals(key))
                    data.put(key, (String) value);
            }
        }
        // Runs on the main thread, since onStartCommand does; the library calls onMessageReceived
        // on a background thread.
        onMessageReceived(new RemoteMessage(data, extras == null ? null : extras.getString(BODY)));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
