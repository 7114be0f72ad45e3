/*
 * Shows events from the local database and refreshes that database from the server. On start it
 * loads the stored events for the current language into the adapter and starts one fetch. onResult
 * inserts unknown events, updates known ones, then reloads the whole list from the database, so
 * the screen shows the database rather than the raw response. The table depends on the pref_lang
 * preference: events_ne for "Nepali", events otherwise. prefs, dbHelper and recyclerView are set
 * in onCreateView, which the fragment lifecycle runs before onActivityCreated.
 */
package com.ixdanex.sunitadulal.news;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.BaseFragment;
import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.sync.HttpTaskLauncher;
import com.ixdanex.sunitadulal.sync.ResultListener;
import com.ixdanex.sunitadulal.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsFragment extends BaseFragment implements ResultListener {
    RecyclerView recyclerView;
    EventsAdapter adapter;
    List<Event> events;
    HttpTaskLauncher apiRequest;
    ImageView noDataView;
    AudioDatabase dbHelper;
    PreferenceStore prefs;
    int page = 1;

    /**
     * Reads every stored event for the current language, newest date first, and returns the
     * result's string form for Event.parseEvents. That parser yields an empty list for anything
     * that is not a JSON array.
     */
    public String queryEvents() {
        String lang = prefs.getString("pref_lang");
        if (lang.equals("Nepali")) {
            return dbHelper.rawQuery("SELECT * FROM events_ne ORDER BY date DESC").toString();
        } else {
            return dbHelper.rawQuery("SELECT * FROM events ORDER BY date DESC").toString();
        }
    }

    /**
     * The response should hold a data array of event objects. If the array is missing or the text
     * is not JSON, the catch skips the sync, but the list is still reloaded from the database
     * below.
     */
    @Override
    public void onResult(String url, String response) {
        AppUtils.log("Result = " + response);
        JSONObject obj;
        try {
            obj = new JSONObject(response);
            JSONArray eventsArr = obj.getJSONArray("data");
            for (int i = 0; i < eventsArr.length(); i++) {
                JSONObject eventObj = eventsArr.getJSONObject(i);

                // The language is read again for each event, so each one goes to the table for
                // whichever language is set at that moment.
                String lang = prefs.getString("pref_lang");
                if (lang.equals("Nepali")) {

                    // The server id decides between insert and update, so an event sent twice is
                    // stored only once.
                    if (!dbHelper.exists("events_ne", eventObj.optString("id"))) {
                        String jsonString="" +
                                " {\n" +
                                "      \"id\": 1,\n" +
                                "      \"time\": \"2:00pm\",\n" +
                                "      \"date\": \"2016-07-13\",\n" +
                                "      \"price\": \"Free\",\n" +
                                "      \"image\": \"http://cdn.example/res/artist/1469177348077-47.png\",\n" +
                                "      \"created_at\": \"2016-07-22 08:49:21\",\n" +
                                "      \"title\": \"Event\",\n" +
                                "      \"description\": \"Test event.........................................\",\n" +
                                "      \"venue\": \"Kathmandu\"\n" +
                                "    }";
                        // The literal object is passed only to getColumns; the row's values come
                        // from eventObj.
                        dbHelper.insert("events_ne", eventObj, dbHelper.getColumns(jsonString));
                        AppUtils.log("Added  = " + eventObj);
                    } else {
                        // A known event gets image, date, venue, description, title and price
                        // rewritten; id, time and created_at keep the values stored first.
                        ContentValues values = new ContentValues();
                        Event event = new Event(eventObj);
                        values.put("image", event.image);
                        values.put("date", event.date);
                        values.put("venue", event.venue);
                        values.put("description", event.description);
                        values.put("title", event.title);
                        values.put("price", event.price);
                        // Single quotes in the id are doubled for the SQL literal, so an id of a'b
                        // becomes id='a''b'.
                        dbHelper.update("events_ne", "id='" + event.eventId.replace("'", "''") + "'", values);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    if (!dbHelper.exists("events", eventObj.optString("id"))) {
                        String jsonString="" +
                                " {\n" +
                                "      \"id\": 1,\n" +
                                "      \"time\": \"2:00pm\",\n" +
                                "      \"date\": \"2016-07-13\",\n" +
                                "      \"price\": \"Free\",\n" +
                                "      \"image\": \"http://cdn.example/res/artist/1469177348077-47.png\",\n" +
                                "      \"created_at\": \"2016-07-22 08:49:21\",\n" +
                                "      \"title\": \"Event\",\n" +
                                "      \"description\": \"Test event.........................................\",\n" +
                                "      \"venue\": \"Kathmandu\"\n" +
                                "    }";
                        dbHelper.insert("events", eventObj, dbHelper.getColumns(jsonString));
                        AppUtils.log("Added  = " + eventObj);
                    } else {
                        ContentValues values = new ContentValues();
                        Event event = new Event(eventObj);
                        values.put("image", event.image);
                        values.put("date", event.date);
                        values.put("venue", event.venue);
                        values.put("description", event.description);
                        values.put("title", event.title);
                        values.put("price", event.price);
                        dbHelper.update("events", "id='" + event.eventId.replace("'", "''") + "'", values);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
            // A page of fewer than 20 events is taken as the last one, so the adapter is marked
            // fully loaded; a page of 20 or more leaves paging open.
            if (eventsArr.length() == 0 ||eventsArr.length()<20) {
                adapter.onLoadMoreComplete();
                adapter.markAllLoaded();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list is refilled in place rather than replaced, since this is the object handed to
        // the adapter's constructor.
        events.clear();
        events.addAll(Event.parseEvents(queryEvents()));
        if (events.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        // This runs for every response, whether or not the JSON parsed, so the adapter hears that
        // loading has finished each time.
        adapter.onLoadMoreComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        events = new ArrayList<>();
        events.addAll(Event.parseEvents(queryEvents()));
        adapter = new EventsAdapter(getActivity(), events, recyclerView);
        recyclerView.setAdapter(adapter);
        // When offline, the adapter is marked complete at once, but the fetch below still starts.
        if (!AppUtils.isOnline(getActivity())) {
            adapter.onLoadMoreComplete();
            adapter.markAllLoaded();
        }
        if (events.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }

        apiRequest = new HttpTaskLauncher(getActivity(), this);
        apiRequest.fetch("http://api.example/v1/events");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        prefs = new PreferenceStore(getActivity());
        dbHelper = new AudioDatabase(getActivity());
        recyclerView = view.findViewById(R.id.rv_events);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noDataView = view.findViewById(R.id.nodata);
        return view;
    }
}
