package com.welsavio.letsfeelz.Chatting.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import com.welsavio.letsfeelz.Chatting.Model.Chatbean;
import java.util.ArrayList;
import java.util.List;

/**
 * (Plain form: completed by the chat-and-push issue.)
 */
public class ChattingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<?> list;

    public ChattingAdapter(Context context, ArrayList<Chatbean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
