/*
 * Maps each table name to its column list in a LinkedHashMap, so AudioDatabase creates and drops
 * tables in the order they are put. Tables that share a schema share one list.
 */
package com.ixdanex.sunitadulal.data.db;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tables the app stores, each with the columns of the sample rows the code inserts.
 */
public class TableRegistry {

    /**
     * Filled once by the static initialiser; AudioDatabase builds its CREATE statements from it,
     * so a change here reaches existing installs only when a version change recreates the tables.
     */
    public static final Map<String, List<String>> tables = new LinkedHashMap<>();

    static {
        // Arrays.asList gives fixed-size lists; each one serves both tables of a pair, so the
        // paired tables always have the same columns.
        List<String> audio = Arrays.asList("id", "audio_path", "ringtone_path", "published", "weight", "company_id",
                "album_id", "created_at", "updated_at", "name", "description", "album_name", "album_image");
        List<String> video = Arrays.asList("id", "type", "video_id", "image", "published", "featured", "created_at",
                "updated_at", "published_at", "category_id", "views", "comment_count", "name", "description");
        List<String> news = Arrays.asList("id", "created_at", "published_at", "image", "views", "comment_count",
                "title", "body");
        List<String> events = Arrays.asList("id", "time", "date", "price", "image", "created_at", "title",
                "description", "venue");
        // Each schema backs two tables: audios and ringtones, and a plain and an "_ne" table for
        // videos, news and events.
        tables.put("audios", audio);
        tables.put("ringtones", audio);
        tables.put("videos", video);
        tables.put("videos_ne", video);
        tables.put("news", news);
        tables.put("news_ne", news);
        tables.put("events", events);
        tables.put("events_ne", events);
    }
}
