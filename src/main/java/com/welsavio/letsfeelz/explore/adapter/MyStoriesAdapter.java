/*
 * Binds the user's own stories to RecyclerView rows and turns taps on a row into server calls and
 * bottom sheets. onBindViewHolder fills a row from the StoriesList at its position and posts a
 * view record when the story is marked unseen. It also wires listeners that open the location,
 * viewers, comments and likes sheets, toggle a like, or open the owner's menu. The binding, menu
 * and delete code all share exploreStoryList: like taps and commenting toggles change the model in
 * place, and a confirmed delete removes the entry only after the server replies with a true
 * status. Each server call builds its own Retrofit client against Utils.BASE_URL and sends a JSON
 * body as a string; it shows an alert when the reply reports no user access or a false status, and
 * shows a NetworkDialog instead when there is no network.
 */
package com.welsavio.letsfeelz.explore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.CommentsBottomSheet;
import com.welsavio.letsfeelz.explore.CreateStoryActivity;
import com.welsavio.letsfeelz.dialog.LikesBottomSheet;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.dialog.StoryLocationDetailBottomSheet;
import com.welsavio.letsfeelz.dialog.ViewerBottomSheet;
import com.welsavio.letsfeelz.explore.model.StoriesListModel.StoriesList;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.Timestamp;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The rows come from exploreStoryList, which this adapter also edits: delete removes entries, and
 * the like and commenting toggles change them in place.
 */
public class MyStoriesAdapter extends RecyclerView.Adapter<MyStoriesAdapter.ViewHolder> {
    /**
     * Used for Glide, dialogs, toasts, preferences and the network check, so it has to be a
     * context that can show dialogs, such as an activity.
     */
    Context context;
    /**
     * Kept by reference, not copied, so removals made here also change the caller's list.
     */
    ArrayList<StoriesList> exploreStoryList;
    /**
     * Supplies the signed-in user's id under Utils.userId, which decides who sees the menu button
     * and is sent as userId in the like, view and delete requests.
     */
    PreferenceUtils preferenceUtils;
    /**
     * Hosts every bottom sheet opened from a row; each one is shown under the tag "dialog".
     */
    FragmentManager fragmentManager;
    /**
     * Anchor view for showSnackBar.
     */
    View mainLayout;
    public MyStoriesAdapter(Context context, ArrayList<StoriesList> exploreStoryList, FragmentManager fragmentManager, View mainLayout) {
        this.context = context;
        this.exploreStoryList = exploreStoryList;
        preferenceUtils = new PreferenceUtils(context);
        this.fragmentManager = fragmentManager;
        this.mainLayout = mainLayout;
    }

    @NonNull
    @Override
    public MyStoriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; every
        // view type uses this one layout.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.my_stories_view_item, parent, false);
        return new MyStoriesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyStoriesAdapter.ViewHolder viewHolder, final int position) {

        // Some listeners below use this captured model object, while others read the list again at
        // the bound position when they are tapped.
        final StoriesList exploreStoryModel = exploreStoryList.get(position);
        Log.e("VIEWS", " exploreStoryModel "+exploreStoryModel.getViewsCount() );
        // Glide loads the story file only when the URL is non-null and non-empty; DATA caching
        // keeps the fetched source bytes on disk rather than the decoded image.
        if (exploreStoryModel.getStoryFileUrl() != null) {
            Log.e("explier",exploreStoryModel.getStoryFileUrl());

            if(!exploreStoryModel.getStoryFileUrl().isEmpty()) {
                Glide.with(context)
                        .load(exploreStoryModel.getStoryFileUrl())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(viewHolder.imgStory);
            }
        }

        // The badge shows only for the exact string "1"; null or any other value hides it. Every
        // branch sets visibility, so a recycled row never keeps an earlier row's badge.
        if (exploreStoryModel.getAuthorizedPermission()!=null) {
            if (exploreStoryModel.getAuthorizedPermission().equals("1")){
                viewHolder.imgAuth.setVisibility(View.VISIBLE);
            }else{
                viewHolder.imgAuth.setVisibility(View.GONE);
            }
        }
        else {
            viewHolder.imgAuth.setVisibility(View.GONE);
        }

        viewHolder.tvName.setText(exploreStoryModel.getName());

        viewHolder.tvcaption.setText(exploreStoryModel.getStoryCaption());

        // A value of 0 sends a view record. Nothing here changes isView, so the request repeats on
        // each bind while the model still holds 0.
        if(exploreStoryModel.getIsView() == 0){
             addViewData(exploreStoryModel, position);
        }

        // Only a null locality gets the fixed text "no location"; an empty string is shown as it
        // is.
        if (exploreStoryModel.getLocality()!=null){
            viewHolder.tvLocation.setText(exploreStoryModel.getLocality());
        }else {
            viewHolder.tvLocation.setText("no location");
        }

        // Every branch first clears Glide's pending request and the bitmap on userProfile, so an
        // older load for this recycled holder cannot land later. A non-empty URL then loads with
        // the round placeholder; null or empty falls back to the user mipmap.
        if(exploreStoryModel.getImage()!=null) {
            if(!exploreStoryModel.getImage().isEmpty()) {
                Log.e("getUser_image"," url " + exploreStoryModel.getImage());
                Glide.with(context).clear(viewHolder.userProfile);
                viewHolder.userProfile.setImageBitmap(null);
                Glide.with(context)
                        .load(exploreStoryModel.getImage()).placeholder(R.drawable.dummy_round)
                        .into(viewHolder.userProfile);
            }
            else {
                Log.e("getUser_image",exploreStoryModel.getName()+" "+
                        exploreStoryModel.getUserId()+" url " + exploreStoryModel.getImage() + " " + exploreStoryList.get(position).getImage());
                Glide.with(context).clear(viewHolder.userProfile);
                viewHolder.userProfile.setImageBitmap(null);
                viewHolder.userProfile.setImageResource(R.mipmap.user);
            }
        }
        else {
            Log.e("getUser_image"," url " + exploreStoryModel.getImage());
            Glide.with(context).clear(viewHolder.userProfile);
            viewHolder.userProfile.setImageBitmap(null);
            viewHolder.userProfile.setImageResource(R.mipmap.user);
        }

        // Reads the list at the bound position when tapped, then passes the coordinates, name and
        // address to the location sheet.
        viewHolder.tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final StoriesList storyList = exploreStoryList.get(position);
                // Double.parseDouble throws on null or non-numeric text, so a story saved without
                // coordinates opens no sheet.
                if (TextUtils.isEmpty(storyList.getLati()) || TextUtils.isEmpty(storyList.getLongi())) return;
                StoryLocationDetailBottomSheet storyLocationDetailBottomSheet = new StoryLocationDetailBottomSheet(context,
                        Double.parseDouble(storyList.getLati()), Double.parseDouble(storyList.getLongi()), storyList.getName(),storyList.getLocationAddress()
                );
                storyLocationDetailBottomSheet.show(fragmentManager, "dialog");
            }
        });


        // Goes through the same confirmation dialog as the menu's delete item.
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final StoriesList storyList = exploreStoryList.get(position);
                deleteStory(storyList, position);
            }
        });

        // Utils.ViewFormat turns the count into display text. A tap opens the viewers sheet for
        // the captured story id.
        viewHolder.tvViews.setText(Utils.ViewFormat(exploreStoryModel.getViewsCount()));
        viewHolder.tvViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewerBottomSheet viewerBottomSheet = new ViewerBottomSheet(exploreStoryModel.getStoryid());
                viewerBottomSheet.show(fragmentManager, "dialog");
            }
        });

        // The comment count is shown as plain text. The comments sheet gets the count, this
        // tvComments view and the captured allowComment value.
        viewHolder.tvComments.setText(""+exploreStoryModel.getCommentCount());
        viewHolder.tvComments.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                CommentsBottomSheet commentsBottomSheet = new CommentsBottomSheet(exploreStoryModel.getStoryid(),exploreStoryModel.getCommentCount(),viewHolder.tvComments,exploreStoryModel.getAllowComment());
                commentsBottomSheet.show(fragmentManager, "dialog");
            }
        });

        // The likes sheet gets the story id from the list at tap time, plus the tvLikesReview
        // view.
        viewHolder.tvLikesReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final StoriesList storyList1 = exploreStoryList.get(position);
                LikesBottomSheet likesBottomSheet = new LikesBottomSheet(storyList1.getStoryid(),viewHolder.tvLikesReview);
                likesBottomSheet.show(fragmentManager, "dialog");
            }
        });

        // Both branches set the same count text; only the heart image differs. isLike 0 means the
        // current user has not liked the story, and any other value counts as liked.
        if(exploreStoryModel.getIsLike() == 0) {
            Log.e("KHUSHI"," liked count 0");
            viewHolder.tvLikesReview.setText(""+Utils.ViewFormat(exploreStoryModel.getLikesCount()));
            viewHolder.btnLike.setImageResource(R.mipmap.white_heart);
        } else {
            viewHolder.tvLikesReview.setText(""+Utils.ViewFormat(exploreStoryModel.getLikesCount()));
            viewHolder.btnLike.setImageResource(R.mipmap.red_heart_big);
        }
        viewHolder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // likeStory toggles the like on the server. Liking at once shows one more than
                // the model count, for example 12 becomes 13, and the model keeps the new isLike
                // and likesCount, so a later tap or rebind starts from them.
                if(exploreStoryModel.getIsLike() == 0){
                    addOnlyLike(exploreStoryModel);
                    viewHolder.tvLikesReview.setText(""+Utils.ViewFormat(exploreStoryModel.getLikesCount()+1));
                    viewHolder.btnLike.setImageResource(R.mipmap.red_heart_big);
                    exploreStoryModel.setLikesCount(exploreStoryModel.getLikesCount()+1);
                    exploreStoryModel.setIsLike(1);
                }else{
                    // Unliking sends the same request: the count drops by one from the model
                    // count and the empty heart returns.
                    addOnlyLike(exploreStoryModel);
                    viewHolder.tvLikesReview.setText(Utils.ViewFormat(exploreStoryModel.getLikesCount()-1));
                    viewHolder.btnLike.setImageResource(R.mipmap.white_heart);
                    exploreStoryModel.setLikesCount(exploreStoryModel.getLikesCount()-1);
                    exploreStoryModel.setIsLike(0);
                }
            }
        });
        // Only the story's author sees the menu button. getUserId must not be null here, or equals
        // throws.
        if(exploreStoryModel.getUserId().equals(preferenceUtils.getString(Utils.userId))) {
            viewHolder.btnMore.setVisibility(View.VISIBLE);
        }else {
            viewHolder.btnMore.setVisibility(View.GONE);
        }
        viewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allowComment is read from the list at tap time, so a value set by an earlier
                // toggle is the one used.
                openStoryMenu(v,position,exploreStoryList.get(position).getAllowComment());
            }
        });
    }

    /**
     * Builds the owner's popup from story_menu, titles the commenting item from allowComment, then
     * handles the three known item ids; any other id returns false.
     */
    private void openStoryMenu(View view, final int position,String allowComment) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.inflate(R.menu.story_menu);

        Log.e("openStoryMenu"," comment " + allowComment);
        Menu menuOpts = popup.getMenu();
        // Any value other than "on", including an empty string, counts as commenting being off. A
        // null allowComment throws here.
        if (allowComment.equals("on")) {
            // Index 2 of story_menu is the item whose title shows the commenting toggle.
            menuOpts.getItem(2).setTitle("Turn off commenting");
        } else {
            menuOpts.getItem(2).setTitle("Turn on commenting");
        }
        // The listener compares the allowComment passed in when the menu opened and sends the
        // opposite status. The model is updated and the toast shown right away, without waiting
        // for the server reply.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.commentNotification:
                        // For example, with "on": turnoffComment sends "off", the entry becomes
                        // "off", and the next menu opening shows "Turn on commenting".
                        final StoriesList storyList = exploreStoryList.get(position);
                        if (allowComment.equals("on")) {
                            turnoffComment(storyList, "off");
                            storyList.setAllowComment("off");
                            exploreStoryList.set(position, storyList);
                            menuOpts.getItem(2).setTitle("Turn on commenting");
                            Toast.makeText(context, "Turn off commenting successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            turnoffComment(storyList, "on");
                            storyList.setAllowComment("on");
                            exploreStoryList.set(position, storyList);
                            menuOpts.getItem(2).setTitle("Turn off commenting");
                            Toast.makeText(context, "Turn on commenting successfully", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    case R.id.editStory:
                        // Opens CreateStoryActivity with the edit intent built from this story.
                        context.startActivity(CreateStoryActivity.editIntent(context, exploreStoryList.get(position)));
                        return true;
                    case R.id.deleteStory:
                        // Deleting from the menu still asks for confirmation first.
                        final StoriesList storyList1 = exploreStoryList.get(position);
                        deleteStory(storyList1, position);
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * Posts editExploreStory. The body repeats the story's stored fields, including the story's
     * own userId rather than the signed-in id, alongside the new allowComment value.
     */
    void turnoffComment(StoriesList storyList, String cmtStatus){
        if (Utils.isNetworkAvail(context)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("storyid", storyList.getStoryid());
                jsonObject.put("userId", storyList.getUserId());
                jsonObject.put("storyCaption", storyList.getStoryCaption());
                jsonObject.put("storyFileUrl", storyList.storyFileUrl);
                jsonObject.put("lati", storyList.lati);
                jsonObject.put("longi", storyList.longi);
                jsonObject.put("locationAddress", storyList.locationAddress);
                jsonObject.put("locality", storyList.locality);
                jsonObject.put("allowComment", cmtStatus);
                // updatedAt is the Date's toString text, in the device's default zone, not an ISO
                // string.
                jsonObject.put("updatedAt", ""+ Timestamp.now().toDate());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("jsonObject ", " json " + jsonObject.toString());

            // The scalars converter comes first so the String body is sent as raw text; Gson then
            // parses the reply into CommonModel.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            ApiInterface api = retrofit.create(ApiInterface.class);
            Call<CommonModel> call = api.editExploreStory(jsonObject.toString());
            // On Android, enqueue runs the call in the background and delivers callbacks on the
            // main thread, which lets them show dialogs directly.
            call.enqueue(new Callback<CommonModel>() {
                @SuppressLint("TimberArgCount")
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    Log.e("login_response", response.toString());
                    // A null body, as on a non-2xx reply, ends handling with nothing shown.
                    // user_access 0 is checked before status, so the access alert takes the place
                    // of any status message.
                    CommonModel model = response.body();
                    if (model != null) {
                        if (model.getUser_access() == 0) {  // user is not valid
                            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Alert");
                            builder.setMessage(context.getResources().getString(R.string.user_access_message));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                        else if (!model.getStatus()) {
                            // A false status shows the server's message. A true status shows
                            // nothing, because the caller has already changed the model.
                            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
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

                // Failures are only logged; the list keeps the value that was set on tap.
                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                    Log.e("Response", "Response  " + call.toString());
                }
            });
        }
        else {
            // Without a network nothing is sent, but the caller still writes the new allowComment
            // into the list afterwards.
            final NetworkDialog networkDialog = new NetworkDialog(context);
            networkDialog.show();
        }
    }

    /**
     * Asks for confirmation. Only Yes removes the story, its file and the row.
     */
    private void deleteStory(final StoriesList storyList, final int position) {
        // With setCancelable false, a back press or outside tap does not close the dialog; only
        // Yes or Cancel does.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

        builder.setMessage("Are you sure? you want to delete story.");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The story, its file and its row go once the server has deleted it.
                        deleteStorageImage(storyList, storyList.getStoryFileUrl());
                    }
                });

        // Cancel sends nothing and leaves the list unchanged.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Deletes the story on the server; after a true status its file and its row go too. The URL
     * must be a Firebase Storage URL, or getReferenceFromUrl throws.
     */
    private void deleteStorageImage(StoriesList storyList, String storyFileUrl) {
        // The body names the signed-in user from preferences, not the story's userId, together
        // with the story id.
        if (Utils.isNetworkAvail(context)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                jsonObject.put("storyid", storyList.getStoryid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Builds a fresh client with the same converter order as turnoffComment, and enqueues
            // in one chain.
            new Retrofit.Builder().baseUrl(Utils.BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ApiInterface.class).deleteExploreStory(jsonObject.toString()).enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    Log.e("login_response", response.toString());
                    final CommonModel model = response.body();
                    if (model != null) {
                        // With no user access, only the alert shows; storage and the list are left
                        // untouched.
                        if (model.getUser_access() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Alert");
                            builder.setMessage(context.getResources().getString(R.string.user_access_message));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                        else if (model.getStatus()) {
                            Log.e("storyFileUrl", storyFileUrl);
                            StorageReference mPhotoStorageReference = FirebaseStorage.getInstance().getReferenceFromUrl(storyFileUrl);
                            mPhotoStorageReference.delete();
                            // The row is found again: rows above it may have gone meanwhile.
                            int index = exploreStoryList.indexOf(storyList);
                            // If indexOf returns -1, the entry is already gone, so nothing is
                            // removed and no toast shows.
                            if (index == -1) return;
                            exploreStoryList.remove(index);
                            // A full refresh rebinds every row, which also renews the positions
                            // captured by each row's listeners.
                            notifyDataSetChanged();
                            Toast.makeText(context,"Story has been deleted!" , Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // A false status shows the server's message, and the story stays in
                            // the list.
                            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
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

                // Failures are only logged; the file and the row stay.
                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                    Log.e("Response", "Response  " + call.toString());
                }
            });
        }
        else {
            // Without a network no request is made, and the story stays in both storage and the
            // list.
            final NetworkDialog networkDialog = new NetworkDialog(context);
            networkDialog.show();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows exploreStoryList, so removals are reflected once notifyDataSetChanged
        // runs.
        return exploreStoryList.size();
    }

    private void showSnackBar(final String text) {
        // Shows the text briefly in a Snackbar anchored to mainLayout.
        Snackbar.make(mainLayout, text, Snackbar.LENGTH_SHORT).show();
    }

    // Holds references to the views of one item layout.
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgStory;
        ImageView imgAuth, userProfile;
        TextView tvName, tvcaption, tvLocation,tvViews,tvDelete,tvComments,tvLikesReview;
        ImageView btnMore,  btnLike;
        /**
         * Looks each view up once per holder so binding only sets data. Any id missing from
         * my_stories_view_item leaves its field null.
         */
        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            imgStory = itemView.findViewById(R.id.imgStory);
            imgAuth = itemView.findViewById(R.id.imgAuth);
            userProfile = itemView.findViewById(R.id.userProfile);
            tvName = itemView.findViewById(R.id.tvName);
            tvcaption = itemView.findViewById(R.id.tvcaption);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            tvViews = itemView.findViewById(R.id.tvViews);
            tvDelete= itemView.findViewById(R.id.tvDelete);
            tvComments = itemView.findViewById(R.id.tvComments);
            tvLikesReview = itemView.findViewById(R.id.tvLikesReview);
            btnLike = itemView.findViewById(R.id.btnLike);
            btnMore = itemView.findViewById(R.id.btnMore);
        }
    }

    // Converts a yyyy-MM-dd'T'HH:mm:ss timestamp to relative text such as "7 minutes ago"
    public String covertTimeToText(String createdAt) {
        // convTime stays null only when parse throws a ParseException.
        String convTime = null;
        String suffix = "ago";
        try {
            // The pattern carries no zone, so the text is read in the device's default zone. parse
            // reads from the start and ignores any trailing text, such as fractional seconds.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date pasTime = dateFormat.parse(createdAt);
            Date nowTime = new Date();
            // For a time 7 minutes ago, dateDiff is 420000 ms, which gives second 420 and minute
            // 7, so the result is "7 minutes ago". A future time makes dateDiff negative, which
            // falls into the seconds branch.
            long dateDiff = nowTime.getTime() - pasTime.getTime();
            long second = TimeUnit.MILLISECONDS.toSeconds(dateDiff);
            long minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
            long hour = TimeUnit.MILLISECONDS.toHours(dateDiff);
            long day = TimeUnit.MILLISECONDS.toDays(dateDiff);
            if (second < 60) {
                convTime = second + " seconds " + suffix;
            } else if (minute < 60) {
                convTime = minute + " minutes " + suffix;
            } else if (hour < 24) {
                convTime = hour + " hours " + suffix;
            } else if (day >= 7) {
                if (day > 360) {
                    convTime = (day / 360) + " years " + suffix;
                } else if (day > 30) {
                    convTime = (day / 30) + " months " + suffix;
                } else {
                    convTime = (day / 7) + " week " + suffix;
                }
            } else if (day < 7) {
                convTime = day + " days " + suffix;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("ConvTimeE", e.getMessage());
        }

        return convTime;
    }
    //convert timestamp to string
    @SuppressLint("SimpleDateFormat")
    String getDateTimefromTimeStamp(Date createdAt){
        // The output has no milliseconds and no zone, which matches the pattern covertTimeToText
        // parses.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Looking up the default zone by its id gives the default zone, so the text is local time.
        TimeZone timeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        dateFormat.setTimeZone(timeZone);
        String date = dateFormat.format(createdAt);
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        TimeZone calendarTimeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        calendar.setTimeZone(calendarTimeZone);
        return date;
    }

    /**
     * Posts likeStory with the signed-in user and the story id; the same request serves both like
     * and unlike. The caller has already changed the heart and count, so a false status or a
     * failure only shows an alert or writes a log, and the model keeps its new values.
     */
    void addOnlyLike(StoriesList storyList) {
        Log.e("LikesModel", "  story_id  " + storyList.getStoryid());
        if (Utils.isNetworkAvail(context)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                jsonObject.put("storyid", storyList.getStoryid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("jsonObject ", " json " + jsonObject.toString());

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            ApiInterface api = retrofit.create(ApiInterface.class);
            // The body has no like or unlike flag; only the user and story ids are sent.
            Call<CommonModel> call = api.likeStory(jsonObject.toString());
            call.enqueue(new Callback<CommonModel>() {
                @SuppressLint("TimberArgCount")
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    Log.e("login_response", response.toString());
                    final CommonModel model = response.body();
                    if (model != null) {
                        // With no user access, an alert shows, but the row keeps the count and
                        // heart that the tap set.
                        if (model.getUser_access() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Alert");
                            builder.setMessage(context.getResources().getString(R.string.user_access_message));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                        else if (!model.getStatus()) {
                            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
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

                // Only logged; the on-screen count is left as the tap set it.
                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                    Log.e("Response", "Response  " + call.toString());
                }
            });
        }
        else {
            // Without a network the dialog shows, even though the tap has already changed the
            // heart and count.
            final NetworkDialog networkDialog = new NetworkDialog(context);
            networkDialog.show();
        }
    }


    /**
     * Posts addViewStory with the signed-in user and the story id. The view count on screen is not
     * changed here.
     */
    void addViewData(StoriesList exploreStoryModel, int position) {

        // Runs during binding, so with no network a NetworkDialog shows for each unseen row as it
        // binds.
        if (Utils.isNetworkAvail(context)) {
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
            ApiInterface api = retrofit.create(ApiInterface.class);
            // The same JSON-as-string body and CommonModel reply used by the other calls.
            Call<CommonModel> call = api.addViewStory(jsonObject.toString());
            call.enqueue(new Callback<CommonModel>() {
                @SuppressLint("TimberArgCount")
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    Log.e("login_response", response.toString());
                    final CommonModel model = response.body();
                    // The same handling as the other calls: an access alert comes before the
                    // status check, and a null body shows nothing.
                    if (model != null) {
                        if (model.getUser_access() == 0) {  // user is not valid
                            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Alert");
                            builder.setMessage(context.getResources().getString(R.string.user_access_message));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                        else if (!model.getStatus()) {
                            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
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
                    // Only logged; the model's isView stays as it was, so a later bind sends the
                    // request again.
                    Log.e("Response", "Response  " + call.toString());
                }
            });
        }
        else {
            final NetworkDialog networkDialog = new NetworkDialog(context);
            networkDialog.show();
        }
    }

}
