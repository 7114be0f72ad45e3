/*
 * Opens GalleryActivityDesc for the clicked row. It passes the position captured at bind time and
 * the adapter's album id as the "position" and "album_id" extras.
 */
package com.ixdanex.sunitadulal.gallery;

import android.content.Intent;
import android.view.View;

class ItemClickListener implements android.view.View.OnClickListener {
    final GalleryAdapter adapter;
    final int position;

    ItemClickListener(GalleryAdapter galleryAdapter, int position) {
        this.adapter = galleryAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent start = new Intent(adapter.context, GalleryActivityDesc.class);
        start.putExtra("position", position);
        start.putExtra("album_id", adapter.albumId);
        adapter.context.startActivity(start);
    }
}
