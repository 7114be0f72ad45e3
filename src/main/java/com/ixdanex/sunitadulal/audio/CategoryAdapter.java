/*
 * Binds a list of Category records to grid cards, showing each one's name with a song count, its
 * image loaded by Picasso, and a click handler that opens that category's audio list. The list is
 * shared with the caller, so the owner changes it and then calls notifyDataSetChanged; every
 * position uses the same card layout and CategoryViewHolder.
 */
package com.ixdanex.sunitadulal.audio;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.video.Category;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final int firstViewType = 1;
    private final int secondViewType = 2;
    List<Category> categories;
    Context context;
    private int spanCount = 5;
    private LayoutInflater inflater;
    private FragmentActivity activity;

    public CategoryAdapter(Context context, List<Category> categories,
                           RecyclerView recyclerView, FragmentActivity activity) {
        inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.context = context;
        this.activity = activity;

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryViewHolder gridViewHolder = (CategoryViewHolder) holder;
            // songCount is a string and only exactly "1" drops the plural, so "1" gives "1 Song"
            // while "0" or "12" give "0 Songs" or "12 Songs".
            String text = categories.get(position).songCount;
            gridViewHolder.nameView.setText(categories.get(position).name + "\n" +
                    text + " Song" + (text.equals("1") ? "" : "s"));
            // A failing image request is logged and the card still gets its text and click
            // handler.
            try {
                Picasso.with(context).load(categories.get(position).image)
                        .placeholder(R.drawable.loading).error(R.drawable.loading).into(gridViewHolder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new listener is made on every bind and carries the bound position, so a recycled
            // card opens the category it now shows.
            gridViewHolder.cardView.setOnClickListener(new CategoryClickListener(
                    this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

            View view = inflater.inflate(R.layout.item_grid_category_video, parent,
                    false);
            return new CategoryViewHolder(this, view);

    }

}
