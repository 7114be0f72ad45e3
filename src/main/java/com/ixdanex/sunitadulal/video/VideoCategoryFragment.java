/*
 * Shows video categories in a two-column grid, first from the last response cached in preferences
 * and then from a fresh request. onCreateView inflates the layout and creates the preference
 * store. onActivityCreated relies on those views: it builds the list and adapter, shows any cached
 * text and starts the request. Each result is routed through the cache before it is shown.
 */
package com.ixdanex.sunitadulal.video;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoCategoryFragment extends Fragment implements
        ResultListener {

    CategoryAdapter adapter;
    HttpTaskLauncher api;

    ImageView emptyView;
    List<Category> categories;

    PreferenceStore preferences;

    RecyclerView recyclerView;
    int page = 0;

    public VideoCategoryFragment() {
    }

    /**
     * The list is cleared only while page is 0, so calls after the first result append to it.
     */
    private void showCategories(String result, boolean isRefresh) {
        if (page == 0) categories.clear();
        try {
            JSONArray jsonArray = new JSONArray(result);
            categories.addAll(Category.parseList(jsonArray));
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //toggle empty view depending on result
        if (categories.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(String requestUrl, String result) {
        // A result of two characters or fewer, such as "[]", does not overwrite the cache, and the
        // list is redrawn from the older cached text.
        if (result.length() > 2) preferences.setString("pref_cat_video", result);
        showCategories(preferences.getString("pref_cat_video"), false);
        // page moves past 0 after the first result, so any later result is appended rather than
        // replacing the list.
        page = page + 1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        categories = new ArrayList<>();
        page = 0;
        api = new HttpTaskLauncher(getActivity(), this);
        adapter = new CategoryAdapter(getActivity(), categories, recyclerView, getActivity());
        recyclerView.setAdapter(adapter);
        // Cached text, if present, is shown at once while the request below is still running.
        if (!preferences.getString("pref_cat_video").isEmpty()) {
            showCategories(preferences.getString("pref_cat_video"), false);
            adapter.notifyDataSetChanged();
        }
        api.fetch("http://api.backend.example/v1/videos/categories");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmet_category_header, container, false);
        preferences = new PreferenceStore(getActivity());
        recyclerView = view.findViewById(R.id.rv_cat);
        emptyView = view.findViewById(R.id.nodata);
        return view;
    }
}
