package com.ixdanex.sunitadulal.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.data.db.TableRegistry;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioDatabaseTest {

    @Test
    public void getColumnsGivesTheSampleRowKeysInOrder() {
        AudioDatabase database = new AudioDatabase(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("id", "title", "image"),
                database.getColumns("{\"id\": 1, \"title\": \"A\", \"image\": null}"));
    }

    @Test
    public void insertedRowsAreFoundSelectedPagedAndUpdated() throws Exception {
        AudioDatabase database = new AudioDatabase(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 3; i++) {
            database.insert("videos", new JSONObject("{\"id\": " + i + ", \"name\": \"V" + i
                    + "\", \"category_id\": \"8\", \"image\": null, \"extra\": \"x\"}"), TableRegistry.tables.get("videos"));
        }
        assertTrue(database.exists("videos", "2"));
        assertFalse(database.exists("videos", "4"));

        JSONArray category = database.getByColumn("videos", "category_id", "8", 0, 0);
        assertEquals(3, category.length());
        assertEquals("V1", category.getJSONObject(0).optString("name"));
        assertEquals("", category.getJSONObject(0).optString("image"));
        JSONArray page = database.getByColumn("videos", "category_id", "8", 1, 1);
        assertEquals(1, page.length());
        assertEquals("V2", page.getJSONObject(0).optString("name"));

        ContentValues values = new ContentValues();
        values.put("name", "Renamed");
        assertEquals(1, database.update("videos", "id='3'", values));
        assertEquals("Renamed", database.getByColumn("videos", "id", "3", 0, 0).getJSONObject(0).optString("name"));
        assertEquals(3, database.getAll("videos").length());
    }
}
