/*
 * Requests the next page of audio items whenever the list asks for more, using the fragment's page
 * counter, which onResult advances after a matching reply.
 */
package com.ixdanex.sunitadulal.audio;

import com.ixdanex.sunitadulal.base.OnLoadMoreListener;

class AudioListLoadMoreListener implements OnLoadMoreListener {
    final AudioListFragment fragment;

    AudioListLoadMoreListener(AudioListFragment audioListFragment) {
        fragment = audioListFragment;
    }

    @Override
    public void onLoadMore() {
        fragment.audioLoader.fetch("http://api.example/v1/audio/?page=" + fragment.page);
    }
}
