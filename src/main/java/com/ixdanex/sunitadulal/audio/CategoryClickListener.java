/*
 * Opens AudioListAvtivity for the tapped category, passing its id and name inside a Bundle stored
 * under the extra "bundle"; it reads the adapter's shared list at click time, so the position must
 * still be valid then.
 */
package com.ixdanex.sunitadulal.audio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final int position;

    CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("category_id", adapter.categories.get(position).id);
        bundle.putString("category_name", adapter.categories.get(position).name);
        Intent intent = new Intent(adapter.context, AudioListAvtivity.class);
        intent.putExtra("bundle", bundle);
        adapter.context.startActivity(intent);
    }
}
