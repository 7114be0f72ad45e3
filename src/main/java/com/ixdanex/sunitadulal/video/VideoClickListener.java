/*
 * Play-button handler for the video header: it starts PlayerActivity with the video's title as
 * "name" and its videoId as "path", both read from the adapter at click time.
 */
package com.ixdanex.sunitadulal.video;

import android.content.Intent;
import android.view.View;

class VideoClickListener implements View.OnClickListener {
    final VideoAdapter adapter;

    VideoClickListener(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent in = new Intent(adapter.context, PlayerActivity.class);
        in.putExtra("name", adapter.video.title);
        in.putExtra("path", adapter.video.videoId);
        adapter.context.startActivity(in);
    }
}
