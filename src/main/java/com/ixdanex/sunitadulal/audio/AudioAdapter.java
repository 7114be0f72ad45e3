/*
 * Adapter that shows the shared MyApplication.audioItems list as song rows, plus one trailing
 * progress footer row until setEndReached is called. Rows are bound straight from the shared list,
 * so the owning screen must refill that list and then call notifyDataSetChanged. The constructor
 * hooks a scroll listener into the RecyclerView and gives it this adapter and the view's
 * LinearLayoutManager. stopLoading clears the loading flag.
 */
package com.ixdanex.sunitadulal.audio;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdanex.sunitadulal.MyApplication;
import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.OnLoadMoreListener;
import com.squareup.picasso.Picasso;

public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private LayoutInflater inflater;
    /**
     * Once set, this is never reset in this class, so the footer row stays gone for the life of
     * the adapter.
     */
    private boolean endReached;

    OnLoadMoreListener loadMoreListener;
    boolean loading;
    int loadThreshold = 5, lastVisiblePosition, totalItemCount;

    @Override
    public int getItemCount() {
        int base = MyApplication.audioItems.size();
        // one extra row for the load-more footer until the end is reached
        int footerRows = endReached ? 0 : 1;
        return base + footerRows;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the footer. With 3 items, positions 0 to 2 are songs (type 0) and position 3
        // is the footer, which exists only while getItemCount adds it.
        return position == MyApplication.audioItems.size() ? 1 : 0;
    }

    public AudioAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The cast requires the RecyclerView to already use a LinearLayoutManager, so the caller
        // must set one before building the adapter.
        final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new FragmentScrollListener(this, manager));
    }

    public void stopLoading() {
        loading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEndReached() {
        endReached = true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Footer holders fail this check and are left unbound, since they carry no song data.
        if (holder instanceof SongViewHolder) {
            AudioItem item = MyApplication.audioItems.get(i);
            SongViewHolder songHolder = (SongViewHolder) holder;

            songHolder.titleView.setText(item.name);
            songHolder.albumNameView.setText(item.albumName);

            try {
                // Picasso shows the loading drawable while fetching and the no-image drawable if
                // the load fails. Any exception thrown here is only logged.
                Picasso.with(context).load(item.albumImage).placeholder(R.drawable.loading).error(R.drawable.no_image2).into(songHolder.albumArtView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is made on each bind, and it captures the position i as it is at bind
            // time.
            songHolder.itemView.setOnClickListener(new PlayClickListener(this, i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 gets the song row layout, and every other type gets the load-more footer
        // layout.
        if (viewType == 0) {
            View layout = inflater.inflate(R.layout.row_audios, viewGroup, false);
            holder = new SongViewHolder(this, layout);
        } else {
            View layout = inflater.inflate(R.layout.item_load_more, viewGroup, false);
            holder = new ProgressViewHolder(this, layout);
        }
        return holder;
    }
}
