/*
 * Holds the name text, card and image views of one category grid item, looked up once when the
 * holder is created so each later bind can reuse them.
 */
package com.ixdanex.sunitadulal.video;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

class CategoryViewHolder extends RecyclerView.ViewHolder {
    final CategoryAdapter adapter;
    CardView card;
    ImageView image;
    TextView name;

    public CategoryViewHolder(CategoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        name = view.findViewById(R.id.cat_name);
        card = view.findViewById(R.id.car_card);
        image = view.findViewById(R.id.image);
    }
}
