/*
 * Shows another user's profile for the id passed in the launching intent. It loads the profile,
 * then that user's stories in a three-column grid, and offers follow, chat and share actions plus
 * links to follower, following, story and suggestion screens. Every network call goes through one
 * Handler keyed by message code: getProfileDetail, getStory, followUser and the scroll listener
 * only check connectivity and post a code, and the Handler builds the request and fills the views
 * in the reply callback. The calls chain in a fixed order: a profile reply stores otherUserDetail
 * and then starts the first story page, a successful follow reloads the profile, and scrolling to
 * the grid's end asks for later pages using the shared offset. Suggested users are fetched when a
 * private profile is shown locked or when the first story page comes back empty.
 */
package com.welsavio.letsfeelz.explore;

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
import com.welsavio.letsfeelz.Chatting.ChatActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.FullImageViewActivity;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.dialog.ShareProfileBottomSheet;
import com.welsavio.letsfeelz.explore.adapter.AllStoriesGridAdapter;
import com.welsavio.letsfeelz.explore.adapter.SuggestedUserAdapter;
import com.welsavio.letsfeelz.explore.model.FollowModel;
import com.welsavio.letsfeelz.explore.model.GetSuggestedUserModel;
import com.welsavio.letsfeelz.explore.model.StoriesListModel;
import com.welsavio.letsfeelz.register.model.UserModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The viewed user's id, the loaded profile and the story paging state live in fields shared by the
 * Handler, the scroll listener and the click handler. All of them update views, and the Handler
 * and Retrofit callbacks deliver on the main thread, so this state is only touched there.
 */
public class OtherUserProfileActivity extends AppCompatActivity {

    /**
     * Id of the viewed user, read from the "userId" intent extra. It stays null if the extra is
     * missing, and org.json's put with a null value then leaves the key out of each request. It is
     * sent as otherUserId for the profile, as followUserId for a follow and as userId for stories,
     * and it is passed on to the screens opened from here.
     */
    String userId;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.tvtitle)
    TextView tvtitle;
    @BindView(R.id.relName)
    RelativeLayout relName;
    @BindView(R.id.imgUserProfile)
    ImageView imgUserProfile;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvCountry)
    TextView tvCountry;

    @BindView(R.id.storiesViews)
    RelativeLayout storiesViews;
    @BindView(R.id.followersLayout)
    LinearLayout followersLayout;
    @BindView(R.id.tvFollowersCount)
    TextView tvFollowersCount;
    @BindView(R.id.followingLayout)
    LinearLayout followingLayout;
    @BindView(R.id.tvFollowingCount)
    TextView tvFollowingCount;
    @BindView(R.id.imgCover)
    ImageView imgCover;
    @BindView(R.id.btnFollow)
    Button btnFollow;
    @BindView(R.id.btnChat)
    Button btnChat;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.storiesListRecyclerView)
    RecyclerView storiesListRecyclerView;
    /**
     * Stories shown in the grid. A non-empty first page replaces this with a fresh list and builds
     * a new adapter from it. Later pages append to it and notify that adapter. Its size also gates
     * paging in the scroll listener.
     */
    ArrayList<StoriesListModel.StoriesList> exploreStoryList = new ArrayList<>();
    /**
     * Paging cursor for stories. It is 0 before the first page and afterwards holds the offset the
     * server returns with each non-empty page; for example, if the first reply carries 18, the
     * next-page request sends 18. An empty later page leaves it unchanged, so the next scroll at
     * the end asks for the same offset again.
     */
    int offset = 0;
    /** The network dialog a scroll to the end shows offline; one at a time. */
    NetworkDialog networkDialog;
    @BindView(R.id.profileCard)
    CardView profileCard;
    @BindView(R.id.tvSeeAll)
    TextView tvSeeAll;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.mainView)
    RelativeLayout mainView;
    @BindView(R.id.followLayout)
    RelativeLayout followLayout;
    @BindView(R.id.followProgressBar)
    ProgressBar followProgressBar;
    @BindView(R.id.mainFollowView)
    RelativeLayout mainFollowView;
    @BindView(R.id.suggestedUserLayout)
    RelativeLayout suggestedUserLayout;
    @BindView(R.id.suggestedRecyclerView)
    RecyclerView suggestedRecyclerView;
    @BindView(R.id.tvSuggestedSeeAll)
    TextView tvSuggestedSeeAll;
    /**
     * Null until the first profile reply with a true status, and replaced on each reload. The
     * story replies and the See all, profile image, chat and share clicks read it, so they depend
     * on a profile having loaded.
     */
    UserModel otherUserDetail;
    /**
     * Built only by a non-empty first story page. The next-page branch notifies it, and that
     * branch is only reached once the list holds at least 18 stories, so the adapter exists by
     * then.
     */
    AllStoriesGridAdapter allStoriesGridAdapter;
   @BindView(R.id.privateProfilelayout)
   RelativeLayout privateProfilelayout;
   @BindView(R.id.imgAuth)
   ImageView imgAuth;
   @BindView(R.id.profileLayout)
   RelativeLayout profileLayout;
    /**
     * Counts from the last profile reply, shown through Utils.ViewFormat and refreshed whenever
     * the profile is fetched again.
     */
    int followersCount;
    int followingCount;

    /**
     * Created in onCreate before the first message is posted. The profile and follow requests read
     * the signed-in user's id from it, while the story requests do not use it.
     */
    PreferenceUtils preferenceUtils;

    // Runs the API calls by message code: 100 profile, 200 follow, 300/400 stories, 500 suggested users
    Handler handler = new Handler() {
        // Each code builds its own Retrofit client and request. Each reply is checked in the same
        // order: a null body only clears the spinner, a user-access value of zero shows the access
        // alert and stops, and only then is the status flag read. A code outside the five handled
        // here does nothing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Profile request: the signed-in user's stored id goes in as userId and the viewed id
            // as otherUserId, so the reply can carry both users' follow flags.
            if (msg.what == 100) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                    jsonObject.put("otherUserId", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("jsonObject ", " json " + jsonObject.toString());
                // Converter order matters. The scalars factory is tried first, so a String
                // argument that the interface converts goes out as raw JSON text instead of being
                // quoted by Gson, while the model replies fall through to Gson.
                new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiInterface.class)
                        .getOtherUserProfile(jsonObject.toString())
                        .enqueue(new retrofit2.Callback<UserModel>() {
                            @Override
                            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                                Log.e("login_response", response.toString());
                                UserModel userModel = response.body();
                                // Retrofit gives a null body for a non-2xx reply. That case, like
                                // a transport failure, only hides the spinner and leaves the
                                // screen as it was.
                                if (userModel != null) {
                                    // Here the access flag is compared as the string "0", while
                                    // the follow, story and suggestion replies compare an int.
                                    if (userModel.getUserAccess().equals("0")) {
                                        progressBar.setVisibility(View.GONE);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(OtherUserProfileActivity.this);
                                        builder.setTitle("Alert");
                                        builder.setMessage(getResources().getString(R.string.user_access_message));
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                        if (userModel.getStatus()) {
                                            // Stored before any view is filled, because getStory
                                            // below and the click handlers read it.
                                            otherUserDetail = userModel;
                                            mainView.setVisibility(View.VISIBLE);
                                            tvUserName.setText(otherUserDetail.getData().getName());
                                            tvCountry.setText(otherUserDetail.getData().getCountryName());
                                            // A null permission leaves the badge as the layout set
                                            // it. "1" shows the badge and any other value hides
                                            // it.
                                            if(otherUserDetail.getData().getAuthorizedPermission()!=null){
                                                if(otherUserDetail.getData().getAuthorizedPermission().equals("1")){
                                                    imgAuth.setVisibility(View.VISIBLE);
                                                }
                                                else {
                                                    imgAuth.setVisibility(View.GONE);
                                                }
                                            }
                                            // The cover loads only for a non-empty URL, with
                                            // DiskCacheStrategy.DATA keeping the fetched source
                                            // data on disk. Otherwise imgCover keeps whatever
                                            // image it already has, including one from an earlier
                                            // load.
                                            if (otherUserDetail.getData().getCoverImage() != null && !otherUserDetail.getData().getCoverImage().equals(""))
                                                Glide.with(OtherUserProfileActivity.this)
                                                        .load(otherUserDetail.getData().getCoverImage())
                                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                                        .into(imgCover);
                                            followersCount = otherUserDetail.getData().getFollowersCount();
                                            followingCount = otherUserDetail.getData().getFolloweringCount();
                                            tvFollowersCount.setText(Utils.ViewFormat(followersCount));
                                            tvFollowingCount.setText(Utils.ViewFormat(followingCount));
                                            // Null and empty image URLs both fall back to the
                                            // bundled default profile picture.
                                            if (otherUserDetail.getData().getImage() != null) {
                                                if (!otherUserDetail.getData().getImage().equals("")) {
                                                    Glide.with(OtherUserProfileActivity.this)
                                                            .load(otherUserDetail.getData().getImage())
                                                            .into(imgUserProfile);
                                                } else {
                                                    imgUserProfile.setImageResource(R.mipmap.user_profile);
                                                }
                                            } else {
                                                imgUserProfile.setImageResource(R.mipmap.user_profile);
                                            }

                                            // The four branches below cover each 0/1 combination
                                            // of isFollow and isFollowing. Any other value matches
                                            // none of them and leaves the button, chat and layouts
                                            // as they were. For example, a private profile with
                                            // isFollow 1 and isFollowing 0 shows the unfollow text
                                            // but stays locked, with chat hidden and suggestions
                                            // requested.
                                            if(otherUserDetail.getData().getProfileType().equals("private")){
                                                // Only when both flags are 1 does a private profile
                                                // show its stories and the chat button. The
                                                // suggestions row is hidden here, though an empty
                                                // story page can show it again.
                                                if(otherUserDetail.getData().getIsFollow()==1 && otherUserDetail.getData().getIsFollowing()==1){
                                                    privateProfilelayout.setVisibility(View.GONE);
                                                    suggestedUserLayout.setVisibility(View.GONE);
                                                    storiesViews.setVisibility(View.VISIBLE);
                                                    btnChat.setVisibility(View.VISIBLE);
                                                    btnFollow.setText(getResources().getString(R.string.unfollow));
                                                }
                                                else if(otherUserDetail.getData().getIsFollow()==0 && otherUserDetail.getData().getIsFollowing()==0) {
                                                    btnFollow.setText(getResources().getString(R.string.follow));
                                                    btnChat.setVisibility(View.GONE);
                                                    privateProfilelayout.setVisibility(View.VISIBLE);
                                                    storiesViews.setVisibility(View.GONE);
                                                    handler.sendEmptyMessage(500);
                                                }
                                                else if(otherUserDetail.getData().getIsFollow()==1 && otherUserDetail.getData().getIsFollowing()==0){
                                                    btnFollow.setText(getResources().getString(R.string.unfollow));
                                                    btnChat.setVisibility(View.GONE);
                                                    privateProfilelayout.setVisibility(View.VISIBLE);
                                                    storiesViews.setVisibility(View.GONE);
                                                    handler.sendEmptyMessage(500);
                                                }
                                                else if(otherUserDetail.getData().getIsFollow()==0 && otherUserDetail.getData().getIsFollowing()==1){
                                                    btnFollow.setText(getResources().getString(R.string.follow));
                                                    btnChat.setVisibility(View.GONE);
                                                    privateProfilelayout.setVisibility(View.VISIBLE);
                                                    storiesViews.setVisibility(View.GONE);
                                                    handler.sendEmptyMessage(500);
                                                }
                                            }
                                            else {
                                                // Any profile type other than "private" shows its
                                                // stories. The chat button appears only when both
                                                // flags are 1, and the button text again follows
                                                // isFollow alone.
                                                privateProfilelayout.setVisibility(View.GONE);
                                                storiesViews.setVisibility(View.VISIBLE);
                                                if(otherUserDetail.getData().getIsFollow()==1 && otherUserDetail.getData().getIsFollowing()==1){
                                                    btnFollow.setText(getResources().getString(R.string.unfollow));
                                                    btnChat.setVisibility(View.VISIBLE);
                                                }
                                                else if(otherUserDetail.getData().getIsFollow()==0 && otherUserDetail.getData().getIsFollowing()==0) {
                                                    btnFollow.setText(getResources().getString(R.string.follow));
                                                    btnChat.setVisibility(View.GONE);
                                                }
                                                else if(otherUserDetail.getData().getIsFollow()==0 && otherUserDetail.getData().getIsFollowing()==1){
                                                    btnFollow.setText(getResources().getString(R.string.follow));
                                                    btnChat.setVisibility(View.GONE);
                                                }
                                                else if(otherUserDetail.getData().getIsFollow()==1 && otherUserDetail.getData().getIsFollowing()==0){
                                                    btnFollow.setText(getResources().getString(R.string.unfollow));
                                                    btnChat.setVisibility(View.GONE);
                                                }
                                            }
                                            // Runs for every successful profile reply, including
                                            // the locked private layouts where the stories area is
                                            // hidden. It resets offset to 0, so a reload after a
                                            // follow starts the grid again from the first page.
                                            getStory();
                                        } else {
                                            // A false status shows the server's own message and
                                            // leaves otherUserDetail and the views from any
                                            // earlier load untouched.
                                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(OtherUserProfileActivity.this);
                                            builder.setTitle("Alert");
                                            builder.setMessage(userModel.getMessage());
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
                            public void onFailure(Call<UserModel> call, Throwable t) {
                                // A transport failure only hides the spinner. Nothing retries; a
                                // later follow or a new launch is what reloads.
                                Log.e("Response", "Response  " + call.toString());
                                progressBar.setVisibility(View.GONE);
                            }
                        });
            }
            else if (msg.what == 200) {
                // Follow request. The same body is sent whether the button shows follow or
                // unfollow. The resulting state is not read from this reply but from the profile
                // reload that follows success.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                    jsonObject.put("followUserId", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("jsonObject ", " json " + jsonObject.toString());
                new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiInterface.class)
                        .followUser(jsonObject.toString())
                        .enqueue(new retrofit2.Callback<FollowModel>() {
                            @Override
                            public void onResponse(Call<FollowModel> call, Response<FollowModel> response) {
                                Log.e("login_response", response.toString());
                                FollowModel followModel = response.body();
                                if (followModel != null) {
                                    // The button is re-enabled on every outcome of this call
                                    // (non-null body, null body or failure), which ends the block
                                    // set in followUser.
                                    btnFollow.setClickable(true);
                                    if (followModel.getUser_access() == 0) {
                                        followProgressBar.setVisibility(View.GONE);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(OtherUserProfileActivity.this);
                                        builder.setTitle("Alert");
                                        builder.setMessage(getResources().getString(R.string.user_access_message));
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    } else {
                                        followProgressBar.setVisibility(View.GONE);
                                        if (followModel.getStatus()) {
                                            // On success the whole profile is fetched again, which
                                            // refreshes the counts, button text and layouts and
                                            // restarts the story grid at offset 0.
                                            getProfileDetail();

                                        } else {
                                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(OtherUserProfileActivity.this);
                                            builder.setTitle("Alert");
                                            builder.setMessage(followModel.getMessage());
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
                                    btnFollow.setClickable(true);
                                    followProgressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<FollowModel> call, Throwable t) {
                                Log.e("Response", "Response  " + call.toString());
                                btnFollow.setClickable(true);
                                followProgressBar.setVisibility(View.GONE);
                            }
                        });
            }
            else if (msg.what == 300) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Stories are listed for the viewed user only, and the viewer's id is not
                    // sent. getStory() starts the offset again at 0.
                    jsonObject.put("userId", userId);
                    jsonObject.put("offset", offset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Shown again here even though getStory already did; the reply hides it on every
                // path.
                progressBar.setVisibility(View.VISIBLE);
                Log.e("jsonObject ", " json " + jsonObject.toString());
                new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiInterface.class)
                        .getUserStories(jsonObject.toString())
                        .enqueue(new retrofit2.Callback<StoriesListModel>() {
                            @Override
                            public void onResponse(Call<StoriesListModel> call, Response<StoriesListModel> response) {
                                Log.e("login_response", response.toString());
                                StoriesListModel storiesListModel = response.body();
                                if (storiesListModel != null) {
                                    if (storiesListModel.getUser_access() == 0) {
                                        progressBar.setVisibility(View.GONE);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(OtherUserProfileActivity.this);
                                        builder.setTitle("Alert");
                                        builder.setMessage(getResources().getString(R.string.user_access_message));
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                        if (storiesListModel.getStatus()) {
                                            // A non-empty first page replaces the list and builds
                                            // a new grid and adapter, so a reload after following
                                            // does not duplicate stories already shown.
                                            if (storiesListModel.getStoriesList().size() > 0) {
                                                tvMsg.setVisibility(View.GONE);
                                                offset = storiesListModel.getOffset();
                                                exploreStoryList = new ArrayList<>();
                                                exploreStoryList.addAll(storiesListModel.getStoriesList());
                                                Log.e("ExploerStroies", "onSuccess: datagot" + exploreStoryList.size());
                                                // Three-column vertical grid. The scroll listener
                                                // casts this manager to LinearLayoutManager, which
                                                // GridLayoutManager extends.
                                                GridLayoutManager layoutManager = new GridLayoutManager(OtherUserProfileActivity.this, 3, RecyclerView.VERTICAL, false);
                                                storiesListRecyclerView.setLayoutManager(layoutManager);
                                                storiesListRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                                allStoriesGridAdapter = new AllStoriesGridAdapter(OtherUserProfileActivity.this, exploreStoryList,getSupportFragmentManager());
                                                storiesListRecyclerView.setAdapter(allStoriesGridAdapter);
                                            } else {
                                                // An empty first page requests suggested users and
                                                // shows the no-stories text. otherUserDetail is set
                                                // at this point because 300 is only posted by
                                                // getStory, which the profile reply calls after
                                                // storing it.
                                                handler.sendEmptyMessage(500);
                                                tvMsg.setText(otherUserDetail.getData().getName() + " have't created any stories yet!");
                                                tvMsg.setVisibility(View.VISIBLE);
                                                progressBar.setVisibility(View.GONE);
                                                tvSeeAll.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // A false status shows the same no-stories text but,
                                            // unlike an empty page, does not request suggested
                                            // users.
                                            tvMsg.setText(otherUserDetail.getData().getName() + " have't created any stories yet!");
                                            tvMsg.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                            tvSeeAll.setVisibility(View.GONE);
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
            else if (msg.what == 400) {
                // Next page: the same request as the first page but with the offset the last page
                // returned. The jsonObject built here is the one the reply compares against.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                    jsonObject.put("offset", offset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.VISIBLE);
                Log.e("jsonObject ", " json " + jsonObject.toString());
                new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiInterface.class)
                        .getUserStories(jsonObject.toString())
                        .enqueue(new retrofit2.Callback<StoriesListModel>() {
                            @Override
                            public void onResponse(Call<StoriesListModel> call, Response<StoriesListModel> response) {
                                Log.e("login_response", response.toString());
                                StoriesListModel storiesListModel = response.body();
                                if (storiesListModel != null) {
                                    if (storiesListModel.getUser_access() == 0) {
                                        progressBar.setVisibility(View.GONE);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(OtherUserProfileActivity.this);
                                        builder.setTitle("Alert");
                                        builder.setMessage(getResources().getString(R.string.user_access_message));
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                        if (storiesListModel.getStatus()) {
                                            // The server returns the offset of the next page, and
                                            // a reply to a request sent at another offset than the
                                            // current one is dropped. The scroll listener can send
                                            // several 400 messages with the same offset. If two go
                                            // out with offset 18, the first appends and moves
                                            // offset to 36, and the second, even if it comes after
                                            // a later page, no longer matches and is skipped.
                                            if (offset == jsonObject.optInt("offset")) {
                                                // An empty next page changes neither the list nor
                                                // the offset, so a later scroll at the end sends the
                                                // same offset again.
                                                if (storiesListModel.getStoriesList().size() > 0) {
                                                    offset = storiesListModel.getOffset();
                                                    exploreStoryList.addAll(storiesListModel.getStoriesList());
                                                    allStoriesGridAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        } else {
                                            // A false status on a later page shows the server's
                                            // message, unlike the first page, which shows the
                                            // no-stories text.
                                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(OtherUserProfileActivity.this);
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
                                Log.e("Response", "Response  " + call.toString());
                                progressBar.setVisibility(View.GONE);
                            }
                        });
            }
            else if (msg.what == 500) {
                // Suggested users need no request body. This code can be posted twice for one
                // profile load, once from the locked private layout and again when the first story
                // page is empty. Each reply builds a new adapter, so the last reply to arrive is
                // the one shown. progressBar is shared with the profile and story calls and each
                // reply hides it, so with two calls in flight the first reply hides it while the
                // other is still pending.
                progressBar.setVisibility(View.VISIBLE);
                new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiInterface.class)
                        .getSuggestedUser()
                        .enqueue(new retrofit2.Callback<GetSuggestedUserModel>() {
                            @Override
                            public void onResponse(Call<GetSuggestedUserModel> call, Response<GetSuggestedUserModel> response) {
                                Log.e("login_response", response.toString());
                                GetSuggestedUserModel suggestedUserModel = response.body();
                                if (suggestedUserModel != null) {
                                    if (suggestedUserModel.getUserAccess() == 0) {
                                        progressBar.setVisibility(View.GONE);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(OtherUserProfileActivity.this);
                                        builder.setTitle("Alert");
                                        builder.setMessage(getResources().getString(R.string.user_access_message));
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                        if (suggestedUserModel.getStatus()) {
                                            // A non-empty list shows the row even when the mutual
                                            // private branch hid it earlier. An empty list or a
                                            // false status hides it.
                                            if (suggestedUserModel.getUserListDetail().size() > 0) {
                                                suggestedUserLayout.setVisibility(View.VISIBLE);
                                                Log.e("ExploerStroies", "onSuccess: datagot" + suggestedUserModel.getUserListDetail().size());
                                                LinearLayoutManager layoutManager = new LinearLayoutManager(OtherUserProfileActivity.this, RecyclerView.HORIZONTAL, false);
                                                suggestedRecyclerView.setLayoutManager(layoutManager);
                                                suggestedRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                                SuggestedUserAdapter suggestedUserAdapter = new SuggestedUserAdapter(OtherUserProfileActivity.this, suggestedUserModel.getUserListDetail(), "item");
                                                suggestedRecyclerView.setAdapter(suggestedUserAdapter);
                                            } else {
                                                suggestedUserLayout.setVisibility(View.GONE);
                                            }
                                        } else {
                                            suggestedUserLayout.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<GetSuggestedUserModel> call, Throwable t) {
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
        setContentView(R.layout.activity_other_user_profile);
        // Views must be bound before anything touches them. The preferences are created next,
        // before getProfileDetail posts the first message, because the Handler reads the viewer's
        // id from them.
        ButterKnife.bind(this);
        preferenceUtils = new PreferenceUtils(OtherUserProfileActivity.this);
        if (getIntent().hasExtra("userId")) {
            userId = getIntent().getStringExtra("userId");
        }
        // getProfileDetail repeats this connectivity check. Offline, only the network dialog is
        // shown and nothing is loaded; the screen does not retry when the connection returns.
        if (Utils.isNetworkAvail(OtherUserProfileActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
            getProfileDetail();
        } else {
            new NetworkDialog(OtherUserProfileActivity.this).show();
        }
        // Attached once, before any story is loaded. It sends nothing until a first page of at
        // least 18 stories is in the list.
        setRecyclerViewScroll();
    }

    /**
     * Starts the grid from the first page by resetting offset to 0 before posting 300. It is
     * called only from the profile reply, so otherUserDetail is already set when the story reply
     * reads it.
     */
    void getStory() {
        if (Utils.isNetworkAvail(OtherUserProfileActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
            offset = 0;
            handler.sendEmptyMessage(300);
        } else {
            // Unlike the scroll listener, this path creates a new dialog on each offline call,
            // without checking for one already showing.
            new NetworkDialog(OtherUserProfileActivity.this).show();
        }
    }

    /**
     * Loads the next page when the grid's last item becomes fully visible. The check runs on every
     * scroll callback, not on a state change, so it can fire many times while the end of the list
     * stays in view.
     */
    private void setRecyclerViewScroll(){
        storiesListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is the GridLayoutManager set by the first story page, and the cast holds
                // because GridLayoutManager extends LinearLayoutManager.
                final LinearLayoutManager layoutManager = (LinearLayoutManager) storiesListRecyclerView.getLayoutManager();
                Log.e("onScrolled", " sizes " + layoutManager.findLastCompletelyVisibleItemPosition() + "listsize " + exploreStoryList.size());
                // With 18 stories, a request goes out when position 17 is fully visible. On an
                // empty list both sides are -1, because the manager reports
                // RecyclerView.NO_POSITION, so only the size check below stops a request.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == (exploreStoryList.size() - 1)) {
                    Log.e("onScrolled", " matching " + (layoutManager.findLastCompletelyVisibleItemPosition() == (exploreStoryList.size() - 1)));
                    // A list of fewer than 18 items never asks for another page, so a first page
                    // shorter than a full page of 18 is treated as the whole list.
                    if(exploreStoryList.size()>=18) {
                        if (Utils.isNetworkAvail(OtherUserProfileActivity.this)) {
                            progressBar.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessage(400);
                        } else if (networkDialog == null || !networkDialog.isShowing()) {
                            networkDialog = new NetworkDialog(OtherUserProfileActivity.this);
                            networkDialog.show();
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
     * One handler for all bound clicks. btnShareProfile has no bound field and is only reached
     * through this binding. The See all, profile image, chat and share cases read otherUserDetail,
     * so they rely on a profile having loaded.
     */
    @OnClick({R.id.imgClose, R.id.tvSeeAll, R.id.followersLayout, R.id.followingLayout, R.id.btnFollow,R.id.btnChat, R.id.imgUserProfile,R.id.tvSuggestedSeeAll,R.id.btnShareProfile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                onBackPressed();
                break;
            case R.id.tvSeeAll:
                // MyStoriesActivity takes the viewed id under "user_id", while the follower and
                // following screens take it under "userId".
                startActivity(new Intent(OtherUserProfileActivity.this, MyStoriesActivity.class).putExtra("user_id", userId).putExtra("name", otherUserDetail.getData().getName()));
                break;
            case R.id.followersLayout:
                startActivity(new Intent(OtherUserProfileActivity.this, FollowersActivity.class).putExtra("userId", userId));
                break;
            case R.id.followingLayout:
                startActivity(new Intent(OtherUserProfileActivity.this, FollowingActivity.class).putExtra("userId", userId));
                break;
            case R.id.btnFollow:
                followUser();
                break;
            case R.id.imgUserProfile:
                // The full-size image opens only for a profile typed "public" with a non-empty
                // image URL. A private profile ignores the tap even when both users follow each
                // other.
                if(otherUserDetail.getData().getProfileType().equals("public")) {
                    if (otherUserDetail.getData().getImage() != null && !otherUserDetail.getData().getImage().equals(""))
                        startActivity(new Intent(OtherUserProfileActivity.this, FullImageViewActivity.class)
                                .putExtra("userName", otherUserDetail.getData().getName())
                                .putExtra("memoryImageLink", otherUserDetail.getData().getImage()));
                }
                break;
            case R.id.tvSuggestedSeeAll:
                startActivity(new Intent(OtherUserProfileActivity.this, SuggestedUserActivity.class));
                break;
            case R.id.btnChat:
                // Chat receives the viewed user's id as receiver, plus the name, image URL and
                // device token from the loaded profile. The button is only visible when both
                // follow flags are 1.
                Intent i = new Intent(OtherUserProfileActivity.this,ChatActivity.class);
                i.putExtra("receiver_id", userId);
                i.putExtra("name", otherUserDetail.getData().getName());
                i.putExtra("user_image", otherUserDetail.getData().getImage());
                i.putExtra("device_token",otherUserDetail.getData().getDeviceToken());
                startActivity(i);
                break;
            case R.id.btnShareProfile:
                // The bottom sheet receives the whole loaded UserModel, not only the id.
                ShareProfileBottomSheet shareProfileBottomSheet = new ShareProfileBottomSheet(otherUserDetail);
                shareProfileBottomSheet.show(getSupportFragmentManager(), "dialog");
                break;
        }
    }

    /**
     * Runs from the follow button. The request itself is made in the 200 branch, and a successful
     * reply reloads the profile to show the new follow state.
     */
    void followUser() {
        // This blocks repeat taps, so one tap sends a single follow request, until the 200
        // response (or its failure, or the offline path below) re-enables the button.
        btnFollow.setClickable(false);
        Log.e("otherUserDetail", "  userId  " + userId);
        if (Utils.isNetworkAvail(OtherUserProfileActivity.this)) {
            followProgressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(200);
        } else {
            btnFollow.setClickable(true);
            new NetworkDialog(OtherUserProfileActivity.this).show();
        }
    }

    /**
     * Posts the profile request. It is called from onCreate and again after each successful
     * follow, and its reply in turn calls getStory, so each call here also reloads the story grid.
     */
    private void getProfileDetail() {
        if (Utils.isNetworkAvail(OtherUserProfileActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(100);
        } else {
            new NetworkDialog(OtherUserProfileActivity.this).show();
        }
    }
}
