/*
 * Feeds a RecyclerView with one news item, then its comments, then a loading footer while more
 * pages may exist. Row 0 is the news header, rows 1 to items.size() map to items shifted by one,
 * and the last row is the footer. Paging state lives in isLoading and hasNoMore.
 * ScrollLoadMoreListener, attached in the constructor, calls loadMoreListener and sets isLoading.
 * onLoadMoreComplete clears isLoading, and markAllLoaded drops the footer for good.
 */
package com.ixdanex.sunitadulal.news;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.OnLoadMoreListener;
import com.ixdanex.sunitadulal.util.AppUtils;
import com.ixdanex.sunitadulal.video.Comment;

import java.text.ParseException;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    NewsItem news;
    List<Comment> items;
    RecyclerView recyclerView;
    LayoutInflater inflater;
    OnLoadMoreListener loadMoreListener;
    /**
     * Number of rows that may remain below the last visible one before the next page is requested;
     * read by ScrollLoadMoreListener.
     */
    int visibleThreshold = 5;
    boolean isLoading, hasNoMore;
    int totalItemCount, lastVisiblePosition;

    public CommentsAdapter(Context ctx, List<Comment> items, NewsItem item, RecyclerView recyclerView) {
        this.context = ctx;
        this.items = items;
        this.news = item;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(ctx);
        // The RecyclerView must already have a LinearLayoutManager: the cast fails on any other
        // manager, and the scroll listener needs findLastVisibleItemPosition.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        this.recyclerView.addOnScrollListener(new ScrollLoadMoreListener(this, linearLayoutManager));

    }

    public void onLoadMoreComplete() {
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void markAllLoaded() {
        hasNoMore = true;
    }

    @Override
    public int getItemCount() {
        // One header, plus each comment, plus a footer while hasNoMore is false. With 3 comments
        // that gives 5 rows with the footer at 4, or 4 rows once everything is loaded.
        return (items.size() + 1) + (hasNoMore ? 0 : 1);
    }

    // 0: news header, 1: comment row, 3: load-more footer
    @Override
    public int getItemViewType(int position) {
        // Any position past the last comment falls through to 3, which onCreateViewHolder turns
        // into the load-more footer.
        int type = 3;
        if (position == 0) type = 0;
        else if (position > 0 && position <= items.size()) type = 1;
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof NewsHeaderViewHolder) {
            NewsHeaderViewHolder headerHolder = (NewsHeaderViewHolder) holder;
            headerHolder.titleView.setText(news.title);
            try {
                // If AppUtils.formatDate cannot parse the date, the date view is hidden instead of
                // showing raw text.
                headerHolder.newsDateView.setText(AppUtils.formatDate(news.publishedAt));
            } catch (ParseException e) {
                e.printStackTrace();
                headerHolder.newsDateView.setVisibility(View.GONE);

            }
            if (items.size() > 0) {
                headerHolder.noCommentsView.setVisibility(View.GONE);
            } else {
                headerHolder.noCommentsView.setVisibility(View.VISIBLE);
            }
            headerHolder.commentCountView.setText(AppUtils.formatCount(news.commentCount));
            headerHolder.viewsView.setText(AppUtils.formatCount(news.views));
            // The body is rendered as HTML with JavaScript turned off and no base URL.
            headerHolder.descriptionWebView.getSettings().setJavaScriptEnabled(false);
            headerHolder.descriptionWebView.loadDataWithBaseURL(null,news.body,
                    "text/html", "UTF-8", null);

        } else if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentHolder = (CommentViewHolder) holder;
            // Position 0 is the header, so comment n sits at position n + 1.
            commentHolder.commentView.setText(items.get(position - 1).message);
            commentHolder.userNameView.setText(items.get(position - 1).author);
            try {
                commentHolder.commentTimeView.setText(AppUtils.formatDate(items.get(position - 1).createdAt));
            } catch (ParseException e) {
                e.printStackTrace();
                commentHolder.commentTimeView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.row_news_header, parent, false);
            holder = new NewsHeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.row_comments, parent, false);
            holder = new CommentViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_load_more, parent, false);
            holder = new LoadMoreViewHolder(view);
        }
        return holder;
    }

}
