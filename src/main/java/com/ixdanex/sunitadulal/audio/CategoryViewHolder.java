/*
 * Holds the name text, image and card views of one category grid item, found by id once per
 * inflated view so CategoryAdapter can rebind them without searching again.
 */
package com.ixdanex.sunitadulal.audio;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

class CategoryViewHolder extends RecyclerView.ViewHolder {
    final CategoryAdapter adapter;
    TextView nameView;
    ImageView imageView;
    CardView cardView;

    public CategoryViewHolder(CategoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        nameView = view.findViewById(R.id.cat_name);
        cardView = view.findViewById(R.id.car_card);
        imageView = view.findViewById(R.id.image);
    }
}
