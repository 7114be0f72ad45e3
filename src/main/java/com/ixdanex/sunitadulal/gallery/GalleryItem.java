/*
 * Model for one gallery album built from a JSON object, plus helpers that turn a JSON array string
 * into a list of albums. optString turns missing fields into empty strings. The image URL goes
 * through AppUtils.resizeImageUrl with "640".
 */
package com.ixdanex.sunitadulal.gallery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixdanex.sunitadulal.util.AppUtils;

public class GalleryItem {
    public String title;
    public String imageUrl;
    public String galleryId;
    public String publishedAt;
    public String description;

    public GalleryItem(JSONObject jsonObject) {
        this.title = jsonObject.optString("name");
        this.galleryId = jsonObject.optString("id");
        this.imageUrl = AppUtils.resizeImageUrl(jsonObject.optString("image"), "640");
        this.publishedAt = jsonObject.optString("published_at");
        this.description = jsonObject.optString("description");
    }

    public static List<GalleryItem> parseList(String content) {
        List<GalleryItem> list;
        try {
            // A string that is not a valid JSON array yields an empty list instead of an
            // exception.
            list = parseArray(new JSONArray(content));
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    public static List<GalleryItem> parseArray(JSONArray array) {
        List<GalleryItem> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for entries that are not objects. The constructor
                // then throws, and the catch keeps the items parsed before that entry.
                list.add(new GalleryItem(array.optJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
