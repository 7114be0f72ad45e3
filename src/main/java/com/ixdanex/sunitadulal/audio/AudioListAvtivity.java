/*
 * Screen that lists the songs of one album, whose id and name arrive in the intent's "bundle"
 * extra. It shows the songs cached in the local database at once, then requests the album from the
 * server. onResult stores each song whose id is not yet cached and ends paging when fewer than 20
 * songs come back. It then rebuilds the shared MyApplication.audioItems list from the database, so
 * the adapter shows cached and new songs together. The database feeds the list on both the startup
 * path and the network path.
 */
package com.ixdanex.sunitadulal.audio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixdanex.sunitadulal.MyApplication;
import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.sync.HttpTaskLauncher;
import com.ixdanex.sunitadulal.sync.ResultListener;
import com.ixdanex.sunitadulal.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioListAvtivity extends AppCompatActivity implements ResultListener {

    AudioDatabase database;
    Bundle categoryBundle;
    HttpTaskLauncher albumLoader;
    AudioAdapter adapter;
    ImageView noDataView;
    /**
     * Grows by one after each response that carries at least one song.
     */
    int page = 2;

    /**
     * Reads every audios row whose album_id matches the category id. The trailing zeros are passed
     * through to getByColumn as they are, and the result's string form is parsed again as a JSON
     * array.
     */
    public JSONArray loadSavedAudios() throws JSONException {
        String json = database.getByColumn("audios", "album_id", categoryBundle.getString("category_id"), 0, 0).toString();
        return new JSONArray(json);
    }

    @Override
    public void onResult(String url, String result) {

        try {
            JSONObject resp = new JSONObject(result);
            // getJSONArray throws if the "audio" key is missing, which sends control to the catch
            // below and ends paging.
            JSONArray audios = resp.getJSONArray("audio");

            if (audios.length() > 0) {
                page++;
            }

            for (int i = 0; i < audios.length(); i++) {
                JSONObject audioItem = audios.getJSONObject(i);

                // Songs are keyed by id, so a song that is already cached is skipped rather than
                // inserted twice.
                if (!database.exists("audios", audioItem.optString("id"))) {
                    // The column list given to insert comes from getColumns applied to a fixed
                    // sample record, not to the received object.
                    database.insert("audios", audioItem, database.getColumns(" {\n" +
                            "      \"id\": 1,\n" +
                            "      \"audio_path\": \"http://cdn.backend.example/res/janedoe/1471163307342-99.mp3\",\n" +
                            "      \"ringtone_path\": \"http://cdn.backend.example/res/janedoe/1472228200884-33.mp3\",\n" +
                            "      \"published\": \"1\",\n" +
                            "      \"weight\": \"1\",\n" +
                            "      \"company_id\": \"1\",\n" +
                            "      \"album_id\": \"1\",\n" +
                            "      \"created_at\": \"2016-08-12 09:28:55\",\n" +
                            "      \"updated_at\": \"2016-08-26 16:19:17\",\n" +
                            "      \"name\": \"Yespali ni Khane dar\",\n" +
                            "      \"description\": \"<p>Yespali ni Khane dar</p>\\r\\n\",\n" +
                            "      \"album_name\": \"Maitighar\",\n" +
                            "      \"album_image\": \"http://cdn.backend.example/res/janedoe/1471163373235-18.jpg\"\n" +
                            "    }"));
                    AppUtils.log("Added  = " + audioItem);
                }
            }


            // A page shorter than 20 is taken as the last one. For example, 7 songs stop loading
            // and remove the footer, while exactly 20 keep the footer for another page.
            if (audios.length() == 0 || audios.length() < 20) {
                adapter.stopLoading();

                // all audios loaded
                adapter.setEndReached();
            }

        } catch (Exception e) {
            // A malformed or failed response also stops loading and removes the footer.
            adapter.stopLoading();
            adapter.setEndReached();
        }

        // The shared list is rebuilt from the database rather than from the response, so it holds
        // the earlier cached songs plus those just inserted.
        MyApplication.audioItems.clear();
        try {
            MyApplication.audioItems.addAll(AudioItem.parseList(loadSavedAudios()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (MyApplication.audioItems.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }

        // stopLoading runs on every path before the adapter is refreshed.
        adapter.stopLoading();
        adapter.notifyDataSetChanged();
        AppUtils.log("LIST SIZE = " + MyApplication.audioItems.size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list_avtivity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AdView mAdView = findViewById(R.id.adView);
        if (AppUtils.isOnline(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // The intent must carry a "bundle" extra with a non-null category_name, or the next lines
        // throw.
        categoryBundle = getIntent().getBundleExtra("bundle");
        String categoryName = categoryBundle.getString("category_name");

        // An empty name leaves the screen's default title in place.
        if (categoryName.length() > 0) {
            setTitle(categoryName);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        database = new AudioDatabase(AudioListAvtivity.this);
        albumLoader = new HttpTaskLauncher(AudioListAvtivity.this, this);
        // The list is cleared first because it is a static list that the player screen also reads,
        // and it may still hold another album's songs.
        MyApplication.audioItems.clear();
        try {
            MyApplication.audioItems.addAll(AudioItem.parseList(loadSavedAudios()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RecyclerView rvList = findViewById(R.id.rv_audios);
        rvList.setKeepScreenOn(true);
        noDataView = findViewById(R.id.nodata);

        // The no-data image shows only when the cache is empty. onResult hides or shows it again
        // after the network reply.
        if (MyApplication.audioItems.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        }
        // The layout manager must be set before the adapter is built, because the adapter's
        // constructor casts it and uses it.
        rvList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new AudioAdapter(AudioListAvtivity.this, rvList);
        rvList.setAdapter(adapter);
        // The request goes out only after the adapter exists, because onResult updates the
        // adapter.
        albumLoader.fetch("http://backend.example/v1/albums/" + categoryBundle.getString("category_id"));
        AppUtils.logScreen("Audio list activity, Album name = " + categoryName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, not only Up.
        return true;
    }
}
