/*
 * Shows the user's friends in a RecyclerView with name, photo, an upper-cased location status and
 * an authorized badge, and forwards taps on the more button, the row and the photo to a
 * MyFriendHandler. Each tap passes the list item at the bound position plus the row's more-button
 * view. The handler must be set through setOnClickHandler before any tap.
 */
package com.welsavio.letsfeelz.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.model.FriendsModel;

import java.util.List;

public class MyFriendAdapter extends RecyclerView.Adapter<MyFriendAdapter.ViewHolder> {

    Context context;
    List<FriendsModel.Friend> userModelArrayList;
    MyFriendAdapter.MyFriendHandler myFriendHandler;
    /**
     * The empty default is replaced by the constructor argument.
     */
    String userId = "";
    LetsFeelContactsDB letsFeelContactsDB;


    public MyFriendAdapter(Context context, List<FriendsModel.Friend> userModelArrayList, String userId) {
        this.context = context;
        this.userModelArrayList = userModelArrayList;
        this.userId = userId;
        // Obtained through getInstance rather than passed in by the caller.
        letsFeelContactsDB = LetsFeelContactsDB.getInstance(context);
    }


    @NonNull
    @Override
    public MyFriendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflter = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflter.inflate(R.layout.item_my_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyFriendAdapter.ViewHolder holder, final int position) {
        final FriendsModel.Friend model = userModelArrayList.get(position);
        holder.txtUserName.setText(model.getName());

        // The badge shows only for exactly "1"; null or any other value hides it, and both
        // branches set visibility because recycled holders keep the previous row's state.
        if (model.getAuthorizedPermission() != null) {
            if (model.getAuthorizedPermission().equals("1")) {
                holder.imgAuth.setVisibility(View.VISIBLE);
            } else {
                holder.imgAuth.setVisibility(View.GONE);
            }
        } else {
            holder.imgAuth.setVisibility(View.GONE);
        }

        // getLocation must not be null; it is upper-cased only for display, so "on" shows as "ON".
        holder.txtLocation.setText(model.getLocation().toUpperCase());
        if (!model.getImage().equals("")) {
            Glide
                    .with(context)
                    .load(model.getImage())
                    .placeholder(R.mipmap.user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.imgUser);
        } else {
            holder.imgUser.setImageResource(R.mipmap.user);
        }

        // The colour tests the raw value: only "on" is green, while "ON", "off" or any other value
        // is red.
        if (model.getLocation().equals("on")) {
            holder.txtLocation.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.txtLocation.setTextColor(context.getResources().getColor(R.color.red));
        }

        // All three listeners read the list at click time with the position captured at bind and
        // pass the row's more-button view along.
        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myFriendHandler.onMyFriendClickItem(userModelArrayList.get(position), holder.btnMore, position);
            }
        });

        holder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFriendHandler.onMyFriendClickLayout(userModelArrayList.get(position), holder.btnMore, position);
            }
        });

        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFriendHandler.onMyFriendClickImage(userModelArrayList.get(position), holder.btnMore, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed to the constructor.
        return userModelArrayList.size();
    }

    /**
     * Looks up the row's labels, images and container once per inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName, txtLocation;
        ImageView btnMore, imgUser, imgAuth;
        RelativeLayout rel_main;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            btnMore = itemView.findViewById(R.id.btnMore);
            imgUser = itemView.findViewById(R.id.imgUser);
            imgAuth = itemView.findViewById(R.id.imgAuth);
            rel_main = itemView.findViewById(R.id.rel_main);
        }
    }

    public void setOnClickHandler(MyFriendAdapter.MyFriendHandler myFriendHandler) {
        this.myFriendHandler = myFriendHandler;
    }

    /**
     * The three callbacks take the same arguments and differ only by the tapped view: photo, more
     * button or whole row.
     */
    public interface MyFriendHandler {
        void onMyFriendClickImage(FriendsModel.Friend myFriendModel, ImageView btnMoreColose, int position);

        void onMyFriendClickItem(FriendsModel.Friend myFriendModel, ImageView btnMoreColose, int position);

        void onMyFriendClickLayout(FriendsModel.Friend myFriendModel, ImageView btnMoreColose, int position);

    }
}
