/*
 * Shows stories as a grid of cells, each half the list's width, with a thumbnail loaded through
 * Glide and a formatted view count. The adapter keeps the list passed in and reads from it by
 * position, so refreshData's additions land in that same caller-owned list. Tapping a cell that
 * has a story file URL opens SingleStoryViewActivity for that one story. The intent carries the
 * story id and the poster's id, name, image and device token as extras.
 */
package com.welsavio.letsfeelz.explore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.explore.SingleStoryViewActivity;
import com.welsavio.letsfeelz.explore.model.StoriesListModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.List;

public class AllStoriesGridAdapter extends RecyclerView.Adapter<AllStoriesGridAdapter.ViewHolder> {
    Context context;
    private List<StoriesListModel.StoriesList> mDataset;
    PreferenceUtils preferenceUtils;
    FragmentManager fragmentManager;

    // Cons
    public AllStoriesGridAdapter(Context context, List<StoriesListModel.StoriesList> mDataset, FragmentManager fragmentManager) {
        this.context=context;
        this.mDataset=mDataset;
        preferenceUtils=new PreferenceUtils(context);
        this.fragmentManager=fragmentManager;
    }

    /**
     * Appends rather than replaces, so rows already shown keep their positions. Passing the same
     * items twice shows them twice. notifyDataSetChanged rebinds every visible cell.
     */
    public void refreshData(List<StoriesListModel.StoriesList> storiesList) {
        this.mDataset.addAll(storiesList);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public AllStoriesGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images, parent, false);
        ViewGroup.LayoutParams layoutParams=v.getLayoutParams();
        // The cast assumes the RecyclerView is laid out by a GridLayoutManager, whose params type
        // this is.
        GridLayoutManager.LayoutParams param=(GridLayoutManager.LayoutParams ) layoutParams;
        // Half the parent's measured width gives two cells per row, so a 1080 px wide list gets
        // 540 px cells. The parent must already be measured for this to be above zero.
        param.width=parent.getMeasuredWidth()/2;
        v.setLayoutParams(param);
        return new AllStoriesGridAdapter.ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgGallery;
        TextView txtCount;
        RelativeLayout relMain;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgGallery = itemView.findViewById(R.id.imgGallery);
            txtCount = itemView.findViewById(R.id.txtCount);
            relMain = itemView.findViewById(R.id.relMain);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull AllStoriesGridAdapter.ViewHolder holder, int position) {
        StoriesListModel.StoriesList storyModel = mDataset.get(position);
        // Only a non-null, non-empty URL is handed to Glide. Otherwise the cell, which may have
        // shown another story before, is cleared.
        if (storyModel.getStoryFileUrl()!=null && !storyModel.getStoryFileUrl().equals("")){
            Log.e("imageurl", storyModel.getStoryFileUrl());
            Glide.with(context).load(storyModel.getStoryFileUrl()).into(holder.imgGallery);
        } else {
            Glide.with(context).clear(holder.imgGallery);
        }
        // A view count of zero shows no count, also in a cell that showed another story's.
        if (storyModel.getViewsCount() != 0) {
            holder.txtCount.setText("" + Utils.ViewFormat(storyModel.getViewsCount()));
        } else {
            holder.txtCount.setText("");
        }
        // A new listener replaces the one a recycled holder held, so each click reads the story
        // that was bound last.
        holder.relMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cell without a file URL has no image and does nothing on tap, matching the
                // clearing above.
                if (storyModel.getStoryFileUrl()!=null && !storyModel.getStoryFileUrl().equals("")) {
                    String storyId = storyModel.getStoryid();
                    Bundle bundle = new Bundle();
                    bundle.putString("sendId", storyModel.getUserId());
                    bundle.putString("senderName", storyModel.getName());
                    bundle.putString("senderImage", storyModel.getImage());
                    bundle.putString("deviceToken", storyModel.getDeviceToken());
                    Intent intent = new Intent(context, SingleStoryViewActivity.class);
                    // storyType and storyId go in as plain extras and the sender details go in
                    // through the bundle. putExtras merges both into one extras set.
                    intent.putExtra("storyType","singleStory");
                    intent.putExtra("storyId",storyId);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
