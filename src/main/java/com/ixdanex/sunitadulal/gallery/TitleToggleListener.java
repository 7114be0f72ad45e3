/*
 * Clicking the page image flips the fragment's titleVisible flag and shows or hides the caption
 * and the ll_wrapper block together. The flag lives on the fragment, so it stays in step with the
 * visibility onActivityCreated set at the start.
 */
package com.ixdanex.sunitadulal.gallery;

import android.view.View;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

class TitleToggleListener implements android.view.View.OnClickListener {
    final ImageFragment fragment;
    final TextView title;

    TitleToggleListener(ImageFragment imageFragment, TextView textView) {
        this.fragment = imageFragment;
        this.title = textView;
    }

    @Override
    public void onClick(View view) {
        fragment.titleVisible = !fragment.titleVisible;
        title.setVisibility(fragment.titleVisible ? View.VISIBLE : View.GONE);
        fragment.getView().findViewById(R.id.ll_wrapper).setVisibility(fragment.titleVisible ? View.VISIBLE : View.GONE);
    }
}
