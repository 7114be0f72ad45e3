/*
 * Builds category records from JSON. The constructor copies one object's fields, and the two
 * parseList methods turn a JSON array, given as text or already parsed, into a list. Parse
 * failures are printed and give an empty or partial list instead of an exception.
 */
package com.ixdanex.sunitadulal.video;

import com.ixdanex.sunitadulal.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category {

    public String id, name, image, songCount;

    public Category(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        // The image field stores what AppUtils.resizeImageUrl returns for the raw URL with "400",
        // not the raw value itself.
        image = AppUtils.resizeImageUrl(jsonObject.optString("image"),"400");
        songCount = jsonObject.optString("no_of_songs");
    }

    public static List<Category> parseList(String string) {
        List<Category> categories;
        try {
            categories = Category.parseList(new JSONArray(string));
        } catch (Exception e) {
            e.printStackTrace();
            categories = new ArrayList<>();
        }
        return categories;
    }
    /**
     * A non-object element makes optJSONObject return null, so the constructor throws. The
     * categories parsed before it are returned.
     */
    public static List<Category> parseList(JSONArray array) {
        List<Category> categories = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++)
                categories.add(new Category(array.optJSONObject(i)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }
}
