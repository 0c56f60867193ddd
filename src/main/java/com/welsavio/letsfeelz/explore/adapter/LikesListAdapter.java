/*
 * Turns a list of story entries into item_viewers rows showing name, country, avatar and a badge,
 * with the same binding steps as the following list. The constructor keeps the caller's list.
 * refreshData appends to it and redraws, and onBindViewHolder and the click listeners read it by
 * position. The user id held by PreferenceUtils is the only other state, and it decides which
 * profile screen a tap opens.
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
import com.welsavio.letsfeelz.explore.model.ViewerListModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users who liked a story as item_viewers rows. Tapping the avatar or the name opens
 * MyProfileActivity for the logged-in user's own row, otherwise OtherUserProfileActivity.
 */
public class LikesListAdapter extends RecyclerView.Adapter<LikesListAdapter.ViewHolder> {

    Context context;
    /**
     * The empty ArrayList is replaced in the constructor by the caller's list, so appends made
     * through refreshData also show up in the caller's list.
     */
    List<ViewerListModel.StoryViewsList> likesModelArrayList = new ArrayList<>();
    PreferenceUtils preferenceUtils;

    public LikesListAdapter(Context context, List<ViewerListModel.StoryViewsList> likesModelArrayList) {
        this.context = context;
        this.likesModelArrayList = likesModelArrayList;
        preferenceUtils = new PreferenceUtils(context);
    }

    /**
     * Adds the given entries after the existing ones, so 20 shown plus 10 passed gives 30 rows;
     * notifyDataSetChanged rebinds all of them.
     */
    public void refreshData(List<ViewerListModel.StoryViewsList> likesModelArrayList) {
        this.likesModelArrayList.addAll(likesModelArrayList);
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
        // Each row reads a StoryViewsList entry: name and country are shown as text, while image
        // and permission decide the avatar and the badge.
        ViewerListModel.StoryViewsList viewersModel = likesModelArrayList.get(position);

        holder.txtUserName.setText(viewersModel.getName());
        holder.txtLocality.setText(viewersModel.getCountryName());

        // A null or empty image uses dummy_round. Each case sets the image, so recycled rows do
        // not keep an old avatar.
        if (viewersModel.getImage() != null) {
            if (!viewersModel.getImage().equals("")) {
                Glide.with(context).load(viewersModel.getImage()).into(holder.imgUser);
            } else {
                holder.imgUser.setImageResource(R.drawable.dummy_round);
            }
        } else {
            holder.imgUser.setImageResource(R.drawable.dummy_round);
        }

        // Only the exact string "1" shows the badge; with null, "0" or anything else it is hidden.
        if (viewersModel.getAuthorizedPermission() != null) {
            if (viewersModel.getAuthorizedPermission().equals("1")) {
                holder.imgAuth.setVisibility(View.VISIBLE);
            } else {
                holder.imgAuth.setVisibility(View.GONE);
            }
        } else {
            holder.imgAuth.setVisibility(View.GONE);
        }
        // The position is fixed at bind time, and each click fetches the item at that index again,
        // so the extras reflect the list's content at the moment of the tap.
        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal ids mean the row is the logged-in user, so MyProfileActivity opens without
                // extras; otherwise the id, name, image, device token and country go into the
                // intent.
                if (!likesModelArrayList.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                    context.startActivity(new Intent(context, OtherUserProfileActivity.class).putExtra("userId", likesModelArrayList.get(position).getUserId())
                            .putExtra("userName", likesModelArrayList.get(position).getName())
                            .putExtra("userImage", likesModelArrayList.get(position).getImage())
                            .putExtra("deviceToken", likesModelArrayList.get(position).getDeviceToken())
                            .putExtra("locality", likesModelArrayList.get(position).getCountryName()));
                } else {
                    context.startActivity(new Intent(context, MyProfileActivity.class));
                }
            }
        });
        // Same behavior as the avatar listener; change both together.
        holder.txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!likesModelArrayList.get(position).getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                    context.startActivity(new Intent(context, OtherUserProfileActivity.class).putExtra("userId", likesModelArrayList.get(position).getUserId())
                            .putExtra("userName", likesModelArrayList.get(position).getName())
                            .putExtra("userImage", likesModelArrayList.get(position).getImage())
                            .putExtra("deviceToken", likesModelArrayList.get(position).getDeviceToken())
                            .putExtra("locality", likesModelArrayList.get(position).getCountryName()));
                } else {
                    context.startActivity(new Intent(context, MyProfileActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Sets how many rows RecyclerView binds; positions 0 to size minus one index the shared
        // list.
        return likesModelArrayList.size();
    }

    /**
     * Caches the four item_viewers child views once per inflated row, so binding does not search
     * the view tree again.
     */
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
