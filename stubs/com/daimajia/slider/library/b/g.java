// Stand-in for the slider library's image scale types.
package com.daimajia.slider.library.b;

import android.widget.ImageView;

public enum g {
    CenterCrop(ImageView.ScaleType.CENTER_CROP);

    final ImageView.ScaleType scaleType;

    g(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
