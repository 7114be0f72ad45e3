/*
 * Shows the list of gallery albums in a RecyclerView. It displays the last response cached in
 * PreferenceStore right away, then fetches a fresh copy over HTTP. onCreateView finds the views
 * and creates the store; onActivityCreated runs after it, builds the adapter around the shared
 * items list, shows the cached data and starts the request. onResult caches the body and rebuilds
 * the list from the cache, and the page counter decides whether addGalleries clears the list
 * first.
 */
package com.ixdanex.sunitadulal.gallery;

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
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.sync.HttpTaskLauncher;
import com.ixdanex.sunitadulal.sync.ResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryListFragment
        extends BaseFragment
        implements ResultListener {
    HttpTaskLauncher galleryLoader;
    RecyclerView recyclerView;
    GalleryListAdapter adapter;
    List<GalleryItem> items;
    ImageView noDataView;

    int page = 0;
    PreferenceStore prefs;

    @Override
    public void onResult(String url, String content) {
        // Cache only responses that carry more than an empty body
        if (content.length() > 2) {
            prefs.setString("pref_gallery", content);
        }

        // The list is read back from the store rather than from content, so a short response shows
        // the cached albums again.
        addGalleries(prefs.getString("pref_gallery"));
        // After the first result page is above 0, so later results are added to the list instead
        // of replacing it.
        this.page++;
    }

    void addGalleries(String content) {
        // The cache is shown while page is 0, and the first network result also arrives at page 0.
        // Clearing here lets the fresh albums replace the cached ones instead of doubling them.
        if (page == 0) {
            items.clear();
        }

        try {
            JSONObject obj = new JSONObject(content);
            // Albums sit under the "data" key. If that key is missing, optString gives an empty
            // string and parseList returns an empty list.
            items.addAll(GalleryItem.parseList(obj.optString("data")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // items is the same list the adapter holds, so notifying the adapter is enough to redraw
        // the rows.
        adapter.notifyDataSetChanged();

        if (items.size() > 0) {
            noDataView.setVisibility(View.GONE);
        }else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        items = new ArrayList<>();
        page = 0;
        // The adapter gets the items list itself. addGalleries changes it in place and never
        // replaces it.
        adapter = new GalleryListAdapter(getActivity(), items, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        galleryLoader = new HttpTaskLauncher(getActivity(), this);
        // Cached albums appear before the network request is made.
        if (!prefs.getString("pref_gallery").isEmpty()) {
            addGalleries(prefs.getString("pref_gallery"));
        }

        if(items.size() <= 0){
            noDataView.setVisibility(View.VISIBLE);
        }else{
            noDataView.setVisibility(View.GONE);
        }

        galleryLoader.fetch("http://api.example/v1/galleries");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        prefs = new PreferenceStore(getActivity());
        recyclerView = view.findViewById(R.id.rv_gallery);
        noDataView = view.findViewById(R.id.nodata);
        return view;
    }
}
