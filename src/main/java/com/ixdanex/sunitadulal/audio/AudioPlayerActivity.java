/*
 * Player screen for the song AudioPlayerService is on. It reads the song's title, album and art
 * from MyApplication.audioItems at AudioPlayerService.currentIndex. It listens for the
 * "updateprogress" and "update" broadcasts, and it posts a progress task through a Handler with a
 * 500 ms delay. The seek bar is converted to and from milliseconds with computeSeekPosition and
 * computePercent, and formatTime renders clock text. Leaving by Up, back or finish always restarts
 * MainActivity over a cleared stack. If the service's static MediaPlayer is missing, onCreate
 * stops right after finding the views.
 */
package com.ixdanex.sunitadulal.audio;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixdanex.sunitadulal.MyApplication;
import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.audio.services.AudioPlayerService;
import com.ixdanex.sunitadulal.home.MainActivity;
import com.ixdanex.sunitadulal.util.AppUtils;
import com.squareup.picasso.Picasso;

public class AudioPlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    TextView songTitleView, albumTitleView, currentTimeView, totalTimeView;
    ImageView albumThumbView, playButton, nextButton, previousButton;
    SeekBar seekBar;

    Handler handler;
    boolean isPlaying = false;
    boolean stopped = false;

    public static long trackDuration;

    /**
     * Both receivers keep a reference to this activity. They are registered in onCreate and
     * onResume and unregistered in onPause.
     */
    BroadcastReceiver progressReceiver = new StateChangeReceiver(this);
    BroadcastReceiver updateReceiver = new TrackChangeReceiver(this);

    private Runnable progressUpdater = new ProgressUpdateTask(this);

    /**
     * currentIndex must be a valid position in the shared list, or every get below throws. Each
     * call also posts another progress run.
     */
    final void updateUi() {
        setTitle(MyApplication.audioItems.get(AudioPlayerService.currentIndex).name);
        songTitleView.setText(MyApplication.audioItems.get(AudioPlayerService.currentIndex).name);
        albumTitleView.setText(MyApplication.audioItems.get(AudioPlayerService.currentIndex).albumName);
        try {
            Picasso.with(this).load(MyApplication.audioItems.get(AudioPlayerService.currentIndex).albumImage).placeholder(R.drawable.sidebar_sunita).into(albumThumbView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scheduleProgressUpdate();
    }

    final void updatePlayButton() {
        if (isPlaying) {
            playButton.setImageResource(R.drawable.ic_action_pause);
        } else {
            playButton.setImageResource(R.drawable.ic_action_play);
        }
    }

    /**
     * Runs the progress task once, 500 ms from now.
     */
    final void scheduleProgressUpdate() {
        handler.postDelayed(progressUpdater, 500);
    }

    /**
     * Converts a 0 to 100 percent into milliseconds, cut to whole seconds. Progress 37 of 250500
     * ms gives 250 s × 0.37 = 92.5, cast to 92, so 92000 ms.
     */
    public int computeSeekPosition(int progress, int duration) {
        // Seek position in percent; duration is the total length in milliseconds
        double pos = progress / 100.0;
        // Compute intermediate position, duration / 1000 = total in sec
        int position = (int) (duration / 1000 * pos);
        return position * 1000;
    }

    /**
     * Works in whole seconds, the reverse of computeSeekPosition. 92000 of 250500 ms gives 92 /
     * 250 = 0.368, times 100, truncated to 36.
     */
    public int computePercent(long position, long total) {
        double r;
        long posInSeconds = position / 1000;
        long t = total / 1000;
        r = (double) posInSeconds / t;
        r *= 100;
        return (int) r;
    }

    /**
     * Splits milliseconds into h:m:ss, dropping the hour part when it is zero and padding only the
     * seconds. 3725000 ms gives "1:2:05", and 65000 ms gives "1:05".
     */
    public String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeInMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((timeInMillis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        return ((hours > 0) ? hours + ":" : "") + minutes + ":" + ((seconds < 10) ? "0" + seconds : seconds + "");
    }

    /**
     * Every exit, including Up through onOptionsItemSelected, brings MainActivity to the front
     * over a cleared stack before closing.
     */
    @Override
    public void finish() {
        Intent mainIntent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);

        super.finish();
    }

    /**
     * Calls super.finish directly instead of this class's finish, so MainActivity is started once
     * rather than twice.
     */
    @Override
    public void onBackPressed() {
        Intent mainIntent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.audio));

        AdView mAdView = findViewById(R.id.adView);
        if (AppUtils.isOnline(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        registerReceiver(progressReceiver, new IntentFilter("updateprogress"));
        registerReceiver(updateReceiver, new IntentFilter("update"));
        Intent i = getIntent();
        boolean compulsory = i.getBooleanExtra("force", false);

        currentTimeView = findViewById(R.id.current_time);
        totalTimeView = findViewById(R.id.total_time);
        songTitleView = findViewById(R.id.song_title);
        albumThumbView = findViewById(R.id.album_thumb);
        albumTitleView = findViewById(R.id.album_title);

        playButton = findViewById(R.id.play);
        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next_btn);

        seekBar = findViewById(R.id.seek_bar);

        // The seek listener is attached only when the service already has a MediaPlayer, because
        // onStopTrackingTouch uses it.
        if (AudioPlayerService.mediaPlayer != null) {
            seekBar.setOnSeekBarChangeListener(this);
        }

        handler = new Handler();
        // With no player, the call throws and onCreate returns here. The buttons then get no
        // listeners and the title stays the generic audio string.
        try {
            isPlaying = AudioPlayerService.mediaPlayer.isPlaying();
        } catch (Exception e) {
            return;
        }
        updatePlayButton();
        // updateUi also runs unconditionally below, and each call posts its own progress run.
        if (isPlaying) {
            playButton.setImageResource(R.drawable.ic_action_pause);
            updateUi();
        }
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));

        previousButton.setOnClickListener(new PreviousClickListener(this));
        updateUi();
        AppUtils.logScreen("Audio player, playing: " + MyApplication.audioItems.get(AudioPlayerService.currentIndex).name);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registrations in onResume, so the receivers get no broadcasts while the
        // screen is not in front.
        unregisterReceiver(progressReceiver);
        unregisterReceiver(updateReceiver);
    }

    /**
     * The progress task reposts itself, so it is removed when the screen goes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(progressReceiver, new IntentFilter("updateprogress"));
        registerReceiver(updateReceiver, new IntentFilter("update"));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops pending progress runs while the thumb is being dragged.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Removed again in case a run was posted during the drag, and then one new run is
        // scheduled after the seek.
        handler.removeCallbacks(progressUpdater);
        // Needs the MediaPlayer, which is why this listener is set only when the player exists.
        int totalDuration = AudioPlayerService.mediaPlayer.getDuration();
        int currentPosition = computeSeekPosition(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        AudioPlayerService.mediaPlayer.seekTo(currentPosition);

        // update timer progress again
        scheduleProgressUpdate();

    }
}
