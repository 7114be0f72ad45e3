/*
 * Shows the audio list, which is kept in a local table and refreshed from a paged web service.
 * onActivityCreated fills the shared MyApplication.audioItems from the table, attaches the
 * adapter, requests the first page and installs a load-more listener that asks for later pages.
 * Each reply reaches onResult, is merged into the table by id, and then the shared list is rebuilt
 * from the table, so the list shows stored rows rather than only the last reply. The page counter
 * is shared with AudioListLoadMoreListener, which reads it to build the next URL.
 */
package com.ixdanex.sunitadulal.audio;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdanex.sunitadulal.MyApplication;
import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.sync.HttpTaskLauncher;
import com.ixdanex.sunitadulal.sync.ResultListener;
import com.ixdanex.sunitadulal.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioListFragment extends Fragment implements ResultListener {
    HttpTaskLauncher audioLoader;
    /**
     * Next page number that load-more will request; it starts at 2 because the first request in
     * onActivityCreated uses the URL without a page parameter.
     */
    int page = 2;
    ImageView noDataView;
    AudioAdapter adapter;
    AudioDatabase dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio, container, false);
    }

    /**
     * Reads every row of the audios table through getAll and reparses its string form as a JSON
     * array; throws JSONException if that text is not an array.
     */
    public JSONArray getCachedAudios() throws JSONException {
        String jsonString = dbHelper.getAll("audios").toString();
        return new JSONArray(jsonString);
    }


    @Override
    public void onResult(String url, String result) {
        try {

            JSONObject objResult = new JSONObject(result);
            JSONArray arrData = objResult.getJSONArray("data");

            // The counter advances only when the reply is non-empty and came from the URL for the
            // current page. Example: page is 2 and the reply to ...?page=2 has items, so page
            // becomes 3; a late second reply for page 2 no longer matches and cannot push it to 4.
            // The first, unpaged reply never advances it.
            if (arrData.length() > 0 && url.endsWith("page=" + page)) {
                page++;
            }

            for (int i = 0; i < arrData.length(); i++) {
                JSONObject jsonObject = arrData.getJSONObject(i);
                // Rows are matched by the item's id string: new ids are inserted, and known ids
                // get their five display columns overwritten.
                if (!dbHelper.exists("audios", jsonObject.optString("id")))
                {
                    dbHelper.insert("audios", jsonObject,
                            dbHelper.getColumns(" {\n" +
                                    "      \"id\": 1,\n" +
                                    "      \"audio_path\": \"http://cdn.example/res/artist/1471163307342-99.mp3\",\n" +
                                    "      \"ringtone_path\": \"http://cdn.example/res/artist/1472228200884-33.mp3\",\n" +
                                    "      \"published\": \"1\",\n" +
                                    "      \"weight\": \"1\",\n" +
                                    "      \"company_id\": \"1\",\n" +
                                    "      \"album_id\": \"1\",\n" +
                                    "      \"created_at\": \"2016-08-12 09:28:55\",\n" +
                                    "      \"updated_at\": \"2016-08-26 16:19:17\",\n" +
                                    "      \"name\": \"Yespali ni Khane dar\",\n" +
                                    "      \"description\": \"<p>Yespali ni Khane dar</p>\\r\\n\",\n" +
                                    "      \"album_name\": \"Maitighar\",\n" +
                                    "      \"album_image\": \"http://cdn.example/res/artist/1471163373235-18.jpg\"\n" +
                                    "    }"));
                       AppUtils.log("Added  = " + jsonObject);
                } else {

                    ContentValues contentValues = new ContentValues();
                    AudioItem currentAudio = new AudioItem(jsonObject);

                    contentValues.put("audio_path", currentAudio.audioPath);
                    contentValues.put("description", currentAudio.description);
                    contentValues.put("album_name", currentAudio.albumName);
                    contentValues.put("album_image", currentAudio.albumImage);
                    contentValues.put("name", currentAudio.name);

                    // sqlEscapeString quotes the id so it is compared as an SQL string literal in
                    // the where clause.
                    dbHelper.update("audios", "id=" + DatabaseUtils.sqlEscapeString(currentAudio.id), contentValues);
                    adapter.notifyDataSetChanged();
                }
            }

            // A page shorter than 20 items is taken as the last one, so the adapter stops loading
            // and is told the end is reached.
            if (arrData.length() == 0 || arrData.length() < 20) {
                adapter.stopLoading();
                adapter.setEndReached();
            }
        } catch (Exception ignored) {
            // Any failure, such as malformed JSON or a missing data array, also stops loading and
            // marks the end of the list.
            adapter.stopLoading();
            adapter.setEndReached();
        }

        // Runs whether or not parsing succeeded, so the shared list and the empty view reflect the
        // table after every reply.
        MyApplication.audioItems.clear();
        try {
            MyApplication.audioItems.addAll(AudioItem.parseList(getCachedAudios()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (MyApplication.audioItems.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        adapter.stopLoading();
        adapter.notifyDataSetChanged();


        AppUtils.log("LIST SIZE = " + MyApplication.audioItems.size());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cleared so that the list holds only the rows read from the table below.
        MyApplication.audioItems.clear();

        RecyclerView rvAudios = getView().findViewById(R.id.rv_audios);
        rvAudios.setKeepScreenOn(true);
        noDataView = getView().findViewById(R.id.nodata);
        audioLoader = new HttpTaskLauncher(getActivity(), this);
        dbHelper = new AudioDatabase(getActivity());
        getView().findViewById(R.id.fab).setOnClickListener(new AudioListFabListener(this));

        try {
            MyApplication.audioItems.addAll(AudioItem.parseList(getCachedAudios()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (MyApplication.audioItems.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvAudios.setLayoutManager(llm);
        adapter = new AudioAdapter(getActivity(), rvAudios);
        rvAudios.setAdapter(adapter);
        // The first fetch asks for the base URL; its reply goes to onResult because this fragment
        // is the loader's result listener.
        audioLoader.fetch("http://api.example/v1/audio");


        // Set after the first fetch; the listener reads page to request the following pages.
        adapter.setLoadMoreListener(new AudioListLoadMoreListener(this));
    }

    /**
     * An album screen refills the shared list, so it is read back from the table when shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.audioItems.clear();
        try {
            MyApplication.audioItems.addAll(AudioItem.parseList(getCachedAudios()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }
}
