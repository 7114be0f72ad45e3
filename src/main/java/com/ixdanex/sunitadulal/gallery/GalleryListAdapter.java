/*
 * Adapter over a list of GalleryItem. It inflates row_gallery for each holder and binds the title,
 * a formatted date, a Picasso image and a click listener for the row. The listener reads context
 * and items straight from this adapter, so those fields stay package-visible.
 */
package com.ixdanex.sunitadulal.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.util.AppUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

/**
 * Rows of galleries; a row opens GalleryActivity with the gallery's id and name.
 */
public class GalleryListAdapter extends RecyclerView.Adapter<GalleryItemHolder> {

    Context context;
    /**
     * Kept by reference, not copied; after the caller changes it, the adapter has to be notified.
     */
    List<GalleryItem> items;
    private LayoutInflater inflater;

    public GalleryListAdapter(Context context, List<GalleryItem> items, RecyclerView recyclerView) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GalleryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new GalleryItemHolder(inflater.inflate(R.layout.row_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(GalleryItemHolder holder, int position) {
        GalleryItem item = items.get(position);
        holder.titleView.setText(item.title);
        try {
            // formatDate accepts only the server's date text or epoch seconds; any other text
            // makes it throw, and the date view is then hidden.
            holder.dateView.setText(AppUtils.formatDate(item.publishedAt));
        } catch (ParseException e) {
            holder.dateView.setVisibility(View.GONE);
        }
        if (!item.imageUrl.isEmpty()) {
            // An empty URL skips Picasso. Otherwise the loading drawable shows until the load
            // ends, and no_image2 shows if it fails.
            Picasso.with(context).load(item.imageUrl).placeholder(R.drawable.loading).error(R.drawable.no_image2).into(holder.imageView);
        }
        // A new listener on each bind, carrying this row's position.
        holder.itemView.setOnClickListener(new GalleryItemClickListener(this, position));
    }
}
