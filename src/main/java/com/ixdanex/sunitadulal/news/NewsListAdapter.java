/*
 * Feeds news items, plus a trailing load-more footer row, to a RecyclerView. The constructor
 * attaches a scroll listener that writes the loading and position fields here and calls the
 * load-more listener near the end. Callers register that listener with setLoadMoreListener, clear
 * loading with onLoadMoreComplete after each page, and call markAllLoaded to drop the footer. Each
 * news row shows title, view and comment counts, thumbnail and formatted publish date, and opens
 * the item through a click listener that keeps the row position.
 */
package com.ixdanex.sunitadulal.news;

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

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<NewsItem> newsList;
    private LayoutInflater inflater;
    private final int newsViewType = 0, loadMoreViewType = 1;
    OnLoadMoreListener loadMoreListener;
    /**
     * Set by the scroll listener when a page is requested and cleared by onLoadMoreComplete; while
     * true, no further page is asked for.
     */
    boolean loading;
    private boolean endReached;
    /**
     * lastVisible and totalItems are written by the scroll listener on each scroll;
     * visibleThreshold is how close to the end triggers a load.
     */
    int lastVisible, totalItems, visibleThreshold = 5;

    public NewsListAdapter(Context context, List<NewsItem> newsList, RecyclerView recyclerView) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.newsList = newsList;
        // The list must already have a LinearLayoutManager, or this cast fails.
        final LinearLayoutManager mlayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new NewsListScrollListener(this, mlayoutManager));
    }

    public void onLoadMoreComplete() {
        loading = false;
    }

    /**
     * Until this is called the scroll listener ignores scrolling, so no paging happens.
     */
    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    public void markAllLoaded() {
        endReached = true;
    }

    @Override
    public int getItemCount() {
        // Adds the footer row until markAllLoaded: 10 items give 11 rows, then 10.
        return newsList.size() + (endReached ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the item count, the footer, gets the load-more type.
        return (position == newsList.size()) ? loadMoreViewType : newsViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped; they need no data.
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder newsHolder = (NewsViewHolder) holder;
            newsHolder.titleView.setText(Html.fromHtml(newsList.get(position).title));
            // The description view is always hidden in this list.
            newsHolder.descriptionView.setVisibility(View.GONE);
            newsHolder.viewsView.setText(AppUtils.formatCount(newsList.get(position).views));
            newsHolder.commentCountView.setText(AppUtils.formatCount(newsList.get(position).commentCount));

            try {
                // Skips loading when the image is empty or the literal text "null", leaving the
                // row's existing drawable.
                if (!newsList.get(position).image.isEmpty() && !newsList.get(position).image.equals("null")) {
                    Picasso.with(context).load(newsList.get(position).image)
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.no_image2)
                            .into(newsHolder.iconView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A date that formatDate cannot parse hides the date view; it is made visible again on
            // each bind because holders are reused.
            try {
                newsHolder.publishedDateView.setVisibility(View.VISIBLE);
                newsHolder.publishedDateView.setText(AppUtils.formatDate(newsList.get(position).publishedAt));
            } catch (ParseException e) {
                e.printStackTrace();
                newsHolder.publishedDateView.setVisibility(View.GONE);
            }
            // The listener keeps this bind position, so a click acts on the item shown at that
            // index in the list.
            newsHolder.itemView.setOnClickListener(new NewsItemClickListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only these two view types are ever returned by getItemViewType.
        if (viewType == newsViewType) {
            View view = inflater.inflate(R.layout.row_news, parent, false);
            holder = new NewsViewHolder(view);
        } else if (viewType == loadMoreViewType) {
            View view = inflater.inflate(R.layout.item_load_more, parent, false);
            holder = new NewsLoadMoreViewHolder(view);
        }
        return holder;
    }
}
