/*
 * Plain record of one event built from a JSON object, with static helpers that turn a JSON array,
 * or its text, into a list of events. Missing keys become empty strings through optString.
 */
package com.ixdanex.sunitadulal.news;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Event {
    public String eventId, title, description, createdAt, image, date, price, venue, time;

    public Event() {
    }

    public Event(JSONObject obj) {
        eventId = obj.optString("id");
        title = obj.optString("title");
        image = obj.optString("image");
        createdAt = obj.optString("created_at");
        time = obj.optString("time");
        date = obj.optString("date");
        price = obj.optString("price");
        description = obj.optString("description");
        venue = obj.optString("venue");
    }

    public static List<Event> parseEvents(String response){
        List<Event> events=new ArrayList<>();
        try{
            JSONArray array = new JSONArray(response);
            events = parseEventArray(array);
        }catch(Exception e){
            e.printStackTrace();
        }
        return events;
    }

    public static List<Event> parseEventArray(JSONArray array){
        List<Event> events = new ArrayList<>();
        try {

            for (int i = 0; i < array.length(); i++) {
                // A non-object entry gives null here, so the constructor throws and the catch
                // returns the events read before it.
                JSONObject obj = array.optJSONObject(i);
                events.add(new Event(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return events;
    }
}
