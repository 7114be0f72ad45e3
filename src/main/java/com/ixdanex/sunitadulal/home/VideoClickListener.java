/*
 * Opens the detail screen for a home-screen recent video, passing it as the "videos" extra. The
 * index is read from the fragment's current recentVideos list at click time.
 */
package com.ixdanex.sunitadulal.home;

import android.content.Intent;
import android.view.View;

import com.ixdanex.sunitadulal.video.VideoDetailActivity;


class VideoClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final int position;

    VideoClickListener(HomeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), VideoDetailActivity.class).putExtra("videos", fragment.recentVideos.get(position)));
    }
}
