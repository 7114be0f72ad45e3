/*
 * onCreate builds the player and registers the service for its prepared and completion events;
 * onStartCommand then turns each action string into one method call. Starting a track goes through
 * reset, setDataSource and prepareAsync in playCurrent. Playback actually begins in onPrepared,
 * which also publishes the duration and posts the notification. The track position is the static
 * currentIndex into MyApplication.audioItems, which AudioListFragment also refills; next, previous
 * and completion move the index while keeping it inside the list.
 */
package com.ixdanex.sunitadulal.audio.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.ixdanex.sunitadulal.MyApplication;
import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.audio.AudioItem;
import com.ixdanex.sunitadulal.audio.AudioPlayerActivity;

import java.io.IOException;

/**
 * Plays items of MyApplication.audioItems through a single static MediaPlayer. Commands arrive as
 * actions through startService, since onBind returns null.
 */
public class AudioPlayerService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Senders set the package on these intents so that they stay within the app.
     */
    public static final String ACTION_PLAY = "com.ixdanex.sunitadulal.musicplayer.action.PLAY";
    public static final String ACTION_PAUSE = "com.ixdanex.sunitadulal.musicplayer.action.PAUSE";
    public static final String ACTION_RESUME = "com.ixdanex.sunitadulal.musicplayer.action.RESUME";
    public static final String ACTION_STOP = "com.ixdanex.sunitadulal.musicplayer.action.STOP";
    public static final String ACTION_NEXT = "com.ixdanex.sunitadulal.musicplayer.action.NEXT";
    public static final String ACTION_PREVIOUS = "com.ixdanex.sunitadulal.musicplayer.action.PREVIOUS";
    public static final String ACTION_TOGGLE_PLAYBACK = "com.ixdanex.sunitadulal.musicplayer.action.TOGGLE_PLAYBACK";

    /**
     * Read directly by other classes: the fab listener treats null as no song selected, and the
     * progress task polls the player's position.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * -1 means no track chosen yet. Every method that reads audioItems.get(currentIndex) needs a
     * valid index first.
     */
    public static int currentIndex = -1;
    NotificationManager notificationManager;
    public AudioItem currentAudio;

    /**
     * Starts the already prepared player without reloading it, and reposts the notification for
     * the item at currentIndex.
     */
    private void resumePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            showNotification(this, MyApplication.audioItems.get(currentIndex).name, MyApplication.audioItems.get(currentIndex).albumName);
        }
    }

    void togglePlayback() {
        if (mediaPlayer.isPlaying()) pausePlayback();
        else resumePlayback();
    }

    /**
     * Broadcasts the action update with the new index in the index extra; it is sent after next
     * and previous.
     */
    void sendIndexUpdate(int position) {
        Intent updateBroadcast = new Intent("update");
        updateBroadcast.putExtra("index", position);
        sendBroadcast(updateBroadcast);
    }

    /**
     * Tapping the notification brings back AudioPlayerActivity; CLEAR_TOP with SINGLE_TOP reuses
     * an instance already on top instead of stacking another. Because it is ongoing and not
     * auto-cancelled, it stays until cancelNotification, and the fixed id 1 makes each call
     * replace the previous one.
     */
    public void showNotification(Context context, String title, String desc) {
        Intent intent = new Intent(context, AudioPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder noti = new NotificationCompat.Builder(context);

        noti.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.audio)
                .setContentIntent(pIntent)
                .setContentTitle("Playing - " + title)
                .setAutoCancel(false)
                .setContentText(desc)
                .setOngoing(true);

        notificationManager.notify(1, noti.build());
    }

    void playCurrent() {
        AudioItem audioSelected = MyApplication.audioItems.get(currentIndex);
        currentAudio = audioSelected;
        try {
            // reset returns the player to its idle state from any state, which setDataSource
            // requires; prepareAsync returns at once, and onPrepared starts playback.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(audioSelected.audioPath);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void pausePlayback() {
        cancelNotification();
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    void playNext() {
        // Example with 5 items: from index 4, ++ gives 5, which is clamped back to 4, so nothing
        // new plays and the update broadcast repeats 4.
        if (++currentIndex >= MyApplication.audioItems.size()) {
            currentIndex = MyApplication.audioItems.size() - 1;
            sendIndexUpdate(currentIndex);
        } else {
            playCurrent();
            sendIndexUpdate(currentIndex);
        }
    }

    void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void cancelNotification() {
        // cancelAll removes every notification this app posted, not only id 1.
        notificationManager.cancelAll();
    }

    void playPrevious() {
        // Both bounds are checked. From index 0, -- gives -1 and the index resets to 0 without
        // playing. With 3 items and index 5, left over from a shorter refilled list, -- gives 4,
        // which also resets to 0.
        if (--currentIndex >= MyApplication.audioItems.size() || currentIndex < 0) {
            currentIndex = 0;
            sendIndexUpdate(currentIndex);
        } else {
            playCurrent();
            sendIndexUpdate(currentIndex);
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Auto-advance at the end of a track: past the last item the index is stepped back and the
        // notification cleared, and unlike playNext no update broadcast is sent.
        currentIndex++;
        if (currentIndex < MyApplication.audioItems.size()) {
            playCurrent();
        } else {
            currentIndex--;
            cancelNotification();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The parameter shadows the static field and is the player that finished preparing.
        // getDuration is in milliseconds, and updateprogress tells listeners that the duration is
        // ready.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            AudioPlayerActivity.trackDuration = mediaPlayer.getDuration();
            sendBroadcast(new Intent("updateprogress"));
            showNotification(this, MyApplication.audioItems.get(currentIndex).name, MyApplication.audioItems.get(currentIndex).albumName);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String action = intent.getAction();
        if (action.equals(ACTION_TOGGLE_PLAYBACK)) togglePlayback();
        else if (action.equals(ACTION_PLAY)) playCurrent();
        else if (action.equals(ACTION_PAUSE)) pausePlayback();
        else if (action.equals(ACTION_NEXT)) playNext();
        else if (action.equals(ACTION_STOP)) stopPlayback();
        else if (action.equals(ACTION_RESUME)) resumePlayback();
        else if (action.equals(ACTION_PREVIOUS)) playPrevious();
        // Unknown actions fall through the chain and do nothing; START_NOT_STICKY means the system
        // does not recreate the service after killing it unless new start requests are pending.
        return START_NOT_STICKY;
    }

}
