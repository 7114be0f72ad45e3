/*
 * Describes one video read from JSON. Each field is read with optString, so missing keys become
 * empty strings. The parseList methods turn a JSON array, as text or already parsed, into a list,
 * printing failures instead of throwing.
 */
package com.ixdanex.sunitadulal.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Being Serializable lets a whole Video travel as an Intent extra, as VideoClickListener2 does
 * under the key videos.
 */
public class Video implements Serializable{

    public String id, type, videoId, title, description, image, publishedAt,
            updatedAt, categoryId, views, commentCount;

    public Video() {

    }

    public Video(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        type = jsonObject.optString("type");
        videoId = jsonObject.optString("video_id");
        image = jsonObject.optString("image");
        publishedAt = jsonObject.optString("published_at");
        updatedAt = jsonObject.optString("updated_at");
        categoryId = jsonObject.optString("category_id");
        views = jsonObject.optString("views");
        commentCount = jsonObject.optString("comment_count");
        // The title comes from the JSON key name, not from a key called title.
        title = jsonObject.optString("name");
        description = jsonObject.optString("description");
    }

    public static List<Video> parseList(String string) {
        List<Video> videos;
        try {
            videos = Video.parseList(new JSONArray(string));
        } catch (Exception e) {
            e.printStackTrace();
            videos = new ArrayList<>();
        }
        return videos;
    }
    /**
     * A non-object element makes the constructor throw. The exception is printed, and the videos
     * parsed before it are returned.
     */
    public static List<Video> parseList(JSONArray array) {
        List<Video> videos = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++)
                videos.add(new Video(array.optJSONObject(i)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }

}
