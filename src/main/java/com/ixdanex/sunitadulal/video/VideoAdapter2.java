/*
 * Shows a paged list of videos in a RecyclerView, with a spinner row at the bottom while more may
 * come. The constructor attaches an EndlessScrollListener, which writes scroll counters into this
 * adapter and calls the load-more listener. The loading flag then stays true until stopLoading is
 * called. markNoMoreItems removes the spinner row for good.
 */
package com.ixdanex.sunitadulal.video;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.OnLoadMoreListener;
import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.util.AppUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

public class VideoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    /**
     * The list is kept as given, not copied. Videos the owner adds to it show up once the adapter
     * is notified.
     */
    List<Video> videos;
    private LayoutInflater inflater;

    private AudioDatabase database;
    private final int TYPE_ITEM = 0;
    private final int TYPE_LOADING = 1;
    /**
     * Set only by markNoMoreItems and never cleared here, so once the end is reached the footer
     * row does not return.
     */
    private boolean isEnd;
    OnLoadMoreListener loadMoreListener;
    /**
     * Set by EndlessScrollListener when it requests a page and cleared only by stopLoading. While
     * it is true, no further page is requested.
     */
    boolean loading;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    int visibleThreshold = 5;
    int lastVisibleItem, totalItemCount;
    /**
     * The RecyclerView's layout manager must already be set and must be a LinearLayoutManager or a
     * subclass, or the cast throws.
     */
    public VideoAdapter2(Context context, List<Video> videos, RecyclerView recyclerView) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.videos = videos;
        database = new AudioDatabase(context);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new EndlessScrollListener(this, layoutManager));
    }

    /**
     * Call this once a page has been applied; until then EndlessScrollListener requests no more
     * pages.
     */
    public void stopLoading() {
        this.loading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void markNoMoreItems() {
        this.isEnd = true;
    }

    @Override
    public int getItemCount() {
        // one extra row for the loading footer until the end is reached
        return videos.size() + (isEnd ? 0 : 1);
    }

    /**
     * For example, with 10 videos and more expected, the count is 11 and position 10 is the
     * spinner. After markNoMoreItems the count drops to 10, so no position reaches 10.
     */
    @Override
    public int getItemViewType(int position) {
        // The footer sits at index videos.size().
        return position == videos.size() ? TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // The footer holder fails this check and is left as inflated, so the spinner needs no
        // binding.
        if (holder instanceof VideoItemHolder) {
            VideoItemHolder videoHolder = (VideoItemHolder) holder;

            // An empty videoId skips the network load and shows the placeholder directly.
            // Otherwise the thumbnail URL is built from videoId, not from the image field.
            if (!videos.get(position).videoId.isEmpty()) {
                Picasso
                        .with(context)
                        .load(AppUtils.buildImageUrl(videos.get(position).videoId, ""))
                        .placeholder(R.drawable.no_image2)
                        .into(videoHolder.thumb);
            } else {
                videoHolder.thumb.setImageResource(R.drawable.no_image2);
            }

            // Titles longer than 50 characters are cut to their first 50, with no ellipsis. For
            // example, a 72-character title shows characters 0 to 49.
            videoHolder.name.setText(videos.get(position).title.length() > 50
                    ? videos.get(position).title.substring(0, 50) : videos.get(position).title);
            String cleanDescription = videos.get(position)
                    .description
                    .replaceAll("s/<(.*?)>//g", "")
                    .replaceAll("\n", "")
                    .replaceAll("\r", "")
                    .replaceAll("\t", "")
                    .replaceAll("&nbsp;", "")
                    .replaceAll("&ndash;", "");

            // The counts are the raw strings from the JSON, passed to AppUtils.formatCount.
            videoHolder.views.setText(AppUtils.formatCount(videos.get(position).views));
            videoHolder.commentCount.setText(AppUtils.formatCount(videos.get(position).commentCount));
            // The date view is made visible first because a recycled row may still be GONE from an
            // earlier parse failure. A ParseException hides it again.
            try {
                videoHolder.pubDate.setVisibility(View.VISIBLE);
                videoHolder.pubDate.setText(AppUtils.formatDate(videos.get(position).publishedAt));
            } catch (ParseException e) {
                e.printStackTrace();
                videoHolder.pubDate.setVisibility(View.GONE);
            }
            // A new listener per bind captures this position, and the video at that index is
            // looked up only when the row is tapped.
            videoHolder.itemView.setOnClickListener(new VideoClickListener2(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only TYPE_ITEM or TYPE_LOADING, so one of the two branches runs.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            View v = inflater.inflate(R.layout.item_home_videos, parent, false);
            viewHolder = new VideoItemHolder(v);
        } else if (viewType == TYPE_LOADING) {
            View v = inflater.inflate(R.layout.item_load_more, parent, false);
            viewHolder = new LoadMoreViewHolder2(v);
        }
        return viewHolder;
    }

}
