/*
 * Shows one user's stories as a vertical, one-story-at-a-time pager and loads them from the server
 * in pages. onCreate reads user_id and name from the intent and, when online, posts message 100 to
 * the handler. The scroll listener posts message 200 once the last loaded story is fully visible.
 * Both messages send userId and the current offset to getUserStories and store the offset the
 * server returns as the cursor for the next page. exploreStoryList, offset and mAdapter are shared
 * by every path, and a 200 reply can only be applied after a 100 reply has created the list and
 * the adapter.
 */
package com.welsavio.letsfeelz.explore;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.explore.adapter.MyStoriesAdapter;
import com.welsavio.letsfeelz.explore.model.StoriesListModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.welsavio.letsfeelz.utils.textviews.TextViewMuktaBold;
import com.welsavio.letsfeelz.utils.textviews.TextViewMuktaRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MyStoriesActivity extends AppCompatActivity {
    /**
     * Created by setExploreAdapter, and only after a first page with at least one story; the 200
     * branch notifies it after appending.
     */
    MyStoriesAdapter mAdapter;
    @BindView(R.id.feedRecyclerView)
    RecyclerView feedRecyclerView;
    @BindView(R.id.tvExplore)
    TextViewMuktaBold tvExplore;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvMsg)
    TextViewMuktaRegular tvMsg;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    /**
     * Replaced with a new list on each successful first-page reply; later pages are appended to
     * it.
     */
    ArrayList<StoriesListModel.StoriesList> exploreStoryList;
    /**
     * Paging cursor sent with every request; it changes only to the offset a successful, non-empty
     * reply carries.
     */
    int offset = 0;
    /** The network dialog a scroll to the end shows offline; one at a time. */
    NetworkDialog networkDialog;
    String user_id;
    PreferenceUtils preferenceUtils;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_stories);
        // Fills the @BindView fields and the close-click listener through
        // MyStoriesActivity_ViewBinding; it must come after setContentView, and every view use
        // below depends on it.
        ButterKnife.bind(this);

        // getStringExtra returns null when the extra is absent; user_id then goes into the request
        // as is and name into the title.
        user_id = getIntent().getStringExtra("user_id");
        name = getIntent().getStringExtra("name");
        tvExplore.setText(name);

        preferenceUtils = new PreferenceUtils(this);
        if (Utils.isNetworkAvail(MyStoriesActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
            getStory();
        } else {
            // This dialog is not stored in networkDialog, so the scroll listener's one-at-a-time
            // check does not see it.
            new NetworkDialog(MyStoriesActivity.this).show();
        }
        // The listener is attached whether or not the first load started; until a first page
        // arrives it reads exploreStoryList.
        setRecyclerViewScroll();
    }

    @OnClick(R.id.imgClose)
    public void onViewClicked() {
        finish();
    }


    private void setRecyclerViewScroll() {
        feedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reads the layout manager on each callback because setExploreAdapter installs a
                // new LinearLayoutManager when the first page loads.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) feedRecyclerView.getLayoutManager();
                Log.e("onScrolled", " sizes " + linearLayoutManager.findLastCompletelyVisibleItemPosition() + "listsize " + exploreStoryList.size());
                // Reaching the last story requests the next page
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == exploreStoryList.size() - 1) {
                    Log.e("onScrolled", " matching " + (linearLayoutManager.findLastCompletelyVisibleItemPosition() == exploreStoryList.size() - 1));
                    // While offline, a qualifying scroll callback opens a NetworkDialog unless one
                    // is already showing.
                    if (Utils.isNetworkAvail(MyStoriesActivity.this)) {
                        progressBar.setVisibility(View.VISIBLE);
                        // onScrolled fires repeatedly while the last item stays fully visible, so
                        // several 200 messages with the same offset can be queued; the offset
                        // check in the 200 branch discards the surplus replies.
                        handler.sendEmptyMessage(200);
                    } else if (networkDialog == null || !networkDialog.isShowing()) {
                        networkDialog = new NetworkDialog(MyStoriesActivity.this);
                        networkDialog.show();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


    }

    // 100 loads the first page of stories, 200 appends the next page
    Handler handler = new Handler() {
        // A Handler made with no Looper uses the Looper of the thread that creates it, here the
        // activity's main thread, so the views can be changed directly in this method.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // put with a null user_id removes the key, so the body then carries only offset.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", user_id);
                    jsonObject.put("offset", offset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.VISIBLE);
                Log.e("jsonObject ", " json " + jsonObject.toString());
                // Converter order matters: Retrofit uses the first factory that accepts a type, so
                // the scalars converter sends the String argument as plain text, and Gson, which
                // comes after it, parses the reply into StoriesListModel.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ApiInterface api = retrofit.create(ApiInterface.class);
                Call<StoriesListModel> call = api.getUserStories(jsonObject.toString());
                // On Android, Retrofit delivers enqueue callbacks on the main thread, so both
                // callbacks update views directly.
                call.enqueue(new retrofit2.Callback<StoriesListModel>() {
                    @Override
                    public void onResponse(Call<StoriesListModel> call, Response<StoriesListModel> response) {
                        Log.e("login_response", response.toString());
                        // body() is null for a non-2xx response or an empty body; that path only
                        // hides the progress bar.
                        StoriesListModel exploreStoryModel = response.body();

                        if (exploreStoryModel != null) {
                            // A user_access of 0 shows the access message and leaves the list and
                            // offset unchanged.
                            if (exploreStoryModel.getUser_access() == 0) {
                                progressBar.setVisibility(View.GONE);

                                AlertDialog.Builder myAlert = new AlertDialog.Builder(MyStoriesActivity.this);
                                myAlert.setTitle("Alert");
                                myAlert.setMessage(getResources().getString(R.string.user_access_message));
                                myAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                myAlert.show();
                            } else {
                                progressBar.setVisibility(View.GONE);
                                if (exploreStoryModel.getStatus()) {
                                    // A fresh list is made for every successful first-page reply,
                                    // so repeating a 100 load replaces the stories and does not
                                    // add to them.
                                    exploreStoryList = new ArrayList<>();

                                    // An empty first page keeps the old offset, and
                                    // setExploreAdapter then shows the no-stories message instead
                                    // of an adapter.
                                    if (exploreStoryModel.getStoriesList().size() > 0) {
                                        // The server supplies the next cursor. Example: if this
                                        // reply carries offset 10, the next 200 request sends
                                        // offset 10.
                                        offset = exploreStoryModel.getOffset();
                                        exploreStoryList.addAll(exploreStoryModel.getStoriesList());
                                        Log.e("ExploerStroies", "onSuccess: datagot" + exploreStoryList.size());
                                    }
                                    setExploreAdapter();
                                } else {
                                    // A false status shows the server's own message; the list,
                                    // offset and adapter stay as they were.
                                    android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(MyStoriesActivity.this);
                                    adb.setTitle("Alert");
                                    adb.setMessage(exploreStoryModel.getMessage());
                                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    adb.show();
                                }
                            }

                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<StoriesListModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else if (msg.what == 200) {
                // jsonObject is captured by the callback below, so the reply can be compared with
                // the offset this request was sent with, even after the field has moved on.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", user_id);
                    jsonObject.put("offset", offset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.VISIBLE);
                Log.e("jsonObject ", " json " + jsonObject.toString());
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ApiInterface api = retrofit.create(ApiInterface.class);
                Call<StoriesListModel> call = api.getUserStories(jsonObject.toString());
                call.enqueue(new retrofit2.Callback<StoriesListModel>() {
                    @Override
                    public void onResponse(Call<StoriesListModel> call, Response<StoriesListModel> response) {
                        Log.e("login_response", response.toString());
                        StoriesListModel exploreStoryModel = response.body();

                        if (exploreStoryModel != null) {
                            if (exploreStoryModel.getUser_access() == 0) {
                                progressBar.setVisibility(View.GONE);

                                AlertDialog.Builder myAlert = new AlertDialog.Builder(MyStoriesActivity.this);
                                myAlert.setTitle("Alert");
                                myAlert.setMessage(getResources().getString(R.string.user_access_message));
                                myAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                myAlert.show();
                            } else {
                                progressBar.setVisibility(View.GONE);
                                if (exploreStoryModel.getStatus()) {
                                    // Only a reply to a request sent at the current offset is
                                    // appended. This drops duplicate replies caused by repeated
                                    // scroll callbacks. Example: offset 10 is sent twice; the first
                                    // reply moves the cursor to 20, and the second reply, asked for
                                    // at 10, is ignored even if it comes after a later page.
                                    if (offset == jsonObject.optInt("offset")) {
                                        if (exploreStoryModel.getStoriesList().size() > 0) {
                                            offset = exploreStoryModel.getOffset();
                                            exploreStoryList.addAll(exploreStoryModel.getStoriesList());
                                            // Redraws the whole list after the append; mAdapter is
                                            // the one setExploreAdapter created for the first
                                            // page.
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(MyStoriesActivity.this);
                                    adb.setTitle("Alert");
                                    adb.setMessage(exploreStoryModel.getMessage());
                                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    adb.show();
                                }
                            }

                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<StoriesListModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

        }
    };

    /**
     * onCreate is the only shown caller, and it has just checked the network, so here the check
     * runs a second time.
     */
    void getStory() {
        if (Utils.isNetworkAvail(MyStoriesActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(100);
        }else {
            new NetworkDialog(MyStoriesActivity.this).show();
        }
    }

    /**
     * Builds the pager for the loaded list, or shows the message for an empty one. The 100 branch
     * is the only shown caller.
     */
    private void setExploreAdapter() {

        if (exploreStoryList.size() > 0) {
            // The count covers only the first page, because the 200 branch appends without
            // updating the title. Example: a first page of 5 stories gives the name followed by "
            // (5)".
            tvExplore.setText(name + " (" + exploreStoryList.size() + ")");
            LinearLayoutManager myLayoutManager = new LinearLayoutManager(MyStoriesActivity.this, RecyclerView.VERTICAL, false);
            feedRecyclerView.setLayoutManager(myLayoutManager);
            // PagerSnapHelper makes each fling stop on a single item, so one story fills the list
            // at a time.
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(feedRecyclerView);
            feedRecyclerView.setLayoutManager(myLayoutManager);
            // getSupportFragmentManager and mainLayout are passed so that the adapter can work
            // with this screen's fragments and root layout.
            mAdapter = new MyStoriesAdapter(MyStoriesActivity.this, exploreStoryList, getSupportFragmentManager(), mainLayout);
            feedRecyclerView.setAdapter(mAdapter);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
            // Reached when a successful first reply has no stories; the RecyclerView is then left
            // without an adapter.
            tvMsg.setText("You have't created any stories yet!");
        }
    }
}
