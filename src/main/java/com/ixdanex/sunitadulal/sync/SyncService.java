/*
 * Pulls server rows into the local database one page at a time, table by table. onHandleIntent
 * picks the tables: every registered table when the force extra is set, otherwise those whose
 * stored add or update version differs from the config. syncNext then requests tables[tableIndex]
 * at offset skipCount. Each reply comes back through onResult and ResultDelivery to storeRows,
 * which inserts new rows, moves skipCount or tableIndex on and calls syncNext again, so
 * tableIndex, skipCount and totalSynced carry the loop's state across threads. After the last
 * table it clears the first-time flag, shows or removes the summary notification and stops.
 */
package com.ixdanex.sunitadulal.sync;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.data.db.TableRegistry;
import com.ixdanex.sunitadulal.util.AppUtils;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.home.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncService extends IntentService implements ResultListener {
    PreferenceStore preferences;
    /**
     * Read from the intent's force extra; it selects all registered tables and turns on the
     * progress and summary notifications.
     */
    boolean force;
    /**
     * tableIndex indexes tables, skipCount is the row offset inside the current table, and
     * totalSynced counts rows inserted over the whole run.
     */
    int totalSynced = 0, tableIndex = 0, skipCount = 0;
    HttpTaskLauncher requester;
    List<String> tables = new ArrayList<>();
    AudioDatabase database;
    /**
     * Filled only by queueTables, in the same order as tables, so tableIndex indexes both; it
     * stays empty on a forced sync.
     */
    private List<TableTrack> pendingTables = new ArrayList<>();
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public SyncService() {
        super("SyncService");
    }

    /**
     * Reads the config_tables JSON array, each entry holding name, add and update. A table is
     * queued when it has no stored add version, when its stored update version differs, or when
     * only its add version differs. Example: stored _a=3 and _u=1 against config add=4, update=1
     * queues the table without clearing it, and rows already present are skipped by id.
     */
    private void queueTables() {
        try {
            JSONArray tableArray = new JSONArray(preferences.getString("config_tables"));
            for (int i = 0; i < tableArray.length(); ++i) {
                JSONObject tableItem = tableArray.optJSONObject(i);
                String tableName = tableItem.optString("name");
                AppUtils.log("Checking table "+tableName);
                if (!preferences.hasKey(tableName + "_a")) {
                    tables.add(tableName);
                    pendingTables.add(new TableTrack(this, tableName, tableItem.optInt("add"), tableItem.optInt("update")));
                    AppUtils.log("New track for table " + tableName);
                } else if (preferences.getInt(tableName + "_u") != tableItem.optInt("update")) {
                    // A changed update version empties the table first, so every row is fetched
                    // and inserted again.
                    database.clearTable(tableName);
                    tables.add(tableName);
                    pendingTables.add(new TableTrack(this, tableName, tableItem.optInt("add"), tableItem.optInt("update")));
                    AppUtils.log("Update data version " + tableItem.optInt("update") + " for table " + tableName);
                } else if (preferences.getInt(tableName + "_a") != tableItem.optInt("add")) {
                    tables.add(tableName);
                    pendingTables.add(new TableTrack(this, tableName, tableItem.optInt("add"), tableItem.optInt("update")));
                    AppUtils.log("New data version " + tableItem.optInt("add") + " for table " + tableName);
                }
            }
        } catch (Exception e) {
            // A parse failure stops the loop; tables queued before it stay queued.
            e.printStackTrace();
        }
    }

    /**
     * Counts the rows inserted here; rows whose id is already stored are skipped.
     */
    final void storeRows(String table, String json) {
        int inserted = 0;
        int pageRows = 0;
        try {
            JSONArray rows = new JSONArray(json);
            pageRows = rows.length();
            // On the very first run the table is emptied only when its first page (skip 0) has
            // rows, so an empty reply keeps the old data.
            if (preferences.getBoolean("firsttime") && pageRows > 0 && skipCount == 0) {
                database.clearTable(table);
                AppUtils.log("service, first time " + table + "deleted");
            }
            // The registry's column list for this table is passed to every insert.
            List<String> tableColumns = TableRegistry.tables.get(table);
            inserted = 0;
            int i = 0;
            while (i < pageRows) {
                JSONObject row = rows.getJSONObject(i);
                String id = row.optString("id");
                if (!database.exists(table, id)) {
                    database.insert(table, row, tableColumns);
                    inserted++;
                }
                ++i;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Marks the page as failed; inserted keeps the count reached before the error, and
            // that count still goes into totalSynced.
            pageRows = -1;
        }
        // An empty page, or one where at most half the rows were new, ends the table; otherwise
        // the offset advances by the page size. Example: 100 rows with 60 inserted gives skip 100;
        // with 40 inserted it moves to the next table. A failed page (-1) also ends the table, but
        // its versions are not saved, so the next sync asks for it again.
        if (pageRows <= 0 || inserted <= pageRows / 2) {
            if (pageRows >= 0) saveTableVersions();
            tableIndex++;
            skipCount = 0;
        } else {
            skipCount += pageRows;
        }
        totalSynced += inserted;
        // Continues the loop: syncNext either sends the next request or finishes the run.
        syncNext();
    }

    /**
     * Stores the current table's versions as synced, so queueTables skips the table until the
     * config changes. On a forced sync pendingTables is empty and nothing is stored.
     */
    private void saveTableVersions() {
        if (pendingTables.size() != 0) {
            TableTrack ref = pendingTables.get(tableIndex);
            preferences.setInt(ref.tableName + "_a", ref.addVersion);
            preferences.setInt(ref.tableName + "_u", ref.updateVersion);
        }
    }

    private void syncNext() {
        // When offline, notifications are cancelled and no request is sent, so the loop ends with
        // the remaining tables left unsynced.
        if (!ServerClient.isOnline(getApplicationContext())) {
            notificationManager.cancelAll();
        } else {
            AppUtils.log("Service Started :: skip = " + skipCount + " index = " + tableIndex);
            if (tableIndex < tables.size()) {
                if (force) {
                    // Progress counts tableIndex out of the number of registered tables.
                    notificationBuilder.setProgress(TableRegistry.tables.size(), tableIndex, false);
                    notificationManager.notify(50, notificationBuilder.build());
                }
                String table = tables.get(tableIndex);
                AppUtils.log("Online Service :: table = " + table + " skip = " + skipCount);
                // The reply reaches onResult tagged with this table name.
                requester.fetchPaged(table, skipCount);
            } else {
                // Cleared only once every queued table is done, so the first-time clearing in
                // storeRows applies to each table of the first run.
                if (preferences.getBoolean("firsttime")) {
                    preferences.setBoolean("firsttime", false);
                    AppUtils.log("service, first time is set to false");
                }
                // Progress and summary share notification id 50, so the summary replaces the
                // progress bar; if the run was not forced or synced nothing, the notification is
                // removed.
                if (totalSynced > 0 && force) {
                    notificationBuilder.setProgress(0, 0, false);
                    String message = totalSynced + " data synced";
                    notificationBuilder
                            .setContentTitle("New data available")
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                    if (preferences.getBoolean("setting_sound")) {
                        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

                    }
                    notificationManager.notify(50, notificationBuilder.build());
                } else {
                    notificationManager.cancel(50);
                }
                AppUtils.log("Service completed :: total row updates = " + totalSynced);
                stopSelf();
            }
        }
    }

    @Override
    public void onResult(String table, String json) {
        // The result arrives on the main thread; storeRows runs on a thread of its own.
        new Thread(new ResultDelivery(this, table, json)).start();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Setup happens only when online; offline, the intent is ignored.
        if (ServerClient.isOnline(getApplicationContext())) {
            preferences = new PreferenceStore(getApplicationContext());
            database = new AudioDatabase(getApplicationContext());
            requester = new HttpTaskLauncher(getApplicationContext(), this);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
            force = intent.getBooleanExtra("force", false);

            AppUtils.log(force + "=force ");
            if (force) {
                AppUtils.log("Key set "+ TableRegistry.tables.keySet());
                for(String key: TableRegistry.tables.keySet()){
                    AppUtils.log("service : " + key);
                    tables.add(key);
                    AppUtils.log("Key Added");
                }
            } else {
                queueTables();
            }
            // With no table to sync, no request is made.
            if (tables != null && tables.size() != 0) {
                AppUtils.log("Service table length = " + tables.size());
                if (force) {
                    // Tapping the notification opens MainActivity.
                    Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT );

                    notificationBuilder.setContentIntent(contentIntent)
                            .setContentTitle("Syncing data. Please be patient.")
                            .setContentText("This may take several minutes.")
                            .setSmallIcon(R.mipmap.ic_launcher);
                }
                // Sends the first request; every later one is started from storeRows.
                syncNext();
            } else {
                AppUtils.log("Service table argument not provided. Table size =" + tables.size());
            }
       }

    }

}
