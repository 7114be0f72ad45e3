/*
 * Walks the settings rows. Row 2 shows the version and opens the store link, and row 1 starts
 * SyncService with a toast. Row 0 opens a language list; picking item 1 stores Nepali, finishes
 * settings and starts it again. The MainActivity held by its controller is then paused and
 * resumed, must come back in "ne" and shows the Nepali featured video. The default locale is saved
 * first and restored at the end so later tests keep their language.
 */
package com.ixdanex.sunitadulal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.ListView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.TestBackend;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.sync.SyncService;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void versionSyncAndLanguageRows() throws Exception {
        Backend backend = TestBackend.start(HomeTest.data());
        Locale locale = Locale.getDefault();
        // The controller is kept so the main screen can be paused and resumed after the language
        // changes.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView rows = settings.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
        assertEquals("Version - 1.0", ((Preference) rows.getItemAtPosition(2)).getTitle());
        // performItemClick is called with the row position and no view.
        rows.performItemClick(null, 2, 0);
        assertEquals(MainActivityTest.MARKET, shadowOf(settings).getNextStartedActivity().getDataString());
        rows.performItemClick(null, 1, 0);
        assertEquals(SyncService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
        assertEquals("Syncing Data. Please wait...", ShadowToast.getTextOfLatestToast());

        rows.performItemClick(null, 0, 0);
        // the list posts its dismiss to the dialog's window, which must be attached first
        MainActivityTest.idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        MainActivityTest.idle(100);
        assertEquals("Nepali", new PreferenceStore(settings).getString("pref_lang"));
        assertTrue(settings.isFinishing());
        // Changing the language finishes settings and starts it again.
        assertEquals(SettingsActivity.class.getName(), MainActivityTest.target(shadowOf(settings).getNextStartedActivity()));
        // back on the main screen, it is built again in the new language
        home.pause().resume();
        MainActivityTest.idle(0);
        MainActivity main = home.get();
        assertEquals("ne", main.getResources().getConfiguration().locale.getLanguage());
        // In Nepali the home screen reads videos_ne, whose featured entry is Nepali video.
        TestBackend.await(() -> HomeTest.text(HomeTest.shown(main).getView(), R.id.featured_video_title).equals("Nepali video"));
        Locale.setDefault(locale);
        backend.stop();
    }
}
