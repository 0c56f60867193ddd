package com.welsavio.letsfeelz.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import com.welsavio.letsfeelz.model.NotificationModel;
import java.util.List;

/**
 * (Plain form: completed by the contacts-and-requests issue.)
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface NotificationHandler {
        void onNotificationClickHandler(NotificationModel.NotificationList item);
    }

    public void setNotificationHandler(NotificationHandler handler) {
    }

    private final List<?> list;

    public NotificationAdapter(Context context, List<NotificationModel.NotificationList> list) {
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
