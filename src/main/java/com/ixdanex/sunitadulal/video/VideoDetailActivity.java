/*
 * Displays one video's comment thread and lets the user add comments, using one HttpTaskLauncher
 * whose replies all come back to onResult. onCreate posts a view record, fetches the first comment
 * page and wires the list. The adapter draws the video header and the comments, and its load-more
 * listener asks for later pages, which onResult appends while advancing page. A new comment is put
 * at the top of the list before its POST is sent. onResult acts only on replies to comment GETs,
 * so the view and comment POST replies do nothing beyond dismissing the progress dialog.
 */
package com.ixdanex.sunitadulal.video;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.BaseActivity;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.sync.HttpTaskLauncher;
import com.ixdanex.sunitadulal.sync.ResultListener;
import com.ixdanex.sunitadulal.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one video (the "videos" extra) with its comments; the header's play area opens the player.
 */
public class VideoDetailActivity extends BaseActivity implements ResultListener {

    /**
     * This is the adapter's backing list. New comments go to index 0 and fetched pages go to the
     * end, so the adapter must be notified after each change.
     */
    List<Comment> comments;
    VideoAdapter adapter;
    /**
     * This class never shows the dialog. It only dismisses it: on a rejected or offline comment,
     * and on every reply.
     */
    ProgressDialog progressDialog;
    HttpTaskLauncher requester;
    String videoId;
    FloatingActionButton floatingButton;
    PreferenceStore preferences;
    /**
     * The first comment fetch has no page parameter, so load-more starts at page 2.
     */
    int page = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        setSupportActionBar(findViewById(R.id.toolbar));

        preferences = new PreferenceStore(this);
        comments = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        requester = new HttpTaskLauncher(this, this);
        // The extra must hold a Video. getSerializableExtra returns null when it is missing, and
        // the next line would then throw.
        Video video = (Video) getIntent().getSerializableExtra("videos");
        videoId = video.id;
        setTitle(video.title);

        floatingButton = findViewById(R.id.fab);
        floatingButton.setOnClickListener(new ShowCommentsClickListener(this));
        RecyclerView recyclerView = findViewById(R.id.rv_videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new ToolbarScrollListener(this));
        // The adapter is given the same comments list, so rows added here appear after
        // notifyDataSetChanged.
        adapter = new VideoAdapter(this, comments, video, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(new CommentLoadMoreListener(this));

        // The POST URL has no query mark, so onResult ignores its reply except for dismissing the
        // dialog.
        requester.post("http://api.backend.example/v1/views", buildModelParams());
        // The first page carries no page parameter, so its reply is appended without moving page
        // and never hits the duplicate check.
        requester.fetch("http://api.backend.example/v1/comments?model_type=video&model_id=" + videoId);
        AppUtils.logScreen("Video detail activity");
    }

    /**
     * A new map is built on each call, so postComment can add its keys without affecting the view
     * request's body.
     */
    private HashMap<String, String> buildModelParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("model_id", videoId);
        params.put("model_type", "video");
        return params;
    }

    /**
     * Connectivity is checked first, so an offline user gets the connection toast even for a bad
     * message. Length is counted in chars, and 2 to 500 inclusive passes: "ok" is sent, "k" is
     * rejected. Each failing branch dismisses the progress dialog; the passing branch leaves it
     * for onResult.
     */
    final void postComment(String message, String email) {
        if (AppUtils.isOnline(this)) {
            if (message.length() < 2) {
                AppUtils.showToast(this, "Invalid comment");
                progressDialog.dismiss();
            } else if (message.length() > 500) {
                AppUtils.showToast(this, "Max length reached");
                progressDialog.dismiss();
            } else {
                // Show the comment in the list right away, then send it
                Comment comment = new Comment();
                comment.author = preferences.getString("pref_person_name");
                comment.message = message;
                // Seconds since the epoch, as a string.
                comment.createdAt = String.valueOf(System.currentTimeMillis() / 1000);
                // Index 0 puts the comment above every fetched comment. Nothing removes it if the
                // POST fails.
                comments.add(0, comment);
                adapter.notifyDataSetChanged();
                AppUtils.showToast(this, "Sending your comment...");
                HashMap<String, String> params = buildModelParams();
                params.put("name", comment.author);
                params.put("email", email);
                params.put("message", message);
                // Its reply reaches onResult but matches no branch there, so the row added above
                // stays as it is.
                requester.post("http://api.backend.example/v1/comments", params);
            }
        } else {
            AppUtils.showToast(this, "No internet connection..");
            progressDialog.dismiss();
        }
    }

    /**
     * The name is prefilled from preferences. The submit listener gets the three fields and
     * Patterns.EMAIL_ADDRESS to work with.
     */
    final void onCommentClick() {
        View layout = getLayoutInflater().inflate(R.layout.alert_comment, null, false);
        EditText name = layout.findViewById(R.id.name);
        EditText email = layout.findViewById(R.id.email);
        EditText comment = layout.findViewById(R.id.comment);
        name.setText(preferences.getString("pref_person_name"));

        new AlertDialog.Builder(this)
                .setTitle("Send comment : ")
                .setView(layout)
                .setPositiveButton("Submit", new CommentSubmitListener(this, name, Patterns.EMAIL_ADDRESS, email, comment))
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onResult(String url, String response) {
        // This runs for every reply, including both POSTs, so any finished request clears the
        // dialog.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The trailing question mark matches only the comment GETs, because the comment POST URL
        // has none.
        if (url.startsWith("http://api.backend.example/v1/comments?")) {
            try {
                JSONArray result = new JSONObject(response).getJSONArray("data");
                // An empty page ends the paging; only the reply to the page asked moves the page
                // on. A page asked twice adds its rows with the first reply.
                if (result.length() == 0)
                    adapter.markEndReached();
                else if (url.endsWith("page=" + page))
                    page++;
                else if (url.contains("page="))
                    result = new JSONArray();
                // Worked example, with page at 2. A reply for page=2 that has rows moves page to 3
                // and is appended. A second reply for page=2 then matches only the contains check
                // and adds nothing. The first fetch, with no page parameter, is appended and
                // leaves page unchanged.
                comments.addAll(Comment.parseList(result));
            } catch (JSONException e) {
                // A malformed reply adds no rows but still reaches finishLoading below, so loading
                // isn't left marked as in progress.
                e.printStackTrace();
            }
            // This runs for every comment GET reply, whether it had rows, was empty or failed to
            // parse.
            adapter.finishLoading();
            adapter.notifyDataSetChanged();
        }
    }
}
