/*
 * Fills item_recent_chat rows from RecentChatBean threads. For each thread, comparing sender_id
 * with the stored user id decides whether the r_ or s_ fields describe the other person. Their
 * name, picture and device token fill the row and travel as extras to ChatActivity on tap.
 */
package com.welsavio.letsfeelz.Chatting.Adapter;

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
import com.welsavio.letsfeelz.Chatting.ChatActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.model.RecentChatBean;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One row per chat thread: the other user (the receiver when the signed-in user started the
 * thread, else the sender), the last message and its time. A tap opens the chat.
 */
public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.ViewHolder> {

    Context context;
    ArrayList<RecentChatBean> recentList;
    String myId;

    public RecentAdapter(Context context, ArrayList<RecentChatBean> recentList) {
        this.context = context;
        this.recentList = recentList;
        myId = new PreferenceUtils(context).getString(Utils.userId);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecentChatBean bean = recentList.get(position);
        // True when the signed-in user sent this thread's record, so the other person is the
        // receiver.
        boolean started = myId.equals(bean.getSender_id());
        String userId = started ? bean.getReceiver_id() : bean.getSender_id();
        String name = started ? bean.getR_name() : bean.getS_name();
        String image = started ? bean.getR_image() : bean.getS_image();
        // These locals are effectively final, so the click lambda captures the chosen side for
        // this row.
        String deviceToken = started ? bean.getR_deviceToken() : bean.getS_deviceToken();
        holder.txtName.setText(name);
        // The last message text is always taken from r_message, whichever side started the thread.
        holder.txtMessage.setText(bean.getR_message());
        // updated_at is used as epoch milliseconds; for example, a value at 14:05 on the 3rd of
        // March shows as "03 Mar, 14:05" in an English locale.
        holder.txtTime.setText(new SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault()).format(new Date(bean.getUpdated_at())));
        // A null or empty picture falls back to the default image, which also clears a recycled
        // row.
        if (image != null && !image.equals("")) {
            Glide.with(context).load(image).placeholder(R.mipmap.user).into(holder.imgUser);
        } else {
            holder.imgUser.setImageResource(R.mipmap.user);
        }
        holder.itemView.setOnClickListener(v -> {
            // The same four extras HourMapMarkerActivity passes when opening ChatActivity.
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("receiver_id", userId);
            intent.putExtra("name", name);
            intent.putExtra("user_image", image);
            intent.putExtra("device_token", deviceToken);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return recentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgUser;
        TextView txtName, txtMessage, txtTime;

        public ViewHolder(View itemView) {
            super(itemView);
            imgUser = itemView.findViewById(R.id.imgUser);
            txtName = itemView.findViewById(R.id.txtName);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtTime = itemView.findViewById(R.id.txtTime);
        }
    }
}
