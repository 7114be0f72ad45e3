/*
 * Robolectric tests for the album and all-audio lists, playback through AudioPlayerService, the
 * player screen, headset buttons and ringtone previews. Static service and playlist state is reset
 * before each test. Every AsyncTask is captured in tasks instead of running, so settle decides
 * when background work happens, and a test can hold one back to reorder replies. Playback is
 * checked through ShadowMediaPlayer media registered per URL, service starts through the
 * application's started-service queue, and notifications through id 1.
 */
package com.ixdanex.sunitadulal.audio;

import static com.ixdanex.sunitadulal.TestBackend.find;
import static com.ixdanex.sunitadulal.TestBackend.show;
import static com.ixdanex.sunitadulal.TestBackend.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdanex.sunitadulal.MyApplication;
import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.TestBackend;
import com.ixdanex.sunitadulal.audio.services.AudioPlayerService;
import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.home.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Filled by the executor installed in reset. It is static because settle and row are static.
     */
    public static final List<Runnable> tasks = new ArrayList<>();
    Application app = RuntimeEnvironment.getApplication();
    Backend backend;

    /** Background tasks wait in tasks until settle runs them. */
    @Before
    public void reset() {
        // The player, the current index and the shared playlist live in static fields that outlive
        // a test. Each test therefore starts with no player, no selection and an empty list.
        AudioPlayerService.mediaPlayer = null;
        AudioPlayerService.currentIndex = -1;
        MyApplication.audioItems.clear();
        tasks.clear();
        // The queue is emptied before the executor is installed, so tasks left by an earlier test
        // can't run in this one.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    @After
    public void stop() {
        // Runs even when an assertion fails, so a backend started by one test never outlives it.
        if (backend != null) {
            backend.stop();
        }
    }

    /** Rows from..to named prefix + id; ids up to 21 are album 1, later ones album 2. */
    static String audios(int from, int to, String prefix) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i <= to; i++) {
            int album = i < 22 ? 1 : 2;
            rows.append(",{\"id\":" + i + ",\"name\":\"" + prefix + i + "\",\"album_id\":\"" + album + "\",\"album_name\":\"Album " + album
                    + "\",\"audio_path\":\"http://cdn.example/res/" + i + ".mp3\",\"ringtone_path\":\"http://cdn.example/res/tone" + i + ".mp3\"}");
        }
        // substring(1) drops the leading comma of the first row, so audios(1, 2, "S") gives
        // [{...S1...},{...S2...}]. An empty range has no comma to drop and throws.
        return "[" + rows.substring(1) + "]";
    }

    /** Runs the queued background tasks and the main looper until both are quiet. */
    public static void settle() {
        // Background tasks may post to the looper and looper messages may queue new tasks, so the
        // loop repeats until a full pass leaves the queue empty.
        do {
            while (!tasks.isEmpty()) {
                tasks.remove(0).run();
            }
            // Each pass gives 50 ms of simulated time, which also lets short delayed messages
            // fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } while (!tasks.isEmpty());
    }

    /**
     * Scrolling first makes the holder bound, and settle finishes layout plus any load-more the
     * scroll triggers. If no holder exists at the position after settling, the dereference throws.
     */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the play button's drawable was made from is what tells the play icon from
     * the pause icon.
     */
    static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.play_btn)).getDrawable()).getCreatedFromResId();
    }

    /**
     * With no active network info, the app's connectivity checks see no connection for the rest of
     * the test.
     */
    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The action of the next started service intent, which must reach AudioPlayerService. */
    String nextServiceAction() {
        // Each call pops one intent from the queue. Resolving it proves it targets the service,
        // whether it was explicit or matched by action.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(AudioPlayerService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        return intent.getAction();
    }

    /** Hands every started service intent to the running service. */
    void relay(AudioPlayerService service) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 1);
        }
        settle();
    }

    AudioPlayerService playing(int count) throws Exception {
        JSONArray rows = new JSONArray(audios(1, count, "Song "));
        for (int i = 0; i < count; i++) {
            MyApplication.audioItems.add(new AudioItem(rows.getJSONObject(i)));
            // ShadowMediaPlayer needs media info for a data source before it can prepare it. The
            // 200000 ms duration is why the seek check later sees 3:20 in total.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MyApplication.audioItems.get(i).audioPath), new ShadowMediaPlayer.MediaInfo(200000, 10));
        }
        // Index 0 must be set before ACTION_PLAY, because the service plays whatever index is
        // current.
        AudioPlayerService.currentIndex = 0;
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class).create().get();
        service.onStartCommand(new Intent(AudioPlayerService.ACTION_PLAY), 0, 1);
        settle();
        return service;
    }

    /** The given text of notification 1, null while there is none. */
    public static String notice(String extra) {
        Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return notification == null ? null : notification.extras.getCharSequence(extra).toString();
    }

    @Test
    public void albumsShowCacheThenServerAndOpenAnAlbumsAudios() throws Exception {
        new PreferenceStore(app).setString("pref_cat_audio", "{\"data\":[{\"id\":\"7\",\"name\":\"Cached\",\"no_of_songs\":\"1\"}]}");
        backend = TestBackend.start("{\"albums\":[{\"id\":1,\"name\":\"First\",\"no_of_songs\":\"21\"},"
                + "{\"id\":2,\"name\":\"Second\",\"no_of_songs\":\"1\"}],\"audios\":" + audios(1, 22, "Song ") + "}");
        MainActivity main = show(new AudioTabsFragment(), "Audio");
        CategoryFragment albums = find(main, CategoryFragment.class);
        // Read before settle, so only the cached data can be in the list.
        assertEquals("Cached", albums.categories.get(0).name);
        settle();
        assertEquals("Second\n1 Song", text(row(albums.recyclerView, 0), R.id.cat_name));
        assertEquals("First\n21 Songs", text(row(albums.recyclerView, 1), R.id.cat_name));

        // The card click starts the album list activity, which the test builds from the captured
        // intent.
        row(albums.recyclerView, 1).findViewById(R.id.car_card).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // the all audio tab has stored every song by now: start the album from one stored song
        new AudioDatabase(main).clearTable("audios");
        store("audios", "{\"id\":\"90\",\"name\":\"Stored song\",\"album_id\":\"1\"}");
        AudioListAvtivity list = Robolectric.buildActivity(AudioListAvtivity.class, next).setup().get();
        assertEquals("First", list.getTitle().toString());
        assertEquals(1, MyApplication.audioItems.size());
        settle();
        // the album's first page of 20 is stored and shown after the stored song
        assertEquals(21, MyApplication.audioItems.size());
        assertEquals("Song 21", text(row((RecyclerView) list.findViewById(R.id.rv_audios), 1), R.id.title));
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
        // back on the all audio tab, its list is read from the table again, other albums too
        store("audios", "{\"id\":\"91\",\"name\":\"Other album\",\"album_id\":\"2\"}");
        AudioListFragment all = find(main, AudioListFragment.class);
        // onResume is called by hand to run the path that reloads from the table. The 20 stored
        // page rows plus rows 90 and 91 make 22, and the newest-stored row comes first.
        all.onResume();
        assertEquals("Other album", MyApplication.audioItems.get(0).name);
        assertEquals(22, all.adapter.getItemCount());
    }

    @Test
    public void allAudioMergesLoadsMoreAndPlaysARow() throws Exception {
        store("audios", "{\"id\":\"3\",\"name\":\"Old name\",\"album_id\":\"1\"}");
        backend = TestBackend.start("{\"audios\":" + audios(1, 46, "Song ") + "}");
        MainActivity main = show(new AudioTabsFragment(), "Audio");
        AudioListFragment fragment = find(main, AudioListFragment.class);
        assertEquals("Old name", MyApplication.audioItems.get(0).name);
        // With nothing selected, the fab only shows a toast and opens no screen.
        fragment.getView().findViewById(R.id.fab).performClick();
        assertEquals("Please select song from list..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // page 2, asked when the list was laid out, answers only after a scroll asked it again
        Runnable heldPage2 = tasks.remove(tasks.size() - 1);
        settle();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_audios);
        row(list, 20);
        heldPage2.run();
        // Scrolling to 40 loads page 3 with the last 6 rows: 20 + 20 + 6 = 46.
        row(list, 40);
        // every page once, newest first, the stored row merged
        assertEquals(46, MyApplication.audioItems.size());
        assertEquals("Song 46", MyApplication.audioItems.get(0).name);
        // Newest first, songs 46 down to 4 fill indexes 0 to 42. Song 3 at 43 shows the stored
        // "Old name" was replaced, not duplicated.
        assertEquals("Song 3", MyApplication.audioItems.get(43).name);
        assertEquals(46, fragment.adapter.getItemCount());

        row(list, 1).performClick();
        // The row click sets the index, starts the service with ACTION_PLAY and opens the player
        // screen.
        assertEquals(1, AudioPlayerService.currentIndex);
        assertEquals(AudioPlayerService.ACTION_PLAY, nextServiceAction());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), opened.getComponent().getClassName());
        // the player opens while the track prepares and offers pause once it plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MyApplication.audioItems.get(1).audioPath), new ShadowMediaPlayer.MediaInfo(8000, 10));
        Robolectric.buildService(AudioPlayerService.class).create().get().onStartCommand(new Intent(AudioPlayerService.ACTION_PLAY), 0, 1);
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, opened).setup().get();
        settle();
        // Settling lets preparation finish, after which the screen's button offers pause.
        assertTrue(AudioPlayerService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_action_pause, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
        // While a track plays, the fab opens the player screen instead of showing the toast.
        fragment.getView().findViewById(R.id.fab).performClick();
        assertEquals(AudioPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        offline();
        // Offline, tapping a row shows the no-internet toast and starts no service.
        row(list, 2).performClick();
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void playerFollowsTheServiceAndDrivesIt() throws Exception {
        AudioPlayerService service = playing(3);
        assertEquals("Playing - Song 1", notice(Notification.EXTRA_TITLE));
        ActivityController<AudioPlayerActivity> screen = Robolectric.buildActivity(AudioPlayerActivity.class).setup();
        AudioPlayerActivity player = screen.get();
        assertEquals("Song 1", player.songTitleView.getText().toString());
        assertEquals("Album 1", player.albumTitleView.getText().toString());

        player.playButton.performClick();
        relay(service);
        assertFalse(AudioPlayerService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_action_play, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
        // Pausing removes notification 1.
        assertNull(notice(Notification.EXTRA_TITLE));
        // a player screen opened while paused offers play too
        AudioPlayerActivity paused = Robolectric.buildActivity(AudioPlayerActivity.class).setup().get();
        assertEquals(R.drawable.ic_action_play, shadowOf(paused.playButton.getDrawable()).getCreatedFromResId());
        player.playButton.performClick();
        relay(service);
        assertTrue(AudioPlayerService.mediaPlayer.isPlaying());

        // Previous on the first song leaves the index at 0.
        player.previousButton.performClick();
        relay(service);
        assertEquals(0, AudioPlayerService.currentIndex);
        // Three nexts from index 0 stop at the last index, 2, without wrapping.
        for (int i = 0; i < 3; i++) {
            player.nextButton.performClick();
        }
        relay(service);
        assertEquals(2, AudioPlayerService.currentIndex);
        assertEquals("Song 3", player.songTitleView.getText().toString());
        assertEquals("Playing - Song 3", notice(Notification.EXTRA_TITLE));

        // Progress 50 seeks to 100000 ms of the 200000 ms track, so the bar runs from 0 to 100.
        player.seekBar.setProgress(50);
        player.onStopTrackingTouch(player.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100000, AudioPlayerService.mediaPlayer.getCurrentPosition());
        // 600 ms lets the screen's repeating updater refresh the labels: 100000 ms shows as 1:40
        // and 200000 ms as 3:20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("1:40", player.currentTimeView.getText().toString());
        assertEquals("3:20", player.totalTimeView.getText().toString());

        // the progress stops with the screen
        screen.pause().stop().destroy();
        player.currentTimeView.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("", player.currentTimeView.getText().toString());
    }

    @Test
    public void headsetButtonsStartTheMatchingActions() throws Exception {
        int[] keys = {KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS};
        String[] actions = {"TOGGLE_PLAYBACK", "TOGGLE_PLAYBACK", "PLAY", "PAUSE", "STOP", "NEXT", "PREVIOUS"};
        for (int i = 0; i < keys.length; i++) {
            press(keys[i], KeyEvent.ACTION_DOWN);
            assertEquals("com.ixdanex.sunitadulal.musicplayer.action." + actions[i], nextServiceAction());
        }
        press(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_UP);
        assertNull(shadowOf(app).getNextStartedService());

        // the toggle pauses a playing service and resumes a paused one
        AudioPlayerService service = playing(1);
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN);
        relay(service);
        assertFalse(AudioPlayerService.mediaPlayer.isPlaying());
        press(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_DOWN);
        relay(service);
        assertTrue(AudioPlayerService.mediaPlayer.isPlaying());
    }

    void press(int key, int action) {
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, key)));
        // idle delivers the broadcast to the app's registered receivers before the caller checks
        // the queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringtonesLoadMoreAndPreview() throws Exception {
        store("ringtones", "{\"id\":\"50\",\"name\":\"Stored tone\"}");
        // Id 23 has no ringtone_path. substring(1) cuts the opening bracket from the audios output
        // so its rows join this array.
        backend = TestBackend.start("{\"ringtones\":[{\"id\":23,\"name\":\"No path\"}," + audios(1, 22, "Tone ").substring(1) + "}");
        RingtoneFragment fragment = find(show(new RingtoneFragment(), "Ringtones"), RingtoneFragment.class);
        assertEquals("Stored tone", fragment.ringtones.get(0).name);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.fab).getVisibility());
        settle();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_audios);
        row(list, 20);
        // 1 stored row plus 23 server rows, in pages of 20 and 3, gives 24.
        assertEquals(24, fragment.ringtones.size());
        assertEquals(24, fragment.adapter.getItemCount());

        // the audio service has a player: a preview pauses it
        AudioPlayerService.mediaPlayer = new MediaPlayer();
        // Media is registered only for tones 21 and 22, the sources of the two rows previewed
        // below.
        for (int i = 21; i <= 22; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cdn.example/res/tone" + i + ".mp3"), new ShadowMediaPlayer.MediaInfo(30000, 10));
        }
        // The adapter's one preview player, read by reflection. Later checks read its data source
        // to show it is reused across rows.
        MediaPlayer preview = ReflectionHelpers.getField(fragment.adapter, "mediaPlayer");
        row(list, 2).findViewById(R.id.play_btn).performClick();
        assertEquals(AudioPlayerService.ACTION_PAUSE, nextServiceAction());
        // The progress dialog shows while the preview prepares and is gone once settle lets
        // preparation finish.
        assertTrue(fragment.adapter.progressDialog.isShowing());
        settle();
        assertFalse(fragment.adapter.progressDialog.isShowing());
        assertTrue(preview.isPlaying());
        assertEquals(R.drawable.ic_action_pause, icon(row(list, 2)));
        row(list, 2).findViewById(R.id.play_btn).performClick();
        assertFalse(preview.isPlaying());
        assertEquals(R.drawable.ic_action_play, icon(row(list, 2)));

        // Tapping another row switches the preview to tone21 and resets row 2's icon to play.
        row(list, 3).findViewById(R.id.play_btn).performClick();
        settle();
        assertEquals(DataSource.toDataSource("http://cdn.example/res/tone21.mp3"), shadowOf(preview).getDataSource());
        assertEquals(R.drawable.ic_action_play, icon(row(list, 2)));
        assertEquals(R.drawable.ic_action_pause, icon(row(list, 3)));

        row(list, 1).findViewById(R.id.play_btn).performClick();
        // Row 1 has no path and gets the network error toast; row 4, tapped offline, gets the
        // no-internet toast.
        assertEquals(app.getString(R.string.common_google_play_services_network_error_title), ShadowToast.getTextOfLatestToast());
        offline();
        row(list, 4).findViewById(R.id.play_btn).performClick();
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
