/*
 * Exercises the gallery list, album, photo pager and full-screen image screens against a local
 * backend fed DATA. Helpers find the list, read a row's title, open the pager at photo 1 of album
 * 1, pick the page fragment for the pager's current item, and send synthetic touches at (100,100).
 * The tests poll with TestBackend.await until loaded data reaches the views rather than idling a
 * fixed time. Each test starts its own backend, and the cache test clears the field after stopping
 * it early.
 */
package com.ixdanex.sunitadulal.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.TestBackend;
import com.ixdanex.sunitadulal.home.MainActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Album 1 holds three photos, one with an empty image that still counts as a row. The list
     * shows the gallery with the later published_at first.
     */
    static final String DATA = "{\"galleries\":["
            + "{\"id\":1,\"name\":\"Stage shows\",\"image\":\"g1.png\",\"published_at\":\"2020-01-05 10:00:00\"},"
            + "{\"id\":2,\"name\":\"Studio days\",\"image\":\"g2.png\",\"published_at\":\"2020-02-07 10:00:00\"}],"
            + "\"photos\":[{\"id\":11,\"gallery_id\":1,\"image\":\"p11.png\"},{\"id\":12,\"gallery_id\":1,\"image\":\"p12.png\"},"
            + "{\"id\":13,\"gallery_id\":1,\"image\":\"\"},{\"id\":21,\"gallery_id\":2,\"image\":\"p21.png\"},"
            + "{\"id\":22,\"gallery_id\":2,\"image\":\"p22.png\"}]}";

    Backend backend;

    @After
    public void stop() {
        // The backend is null when a test has already stopped it and left nothing to stop.
        if (backend != null) {
            backend.stop();
        }
    }

    static RecyclerView list(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.rv_gallery);
    }

    static String rowTitle(RecyclerView list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(R.id.title)).getText().toString();
    }

    static GalleryActivityDesc openPager() throws Exception {
        // album_id is a string and position an int, the same types the album screen sends, as the
        // first test asserts.
        Intent intent = new Intent().putExtra("album_id", "1").putExtra("position", 1);
        GalleryActivityDesc pager = Robolectric.buildActivity(GalleryActivityDesc.class, intent).setup().get();
        // A laid-out page of non-zero width is required before touch and zoom checks can work on
        // its image.
        TestBackend.await(() -> pager.pager.getAdapter() != null && page(pager) != null && page(pager).getView().getWidth() > 0);
        return pager;
    }

    /**
     * The manager may also hold neighbouring pages, so this matches position against the current
     * item; it returns null until that page exists.
     */
    static ImageFragment page(GalleryActivityDesc pager) {
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageFragment && ((ImageFragment) fragment).position == pager.pager.getCurrentItem()) {
                return (ImageFragment) fragment;
            }
        }
        return null;
    }

    static void touch(View view, int action, long time) {
        // Down time and event time are the same value; the 0 is the meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100, 100, 0));
    }

    @Test
    public void galleryOpensAlbumAndAlbumPhotoOpensPagerAtIt() throws Exception {
        backend = TestBackend.start(DATA);
        MainActivity main = TestBackend.show(new GalleryListFragment(), "Gallery");
        // Exactly two rows: one per gallery, with the newer first.
        TestBackend.await(() -> list(main) != null && list(main).getChildCount() == 2);
        assertEquals("Studio days", rowTitle(list(main), 0));
        assertEquals("Stage shows", rowTitle(list(main), 1));
        // the list built again on the same screen keeps each gallery once
        GalleryListFragment fragment = TestBackend.find(main, GalleryListFragment.class);
        // Detaching and attaching the fragment rebuilds its view and triggers another fetch;
        // waiting for page to pass its old value shows that fetch completed.
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        int results = fragment.page;
        TestBackend.await(() -> fragment.page > results);
        // Still two items after the refetch, so a reload replaces the rows rather than appending
        // the same galleries again.
        assertEquals(2, list(main).getAdapter().getItemCount());

        // Row 1 is Stage shows, gallery 1, whose three photos the album must show.
        list(main).getChildAt(1).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), album.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, album).setup().get();
        assertEquals("Stage shows", gallery.getTitle().toString());
        RecyclerView photos = (RecyclerView) gallery.findViewById(R.id.rv_gallery);
        TestBackend.await(() -> photos.getChildCount() == 3);

        photos.getChildAt(1).performClick();
        Intent start = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GalleryActivityDesc.class.getName(), start.getComponent().getClassName());
        assertEquals(1, start.getIntExtra("position", -1));
        assertEquals("1", start.getStringExtra("album_id"));
        GalleryActivityDesc pager = Robolectric.buildActivity(GalleryActivityDesc.class, start).setup().get();
        TestBackend.await(() -> pager.pager.getAdapter() != null);
        assertEquals(1, pager.pager.getCurrentItem());
        // The title counts from one: position 1 of 3 reads 2/3, and moving to page 0 reads 1/3.
        assertEquals("Galleries : 2/3", pager.getSupportActionBar().getTitle().toString());

        pager.pager.setCurrentItem(0);
        assertEquals("Galleries : 1/3", pager.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void pageZoomsOnDoubleTapTogglesTitleOnTapSharesAndGoesHome() throws Exception {
        backend = TestBackend.start(DATA);
        GalleryActivityDesc pager = openPager();
        ImageFragment page = page(pager);
        TouchImageView image = (TouchImageView) page.getView().findViewById(R.id.image);
        View title = page.getView().findViewById(R.id.title);
        assertEquals("2 of 3\njane doe", ((TextView) title).getText().toString());

        long time = SystemClock.uptimeMillis();
        // Downs 150 ms apart form a double tap; the zoom animates until state is NONE and
        // currentZoom reaches maxScale, after which the image can scroll both ways.
        touch(image, MotionEvent.ACTION_DOWN, time);
        touch(image, MotionEvent.ACTION_UP, time + 50);
        touch(image, MotionEvent.ACTION_DOWN, time + 150);
        touch(image, MotionEvent.ACTION_UP, time + 200);
        TestBackend.await(() -> image.state == State.NONE && image.currentZoom == image.maxScale);
        assertTrue(image.canScrollHorizontally(-1) && image.canScrollHorizontally(1));
        time = SystemClock.uptimeMillis();
        // A second double tap returns to minScale, where nothing is left to scroll.
        touch(image, MotionEvent.ACTION_DOWN, time);
        touch(image, MotionEvent.ACTION_UP, time + 50);
        touch(image, MotionEvent.ACTION_DOWN, time + 150);
        touch(image, MotionEvent.ACTION_UP, time + 200);
        TestBackend.await(() -> image.state == State.NONE && image.currentZoom == image.minScale);
        assertFalse(image.canScrollHorizontally(-1) || image.canScrollHorizontally(1));
        // The taps of a double tap leave the caption alone; only a single tap toggles it.
        assertEquals(View.VISIBLE, title.getVisibility());

        time = SystemClock.uptimeMillis();
        // A lone tap counts only after the double-tap wait, hence the await; it hides both the
        // caption and ll_wrapper, and a click shows the wrapper again.
        touch(image, MotionEvent.ACTION_DOWN, time);
        touch(image, MotionEvent.ACTION_UP, time + 50);
        TestBackend.await(() -> title.getVisibility() == View.GONE);
        assertEquals(View.GONE, page.getView().findViewById(R.id.ll_wrapper).getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ll_wrapper).getVisibility());

        // Sharing sends a PNG intent whose text names the current photo's file, p12.png for
        // position 1 of album 1.
        page.getView().findViewById(R.id.img_screenshot).performClick();
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("p12.png"));

        page.getView().findViewById(R.id.img_home).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void cachedGalleriesShowWhenFetchFailsAndEmptyReplyShowsNoData() throws Exception {
        // A cached copy is stored under pref_gallery before the screen opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_gallery", "{\"data\":[{\"id\":5,\"name\":\"Cached\"}]}").commit();
        // The backend is started and stopped at once, so the fetch fails and only the cached entry
        // can fill the single row.
        backend = TestBackend.start("{\"galleries\":[]}");
        backend.stop();
        backend = null;
        MainActivity offline = TestBackend.show(new GalleryListFragment(), "Gallery");
        TestBackend.await(() -> list(offline) != null && list(offline).getChildCount() == 1);
        assertEquals("Cached", rowTitle(list(offline), 0));

        backend = TestBackend.start("{\"galleries\":[]}");
        MainActivity online = TestBackend.show(new GalleryListFragment(), "Gallery");
        // An empty reply empties the list, shows the nodata view and overwrites the cached copy.
        TestBackend.await(() -> list(online) != null && list(online).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, online.findViewById(R.id.nodata).getVisibility());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(online).getString("pref_gallery", "").contains("Cached"));
    }

    @Test
    public void fullScreenImageLoadsSharesAndCloses() throws Exception {
        backend = TestBackend.start(DATA);
        Intent intent = new Intent().putExtra("title", "Concert").putExtra("path", "http://cdn.example/res/artist/e1.png");
        FullScreenImageActivity activity = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        assertEquals("Concert", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The progress bar hides once the image load ends.
        TestBackend.await(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);

        activity.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://cdn.example/res/artist/e1.png", share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());

        // With an empty path, the progress bar is already hidden right after setup, with nothing
        // to wait for.
        Intent noImage = new Intent().putExtra("title", "No image").putExtra("path", "");
        FullScreenImageActivity empty = Robolectric.buildActivity(FullScreenImageActivity.class, noImage).setup().get();
        assertEquals(View.GONE, empty.findViewById(R.id.progressBar1).getVisibility());
    }
}
