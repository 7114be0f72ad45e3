/*
 * Click handler that finishes the activity hosting the given image fragment.
 */
package com.ixdanex.sunitadulal.gallery;

import android.view.View;

class HomeClickListener implements android.view.View.OnClickListener {
    final ImageFragment fragment;

    HomeClickListener(ImageFragment imageFragment) {
        this.fragment = imageFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
