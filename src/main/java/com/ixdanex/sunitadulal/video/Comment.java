/*
 * Holds one comment's author, message and creation time, read from the JSON keys name, message and
 * created_at. Missing keys give empty strings.
 */
package com.ixdanex.sunitadulal.video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment {

    public String author, message, createdAt;

    public Comment() {
    }

    public Comment(JSONObject jsonObject) {
        author = jsonObject.optString("name");
        message = jsonObject.optString("message");
        createdAt = jsonObject.optString("created_at");
    }

    /**
     * Nothing is caught here. A non-object element yields null, and the constructor's exception
     * reaches the caller.
     */
    public static List<Comment> parseList(JSONArray array) {
        List<Comment> comments = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            comments.add(new Comment(array.optJSONObject(i)));
        return comments;
    }
}
