package com.ixdanex.sunitadulal.home;

/**
 * Attached to every slide; clicks are accepted and ignored.
 */
class SlideClickListener implements com.daimajia.slider.library.b.f {
    final HomeFragment fragment;

    SlideClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.daimajia.slider.library.b.a baseSliderView) {
        // slides have no click action
    }
}
