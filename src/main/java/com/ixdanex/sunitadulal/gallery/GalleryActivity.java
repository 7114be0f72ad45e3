/*
 * Shows one gallery's photos in a three-column grid. The adapter is built over the photos list,
 * then the gallery is fetched by its album id. onResult parses the response's "data" field and
 * appends the photos to that same list before telling the adapter, so the grid starts empty and
 * fills when the fetch returns.
 */
package com.ixdanex.sunitadulal.gallery;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.BaseActivity;
import com.ixdanex.sunitadulal.sync.HttpTaskLauncher;
import com.ixdanex.sunitadulal.sync.ResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One gallery's photos in a grid. Takes "album_id" and "title".
 */
public class GalleryActivity extends BaseActivity implements ResultListener {
    List<GalleryPhoto> photos;
    GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery);
        setTitle(getIntent().getStringExtra("title"));
        // The adapter keeps this list instance, so onResult has to add to it rather than assign a
        // new list, or the grid would never see the photos.
        photos = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.rv_gallery);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The album id goes to the adapter as well as into the fetch URL.
        adapter = new GalleryAdapter(this, photos, getIntent().getStringExtra("album_id"));
        recyclerView.setAdapter(adapter);
        // The album id is joined to the URL as given; the reply comes back through onResult, since
        // this activity is the listener.
        new HttpTaskLauncher(this, this).fetch("http://api.example/v1/galleries/" + getIntent().getStringExtra("album_id"));
    }

    @Override
    public void onResult(String url, String content) {
        try {
            // A missing "data" field gives an empty string from optString rather than an
            // exception.
            photos.addAll(GalleryPhoto.parseList(new JSONObject(content).optString("data")));
        } catch (JSONException e) {
            // On bad JSON the list stays as it was, and the adapter is still told to refresh.
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }
}
