/*
 * Shows ringtones from a local database and keeps that database filled from a paged web API. At
 * start it renders whatever is stored, fetches the first page and installs RingtoneLoadMore, which
 * asks for the page number held in page as the list nears its end. Each reply's new items are
 * inserted by id, then the whole list is reloaded from the database and the adapter refreshed, so
 * the screen mirrors the database rather than the reply. onDetach stops the adapter's player.
 */
package com.ixdanex.sunitadulal.audio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.sync.HttpTaskLauncher;
import com.ixdanex.sunitadulal.sync.ResultListener;
import com.ixdanex.sunitadulal.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingtoneFragment extends Fragment implements ResultListener {
    RingtoneAdapter adapter;
    List<AudioItem> ringtones;
    HttpTaskLauncher requester;
    AudioDatabase cache;
    ImageView emptyView;
    /**
     * Starts at 2 because the first request at onActivityCreated uses the unnumbered URL. Each
     * non-empty load-more reply moves it on, so the next load-more asks for the following page.
     */
    int page = 2;

    /**
     * Reads every stored ringtone row and turns its string form back into a JSON array for
     * AudioItem.parseList.
     */
    public JSONArray getCachedRingtones() throws JSONException {
        String songJson = cache.getAll("ringtones").toString();
        return new JSONArray(songJson);
    }

    @Override
    public void onResult(String url, String response) {
        try {
            JSONObject object = new JSONObject(response);
            // A reply that is not a JSON object with a "data" array lands in the catch below,
            // which ends paging.
            JSONArray data = object.getJSONArray("data");

            // Only a non-empty load-more page advances the counter, so an empty reply leaves the next
            // request on the same page number.
            if (data.length() > 0 && url.endsWith("page=" + page)) {
                // Example: the first load-more asks for page=2 and, if it brings items, page
                // becomes 3; the first request carries no page number, never matches, and leaves
                // page at 2.
                page++;
            }
            for (int i = 0; i < data.length(); i++) {
                JSONObject songobj = data.getJSONObject(i);
                // Rows are keyed by "id", so an item already stored is skipped and overlapping
                // pages add nothing twice.
                if (!cache.exists("ringtones", songobj.optString("id"))) {
                    // The third argument is built by getColumns from a fixed sample record, the
                    // same for every item, rather than from songobj.
                    cache.insert("ringtones", songobj, cache.getColumns(" {\n" +
                            "      \"id\": 1,\n" +
                            "      \"audio_path\": \"http://cdn.music.example/res/artist/1471163307342-99.mp3\",\n" +
                            "      \"ringtone_path\": \"http://cdn.music.example/res/artist/1472228200884-33.mp3\",\n" +
                            "      \"published\": \"1\",\n" +
                            "      \"weight\": \"1\",\n" +
                            "      \"company_id\": \"1\",\n" +
                            "      \"album_id\": \"1\",\n" +
                            "      \"created_at\": \"2016-08-12 09:28:55\",\n" +
                            "      \"updated_at\": \"2016-08-26 16:19:17\",\n" +
                            "      \"name\": \"Yespali ni Khane dar\",\n" +
                            "      \"description\": \"<p>Yespali ni Khane dar</p>\\r\\n\",\n" +
                            "      \"album_name\": \"Maitighar\",\n" +
                            "      \"album_image\": \"http://cdn.music.example/res/artist/1471163373235-18.jpg\"\n" +
                            "    }"));
                    AppUtils.log("Added  = " + songobj);
                }
            }
            // A page of fewer than 20 items is taken as the last: 20 items keep paging on, while 7
            // items stop it and drop the spinner row.
            if (data.length() == 0 || data.length() < 20) {
                adapter.finishLoading();
                adapter.setNoMoreData();
            }
        } catch (Exception e) {
            adapter.finishLoading();
            adapter.setNoMoreData();
        }
        // The list is rebuilt from the database after every reply, failed ones included, so stored
        // items stay visible offline.
        ringtones.clear();
        try {
            ringtones.addAll(AudioItem.parseList(getCachedRingtones()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ringtones.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Clearing loading here lets the scroll listener request again after any reply.
        adapter.finishLoading();
        adapter.notifyDataSetChanged();
        AppUtils.log("LIST SIZE = " + ringtones.size());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ringtones = new ArrayList<>();
        // getView is available here because onCreateView has already returned the layout.
        RecyclerView list = getView().findViewById(R.id.rv_audios);
        list.setKeepScreenOn(true);
        emptyView = getView().findViewById(R.id.nodata);
        requester = new HttpTaskLauncher(getActivity(), this);
        cache = new AudioDatabase(getActivity());
        ringtones.clear();
        try {
            ringtones.addAll(AudioItem.parseList(getCachedRingtones()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ringtones.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The layout manager must be set before the adapter is built, since its constructor reads
        // it from the RecyclerView.
        adapter = new RingtoneAdapter(getActivity(), list, ringtones);
        list.setAdapter(adapter);
        requester.fetch("http://api.music.example/v1/ringtones");
        // The listener is set after the first fetch starts; scrolls before this point do not
        // trigger paging.
        adapter.setLoadMoreListener(new RingtoneLoadMore(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_audio, container, false);
        v.findViewById(R.id.fab).setVisibility(View.GONE);
        return v;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        adapter.stopPlayback();
    }


}
