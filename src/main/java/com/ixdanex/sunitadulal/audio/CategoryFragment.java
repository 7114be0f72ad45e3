/*
 * Shows the audio categories in a two-column grid, rendering a copy saved in preferences first and
 * then refreshing it from the network. onCreateView must run before onActivityCreated, since it
 * creates the preference store and finds the views that onActivityCreated wires to the adapter.
 * Each network reply is saved under "pref_cat_audio" unless it is very short, and the saved value
 * is then rendered, so a failed fetch still shows the last good data.
 */
package com.ixdanex.sunitadulal.audio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.sync.HttpTaskLauncher;
import com.ixdanex.sunitadulal.sync.ResultListener;
import com.ixdanex.sunitadulal.video.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment implements ResultListener {
    CategoryAdapter adapter;
    List<Category> categories;
    HttpTaskLauncher requester;
    /**
     * Counts handled network replies; while it is 0, showCategories replaces the list instead of
     * appending to it.
     */
    int requestCount = 0;
    RecyclerView recyclerView;
    ImageView emptyView;
    PreferenceStore preferences;


    private void showCategories(String audioCategories, boolean cache) {
        // The startup render from preferences and the first reply both start from an empty list; a
        // later reply appends to what is already there.
        if (requestCount == 0) {
            categories.clear();
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(audioCategories);
            categories.addAll(Category.parseList(jsonObject.optString("data")));
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when parsing fails, so the placeholder image reflects whatever the list holds.
        if (categories.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(String url, String response) {
        // A reply of two characters or fewer, such as an empty body or "{}", is not saved, leaving
        // the previous copy in place.
        if (response.length() > 2) {
            preferences.setString("pref_cat_audio", response);
        }
        showCategories(preferences.getString("pref_cat_audio"), false);
        requestCount++;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        categories = new ArrayList<>();
        requester = new HttpTaskLauncher(getActivity(), this);
        adapter = new CategoryAdapter(getActivity(), categories, recyclerView, getActivity());
        recyclerView.setAdapter(adapter);
        if (!preferences.getString("pref_cat_audio").isEmpty()) {
            showCategories(preferences.getString("pref_cat_audio"), false);
        }

        requester.fetch("http://api.music.example/v1/albums");
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmet_category_header, container, false);
        preferences = new PreferenceStore(getActivity());
        recyclerView = view.findViewById(R.id.rv_cat);
        emptyView = view.findViewById(R.id.nodata);
        return view;
    }
}
