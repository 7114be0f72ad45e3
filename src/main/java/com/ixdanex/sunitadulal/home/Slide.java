/*
 * Holds one home slider entry read from a JSON object, with the image URL passed through
 * AppUtils.resizeImageUrl with "640". parseSlides builds a list of these from an array.
 */
package com.ixdanex.sunitadulal.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixdanex.sunitadulal.util.AppUtils;

public class Slide {
    String slideId;
    String imageUrl;
    String caption;
    String createdAt;
    String uploadedAt;

    public Slide(JSONObject obj) {
        // optString gives an empty string for a missing key, so absent fields do not throw.
        slideId = obj.optString("id");
        imageUrl = AppUtils.resizeImageUrl(obj.optString("image"), "640");
        caption = obj.optString("caption");
        createdAt = obj.optString("created_at");
        uploadedAt = obj.optString("uploaded_at");
    }

    public static List<Slide> parseSlides(JSONArray array) {
        List<Slide> slides = new ArrayList<>();

        try {
            for (int i = 0; i < array.length(); i++) {
                // A non-object entry gives null and the constructor throws; the catch then ends
                // the loop and returns the slides built so far.
                slides.add(new Slide(array.optJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return slides;
    }
}
