/*
 * Detail screen for one news item, with its comments in a RecyclerView below a collapsing toolbar.
 * The item comes from the launch intent or, when opened from a link, from the local database by
 * id, with a server request as a last resort. Once the item is known, setupViews records a view,
 * fetches comments and wires paging. All network replies arrive in onResult, which dispatches on
 * the URL prefix to either comment handling or the news lookup. Posting a comment adds it to the
 * top of the list at once and then sends it. The progress dialog is shown by the caller and
 * dismissed on each outcome.
 */
package com.ixdanex.sunitadulal.news;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.BaseActivity;
import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.sync.HttpTaskLauncher;
import com.ixdanex.sunitadulal.sync.ResultListener;
import com.ixdanex.sunitadulal.util.AppUtils;
import com.ixdanex.sunitadulal.video.Comment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements ResultListener {

    NewsItem news;
    RecyclerView commentList;
    CommentsAdapter commentAdapter;
    List<Comment> comments;
    ProgressDialog progressDialog;
    Comment newComment;
    HttpTaskLauncher apiClient;
    String newsId;
    FloatingActionButton actionButton;
    boolean fromDeepLink;
    PreferenceStore prefs;
    /**
     * The page number a paged comments reply must end with to count as new; it rises by one after
     * each non-empty match, starting at 2.
     */
    int commentPage = 2;

    /**
     * Needs news, newsId, comments and apiClient set first; runs either from onCreate or after the
     * news reply in onResult.
     */
    private void setupViews() {
        prefs = new PreferenceStore(this);
        commentList = findViewById(R.id.rv_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(layoutManager);
        // Scroll listener for the toolbar, added alongside whatever listener the comments adapter
        // attaches.
        commentList.addOnScrollListener(new ToolbarScrollListener(this));
        commentAdapter = new CommentsAdapter(this, comments, news, commentList);
        commentList.setAdapter(commentAdapter);
        // Records a view of this item by posting its id and model type; the reply goes to onResult
        // like every other request.
        apiClient.post("http://api.example/v1/views", buildModelParams());
        String commentUrl = "http://api.example/v1/comments?model_type=news&model_id=" + newsId;
        // First comments request, with no page parameter; onResult adds its rows without touching
        // commentPage.
        apiClient.fetch(commentUrl);
        commentAdapter.setLoadMoreListener(new CommentsLoadMoreListener(this));
        ((CollapsingToolbarLayout) findViewById(R.id.toolbar_layout)).setTitle(news.title);

        try {
            // Image load errors are logged and the screen continues without the picture.
            Picasso.with(this).load(news.image).placeholder(R.drawable.loading).error(R.drawable.no_image2).into((ImageView) findViewById(R.id.news_thumb));

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.logScreen("News detail activity");
    }

    /**
     * Identifies this item to the server as model type news with the current newsId.
     */
    private HashMap<String, String> buildModelParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("model_id", newsId);
        params.put("model_type", "news");
        return params;
    }

    /**
     * Accepts comments of 2 to 500 characters inclusive; each rejected path dismisses the progress
     * dialog, while the accepted path leaves it for onResult to dismiss.
     */
    final void postComment(String comment, String email) {
        AppUtils.log("String  =" + comment);
        if (AppUtils.isOnline(this)) {
            if (comment.length() < 2) {
                AppUtils.showToast(this, "Invalid comment");
                progressDialog.dismiss();
            } else if (comment.length() > 500) {
                AppUtils.showToast(this, "Max length reached");
                progressDialog.dismiss();
            } else {
                // Show the comment in the list right away, then send it
                newComment = new Comment();
                // The shown author is the stored person name, not the name typed in the dialog.
                newComment.author = prefs.getString("pref_person_name");
                newComment.message = comment;
                // Creation time in whole seconds since the epoch.
                newComment.createdAt = String.valueOf(System.currentTimeMillis() / 1000);
                // Inserted at index 0 so the new comment appears first before the server answers.
                comments.add(0, newComment);
                commentAdapter.notifyDataSetChanged();
                AppUtils.showToast(this, "Sending your comment...");
                // Sends news.id, not newsId; the two are equal whenever the item was set from the
                // intent or parsed from a reply.
                apiClient.post("http://api.example/v1/comments", buildCommentBody(news.id, newComment.author, newComment.message, email));
            }

        } else {
            AppUtils.showToast(this, "No internet connection..");
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the comment form with the stored name and an e-mail guessed from device accounts,
     * then leaves validation and posting to CommentSubmitListener.
     */
    final void showCommentDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Send comment : ");
        View layout = getLayoutInflater().inflate(R.layout.alert_comment, null, false);
        EditText name = layout.findViewById(R.id.name);
        EditText email = layout.findViewById(R.id.email);
        name.setText(prefs.getString("pref_person_name"));
        EditText comment = layout.findViewById(R.id.comment);

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(this).getAccounts();

        // Prefill the e-mail field with an account name that looks like an address
        for (Account account : accounts) {
            // Every match overwrites the field, so with several address-like accounts the last one
            // listed wins.
            if (emailPattern.matcher(account.name).matches()) {
                email.setText(account.name);
            }
        }

        // The listener gets the fields and the e-mail pattern so it can read and check them on
        // Submit; Cancel just closes the form.
        alert.setPositiveButton("Submit", new CommentSubmitListener(this, name, emailPattern, email, comment)).setView(layout)
                .setNegativeButton("Cancel", null).
                show();
    }

    /**
     * Field keys here are what the comments endpoint receives; email comes only from the form,
     * name from the stored profile.
     */
    public HashMap<String, String> buildCommentBody(String newsId, String author, String comment, String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("model_type", "news");
        params.put("model_id", newsId);
        params.put("name", author);
        params.put("email", email);
        params.put("message", comment);
        return params;
    }

    @Override
    public void onResult(String url, String response) {
        AppUtils.log("Result=" + response);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Both paged fetches and the reply to a posted comment match this prefix. When the reply
        // has no data array, optJSONArray returns null, the length call throws, and the catch
        // below leaves the list unchanged.
        if (url.startsWith("http://api.example/v1/comments")) {
            try {
                JSONArray result = new JSONObject(response).optJSONArray("data");
                // Example with commentPage 2: a non-empty reply for page 2 bumps it to 3 and adds
                // its rows; an empty reply marks everything loaded; a later non-empty reply still
                // ending in page 2 no longer matches and is emptied in the third branch.
                if (result.length() > 0 && url.endsWith("page=" + commentPage)) {
                    commentPage++;
                } else if (result.length() <= 0) {
                    commentAdapter.onLoadMoreComplete();
                    commentAdapter.markAllLoaded();
                } else if (url.contains("page=")) {
                    // the same page was asked twice; its rows were added with the first answer
                    result = new JSONArray();
                }
                // Runs for every branch; an empty array adds nothing.
                comments.addAll(Comment.parseList(result));
                commentAdapter.onLoadMoreComplete();
                commentAdapter.notifyDataSetChanged();
                AppUtils.log(result.length() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.startsWith("http://api.example/v1/news")) {
            try {
                // Reached only when the local lookup failed and the item had to be fetched by id.
                news = new NewsItem(new JSONObject(response));
                setupViews();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Always clears the loading flag after any reply. With no adapter, setupViews never ran,
        // so the thumbnail shows the no-data image instead.
        if (commentAdapter != null)
            commentAdapter.onLoadMoreComplete();
        else
            ((ImageView) findViewById(R.id.news_thumb)).setImageResource(R.drawable.no_data_found);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AdView adView = findViewById(R.id.adView);
        // The ad is requested only when online; offline the banner is hidden so it takes no space.
        if (AppUtils.isOnline(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        // These must exist before setupViews or onResult run, and apiClient reports to this
        // activity as its listener.
        prefs = new PreferenceStore(this);
        comments = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        apiClient = new HttpTaskLauncher(this, this);

        actionButton = findViewById(R.id.fab);
        actionButton.setOnClickListener(new ActivityClickListener(this));

        // A normal launch passes the whole item; a link launch passes none and falls to the else
        // branch.
        news = (NewsItem) getIntent().getSerializableExtra("news");
        if (news != null) {
            setTitle(news.title);
            newsId = news.id;
            setupViews();
        } else {
            // Opened from a link: look the item up locally, else request it from the server
            Uri data = getIntent().getData();
            fromDeepLink = true;
            if (data != null) {
                // The link's lang value is stored as force_lang, while the table below is chosen
                // from pref_lang.
                newsId = data.getQueryParameter("id");
                prefs.setString("force_lang", data.getQueryParameter("lang"));
                AppUtils.log(newsId);

                AudioDatabase db = new AudioDatabase(this);
                JSONArray result = new JSONArray();
                // Nepali items are looked up in news_ne, all others in news.
                if (prefs.getString("pref_lang").equals("Nepali")) {
                    result = db.getByColumn("news_ne", "id", newsId, 0, 0);
                } else {
                    result = db.getByColumn("news", "id", newsId, 0, 0);
                }
                try {
                    // With no matching local row, getJSONObject(0) throws JSONException and the
                    // catch asks the server, whose reply is handled in onResult. With no link data
                    // at all, nothing is loaded.
                    news = new NewsItem(result.getJSONObject(0));
                    setupViews();
                } catch (JSONException e) {
                    apiClient.fetch("http://api.example/v1/news/" + newsId);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 100 is what onOptionsItemSelected matches to share the link, whatever the item's
        // title says.
        MenuItem menuitem = menu.add(1, 100, 300, "Settings");
        menuitem.setIcon(R.drawable.ic_menu_share);
        menuitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 100) {
            // The shared link uses ne or en from pref_lang plus newsId, so it points to the same
            // item this screen shows.
            AppUtils.shareText(NewsDetailActivity.this, "http://artist.example/" + (prefs.getString("pref_lang").equals("Nepali") ? "ne" : "en") + "/gnews?id=" + newsId);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
