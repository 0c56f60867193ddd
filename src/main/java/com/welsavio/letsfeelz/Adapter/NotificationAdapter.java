/*
 * Binds each notification to an item_notification row holding the title, the body and the sender's
 * picture, which Glide loads or which falls back to the default user image. The adapter opens
 * nothing itself: a row tap passes the bound item to the NotificationHandler given through
 * setNotificationHandler.
 */
package com.welsavio.letsfeelz.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.model.NotificationModel;

import java.util.List;

/**
 * The user's notifications: sender picture, title and text. A tap hands the item to the handler,
 * which opens the screen of its type.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /**
     * The screen implements this to route a tapped notification; the adapter never inspects the
     * item's type.
     */
    public interface NotificationHandler {
        void onNotificationClickHandler(NotificationModel.NotificationList item);
    }

    Context context;
    /**
     * Held by reference, not copied: the caller changes this list and then notifies the adapter.
     */
    List<NotificationModel.NotificationList> notificationList;
    /**
     * Must be set before any row is tapped, since the click listener calls it without a null
     * check.
     */
    NotificationHandler notificationHandler;

    public void setNotificationHandler(NotificationHandler handler) {
        this.notificationHandler = handler;
    }

    public NotificationAdapter(Context context, List<NotificationModel.NotificationList> list) {
        this.context = context;
        this.notificationList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click lambda below captures this exact item for the row.
        final NotificationModel.NotificationList item = notificationList.get(position);
        holder.txtTitle.setText(item.getTitle());
        holder.txtBody.setText(item.getBody());
        // TextUtils.isEmpty covers both null and "", so either shows the default picture without
        // starting a Glide request.
        if (!TextUtils.isEmpty(item.getSenderImage())) {
            // The placeholder shows while loading; DiskCacheStrategy.DATA caches the downloaded
            // source bytes, so reused rows reload from disk.
            Glide.with(context).load(item.getSenderImage()).placeholder(R.mipmap.user).diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.imgUser);
        } else {
            // Set explicitly because a recycled holder may still show the previous sender's
            // picture.
            holder.imgUser.setImageResource(R.mipmap.user);
        }
        holder.itemView.setOnClickListener(v -> notificationHandler.onNotificationClickHandler(item));
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgUser;
        TextView txtTitle, txtBody;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgUser = itemView.findViewById(R.id.imgUser);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtBody = itemView.findViewById(R.id.txtBody);
        }
    }
}
