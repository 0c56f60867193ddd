/*
 * Binds each friend's story entry to a follow_user row, with a name, an avatar and a badge shown
 * when the entry's authorized permission is "1". A tap on the avatar opens that user's stories,
 * and a tap on the name opens their profile. For either tap, an entry whose user id matches the id
 * stored in PreferenceUtils opens the user's own profile instead. Both listeners read storiesList
 * at tap time, using the position captured at bind.
 */
package com.welsavio.letsfeelz.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welsavio.letsfeelz.Profile.MyProfileActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.explore.MyStoriesActivity;
import com.welsavio.letsfeelz.explore.OtherUserProfileActivity;
import com.welsavio.letsfeelz.model.GetFriendsStoriesModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.List;

public class GetFriendsStoriesAdapter extends RecyclerView.Adapter<GetFriendsStoriesAdapter.ViewHolder> {

    List<GetFriendsStoriesModel.StoriesList> storiesList;
    Context context;
    PreferenceUtils preferenceUtils;

    /**
     * Keeps a reference to the caller's list; the adapter never changes it.
     */
    public GetFriendsStoriesAdapter(Context context, List<GetFriendsStoriesModel.StoriesList> storiesList){
        this.context=context;
        this.storiesList=storiesList;
        preferenceUtils=new PreferenceUtils(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.follow_user, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GetFriendsStoriesAdapter.ViewHolder holder, final int i) {
        final GetFriendsStoriesModel.StoriesList user=storiesList.get(i);
        holder.txtUserName.setText(user.getName());
        // A null or empty image falls back to dummy_round, and both cases set it explicitly, so a
        // recycled row never keeps an earlier user's picture.
        if(user.getImage()!=null) {
            if (!user.getImage().equals("")) {
                Glide.with(context).load(user.getImage()).into(holder.imgUser);
            } else {

                holder.imgUser.setImageResource(R.drawable.dummy_round);
            }
        }else {
            holder.imgUser.setImageResource(R.drawable.dummy_round);
        }
        // The badge is shown only for the exact string "1"; null or any other value hides it,
        // which also resets recycled rows.
        if(user.getAuthorizedPermission() != null) {
            if (user.getAuthorizedPermission().equals("1")) {
                holder.imgAuth.setVisibility(View.VISIBLE);
            } else {
                holder.imgAuth.setVisibility(View.GONE);
            }
        }else {
            holder.imgAuth.setVisibility(View.GONE);
        }

        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For another user, opens MyStoriesActivity with "user_id" and "name"; for the
                // signed-in user, opens MyProfileActivity with no extras.
                if (!storiesList.get(i).getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                    context.startActivity(new Intent(context, MyStoriesActivity.class)
                            .putExtra("user_id", storiesList.get(i).getUserId())
                            .putExtra("name", storiesList.get(i).getName()));
                }else{
                    context.startActivity(new Intent(context, MyProfileActivity.class));
                }

            }
        });

        holder.txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For another user, opens OtherUserProfileActivity with their id, name, image,
                // device token and country name under the keys below; for the signed-in user,
                // opens MyProfileActivity.
                if (!storiesList.get(i).getUserId().equals(preferenceUtils.getString(Utils.userId))) {
                    context.startActivity(new Intent(context, OtherUserProfileActivity.class)
                            .putExtra("userId", storiesList.get(i).getUserId())
                            .putExtra("userName", storiesList.get(i).getName())
                            .putExtra("userImage", storiesList.get(i).getImage())
                            .putExtra("deviceToken", storiesList.get(i).getDeviceToken())
                            .putExtra("locality", storiesList.get(i).getCountryName()));
                }else{
                    context.startActivity(new Intent(context, MyProfileActivity.class));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the size of the caller's list at the time of each call.
        return storiesList.size();
    }

    /**
     * Holds the name, avatar and badge views of one row; they are looked up once, when the row is
     * created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtUserName;
        ImageView imgUser,imgAuth;
        public ViewHolder(View view) {
            super(view);
            txtUserName=view.findViewById(R.id.txtUserName);
            imgUser=view.findViewById(R.id.imgUser);
            imgAuth=view.findViewById(R.id.imgAuth);
        }
    }
}
