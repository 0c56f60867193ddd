/*
 * Binds a list of story viewers to RecyclerView rows, one item_viewers layout per entry. Each row
 * shows the viewer's name and country, loads the avatar with Glide or falls back to the
 * dummy_round drawable, and shows a badge only when the viewer's permission field equals "1".
 * Tapping the avatar or the name opens OtherUserProfileActivity with the viewer's details as
 * extras, or MyProfileActivity when the viewer's id matches the user id kept in preferences.
 * refreshData appends entries and redraws every row.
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
import com.welsavio.letsfeelz.Profile.MyProfileActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.explore.OtherUserProfileActivity;
import com.welsavio.letsfeelz.explore.model.ViewerListModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.List;

public class ViewerAdapter extends RecyclerView.Adapter<ViewerAdapter.ViewHolder> {

    /**
     * This is the list object passed to the constructor, not a copy, so entries added by
     * refreshData also appear in the caller's list, and getItemCount follows its size.
     */
    List<ViewerListModel.StoryViewsList> viewerListModelList;
    Context context;
    /**
     * Read on every click to get the signed-in user's id for the own-profile check.
     */
    PreferenceUtils preferenceUtils;
    public ViewerAdapter(Context context, List<ViewerListModel.StoryViewsList> viewerListModels) {
        this.context = context;
        this.viewerListModelList = viewerListModels;
        preferenceUtils = new PreferenceUtils(context);
    }

    /**
     * Appends rather than replaces, so passing the same page twice lists those viewers twice;
     * notifyDataSetChanged rebinds all rows because no item range is reported.
     */
    public void refreshData(List<ViewerListModel.StoryViewsList> mData){
        viewerListModelList.addAll(mData);
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_viewers, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewerListModel.StoryViewsList storyViewsList = viewerListModelList.get(position);
        holder.txtUserName.setText(storyViewsList.getName());
        holder.txtLocality.setText(storyViewsList.getCountryName());
        // A null or an empty image string both fall back to dummy_round; both else branches are
        // needed because a recycled holder would otherwise keep the previous viewer's picture.
        if(storyViewsList.getImage()!=null) {
            if (!storyViewsList.getImage().equals(""))
                Glide.with(context).load(storyViewsList.getImage()).into(holder.imgUser);
            else
                holder.imgUser.setImageResource(R.drawable.dummy_round);
        }else {
            holder.imgUser.setImageResource(R.drawable.dummy_round);
        }
        // Only the exact string "1" shows the badge; null or any other value hides it, which also
        // clears a badge left visible on a recycled row.
        if(storyViewsList.getAuthorizedPermission()!=null){
            if(storyViewsList.getAuthorizedPermission().equals("1")){
                holder.imgAuth.setVisibility(View.VISIBLE);
            }else {
                holder.imgAuth.setVisibility(View.GONE);
            }
        }else {
            holder.imgAuth.setVisibility(View.GONE);
        }

        // The listener keeps the position it was bound with and reads that row from the list on
        // each click. If the row's user id differs from the stored id, the profile screen gets the
        // id, name, image, device token and country as extras; otherwise the user's own profile
        // opens with no extras. equals is called on the row's id, so that id must not be null.
        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!viewerListModelList.get(position).getUserId()
                        .equals(preferenceUtils.getString(Utils.userId))) {
                    context.startActivity(new Intent(context, OtherUserProfileActivity.class)
                            .putExtra("userId", viewerListModelList.get(position).getUserId())
                            .putExtra("userName", viewerListModelList.get(position).getName())
                            .putExtra("userImage", viewerListModelList.get(position).getImage())
                            .putExtra("deviceToken", viewerListModelList.get(position).getDeviceToken())
                            .putExtra("locality", viewerListModelList.get(position).getCountryName()));
                } else {
                    context.startActivity(new Intent(context, MyProfileActivity.class));
                }
            }
        });
        // Same navigation as the avatar tap, so any change to the extras has to be made in both
        // listeners.
        holder.txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!viewerListModelList.get(position).getUserId()
                        .equals(preferenceUtils.getString(Utils.userId))) {
                    context.startActivity(new Intent(context, OtherUserProfileActivity.class)
                            .putExtra("userId", viewerListModelList.get(position).getUserId())
                            .putExtra("userName", viewerListModelList.get(position).getName())
                            .putExtra("userImage", viewerListModelList.get(position).getImage())
                            .putExtra("deviceToken", viewerListModelList.get(position).getDeviceToken())
                            .putExtra("locality", viewerListModelList.get(position).getCountryName()));
                } else {
                    context.startActivity(new Intent(context, MyProfileActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return viewerListModelList.size();
    }

    /**
     * Holds the four child views looked up once per inflated row, so onBindViewHolder can set them
     * without further findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgUser,imgAuth;
        TextView txtUserName, txtLocality;
        public ViewHolder(View itemView) {
            super(itemView);
            txtUserName=itemView.findViewById(R.id.txtUserName);
            txtLocality=itemView.findViewById(R.id.txtLocality);
            imgUser=itemView.findViewById(R.id.imgUser);
            imgAuth=itemView.findViewById(R.id.imgAuth);
        }
    }
}
