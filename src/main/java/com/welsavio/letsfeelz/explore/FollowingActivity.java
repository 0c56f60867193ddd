/*
 * Shows a scrolling list of the accounts that the user passed in the "userId" intent extra
 * follows, and loads it in pages from the server. onCreate posts message 100 to the handler, which
 * sends the first request and replaces the list with the reply. Scrolling until the last row is
 * fully visible calls loadMoreData, which posts message 200 to append the next page. The two
 * request paths share offset and followingModelArrayList: each good reply stores the offset it
 * returns, and the next request sends that offset. The progress bar, the tvMsg empty notice and
 * the alert and network dialogs report state on screen.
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
import com.welsavio.letsfeelz.explore.adapter.FollowingAdapter;
import com.welsavio.letsfeelz.explore.model.FollowingModel;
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

public class FollowingActivity extends AppCompatActivity {

    @BindView(R.id.tvTitle)
    TextViewMuktaRegular tvTitle;
    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.followingListRecyclerView)
    RecyclerView followingListRecyclerView;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Rows on screen: the first page replaces this reference, and later pages are added to it.
     */
    List<FollowingModel.FollowingList> followingModelArrayList = new ArrayList<>();
    PreferenceUtils preferenceUtils;
    /**
     * The account whose following list is shown; it is sent as otherUserId, while the signed-in
     * user comes from preferences.
     */
    String userId;

    @BindView(R.id.bottom_sheet)
    RelativeLayout bottomSheet;
    /**
     * Stays null until setAdapter runs after a non-empty first page.
     */
    FollowingAdapter followingAdapter;
    /**
     * Starts at 0, so the first request asks from the start; after that each accepted reply
     * overwrites it with the offset the server returns.
     */
    int offset = 0;
    /** The network dialog a scroll to the end shows offline; one at a time. */
    NetworkDialog networkDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);
        ButterKnife.bind(this);


        preferenceUtils = new PreferenceUtils(this);
        // Null if the extra is missing; the null is then put into the request body as otherUserId.
        userId = getIntent().getStringExtra("userId");

        // The scroll listener casts the layout manager to LinearLayoutManager, so it must be set
        // before scrolling can happen.
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        followingListRecyclerView.setLayoutManager(llm);

        // The handler only queues message 100 here, so the request is sent after onCreate returns.
        getFollowingList();
        setRecyclerViewScroll();

    }

    private void setRecyclerViewScroll() {

        followingListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // onScrolled runs for every scroll movement, so the check below can pass several
                // times while the end stays in view; the offset check in the 200 branch drops the
                // repeated replies.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                Log.e("onScrolled", " sizes " + layoutManager.findLastCompletelyVisibleItemPosition()
                        + "listsize " + followingModelArrayList.size());

                // Load the next page once the last item is fully visible
                if (layoutManager.findLastCompletelyVisibleItemPosition() == followingModelArrayList.size() - 1) {
                    Log.e("onScrolled", " matching " + (layoutManager.findLastCompletelyVisibleItemPosition()
                            == (followingModelArrayList.size() - 1)));

                    // With 10 rows the last index is 9, so this runs once row 9 is fully on
                    // screen.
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
     * Offline, a new NetworkDialog is shown and nothing is loaded until the activity is opened
     * again.
     */
    private void getFollowingList() {
        if (Utils.isNetworkAvail(this)) {

            progressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(100);
        } else {
            new NetworkDialog(this).show();
        }

    }

    /**
     * Offline, the progress bar that the scroll listener showed is hidden again, and a new dialog
     * is made only when none is showing.
     */
    private void loadMoreData() {
        Log.e("onScrolled", "loadMore");
        if (Utils.isNetworkAvail(this)) {
            progressBar.setVisibility(View.VISIBLE);

            handler.sendEmptyMessage(200);
        } else {
            progressBar.setVisibility(View.GONE);
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new NetworkDialog(this);
                networkDialog.show();
            }
        }

    }


    // 100 loads the first page, 200 appends the next page
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The Handler was created on the main thread, so this code and the Retrofit callbacks
            // below run there and may touch views.
            if (msg.what == 100) {
                // Body fields: the signed-in user id read from preferences, the profile's user id,
                // and the current offset; a JSONException is only printed, and the body keeps the
                // keys already added.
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
                ApiInterface apiInterface;
                // A Retrofit client is built for each message; the scalars converter comes first,
                // so the JSON string goes out as plain text, while Gson turns the reply into a
                // FollowingModel.
                apiInterface = new Retrofit.Builder().baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build().create(ApiInterface.class);

                Call<FollowingModel> call = apiInterface.getUserFollowing(jsonObject.toString());
                call.enqueue(new retrofit2.Callback<FollowingModel>() {
                    @Override
                    public void onResponse(Call<FollowingModel> call, retrofit2.Response<FollowingModel> response) {
                        Log.e("login_response", response.toString());
                        // The body is null for a non-2xx reply, and then only the progress bar is
                        // hidden.
                        FollowingModel followingModel = response.body();
                        if (followingModel != null) {

                            // userAccess 0 shows the access alert and leaves the list and offset
                            // unchanged.
                            if (followingModel.getUserAccess() == 0) {

                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(FollowingActivity.this);
                                builder1.setTitle("Alert");
                                builder1.setMessage(getResources().getString(R.string.user_access_message));
                                builder1.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });


                                builder1.show();


                            } else {

                                progressBar.setVisibility(View.GONE);

                                if (followingModel.getStatus()) {
                                    if (followingModel.getFollowingList() != null) {
                                        if (followingModel.getFollowingList().size() > 0) {
                                            tvMsg.setVisibility(View.GONE);

                                            // The first page sets the offset that the next
                                            // scroll-to-end request will send.
                                            offset = followingModel.getOffset();
                                            followingModelArrayList = followingModel.getFollowingList();

                                            setAdapter();
                                        } else {
                                            // A false status, a null list or an empty list each
                                            // show the tvMsg notice, and no adapter is made.
                                            tvMsg.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        tvMsg.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tvMsg.setVisibility(View.VISIBLE);

                                }

                            }

                        } else {
                            progressBar.setVisibility(View.GONE);

                        }


                    }

                    @Override
                    public void onFailure(Call<FollowingModel> call, Throwable t) {
                        // On failure offset is unchanged, so the next scroll to the end asks for
                        // the same page again.
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else if (msg.what == 200) {
                // This body records the offset at send time, and the reply handler later compares
                // it with the current offset.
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


                ApiInterface apiInterface;
                apiInterface = new Retrofit.Builder().baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build().create(ApiInterface.class);

                Call<FollowingModel> call = apiInterface.getUserFollowing(jsonObject.toString());
                call.enqueue(new retrofit2.Callback<FollowingModel>() {
                    @Override
                    public void onResponse(Call<FollowingModel> call, retrofit2.Response<FollowingModel> response) {
                        Log.e("login_response", response.toString());
                        FollowingModel followingModel = response.body();
                        if (followingModel != null) {
                            if (followingModel.getUserAccess() == 0) {

                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(FollowingActivity.this);
                                builder1.setTitle("Alert");
                                builder1.setMessage(getResources().getString(R.string.user_access_message));
                                builder1.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });


                                builder1.show();


                            } else {

                                progressBar.setVisibility(View.GONE);

                                // A false status or an empty page appends nothing and, unlike the
                                // first load, does not show tvMsg.
                                if (followingModel.getStatus()) {
                                    // Appends only a page asked for at the current offset, so a
                                    // repeated or late reply does not add the same page twice.
                                    if (offset == jsonObject.optInt("offset") && followingModel.getFollowingList() != null
                                            && followingModel.getFollowingList().size() > 0) {

                                        // Example: this request went out with offset 10; if a
                                        // repeated reply already moved offset to 20, then 10 ≠ 20
                                        // and this reply is dropped; otherwise offset takes the
                                        // new value.
                                        offset = followingModel.getOffset();
                                        followingModelArrayList.addAll(followingModel.getFollowingList());
                                        // Redraws the whole list so the appended rows appear.
                                        followingAdapter.notifyDataSetChanged();
                                    }
                                }

                            }

                        } else {
                            progressBar.setVisibility(View.GONE);

                        }


                    }

                    @Override
                    public void onFailure(Call<FollowingModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    private void setAdapter() {

        // Runs only after a non-empty first page, so followingAdapter stays null until then.
        if (followingModelArrayList.size() > 0) {
            // Each call builds a new adapter over the current list and replaces the one on the
            // RecyclerView.
            followingAdapter = new FollowingAdapter(this, followingModelArrayList);
            followingListRecyclerView.setAdapter(followingAdapter);
        } else {

            tvMsg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The close button acts like the back key and finishes the screen by the default back
     * handling.
     */
    @OnClick(R.id.btnClose)
    public void onViewClicked() {
        onBackPressed();
    }
}
