/*
 * Shows the videos of one category passed in through a "bundle" extra, first from the local
 * database cache and then refreshed from the network. The first request fetches the category, and
 * later pages are fetched by the load-more listener using the page counter. Each reply is written
 * into a language-specific table, and the displayed list is then rebuilt from that table, so the
 * screen shows cached rows rather than the raw reply. A language preference of "Nepali" selects
 * the videos_ne table, and any other value selects the videos table.
 */
package com.ixdanex.sunitadulal.video;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.BaseActivity;
import com.ixdanex.sunitadulal.base.OnLoadMoreListener;
import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.sync.HttpTaskLauncher;
import com.ixdanex.sunitadulal.sync.ResultListener;
import com.ixdanex.sunitadulal.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListActivty extends BaseActivity implements ResultListener {

    RecyclerView recyclerView;
    AudioDatabase database;
    VideoAdapter2 adapter;
    List<Video> videos;
    HttpTaskLauncher requester;
    Bundle categoryArgs;
    ImageView noDataView;
    /**
     * Next page number for load-more requests. It starts at 2, and the first fetch carries no page
     * parameter.
     */
    int page = 2;
    PreferenceStore preferences;

    public VideoListActivty() {
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_list_activty);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        (getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Ads load only when the device is online; offline, the ad view is hidden.
        AdView mAdView = findViewById(R.id.adView);
        if (AppUtils.isOnline(VideoListActivty.this)) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        preferences = new PreferenceStore(this);
        // The category id and name arrive in this Bundle. Without it the activity finishes before
        // building the list.
        categoryArgs = getIntent().getBundleExtra("bundle");
        requester = new HttpTaskLauncher(this, this);
        database = new AudioDatabase(this);
        if (categoryArgs == null) {
            finish();
            return;
        }
        videos = new ArrayList<Video>();
        (getSupportActionBar()).setTitle(categoryArgs.getString("category_name"));

        // Cached rows are shown at once, before any network reply, so the list is filled even when
        // offline.
        String dbData = getCachedVideos();
        videos.addAll(Video.parseList(dbData));
        recyclerView = findViewById(R.id.rv_videos);
        noDataView = findViewById(R.id.nodata);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoAdapter2(this, videos, recyclerView);
        recyclerView.setAdapter(adapter);

        if (videos.size() <= 0)
            noDataView.setVisibility(View.VISIBLE);

        // Offline: show only the cached list, without a loading footer
        if (!AppUtils.isOnline(VideoListActivty.this)) {
            adapter.stopLoading();
            adapter.markNoMoreItems();
        }

        // This first URL has no page parameter, so it never ends with "page=" plus the counter,
        // and its reply leaves page at 2.
        requester.fetch("http://api.example/v1/videos/categories/" + categoryArgs.getString("category_id"));

        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The category id and page are read when the callback runs, so each load-more uses
                // the counter as onResult last left it.
                requester.fetch("http://api.example/v1/videos/categories/" + categoryArgs.getString("category_id") + "?page=" + page);
            }
        });

        AppUtils.logScreen("Video list activity, video category = " + categoryArgs.getString("category_name"));
    }

    @Override
    public void onResult(String url, String result) {

        try {
            // A reply that is not a JSON object with a "data" array throws JSONException. That
            // skips the cache writes but still falls through to rebuild the list from the cache
            // below.
            JSONObject obj = new JSONObject(result);
            JSONArray array = obj.getJSONArray("data");
            // An empty, first-fetch or repeated page leaves page unchanged, so the next load-more
            // asks for the page still missing.
            if (array.length() > 0 && url.endsWith("page=" + page))
                page++;

            // Insert new videos into the cache, update the ones already stored
            for (int i = 0; i < array.length(); i++) {
                JSONObject videoJson = array.getJSONObject(i);
                // The language preference is read for each item: "Nepali" writes to videos_ne and
                // anything else to videos, matching the table getCachedVideos reads.
                if (preferences.getString("pref_lang").equals("Nepali")) {
                    if (!database.exists("videos_ne", videoJson.optString("id"))) {

                        // A video not yet stored is inserted whole. Its column list is built by
                        // getColumns from a fixed sample object rather than from the reply.
                        database.insert("videos_ne", videoJson, database.getColumns(" {\n      \"id\": 1,\n      \"type\": \"youtube\",\n      \"video_id\": \"-QqHLsrP_Dg\",\n      \"image\": \"\",\n      \"published\": \"1\",\n      \"featured\": \"0\",\n      \"created_at\": \"2016-07-14 08:25:24\",\n      \"updated_at\": \"2016-07-18 09:41:02\",\n      \"published_at\": \"2016-07-14 08:25:24\",\n      \"category_id\": \"8\",\n      \"views\": \"0\",\n      \"comment_count\": \"1\",\n      \"name\": \"VDO\",\n      \"description\": \"<p>sdasdasdasd</p>\\r\\n\"\n    }"));
                        AppUtils.log("Added  = " + videoJson);
                    } else {
                        AppUtils.log("Updating ..." + videoJson);
                        // For a stored video, only the image, views, name, video id, description
                        // and comment count are refreshed. The row is matched by its id, escaped
                        // as an SQL string literal.
                        ContentValues contentValues = new ContentValues();
                        Video video = new Video(videoJson);
                        contentValues.put("image", video.image);
                        contentValues.put("views", video.views);
                        contentValues.put("name", video.title);
                        contentValues.put("video_id", video.videoId);
                        contentValues.put("description", video.description);
                        contentValues.put("comment_count", video.commentCount);

                        database.update("videos_ne", "id=" + DatabaseUtils.sqlEscapeString(video.id), contentValues);
                        adapter.notifyDataSetChanged();
                    }
                } else {

                    if (!database.exists("videos", videoJson.optString("id"))) {

                        database.insert("videos", videoJson, database.getColumns(" {\n      \"id\": 1,\n      \"type\": \"youtube\",\n      \"video_id\": \"-QqHLsrP_Dg\",\n      \"image\": \"\",\n      \"published\": \"1\",\n      \"featured\": \"0\",\n      \"created_at\": \"2016-07-14 08:25:24\",\n      \"updated_at\": \"2016-07-18 09:41:02\",\n      \"published_at\": \"2016-07-14 08:25:24\",\n      \"category_id\": \"8\",\n      \"views\": \"0\",\n      \"comment_count\": \"1\",\n      \"name\": \"VDO\",\n      \"description\": \"<p>sdasdasdasd</p>\\r\\n\"\n    }"));
                        AppUtils.log("Added  = " + videoJson);
                    } else {
                        AppUtils.log("Updating ..." + videoJson);
                        ContentValues contentValues = new ContentValues();
                        Video video = new Video(videoJson);
                        contentValues.put("image", video.image);
                        contentValues.put("views", video.views);
                        contentValues.put("name", video.title);
                        contentValues.put("video_id", video.videoId);
                        contentValues.put("description", video.description);
                        contentValues.put("comment_count", video.commentCount);

                        database.update("videos", "id=" + DatabaseUtils.sqlEscapeString(video.id), contentValues);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // A short page means there is nothing more to load
            if (array.length() == 0 || array.length() < 20) {
                adapter.stopLoading();
                adapter.markNoMoreItems();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Whatever the reply, including a parse failure, the list is replaced by this category's
        // cached rows, so new, updated and older videos appear together.
        videos.clear();
        videos.addAll(Video.parseList(getCachedVideos()));
        if (videos.size() > 0)
            noDataView.setVisibility(View.GONE);
        else
            noDataView.setVisibility(View.VISIBLE);

        log("videos list activity, list size" + videos.size());
        adapter.stopLoading();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns this category's cached videos as text, read by category_id from the table the
     * language picks. Video.parseList turns that text back into a list.
     */
    public String getCachedVideos() {

        if (preferences.getString("pref_lang").equals("Nepali"))
            return database.getByColumn("videos_ne", "category_id", categoryArgs.getString("category_id"), 0, 0).toString();
        else
            return database.getByColumn("videos", "category_id", categoryArgs.getString("category_id"), 0, 0).toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity. True is returned for every item, so all of them
        // count as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
