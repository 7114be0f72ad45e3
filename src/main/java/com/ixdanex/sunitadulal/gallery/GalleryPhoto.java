/*
 * Model for one photo in an album, built from a JSON object, with the same parse helpers as
 * GalleryItem for turning a JSON array string into a list. The title is a fixed string and is not
 * read from the JSON. id, image and published_at come from optString, so missing keys become empty
 * strings.
 */
package com.ixdanex.sunitadulal.gallery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixdanex.sunitadulal.util.AppUtils;

public class GalleryPhoto {
    public String title;
    public String photoId;
    public String imageUrl;
    public String publishedAt;

    public GalleryPhoto(JSONObject jsonObject) {
        this.title = "jane doe";
        this.photoId = jsonObject.optString("id");
        this.imageUrl = AppUtils.resizeImageUrl(jsonObject.optString("image"), "640");
        this.publishedAt = jsonObject.optString("published_at");
    }

    public static List<GalleryPhoto> parseList(String content) {
        List<GalleryPhoto> list;
        try {
            // Invalid JSON gives an empty list instead of an exception.
            list = parseArray(new JSONArray(content));
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    public static List<GalleryPhoto> parseArray(JSONArray array) {
        List<GalleryPhoto> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                // A non-object entry gives null here and makes the constructor throw. The catch
                // keeps the photos parsed before that entry.
                list.add(new GalleryPhoto(array.optJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
