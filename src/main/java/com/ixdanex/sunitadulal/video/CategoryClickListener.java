/*
 * Click handler for one category card: it opens VideoListActivty with the category id and name
 * packed into a Bundle stored under the extra "bundle".
 */
package com.ixdanex.sunitadulal.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final int position;

    CategoryClickListener(CategoryAdapter adapter, int i) {
        this.adapter = adapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("category_id", adapter.categories.get(position).id);
        bundle.putString("category_name", adapter.categories.get(position).name);
        // VideoListActivty reads this Bundle back by the same "bundle" key and finishes itself
        // when it is missing.
        adapter.context.startActivity((new Intent(adapter.context, VideoListActivty.class)).putExtra("bundle", bundle));
    }
}
