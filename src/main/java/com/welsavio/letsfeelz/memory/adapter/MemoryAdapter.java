/*
 * Shows a list of memories shared by the current user and one other user, one row per MemoriesList
 * entry. Each row shows the author's name and avatar, the memory picture, its caption and a
 * relative time. A row's author is the current user when its user id equals myUserId and
 * otherUserDetail otherwise; only the current user's rows show the more button. Taps on that
 * button go to the MemoryHandler set through setMemoryHandler, which must be set before any tap.
 * Taps on an avatar or a memory picture open FullImageViewActivity with a name and an image link.
 */
package com.welsavio.letsfeelz.memory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.FullImageViewActivity;
import com.welsavio.letsfeelz.memory.model.MemoryModel;
import com.welsavio.letsfeelz.model.Users;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class MemoryAdapter extends RecyclerView.Adapter<MemoryAdapter.ViewHolder> {


    /**
     * Read directly by every bind and by getItemCount; the constructor does not copy it.
     */
    List<MemoryModel.MemoriesList> memoryModelArrayList;
    Context context;
    MemoryHandler memoryHandler;
    /**
     * myUserImage and otherUserDetail's image are compared with equals(""), so both must be
     * non-null.
     */
    String myUserId, myUserImage, mUserName;
    Users otherUserDetail;




    /**
     * context must be an Activity, because the click listeners cast it to start
     * FullImageViewActivity.
     */
    public MemoryAdapter(Context context, List<MemoryModel.MemoriesList> memoryModelArrayList, String myUserId, String myUserImg, String myName, Users other) {
        this.context = context;
        this.memoryModelArrayList = memoryModelArrayList;
        this.myUserId=myUserId;
        this.myUserImage=myUserImg;
        this.mUserName=myName;
        this.otherUserDetail=other;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Inflate the custom layout
        View itemView = inflater.inflate(R.layout.memory_view_item, parent, false);

        // Return a new holder instance
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ViewHolder myViewHolder, final int position) {

        MemoryModel.MemoriesList memoryModel = memoryModelArrayList.get(position);

        // The author check decides the more button, the name and the avatar together.
        if (myUserId.equals(memoryModel.getUserId())){
            myViewHolder.btnMore.setVisibility(View.VISIBLE);
            myViewHolder.userName.setText(mUserName);
            // An empty link shows the bundled user icon directly; otherwise Glide loads the link
            // with that icon as placeholder and caches the fetched source data on disk.
            if (!myUserImage.equals("")){
                Glide.with(context).load(myUserImage).placeholder(R.mipmap.user).diskCacheStrategy(DiskCacheStrategy.DATA).into(myViewHolder.imgProfile);
            }else {
                myViewHolder.imgProfile.setImageResource(R.mipmap.user);
            }

        }else {
            myViewHolder.btnMore.setVisibility(View.GONE);
            // Every row not written by the current user takes the name and image of
            // otherUserDetail, not the memory's own getName.
            myViewHolder.userName.setText(otherUserDetail.getName());
            if (!otherUserDetail.getImage().equals("")){
                Glide.with(context).load(otherUserDetail.getImage()).placeholder(R.mipmap.user).diskCacheStrategy(DiskCacheStrategy.DATA).into(myViewHolder.imgProfile);
            }else {
                myViewHolder.imgProfile.setImageResource(R.mipmap.user);
            }
        }

        // A recycled row may still show the previous memory's picture and hidden caption, so
        // both are set for every memory.
        if (!memoryModel.getMemoryFileurl().equals("")){
            Glide.with(context).load(memoryModel.getMemoryFileurl()).diskCacheStrategy(DiskCacheStrategy.DATA).into(myViewHolder.imgMemory);
        }else {
            Glide.with(context).clear(myViewHolder.imgMemory);
        }
        if (memoryModel.getMemoryCaption().equals("")){
            myViewHolder.txtDesc.setVisibility(View.GONE);
        }else {
            myViewHolder.txtDesc.setVisibility(View.VISIBLE);
        }
        myViewHolder.txtDesc.setText(memoryModel.getMemoryCaption());
        // A null createdAt hides the date instead of leaving a recycled row's old text showing.
        if (memoryModel.getCreatedAt() != null) {
            // The raw timestamp is first rewritten into the pattern covertTimeToText parses, then
            // turned into relative text.
            myViewHolder.txtDate.setText(covertTimeToText(getDateTimefromTimeStamp(memoryModel.getCreatedAt())));
            myViewHolder.txtDate.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.txtDate.setVisibility(View.GONE);
        }

        myViewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the more button as the anchor view, together with the memory and its
                // position; a null memoryHandler would throw here.
                memoryHandler.memoryMoreClick(myViewHolder.btnMore, memoryModelArrayList.get(position), position);
            }
        });
        myViewHolder.imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own author: the user on their own memories, otherwise the friend.
                boolean mine = myUserId.equals(memoryModel.getUserId());
                ((Activity) context).startActivity(new Intent(context, FullImageViewActivity.class)
                        .putExtra("userName", mine ? mUserName : otherUserDetail.getName())
                        .putExtra("memoryImageLink", mine ? myUserImage : otherUserDetail.getImage()));
            }
        });
        // Unlike the avatar tap, this uses the name stored on the memory itself.
        myViewHolder.imgMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivity(new Intent(context, FullImageViewActivity.class)
                        .putExtra("userName", memoryModelArrayList.get(position).getName())
                        .putExtra("memoryImageLink", memoryModelArrayList.get(position).getMemoryFileurl()));
            }
        });
    }

   // Turns a "yyyy-MM-dd'T'HH:mm:ss" date into relative text such as "5 minutes ago"
   public String covertTimeToText(String dataDate) {

        // Stays null if parsing fails, so the caller may receive null.
        String convTime = null;

        try {
            // No time zone is set, so the string is read in the device's default zone, the same
            // zone getDateTimefromTimeStamp formats into.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date pasTime = dateFormat.parse(dataDate);

            Date nowTime = new Date();

            long dateDiff = nowTime.getTime() - pasTime.getTime();

            // Each unit is truncated; for example, 150000 ms gives second 150 and minute 2, so the
            // result is "2 minutes ago".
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

    String getDateTimefromTimeStamp(String tstamp) {
        String time = "";
        // Parses strings in the Date.toString layout using English day and month names, whatever
        // the device locale; zzz reads the zone name.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        SimpleDateFormat sdfLocal = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date cDate;
        try {
            cDate = sdf.parse(tstamp);
            // Formats the parsed instant in the device's default time zone.
            sdfLocal.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            time = sdfLocal.format(cDate);
        } catch (ParseException e) {
            // On failure this returns the empty string set above, which covertTimeToText then
            // cannot parse, so it returns null.
            Log.v("Exception", e.getLocalizedMessage());
        }
        return time;
    }


    @Override
    public int getItemCount() {
        return memoryModelArrayList.size();
    }


    /**
     * Looks up the six row views once per inflated row, so rebinding a recycled row needs no
     * further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView txtDate, txtDesc, userName;
        ImageView imgProfile, imgMemory, btnMore;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            userName = itemView.findViewById(R.id.userName);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            imgMemory = itemView.findViewById(R.id.imgMemory);
            btnMore = itemView.findViewById(R.id.btnMore);
        }
    }

    public void setMemoryHandler(MemoryHandler memoryHandler) {
        this.memoryHandler = memoryHandler;
    }

    /**
     * Receives the more button tap for one of the current user's memories, with the anchor view
     * and the list position.
     */
    public interface MemoryHandler {
        public void memoryMoreClick(View v, MemoryModel.MemoriesList memoryModel, int position);
    }

}
