/*
 * Lists the comments on one story, showing each author's name, avatar, an authorized badge, the
 * comment text and a relative age such as "3 hours ago". Tapping an avatar or name opens that
 * author's profile, or the current user's own profile. The delete button shows only on the current
 * user's own comments and runs a chain: deleteComment asks for confirmation, then
 * deleteStoryComment posts the request with the storyId given to the constructor. On success the
 * row is dropped from the shared list and the tvTitle header count goes down by one.
 */
package com.welsavio.letsfeelz.explore.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.Profile.MyProfileActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.explore.OtherUserProfileActivity;
import com.welsavio.letsfeelz.explore.model.StoryCommentModel;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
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

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder>{
    Context context;
    /**
     * Held by reference, so the caller's list is the one that refreshData appends to and that a
     * delete removes from.
     */
    List<StoryCommentModel.StoryCommentList> commentListModelList;
    PreferenceUtils preferenceUtils;
    /**
     * The story whose comments these are. It is sent as "storyid" with each delete.
     */
    String storyId;
    /**
     * A header view outside the list. Its "Comments (n)" text is rewritten after each successful
     * delete.
     */
    TextView tvTitle;

    public CommentsAdapter(Context context, List<StoryCommentModel.StoryCommentList> commentListModelList,String storyId,TextView tvTitle) {
        this.context=context;
        this.commentListModelList = commentListModelList;
        preferenceUtils=new PreferenceUtils(context);
        this.storyId=storyId;
        this.tvTitle=tvTitle;
    }

    /**
     * Appends new comments after the current ones, so duplicate items show twice. All rows are
     * rebound.
     */
    public void refreshData(List<StoryCommentModel.StoryCommentList> newList) {
        commentListModelList.addAll(newList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_comments, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StoryCommentModel.StoryCommentList commentListModel = commentListModelList.get(position);
        // Only the string "1" shows the badge. Null or any other value hides it, which also resets
        // a recycled row.
        if (commentListModel.getAuthorizedPermission() !=null){
            if (commentListModel.getAuthorizedPermission().equals("1")){
                holder.imgAuth.setVisibility(View.VISIBLE);
            }else{
                holder.imgAuth.setVisibility(View.GONE);
            }
        }else{
            holder.imgAuth.setVisibility(View.GONE);
        }
        holder.txtUserName.setText(commentListModel.getName());
        holder.tvMsg.setText(commentListModel.getComment());
        // A null or empty image shows the dummy_round placeholder instead of a Glide load.
        if (commentListModel.getImage()!=null){
            if (!commentListModel.getImage().equals("")){
                Glide.with(context).load(commentListModel.getImage()).into(holder.imgUser);
            }else{
                holder.imgUser.setImageResource(R.drawable.dummy_round);
            }
        }else{
            holder.imgUser.setImageResource(R.drawable.dummy_round);
        }
        // The creation value is turned into a Date and formatted to a local date-time string.
        // covertTimeToText then parses that string back to measure its age against now. Without a
        // creation value the time line is hidden.
        if (commentListModel.getCreatedAt()!=null){
            Date date = new Date(commentListModel.getCreatedAt());
            String dt = getDateTimefromTimeStamp(date);
            String time = covertTimeToText(dt);
            holder.tvDateTime.setText(time);
            holder.tvDateTime.setVisibility(View.VISIBLE);
        }else{
            holder.tvDateTime.setVisibility(View.GONE);
        }
        // The more button shows only when the comment's author id equals the id stored under
        // Utils.userId in preferences.
        if (commentListModel.getUserId()!=null){
            if (commentListModel.getUserId().equals(preferenceUtils.getString(Utils.userId))){
                holder.btnMore.setVisibility(View.VISIBLE);
            }else{
                holder.btnMore.setVisibility(View.GONE);
            }
        }
        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row removed once the server confirms is found again from this comment.
                deleteComment(storyId,commentListModel.getCommentId(),commentListModel);
            }
        });
        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping your own avatar opens your own profile. Anyone else's opens
                // OtherUserProfileActivity with their id, name, image, device token and country.
                // A comment without a user id opens neither.
                if (commentListModelList.get(position).getUserId() == null) return;
                if (!commentListModelList.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                    context.startActivity(new Intent(context, OtherUserProfileActivity.class)
                            .putExtra("userId", commentListModelList.get(position).getUserId())
                            .putExtra("userName", commentListModelList.get(position).getName())
                            .putExtra("userImage", commentListModelList.get(position).getImage())
                            .putExtra("deviceToken", commentListModelList.get(position).getDeviceToken())
                            .putExtra("locality", commentListModelList.get(position).getCountryName())
                    );
                } else {
                    context.startActivity(new Intent(context, MyProfileActivity.class));

                }
            }
        });
        // Same routing as the avatar tap, including the early return for a comment without a user
        // id.
        holder.txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListModelList.get(position).getUserId() == null) return;
                if (!commentListModelList.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                    context.startActivity(new Intent(context, OtherUserProfileActivity.class)
                            .putExtra("userId", commentListModelList.get(position).getUserId())
                            .putExtra("userName", commentListModelList.get(position).getName())
                            .putExtra("userImage", commentListModelList.get(position).getImage())
                            .putExtra("deviceToken", commentListModelList.get(position).getDeviceToken())
                            .putExtra("locality", commentListModelList.get(position).getCountryName())
                    );
                } else {
                    context.startActivity(new Intent(context, MyProfileActivity.class));

                }
            }
        });


    }

    /**
     * A confirmation step only: nothing is sent unless the user taps Yes. setCancelable(false)
     * stops back or outside taps from closing the dialog without a choice.
     */
    private void deleteComment(String storyId, String commentId, StoryCommentModel.StoryCommentList item) {
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setMessage("Are you sure? you want to delete this comment.");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteStoryComment(storyId,commentId,item);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }
    /**
     * Sends the delete when the device is online; otherwise it shows NetworkDialog and sends
     * nothing. The request body is JSON text holding the current user id, storyid and commentId. A
     * reply with user_access 0 shows the access alert, a true status removes the row, and any
     * other reply shows the server's message. A null body leaves the list as it is.
     */
    void deleteStoryComment(String storyId, String commentId, StoryCommentModel.StoryCommentList item) {
        if (Utils.isNetworkAvail(context)) {
            JSONObject param = new JSONObject();
            // A JSONException here is only printed, and the request still goes out with whatever
            // keys were already put.
            try {
                param.put("userId", preferenceUtils.getString(Utils.userId));
                param.put("storyid", storyId);
                param.put("commentId", commentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("jsonObject ", " json " + param.toString());
            // A fresh Retrofit instance is built for each delete. The scalars converter is added
            // before Gson, and Retrofit tries converters in the order they were added.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            Call<CommonModel> call = apiInterface.deleteStoryComment(param.toString());
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    Log.e("login_response",""+response.toString());
                    CommonModel getAccessModel = response.body();
                    if(getAccessModel!=null) {
                        // This is checked before status, so a reply with user_access 0 never
                        // removes the row, even when its status is true.
                        if(getAccessModel.getUser_access()==0){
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
                        } else if(getAccessModel.getStatus()){
                            // The row is looked up now, since an earlier delete may have moved it.
                            int index = commentListModelList.indexOf(item);
                            if (index == -1) return;
                            // The count is taken before the removal, so size minus one is the new
                            // total: 5 rows give "Comments (4)".
                            tvTitle.setText("Comments ("+(commentListModelList.size()-1)+")");
                            commentListModelList.remove(index);
                            notifyDataSetChanged();
                        }else {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("Alert");
                            builder.setMessage(getAccessModel.getMessage());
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

                // A failed call is only logged. The row stays and the user sees no message.
                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                    Log.e("Response", "Response  " + call.toString());
                }
            });
        } else {
            NetworkDialog networkDialog = new NetworkDialog(context);
            networkDialog.show();
        }
    }
    /**
     * Returns the rough age of datesTime relative to now, or null if the pattern below can't parse
     * it. Units use truncating division with 30-day months and 360-day years. So 45 seconds gives
     * "45 seconds ago" and 90 minutes gives "1 hours ago". Likewise 10 days gives "1 week ago", 45
     * days "1 months ago" and 400 days "1 years ago".
     */
    public String covertTimeToText(String datesTime) {

        String convTime = null;
        final String dateFormat = "yyyy-MM-dd'T'HH:mm:ss";

        try {
            // Parsed in the default time zone, the same zone getDateTimefromTimeStamp formats in,
            // so the round trip keeps the instant apart from its milliseconds.
            SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
            Date pasTime = dateFormatter.parse(datesTime);

            Date nowTime = new Date();

            long dateDiff = nowTime.getTime() - pasTime.getTime();

            long second = TimeUnit.MILLISECONDS.toSeconds(dateDiff);
            long minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
            long hour = TimeUnit.MILLISECONDS.toHours(dateDiff);
            long day = TimeUnit.MILLISECONDS.toDays(dateDiff);

            if (second < 60) {
                convTime = second + " seconds ago";
            } else if (minute < 60) {
                convTime = minute + " minutes ago";
            } else if (hour < 24) {
                convTime = hour + " hours ago";
            } else if (day >= 7) {
                if (day > 360) {
                    convTime = (day / 360) + " years ago";
                } else if (day > 30) {
                    convTime = (day / 30) + " months ago";
                } else {
                    convTime = (day / 7) + " week ago";
                }
            } else if (day < 7) {
                convTime = day + " days ago";
            }

        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("ConvTimeE", e.getMessage());
        }

        return convTime;
    }

    /**
     * Formats myDate as yyyy-MM-dd'T'HH:mm:ss in the device's default time zone. The result is the
     * form covertTimeToText expects.
     */
    String getDateTimefromTimeStamp(Date myDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        String date = simpleDateFormat.format(myDate);
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        return date;
    }

    @Override
    public int getItemCount() {
        return commentListModelList.size();
    }

    /**
     * Holds the row's views, looked up once from item_comments, so binding doesn't search the
     * layout each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName,tvMsg,tvDateTime;
        ImageView imgUser,btnMore,imgAuth;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            imgUser = itemView.findViewById(R.id.imgUser);
            imgAuth = itemView.findViewById(R.id.imgAuth);
            tvMsg = itemView.findViewById(R.id.tvMsg);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            btnMore = itemView.findViewById(R.id.btnMore);
        }
    }
}
