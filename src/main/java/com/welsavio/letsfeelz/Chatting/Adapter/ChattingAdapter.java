/*
 * Renders one chat's Chatbean list into item_chat rows. Each row is aligned by comparing the
 * message's sender with the user id read from preferences at construction. The row then shows the
 * text and an HH:mm time parsed from created_at, with the seen label appended only to the user's
 * own messages whose status is "1".
 */
package com.welsavio.letsfeelz.Chatting.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.Chatting.Model.Chatbean;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The messages of one chat: the signed-in user's on the right with "Seen" once the friend has
 * read them, the friend's on the left; each with its time.
 */
public class ChattingAdapter extends RecyclerView.Adapter<ChattingAdapter.ViewHolder> {

    Context context;
    ArrayList<Chatbean> chatList;
    String myId;

    public ChattingAdapter(Context context, ArrayList<Chatbean> chatList) {
        this.context = context;
        this.chatList = chatList;
        // Read once; the adapter keeps this id for its whole life.
        myId = new PreferenceUtils(context).getString(Utils.userId);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Chatbean chatbean = chatList.get(position);
        boolean mine = myId.equals(chatbean.getSender_id());
        ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.END : Gravity.START);
        holder.txtMessage.setText(chatbean.getMessage());
        String time;
        try {
            // Long.parseLong throws NumberFormatException on null as well as on non-numeric text,
            // so either case leaves the time blank instead of crashing.
            time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(chatbean.getCreated_at())));
        } catch (NumberFormatException e) {
            time = "";
        }
        // The friend's messages never get the label, whatever their status; "1".equals also
        // tolerates a null status.
        if (mine && "1".equals(chatbean.getMessage_status())) {
            time = time + "  " + context.getString(R.string.chat_seen);
        }
        holder.txtTime.setText(time);
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtMessage, txtTime;

        public ViewHolder(View itemView) {
            super(itemView);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtTime = itemView.findViewById(R.id.txtTime);
        }
    }
}
