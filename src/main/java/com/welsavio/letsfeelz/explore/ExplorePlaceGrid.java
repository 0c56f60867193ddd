/*
 * Shows explore stories in a three-column grid and loads more pages when the user scrolls to the
 * last item. getStories and loadMoreData check connectivity, then post message 100 or 200 to a
 * Handler. Each message builds a JSON body from the stored userId and the current offset and sends
 * it with Retrofit. A reply to 100 replaces storiesList and installs a new grid adapter, and a
 * reply to 200 appends through that adapter, so a 200 reply relies on an earlier 100 reply having
 * set it. offset is the shared cursor: each accepted non-empty reply moves it to the server's
 * value, and the next request sends it.
 */
package com.welsavio.letsfeelz.explore;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.explore.adapter.AllStoriesGridAdapter;
import com.welsavio.letsfeelz.explore.model.StoriesListModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ExplorePlaceGrid extends AppCompatActivity {

    String userId;
    PreferenceUtils preferenceUtils;

    /**
     * Null until the first non-empty reply to message 100; replies to message 200 call refreshData
     * on it.
     */
    AllStoriesGridAdapter allStoriesGridAdapter;

    @BindView(R.id.feedRecyclerView)
    RecyclerView feedRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.imgBack)
    ImageView imgBack;

    /**
     * Replaced by the first page's list, which is also handed to the adapter; the scroll check
     * uses its size to find the last item.
     */
    List<StoriesListModel.StoriesList> storiesList = new ArrayList<>();
    /**
     * Paging cursor sent as "offset"; it starts at 0 and takes whatever getOffset returns in each
     * accepted non-empty reply, say 20 after the first page.
     */
    int offset = 0;
    /** The network dialog a scroll to the end shows offline; one at a time. */
    NetworkDialog networkDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_explore_place_grid);
        ButterKnife.bind(this);
        preferenceUtils = new PreferenceUtils(ExplorePlaceGrid.this);
        userId = preferenceUtils.getString(Utils.userId);

        // If the device is offline at start, no request is made and only the network dialog
        // appears.
        if (Utils.isNetworkAvail(ExplorePlaceGrid.this)) {
            getStories();
        } else {
            NetworkDialog networkDialog = new NetworkDialog(ExplorePlaceGrid.this);
            networkDialog.show();
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Registered once here; the listener reads the layout manager on each scroll, so it uses
        // the grid that the first reply installs.
        setRecyclerViewScroll();
    }

    void getStories() {
        if (Utils.isNetworkAvail(ExplorePlaceGrid.this)) {
            progressBar.setVisibility(View.VISIBLE);
            // Message 100 asks the handler for the first page.
            handler.sendEmptyMessage(100);
        } else {
            NetworkDialog networkDialog = new NetworkDialog(ExplorePlaceGrid.this);
            networkDialog.show();
        }
    }

    /**
     * Created on the UI thread while the activity is built, so handleMessage runs there and can
     * touch views; Retrofit on Android also delivers its callbacks on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 100 loads the first page and builds the grid; 200, further down, fetches the next
            // page and appends it.
            if (msg.what == 100) {

                // Request body, for example {"userId": the stored id, "offset": 0} on the first
                // load.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                    jsonObject.put("offset", offset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                progressBar.setVisibility(View.VISIBLE);
                Log.e("jsonObject "," json " + jsonObject.toString());
                // A new Retrofit instance is built for each message; the scalars converter comes
                // first so the String body is sent as plain text, and Gson parses the reply into
                // StoriesListModel.
                Retrofit retrofit = new Retrofit
                        .Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ApiInterface api = retrofit.create(ApiInterface.class);
                Call<StoriesListModel> call = api.getExploreStories(jsonObject.toString());
                call.enqueue(new retrofit2.Callback<StoriesListModel>() {

                    @Override
                    public void onResponse(Call<StoriesListModel> call, Response<StoriesListModel> response) {
                        Log.e("login_response", response.toString());
                        // body() is null for a non-2xx status or an empty body; in that case only
                        // the spinner is hidden.
                        final StoriesListModel storiesListModel = response.body();

                        if (storiesListModel != null) {
                            // A user_access of 0 stops here with an alert; the list and offset
                            // stay as they were.
                            if(storiesListModel.getUser_access() == 0){
                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ExplorePlaceGrid.this);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(getResources().getString(R.string.user_access_message));
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else {
                                progressBar.setVisibility(View.GONE);
                                // A false status shows the server's own message instead of
                                // changing the grid.
                                if (storiesListModel.getStatus()) {

                                    // An empty first page leaves the grid without an adapter and
                                    // offset unchanged.
                                    if (storiesListModel.getStoriesList().size() > 0) {
                                        offset = storiesListModel.getOffset();
                                        storiesList = storiesListModel.getStoriesList();

                                        // GridLayoutManager extends LinearLayoutManager, which
                                        // lets the scroll listener cast it; the grid has three
                                        // columns and scrolls vertically.
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(ExplorePlaceGrid.this, 3, LinearLayoutManager.VERTICAL, false);
                                        feedRecyclerView.setLayoutManager(gridLayoutManager);
                                        feedRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                        // Each reply to message 100 installs a fresh adapter that
                                        // replaces any earlier one.
                                        allStoriesGridAdapter = new AllStoriesGridAdapter(ExplorePlaceGrid.this, storiesList, getSupportFragmentManager());
                                        feedRecyclerView.setAdapter(allStoriesGridAdapter);
                                    }
                                } else {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ExplorePlaceGrid.this);
                                    builder.setTitle("Alert");
                                    builder.setMessage(storiesListModel.getMessage());
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call<StoriesListModel> call, Throwable t) {
                        // Network and parse failures both arrive here; the spinner is hidden and
                        // nothing retries.
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else if (msg.what == 200) {
                // Same body as message 100, carrying the offset that the last accepted reply set.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                    jsonObject.put("offset", offset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                progressBar.setVisibility(View.VISIBLE);
                Log.e("jsonObject "," json " + jsonObject.toString());
                Retrofit retrofit = new Retrofit
                        .Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ApiInterface api = retrofit.create(ApiInterface.class);
                Call<StoriesListModel> call = api.getExploreStories(jsonObject.toString());
                call.enqueue(new retrofit2.Callback<StoriesListModel>() {

                    @Override
                    public void onResponse(Call<StoriesListModel> call, Response<StoriesListModel> response) {
                        Log.e("login_response", response.toString());
                        final StoriesListModel storiesListModel = response.body();

                        if (storiesListModel != null) {
                            // Handled as in message 100: the alert is shown and offset stays
                            // unchanged.
                            if(storiesListModel.getUser_access() == 0){
                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ExplorePlaceGrid.this);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(getResources().getString(R.string.user_access_message));
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else {
                                progressBar.setVisibility(View.GONE);
                                if (storiesListModel.getStatus()) {

                                    // A page is added only if it was asked for at the current
                                    // offset. For example, two requests sent with offset 20: the
                                    // first reply appends and sets offset to 40, and the second,
                                    // even if it comes after a later page, is dropped.
                                    if (offset == jsonObject.optInt("offset")) {
                                        // An empty page changes neither offset nor the adapter, so
                                        // the next scroll to the end asks for the same offset
                                        // again.
                                        if (storiesListModel.getStoriesList().size() > 0) {
                                            offset = storiesListModel.getOffset();
                                            // The adapter appends the page to storiesList, the list it holds.
                                            allStoriesGridAdapter.refreshData(storiesListModel.getStoriesList());
                                        }
                                    }

                                } else {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ExplorePlaceGrid.this);
                                    builder.setTitle("Alert");
                                    builder.setMessage(storiesListModel.getMessage());
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call<StoriesListModel> call, Throwable t) {
                        // On failure offset is kept, so a later scroll repeats the same page
                        // request.
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

        }
    };

    /**
     * Every scroll event checks whether the last item is fully visible, so several events near the
     * bottom can each post a request with the same offset; the offset check in message 200 keeps
     * only one of their pages.
     */
    private void setRecyclerViewScroll() {
        feedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) feedRecyclerView.getLayoutManager();
                Log.e("onScrolled", " sizes " + linearLayoutManager.findLastCompletelyVisibleItemPosition() + "listsize " + storiesList.size());

                // For example, with 30 stories this is true when position 29 is the last fully
                // visible item.
                boolean matching = linearLayoutManager.findLastCompletelyVisibleItemPosition() == storiesList.size() - 1;
                if (matching) {
                    Log.e("onScrolled", " matching " + (linearLayoutManager.findLastCompletelyVisibleItemPosition() == storiesList.size() - 1));
                    progressBar.setVisibility(View.VISIBLE);
                    loadMoreData();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * When online, posts message 200; when offline, hides the spinner and shows at most one
     * network dialog at a time.
     */
    private void loadMoreData() {
        if (Utils.isNetworkAvail(ExplorePlaceGrid.this)) {
            progressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(200);
        } else {
            progressBar.setVisibility(View.GONE);
            // Only the field is checked, so the dialogs opened from onCreate and getStories, which
            // are locals, do not stop a new one here.
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new NetworkDialog(ExplorePlaceGrid.this);
                networkDialog.show();
            }
        }
    }
}
