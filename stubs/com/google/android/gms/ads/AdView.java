// Stand-in for the ads library's banner view: a plain view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here, unlike the library, which fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
        // no ads are served here
    }
}
