/*
 * A full-screen dialog that shows one event's title, venue, date, time, description and picture,
 * built from an inflated layout when the dialog is created. The date and time are both cut from
 * the single date string. The description is stripped of line breaks, tabs and two HTML entities,
 * passed through the app's sanitizer and rendered as HTML. The close button dismisses the dialog
 * through a separate listener.
 */
package com.ixdanex.sunitadulal.news;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.util.AppUtils;
import com.squareup.picasso.Picasso;

public class EventDetailDialog extends Dialog {

    Event event;

    public EventDetailDialog(Context context, int themeResId, Event event) {
        super(context, themeResId);
        this.event = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.alert_events, null, false);

        ((TextView) layout.findViewById(R.id.event_title)).setText(event.title);
        ((TextView) layout.findViewById(R.id.event_venue)).setText(event.venue);
        ((TextView) layout.findViewById(R.id.event_date)).setText(event.date.length() < 10 ? event.date : event.date.substring(0, 10));
        ((TextView) layout.findViewById(R.id.event_time)).setText(event.date.contains(" ") ? event.date.substring(event.date.lastIndexOf(" "), event.date.length()) : "");
        ((TextView) layout.findViewById(R.id.event_desc)).setText(event.description);

        String desc = event.description.replaceAll("s/<(.*?)>//g", "");
        desc = desc.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "").replaceAll("&nbsp;", "").replaceAll("&ndash;", "");
        // This cleaned text replaces the plain description set above, so the field ends up showing
        // the HTML-rendered version.
        desc = AppUtils.sanitize(desc);
        ((TextView) layout.findViewById(R.id.event_desc)).setText(Html.fromHtml(desc));

        // An empty image string skips loading and leaves whatever the layout shows; otherwise
        // Picasso shows the loading drawable until done and the fallback drawable on failure.
        if (!event.image.isEmpty()) {
            try {
                Picasso.with(getContext()).load(event.image).placeholder(R.drawable.loading).error(R.drawable.no_image2).into((ImageView) layout.findViewById(R.id.event_thumb));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        layout.findViewById(R.id.close_btn).setOnClickListener(new DialogDismissListener(this));
        // The view is built and wired before it becomes the dialog's content, so every field is
        // filled in before the dialog first draws.
        setContentView(layout);

    }
}
