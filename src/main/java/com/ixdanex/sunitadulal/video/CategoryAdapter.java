/*
 * Shows categories as grid cards, each with its name, an optional remote image loaded through
 * Picasso, and a click listener that opens that category's video list. Every position uses the
 * same card layout and view holder.
 */
package com.ixdanex.sunitadulal.video;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdanex.sunitadulal.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Category> categories;
    private LayoutInflater inflater;
    private FragmentActivity activity;
    Context context;
    private final int typeHeader = 1, typeItem = 2;
    private int visibleThreshold = 5;

    public CategoryAdapter(Context context, List<Category> categories, RecyclerView recyclerView, FragmentActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.name.setText(categories.get(position).name);

        // The listener keeps the bound position and reads categories only at click time, so the
        // list must still hold that index when the card is tapped.
        categoryViewHolder.card.setOnClickListener(new CategoryClickListener(this, position));

        // The image loads only when the string is non-empty and is not the literal text "null".
        // Otherwise nothing is set on the image view here. A failed load shows the no_image2
        // drawable.
        if (!categories.get(position).image.isEmpty() && !categories.get(position).image.equals("null")) {
            Picasso.with(context).load(categories.get(position).image)
                    .placeholder(R.drawable.loading).error(R.drawable.no_image2)
                    .into(categoryViewHolder.image);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_grid_category_video, parent, false);
        return new CategoryViewHolder(this, view);
    }
}
