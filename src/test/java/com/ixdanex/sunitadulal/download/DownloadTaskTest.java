/*
 * Drives the ringtone screen's set-ringtone button through a full download against a local test
 * backend. Background tasks are caught in AudioTest.tasks, and the test runs them itself through
 * AudioTest.settle. Setup starts the backend with two ringtone records, stores a file for only one
 * of them, and shows RingtoneFragment so its rows can be clicked. setRingtone opens a progress
 * dialog from a row, and notice reads the latest notification text. The tests then check a
 * finished download, the media insert and the default ringtone, and the hide, error and cancel
 * paths.
 */
package com.ixdanex.sunitadulal.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.TestBackend;
import com.ixdanex.sunitadulal.audio.AudioTest;
import com.ixdanex.sunitadulal.audio.RingtoneFragment;
import com.ixdanex.sunitadulal.home.MainActivity;
import com.ixdanex.sunitadulal.util.AppUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    /**
     * Ringtone whose file the backend serves; AppUtils.getDownloadFile maps this URL to the local
     * file the download writes.
     */
    static final String TONE = "http://cdn.example/res/tone1.mp3";
    /**
     * Ringtone with nothing behind its URL, which drives the failure path.
     */
    static final String MISSING = "http://cdn.example/res/missing.mp3";
    Application app = RuntimeEnvironment.getApplication();
    Backend backend;
    RecyclerView list;

    /** Two ringtones; the server holds the 40 000 byte file of the newer one only. */
    @Before
    public void start() throws Exception {
        // a device's media store takes the file path from this old target; Robolectric's fake one
        // refuses it, so inserts are only recorded
        ShadowContentResolver.registerProviderInternal("media", null);
        // Every paused AsyncTask runnable is added to AudioTest.tasks instead of running, so the
        // test controls when background work happens.
        ShadowPausedAsyncTask.overrideExecutor(AudioTest.tasks::add);
        // Missing is listed before Tone here, yet the tests click row 0 for Tone and row 1 for
        // Missing, so the screen shows them in reverse order.
        backend = TestBackend.start("{\"ringtones\":[{\"id\":1,\"name\":\"Missing\",\"ringtone_path\":\"" + MISSING
                + "\"},{\"id\":2,\"name\":\"Tone\",\"ringtone_path\":\"" + TONE + "\"}]}");
        // The backend's private folder field is read by reflection; the file goes in its res
        // subfolder, which matches the path in TONE.
        File folder = new File((File) ReflectionHelpers.getField(backend, "folder"), "res");
        folder.mkdirs();
        // 40000 zero bytes, so the length of the finished download can be compared exactly.
        Files.write(new File(folder, "tone1.mp3").toPath(), new byte[40000]);
        MainActivity main = TestBackend.show(new RingtoneFragment(), "Ringtones");
        // Runs the queued list fetch so the rows exist before the RecyclerView is looked up.
        AudioTest.settle();
        list = (RecyclerView) TestBackend.find(main, RingtoneFragment.class).getView().findViewById(R.id.rv_audios);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Asserting that the dialog shows makes sure this click opened a fresh dialog rather than
     * returning one left from an earlier click.
     */
    ProgressDialog setRingtone(int row) {
        AudioTest.row(list, row).findViewById(R.id.set_ringtone).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static String notice() {
        return AudioTest.notice(Notification.EXTRA_TEXT);
    }

    @Test
    public void setRingtoneDownloadsRegistersAndHideKeepsItGoing() throws Exception {
        ProgressDialog dialog = setRingtone(0);
        // Runs the download and its follow-up work; progress at 100 and a closed dialog show that
        // it reached the end.
        AudioTest.settle();
        assertEquals(100, dialog.getProgress());
        assertFalse(dialog.isShowing());
        assertEquals("Download complete", notice());
        File file = AppUtils.getDownloadFile(TONE);
        assertEquals(40000, file.length());
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // The first recorded insert must carry the downloaded file's absolute path as DATA and be
        // flagged IS_RINGTONE.
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(values.getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE));
        // The default ringtone URI must be a child of the insert URI, that is, the insert URI
        // followed by "/" and a row id.
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString()
                .startsWith(resolver.getInsertStatements().get(0).getUri() + "/"));

        // Hide closes only the dialog: the download goes on
        file.delete();
        // The file was deleted first, so a length of 40000 afterwards proves that a second
        // transfer ran.
        dialog = setRingtone(0);
        // The positive button is Hide; idling the main looper lets the dismissal take effect
        // before it is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        AudioTest.settle();
        assertEquals(40000, file.length());
    }

    @Test
    public void missingFileAndCancelLeaveNoFile() throws Exception {
        // A 10-byte leftover sits where the missing ringtone would be saved; the failed download
        // must remove it.
        File partial = AppUtils.getDownloadFile(MISSING);
        Files.write(partial.toPath(), new byte[10]);
        setRingtone(1);
        AudioTest.settle();
        assertEquals("Error downloading..", notice());
        assertEquals("Error downloading file..", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(partial.exists());

        ProgressDialog dialog = setRingtone(0);
        // Cancel is pressed before the queued task runs, so settling afterwards must produce the
        // cancel notice and no file.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AudioTest.settle();
        assertFalse(dialog.isShowing());
        assertEquals(" Oops!!! Download cancelled", notice());
        assertFalse(AppUtils.getDownloadFile(TONE).exists());

        // Cancel while the file is being transferred: the file goes
        dialog = setRingtone(0);
        // The queued download runs on its own thread so that the cancel click on the main thread
        // lands mid-transfer; join waits for it to stop before checking that neither the file nor
        // a media insert remains.
        Thread transfer = new Thread(AudioTest.tasks.remove(0));
        transfer.start();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        transfer.join();
        AudioTest.settle();
        assertFalse(AppUtils.getDownloadFile(TONE).exists());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }
}
