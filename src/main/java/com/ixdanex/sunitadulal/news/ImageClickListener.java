/*
 * Click handler for an event thumbnail: it opens the full-screen image screen with the title and
 * image path of the adapter's event at the kept position.
 */
package com.ixdanex.sunitadulal.news;

import android.content.Intent;
import android.view.View;

import com.ixdanex.sunitadulal.gallery.FullScreenImageActivity;

class ImageClickListener implements View.OnClickListener {

    final EventsAdapter adapter;
    final int position;

    ImageClickListener(EventsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, FullScreenImageActivity.class);
        // The extras are read by key, so "title" and "path" must match what the full-screen screen
        // looks up.
        intent.putExtra("title", adapter.events.get(position).title);
        intent.putExtra("path", adapter.events.get(position).image);
        adapter.context.startActivity(intent);
    }
}
