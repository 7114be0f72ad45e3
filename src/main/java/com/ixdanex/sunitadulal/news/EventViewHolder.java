/*
 * Caches the title, venue, time, date and thumbnail views of one event row, so binding does not
 * look them up again.
 */
package com.ixdanex.sunitadulal.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

public class EventViewHolder extends RecyclerView.ViewHolder {

    TextView titleView, venueView, timeView, dateView;
    ImageView thumbView;

    public EventViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        venueView = itemView.findViewById(R.id.venue);
        timeView = itemView.findViewById(R.id.time);
        dateView = itemView.findViewById(R.id.date);
        thumbView = itemView.findViewById(R.id.event_thumb);
    }
}
