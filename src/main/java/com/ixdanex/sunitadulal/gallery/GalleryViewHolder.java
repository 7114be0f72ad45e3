/*
 * Holds the title and image views of one gallery row, looked up once from the row layout, together
 * with the adapter that created the holder.
 */
package com.ixdanex.sunitadulal.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

class GalleryViewHolder extends RecyclerView.ViewHolder {
    final GalleryAdapter adapter;
    public ImageView image;
    public TextView title;

    public GalleryViewHolder(GalleryAdapter galleryAdapter, View view) {
        super(view);
        this.adapter = galleryAdapter;
        this.title = view.findViewById(R.id.title);
        this.image = view.findViewById(R.id.image);
    }
}
