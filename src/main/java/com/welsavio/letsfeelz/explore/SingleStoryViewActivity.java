/*
 * Shows one story fetched from the server by its id and lets the viewer like it, open the viewer,
 * like, comment and location sheets, and open the author's profile; the story's owner can also
 * toggle commenting, edit the story or delete it. onCreate reads the intent extras and the stored
 * user id, then sends message 100 to the handler, which posts the id pair as a JSON string to the
 * story-detail endpoint. A successful reply goes to setStoryData, which keeps the detail in
 * exploreStoryModel and fills the views. The click handler, the popup menu and every later request
 * read that shared exploreStoryModel, so they rely on setStoryData having run first. Each network
 * method builds its own Retrofit client and treats an access flag of zero as a blocked user,
 * showing the same access alert.
 */
package com.welsavio.letsfeelz.explore;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.Profile.MyProfileActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.CommentsBottomSheet;
import com.welsavio.letsfeelz.dialog.LikesBottomSheet;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.dialog.StoryLocationDetailBottomSheet;
import com.welsavio.letsfeelz.dialog.ViewerBottomSheet;
import com.welsavio.letsfeelz.explore.model.GetStoryDetailModel;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.Timestamp;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SingleStoryViewActivity extends AppCompatActivity {

    @BindView(R.id.btnMore)
    ImageView btnMore;
    @BindView(R.id.imgStory)
    ImageView imgStory;
    @BindView(R.id.tvcaption)
    TextView tvcaption;
    @BindView(R.id.userProfile)
    CircleImageView userProfile;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.btnLike)
    ImageView btnLike;
    @BindView(R.id.tvExplore)
    TextView tvExplore;
    String deviceToken;
    @BindView(R.id.tvViews)
    TextView tvViews;
    @BindView(R.id.tvComments)
    TextView tvComments;
    @BindView(R.id.tvLikesReview)
    TextView tvLikesReview;
    @BindView(R.id.imgAuth)
    ImageView imgAuth;
    @BindView(R.id.relName)
    RelativeLayout relName;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.imgv_fill_like)
    ImageView imgvFillLike;
    /**
     * Created in onResume only when ads are enabled; its own load listener shows it once the ad
     * arrives.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * storyId and the sender fields are filled from intent extras only when the intent carries
     * "storyType". userId is the signed-in user's id from preferences and is sent with the detail
     * request.
     */
    String storyId, storyType, userId, sendId, senderName, senderImage;

    /**
     * Set by setStoryData from the server reply. The menu and addOnlyLike change it in place
     * (allowComment, likesCount), so later taps and requests work from those updated values rather
     * than reloading.
     */
    GetStoryDetailModel.StoryDetail exploreStoryModel;
    /**
     * Read again on each ownership check, so every check compares against the stored user id at
     * the moment of the tap.
     */
    PreferenceUtils preferenceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the window's decor is
        // fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_single_story_view);
        // Binding after setContentView lets ButterKnife find every @BindView view in the inflated
        // layout and attach the @OnClick handler below.
        ButterKnife.bind(this);
        preferenceUtils = new PreferenceUtils(SingleStoryViewActivity.this);
        userId = preferenceUtils.getString(Utils.userId);
        // Without a "storyType" extra, storyId stays null. JSONObject.put with a null value
        // removes the key, so the detail request then carries only userId.
        if (getIntent().hasExtra("storyType")) {
            storyType = getIntent().getStringExtra("storyType");
            storyId = getIntent().getStringExtra("storyId");
            // hasExtra returned true above, so getExtras is not null at this point.
            Bundle extras = getIntent().getExtras();
            sendId = extras.getString("sendId");
            senderName = extras.getString("senderName");
            senderImage = extras.getString("senderImage");
            deviceToken = extras.getString("deviceToken");
        }
        // When offline, only the network dialog is shown. No request is made and setStoryData
        // never runs.
        if (Utils.isNetworkAvail(SingleStoryViewActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
            // The load is routed through the handler's message 100, the only what value the
            // handler acts on.
            handler.sendEmptyMessage(100);
        } else {
            new NetworkDialog(SingleStoryViewActivity.this).show();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it. As a field
     * initializer it runs during activity construction on the main thread, so handleMessage may
     * touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // Payload has the form {"storyid": ..., "userId": ...}. JSONException cannot
                // really arise here because both keys are non-null strings.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("storyid", storyId);
                    jsonObject.put("userId", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.VISIBLE);
                Log.e("jsonObject ", " json " + jsonObject.toString());
                // The scalars converter is added first so the String argument goes out as a raw
                // body instead of being JSON-quoted by Gson. Gson then parses the reply into
                // GetStoryDetailModel.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ApiInterface service = retrofit.create(ApiInterface.class);
                Call<GetStoryDetailModel> call = service.getStoryDetail(jsonObject.toString());
                // enqueue runs the call off the main thread. On Android, Retrofit delivers
                // onResponse and onFailure on the main thread, which is why the callbacks can
                // update views directly.
                call.enqueue(new retrofit2.Callback<GetStoryDetailModel>() {
                    @Override
                    public void onResponse(Call<GetStoryDetailModel> call, Response<GetStoryDetailModel> response) {
                        Log.e("login_response", response.toString());
                        GetStoryDetailModel getStoryDetailModel = response.body();
                        // A missing body, such as a non-2xx reply, only hides the spinner and
                        // leaves the story unfilled.
                        if (getStoryDetailModel != null) {
                            // Here the access flag is the string "0", unlike the integer
                            // getUser_access in CommonModel replies. A blocked user gets the alert
                            // and the story is never shown.
                            if (getStoryDetailModel.getUserAccess().equals("0")) {
                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder builder = new AlertDialog.Builder(SingleStoryViewActivity.this);
                                builder.setTitle("Alert");
                                builder.setMessage(getResources().getString(R.string.user_access_message));
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            } else {
                                progressBar.setVisibility(View.GONE);
                                // A false status only logs the server's message, so the screen
                                // stays empty apart from the layout's defaults.
                                if (getStoryDetailModel.getStatus() == true) {
                                    setStoryData(getStoryDetailModel.getStoryDetail());
                                } else {
                                    Log.e("", getStoryDetailModel.getMessage() + "");
                                }
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetStoryDetailModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    /**
     * One handler serves nine view ids bound by ButterKnife. Every case except imgClose reads
     * exploreStoryModel, so these taps work on the story loaded by setStoryData.
     */
    @OnClick({R.id.btnLike, R.id.tvLikesReview, R.id.tvComments, R.id.tvLocation, R.id.tvViews,
            R.id.btnMore, R.id.imgClose, R.id.userProfile, R.id.tvName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The name and the avatar lead to the same profile routing.
            case R.id.tvName:
                openProfile();
                break;
            case R.id.userProfile:
                openProfile();
                break;
            case R.id.btnLike:
                // Liking your own story is ignored. For other stories, addOnlyLike sends the
                // request and the server's reply decides whether the like goes on or off.
                if (!exploreStoryModel.getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                    addOnlyLike();
                }
                break;
            case R.id.btnMore:
                // btnMore is visible only to the owner (see setStoryData), so this menu is reached
                // only on the user's own story. The current allowComment value decides the
                // toggle's label.
                openStoryMenu(view, exploreStoryModel.getAllowComment());
                break;
            case R.id.imgClose:
                // The close icon behaves exactly like the system back action.
                onBackPressed();
                break;

            case R.id.tvViews:
                // The viewer sheet gets only the story id. The likes and comments sheets below
                // also receive their count TextView.
                ViewerBottomSheet viewerBottomSheet = new ViewerBottomSheet(
                        (exploreStoryModel.getStoryid()));
                viewerBottomSheet.show(getSupportFragmentManager(), "dialog");
                break;
            case R.id.tvLikesReview:
                LikesBottomSheet likesBottomSheet = new LikesBottomSheet(
                        (exploreStoryModel.getStoryid()), tvLikesReview);
                likesBottomSheet.show(getSupportFragmentManager(), "dialog");
                break;

            case R.id.tvComments:
                // Along with the story id and the comment count view, the comments sheet gets the
                // current allowComment flag.
                CommentsBottomSheet commentsBottomSheet = new CommentsBottomSheet(
                        (exploreStoryModel.getStoryid()), exploreStoryModel.getCommentCount(), tvComments, exploreStoryModel.getAllowComment());
                commentsBottomSheet.show(getSupportFragmentManager(), "dialog");
                break;
            case R.id.tvLocation:
                // parseDouble needs both coordinates as numeric strings; a null or non-numeric
                // value throws here, so a story saved without coordinates opens no sheet.
                if (TextUtils.isEmpty(exploreStoryModel.getLati()) || TextUtils.isEmpty(exploreStoryModel.getLongi())) return;
                double lati = Double.parseDouble(exploreStoryModel.getLati());
                double longi = Double.parseDouble(exploreStoryModel.getLongi());
                // Besides the parsed coordinates, the sheet receives the author's name and the
                // stored address text.
                StoryLocationDetailBottomSheet locationBottomSheet = new StoryLocationDetailBottomSheet(
                        SingleStoryViewActivity.this, lati, longi, exploreStoryModel.getName(),
                        exploreStoryModel.getLocationAddress());
                locationBottomSheet.show(getSupportFragmentManager(), "dialog");
                break;
        }
    }

    /**
     * Compares the story owner's id with the stored user id. Another user's story opens
     * OtherUserProfileActivity with that user's id, name, image, device token and locality as
     * extras. The user's own story opens MyProfileActivity with no extras.
     */
    void openProfile() {
        if (!exploreStoryModel.getUserId().equals(preferenceUtils.getString(Utils.userId))) {
            startActivity(new Intent(SingleStoryViewActivity.this, OtherUserProfileActivity.class)
                    .putExtra("userId", exploreStoryModel.getUserId())
                    .putExtra("userName", exploreStoryModel.getName())
                    .putExtra("userImage", exploreStoryModel.getImage())
                    .putExtra("deviceToken", exploreStoryModel.getDeviceToken())
                    .putExtra("locality", exploreStoryModel.getLocality()));
        } else {
            startActivity(new Intent(SingleStoryViewActivity.this, MyProfileActivity.class));
        }
    }

    /**
     * Builds a fresh popup on each tap from story_menu and relabels the item at position 2 as the
     * commenting toggle, based on allowComment. The listener captures this allowComment argument.
     * The popup closes after a click, and the next tap builds a new menu from the updated model,
     * so the label alternates correctly.
     */
    private void openStoryMenu(View view, String allowComment) {
        PopupMenu popup = new PopupMenu(SingleStoryViewActivity.this, view);
        popup.inflate(R.menu.story_menu);
        Log.e("openStoryMenu", " comment " + allowComment);
        Menu mMenu = popup.getMenu();
        // Example: allowComment "on" gives the label "Turn off commenting"; tapping it sets the
        // model to "off" and sends "off" to the server.
        if (allowComment.equals("on")) {
            mMenu.getItem(2).setTitle("Turn off commenting");
        } else {
            mMenu.getItem(2).setTitle("Turn on commenting");
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.commentNotification:
                        // This branch tests the captured argument, not the model, which the branch
                        // itself is about to change.
                        if (allowComment.equals("on")) {
                            exploreStoryModel.setAllowComment("off");
                            mMenu.getItem(2).setTitle("Turn on commenting");
                            // The model and label change before the server answers, and the toast
                            // is shown right away whatever the reply turns out to be.
                            turnoffComment(exploreStoryModel, "off");
                            Toast.makeText(SingleStoryViewActivity.this, "Turn off commenting successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            exploreStoryModel.setAllowComment("on");
                            mMenu.getItem(2).setTitle("Turn off commenting");
                            turnoffComment(exploreStoryModel, "on");
                            Toast.makeText(SingleStoryViewActivity.this, "Turn on commenting successfully", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    // Deletion first asks for confirmation in deleteStory; nothing is sent until
                    // the user taps Yes.
                    case R.id.deleteStory:
                        deleteStory();
                        return true;
                    case R.id.editStory:
                        // The edit screen gets every editable field of the loaded story, plus
                        // "viewType" "Edit", so it can prefill the form and update this story id.
                        Intent intent = new Intent(SingleStoryViewActivity.this, CreateStoryActivity.class);
                        intent.putExtra("viewType", "Edit");
                        intent.putExtra("storyId", exploreStoryModel.getStoryid());
                        intent.putExtra("caption", exploreStoryModel.getStoryCaption());
                        intent.putExtra("lati", exploreStoryModel.getLati());
                        intent.putExtra("longi", exploreStoryModel.getLongi());
                        intent.putExtra("allow_comments", exploreStoryModel.getAllowComment());
                        intent.putExtra("address", exploreStoryModel.getLocationAddress());
                        intent.putExtra("country", exploreStoryModel.getLocality());
                        intent.putExtra("image_url", exploreStoryModel.getStoryFileUrl());
                        startActivity(intent);
                        return false;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * Sends the whole story record back to the edit endpoint with only allowComment replaced by
     * the allow argument, plus an updatedAt stamp. The parameter shadows the field of the same
     * name; callers pass that field. A successful reply shows nothing, because the caller has
     * already updated the model and the menu label. A blocked user or a false status shows an
     * alert.
     */
    void turnoffComment(GetStoryDetailModel.StoryDetail exploreStoryModel, String allow) {
        if (Utils.isNetworkAvail(SingleStoryViewActivity.this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("storyid", exploreStoryModel.getStoryid());
                jsonObject.put("userId", exploreStoryModel.getUserId());
                jsonObject.put("storyCaption", exploreStoryModel.getStoryCaption());
                jsonObject.put("storyFileUrl", exploreStoryModel.getStoryFileUrl());
                jsonObject.put("lati", exploreStoryModel.getLati());
                jsonObject.put("longi", exploreStoryModel.getLongi());
                jsonObject.put("locationAddress", exploreStoryModel.getLocationAddress());
                jsonObject.put("locality", exploreStoryModel.getLocality());
                jsonObject.put("allowComment", allow);
                // Concatenating a Date with "" gives Date.toString text in the device's default
                // time zone, not an epoch number or ISO string.
                jsonObject.put("updatedAt", "" + Timestamp.now().toDate());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("jsonObject ", " json " + jsonObject.toString());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            ApiInterface service = retrofit.create(ApiInterface.class);
            Call<CommonModel> call = service.editExploreStory(jsonObject.toString());
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    Log.e("login_response", response.toString());
                    CommonModel model = response.body();
                    if (model != null) {
                        // In CommonModel the access flag is an int, and 0 means blocked, as in the
                        // other requests.
                        if (model.getUser_access() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SingleStoryViewActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage(getResources().getString(R.string.user_access_message));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        } else if (!model.getStatus()) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SingleStoryViewActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage(model.getMessage());
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                    Log.e("Response", "Response  " + call.toString());
                }
            });
        } else {
            new NetworkDialog(SingleStoryViewActivity.this).show();
        }
    }

    /**
     * Builds a non-cancelable confirmation, so a back press or an outside tap cannot dismiss it;
     * only Yes or Cancel closes it. Yes goes on to deleteStorageImage.
     */
    private void deleteStory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SingleStoryViewActivity.this);
        builder.setMessage("Are you sure? you want to delete story.");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        deleteStorageImage();
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks the server to delete the story record for the signed-in user. Only when the reply's
     * status is true does it delete the image file from Firebase Storage, using a reference built
     * from the story's download URL.
     */
    private void deleteStorageImage() {
        if (Utils.isNetworkAvail(SingleStoryViewActivity.this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The id sent comes from preferences, not from the story, so the server sees who
                // is asking to delete.
                jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                jsonObject.put("storyid", exploreStoryModel.getStoryid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("jsonObject ", " json " + jsonObject.toString());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            ApiInterface service = retrofit.create(ApiInterface.class);
            Call<CommonModel> call = service.deleteExploreStory(jsonObject.toString());
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    Log.e("login_response", response.toString());
                    CommonModel model = response.body();
                    if (model != null) {
                        if (model.getUser_access() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SingleStoryViewActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage(getResources().getString(R.string.user_access_message));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        } else if (model.getStatus() == true) {
                            // The record is deleted first and the file second, so a refused server
                            // delete leaves the stored image untouched.
                            StorageReference photoRef = FirebaseStorage.getInstance().getReferenceFromUrl(exploreStoryModel.getStoryFileUrl());
                            photoRef.delete();
                        } else {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SingleStoryViewActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage(model.getMessage());
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                    Log.e("Response", "Response  " + call.toString());
                }
            });
        } else {
            new NetworkDialog(SingleStoryViewActivity.this).show();
        }
    }

    /**
     * Sends the same like request whether the story is currently liked or not. The server toggles
     * the like and reports the new state in isLike, and the local count and heart icon follow that
     * reply.
     */
    void addOnlyLike() {
        Log.e("LikesModel", "  story_id  " + exploreStoryModel.getStoryid());
        if (Utils.isNetworkAvail(SingleStoryViewActivity.this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                jsonObject.put("storyid", exploreStoryModel.getStoryid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("jsonObject ", " json " + jsonObject.toString());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            ApiInterface service = retrofit.create(ApiInterface.class);
            // The body carries only userId and storyid. Direction and count come back in the
            // CommonModel reply.
            Call<CommonModel> call = service.likeStory(jsonObject.toString());
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    Log.e("login_response", response.toString());
                    CommonModel model = response.body();
                    if (model != null) {
                        if (model.getUser_access() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SingleStoryViewActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage(getResources().getString(R.string.user_access_message));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        } else if (model.getStatus() == true) {
                            Log.e("", model.getIsLike() + model.getMessage());
                            // An isLike value other than 0 or 1 leaves the count and icon
                            // unchanged.
                            if (model.getIsLike() == 1) {
                                // The count shown is the held likesCount plus or minus one, and
                                // exploreStoryModel keeps it for the next tap. Example: a story
                                // loaded with 10 likes and not liked, answered with isLike 1, shows
                                // ViewFormat(11).
                                tvLikesReview.setText("" + Utils.ViewFormat(exploreStoryModel.getLikesCount() + 1));
                                exploreStoryModel.setLikesCount(exploreStoryModel.getLikesCount() + 1);
                                btnLike.setImageResource(R.mipmap.red_heart_big);
                            } else if (model.getIsLike() == 0) {
                                // Example: a shown count of 11 answered with isLike 0 shows
                                // ViewFormat(10), keeps 10 in the model and switches to the white
                                // heart.
                                tvLikesReview.setText("" + Utils.ViewFormat(exploreStoryModel.getLikesCount() - 1));
                                exploreStoryModel.setLikesCount(exploreStoryModel.getLikesCount() - 1);
                                btnLike.setImageResource(R.mipmap.white_heart);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                    Log.e("Response", "Response  " + call.toString());
                }
            });
        } else {
            new NetworkDialog(SingleStoryViewActivity.this).show();
        }
    }

    private void animateLike(ImageView imgv_fill_like) {
        Handler handler = new Handler(Looper.getMainLooper());
        final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                imgv_fill_like.setVisibility(View.GONE);
            }
        };

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1000);
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1000);
        fadeOut.setDuration(2000);
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);

        imgv_fill_like.setAnimation(animation);
        imgv_fill_like.setVisibility(View.VISIBLE);
        handler.postDelayed(hideRunnable, 1000);
    }

    /**
     * Wraps the first occurrence of spanableText in strSpanned with a ClickableSpan. The maxLine
     * argument is not read here. A click restores the full text kept in the view's tag and calls
     * makeTextViewResizable again in the opposite mode, so the caption alternates between a
     * collapsed and an expanded form.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final String strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // When the label is absent, the builder goes back with no span and nothing is clickable.
        if (strSpanned.contains(spanableText)) {


            // indexOf finds the first match, so if the caption itself contains the label text
            // earlier on, the span lands on that earlier spot.
            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {

                    // viewMore true means the view currently shows the expanded form, so a click
                    // collapses it to 2 lines with "...See More". False expands it to 5 lines with
                    // "...See Less" and viewMore true.
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        // Resetting the same layout params requests a new layout, so the global
                        // layout listener added by the next makeTextViewResizable call fires. The
                        // tag holds the uncut caption, so each cut starts from the full text.
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 2, "...See More", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 5, "...See Less", true);
                    }

                }
            }, strSpanned.indexOf(spanableText), strSpanned.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }

    // Cuts the text after maxLine lines and appends a clickable expandText that toggles the full text.
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText,
                                             final boolean viewMore) {
        // The tag is set only on the first call, so it keeps the original full text. Later calls,
        // which see already-cut text, leave it alone.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        // The cut waits for a layout pass so getLayout and getLineCount reflect the current text
        // and width. Before layout, getLayout can be null.
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                // Removing the listener first makes each makeTextViewResizable call cut once. The
                // setText calls below cause new layouts that would otherwise re-run this listener.
                obs.removeGlobalOnLayoutListener(this);
                // A maxLine of 0 keeps only the first line.
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    // Keeps the text up to lineEndIndex - expandText.length() + 1, so the label
                    // replaces the last characters of that line. Example: the line ends at 80 and
                    // "See More" has 8 chars, so characters 0 to 72 stay and " See More" follows.
                    // A line end below expandText.length() - 1 keeps nothing before the label.
                    String text = tv.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() + 1)) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The first setText builds the cut string, and this one reads it back with
                    // getText to add the span. LinkMovementMethod is what routes touches to the
                    // ClickableSpan.
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText().toString(), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // Cuts at the end of line maxLine; for example, maxLine 2 uses getLineEnd(1),
                    // the end of the second line. The test uses >=, so a caption of exactly
                    // maxLine lines is still cut and labelled.
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() + 1)) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText().toString(), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Text shorter than maxLine keeps all its characters and just gets the label
                    // appended. Example: a 3-line caption in the 5-line mode shows its full text
                    // followed by " ...See Less".
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText().toString(), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Stores the detail in the field that the click handler, menu and requests all read, then
     * reveals mainLayout and fills each view. Null or empty strings fall back to blank text, "no
     * location" or the default avatar instead of being passed to Glide.
     */
    private void setStoryData(GetStoryDetailModel.StoryDetail exploreStoryModel) {
        this.exploreStoryModel = exploreStoryModel;
        mainLayout.setVisibility(View.VISIBLE);
        // The more menu (commenting, edit, delete) is shown only when the story's owner id matches
        // the stored user id.
        if (exploreStoryModel.getUserId().equals(preferenceUtils.getString(Utils.userId))) {
            btnMore.setVisibility(View.VISIBLE);
        } else {
            btnMore.setVisibility(View.GONE);
        }
        // The badge shows only for an authorizedPermission of "1". A null or any other value hides
        // it.
        if (exploreStoryModel.getAuthorizedPermission() != null) {
            if (exploreStoryModel.getAuthorizedPermission().equals("1")) {
                imgAuth.setVisibility(View.VISIBLE);
            } else {
                imgAuth.setVisibility(View.GONE);
            }
        } else {
            imgAuth.setVisibility(View.GONE);
        }
        // DiskCacheStrategy.DATA caches the fetched original data rather than the resized result.
        // A null or empty URL leaves imgStory as it is.
        if (exploreStoryModel.getStoryFileUrl() != null) {
            Log.e("explier", exploreStoryModel.getStoryFileUrl());
            if (!exploreStoryModel.getStoryFileUrl().equals("")) {
                Glide.with(SingleStoryViewActivity.this).load(exploreStoryModel.getStoryFileUrl())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(imgStory);
            }
        }
        tvName.setText(exploreStoryModel.getName());

        if (exploreStoryModel.getStoryCaption() != null) {
            if (!exploreStoryModel.getStoryCaption().equals("")) {
                tvcaption.setText(exploreStoryModel.getStoryCaption());
                // A non-empty caption starts collapsed to 2 lines with a clickable "See More".
                makeTextViewResizable(tvcaption, 2, "See More", false);
            } else {
                tvcaption.setText("");
            }
        } else {
            tvcaption.setText("");
        }
        if (exploreStoryModel.getLocality() != null) {
            tvLocation.setText(exploreStoryModel.getLocality());
        } else {
            tvLocation.setText("no location");
        }
        if (exploreStoryModel.getImage() != null) {
            if (!exploreStoryModel.getImage().equals("")) {
                Log.e("getUser_image", " url " + exploreStoryModel.getImage());
                // Clearing first cancels any pending Glide request on the avatar, so an earlier
                // load cannot land after this one. The bitmap reset blanks the view until the
                // placeholder or new image arrives.
                Glide.with(SingleStoryViewActivity.this)
                        .clear(userProfile);
                userProfile.setImageBitmap(null);
                Glide.with(SingleStoryViewActivity.this)
                        .load(exploreStoryModel.getImage())
                        .placeholder(R.drawable.dummy_round)
                        .into(userProfile);
            } else {
                Log.e("getUser_image", exploreStoryModel.getName() + " " + exploreStoryModel.getUserId() + " url " + exploreStoryModel.getStoryFileUrl() + " " + exploreStoryModel.getImage());
                Glide.with(SingleStoryViewActivity.this)
                        .clear(userProfile);
                userProfile.setImageBitmap(null);
                userProfile.setImageResource(R.mipmap.user);

            }
        } else {
            Log.e("getUser_image", " url " + exploreStoryModel.getImage());
            Glide.with(SingleStoryViewActivity.this)
                    .clear(userProfile);
            userProfile.setImageBitmap(null);
            userProfile.setImageResource(R.mipmap.user);

        }
        // Both branches show the same count. Only the heart icon depends on isLike, and
        // addOnlyLike later keeps both in step.
        if (exploreStoryModel.getIsLike() == 0) {
            tvLikesReview.setText("" + Utils.ViewFormat(exploreStoryModel.getLikesCount()));
            btnLike.setImageResource(R.mipmap.white_heart);
        } else {
            tvLikesReview.setText("" + Utils.ViewFormat(exploreStoryModel.getLikesCount()));
            btnLike.setImageResource(R.mipmap.red_heart_big);
        }

        // The view and comment counts are shown as given by the server. The comments sheet
        // receives tvComments to update it afterwards.
        tvViews.setText(Utils.ViewFormat(exploreStoryModel.getViewsCount()));
        tvComments.setText(""+Utils.ViewFormat(exploreStoryModel.getCommentCount()));
    }

    /**
     * Starts true and is set false on the first onResume, so the ad is requested once per activity
     * instance. Returning from a sheet or another activity does not load another one.
     */
    public boolean addStatus = true;

    @Override
    public void onResume() {
        super.onResume();
        if (addStatus) {
            addStatus = false;
            // Ads load only when the stored showadds value is "yes".
            if (preferenceUtils.getString(Utils.showadds).equals("yes")) {
                mInterstitialAd = new InterstitialAd(this);

                mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("ADD", "onAdLoaded");
                        // The interstitial appears as soon as it finishes loading. The other
                        // callbacks only log.
                        mInterstitialAd.show();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("ADD", "onAdFailedToLoad" + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdOpened() {
                        Log.e("ADD", "onAdOpened");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.e("ADD", "onAdClicked");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.e("ADD", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.e("ADD", "onAdClosed");
                    }
                });
            }
        }
    }
}
