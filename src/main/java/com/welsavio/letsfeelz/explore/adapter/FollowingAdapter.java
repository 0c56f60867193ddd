/*
 * Binds a list of followed users into item_viewers rows of a RecyclerView, showing each user's
 * name, country, avatar and an authorization badge. The adapter holds the list it is given.
 * refreshData appends to that list and redraws, and onBindViewHolder reads it by position. Tapping
 * the avatar or the name compares the row's user id with the id stored in preferences. It then
 * opens either the own-profile screen or another user's profile, passing that user's details as
 * extras.
 */
package com.welsavio.letsfeelz.explore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welsavio.letsfeelz.Profile.MyProfileActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.explore.OtherUserProfileActivity;
import com.welsavio.letsfeelz.explore.model.FollowingModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.ViewHolder> {

    Context context;
    /**
     * Starts empty, but the constructor swaps in the caller's list, so the adapter and the caller
     * share one list object.
     */
    List<FollowingModel.FollowingList> followingModelArrayList = new ArrayList<>();
    /**
     * Supplies the logged-in user's id that the click handlers compare against.
     */
    PreferenceUtils preferenceUtils;

    public FollowingAdapter(Context context, List<FollowingModel.FollowingList> followingModelArrayList) {
        this.context = context;
        this.followingModelArrayList = followingModelArrayList;
        preferenceUtils = new PreferenceUtils(context);
    }

    /**
     * Appends rather than replaces: 20 rows plus 10 passed gives 30, and the caller's list grows
     * too. notifyDataSetChanged rebinds every row, not only the new ones.
     */
    public void refreshData(List<FollowingModel.FollowingList> followingModelArrayList) {
        this.followingModelArrayList.addAll(followingModelArrayList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_viewers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        FollowingModel.FollowingList followingModel = followingModelArrayList.get(position);

        holder.txtUserName.setText(followingModel.getName());
        holder.txtLocality.setText(followingModel.getCountryName());

        // A null or empty image falls back to dummy_round. Every branch sets an image, so a
        // recycled row never keeps the previous user's avatar.
        if (followingModel.getImage() != null) {
            if (!followingModel.getImage().equals("")) {
                Glide.with(context).load(followingModel.getImage()).into(holder.imgUser);
            } else {
                holder.imgUser.setImageResource(R.drawable.dummy_round);
            }
        } else {
            holder.imgUser.setImageResource(R.drawable.dummy_round);
        }
        // The badge shows only for the exact string "1"; null, "0" or any other value hides it,
        // and it is set on every bind because rows are reused.
        if (followingModel.getAuthorizedPermission() != null) {
            if (followingModel.getAuthorizedPermission().equals("1")) {
                holder.imgAuth.setVisibility(View.VISIBLE);
            } else {
                holder.imgAuth.setVisibility(View.GONE);
            }
        } else {
            holder.imgAuth.setVisibility(View.GONE);
        }
        // The listener keeps this bind's position and looks the item up again on each click, so
        // the extras come from whatever sits at that index when tapped.
        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A match with the id saved under Utils.userId means the row is the logged-in
                // user, so MyProfileActivity opens without extras.
                if (!followingModelArrayList.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                    // Sends the name, image, device token and country along with the id, so the
                    // profile screen gets them from the intent.
                    context.startActivity(new Intent(context, OtherUserProfileActivity.class)
                            .putExtra("userId", followingModelArrayList.get(position).getUserId())
                            .putExtra("userName", followingModelArrayList.get(position).getName())
                            .putExtra("userImage", followingModelArrayList.get(position).getImage())
                            .putExtra("deviceToken", followingModelArrayList.get(position).getDeviceToken())
                            .putExtra("locality", followingModelArrayList.get(position).getCountryName()));
                } else {
                    context.startActivity(new Intent(context, MyProfileActivity.class));
                }
            }
        });
        // Behaves exactly like the avatar listener; the two must be changed together.
        holder.txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!followingModelArrayList.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))) {

                    context.startActivity(new Intent(context, OtherUserProfileActivity.class)
                            .putExtra("userId", followingModelArrayList.get(position).getUserId())
                            .putExtra("userName", followingModelArrayList.get(position).getName())
                            .putExtra("userImage", followingModelArrayList.get(position).getImage())
                            .putExtra("deviceToken", followingModelArrayList.get(position).getDeviceToken())
                            .putExtra("locality", followingModelArrayList.get(position).getCountryName()));
                } else {
                    context.startActivity(new Intent(context, MyProfileActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Positions handed to onBindViewHolder run from 0 to this size minus one.
        return followingModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName;
        TextView txtLocality;
        ImageView imgUser;
        ImageView imgAuth;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtLocality = itemView.findViewById(R.id.txtLocality);
            imgUser = itemView.findViewById(R.id.imgUser);
            imgAuth= itemView.findViewById(R.id.imgAuth);
        }
    }
}
