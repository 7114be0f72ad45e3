/*
 * Sends the FirebaseMessanging service intents shaped like incoming push messages, then checks the
 * notification it posts and the text it saves. push supplies a notification body, a message and a
 * data value, and runs one start command on a new service. It then reads notification 1 and
 * returns the intent its content PendingIntent holds. Empty data must open MainActivity, a link
 * must give an ACTION_VIEW on that link, and every message is stored under "notification" in
 * PreferenceStore.
 */
package com.ixdanex.sunitadulal.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.audio.AudioTest;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessangingTest {

    /**
     * The body extra becomes the notification title and message becomes its text; every call
     * checks both.
     */
    private Intent push(String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirebaseMessanging.class)
                .putExtra("gcm.notification.body", "New post").putExtra("message", "Read it now").putExtra("data", data);
        Robolectric.buildService(FirebaseMessanging.class, intent).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        // Each call reads id 1, so every push here is posted under that one id.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("New post", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read it now", notification.extras.getString(Notification.EXTRA_TEXT));
        // The intent wrapped in the PendingIntent shows what tapping the notification opens.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushPostsNotificationOpeningMainScreenOrLinkAndKeepsData() {
        assertEquals(MainActivity.class.getName(), push("").getComponent().getClassName());
        String storedData = new PreferenceStore(RuntimeEnvironment.getApplication()).getString("notification");
        // The stored value holds the message as a key=value pair.
        assertTrue(storedData.contains("message=Read it now"));

        Intent link = push("http://artist.example/en/gnews?id=3&lang=en");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://artist.example/en/gnews?id=3&lang=en", link.getDataString());
        assertTrue(new PreferenceStore(RuntimeEnvironment.getApplication()).getString("notification").contains("gnews?id=3"));

        // a data-only message has no notification part: the app's name is the title
        Application app = RuntimeEnvironment.getApplication();
        // With no body extra, the title falls back to the app name while message still gives the
        // text and is saved.
        Robolectric.buildService(FirebaseMessanging.class, new Intent(app, FirebaseMessanging.class).putExtra("message", "Data only")).create().startCommand(0, 1);
        assertEquals(app.getString(R.string.app_name), AudioTest.notice(Notification.EXTRA_TITLE));
        assertEquals("Data only", AudioTest.notice(Notification.EXTRA_TEXT));
        assertTrue(new PreferenceStore(app).getString("notification").contains("message=Data only"));
    }
}
