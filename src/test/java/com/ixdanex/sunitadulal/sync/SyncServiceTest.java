/*
 * Tests the sync started from the settings screen: clicking the pref_sync row starts SyncService,
 * the test runs that service itself, then waits for its notification and checks that every seeded
 * table landed in AudioDatabase. The notification text counts all synced rows, and the firsttime
 * preference reads false afterwards.
 */
package com.ixdanex.sunitadulal.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.ixdanex.sunitadulal.TestBackend;
import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.home.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    private Backend backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * fields must end inside an open quoted value, which the loop closes with the row number; e.g.
     * "\"title\": \"News" with i = 3 gives {"id": 3, "title": "News 3"}.
     */
    private static String rows(String fields, int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            json.append(i > 1 ? "," : "").append("{\"id\": ").append(i).append(", ").append(fields).append(" ").append(i).append("\"}");
        }
        return json.append("]").toString();
    }

    @Test
    public void settingsSyncRowPagesEveryTableIntoTheDatabase() throws Exception {
        // 25 news, 3 videos, 2 audios and 2 events make 32 rows in all, the count the notification
        // must report.
        backend = TestBackend.start("{\"news\": " + rows("\"title\": \"News", 25)
                + ", \"videos\": " + rows("\"category_id\": \"8\", \"name\": \"Video", 3)
                + ", \"audios\": " + rows("\"album_id\": \"1\", \"name\": \"Song", 2)
                + ", \"events\": " + rows("\"date\": \"2016-07-13 14:00\", \"title\": \"Event", 2) + "}");
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsFragment settings = new SettingsFragment();
        // A plain Activity hosts SettingsFragment through the platform FragmentManager; commitNow
        // makes its preferences ready for findPreference.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        Preference syncRow = settings.findPreference("pref_sync");
        // Robolectric records the service intent instead of running it, so the test builds
        // SyncService from that intent and delivers one start command.
        syncRow.getOnPreferenceClickListener().onPreferenceClick(syncRow);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The end of the sync is detected through notification 50 getting the title "New data
        // available".
        TestBackend.await(() -> notifications.getNotification(50) != null
                && "New data available".equals(notifications.getNotification(50).extras.getString(Notification.EXTRA_TITLE)));

        assertEquals("32 data synced", notifications.getNotification(50).extras.getString(Notification.EXTRA_TEXT));
        AudioDatabase database = new AudioDatabase(app);
        assertEquals(25, database.getAll("news").length());
        // The last news row, id 25, is stored with its full title, so every news row arrived.
        assertEquals("News 25", database.getByColumn("news", "id", "25", 0, 0).getJSONObject(0).optString("title"));
        // All three videos share category_id "8", so the column lookup finds 3.
        assertEquals(3, database.getByColumn("videos", "category_id", "8", 0, 0).length());
        assertEquals(2, database.getAll("audios").length());
        assertEquals(2, database.getAll("events").length());
        assertFalse(new PreferenceStore(app).getBoolean("firsttime"));
    }
}
