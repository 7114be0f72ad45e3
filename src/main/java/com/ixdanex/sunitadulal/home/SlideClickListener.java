/*
 * Click listener attached to every home slide; it keeps the fragment but takes no action on a tap.
 */
package com.ixdanex.sunitadulal.home;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

class SlideClickListener implements BaseSliderView.OnSliderClickListener {
    final HomeFragment fragment;

    SlideClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        // slides have no click action
    }
}
