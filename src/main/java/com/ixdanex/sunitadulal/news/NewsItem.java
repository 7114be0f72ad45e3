/*
 * Serializable record of one news item built from a JSON object, plus static helpers that turn a
 * JSON array, or its text, into a list. Every field is a string, including views and
 * comment_count, and missing keys become empty strings through optString.
 */
package com.ixdanex.sunitadulal.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsItem implements Serializable{
    public String id,title,image,publishedAt,views,commentCount,body;

    public NewsItem() {
    }

    public NewsItem(JSONObject newsObj) {
        id=newsObj.optString("id");
        title=newsObj.optString("title");
        image=newsObj.optString("image");
        publishedAt=newsObj.optString("published_at");
        views=newsObj.optString("views");
        commentCount=newsObj.optString("comment_count");
        body=newsObj.optString("body");

    }
    public static List<NewsItem> parseNewsItems(String response){
        List<NewsItem> items=new ArrayList<>();
        try{
            JSONArray array = new JSONArray(response);
            items = parseNewsArray(array);
        }catch(Exception e){
            e.printStackTrace();
        }
        return items;
    }
    public static List<NewsItem> parseNewsArray(JSONArray array){
        List<NewsItem> items = new ArrayList<>();
        try {

            for (int i = 0; i < array.length(); i++) {
                // A non-object entry comes back null, so the constructor throws and the catch
                // returns the items read before it.
                JSONObject obj = array.optJSONObject(i);
                items.add(new NewsItem(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
