/*
 * Lists followers in item_viewers rows, each with a name, country, avatar and authorized badge.
 * The adapter holds the caller's list by reference, and refreshData appends to it. Tapping a row's
 * avatar or name compares its user id with the current user's stored id. Another user's row opens
 * OtherUserProfileActivity with id, name, image, device token and country as extras, and the
 * current user's own row opens MyProfileActivity.
 */
package com.welsavio.letsfeelz.explore.adapter;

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
import com.welsavio.letsfeelz.explore.model.FollowersModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FollowerAdapter extends RecyclerView.Adapter<FollowerAdapter.ViewHolder>{
    Context context;
    List<FollowersModel.FollowersList> followerModelArrayList=new ArrayList<>();
    PreferenceUtils preferenceUtils;

    public FollowerAdapter(Context context, List<FollowersModel.FollowersList> followerModelArrayList) {
        this.context=context;
        this.followerModelArrayList = followerModelArrayList;
        preferenceUtils=new PreferenceUtils(context);
    }

    /**
     * Appends after the existing rows, duplicates included, and rebinds every row.
     */
    public void refreshData(List<FollowersModel.FollowersList> newList) {
        followerModelArrayList.addAll(newList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_viewers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FollowersModel.FollowersList followerModel = followerModelArrayList.get(position);
        // Name and country are set on every bind, which overwrites the text left in a recycled
        // row.
        holder.txtUserName.setText(followerModel.getName());
        holder.txtLocality.setText(followerModel.getCountryName());
        // A null or empty image shows dummy_round instead of a Glide load, which also replaces an
        // image left in a recycled row.
        if (followerModel.getImage()!=null){
            if (!followerModel.getImage().equals("")){
                Glide.with(context).load(followerModel.getImage()).into(holder.imgUser);
            }else{
                holder.imgUser.setImageResource(R.drawable.dummy_round);
            }
        }else{
            holder.imgUser.setImageResource(R.drawable.dummy_round);
        }
        // The badge shows only for the string "1". Null or any other value hides it.
        if (followerModel.getAuthorizedPermission() !=null){
            if (followerModel.getAuthorizedPermission().equals("1")){
                holder.imgAuth.setVisibility(View.VISIBLE);
            }else{
                holder.imgAuth.setVisibility(View.GONE);
            }
        }else{
            holder.imgAuth.setVisibility(View.GONE);
        }
        // A listener is set again on each bind, replacing the one a recycled row held. At click
        // time the row is read from the list by the bound position.
        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares with the id stored under Utils.userId. Equal ids mean the row is the
                // current user.
                if (!followerModelArrayList.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                    context.startActivity(new Intent(context, OtherUserProfileActivity.class)
                            .putExtra("userId", followerModelArrayList.get(position).getUserId())
                            .putExtra("userName", followerModelArrayList.get(position).getName())
                            .putExtra("userImage", followerModelArrayList.get(position).getImage())
                            .putExtra("deviceToken", followerModelArrayList.get(position).getDeviceToken())
                            .putExtra("locality", followerModelArrayList.get(position).getCountryName())
                    );
                } else {
                    context.startActivity(new Intent(context, MyProfileActivity.class));

                }
            }
        });
        // Same routing as the avatar tap, so both views lead to the same profile.
        holder.txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!followerModelArrayList.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                    context.startActivity(new Intent(context, OtherUserProfileActivity.class)
                            .putExtra("userId", followerModelArrayList.get(position).getUserId())
                            .putExtra("userName", followerModelArrayList.get(position).getName())
                            .putExtra("userImage", followerModelArrayList.get(position).getImage())
                            .putExtra("deviceToken", followerModelArrayList.get(position).getDeviceToken())
                            .putExtra("locality", followerModelArrayList.get(position).getCountryName())
                    );
                } else {
                    context.startActivity(new Intent(context, MyProfileActivity.class));

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return followerModelArrayList.size();
    }

    /**
     * Views are found once per row from item_viewers and reused when the row is rebound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName, txtLocality;
        ImageView imgUser,imgAuth;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtLocality = itemView.findViewById(R.id.txtLocality);
            imgUser = itemView.findViewById(R.id.imgUser);
            imgAuth = itemView.findViewById(R.id.imgAuth);
        }
    }
}
