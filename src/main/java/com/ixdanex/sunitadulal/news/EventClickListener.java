/*
 * Click handler for one event row: it keeps the adapter and a row position, and on click builds an
 * event detail dialog for the adapter's event at that position and shows it.
 */
package com.ixdanex.sunitadulal.news;

import android.view.View;

import com.ixdanex.sunitadulal.R;

class EventClickListener implements View.OnClickListener {

    final EventsAdapter adapter;
    final int position;

    EventClickListener(EventsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventDetailDialog eventDialog = new EventDetailDialog(adapter.context, R.style.TransparentProgressDialog, adapter.events.get(position));
        eventDialog.show();
    }
}
