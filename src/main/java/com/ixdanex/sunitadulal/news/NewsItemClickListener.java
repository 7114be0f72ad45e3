/*
 * When the row is clicked, reads its item from the adapter's newsList and starts
 * NewsDetailActivity from the adapter's context, with the item as the "news" extra.
 */
package com.ixdanex.sunitadulal.news;

import android.content.Intent;
import android.view.View;

/**
 * Opens the clicked row's news item in NewsDetailActivity.
 */
class NewsItemClickListener implements View.OnClickListener {

    final NewsListAdapter adapter;
    /**
     * Fixed when the row is bound; the list is read only on click.
     */
    final int position;

    NewsItemClickListener(NewsListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, NewsDetailActivity.class);
        intent.putExtra("news", adapter.newsList.get(position));
        adapter.context.startActivity(intent);
    }
}
