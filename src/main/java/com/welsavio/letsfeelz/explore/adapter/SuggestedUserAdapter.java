/*
 * Lists suggested users, each row showing a name, a picture or a placeholder, an authorized badge
 * and a follow button. Rows are bound from UserListDetail entries, and refreshData appends more
 * entries to the same list before rebinding. The profile listeners compare the row's userId with
 * the id stored in PreferenceUtils. The follow listener first checks the network and then calls
 * followUser, which posts a JSON body through Retrofit and sets the button's label from the
 * FollowModel reply.
 */
package com.welsavio.letsfeelz.explore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welsavio.letsfeelz.Profile.MyProfileActivity;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.explore.OtherUserProfileActivity;
import com.welsavio.letsfeelz.explore.model.FollowModel;
import com.welsavio.letsfeelz.explore.model.GetSuggestedUserModel;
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

/**
 * Shows suggested users. The row layout is chosen once from viewSelectedType, and a tap opens
 * either the other user's profile or the current user's own profile. The follow button follows or
 * unfollows the row's user.
 */
public class SuggestedUserAdapter extends RecyclerView.Adapter<SuggestedUserAdapter.ViewHolder> {

    Context context;
    PreferenceUtils preferenceUtils;
    /**
     * The empty list from the initializer is replaced by the constructor's argument, so
     * refreshData appends into the list that was passed in.
     */
    List<GetSuggestedUserModel.UserListDetail> suggestedUserModelList = new ArrayList<>();
    String viewSelectedType;

    /**
     * viewSelectedType must not be null, because onCreateViewHolder calls equals on it.
     */
    public SuggestedUserAdapter(Context context, List<GetSuggestedUserModel.UserListDetail> suggestedUserModelList, String viewSelectedType) {
        this.context = context;
        this.suggestedUserModelList = suggestedUserModelList;
        this.preferenceUtils = new PreferenceUtils(context);
        this.viewSelectedType = viewSelectedType;
    }

    /**
     * Adds to the end without removing old entries or filtering duplicates, then rebinds all rows.
     */
    public void refreshData(List<GetSuggestedUserModel.UserListDetail> newList) {
        suggestedUserModelList.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The viewType argument is ignored. "list" picks item_suggest_list, and any other value
        // picks item_suggest for every row.
        if (viewSelectedType.equals("list")) {
            return new ViewHolder(inflater.inflate(R.layout.item_suggest_list, parent, false));
        } else {
            return new ViewHolder(inflater.inflate(R.layout.item_suggest, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GetSuggestedUserModel.UserListDetail userListDetail = suggestedUserModelList.get(position);
        holder.txtUserName.setText(userListDetail.getName());

        // A null or empty image gives the dummy_round placeholder. Setting it explicitly also
        // clears a picture left from a recycled row.
        if (userListDetail.getImage() != null) {
            if (!userListDetail.getImage().equals("")) {
                Glide.with(context).load(userListDetail.getImage()).into(holder.imgUser);
            } else {
                holder.imgUser.setImageResource(R.drawable.dummy_round);
            }
        } else {
            holder.imgUser.setImageResource(R.drawable.dummy_round);
        }

        // The badge shows only for the exact string "1". Null or any other value hides it.
        if (userListDetail.getAuthorizedPermission() != null) {
            if (userListDetail.getAuthorizedPermission().equals("1")) {
                holder.imgAuth.setVisibility(View.VISIBLE);
            } else {
                holder.imgAuth.setVisibility(View.GONE);
            }
        } else {
            holder.imgAuth.setVisibility(View.GONE);
        }

        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Another user's profile is opened with five extras taken from the row's entry.
                // The current user's own row opens MyProfileActivity instead.
                if (!suggestedUserModelList.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))){
                    context.startActivity(new Intent(context, OtherUserProfileActivity.class)
                            .putExtra("userId", suggestedUserModelList.get(position).getUserId())
                            .putExtra("userName", suggestedUserModelList.get(position).getName())
                            .putExtra("userImage", suggestedUserModelList.get(position).getImage())
                            .putExtra("deviceToken", suggestedUserModelList.get(position).getDeviceToken())
                            .putExtra("locality", suggestedUserModelList.get(position).getCountryName()));
                }else{
                    context.startActivity(new Intent(context, MyProfileActivity.class));
                }
            }
        });

        holder.btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when Utils.isNetworkAvail reports a connection.
                // Otherwise a NetworkDialog is shown and the button stays as it was.
                if (Utils.isNetworkAvail(context)) {
                    followUser(holder.btnFollow, suggestedUserModelList.get(position).getUserId());
                } else {
                    new NetworkDialog(context).show();
                }
            }
        });

        // Works the same as the picture's listener, so a tap on the name or the picture leads to
        // the same profile.
        holder.txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!suggestedUserModelList.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))){
                    context.startActivity(new Intent(context, OtherUserProfileActivity.class)
                            .putExtra("userId", suggestedUserModelList.get(position).getUserId())
                            .putExtra("userName", suggestedUserModelList.get(position).getName())
                            .putExtra("userImage", suggestedUserModelList.get(position).getImage())
                            .putExtra("deviceToken", suggestedUserModelList.get(position).getDeviceToken())
                            .putExtra("locality", suggestedUserModelList.get(position).getCountryName()));
                }else{
                    context.startActivity(new Intent(context, MyProfileActivity.class));
                }
            }
        });
    }

    /**
     * Sends {"userId", "followUserId"}; the server toggles the follow, and its answer sets the
     * button's label.
     */
    private void followUser(final Button btnFollow, String followUserId) {
        // Blocks repeat taps while the request is in flight. Both callbacks make the button
        // clickable again.
        btnFollow.setClickable(false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
            jsonObject.put("followUserId", followUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new Retrofit instance is built for each tap. Converters are tried in order, so the
        // String body goes through the scalars converter, and Gson parses the reply into
        // FollowModel.
        new Retrofit.Builder()
                .baseUrl(Utils.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class)
                .followUser(jsonObject.toString())
                .enqueue(new Callback<FollowModel>() {
                    @Override
                    public void onResponse(Call<FollowModel> call, Response<FollowModel> response) {
                        btnFollow.setClickable(true);
                        // A null body, as Retrofit returns for an unsuccessful response, ends here
                        // with the button re-enabled and its label unchanged.
                        FollowModel followModel = response.body();
                        if (followModel == null) {
                            return;
                        }
                        // A user_access of 0 shows the access alert and leaves the label as it is.
                        // Only that check runs, even if status is true.
                        if (followModel.getUser_access() == 0) {
                            new AlertDialog.Builder(context).setTitle("Alert")
                                    .setMessage(context.getResources().getString(R.string.user_access_message))
                                    .setPositiveButton("OK", null).show();
                        } else if (followModel.getStatus()) {
                            // An isFollow of 1 means the user is now followed, so the button
                            // offers "unfollow". Any other value shows "follow".
                            btnFollow.setText(followModel.getIsFollow() == 1 ? R.string.unfollow : R.string.follow);
                        } else {
                            Toast.makeText(context, followModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowModel> call, Throwable t) {
                        // A network or parsing failure only re-enables the button, and no message
                        // is shown.
                        btnFollow.setClickable(true);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return suggestedUserModelList.size();
    }

    /**
     * Holds the four row views. Both layouts must contain these ids, because the holder does not
     * check which layout it got.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtUserName;
        ImageView imgUser, imgAuth;
        Button btnFollow;


        public ViewHolder(View itemView) {
            super(itemView);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            imgUser = itemView.findViewById(R.id.imgUser);
            imgAuth = itemView.findViewById(R.id.imgAuth);
            btnFollow = itemView.findViewById(R.id.btnFollow);
        }
    }
}
