/*
 * Binds a list of users into follow_user rows showing each user's name, avatar and an
 * authorization badge. The constructor keeps the given list as is. onBindViewHolder reads it by
 * position, and getItemCount reports its size. Tapping anywhere on a row opens
 * OtherUserProfileActivity with only that user's id as an extra.
 */
package com.welsavio.letsfeelz.explore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.explore.OtherUserProfileActivity;
import com.welsavio.letsfeelz.explore.model.GetFollowUsersModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;

import java.util.List;

public class GetFollowUsersAdapter extends RecyclerView.Adapter<GetFollowUsersAdapter.ViewHolder> {
    Context context;
    List<GetFollowUsersModel.UserListDetail> userListDetail;
    PreferenceUtils preferenceUtils;

    public GetFollowUsersAdapter(Context context, List<GetFollowUsersModel.UserListDetail> userList) {
        this.context = context;
        userListDetail = userList;
        preferenceUtils = new PreferenceUtils(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View listItem = inflater.inflate(R.layout.follow_user, parent, false);
        return new ViewHolder(listItem);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GetFollowUsersModel.UserListDetail model = userListDetail.get(position);
        holder.txtUserName.setText(model.getName());
        // A null or empty image falls back to dummy_round. Each branch sets an image, so a
        // recycled row does not show the previous user's avatar.
        if (model.getImage() != null) {
            if (!model.getImage().equals("")) {
                Glide.with(context).load(model.getImage()).into(holder.imgUser);
            } else {
                holder.imgUser.setImageResource(R.drawable.dummy_round);
            }
        } else {
            holder.imgUser.setImageResource(R.drawable.dummy_round);
        }
        // The badge is visible only when the value is exactly "1"; null or anything else hides it.
        if (model.getAuthorizedPermission() != null) {
            if (model.getAuthorizedPermission().equals("1")) {
                holder.imgAuth.setVisibility(View.VISIBLE);
            } else {
                holder.imgAuth.setVisibility(View.GONE);
            }
        } else {
            holder.imgAuth.setVisibility(View.GONE);
        }

        // The listener captures this bind's model object rather than the position. It also makes
        // no comparison with the logged-in user's id, so a user's own row opens
        // OtherUserProfileActivity too.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherUserProfileActivity.class);
                intent.putExtra("userId", model.getUserId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return userListDetail.size();
    }

    /**
     * Holds the row's name, avatar and badge views, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName;
        ImageView imgUser;
        ImageView imgAuth;
        public ViewHolder(View itemView) {
            super(itemView);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            imgUser = itemView.findViewById(R.id.imgUser);
            imgAuth = itemView.findViewById(R.id.imgAuth);
        }
    }
}
