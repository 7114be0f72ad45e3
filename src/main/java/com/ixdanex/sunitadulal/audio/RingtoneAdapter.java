/*
 * Lists ringtone previews with a trailing spinner row and plays them through one MediaPlayer it
 * owns. Row click listeners preview or download a ringtone and write playingPosition,
 * currentPlayButton and each item's selected flag back here. The paging fields are set by the
 * AdapterScrollListener that the constructor attaches, and are reset through finishLoading and
 * setNoMoreData by the owning fragment. stopPlayback releases the player, so no playback method
 * may be called after it.
 */
package com.ixdanex.sunitadulal.audio;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.OnLoadMoreListener;
import com.ixdanex.sunitadulal.util.AppUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

public class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    int lastVisiblePosition, totalItemCount;
    int loadThreshold = 5;
    /**
     * True from a load-more request until finishLoading; while true, no further request is made.
     */
    boolean loading;
    /**
     * Index of the row being previewed, or -1 before any row has been chosen.
     */
    int playingPosition = -1;
    List<AudioItem> ringtones;
    OnLoadMoreListener loadMoreListener;
    ProgressDialog progressDialog;
    Context context;
    /**
     * Play button of the previewed row, switched back to the play icon when playback completes.
     */
    ImageView currentPlayButton;
    /**
     * Once set, the spinner row is dropped and getItemCount returns just the ringtone count.
     */
    private boolean noMoreData;
    private LayoutInflater inflater;
    private MediaPlayer mediaPlayer;

    public RingtoneAdapter(Context context, RecyclerView recyclerView,
                           List<AudioItem> ringtones) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.ringtones = ringtones;
        AppUtils.log("Size = " + ringtones.size());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading....");

        // The RecyclerView must already have a LinearLayoutManager, or this cast fails.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView.addOnScrollListener(new AdapterScrollListener(this, linearLayoutManager));

    }

    /**
     * Pauses or resumes the current preview and swaps the icon to match; used when the already
     * selected row is tapped again.
     */
    void togglePlayback(ImageView iv) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            iv.setImageResource(R.drawable.ic_action_play);
        } else {
            mediaPlayer.start();
            iv.setImageResource(R.drawable.ic_action_pause);
        }
    }

    final void playSong(String url, ImageView playButton) {
        AppUtils.log("play song" + url);
        try {
            // reset lets a player that is playing or prepared accept a new source; prepareAsync
            // then ends in onPrepared, which starts playback.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            playButton.setImageResource(android.R.drawable.ic_media_pause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishLoading() {
        loading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    public void setNoMoreData() {
        noMoreData = true;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public int getItemCount() {
        // With 10 ringtones the count is 11 until setNoMoreData is called, then 10.
        return ringtones.size() + (noMoreData ? 0 : 1);
    }


    @Override
    public int getItemViewType(int position) {
        // Only the extra last position, equal to the list size, uses type 1, the spinner; all
        // others are ringtone rows.
        return position == ringtones.size() ? 1 : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The spinner row needs no binding, so only ringtone rows are filled.
        if (holder instanceof RingtoneViewHolder) {
            final AudioItem song = ringtones.get(position);
            final RingtoneViewHolder vh = (RingtoneViewHolder) holder;
            vh.titleView.setText(song.name);
            vh.albumNameView.setText(song.albumName);
            AppUtils.log(song.ringtonePath);
            try {
                Picasso.with(context).load(song.albumImage)
                        .placeholder(R.drawable.loading).error(R.drawable.no_image2).into(vh.albumArtView);
            } catch (Exception e) {
            }
            vh.setRingtoneButton.setOnClickListener(new SongClickListener(this, song));
            vh.playButton.setOnClickListener(new RingtoneSetListener(this, song, position, vh));
            // The icon follows the item's selected flag rather than the holder, so a recycled
            // holder shows the right state.
            vh.playButton.setImageResource(song.selected ? R.drawable.ic_action_pause
                    : R.drawable.ic_action_play);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (currentPlayButton != null) {
            currentPlayButton.setImageResource(R.drawable.ic_action_play);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.row_ringtones, parent, false);
            vh = new RingtoneViewHolder(this, v);
        } else {
            View v = inflater.inflate(R.layout.item_load_more, parent, false);
            vh = new LoadMoreViewHolder(this, v);
        }
        return vh;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        mp.start();
    }
}
