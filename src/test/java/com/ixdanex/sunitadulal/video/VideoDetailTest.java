/*
 * Robolectric tests of VideoDetailActivity and PlayerActivity against a Backend seeded with one
 * video and 25 comments on it. open() starts the detail screen with the VIDEO row as its "videos"
 * extra and waits for the first page of comments and the header at position 0, which header()
 * returns. serverCount() reads counts back from the server, so the view and comment bumps are
 * checked where they are stored. PlayerActivity is built from the intent the play button starts,
 * and from a bare intent in the failure test.
 */
package com.ixdanex.sunitadulal.video;

import static com.ixdanex.sunitadulal.TestBackend.submitComment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.TestBackend;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    // Its published_at is not a date: the header hides the date.
    static final String VIDEO = "{\"id\":4,\"name\":\"Live set\",\"video_id\":\"abc123\",\"description\":\"<p>Recorded live</p>\","
            + "\"views\":\"6\",\"comment_count\":\"25\",\"published_at\":\"soon\"}";

    /**
     * Started fresh before each test and stopped after it.
     */
    Backend backend;

    @Before
    public void start() throws Exception {
        // Each row starts with a comma; substring(1) drops the first so the array is valid JSON.
        StringBuilder comments = new StringBuilder();
        for (int i = 1; i <= 25; i++) {
            comments.append(",{\"id\":").append(i).append(",\"model_type\":\"video\",\"model_id\":4,\"name\":\"Viewer\",\"message\":\"Comment ")
                    .append(i).append("\",\"created_at\":\"2024-03-02 10:00:00\"}");
        }
        backend = TestBackend.start("{\"videos\":[" + VIDEO + "],\"comments\":[" + comments.substring(1) + "]}");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** A count field of the video as the server holds it. */
    static int serverCount(String field) {
        // Only one video is seeded, so data[0] is video 4; any failure gives -1 and the polling
        // await keeps retrying.
        try (InputStream in = new URL("http://api.example/v1/videos").openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data").getJSONObject(0).optInt(field);
        } catch (Exception e) {
            return -1;
        }
    }

    static VideoDetailActivity open() throws Exception {
        Intent intent = new Intent().putExtra("videos", new Video(new JSONObject(VIDEO)));
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        // Both conditions are needed: the comments load separately from the header row being
        // bound.
        TestBackend.await(() -> activity.comments.size() >= 20 && header(activity) != null);
        return activity;
    }

    static VideoInfoHolder header(VideoDetailActivity activity) {
        return (VideoInfoHolder) ((RecyclerView) activity.findViewById(R.id.rv_videos)).findViewHolderForAdapterPosition(0);
    }

    @Test
    public void detailShowsHeaderPagesCommentsAndPlaysTheVideo() throws Exception {
        VideoDetailActivity activity = open();
        VideoInfoHolder header = header(activity);
        assertEquals("Live set", header.title.getText().toString());
        assertEquals("Recorded live", header.description.getText().toString().trim());
        assertEquals("6", header.views.getText().toString());
        assertEquals(View.GONE, header.date.getVisibility());
        // noComments is hidden because the video already has comments.
        assertEquals(View.GONE, header.noComments.getVisibility());
        // The seeded views "6" become 7: opening counted one view on the server, while the header
        // still shows the 6 it was started with.
        TestBackend.await(() -> serverCount("views") == 7);

        RecyclerView list = activity.findViewById(R.id.rv_videos);
        // Position 21 is past the header and the first 20 comments, so reaching it asks for the
        // second page, which brings the total to 25.
        list.scrollToPosition(21);
        TestBackend.await(() -> activity.comments.size() == 25);
        list.scrollToPosition(26);
        // The empty third page ends the paging: header and comments only.
        TestBackend.await(() -> activity.adapter.getItemCount() == 26);

        list.scrollToPosition(0);
        TestBackend.await(() -> header(activity) != null);
        // The header must be bound again after scrolling back up before its play button can be
        // clicked.
        header(activity).playButton.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        TestBackend.await(() -> player.player != null);
        YouTubePlayerView view = player.findViewById(R.id.player_view);
        // Under test the player view's first child shows the video_id the player was given.
        assertEquals("abc123", ((TextView) view.getChildAt(0)).getText().toString());

        // Back leaves fullscreen first, then closes the player.
        player.player.setFullscreen(true);
        assertTrue(player.isFullscreen);
        player.onBackPressed();
        assertFalse(player.isFullscreen || player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void commentDialogChecksFieldsThenShowsAndPostsComment() throws Exception {
        VideoDetailActivity activity = open();
        // Each bad field gives its own toast: a one-letter name, an email without "@", a
        // one-letter comment; this screen is not checked for a length limit.
        submitComment(activity.floatingButton, "A", "viewer@mail.example", "Great set");
        assertEquals("Invalid name", ShadowToast.getTextOfLatestToast());
        submitComment(activity.floatingButton, "Ann", "viewer.mail.example", "Great set");
        assertEquals("Invalid email", ShadowToast.getTextOfLatestToast());
        submitComment(activity.floatingButton, "Ann", "viewer@mail.example", "x");
        assertEquals("Invalid comment", ShadowToast.getTextOfLatestToast());

        submitComment(activity.floatingButton, "Ann", "viewer@mail.example", "Great set");
        assertEquals("Great set", activity.comments.get(0).message);
        assertEquals("Ann", activity.comments.get(0).author);
        // The seeded comment_count of 25 becomes 26 for the one post, and the progress dialog must
        // be closed before the next dialog is opened.
        TestBackend.await(() -> serverCount("comment_count") == 26 && !activity.progressDialog.isShowing());
        // The saved name fills the next dialog.
        activity.floatingButton.performClick();
        assertEquals("Ann", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void playerInitializationFailureDialogClosesTheScreen() {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("path", "abc123")).setup().get();
        // The provider argument is null; the result alone makes the error dialog, whose positive
        // button finishes the player once the main looper runs.
        player.onInitializationFailure(null, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
