/*
 * Click handler for one row of GalleryListAdapter. At click time it reads the row's item from the
 * adapter's list and opens GalleryActivity with the item's galleryId as "album_id" and its title
 * as "title", started from the adapter's context.
 */
package com.ixdanex.sunitadulal.gallery;

import android.content.Intent;
import android.view.View;

class GalleryItemClickListener implements android.view.View.OnClickListener {
    final GalleryListAdapter adapter;
    /**
     * Fixed when the row is bound; the list is read only on click, so whatever item is at this
     * index then is the one opened.
     */
    final int position;

    GalleryItemClickListener(GalleryListAdapter galleryListAdapter, int position) {
        this.adapter = galleryListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, GalleryActivity.class);
        intent.putExtra("album_id", adapter.items.get(position).galleryId);
        intent.putExtra("title", adapter.items.get(position).title);
        adapter.context.startActivity(intent);
    }
}
