/*
 * Fetches an album's photos and only then builds the pager, so it has no adapter until the reply
 * arrives. onResult parses the "data" field into a new list, adds a page listener, builds an
 * ImagePagerAdapter over the list and opens the page given by "position". The listener is called
 * once by hand for that first page.
 */
package com.ixdanex.sunitadulal.gallery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.BaseActivity;
import com.ixdanex.sunitadulal.sync.HttpTaskLauncher;
import com.ixdanex.sunitadulal.sync.ResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through an album's photos, starting at "position". Takes "album_id" and "position".
 */
public class GalleryActivityDesc extends BaseActivity implements ResultListener {
    List<GalleryPhoto> photos;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery_desc);
        pager = findViewById(R.id.pager);
        // If the response cannot be parsed, this empty list is the one the pager gets.
        photos = new ArrayList<>();
        new HttpTaskLauncher(this, this).fetch("http://api.example/v1/galleries/" + getIntent().getStringExtra("album_id"));
    }

    @Override
    public void onResult(String url, String content) {
        try {
            // Replaced rather than appended, which works here because the adapter is created
            // afterwards with the new list.
            photos = GalleryPhoto.parseList(new JSONObject(content).optString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PageChangeListener listener = new PageChangeListener(this);
        // Added before the adapter and current item are set, so later page changes reach it.
        pager.addOnPageChangeListener(listener);
        pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), photos));
        // Defaults to page 0 when there is no "position" extra; ViewPager clamps a position past
        // the last page to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // The first page gets its title here, since selecting it may not call the listener.
        listener.onPageSelected(pager.getCurrentItem());
    }
}
