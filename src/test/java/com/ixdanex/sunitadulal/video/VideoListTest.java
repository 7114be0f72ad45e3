/*
 * Robolectric tests of the video screens: the all-videos list in VideosFragment with paging,
 * language tables and offline rows, and VideoCategoryFragment with its cached categories and the
 * VideoListActivty it opens. Tests show a fragment in MainActivity through TestBackend.show, seed
 * or skip a Backend, and wait with await until find returns the fragment with its data loaded.
 * videos() puts only video 1 in category 1, which gives the category list a known size.
 */
package com.ixdanex.sunitadulal.video;

import static com.ixdanex.sunitadulal.TestBackend.find;
import static com.ixdanex.sunitadulal.TestBackend.show;
import static com.ixdanex.sunitadulal.TestBackend.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.ixdanex.sunitadulal.TestBackend;
import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.home.MainActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * Stays null in the offline test, which starts no server; stop() checks for that.
     */
    Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** Video rows with ids 1..count, named prefix + id; video 1 is in category 1, the rest in category 2. */
    static String videos(String prefix, int count) {
        // For a count of 25, ids 2 to 25 fall in category 2, which makes 24 rows there.
        StringBuilder rows = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"").append(prefix).append(i)
                    .append("\",\"video_id\":\"v").append(i).append("\",\"category_id\":\"").append(i == 1 ? 1 : 2).append("\"}");
        }
        return rows.append("]").toString();
    }

    @Test
    public void allVideosMergeTheLanguagesTableLoadMoreAndOpenDetail() throws Exception {
        // The Nepali language selects the videos_ne table; the stored row with id 3 is expected to
        // end up as the server's "Nepali 3", and the English table stays empty.
        new PreferenceStore(RuntimeEnvironment.getApplication()).setString("pref_lang", "Nepali");
        store("videos_ne", "{\"id\":\"3\",\"name\":\"Stored\",\"video_id\":\"\"}");
        backend = TestBackend.start("{\"videos\":" + videos("English ", 2) + ",\"videos_ne\":" + videos("Nepali ", 45) + "}");
        MainActivity main = show(new VideosTabFragment(), "Videos");
        TestBackend.await(() -> find(main, VideosFragment.class) != null && find(main, VideosFragment.class).videos != null
                && find(main, VideosFragment.class).videos.size() >= 21);
        VideosFragment fragment = find(main, VideosFragment.class);
        // Index videos.size() is the last row, and reaching it asks for the next page.
        fragment.recyclerView.scrollToPosition(fragment.videos.size());
        TestBackend.await(() -> fragment.videos.size() >= 41);
        // Each page is asked for once in turn; the short third page drops the footer.
        fragment.recyclerView.scrollToPosition(fragment.videos.size());
        // 45 in both the list and the adapter means the footer row is gone after the short last
        // page.
        TestBackend.await(() -> fragment.videos.size() == 45 && fragment.adapter.getItemCount() == 45);

        AudioDatabase db = new AudioDatabase(main);
        assertEquals("Nepali 3", db.getByColumn("videos_ne", "id", "3", 0, 0).getJSONObject(0).getString("name"));
        assertEquals(0, db.getAll("videos").length());
        fragment.recyclerView.scrollToPosition(0);
        TestBackend.await(() -> fragment.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // Clicking the first row starts VideoDetailActivity with that video as the "videos" extra.
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fragment.videos.get(0).title, ((Video) next.getSerializableExtra("videos")).title);
    }

    @Test
    public void offlineShowsStoredVideosWithoutFooterAndKeepsCachedCategories() throws Exception {
        // Offline, the list shows this one stored row with no footer and the no-data view hidden,
        // while the categories come from the pref_cat_video JSON cache.
        store("videos", "{\"id\":\"5\",\"name\":\"Kept offline\",\"video_id\":\"v5\"}");
        new PreferenceStore(RuntimeEnvironment.getApplication()).setString("pref_cat_video", "[{\"id\":\"4\",\"name\":\"Cached\",\"image\":\"\"}]");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity main = show(new VideosTabFragment(), "Videos");
        // page == 1 shows the category fetch has been answered once, here by the failed request.
        TestBackend.await(() -> find(main, VideosFragment.class) != null && find(main, VideosFragment.class).adapter != null
                && find(main, VideoCategoryFragment.class) != null && find(main, VideoCategoryFragment.class).page == 1);
        VideosFragment fragment = find(main, VideosFragment.class);
        assertEquals("Kept offline", fragment.videos.get(0).title);
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals(View.GONE, fragment.noDataView.getVisibility());

        // The failed fetch answers "", which leaves the cached categories in place.
        VideoCategoryFragment categories = find(main, VideoCategoryFragment.class);
        assertEquals("Cached", categories.categories.get(0).name);
        assertEquals(1, categories.adapter.getItemCount());
    }

    @Test
    public void categoriesReplaceTheCacheAndOpenTheirVideosPaged() throws Exception {
        // The cache holds a "Cached" category the server lacks, so its absence after loading shows
        // the fetched list replaced the cache.
        new PreferenceStore(RuntimeEnvironment.getApplication()).setString("pref_cat_video", "[{\"id\":\"4\",\"name\":\"Cached\",\"image\":\"\"}]");
        backend = TestBackend.start("{\"videos\":" + videos("Clip ", 25) + ",\"video_categories\":["
                + "{\"id\":1,\"name\":\"Interviews\",\"image\":\"\"},{\"id\":2,\"name\":\"Concerts\",\"image\":\"c2.png\"}]}");
        MainActivity main = show(new VideoCategoryFragment(), "Videos");
        TestBackend.await(() -> find(main, VideoCategoryFragment.class) != null && find(main, VideoCategoryFragment.class).page == 1
                && find(main, VideoCategoryFragment.class).recyclerView.findViewHolderForAdapterPosition(0) != null);
        VideoCategoryFragment fragment = find(main, VideoCategoryFragment.class);
        assertEquals(2, fragment.categories.size());
        // Concerts (id 2) is expected first, ahead of Interviews (id 1).
        assertEquals("Concerts", fragment.categories.get(0).name);
        assertFalse(new PreferenceStore(main).getString("pref_cat_video").contains("Cached"));
        // the grid built again on the same screen keeps each category once
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        int results = fragment.page;
        TestBackend.await(() -> fragment.page > results);
        assertEquals(2, fragment.categories.size());

        ((CategoryViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0)).card.performClick();
        // Clicking the Concerts card starts VideoListActivty for that category.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivty.class.getName(), next.getComponent().getClassName());

        VideoListActivty list = Robolectric.buildActivity(VideoListActivty.class, next).setup().get();
        // The category name becomes the action bar title.
        assertEquals("Concerts", list.getSupportActionBar().getTitle());
        TestBackend.await(() -> list.videos.size() >= 20);
        // Position 20 is the end of the first page, so reaching it asks for page 2.
        list.recyclerView.scrollToPosition(20);
        // Page 2 holds the category's last four videos (video 1 is in another category); the short
        // page drops the footer.
        TestBackend.await(() -> list.videos.size() == 24 && list.adapter.getItemCount() == 24);
        // The home item finishes the list.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
        // started without its category, the list closes
        assertTrue(Robolectric.buildActivity(VideoListActivty.class).setup().get().isFinishing());
    }
}
