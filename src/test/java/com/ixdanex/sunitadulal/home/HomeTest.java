/*
 * Checks how the home screen fills: a copy cached in pref_home is drawn first, then the backend
 * reply replaces it and is saved, and a failed fetch redraws from the cache. data builds the
 * backend reply, main builds MainActivity, and shown idles the main looper before returning the
 * fragment in container_body. The second test clicks the featured card, recent rows and section
 * cards, checking which screen or activity each opens and the action bar title.
 */
package com.ixdanex.sunitadulal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.TestBackend;
import com.ixdanex.sunitadulal.audio.AudioTabsFragment;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.gallery.GalleryListFragment;
import com.ixdanex.sunitadulal.news.NewsFragment;
import com.ixdanex.sunitadulal.video.Video;
import com.ixdanex.sunitadulal.video.VideosFragment;
import com.ixdanex.sunitadulal.video.VideosTabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A minimal cached home: no slides, one recent video and a featured video with different names
     * than the fetched ones.
     */
    static final String CACHED = "{\"slides\":[],\"recent_videos\":[{\"name\":\"Old video\"}],\"featured_video\":{\"name\":\"Old\"}}";
    Backend backend;
    PreferenceStore prefs;

    /** Two slides, six videos (2 featured), a Nepali featured video. */
    static String data() {
        // Video i gets id i and views i*1000, and only video 2 is featured; substring(1) drops the
        // leading comma. For example, video 2 has 2000 views and is shown as 2.0K. videos_ne holds
        // the one featured video for the Nepali language, which SettingsTest relies on.
        StringBuilder videos = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            videos.append(",{\"id\":").append(i).append(",\"name\":\"Video ").append(i).append("\",\"video_id\":\"v").append(i)
                    .append("\",\"published_at\":\"2024-03-0").append(i).append(" 10:00:00\",\"views\":\"").append(i * 1000)
                    .append(i == 2 ? "\",\"featured\":\"1\"}" : "\"}");
        }
        return "{\"slides\":[{\"id\":1,\"image\":\"s1.png\",\"caption\":\"Slide one\"},{\"id\":2,\"image\":\"s2.png\",\"caption\":\"Slide two\"}],\"videos\":[" + videos.substring(1)
                + "],\"videos_ne\":[{\"id\":9,\"name\":\"Nepali video\",\"featured\":\"1\"}]}";
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Fragment shown(MainActivity main) {
        // Idling first lets pending fragment transactions commit so the current fragment is found.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Before
    public void start() throws Exception {
        backend = TestBackend.start(data());
        prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void cachedHomeFirstThenFetchedOne() throws Exception {
        // The paused executor holds the fetch, so the cached drawing can be checked before the
        // reply arrives.
        PausedExecutorService fetches = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        prefs.setString("pref_home", CACHED);
        View home = shown(main()).getView();
        ViewGroup recent = home.findViewById(R.id.ll_recent_songs);
        assertEquals("Old", text(home, R.id.featured_video_title));
        assertEquals("Old video", text(recent.getChildAt(0), R.id.video_name));
        // After the fetch runs, the featured video is Video 2, and the recent list has five rows
        // with Video 6 first; the reply is saved to pref_home.
        fetches.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Video 2", text(home, R.id.featured_video_title));
        assertEquals("2.0K", text(home, R.id.views));
        assertEquals(5, recent.getChildCount());
        assertEquals("Video 6", text(recent.getChildAt(0), R.id.video_name));
        assertTrue(prefs.getString("pref_home").contains("Video 6"));

        // a failed fetch answers "", which keeps the stored copy and draws it again
        backend.stop();
        View again = shown(main()).getView();
        ((TextView) again.findViewById(R.id.featured_video_title)).setText("");
        fetches.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Video 2", text(again, R.id.featured_video_title));
        assertTrue(prefs.getString("pref_home").contains("Video 6"));
    }

    @Test
    public void cardsAndVideosOpenTheirScreens() throws Exception {
        MainActivity main = main();
        View home = shown(main).getView();
        TestBackend.await(() -> text(home, R.id.featured_video_title).equals("Video 2"));
        home.findViewById(R.id.card_feature).performClick();
        // The featured card passes its Video in the "videos" extra.
        assertEquals("Video 2", ((Video) shadowOf(main).getNextStartedActivity().getSerializableExtra("videos")).title);
        ((ViewGroup) home.findViewById(R.id.ll_recent_songs)).getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.ixdanex.sunitadulal.video.VideoDetailActivity", detail.getComponent().getClassName());
        assertEquals("Video 5", ((Video) detail.getSerializableExtra("videos")).title);
        // Parallel arrays: card, expected fragment and title at the same index; home is shown
        // again each time so every card is clicked from the home screen.
        int[] cards = {R.id.cardNews, R.id.cardVideos, R.id.cardSongs, R.id.cardGallery, R.id.seeAllVideos};
        Class<?>[] screens = {NewsFragment.class, VideosTabFragment.class, AudioTabsFragment.class, GalleryListFragment.class, VideosFragment.class};
        String[] titles = {"News", "Videos", "Audio", "Photo Gallery", "Videos"};
        for (int i = 0; i < cards.length; i++) {
            main.showFragment(new HomeFragment(), "Home");
            shown(main).getView().findViewById(cards[i]).performClick();
            assertTrue(screens[i].isInstance(shown(main)));
            assertEquals(titles[i], main.getSupportActionBar().getTitle());
        }
    }
}
