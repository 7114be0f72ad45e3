/*
 * One page of the full-screen photo pager. It reads its position from the "skip" argument, takes
 * the photo from ImagePagerAdapter's static list, loads it into a TouchImageView and shows an "n
 * of total" caption. onCreate must set position before onActivityCreated uses it, and the fragment
 * lifecycle keeps that order. Clicks on the image toggle the caption, and the home and screenshot
 * buttons get their own listeners.
 */
package com.ixdanex.sunitadulal.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;
import com.squareup.picasso.Picasso;

public class ImageFragment
        extends Fragment {
    int position;
    boolean titleVisible = true;
    /**
     * Points at the fragment most recently made by newInstance, which is not always the page on
     * screen.
     */
    static ImageFragment currentInstance;

    public static Fragment newInstance(int position) {
        currentInstance = new ImageFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments bundle so the position survives the fragment being recreated.
        bundle.putInt("skip", position);
        currentInstance.setArguments(bundle);
        return currentInstance;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        GalleryPhoto model = ImagePagerAdapter.photos.get(position);
        TouchImageView image = getView().findViewById(R.id.image);

        // With an empty URL, the image view keeps whatever the layout gives it.
        if(!model.imageUrl.isEmpty()) {
            Picasso.with(getActivity()).load(model.imageUrl).placeholder(R.drawable.loading).error(R.drawable.no_image2).into(image);
        }

        TextView txt = getView().findViewById(R.id.title);
        // Example: position 2 of 10 photos reads "3 of 10" above the title.
        txt.setText((position + 1) + " of " + ImagePagerAdapter.photos.size() + "\n" + model.title);
        // titleVisible belongs to each instance and starts true, so each new page shows its
        // caption.
        txt.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        image.setOnClickListener(new TitleToggleListener(this, txt));
        getView().findViewById(R.id.img_home).setOnClickListener(new HomeClickListener(this));
        getView().findViewById(R.id.img_screenshot).setOnClickListener(new ScreenshotClickListener(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        position = getArguments().getInt("skip", 0);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.gallery_subimg_desc, viewGroup, false);
    }
}
