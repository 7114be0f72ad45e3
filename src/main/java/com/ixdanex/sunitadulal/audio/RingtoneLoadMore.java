/*
 * Requests the next ringtone page, reading the fragment's page counter at call time so that
 * advances made by its onResult are used.
 */
package com.ixdanex.sunitadulal.audio;

import com.ixdanex.sunitadulal.base.OnLoadMoreListener;

class RingtoneLoadMore implements OnLoadMoreListener {
    final RingtoneFragment fragment;

    RingtoneLoadMore(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.requester.fetch("http://api.music.example/v1/ringtones?page=" + fragment.page);
    }
}
