/*
 * Shows news from the local database and syncs it with the server page by page. onActivityCreated
 * fills the adapter from the table for the current language, starts a fetch of the first page,
 * then installs a NewsLoadMoreListener. Each onResult inserts new items, updates known ones,
 * advances page when the requested page came back non-empty, and reloads the full list from the
 * database. The table is news_ne when pref_lang is "Nepali" and news otherwise. prefs,
 * recyclerView and noDataView come from onCreateView, which runs first.
 */
package com.ixdanex.sunitadulal.news;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.BaseFragment;
import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.sync.HttpTaskLauncher;
import com.ixdanex.sunitadulal.sync.ResultListener;
import com.ixdanex.sunitadulal.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment2 extends BaseFragment implements ResultListener {
    RecyclerView recyclerView;
    NewsListAdapter adapter;
    List<NewsItem> newsItems;
    HttpTaskLauncher apiRequest;
    PreferenceStore prefs;
    AudioDatabase dbHelper;
    ImageView noDataView;
    int page = 2;

    /**
     * Returns every stored row of the current language's table as text for
     * NewsItem.parseNewsItems, which turns anything that is not a JSON array into an empty list.
     */
    public String queryNews() {
        String lang = prefs.getString("pref_lang");
        if (lang.equals("Nepali")) {
            return dbHelper.getAll("news_ne").toString();
        } else {
            return dbHelper.getAll("news").toString();
        }
    }

    /**
     * A body without a data array, or one that is not JSON at all, skips paging and the database
     * sync. The list is still reloaded and the loading flag cleared.
     */
    @Override
    public void onResult(String url, String response) {
        JSONObject obj;
        try {
            obj = new JSONObject(response);
            JSONArray newsArr = obj.getJSONArray("data");
            // The page count advances on a non-empty answer to the page asked. The first, unpaged
            // one is page 1 and leaves page at 2.
            if (newsArr.length() > 0 && url.endsWith("page=" + page)) {
                // With page at 2, a non-empty answer to a URL ending page=2 moves it to 3; an
                // empty answer, or one to the first unpaged URL, leaves it unchanged.
                page++;
            }

            for (int i = 0; i < newsArr.length(); i++) {
                JSONObject newsObj = newsArr.getJSONObject(i);


                // The language is read again for each item, so the table chosen follows the
                // setting at that moment.
                String lang = prefs.getString("pref_lang");
                if (lang.equals("Nepali")) {

                    // The server id decides: an unseen id is inserted and a stored one is updated,
                    // so a repeated item stays a single row.
                    if (!dbHelper.exists("news_ne", newsObj.optString("id"))) {
                        String jsonString="{\n" +
                                "      \"id\": 1,\n" +
                                "      \"created_at\": \"2016-07-14 09:25:34\",\n" +
                                "      \"published_at\": \"2016-07-14 09:25:34\",\n" +
                                "      \"image\": null,\n" +
                                "      \"views\": \"0\",\n" +
                                "      \"comment_count\": \"1\",\n" +
                                "      \"title\": \"news tei ho \",\n" +
                                "      \"body\": \"<p>hgfdsdfsdfdsfsdsdf</p>\\r\\n\"\n" +
                                "    }";
                        // The literal object is passed only to getColumns; the row's values come
                        // from newsObj.
                        dbHelper.insert("news_ne", newsObj, dbHelper.getColumns(jsonString));
                        AppUtils.log("Added  = " + newsObj);
                    } else {
                        AppUtils.log("updating data " + newsObj);
                        // A stored item gets image, views, title, body and comment_count
                        // rewritten; created_at and published_at keep their first values.
                        ContentValues values=new ContentValues();
                        NewsItem item=new NewsItem(newsObj);
                        values.put("image",item.image);
                        values.put("views",item.views);
                        values.put("title",item.title);
                        values.put("body",item.body);
                        values.put("comment_count",item.commentCount);
                        // Single quotes in the id are doubled for the SQL literal, so an id of a'b
                        // gives id='a''b'.
                        dbHelper.update("news_ne","id='"+item.id.replace("'", "''")+"'",values);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    if (!dbHelper.exists("news", newsObj.optString("id"))) {
                        String jsonString="{\n" +
                                "      \"id\": 1,\n" +
                                "      \"created_at\": \"2016-07-14 09:25:34\",\n" +
                                "      \"published_at\": \"2016-07-14 09:25:34\",\n" +
                                "      \"image\": null,\n" +
                                "      \"views\": \"0\",\n" +
                                "      \"comment_count\": \"1\",\n" +
                                "      \"title\": \"news tei ho \",\n" +
                                "      \"body\": \"<p>hgfdsdfsdfdsfsdsdf</p>\\r\\n\"\n" +
                                "    }";
                        dbHelper.insert("news", newsObj, dbHelper.getColumns(jsonString));
                        AppUtils.log("Added  = " + newsObj);
                    } else {
                        ContentValues values=new ContentValues();
                        NewsItem item=new NewsItem(newsObj);
                        values.put("image",item.image);
                        values.put("views",item.views);
                        values.put("title",item.title);
                        values.put("body",item.body);
                        values.put("comment_count",item.commentCount);
                        dbHelper.update("news","id='"+item.id.replace("'", "''")+"'",values);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
            // Fewer than 20 items means this was the last page, so the adapter is marked fully
            // loaded; a full page of 20 keeps paging open.
            if (newsArr.length() == 0 || newsArr.length() < 20) {
                adapter.onLoadMoreComplete();
                adapter.markAllLoaded();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list is refilled in place rather than replaced, since this is the object handed to
        // the adapter's constructor.
        newsItems.clear();
        newsItems.addAll(NewsItem.parseNewsItems(queryNews()));
        if (newsItems.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        adapter.onLoadMoreComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        newsItems = new ArrayList<>();
        // The database is opened here, before queryNews, which needs it; prefs already exists from
        // onCreateView.
        dbHelper = new AudioDatabase(getActivity());
        apiRequest = new HttpTaskLauncher(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        String json = queryNews();
        newsItems.addAll(NewsItem.parseNewsItems(json));
        adapter = new NewsListAdapter(getActivity(), newsItems, recyclerView);
        recyclerView.setAdapter(adapter);
        // When offline, the adapter is marked complete at once, though the fetch below is still
        // started.
        if (!AppUtils.isOnline(getActivity())) {
            adapter.onLoadMoreComplete();
            adapter.markAllLoaded();
        }
        if (newsItems.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        apiRequest.fetch("http://api.example/v1/news");
        // The load-more listener is set only after the first fetch has started.
        adapter.setLoadMoreListener(new NewsLoadMoreListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        prefs = new PreferenceStore(getActivity());
        recyclerView = view.findViewById(R.id.rv_news);
        noDataView = view.findViewById(R.id.nodata);
        return view;
    }
}
