/*
 * Shows a scrolling feed of stories in a RecyclerView and runs every action a row offers. Binding
 * fills each row from a shared list of story models and wires its clicks, double taps and menu to
 * bottom sheets, profile screens and server calls. Each server call sends a JSON string through a
 * freshly built Retrofit client and handles the reply the same way: a user_access of 0 opens an
 * access alert, a false status shows the server message, and success updates the list and views.
 * Likes, deletions and the comment toggle change the shared list in place and then rebind.
 */
package com.welsavio.letsfeelz.explore.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.welsavio.letsfeelz.explore.CreateStoryActivity;
import com.welsavio.letsfeelz.explore.OtherUserProfileActivity;
import com.welsavio.letsfeelz.explore.model.StoriesListModel;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.ImageZoomHelper;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.firebase.Timestamp;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import xyz.hanks.library.bang.SmallBangView;

public class AllStoriesAdapter extends RecyclerView.Adapter<AllStoriesAdapter.ViewHolder> {
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept by reference, so appends, replacements and removals made here also change the caller's
     * list. Listeners look rows up by the position captured at bind time.
     */
    private List<StoriesListModel.StoriesList> mDataset;
    private Context mContext;
    /**
     * Gives the signed-in user's id, which is compared with each story's userId to tell the user's
     * own stories from other people's.
     */
    PreferenceUtils preferenceUtils;
    /**
     * Hosts every bottom sheet the rows open; each sheet is shown under the tag "dialog".
     */
    FragmentManager fragmentManager;
    ImageView imgGrid;

    /**
     * Stores the list, the fragment manager and the grid image as given, and builds one
     * PreferenceUtils for the adapter's lifetime.
     */
    public AllStoriesAdapter(Context context, List<StoriesListModel.StoriesList> data, FragmentManager fragmentManager, ImageView imgGrid) {
        super();
        mContext = context;
        mDataset = data;
        preferenceUtils = new PreferenceUtils(context);
        this.fragmentManager = fragmentManager;
        this.imgGrid = imgGrid;
    }

    /**
     * Appends rather than replaces: a list of 10 rows given a page of 5 grows to 15. The whole
     * list is then rebound, not just the new range.
     */
    public void refreshData(List<StoriesListModel.StoriesList> data) {
        mDataset.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public AllStoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflates with the parent for layout params but attach set to false, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.explore_view_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder myViewHolder, int position) {
        Log.e("CHECK_TEST", "DATA_VIEW_TYPE");
        // The position here is the one each listener below captures, so a click reads mDataset at
        // this index when it fires.
        StoriesListModel.StoriesList exploreStoryModel = mDataset.get(position);
        Log.e("VIEWS", " exploreStoryModel " + exploreStoryModel.getViewsCount());

        // A story whose isView is 0 is reported as viewed by the current user. This adapter never
        // changes isView itself, so every bind of such a row sends the request again.
        if (exploreStoryModel.getIsView() == 0) {
            addViewData(exploreStoryModel, position);
        }
        // The authorization badge shows only when the permission is exactly the string "1"; null
        // and every other value hide it.
        if (exploreStoryModel.getAuthorizedPermission() != null) {
            if (exploreStoryModel.getAuthorizedPermission().equals("1")) {
                myViewHolder.imgAuth.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.imgAuth.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.imgAuth.setVisibility(View.GONE);
        }

        // Called on each bind, because the same ImageView is reused for different stories.
        ImageZoomHelper.setViewZoomable(myViewHolder.imgStory);
        // A null or empty URL starts no load, so the story image view is left as it was.
        // DiskCacheStrategy.DATA caches the original downloaded bytes, not resized copies.
        if (exploreStoryModel.getStoryFileUrl() != null) {
            Log.e("explier", exploreStoryModel.getStoryFileUrl());
            if (!exploreStoryModel.getStoryFileUrl().isEmpty()) {
                Glide.with(mContext)
                        .load(exploreStoryModel.getStoryFileUrl()) // image url
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(myViewHolder.imgStory);  // imageview object
            }
        }
        myViewHolder.tvName.setText(exploreStoryModel.getName());
        myViewHolder.tvcaption.setText(exploreStoryModel.getStoryCaption());
        // Only null gets the placeholder text; an empty locality string is shown as an empty
        // label.
        if (exploreStoryModel.getLocality() == null) {
            myViewHolder.tvLocation.setText("no location");
        } else {
            myViewHolder.tvLocation.setText(exploreStoryModel.getLocality());
        }
        // Each of the three avatar branches first clears any Glide request still bound to this
        // recycled view, so an older row's image cannot arrive late and replace this one. An empty
        // or null URL then shows the default user icon.
        if (exploreStoryModel.getImage() != null) {
            if (exploreStoryModel.getImage().isEmpty()) {
                Log.e("getUser_image", exploreStoryModel.getName() + " " + exploreStoryModel.getUserId() + " url " + exploreStoryModel.getImage() + " " + mDataset.get(position).getImage());
                Glide.with(mContext).clear(myViewHolder.userProfile);
                myViewHolder.userProfile.setImageBitmap(null);
                myViewHolder.userProfile.setImageResource(R.mipmap.user);
            } else {
                Log.e("getUser_image", " url " + exploreStoryModel.getImage());
                Glide.with(mContext).clear(myViewHolder.userProfile);
                myViewHolder.userProfile.setImageBitmap(null);
                // The round placeholder stays visible until the download finishes.
                Glide.with(mContext)
                        .load(exploreStoryModel.getImage()) // image url
                        .placeholder(R.drawable.dummy_round)
                        .into(myViewHolder.userProfile);// imageview object

            }
        } else {
            Log.e("getUser_image", " url " + exploreStoryModel.getImage());
            Glide.with(mContext).clear(myViewHolder.userProfile);
            myViewHolder.userProfile.setImageBitmap(null);
            myViewHolder.userProfile.setImageResource(R.mipmap.user);
        }
        // story location detail

        myViewHolder.tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoriesListModel.StoriesList item = mDataset.get(position);

                // A story saved without coordinates opens no sheet: Double.parseDouble throws
                // NullPointerException for a null lati or longi, and NumberFormatException for "".
                if (TextUtils.isEmpty(item.getLati()) || TextUtils.isEmpty(item.getLongi())) return;
                // Both coordinates are parsed as doubles, so they must be text numbers such as
                // "12.97" and "77.59".
                StoryLocationDetailBottomSheet storyLocationDetailBottomSheet = new StoryLocationDetailBottomSheet(mContext, Double.parseDouble(item.getLati()), Double.parseDouble(item.getLongi()), item.getName(), item.getLocationAddress());
                storyLocationDetailBottomSheet.show(fragmentManager, "dialog");
            }

        });

        // Leads through the same confirmation dialog as the menu's delete entry.
        myViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoriesListModel.StoriesList item = mDataset.get(position);

                deleteStory(item, position);
            }
        });

        // views

        myViewHolder.tvViews.setText(Utils.ViewFormat(exploreStoryModel.getViewsCount()));

        // Opens the list of viewers for this story id.
        myViewHolder.tvViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewerBottomSheet viewerBottomSheet = new ViewerBottomSheet(mDataset.get(position).getStoryid());
                viewerBottomSheet.show(fragmentManager, "dialog");
            }
        });

        // Prefixing "" makes the argument a String whatever type ViewFormat returns.
        myViewHolder.tvComments.setText("" + Utils.ViewFormat(exploreStoryModel.getCommentCount()));

        myViewHolder.tvComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The comments sheet gets the count label itself and the allowComment flag, so it
                // can update the count and decide whether new comments may be written.
                CommentsBottomSheet commentsBottomSheet = new CommentsBottomSheet(mDataset.get(position).getStoryid(), mDataset.get(position).getCommentCount(), myViewHolder.tvComments, mDataset.get(position).getAllowComment());
                commentsBottomSheet.show(fragmentManager, "dialog");
            }
        });

        myViewHolder.tvLikesReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The likes sheet also receives the label that shows the count.
                LikesBottomSheet likesBottomSheet = new LikesBottomSheet(mDataset.get(position).getStoryid(), myViewHolder.tvLikesReview);
                likesBottomSheet.show(fragmentManager, "dialog");
            }
        });

        // likes

        Log.e("KHUSHI", " liked count 0" + exploreStoryModel.getIsLike());
        // Both branches set the same count text; only the heart icon depends on isLike, with 0
        // meaning not liked by the current user.
        if (exploreStoryModel.getIsLike() == 0) {
            myViewHolder.tvLikesReview.setText("" + Utils.ViewFormat(exploreStoryModel.getLikesCount()));
            myViewHolder.btnLike.setImageResource(R.mipmap.white_heart);
        } else {
            myViewHolder.tvLikesReview.setText("" + Utils.ViewFormat(exploreStoryModel.getLikesCount()));
            myViewHolder.btnLike.setImageResource(R.mipmap.red_heart_big);
        }

        // Tapping the heart sends a toggle request; the reply, not the current icon, decides
        // whether the count goes up or down.
        myViewHolder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The owner's tap on their own story does nothing.
                if (!mDataset.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                    addLikeUnLike(mDataset.get(position), myViewHolder.tvLikesReview, myViewHolder.btnLike, position);
                }


            }
        });


        // The more menu of edit, delete and the comment toggle is shown only on stories by the
        // signed-in user.
        if (exploreStoryModel.getUserId().equals(preferenceUtils.getString(Utils.userId))) {
            myViewHolder.btnMore.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.btnMore.setVisibility(View.GONE);
        }
        myViewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The allowComment value read here sets the toggle's title and direction for this
                // menu instance.
                openStoryMenu(view, position, mDataset.get(position).getAllowComment());
            }
        });

        // Another user's avatar opens their profile with id, name, image, device token and
        // locality as extras; the user's own avatar opens their own profile screen with no extras.
        myViewHolder.userProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mDataset.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                    mContext.startActivity(new Intent(mContext, OtherUserProfileActivity.class).putExtra("userId", mDataset.get(position).getUserId())
                            .putExtra("userName", mDataset.get(position).getName())
                            .putExtra("userImage", mDataset.get(position).getImage())
                            .putExtra("deviceToken", mDataset.get(position).getDeviceToken())
                            .putExtra("locality", mDataset.get(position).getLocality()));
                } else {
                    mContext.startActivity(new Intent(mContext, MyProfileActivity.class));
                }

            }
        });

        // Same routing as the avatar tap.
        myViewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mDataset.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                    mContext.startActivity(new Intent(mContext, OtherUserProfileActivity.class).putExtra("userId", mDataset.get(position).getUserId())
                            .putExtra("userName", mDataset.get(position).getName())
                            .putExtra("userImage", mDataset.get(position).getImage())
                            .putExtra("deviceToken", mDataset.get(position).getDeviceToken())
                            .putExtra("locality", mDataset.get(position).getLocality()));
                } else {
                    mContext.startActivity(new Intent(mContext, MyProfileActivity.class));
                }
            }
        });
        // A new listener and GestureDetector are built on every bind of this row.
        myViewHolder.mainLayout.setOnTouchListener(new View.OnTouchListener() {
            // Only double taps are handled; single taps and other gestures fall through to the
            // default listener methods.
            private GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    Log.e("onDoubleTap", "onDoubleTap");
                    // The overlay image is shown at the start of the double tap and hidden when
                    // the heart animation ends, so the owner's double tap leaves it visible.
                    myViewHolder.image.setVisibility(View.VISIBLE);

                    // The user's own story gets no animation and no like.
                    if (!mDataset.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                        Log.e("onDoubleTap", " otherUser Story onDoubleTap");
                        myViewHolder.heartLike.likeAnimation(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                Log.e("isDoubleTap", "heart+1");
                                myViewHolder.image.setVisibility(View.GONE);

                                // Checked again after the animation, reading the list at that
                                // moment, so a like already recorded during the animation is not
                                // sent twice.
                                if (!mDataset.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                                    // A double tap only likes and never unlikes: a story already
                                    // liked (isLike 1) sends nothing.
                                    if (mDataset.get(position).getIsLike() == 0) {
                                        addOnlyLike(mDataset.get(position), myViewHolder.tvLikesReview, myViewHolder.btnLike, position);
                                    }

                                }

                            }
                        });
                    } else {
                        Log.e("onDoubleTap", " my Story onDoubleTap");
                    }

                    // The default implementation returns false; the touch listener ignores this
                    // value anyway.
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Log.d("onDoubleTap", "onTouch " + event.getAction() + ", (" + event.getRawX() + ", " + event.getRawY() + ")");
                // Every event is passed on, because the detector needs the whole down, up, down
                // sequence to recognize a double tap.
                gestureDetector.onTouchEvent(event);
                // Returning true claims the touch from ACTION_DOWN on; a false return there would
                // stop the later events of the gesture from reaching this listener and the
                // detector.
                return (true);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Holds the row's views, looked up once when the holder is created, so binding does not search
     * the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgStory;
        ImageView userProfile;
        TextView tvName;
        TextView tvcaption;
        TextView tvLocation;
        TextView tvViews;
        TextView tvDelete;
        TextView tvComments;
        TextView tvLikesReview;
        ImageView btnLike;
        TextView btnMore;
        ImageView imgAuth;
        SmallBangView heartLike;
        ImageView image;
        RelativeLayout mainLayout;

        /**
         * Each id must exist in explore_view_item; findViewById returns null for an id the layout
         * does not have.
         */
        public ViewHolder(View v) {
            super(v);
            imgStory = v.findViewById(R.id.imgStory);
            userProfile = v.findViewById(R.id.userProfile);
            tvName = v.findViewById(R.id.tvName);
            tvcaption = v.findViewById(R.id.tvcaption);
            tvLocation = v.findViewById(R.id.tvLocation);
            tvViews = v.findViewById(R.id.tvViews);
            tvDelete = v.findViewById(R.id.tvDelete);
            tvComments = v.findViewById(R.id.tvComments);
            tvLikesReview = v.findViewById(R.id.tvLikesReview);
            btnLike = v.findViewById(R.id.btnLike);
            btnMore = v.findViewById(R.id.btnMore);
            imgAuth = v.findViewById(R.id.imgAuth);
            heartLike = v.findViewById(R.id.heartLike);
            image = v.findViewById(R.id.image);
            mainLayout = v.findViewById(R.id.mainLayout);
        }
    }

    // open story menu

    private void openStoryMenu(View view, int position, String allowComment) {
        // Builds a popup from story_menu anchored to the more button. The menu item at index 2 is
        // treated as the comment toggle, so story_menu needs at least three items with that one
        // third.
        PopupMenu menu = new PopupMenu(mContext, view);
        menu.inflate(R.menu.story_menu);

        Log.e("openStoryMenu", " comment " + allowComment);
        Menu menuOpts = menu.getMenu();

        // Expects a non-null value; anything other than "on" is treated as off. With "on" the
        // title offers to turn commenting off.
        if (allowComment.equals("on")) {
            menuOpts.getItem(2).setTitle("Turn off commenting");
        } else {
            menuOpts.getItem(2).setTitle("Turn on commenting");

        }

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                StoriesListModel.StoriesList story;
                // Editing passes the whole story model to the create screen through its edit
                // intent; this branch falls through to return false.
                if (id == R.id.editStory) {
                    mContext.startActivity(CreateStoryActivity.editIntent(mContext, mDataset.get(position)));
                } else if (id == R.id.deleteStory) {
                    // The story is read from the list when the item is tapped, by the position
                    // captured at bind time.
                    story = mDataset.get(position);


                    deleteStory(story, position);


                    return true;
                } else if (id == R.id.commentNotification) {

                    // The row model and the menu title change at once, without waiting for the
                    // server; a later rejection only shows an alert. Example: with "on", the
                    // request sends "off", the model becomes "off" and the title becomes "Turn on
                    // commenting".
                    story = mDataset.get(position);
                    if (allowComment.equals("on")) {
                        turnoffComment(story, "off");
                        story.setAllowComment("off");
                        mDataset.set(position, story);
                        menuOpts.getItem(2).setTitle("Turn on commenting");
                        Toast.makeText(mContext, "Turn off commenting successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        turnoffComment(story, "on");
                        story.setAllowComment("on");
                        mDataset.set(position, story);
                        menuOpts.getItem(2).setTitle("Turn off commenting");
                        Toast.makeText(mContext, "Turn on commenting successfully", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // Unhandled ids report false so the popup can pass the click on.
                return false;
            }
        });

        menu.show();
    }

    /**
     * Sends every editable field of the story unchanged except allowComment, so the edit endpoint
     * receives a complete record along with the new flag.
     */
    void turnoffComment(StoriesListModel.StoriesList model, String allowComment) {
        if (Utils.isNetworkAvail(mContext)) {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put throws JSONException only for non-finite numbers; here it is caught
            // and the request goes ahead with whatever was filled in before the failure.
            try {
                jsonObject.put("storyid", model.getStoryid());
                jsonObject.put("userId", model.getUserId());
                jsonObject.put("storyCaption", model.getStoryCaption());
                jsonObject.put("storyFileUrl", model.storyFileUrl);
                jsonObject.put("lati", model.lati);
                jsonObject.put("longi", model.longi);
                jsonObject.put("locationAddress", model.locationAddress);
                jsonObject.put("locality", model.locality);
                jsonObject.put("allowComment", allowComment);
                // The timestamp is sent as the text form of java.util.Date, not as epoch
                // milliseconds.
                jsonObject.put("updatedAt", "" + Timestamp.now().toDate());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("jsonObject ", " json " + jsonObject.toString());
            // The scalars converter is registered before Gson, so the String body is sent as plain
            // text rather than as a JSON-quoted string, while the reply is parsed into CommonModel
            // by Gson.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            ApiInterface service = retrofit.create(ApiInterface.class);
            Call<CommonModel> call = service.editExploreStory(jsonObject.toString());
            // Retrofit on Android delivers these callbacks on the main thread, so the dialogs and
            // view changes below can run directly.
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    Log.e("login_response", response.toString());

                    // The body is null for non-2xx replies, and such replies show nothing.
                    CommonModel model = response.body();


                    if (model != null) {
                        // A user_access of 0 takes priority over status and shows the app's access
                        // message instead of the server text.
                        if (model.getUser_access() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Alert");
                            builder.setMessage(mContext.getResources().getString(R.string.user_access_message));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();

                        } else if (!model.getStatus()) {
                            // A false status shows the server's own message through the platform
                            // AlertDialog.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                            builder.setTitle("Alert");
                            builder.setMessage(model.getMessage());
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();

                        }
                    }
                }

                // Network failures are only logged; the local flag and toast set earlier stay as
                // they are.
                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                    Log.e("Response", "Response  " + call.toString());
                }
            });
        } else {
            NetworkDialog dialog = new NetworkDialog(mContext);
            dialog.show();
        }
    }


    // delete story dialog on

    private void deleteStory(StoriesListModel.StoriesList model, int position) {
        // Confirms before deleting; the dialog cannot be dismissed by back or outside taps, so one
        // of the two buttons must be pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Are you sure? you want to delete story.");
        builder.setCancelable(false);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Yes closes the dialog and sends the delete request; nothing changes locally
                // until the server replies.
                dialog.dismiss();

                // api calling for delete story; the row goes once the server has deleted it

                deleteStorageImage(model, model.getStoryFileUrl());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel the dialog box
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    // delete storage image
    private void deleteStorageImage(StoriesListModel.StoriesList story, String storyFileUrl) {
        // Deletes on the server first; only after a true status is the file removed from Firebase
        // Storage and the row dropped from the list. The stored file URL is passed along for that
        // second step.
        Log.e("storyFileUrl", storyFileUrl);
        if (Utils.isNetworkAvail(mContext)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The request names the signed-in user, not the story's userId, so the server sees
                // who asks for the delete.
                jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                jsonObject.put("storyid", story.getStoryid());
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


                        // On an access refusal or a false status the row stays in the list.
                        if (model.getUser_access() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Alert");
                            builder.setMessage(mContext.getResources().getString(R.string.user_access_message));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();

                        } else if (model.getStatus()) {
                            // firebase storage
                            FirebaseStorage mFirebaseStorage = FirebaseStorage.getInstance();
                            // getReferenceFromUrl resolves the download URL to a storage object.
                            // The delete runs in the background and its result is not awaited or
                            // checked before the row is removed.
                            StorageReference storageRef = mFirebaseStorage.getReferenceFromUrl(storyFileUrl);
                            storageRef.delete();
                            // The row is found again: rows above it may have gone meanwhile.
                            int index = mDataset.indexOf(story);
                            // A row already gone from the list, for example through another delete
                            // or a data reset, leaves nothing to remove.
                            if (index == -1) return;
                            mDataset.remove(index);
                            // Rebinds every row, so the positions captured by the listeners match
                            // the shortened list again.
                            notifyDataSetChanged();
                            Toast.makeText(mContext, "Story has been deleted!", Toast.LENGTH_SHORT).show();

                        } else {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                            builder.setTitle("Alert");
                            builder.setMessage(model.getMessage());
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
            NetworkDialog dialog = new NetworkDialog(mContext);
            dialog.show();
        }

    }

    /**
     * Reports the current user as a viewer of the story. Called from binding, so offline the
     * network dialog opens once for each bound row whose isView is 0.
     */
    void addViewData(StoriesListModel.StoriesList model, int position) {
        if (Utils.isNetworkAvail(mContext)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                jsonObject.put("storyid", model.getStoryid());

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
            // The server answers with CommonModel; a success changes nothing locally, and the view
            // count shown stays the one from the list.
            Call<CommonModel> call = service.addViewStory(jsonObject.toString());
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    Log.e("login_response", response.toString());

                    CommonModel model = response.body();

                    if (model != null) {


                        if (model.getUser_access() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Alert");
                            builder.setMessage(mContext.getResources().getString(R.string.user_access_message));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();

                        } else if (!model.getStatus()) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                            builder.setTitle("Alert");
                            builder.setMessage(model.getMessage());
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
            NetworkDialog dialog = new NetworkDialog(mContext);
            dialog.show();
        }
    }

    /**
     * Sends a like request and applies whatever the server reports. The same endpoint serves both
     * directions: reply isLike 1 means now liked, 0 means now unliked.
     */
    void addLikeUnLike(StoriesListModel.StoriesList model, TextView tvLikesReview, ImageView imgView, int position) {
        Log.e("LikesModel", "  story_id  " + model.getStoryid());
        if (Utils.isNetworkAvail(mContext)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                jsonObject.put("storyid", model.getStoryid());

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
            // Only the user id and story id are sent; the server decides the new state from its
            // own records.
            Call<CommonModel> call = service.likeStory(jsonObject.toString());
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    Log.e("login_response", response.toString());

                    CommonModel reply = response.body();

                    if (reply != null) {

                        if (reply.getUser_access() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Alert");
                            builder.setMessage(mContext.getResources().getString(R.string.user_access_message));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();

                        } else if (reply.getStatus()) {
                            Log.e("", reply.getIsLike() + reply.getMessage());
                            // Example: a story showing 4 likes gets isLike 1 back, so the label
                            // shows ViewFormat(5), the icon turns red and the model stores 5 and
                            // isLike 1. A reply of 0 moves it the other way, from 5 to 4, with the
                            // white heart. Any other isLike value changes nothing.
                            if (reply.getIsLike() == 1) {
                                tvLikesReview.setText("" + Utils.ViewFormat(model.getLikesCount() + 1));
                                imgView.setImageResource(R.mipmap.red_heart_big);
                                model.setLikesCount(model.getLikesCount() + 1);
                                model.setIsLike(1);
                                // The model is stored back at the position captured when the click
                                // was bound, and a full rebind redraws every row from the list.
                                mDataset.set(position, model);
                                notifyDataSetChanged();
                            } else if (reply.getIsLike() == 0) {
                                tvLikesReview.setText(Utils.ViewFormat(model.getLikesCount() - 1));
                                imgView.setImageResource(R.mipmap.white_heart);
                                model.setLikesCount(model.getLikesCount() - 1);
                                model.setIsLike(0);
                                mDataset.set(position, model);
                                notifyDataSetChanged();
                            }
                        } else {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                            builder.setTitle("Alert");
                            builder.setMessage(reply.getMessage());
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
            NetworkDialog dialog = new NetworkDialog(mContext);
            dialog.show();
        }
    }

    /**
     * Reached only from the double-tap path, after isLike was found to be 0. It posts to the same
     * toggling endpoint as the heart button and applies whichever state the reply reports.
     */
    void addOnlyLike(StoriesListModel.StoriesList model, TextView tvLikesReview, ImageView btnLike, int position) {
        Log.e("LikesModel", "  story_id  " + model.getStoryid());
        if (Utils.isNetworkAvail(mContext)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                jsonObject.put("storyid", model.getStoryid());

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
            // Because likeStory toggles, a like already recorded on the server but not yet here
            // makes this request an unlike, handled by the isLike 0 branch below.
            Call<CommonModel> call = service.likeStory(jsonObject.toString());
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    Log.e("login_response", response.toString());

                    CommonModel reply = response.body();

                    if (reply != null) {

                        if (reply.getUser_access() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Alert");
                            builder.setMessage(mContext.getResources().getString(R.string.user_access_message));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();

                        } else if (reply.getStatus()) {
                            Log.e("", reply.getIsLike() + reply.getMessage());
                            // Same update as the heart button: the label, icon, count and isLike
                            // change together, and the list entry at this position is replaced and
                            // rebound.
                            if (reply.getIsLike() == 1) {
                                tvLikesReview.setText("" + Utils.ViewFormat(model.getLikesCount() + 1));
                                btnLike.setImageResource(R.mipmap.red_heart_big);
                                model.setLikesCount(model.getLikesCount() + 1);
                                model.setIsLike(1);
                                mDataset.set(position, model);
                                notifyDataSetChanged();
                            } else if (reply.getIsLike() == 0) {
                                tvLikesReview.setText(Utils.ViewFormat(model.getLikesCount() - 1));
                                btnLike.setImageResource(R.mipmap.white_heart);
                                model.setLikesCount(model.getLikesCount() - 1);
                                model.setIsLike(0);
                                mDataset.set(position, model);
                                notifyDataSetChanged();
                            }
                        } else {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                            builder.setTitle("Alert");
                            builder.setMessage(reply.getMessage());
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
            NetworkDialog dialog = new NetworkDialog(mContext);
            dialog.show();
        }
    }
}
