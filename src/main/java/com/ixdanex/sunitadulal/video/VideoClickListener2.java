/*
 * Opens VideoDetailActivity for the video at a position captured when the row was bound, passing
 * the whole Video as the serializable extra videos.
 */
package com.ixdanex.sunitadulal.video;

import android.content.Intent;
import android.view.View;


class VideoClickListener2 implements View.OnClickListener {

    final VideoAdapter2 adapter;
    final int position;

    VideoClickListener2(VideoAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), VideoDetailActivity.class);
        intent.putExtra("videos", adapter.videos.get(position));
        adapter.context.startActivity(intent);
    }
}
