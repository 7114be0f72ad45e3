/*
 * Binds a list of GalleryPhoto entries to RecyclerView rows inflated from gallery_subimg and loads
 * each photo through Picasso into the row's image. Each row gets its own ItemClickListener with
 * its position, and that listener reads the adapter's context and albumId to open the detail
 * screen. The adapter keeps the caller's list itself, so the item count and contents follow that
 * list at every call.
 */
package com.ixdanex.sunitadulal.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdanex.sunitadulal.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleryAdapter
        extends RecyclerView.Adapter<GalleryViewHolder> {

    private final List<GalleryPhoto> photos;
    final String albumId;
    final Context context;

    public GalleryAdapter(Context context, List<GalleryPhoto> list, String albumId) {
        this.photos = list;
        this.context = context;
        this.albumId = albumId;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_subimg, parent, false);
        return new GalleryViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        GalleryPhoto model = photos.get(position);
        holder.title.setText(model.title);
        // The title text is set but the view is always hidden, so rows show only the image.
        holder.title.setVisibility(View.GONE);
        // An empty URL skips the Picasso call and shows the logo drawable instead.
        if (!model.imageUrl.isEmpty()) {
            // Picasso shows the loading drawable until the image arrives and no_image2 if the load
            // fails.
            Picasso.with(context)
                    .load(model.imageUrl)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.no_image2)
                    .into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.sunita_logo);
        }

        // A new listener is made on every bind so that its position matches the item the recycled
        // row now shows.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
