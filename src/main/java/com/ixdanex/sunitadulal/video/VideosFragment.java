/*
 * The all-videos tab: it shows cached videos from the local database and refreshes them from the
 * network. Each reply is written into the table the language preference picks, and the list is
 * rebuilt from that table. The view must exist first, because onCreateView looks up the recycler
 * view and no-data image that onActivityCreated then fills. The first request has no page
 * parameter; LoadMoreListener fetches later pages with the page counter, which onResult advances.
 */
package com.ixdanex.sunitadulal.video;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.BaseFragment;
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

public class VideosFragment extends BaseFragment implements ResultListener {

    RecyclerView recyclerView;
    AudioDatabase database;
    VideoAdapter2 adapter;
    List<Video> videos;
    HttpTaskLauncher loader;
    ImageView noDataView;
    /**
     * Next page number for LoadMoreListener, starting at 2. The first, unpaged fetch does not
     * change it.
     */
    int page = 2;
    PreferenceStore preferences;

    public VideosFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        videos = new ArrayList<>();
        preferences = new PreferenceStore(getActivity());
        database = new AudioDatabase(getActivity());
        loader = new HttpTaskLauncher(getActivity(), this);
        recyclerView.setAdapter(adapter);

        // Cached rows are parsed before the adapter is built, so the first frame already shows
        // stored videos, online or not.
        String dbData = getCachedVideos();
        videos.addAll(Video.parseList(dbData));
        adapter = new VideoAdapter2(getActivity(), videos, recyclerView);
        recyclerView.setAdapter(adapter);

        // Offline: show only the cached list, without a loading footer
        if (!AppUtils.isOnline(getActivity())) {
            adapter.stopLoading();
            adapter.markNoMoreItems();
        }

        // The no-data image shows only when the cache is empty; onResult checks again after each
        // reply.
        if (videos.size() > 0)
            noDataView.setVisibility(View.GONE);
        else
            noDataView.setVisibility(View.VISIBLE);

        // Replies arrive through onResult because loader was created with this fragment as its
        // listener.
        loader.fetch("http://api.example/v1/videos");

        // LoadMoreListener reads loader and page from this fragment when it fires, so both must
        // already be set, as they are by this point.
        adapter.setLoadMoreListener(new LoadMoreListener(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        // These views are looked up here because onActivityCreated uses them once the view exists.
        recyclerView = view.findViewById(R.id.rv_videos);
        noDataView = view.findViewById(R.id.nodata);
        return view;
    }

    @Override
    public void onResult(String url, String result) {

        try {
            // A malformed reply throws JSONException, which skips every cache write and the end
            // check, but the list is still rebuilt from the cache afterwards.
            JSONObject obj = new JSONObject(result);
            JSONArray array = obj.getJSONArray("data");
            // Only a load-more page with data moves page on, so an empty reply is asked for
            // again.
            if (array.length() > 0 && url.endsWith("page=" + page))
                page++;

            // Insert new videos into the cache, update the ones already stored
            for (int i = 0; i < array.length(); i++) {
                JSONObject videoJson = array.getJSONObject(i);
                // The language preference is checked for each item: "Nepali" uses videos_ne and
                // anything else uses videos, the same choice getCachedVideos makes.
                if (preferences.getString("pref_lang").equals("Nepali")) {
                    if (!database.exists("videos_ne", videoJson.optString("id"))) {

                        // New videos are inserted with a column list built by getColumns from a
                        // fixed sample object, not from the reply's keys.
                        database.insert("videos_ne", videoJson, database.getColumns(" {\n      \"id\": 1,\n      \"type\": \"youtube\",\n      \"video_id\": \"-QqHLsrP_Dg\",\n      \"image\": \"\",\n      \"published\": \"1\",\n      \"featured\": \"0\",\n      \"created_at\": \"2016-07-14 08:25:24\",\n      \"updated_at\": \"2016-07-18 09:41:02\",\n      \"published_at\": \"2016-07-14 08:25:24\",\n      \"category_id\": \"8\",\n      \"views\": \"0\",\n      \"comment_count\": \"1\",\n      \"name\": \"VDO\",\n      \"description\": \"<p>sdasdasdasd</p>\\r\\n\"\n    }"));
                        AppUtils.log("Added  = " + videoJson);
                    } else {
                        AppUtils.log("Updating ..." + videoJson);
                        // For a stored video, only six fields are refreshed: image, views, name,
                        // video id, description and comment count. The row is matched by its id,
                        // quoted as an SQL literal.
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
                // With 20 as a full page, 20 items leave paging open, while 19 or fewer stop
                // loading and mark that no more items remain.
                adapter.stopLoading();
                adapter.markNoMoreItems();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The displayed list is rebuilt from the whole cache after every reply, parse failures
        // included.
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
     * Unlike the category screen, this reads every row of the chosen table without filtering by
     * category, and returns it as text for Video.parseList.
     */
    public String getCachedVideos() {

        return preferences.getString("pref_lang").equals("Nepali") ?
                database.getAll("videos_ne").toString() : database.getAll("videos").toString();
    }
}
