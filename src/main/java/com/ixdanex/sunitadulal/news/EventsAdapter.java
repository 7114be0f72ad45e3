/*
 * Feeds a list of events, plus a trailing load-more footer row, to a RecyclerView. The constructor
 * attaches a scroll listener to that list; the listener writes the loading and position fields
 * here and calls loadMoreListener when near the end. Callers clear the loading flag with
 * onLoadMoreComplete after each page and call markAllLoaded to drop the footer. Row and thumbnail
 * taps open a detail dialog or a full-screen image through listeners that keep the row position.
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
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<Event> events;
    private LayoutInflater inflater;
    private final int eventViewType = 0, loadMoreViewType = 1;
    private boolean endReached;
    OnLoadMoreListener loadMoreListener;
    /**
     * True from when a page is requested until onLoadMoreComplete; while set, the scroll listener
     * does not ask again.
     */
    boolean loading;
    /**
     * How many rows from the end the last visible row may be before another page is requested.
     */
    int visibleThreshold = 5;
    int lastVisible;
    int totalItems;

    /**
     * The list must already have a LinearLayoutManager, because it is cast here and handed to the
     * scroll listener.
     */
    public EventsAdapter(Context context, List<Event> events, RecyclerView list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.events = events;
        final LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        list.addOnScrollListener(new EventListScrollListener(this, manager));
    }

    public void onLoadMoreComplete() {
        loading = false;
    }

    public void markAllLoaded() {
        endReached = true;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer until markAllLoaded: 12 events give 13 rows, then 12.
        return events.size() + (endReached ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last event, the footer, gets the load-more type.
        return (position == events.size()) ? loadMoreViewType : eventViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fall through and need no binding.
        if (holder instanceof EventViewHolder) {
            EventViewHolder eventHolder = (EventViewHolder) holder;
            Event event = events.get(position);
            eventHolder.titleView.setText(Html.fromHtml(event.title));
            eventHolder.venueView.setText(event.venue);
            eventHolder.dateView.setText(event.date.length() < 10 ? event.date : event.date.substring(0, 10));
            eventHolder.timeView.setText(event.date.contains(" ") ? event.date.substring(event.date.lastIndexOf(" "), event.date.length()) : "");
            eventHolder.venueView.setText(event.venue);
            // Skips the image both when empty and when it is the literal text "null".
            if (!event.image.isEmpty() && !event.image.equals("null")) {
                try {
                    Picasso.with(context).load(event.image).placeholder(R.drawable.loading).error(R.drawable.no_image2).into(eventHolder.thumbView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both listeners keep this bind position, so a click acts on the event shown at that
            // index in the list.
            eventHolder.thumbView.setOnClickListener(new ImageClickListener(this, position));
            eventHolder.itemView.setOnClickListener(new EventClickListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only produces these two types, so each branch matches one row kind.
        if (viewType == eventViewType) {
            View view = inflater.inflate(R.layout.row_events, parent, false);
            holder = new EventViewHolder(view);
        } else if (viewType == loadMoreViewType) {
            View view = inflater.inflate(R.layout.item_load_more, parent, false);
            holder = new EventLoadMoreViewHolder(view);
        }
        return holder;
    }
}
