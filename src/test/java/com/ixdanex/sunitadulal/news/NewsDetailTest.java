/*
 * Robolectric tests drive NewsDetailActivity against a Backend seeded with eight stories and 45
 * comments on story 7, then check both the screen and what the server holds afterwards. Each test
 * opens the activity through open(), which waits until the comment adapter exists and the header
 * row is bound, and reads the title through header(). get() and story7() read the server's JSON
 * back over HTTP, so view counts, comment counts and posted fields are checked where they are
 * stored rather than in the activity.
 */
package com.ixdanex.sunitadulal.news;

import static com.ixdanex.sunitadulal.TestBackend.store;
import static com.ixdanex.sunitadulal.TestBackend.submitComment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.TestBackend;
import com.ixdanex.sunitadulal.audio.AudioTest;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /**
     * Started fresh in start() before every test and stopped in stop() after it, so each test sees
     * the same seeded data.
     */
    Backend backend;

    @Before
    public void start() throws Exception {
        // Each comment row is written with a leading comma; substring(1) later drops the first one
        // so the array is valid JSON, e.g. ",{..1},{..2}" becomes "{..1},{..2}".
        StringBuilder comments = new StringBuilder();
        for (int i = 1; i <= 45; i++) {
            comments.append(",{\"id\":").append(i).append(",\"model_type\":\"news\",\"model_id\":7,\"name\":\"Reader ").append(i)
                    .append("\",\"message\":\"Comment ").append(i).append("\",\"created_at\":\"2024-03-02 10:00:00\"}");
        }
        // Stories come from NewsListTest.news, so story 7 has title "Story 7" and views "7", the
        // value the view-count check later counts up from.
        backend = TestBackend.start("{\"news\":" + NewsListTest.news("Story ", 8) + ",\"comments\":[" + comments.substring(1) + "]}");
    }

    @After
    public void stop() {
        backend.stop();
    }

    static JSONObject get(String url) throws Exception {
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole body
        // as one token; an empty body makes next() throw NoSuchElementException.
        // try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** A field of news 7 as the server holds it now, -1 while it cannot be read. */
    static int story7(String field) {
        // Any failure gives -1 instead of throwing, so an await that polls this keeps retrying
        // rather than ending the test with an exception.
        try {
            return get("http://api.example/v1/news/7").optInt(field);
        } catch (Exception e) {
            return -1;
        }
    }

    static NewsDetailActivity open(Intent intent) throws Exception {
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // Both conditions are needed: header() casts the holder at position 0, which is null until
        // the list has laid out its first row, even when the adapter already exists.
        TestBackend.await(() -> activity.commentAdapter != null && activity.commentList.findViewHolderForAdapterPosition(0) != null);
        return activity;
    }

    static String header(NewsDetailActivity activity) {
        // findViewHolderForAdapterPosition(0) is null once row 0 is scrolled off screen, so
        // callers read the header before scrolling down.
        return ((NewsHeaderViewHolder) activity.commentList.findViewHolderForAdapterPosition(0)).titleView.getText().toString();
    }

    @Test
    public void detailPostsViewPagesCommentsAndShares() throws Exception {
        NewsDetailActivity activity = open(new Intent().putExtra("news", new NewsItem(get("http://api.example/v1/news/7"))));
        // The header is checked only after the first page of at least 20 comments has arrived.
        TestBackend.await(() -> activity.comments.size() >= 20);
        assertEquals("Story 7", header(activity));
        // Each poll scrolls to the last row so the next page is requested, until all 45 comments
        // are loaded and hasNoMore is set.
        TestBackend.await(() -> {
            activity.commentList.scrollToPosition(activity.commentAdapter.getItemCount() - 1);
            return activity.comments.size() == 45 && activity.commentAdapter.hasNoMore;
        });
        // Comments are listed newest first: the last seeded, Comment 45, is at index 0 and Comment
        // 1 at index 44.
        assertEquals("Comment 45", activity.comments.get(0).message);
        assertEquals("Comment 1", activity.comments.get(44).message);
        // Story 7 was seeded with views 7, so 8 shows that opening the screen recorded exactly one
        // view on the server.
        TestBackend.await(() -> story7("views") == 8);

        // Menu item 100 starts a chooser; the share intent inside it carries the story link built
        // from the id, here id=7.
        shadowOf(activity).clickMenuItem(100);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://artist.example/en/gnews?id=7", share.getStringExtra(Intent.EXTRA_TEXT));
        // The home item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commentDialogChecksFieldsThenPostsComment() throws Exception {
        NewsDetailActivity activity = open(new Intent().putExtra("news", new NewsItem(get("http://api.example/v1/news/7"))));
        // Each bad field gives its own toast: a one-letter name, an email without "@", a
        // one-letter comment, and a 501-character comment. The later comment_count of 1 shows none
        // of them reached the server.
        submitComment(activity.actionButton, "A", "reader@mail.example", "Nice story");
        assertEquals("Invalid name", ShadowToast.getTextOfLatestToast());
        submitComment(activity.actionButton, "Ann", "reader.mail.example", "Nice story");
        assertEquals("Invalid email", ShadowToast.getTextOfLatestToast());
        submitComment(activity.actionButton, "Ann", "reader@mail.example", "x");
        assertEquals("Invalid comment", ShadowToast.getTextOfLatestToast());
        // new char[501] is all '\0', and replace turns it into 501 'x' characters, long enough to
        // give the length toast.
        submitComment(activity.actionButton, "Ann", "reader@mail.example", new String(new char[501]).replace('\0', 'x'));
        assertEquals("Max length reached", ShadowToast.getTextOfLatestToast());

        // The valid post is made only after the first page is loaded; the new comment is then
        // expected at index 0, ahead of the fetched ones.
        TestBackend.await(() -> activity.comments.size() >= 20);
        submitComment(activity.actionButton, "Ann", "reader@mail.example", "Songs & stories");
        assertEquals("Songs & stories", activity.comments.get(0).message);
        assertEquals("Ann", activity.comments.get(0).author);
        // comment_count was "0" in the seed, so 1 shows the server counted the single valid post;
        // index 0 of the server's list is expected to be that comment, with the email as entered.
        TestBackend.await(() -> story7("comment_count") == 1);
        JSONObject posted = get("http://api.example/v1/comments?model_type=news&model_id=7").getJSONArray("data").getJSONObject(0);
        assertEquals("reader@mail.example", posted.getString("email"));
        assertEquals("Songs & stories", posted.getString("message"));

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same valid form gives the offline toast instead of posting.
        shadowOf(manager).setActiveNetworkInfo(null);
        submitComment(activity.actionButton, "Ann", "reader@mail.example", "Second story");
        assertEquals("No internet connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deepLinkOpensStoredRowElseFetchesIt() throws Exception {
        // Stored under id 3 with a title unlike the server's "Story 3", so the header shows which
        // copy the screen used.
        store("news", "{\"id\":\"3\",\"title\":\"Stored copy\",\"views\":\"0\"}");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://artist.example/en/gnews?id=3&lang=en"));
        // The package manager resolves the link through the manifest's intent filters, so this
        // proves the URL opens NewsDetailActivity.
        assertEquals(NewsDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The stored row with the link's id is shown; the server's story 3 is not used.
        assertEquals("Stored copy", header(open(link)));

        // Id 5 is not stored, so opening it needs a fetch; redirecting the AsyncTask executor to
        // AudioTest.tasks queues that fetch instead of running it, until AudioTest.settle().
        AudioTest.tasks.clear();
        ShadowPausedAsyncTask.overrideExecutor(AudioTest.tasks::add);
        NewsDetailActivity fetched = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://artist.example/en/gnews?id=5&lang=en"))).setup().get();
        // shared while the item is still on its way
        shadowOf(fetched).clickMenuItem(100);
        // The share link is built from the link's id before the item exists, and it drops the lang
        // parameter.
        Intent share = shadowOf(fetched).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://artist.example/en/gnews?id=5", share.getStringExtra(Intent.EXTRA_TEXT));
        AudioTest.settle();
        // Once the queued tasks have run, the fetched "Story 5" fills the header.
        TestBackend.await(() -> fetched.commentAdapter != null && fetched.commentList.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Story 5", header(fetched));
        assertTrue(fetched.fromDeepLink);
    }
}
