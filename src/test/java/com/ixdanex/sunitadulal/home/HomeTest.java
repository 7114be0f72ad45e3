package com.ixdanex.sunitadulal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.TestBackend;
import com.ixdanex.sunitadulal.audio.AudioTabsFragment;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.gallery.GalleryListFragment;
import com.ixdanex.sunitadulal.news.NewsFragment;
import com.ixdanex.sunitadulal.video.Video;
import com.ixdanex.sunitadulal.video.VideoDetailActivity;
import com.ixdanex.sunitadulal.video.VideosFragment;
import com.ixdanex.sunitadulal.video.VideosTabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static final String CACHED = "{\"slides\":[{\"id\":1,\"caption\":\"Old slide\"}],\"recent_videos\":[{\"id\":1,\"name\":\"Old video\"}],"
            + "\"featured_video\":{\"id\":1,\"name\":\"Old featured\"}}";

    Backend backend;

    /** Two slides, six videos (video 2 featured) and one Nepali video. */
    static String data() {
        StringBuilder videos = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            videos.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"Video ").append(i)
                    .append("\",\"video_id\":\"v").append(i).append("\",\"published_at\":\"2024-03-0").append(i)
                    .append(" 10:00:00\",\"views\":\"").append(i * 1000).append("\",\"comment_count\":\"").append(i)
                    .append("\",\"category_id\":\"1\"").append(i == 2 ? ",\"featured\":\"1\"}" : "}");
        }
        return "{\"slides\":[{\"id\":1,\"caption\":\"Slide one\",\"image\":\"s1.jpg\"},{\"id\":2,\"caption\":\"Slide two\",\"image\":\"s2.jpg\"}],"
                + "\"videos\":[" + videos + "],\"videos_ne\":[{\"id\":9,\"name\":\"Nepali video\",\"video_id\":\"n9\",\"featured\":\"1\"}]}";
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @Before
    public void start() throws Exception {
        backend = TestBackend.start(data());
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void fetchReplacesCachedHome() throws Exception {
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.setString("pref_home", CACHED);
        MainActivity main = main();
        View home = shown(main).getView();
        TestBackend.await(() -> text(home, R.id.featured_video_title).equals("Video 2"));
        assertEquals("2.0K", text(home, R.id.views));
        LinearLayout recent = home.findViewById(R.id.ll_recent_songs);
        assertEquals(5, recent.getChildCount());
        assertEquals("Video 6", text(recent.getChildAt(0), R.id.video_name));
        assertEquals("Mar 6, 2024", text(recent.getChildAt(0), R.id.video_pub_date));
        ViewGroup slide = (ViewGroup) ((ViewGroup) home.findViewById(R.id.slider)).getChildAt(0);
        assertEquals("Slide two", ((TextView) slide.getChildAt(1)).getText().toString());
        assertTrue(prefs.getString("pref_home").contains("Video 6"));
    }

    @Test
    public void failedFetchRedrawsCache() throws Exception {
        backend.stop();
        new PreferenceStore(RuntimeEnvironment.getApplication()).setString("pref_home", CACHED);
        MainActivity main = main();
        View home = shown(main).getView();
        TextView featured = home.findViewById(R.id.featured_video_title);
        assertEquals("Old featured", featured.getText().toString());
        // the failed fetch's empty answer draws the stored copy again
        featured.setText("");
        TestBackend.await(() -> featured.getText().toString().equals("Old featured"));
        LinearLayout recent = home.findViewById(R.id.ll_recent_songs);
        assertEquals(1, recent.getChildCount());
        assertEquals("Old video", text(recent.getChildAt(0), R.id.video_name));
    }

    @Test
    public void cardsAndVideosOpenTheirScreens() throws Exception {
        MainActivity main = main();
        View home = shown(main).getView();
        TestBackend.await(() -> text(home, R.id.featured_video_title).equals("Video 2"));
        home.findViewById(R.id.card_feature).performClick();
        assertEquals("Video 2", ((Video) shadowOf(main).getNextStartedActivity().getSerializableExtra("videos")).title);
        ((LinearLayout) home.findViewById(R.id.ll_recent_songs)).getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Video 5", ((Video) detail.getSerializableExtra("videos")).title);
        int[] cards = {R.id.cardNews, R.id.cardVideos, R.id.cardSongs, R.id.cardGallery, R.id.seeAllVideos};
        Class<?>[] screens = {NewsFragment.class, VideosTabFragment.class, AudioTabsFragment.class, GalleryListFragment.class, VideosFragment.class};
        String[] titles = {"News", "Videos", "Audio", "Photo Gallery", "Videos"};
        for (int i = 0; i < cards.length; i++) {
            main.showFragment(new HomeFragment(), "Home");
            shown(main).getView().findViewById(cards[i]).performClick();
            assertTrue(screens[i].isInstance(shown(main)));
            assertEquals(titles[i], main.getSupportActionBar().getTitle());
            assertFalse(MainActivity.isHomeFragment);
        }
    }
}
