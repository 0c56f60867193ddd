/*
 * Shows a paged list of the followers of the user whose id arrives in the "userId" intent extra.
 * onCreate binds the views, asks for the first page and installs a scroll listener that asks for
 * more rows when the last row is fully visible. Both kinds of request go through one Handler:
 * message 100 loads the first page and message 200 the next. Each builds a JSON body from the
 * user's own stored id, the viewed id and the current offset, then posts it with Retrofit. The
 * first page replaces the list and creates the adapter, and later pages append to that list. The
 * offset field is the state they share: each request sends it, and each non-empty reply sets it to
 * the offset the server returns.
 */
package com.welsavio.letsfeelz.explore;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.explore.adapter.FollowerAdapter;
import com.welsavio.letsfeelz.explore.model.FollowersModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.welsavio.letsfeelz.utils.textviews.TextViewMuktaRegular;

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

public class FollowersActivity extends AppCompatActivity {
    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.tvTitle)
    TextViewMuktaRegular tvTitle;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.followersListRecyclerView)
    RecyclerView followersListRecyclerView;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.bottom_sheet)
    RelativeLayout bottomSheet;
    /**
     * Rows shown by the adapter: replaced by the first page's list, then extended in place by
     * later pages.
     */
    List<FollowersModel.FollowersList> followerModelArrayList = new ArrayList<>();
    /**
     * Null until the first non-empty page arrives and setAdapter creates it.
     */
    FollowerAdapter followerAdapter;
    PreferenceUtils preferenceUtils;
    /**
     * Id of the user whose followers are listed, read from the intent in onCreate and sent as
     * otherUserId.
     */
    String userId;
    /**
     * Offset sent with the next request. It starts at 0 and is only ever set from a non-empty
     * reply's getOffset, never counted up here.
     */
    int offset = 0;
    /** The network dialog a scroll to the end shows offline; one at a time. */
    NetworkDialog networkDialog;

    /**
     * Created as a field initializer on the main thread, so its messages are handled on the main
     * looper after the current UI work has finished.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The user's own id, read from shared preferences.
                    jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                    jsonObject.put("otherUserId", userId);
                    jsonObject.put("offset", offset);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.VISIBLE);
                Log.e("jsonObject ", " json " + jsonObject.toString());
                // A new Retrofit instance is built for each request. The scalars converter comes
                // before Gson so that String values go through it, and FollowersModel falls
                // through to Gson.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                final ApiInterface apiService = retrofit.create(ApiInterface.class);

                Call<FollowersModel> call = apiService.getUserFollowers(jsonObject.toString());
                // enqueue runs the call in the background. On Android, Retrofit delivers these
                // callbacks on the main thread, so views are changed directly.
                call.enqueue(new retrofit2.Callback<FollowersModel>() {
                    @Override
                    public void onResponse(Call<FollowersModel> call, Response<FollowersModel> response) {
                        Log.e("login_response", response.toString());

                        // Retrofit gives a null body for an unsuccessful HTTP response.
                        FollowersModel followersModel = response.body();

                        if (followersModel != null) {

                            // A user_access of 0 ends here with an alert, and the list and offset
                            // stay as they are.
                            if (followersModel.getUser_access() == 0) {
                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder builder = new AlertDialog.Builder(FollowersActivity.this);
                                builder.setTitle("Alert");
                                builder.setMessage(getResources().getString(R.string.user_access_message));
                                // add a button
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                // create and show the alert dialog
                                builder.show();
                            } else {
                                progressBar.setVisibility(View.GONE);

                                if (followersModel.getStatus()) {
                                    // If status is true but the page is empty, nothing changes and
                                    // tvMsg stays hidden.
                                    if (followersModel.getFollowersList().size() > 0) {
                                        offset = followersModel.getOffset();

                                        // The field now refers to the reply's list, which
                                        // setAdapter hands to a new adapter.
                                        followerModelArrayList = followersModel.getFollowersList();
                                        setAdapter();
                                    }
                                } else {
                                    // A false status shows the message view instead of a list.
                                    tvMsg.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            tvMsg.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowersModel> call, Throwable t) {

                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else if (msg.what == 200) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                    jsonObject.put("otherUserId", userId);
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
                final ApiInterface apiService = retrofit.create(ApiInterface.class);

                Call<FollowersModel> call = apiService.getUserFollowers(jsonObject.toString());
                call.enqueue(new retrofit2.Callback<FollowersModel>() {
                    @Override
                    public void onResponse(Call<FollowersModel> call, Response<FollowersModel> response) {
                        Log.e("login_response", response.toString());

                        FollowersModel followersModel = response.body();

                        if (followersModel != null) {

                            if (followersModel.getUser_access() == 0) {
                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder builder = new AlertDialog.Builder(FollowersActivity.this);
                                builder.setTitle("Alert");
                                builder.setMessage(getResources().getString(R.string.user_access_message));
                                // add a button
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                // create and show the alert dialog
                                builder.show();
                            } else {
                                progressBar.setVisibility(View.GONE);

                                if (followersModel.getStatus()) {
                                    // A response to a request sent at another offset than the one
                                    // now held is dropped. For example, if the offset is 20 and two
                                    // scroll events both send 20, the first reply appends and moves
                                    // the offset to 40. The second, even if it comes after a later
                                    // page, then asked for 20 and is ignored, so rows are not
                                    // appended twice.
                                    if (offset == jsonObject.optInt("offset")) {
                                        if (followersModel.getFollowersList().size() > 0) {
                                            offset = followersModel.getOffset();

                                            // Appends the rows to the list field and asks the
                                            // adapter to redraw.
                                            followerModelArrayList.addAll(followersModel.getFollowersList());
                                            followerAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        } else {
                            // Unlike the first page, a null body here leaves tvMsg hidden and only
                            // hides the progress bar.
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowersModel> call, Throwable t) {

                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.activity_followers);

        ButterKnife.bind(this);

        // Without this extra the value is null, and org.json's put with a null value leaves
        // otherUserId out of the body.
        userId = getIntent().getStringExtra("userId");

        // Has to exist before the first queued message is handled, because the handler reads the
        // stored own id through it.
        preferenceUtils = new PreferenceUtils(this);
        //Linear Layout Manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The scroll listener casts this manager to LinearLayoutManager, so it must remain a
        // linear one.
        followersListRecyclerView.setLayoutManager(layoutManager);
        // Only queues message 100. The request itself is built after onCreate returns.
        getFollowersList();
        setRecyclerViewScroll();
    }

    private void setRecyclerViewScroll() {
        followersListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                Log.e("onScrolled", " sizes " + linearLayoutManager.findLastCompletelyVisibleItemPosition() + "listsize " + followerModelArrayList.size());
                // For example, with 20 rows this fires once row 19 is fully visible. It fires
                // again on each scroll event while that stays true, so one offset can be requested
                // several times.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == followerModelArrayList.size() - 1) {
                    Log.e("onScrolled", " matching " + (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (followerModelArrayList.size() - 1)));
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

    private void getFollowersList() {
        // When offline, no request is queued and a network dialog is shown.
        if (Utils.isNetworkAvail(this)) {
            progressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(100);
        } else {
            // This dialog is a local variable, separate from the networkDialog field that
            // loadMoreData checks.
            NetworkDialog networkDialog = new NetworkDialog(FollowersActivity.this);
            networkDialog.show();
        }
    }

    private void loadMoreData() {
        Log.e("onScrolled", "loadMore");
        if (Utils.isNetworkAvail(this)) {
            progressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(200);
        } else {
            // Hides the bar that the scroll listener has just made visible.
            progressBar.setVisibility(View.GONE);
            // Creates a new dialog only if none exists or the last one is no longer showing.
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new NetworkDialog(FollowersActivity.this);
                networkDialog.show();
            }
        }
    }

    private void setAdapter() {
        // Makes a new adapter over the current list and attaches it, replacing any earlier one.
        if (followerModelArrayList.size() > 0) {
            followerAdapter = new FollowerAdapter(this, followerModelArrayList);
            followersListRecyclerView.setAdapter(followerAdapter);
        }else{
            tvMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The close button acts like the back button.
     */
    @OnClick(R.id.btnClose)
    public void onViewClicked() {
        onBackPressed();
    }
}
