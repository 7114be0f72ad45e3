/*
 * Checks two static screens: ProfileActivity, whose layout shows the profile_text string, and
 * AwardsFragment shown in MainActivity, whose ListView holds one row per awards_list entry. The
 * Backend, seeded with no tables, is started only for the MainActivity part and stopped at the
 * end.
 */
package com.ixdanex.sunitadulal.profile;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.TestBackend;
import com.ixdanex.sunitadulal.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileAndAwardsShowTheirTexts() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The first child of android.R.id.content is the inflated layout root; the profile text is
        // expected in its child at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) profile.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(profile.getString(R.string.profile_text), ((TextView) root.getChildAt(1)).getText().toString());

        Backend backend = TestBackend.start("{}");
        MainActivity main = TestBackend.show(new AwardsFragment(), "Awards");
        ListView awards = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        String[] names = main.getResources().getStringArray(R.array.awards_list);
        // The row count and the first row's text must both match the awards_list string array.
        assertEquals(names.length, awards.getCount());
        assertEquals(names[0], awards.getItemAtPosition(0).toString());
        backend.stop();
    }
}
