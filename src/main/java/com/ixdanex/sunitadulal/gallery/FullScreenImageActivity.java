/*
 * Reads the "path" and "title" extras, shows the title and loads the image URL with Picasso into a
 * TouchImageView. GalleryImageCallback is told how the load went, including at once when there is
 * no path. The share button gets the activity and the image view, the close button the activity.
 */
package com.ixdanex.sunitadulal.gallery;

import android.os.Bundle;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.BaseActivity;
import com.squareup.picasso.Picasso;

/**
 * Shows one zoomable image. Takes "title" and "path" (the image URL).
 */
public class FullScreenImageActivity extends BaseActivity {
    String imageUrl;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_screen_image);
        // Kept in a field as well as used here, so it can be read after onCreate.
        imageUrl = getIntent().getStringExtra("path");
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        TouchImageView image = findViewById(R.id.image);
        // An empty path has nothing to load, so the callback is called at once.
        if (!imageUrl.isEmpty()) {
            // Picasso shows no_image2 if the load fails, and calls the callback's onSuccess or
            // onError once the request ends.
            Picasso.with(this).load(imageUrl).error(R.drawable.no_image2).into(image, new GalleryImageCallback(this));
        } else {
            // Same fallback picture as a failed load, so both cases look alike.
            image.setImageResource(R.drawable.no_image2);
            new GalleryImageCallback(this).onError();
        }
        findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener(this, image));
        findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));
    }
}
