package com.ixdanex.sunitadulal.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.audio.AudioTest;
import com.ixdanex.sunitadulal.audio.RingtoneFragment;
import com.ixdanex.sunitadulal.home.MainActivity;
import com.ixdanex.sunitadulal.util.AppUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    static final String TONE = "http://cdn.example/res/tone1.mp3";
    static final String MISSING = "http://cdn.example/res/missing.mp3";
    Application app = RuntimeEnvironment.getApplication();
    Backend backend;
    RecyclerView list;

    /** Two ringtones, the server holding the 40 000 byte file of the newer one only. */
    @Before
    public void start() throws Exception {
        AudioTest.tasks.clear();
        ShadowPausedAsyncTask.overrideExecutor(AudioTest.tasks::add);
        File folder = Files.createTempDirectory("backend").toFile();
        new File(folder, "res").mkdirs();
        Files.write(new File(folder, "res/tone1.mp3").toPath(), new byte[40000]);
        File data = new File(folder, "data.json");
        Files.write(data.toPath(), ("{\"ringtones\":[{\"id\":1,\"name\":\"Missing\",\"ringtone_path\":\"" + MISSING
                + "\"},{\"id\":2,\"name\":\"Tone\",\"ringtone_path\":\"" + TONE + "\"}]}").getBytes(StandardCharsets.UTF_8));
        backend = Backend.start(data, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showFragment(new RingtoneFragment(), "Ringtones");
        AudioTest.settle();
        list = (RecyclerView) AudioTest.find(main, RingtoneFragment.class).getView().findViewById(R.id.rv_audios);
    }

    @After
    public void stop() {
        backend.stop();
    }

    ProgressDialog setRingtone(int row) {
        AudioTest.row(list, row).findViewById(R.id.set_ringtone).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    String notice() {
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void setRingtoneDownloadsRegistersAndHideKeepsItGoing() throws Exception {
        ProgressDialog dialog = setRingtone(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        AudioTest.settle();

        assertEquals(100, dialog.getProgress());
        assertEquals("Download complete", notice());
        File file = AppUtils.getDownloadFile(TONE);
        assertEquals(40000, file.length());
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(values.getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE));
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString()
                .startsWith(resolver.getInsertStatements().get(0).getUri().toString() + "/"));
    }

    @Test
    public void missingFileAndCancelLeaveNoFile() throws Exception {
        File partial = AppUtils.getDownloadFile(MISSING);
        Files.write(partial.toPath(), new byte[10]);
        setRingtone(1);
        AudioTest.settle();
        assertEquals("Error downloading..", notice());
        assertEquals("Error downloading file..", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(partial.exists());

        ProgressDialog dialog = setRingtone(0);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AudioTest.settle();
        assertFalse(dialog.isShowing());
        assertEquals(" Oops!!! Download cancelled", notice());
        assertFalse(AppUtils.getDownloadFile(TONE).exists());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }
}
