package com.welsavio.letsfeelz.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.widget.ProgressBar;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.model.GetOutgoingRequestModel;
import java.util.List;

/**
 * (Plain form: completed by the contacts-and-requests issue.)
 */
public class OutgoingRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OutgoingRequestHandler {
        void onItemClick(List<GetOutgoingRequestModel.Friend> mList, int position, String name);
    }

    public void setOutgoingRequestHandler(OutgoingRequestHandler handler) {
    }

    private final List<?> list;

    public OutgoingRequestAdapter(Context context, List<GetOutgoingRequestModel.Friend> list, String userId, LetsFeelContactsDB db, ProgressBar progressBar) {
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
