/*
 * SQLite helper that creates one table per TableRegistry entry, every column TEXT and id the
 * primary key. All reads go through query, which turns each cursor row into a JSONObject keyed by
 * column name and collects the rows into a JSONArray. Writes take a JSON row plus the column list
 * to copy, which getColumns can take from a sample row. A version change drops and recreates every
 * table, so stored rows are lost.
 */
package com.ixdanex.sunitadulal.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The local store: one text column per field of each table in TableRegistry, id the key.
 * Rows are read back as JSON objects.
 */
public class AudioDatabase extends SQLiteOpenHelper {

    /**
     * Database file name inside the app's private database folder.
     */
    static final String DATABASE_NAME = "app.db";
    /**
     * Raising this makes onUpgrade drop every table on existing installs.
     */
    static final int DATABASE_VERSION = 1;

    public AudioDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TableRegistry.tables.keySet()) {
            // For "news" this builds "CREATE TABLE news (id TEXT PRIMARY KEY, created_at TEXT,
            // published_at TEXT, ...)".
            StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (id TEXT PRIMARY KEY");
            for (String column : TableRegistry.tables.get(table)) {
                // id is already declared as the key; adding it again would declare a duplicate
                // column and the statement would fail.
                if (!column.equals("id")) {
                    sql.append(", ").append(column).append(" TEXT");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TableRegistry.tables.keySet()) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Recreates the tables from the current TableRegistry, so the new schema follows the
        // registry and holds no old rows.
        onCreate(db);
    }

    public JSONArray getAll(String table) {
        // The cast sorts numerically: ids "10" and "9" come out 10 then 9, where text order would
        // give "9" first.
        return query("SELECT * FROM " + table + " ORDER BY CAST(id AS INTEGER) DESC", null);
    }

    /**
     * The rows whose column equals value, highest numeric id first, as getAll.
     */
    public JSONArray getByColumn(String table, String column, String value, int offset, int limit) {
        // value is bound as an argument, while table and column are joined into the SQL text.
        return query("SELECT * FROM " + table + " WHERE " + column + " = ? ORDER BY CAST(id AS INTEGER) DESC",
                new String[]{value});
    }

    public JSONArray rawQuery(String sql) {
        return query(sql, null);
    }

    public boolean exists(String table, String id) {
        // The row count of the match decides the answer; the cursor is closed before returning.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM " + table + " WHERE id = ?", new String[]{id});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Writes the given columns from the row; absent or null fields stay NULL.
     */
    public void insert(String table, JSONObject row, List<String> columns) {
        // Values are stored as strings via optString, so a JSON number 42 is stored as "42" and
        // true as "true".
        ContentValues values = new ContentValues();
        for (String column : columns) {
            if (!row.isNull(column)) {
                values.put(column, row.optString(column));
            }
        }
        // A duplicate id breaks the primary key, so SQLiteDatabase.insert returns -1 instead of
        // throwing and the stored row stays as it was.
        getWritableDatabase().insert(table, null, values);
    }

    /**
     * The keys of a sample row, in its order; empty if the text is not a JSON object.
     */
    public List<String> getColumns(String sampleJson) {
        List<String> columns = new ArrayList<>();
        try {
            Iterator<String> keys = new JSONObject(sampleJson).keys();
            while (keys.hasNext()) {
                columns.add(keys.next());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return columns;
    }

    public int update(String table, String where, ContentValues values) {
        // The where text is used as given with no arguments; a null where updates every row.
        return getWritableDatabase().update(table, values, where, null);
    }

    public void clearTable(String table) {
        // A null where deletes every row; the table itself stays.
        getWritableDatabase().delete(table, null, null);
    }

    private JSONArray query(String sql, String[] args) {
        JSONArray rows = new JSONArray();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString gives null for a NULL cell, and put with a null value removes the
                    // key, so NULL columns are absent from the row object.
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.put(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return rows;
    }
}
