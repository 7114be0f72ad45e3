/*
 * Robolectric tests of the news tab shown in MainActivity: the paged story list in NewsFragment2,
 * its offline fallback to stored rows, and the events list in EventsFragment with its detail
 * dialog and image viewer. Each test seeds a Backend from JSON (or none when offline), shows
 * NewsFragment through TestBackend.show, then finds the inner fragments with find once await sees
 * them built. news() builds the story rows that this test and NewsDetailTest seed.
 */
package com.ixdanex.sunitadulal.news;

import static com.ixdanex.sunitadulal.TestBackend.find;
import static com.ixdanex.sunitadulal.TestBackend.show;
import static com.ixdanex.sunitadulal.TestBackend.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.TestBackend;
import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.gallery.FullScreenImageActivity;
import com.ixdanex.sunitadulal.home.MainActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    /**
     * Stays null in the offline test, which never starts a server; stop() checks for that.
     */
    Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** News rows with ids 1..count, titled prefix + id. */
    static String news(String prefix, int count) {
        // Rows are comma-joined only after the first, so a count of 0 gives "[]". Views equal the
        // id as a string, e.g. row 7 has "views":"7", and every image is empty.
        StringBuilder rows = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"").append(prefix).append(i)
                    .append("\",\"body\":\"<p>Body ").append(i).append("</p>\",\"image\":\"\",\"views\":\"").append(i)
                    .append("\",\"comment_count\":\"0\",\"published_at\":\"2024-03-01 10:00:00\"}");
        }
        return rows.append("]").toString();
    }

    @Test
    public void newsListMergesTheLanguagesTableAndLoadsMoreOnScroll() throws Exception {
        // With the language set to Nepali the list reads the news_ne table, so only the 45 Nepali
        // rows appear and the two English rows are never shown.
        new PreferenceStore(RuntimeEnvironment.getApplication()).setString("pref_lang", "Nepali");
        // This stored row with id 3 is later expected to read "Nepali 3", so fetched rows replace
        // stored rows with the same id.
        store("news_ne", "{\"id\":\"3\",\"title\":\"Stored\",\"views\":\"0\"}");
        backend = TestBackend.start("{\"news\":" + news("English ", 2) + ",\"news_ne\":" + news("Nepali ", 45) + "}");
        MainActivity main = show(new NewsFragment(), "News");
        // The first page brings at least 20 stories.
        TestBackend.await(() -> find(main, NewsFragment2.class) != null && find(main, NewsFragment2.class).newsItems != null
                && find(main, NewsFragment2.class).newsItems.size() >= 20);
        NewsFragment2 fragment = find(main, NewsFragment2.class);
        // Each poll scrolls to the end to load the next page; an adapter count of exactly 45,
        // equal to the stories, means no footer row is left after the last page.
        TestBackend.await(() -> {
            fragment.recyclerView.scrollToPosition(fragment.adapter.getItemCount() - 1);
            return fragment.newsItems.size() == 45 && fragment.adapter.getItemCount() == 45;
        });

        AudioDatabase db = new AudioDatabase(main);
        assertEquals("Nepali 3", db.getByColumn("news_ne", "id", "3", 0, 0).getJSONObject(0).getString("title"));
        // Nothing was written to the English table while the Nepali language was selected.
        assertEquals(0, db.getAll("news").length());
        fragment.recyclerView.scrollToPosition(0);
        TestBackend.await(() -> fragment.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // Clicking the first row starts NewsDetailActivity with that story as the serializable
        // "news" extra.
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fragment.newsItems.get(0).title, ((NewsItem) next.getSerializableExtra("news")).title);
    }

    @Test
    public void offlineNewsShowsStoredRowsWithoutFooter() throws Exception {
        // With no network and no backend the list falls back to this one stored row; an adapter
        // count of 1 means no loading footer is added.
        store("news", "{\"id\":\"5\",\"title\":\"Kept offline\",\"views\":\"2\"}");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity main = show(new NewsFragment(), "News");
        TestBackend.await(() -> find(main, NewsFragment2.class) != null && find(main, NewsFragment2.class).adapter != null);
        NewsFragment2 fragment = find(main, NewsFragment2.class);
        assertEquals("Kept offline", fragment.newsItems.get(0).title);
        assertEquals(1, fragment.adapter.getItemCount());
    }

    @Test
    public void eventsShowNewestFirstAndOpenDetailAndImage() throws Exception {
        // Three events: two with full "date time" strings and a third with id 0 whose date is only
        // a year and which has no venue or image.
        backend = TestBackend.start("{\"events\":["
                + "{\"id\":1,\"title\":\"Spring show\",\"venue\":\"City hall\",\"date\":\"2024-05-01 18:00\",\"image\":\"e1.png\",\"description\":\"<b>Songs</b>\"},"
                + "{\"id\":2,\"title\":\"Summer show\",\"venue\":\"Open park\",\"date\":\"2024-06-01 19:30\",\"image\":\"e2.png\",\"description\":\"Dance\"},"
                + "{\"id\":0,\"title\":\"Date to come\",\"date\":\"2024\"}]}");
        MainActivity main = show(new NewsFragment(), "News");
        TestBackend.await(() -> main.findViewById(R.id.container) != null);
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(1);
        TestBackend.await(() -> find(main, EventsFragment.class) != null && find(main, EventsFragment.class).events != null
                && find(main, EventsFragment.class).events.size() == 3
                && find(main, EventsFragment.class).recyclerView.findViewHolderForAdapterPosition(2) != null);
        EventsFragment fragment = find(main, EventsFragment.class);
        // Summer (June 1) sorts ahead of Spring (May 1), newest first, and the year-only event
        // sits last at position 2.
        assertEquals(Arrays.asList("Summer show", "Spring show"), Arrays.asList(fragment.events.get(0).title, fragment.events.get(1).title));
        assertEquals(3, fragment.adapter.getItemCount());
        // an event whose date is only a year shows it, without a time, in its row and its dialog
        EventViewHolder undated = (EventViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(2);
        assertEquals("2024", undated.dateView.getText().toString());
        undated.itemView.performClick();
        assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.event_time)).getText().toString());

        EventViewHolder row = (EventViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0);
        row.itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling the main looper lets the dialog lay out, so its width is measured; it must exceed
        // three quarters of the activity window, e.g. more than 750 px for a 1000 px window.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getWindow().getDecorView().getWidth() > main.getWindow().getDecorView().getWidth() * 3 / 4);
        assertEquals("Open park", ((TextView) dialog.findViewById(R.id.event_venue)).getText().toString());
        // The "2024-06-01 19:30" value is split into a date field and a time field.
        assertEquals("2024-06-01", ((TextView) dialog.findViewById(R.id.event_date)).getText().toString());
        assertEquals("19:30", ((TextView) dialog.findViewById(R.id.event_time)).getText().toString().trim());
        // The close button dismisses the dialog.
        dialog.findViewById(R.id.close_btn).performClick();
        assertFalse(dialog.isShowing());

        // Tapping the thumbnail opens FullScreenImageActivity with the event title and an image
        // path ending in the event's file name.
        row.thumbView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Summer show", next.getStringExtra("title"));
        assertTrue(next.getStringExtra("path").endsWith("e2.png"));
    }
}
