/*
 * Lists a video's details and its comments: position 0 is a header with the video's info, then one
 * row per comment, then a loading footer unless the end has been marked. The constructor attaches
 * a VideoScrollListener, which uses the loading flag, threshold and load-more listener kept here
 * to ask for more items. finishLoading clears the flag so paging can fire again, and
 * markEndReached drops the footer. The recycler view must already have a LinearLayoutManager,
 * because the constructor casts to it.
 */
package com.ixdanex.sunitadulal.video;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.OnLoadMoreListener;
import com.ixdanex.sunitadulal.util.AppUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    LayoutInflater inflater;
    Context context;
    /**
     * How many positions the last visible item may sit before the end when the scroll listener
     * asks for more.
     */
    int threshold = 5;
    int totalItemCount;
    int lastVisiblePosition;
    /**
     * loading blocks repeated load-more calls until finishLoading runs; endReached removes the
     * footer row from the count.
     */
    boolean loading, endReached;
    List<Comment> items;
    RecyclerView recyclerView;
    Video video;
    OnLoadMoreListener loadMoreListener;

    public VideoAdapter(Context context, List<Comment> items, Video video, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.video = video;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new VideoScrollListener(this, layoutManager));
    }

    public void finishLoading() {
        loading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void markEndReached() {
        endReached = true;
    }

    // Header, the comments, and a loading footer until the end is reached
    @Override
    public int getItemCount() {
        return items.size() + 1 + (endReached ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header, 1 a comment and 2 the footer. With 3 comments and no end, the
        // count is 5: position 0 gives 0, positions 1 to 3 give 1, and position 4 gives 2.
        return (position == 0) ? 0 : ((position > 0 && position <= items.size()) ? 1 : 2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof VideoInfoHolder) {
            VideoInfoHolder headerHolder = (VideoInfoHolder) holder;
            headerHolder.title.setText(video.title);
            headerHolder.description.setText(Html.fromHtml(video.description));
            headerHolder.commentCount.setText(AppUtils.formatCount(video.commentCount));
            headerHolder.views.setText(AppUtils.formatCount(video.views));

            // A date that formatDate cannot parse hides the date view instead of showing raw text.
            try {
                headerHolder.date.setText(AppUtils.formatDate(video.publishedAt));
            } catch (ParseException e) {
                e.printStackTrace();
                headerHolder.date.setVisibility(View.GONE);
            }
            if (!video.videoId.isEmpty() && !video.videoId.equals("null"))
                Picasso.with(context).load(AppUtils.buildImageUrl(video.videoId, "hq")).into(headerHolder.thumb);

            headerHolder.playButton.setOnClickListener(new VideoClickListener(this));

            // The no-comments view is checked again on every header bind, so it follows the
            // current size of the list.
            if (items.size() > 0)
                headerHolder.noComments.setVisibility(View.GONE);
            else
                headerHolder.noComments.setVisibility(View.VISIBLE);

        } else if (holder instanceof CommentViewHolder) {

            CommentViewHolder commentHolder = (CommentViewHolder) holder;
            // Comment rows are offset by one because the header takes position 0.
            commentHolder.commentText.setText(items.get(position - 1).message);
            commentHolder.userName.setText(items.get(position - 1).author);
            AppUtils.log("Date = " + items.get(position - 1).createdAt);
            try {
                // The view is made visible again before formatting, because a recycled holder may
                // have been hidden by an earlier parse failure.
                commentHolder.commentTime.setVisibility(View.VISIBLE);
                commentHolder.commentTime.setText(AppUtils.formatDate(items.get(position - 1).createdAt));
            } catch (ParseException e) {
                e.printStackTrace();
                commentHolder.commentTime.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == 0) {
            View v = inflater.inflate(R.layout.row_videos_header, parent, false);
            holder = new VideoInfoHolder(v);
        } else if (viewType == 1) {
            View v = inflater.inflate(R.layout.row_comments, parent, false);
            holder = new CommentViewHolder(v);
        } else {
            View view = inflater.inflate(R.layout.item_load_more, parent, false);
            holder = new LoadMoreViewHolder(view);
        }

        return holder;
    }
}
