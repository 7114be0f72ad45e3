/*
 * Inflates fragment_awards without attaching it to the container, since the fragment manager adds
 * the returned view itself; the fragment adds no logic of its own.
 */
package com.ixdanex.sunitadulal.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.BaseFragment;

/**
 * Awards screen: the list of the awards array.
 */
public class AwardsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_awards, container, false);
    }
}
