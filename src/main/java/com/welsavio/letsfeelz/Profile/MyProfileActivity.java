/*
 * Shows the signed-in user's own profile: a name, country and photo read from shared preferences,
 * then fuller details and a three-column grid of that user's stories fetched from the server.
 * Network work is queued as messages to a single Handler: code 100 loads the profile, 300 loads
 * the first page of stories and 400 appends the next page. The fields userId, offset,
 * exploreStoryList and allStoriesGridAdapter are shared between onCreate, the scroll listener and
 * the handler's callbacks. Each request first checks connectivity and shows the progress bar, and
 * each callback hides it again.
 */
package com.welsavio.letsfeelz.Profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.FullImageViewActivity;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.dialog.ShareProfileBottomSheet;
import com.welsavio.letsfeelz.explore.FollowersActivity;
import com.welsavio.letsfeelz.explore.FollowingActivity;
import com.welsavio.letsfeelz.explore.MyStoriesActivity;
import com.welsavio.letsfeelz.explore.adapter.AllStoriesGridAdapter;
import com.welsavio.letsfeelz.explore.model.StoriesListModel;
import com.welsavio.letsfeelz.register.model.UserModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MyProfileActivity extends AppCompatActivity {

    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.imgUserProfile)
    ImageView imgUserProfile;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.btnFollow)
    Button btnFollow;
    @BindView(R.id.btnChat)
    Button btnChat;
    @BindView(R.id.relName)
    RelativeLayout relName;
    @BindView(R.id.tvFollowersCount)
    TextView tvFollowersCount;
    @BindView(R.id.tvFollowingCount)
    TextView tvFollowingCount;
    @BindView(R.id.followersLayout)
    LinearLayout followersLayout;
    @BindView(R.id.followingLayout)
    LinearLayout followingLayout;
    @BindView(R.id.profileLayout)
    RelativeLayout profileLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.mainView)
    RelativeLayout mainView;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.tvSeeAll)
    TextView tvSeeAll;
    @BindView(R.id.storiesListRecyclerView)
    RecyclerView storiesListRecyclerView;
    @BindView(R.id.tvtitle)
    TextView tvtitle;
    @BindView(R.id.imgCover)
    ImageView imgCover;
    @BindView(R.id.imgAuth)
    ImageView imgAuth;
    @BindView(R.id.followLayout)
    RelativeLayout followLayout;
    @BindView(R.id.profileCard)
    CardView profileCard;


    /**
     * Holds the last profile response whose status was true. The share sheet and the "see all"
     * screen read it, so it is null until that response arrives.
     */
    UserModel userDetail;
    /**
     * Created on the first page of stories and reused when later pages are appended, so message
     * 400 relies on message 300 having filled it first.
     */
    AllStoriesGridAdapter allStoriesGridAdapter;
    /**
     * The signed-in user's id from preferences, sent as "userId" in every request and passed to
     * the followers, following and stories screens.
     */
    String userId;
    String userName;
    String deviceToken;
    /**
     * The list backing the grid. A first-page response replaces it with a fresh list, and each
     * later page is appended to that same instance.
     */
    ArrayList<StoriesListModel.StoriesList> exploreStoryList;
    /**
     * Both counts stay 0 until the profile response sets them, so the followers and following
     * screens do not open before then.
     */
    int followersCount, followingCount;
    String userImage, locality;

    PreferenceUtils preferenceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Binding must follow setContentView, because every @BindView field is looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        preferenceUtils = new PreferenceUtils(this);
        // These cached values let the header show name, country and photo at once, before any
        // server reply; the profile response later overwrites name and country.
        userId = preferenceUtils.getString(Utils.userId);
        userName = preferenceUtils.getString(Utils.name);
        deviceToken = preferenceUtils.getString(Utils.deviceToken);
        userImage = preferenceUtils.getString(Utils.image);

        Log.e("userImage ", "link" + userImage);
        locality = preferenceUtils.getString(Utils.countryName);
        tvUserName.setText(userName);
        tvCountry.setText(locality);

        // A null or empty image link both fall back to the bundled placeholder, so Glide is only
        // given a non-empty link.
        if (userImage != null) {
            if (!userImage.equals(""))
                Glide.with(this).load(userImage).into(imgUserProfile);
            else
                imgUserProfile.setImageResource(R.mipmap.user_profile);
        } else {
            imgUserProfile.setImageResource(R.mipmap.user_profile);
        }

        // Profile and stories are requested together here, each as its own handler message, so
        // either reply can arrive first. Offline, only the network dialog appears and the screen
        // stays empty.
        if (Utils.isNetworkAvail(this)) {
            progressBar.setVisibility(View.VISIBLE);
            getProfileDetail();
            getStory();
        } else {
            new NetworkDialog(this).show();
        }
        // The listener is attached even when offline or before any stories are loaded. It only
        // acts on scroll events, which need items in the grid.
        setRecyclerViewScroll();
    }

    /**
     * Asks the handler for the first page of stories (message 300). The request uses the current
     * offset, which is 0 on first load.
     */
    void getStory() {
        if (Utils.isNetworkAvail(this)) {
            progressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(300);
        } else {
            new NetworkDialog(this).show();
        }
    }

    /**
     * Paging trigger: when the last fully visible grid cell is the last item of the list, the next
     * page is requested through message 400.
     */
    private void setRecyclerViewScroll() {
        storiesListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The grid set up by message 300 uses GridLayoutManager, which extends
                // LinearLayoutManager, so this cast holds once stories are shown.
                LinearLayoutManager layoutManager = (LinearLayoutManager) storiesListRecyclerView.getLayoutManager();
                Log.e("onScrolled", " sizes " + layoutManager.findLastCompletelyVisibleItemPosition() + "listsize " + exploreStoryList.size());
                // Example: with 21 stories loaded, positions run 0 to 20, so seeing position 20 in
                // full matches 21 - 1 and may load more. A position of 19 does not.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == exploreStoryList.size() - 1) {
                    Log.e("onScrolled", " matching " + (layoutManager.findLastCompletelyVisibleItemPosition() == exploreStoryList.size() - 1));

                    // load the next page once the end of a full first page is reached
                    if (exploreStoryList.size() > 18) {
                        // With 18 or fewer stories nothing more is requested. At 19 or more, every
                        // scroll event that ends on the last cell sends another 400 message, and
                        // message 400 drops responses that bring no new offset.
                        if (Utils.isNetworkAvail(MyProfileActivity.this)) {
                            progressBar.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessage(400);
                        } else {
                            new NetworkDialog(MyProfileActivity.this).show();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * One ButterKnife handler serves all the listed views, and the switch picks the action by view
     * id. Ids without a case do nothing.
     */
    @OnClick({R.id.btnShareProfile, R.id.followersLayout, R.id.followingLayout, R.id.imgClose, R.id.imgUserProfile, R.id.tvSeeAll, R.id.btnFollow, R.id.btnChat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opening the list only when the count is positive skips an empty screen. It also
            // means no tap works until the profile reply has set the count.
            case R.id.followersLayout:
                if (followersCount > 0)
                    startActivity(new Intent(this, FollowersActivity.class).putExtra("userId", userId));
                break;
            case R.id.followingLayout:
                if (followingCount > 0)
                    startActivity(new Intent(this, FollowingActivity.class).putExtra("userId", userId));
                break;
            case R.id.imgClose:
                onBackPressed();
                break;
            // The preference is read again here instead of using userImage, so the full-size
            // viewer opens only when a non-empty link is stored.
            case R.id.imgUserProfile:
                if (!preferenceUtils.getString(Utils.image).equals("")) {
                    startActivity(new Intent(this, FullImageViewActivity.class)
                            .putExtra("userName", preferenceUtils.getString(Utils.name))
                            .putExtra("memoryImageLink", preferenceUtils.getString(Utils.image)));
                }
                break;
            case R.id.btnShareProfile:
                // The sheet receives whatever userDetail currently holds, which is null if the
                // profile reply has not arrived or had status false.
                ShareProfileBottomSheet shareProfileBottomSheet = new ShareProfileBottomSheet(userDetail);
                shareProfileBottomSheet.show(getSupportFragmentManager(), "dialog");
                break;
            case R.id.tvSeeAll:
                // The title comes from userDetail, so this tap depends on the profile reply having
                // succeeded.
                startActivity(new Intent(this, MyStoriesActivity.class)
                        .putExtra("user_id", userId)
                        .putExtra("name", userDetail.getData().getName()));
                break;
        }
    }

    /**
     * Queues message 100 after the same connectivity check the stories use, and shows the progress
     * bar until the reply is handled.
     */
    private void getProfileDetail() {
        if (Utils.isNetworkAvail(this)) {
            progressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(100);
        } else {
            new NetworkDialog(this).show();
        }
    }

    /**
     * The paging cursor sent with each stories request. It starts at 0 and is replaced by the
     * offset the server returns with each page that is used.
     */
    int offset = 0;

    // 100: load profile, 300: load first page of stories, 400: load next page of stories
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The handler is created on the main thread as a field, so handleMessage runs there.
            // The views below can be touched directly, and Retrofit's enqueue keeps the network
            // calls off this thread.
            if (msg.what == 100) {
                TimeZone tz = TimeZone.getDefault();

                // The body is a JSON string built by hand and passed as a plain String. The
                // scalars converter is added before Gson, so Retrofit sends the string as it is
                // instead of serialising it again.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("jsonObject ", " json " + jsonObject.toString());
                // A new Retrofit instance and service proxy are built for each message, so nothing
                // is cached between the profile call and the stories calls.
                Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create()).build();
                ApiInterface service = retrofit.create(ApiInterface.class);
                Call<UserModel> call = service.getProfile(jsonObject.toString());
                call.enqueue(new retrofit2.Callback<UserModel>() {
                    @Override
                    public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                        Log.e("login_response", response.toString());

                        // A null body, for example after a non-2xx reply, hides the progress bar
                        // and leaves the main view hidden.
                        UserModel userModel = response.body();
                        if (userModel != null) {

                            // A user access value of "0" ends handling here with the access
                            // dialog. No profile data is applied, even when the body also carries
                            // it.
                            if (userModel.getUserAccess().equals("0")) {
                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyProfileActivity.this);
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
                                // Only a true status fills the screen. Otherwise the server's own
                                // message is shown in a dialog and mainView stays as it was.
                                if (userModel.getStatus()) {


                                    // Stored before the views are filled so the share and "see
                                    // all" taps can use the same object.
                                    userDetail = userModel;
                                    mainView.setVisibility(View.VISIBLE);
                                    tvUserName.setText(userDetail.getData().getName());
                                    tvCountry.setText(userDetail.getData().getCountryName());
                                    // The verified badge shows only for the value "1". When the
                                    // field is null, the badge keeps its visibility from the
                                    // layout.
                                    if (userDetail.getData().getAuthorizedPermission() != null) {
                                        if (userDetail.getData().getAuthorizedPermission().equals("1"))
                                            imgAuth.setVisibility(View.VISIBLE);
                                        else
                                            imgAuth.setVisibility(View.GONE);
                                    }
                                    // A missing or empty cover link leaves imgCover as set in the
                                    // layout. DiskCacheStrategy.DATA caches the downloaded source
                                    // data rather than resized versions.
                                    if (userDetail.getData().getCoverImage() != null) {
                                        if (!userDetail.getData().getCoverImage().equals("")) {
                                            Glide.with(MyProfileActivity.this).load(userDetail.getData().getCoverImage())
                                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                                    .into(imgCover);
                                        }
                                    }
                                    // These fields gate the followers and following taps in
                                    // onViewClicked, so they are set before the formatted text.
                                    followersCount = userDetail.getData().getFollowersCount();
                                    followingCount = userDetail.getData().getFolloweringCount();


                                    // Utils.ViewFormat turns the raw count into its display text,
                                    // so the click gate still uses the unformatted numbers.
                                    tvFollowersCount.setText(Utils.ViewFormat(followersCount));
                                    tvFollowingCount.setText(Utils.ViewFormat(followingCount));


                                } else {

                                    // This dialog uses the platform android.app builder, while the
                                    // access dialog above uses the AppCompat one. Both show a
                                    // single OK button that only dismisses.
                                    android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(MyProfileActivity.this);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(userModel.getMessage());
                                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserModel> call, Throwable throwable) {
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else if (msg.what == 300) {
                // First page of stories: the request carries the current offset, which is 0 when
                // called from onCreate.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                    jsonObject.put("offset", offset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The progress bar is shown again here because this message may be handled after
                // the profile reply has already hidden it.
                progressBar.setVisibility(View.VISIBLE);
                Log.e("jsonObject ", " json " + jsonObject.toString());
                Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create()).build();
                ApiInterface service = retrofit.create(ApiInterface.class);
                Call<StoriesListModel> call = service.getUserStories(jsonObject.toString());
                call.enqueue(new retrofit2.Callback<StoriesListModel>() {
                    @Override
                    public void onResponse(Call<StoriesListModel> call, Response<StoriesListModel> response) {
                        Log.e("login_response", response.toString());

                        StoriesListModel storiesListModel = response.body();
                        if (storiesListModel != null) {

                            // Here user access is compared as an int 0, while the profile reply
                            // compares the string "0".
                            if (storiesListModel.getUser_access() == 0) {
                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyProfileActivity.this);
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

                                    // A non-empty first page rebuilds list, layout manager and
                                    // adapter from scratch, so any earlier grid state is
                                    // discarded.
                                    if (storiesListModel.getStoriesList().size() > 0) {
                                        tvMsg.setVisibility(View.GONE);
                                        exploreStoryList = new ArrayList<>();
                                        // The server's offset replaces the local one and is what
                                        // message 400 sends to get the next page.
                                        offset = storiesListModel.getOffset();
                                        exploreStoryList.addAll(storiesListModel.getStoriesList());
                                        Log.e("ExploerStroies", "onSuccess: datagot" + exploreStoryList.size());
                                        // Three columns. Together with the 18-item threshold in
                                        // the scroll listener, paging starts only after more than
                                        // six full rows.
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(MyProfileActivity.this, 3, RecyclerView.VERTICAL, false);
                                        storiesListRecyclerView.setLayoutManager(gridLayoutManager);
                                        storiesListRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                        // The adapter gets the list instance that message 400
                                        // appends to, and 400 then calls notifyDataSetChanged on
                                        // it.
                                        allStoriesGridAdapter = new AllStoriesGridAdapter(MyProfileActivity.this, exploreStoryList, getSupportFragmentManager());
                                        storiesListRecyclerView.setAdapter(allStoriesGridAdapter);
                                        progressBar.setVisibility(View.GONE);
                                    } else {
                                        // An empty first page and a false status both lead to the
                                        // same text and hide "see all". No server message is shown
                                        // for this first page.
                                        tvMsg.setVisibility(View.VISIBLE);
                                        tvMsg.setText(userName + " have't created any stories yet!");
                                        progressBar.setVisibility(View.GONE);
                                        tvSeeAll.setVisibility(View.GONE);
                                    }
                                } else {
                                    tvMsg.setVisibility(View.VISIBLE);
                                    tvMsg.setText(userName + " have't created any stories yet!");
                                    progressBar.setVisibility(View.GONE);
                                    tvSeeAll.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A null body only hides the progress bar and leaves the grid
                            // unchanged.
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<StoriesListModel> call, Throwable throwable) {
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else if (msg.what == 400) {
                // Next page: the body is built the same way as for message 300, but with the
                // offset saved from the last page used.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                    jsonObject.put("offset", offset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.VISIBLE);
                Log.e("jsonObject ", " json " + jsonObject.toString());
                Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create()).build();
                ApiInterface service = retrofit.create(ApiInterface.class);
                Call<StoriesListModel> call = service.getUserStories(jsonObject.toString());
                call.enqueue(new retrofit2.Callback<StoriesListModel>() {
                    @Override
                    public void onResponse(Call<StoriesListModel> call, Response<StoriesListModel> response) {
                        Log.e("login_response", response.toString());

                        StoriesListModel storiesListModel = response.body();
                        if (storiesListModel != null) {

                            if (storiesListModel.getUser_access() == 0) {
                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyProfileActivity.this);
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
                                // Unlike the first page, a false status here shows the server's
                                // message instead of the "no stories" text.
                                if (storiesListModel.getStatus()) {

                                    // If the returned offset equals the current one, the page is
                                    // ignored. Example: two 400 messages both sent with offset 20
                                    // each get back 40; the first reply sets offset to 40 and
                                    // appends, and the second sees 40 == 40 and adds nothing
                                    // twice.
                                    if (offset != storiesListModel.getOffset()) {

                                        // An empty page leaves offset unchanged, so the next
                                        // scroll to the end sends the same offset again.
                                        if (storiesListModel.getStoriesList().size() > 0) {
                                            offset = storiesListModel.getOffset();
                                            // Appends to the list created on the first page.
                                            // notifyDataSetChanged then redraws the grid without
                                            // building a new adapter.
                                            exploreStoryList.addAll(storiesListModel.getStoriesList());
                                            allStoriesGridAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // The error dialog matches the profile reply's false-status
                                    // case: the server's message with an OK button that only
                                    // dismisses.
                                    android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(MyProfileActivity.this);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(storiesListModel.getMessage());
                                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }
                        } else {
                            // A null body only hides the progress bar, and offset stays where it
                            // was, so a later scroll retries with the same offset.
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<StoriesListModel> call, Throwable throwable) {
                        // A failure only hides the progress bar and keeps offset and the list
                        // unchanged.
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    };
}
