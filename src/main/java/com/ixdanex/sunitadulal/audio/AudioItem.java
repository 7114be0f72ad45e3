/*
 * Serializable song record built from one JSON object, plus a helper that turns a JSON array into
 * a list of such records in array order.
 */
package com.ixdanex.sunitadulal.audio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioItem implements Serializable {
    public String id, name, audioPath, ringtonePath, albumName, albumImage, description;
    public boolean favorite = false;
    public boolean selected;

    AudioItem(JSONObject obj) {
        this.id = obj.optString("id");
        this.name = obj.optString("name");
        this.audioPath = obj.optString("audio_path");
        this.ringtonePath = obj.optString("ringtone_path");
        this.albumName = obj.optString("album_name");
        this.albumImage = obj.optString("album_image");

        // favorite is true only when the field's string form equals "1". Any other value, or a
        // missing key, gives false.
        this.favorite = obj.optString("favorite").equals("1");

        this.description = obj.optString("description");
    }

    public static List<AudioItem> parseList(JSONArray array) {
        List<AudioItem> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each entry must be a JSON object. A non-object entry gives null here, and the
            // constructor then throws NullPointerException.
            list.add(new AudioItem(array.optJSONObject(i)));
        }
        return list;
    }
}
