/*
 * Holds a gallery row's image, title and date views, looked up once by id when the row is
 * inflated, so binding does not search the tree again.
 */
package com.ixdanex.sunitadulal.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

class GalleryItemHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView titleView;
    TextView dateView;

    GalleryItemHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.image);
        titleView = view.findViewById(R.id.title);
        dateView = view.findViewById(R.id.published_date);
    }
}
