/*
 * Inflates the item_my_friend layout for each row and takes its count from contactList, but
 * binding sets nothing, so every row shows the layout as inflated. The user id and name are stored
 * and the database argument is accepted without being read.
 */
package com.welsavio.letsfeelz.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;

import java.util.List;

public class MyFriendsAdapter extends RecyclerView.Adapter<MyFriendsAdapter.ViewHolder> {

    Context context;
    List<Contacts> contactList;
    String myUsername;
    String myUserId;

    public MyFriendsAdapter(Context context, List<Contacts> contactList, String myUserId, String myUsername, LetsFeelContactsDB letsFeelContactsDB) {
        this.context = context;
        this.contactList = contactList;
        this.myUserId = myUserId;
        this.myUsername = myUsername;
    }

    @NonNull
    @Override
    public MyFriendsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflter = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflter.inflate(R.layout.item_my_friend, parent, false));
    }

    /**
     * No view is set here, so a recycled row keeps whatever an earlier bind left, which is the
     * inflated layout since nothing changes it.
     */
    @Override
    public void onBindViewHolder(@NonNull MyFriendsAdapter.ViewHolder holder, int position) {

    }

    /**
     * Row count follows the list passed to the constructor; a null list throws here.
     */
    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * Holds only the row view; no child views are looked up.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
