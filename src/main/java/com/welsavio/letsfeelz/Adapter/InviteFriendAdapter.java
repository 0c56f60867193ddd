/*
 * Lists contacts in a RecyclerView with an invite button per row. Pressing it first passes the
 * invite_msg resource text to the registered InviteContactsHandler, then opens a chooser to share
 * a plain-text message that greets the contact by name and ends with a store link built from this
 * app's package name. The handler must be set, and the context must be an Activity, before any
 * button is pressed.
 */
package com.welsavio.letsfeelz.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;

import java.util.List;

public class InviteFriendAdapter extends RecyclerView.Adapter<InviteFriendAdapter.ViewHolder> {

    Context context;
    /**
     * The caller's list, read once at bind and again when the button is clicked.
     */
    List<Contacts> contactList;
    InviteFriendAdapter.InviteContactsHandler inviteContactsHandler;
    String myUsername;
    String myUserId;
    LetsFeelContactsDB letsFeelContactsDB;
    PreferenceUtils preferenceUtils;

    public InviteFriendAdapter(Context context, List<Contacts> contactList, String myUserId, String myUsername, LetsFeelContactsDB letsFeelContactsDB) {
        this.context = context;
        this.contactList = contactList;
        this.myUserId = myUserId;
        this.myUsername = myUsername;
        this.letsFeelContactsDB = letsFeelContactsDB;
        preferenceUtils = new PreferenceUtils(context);

    }

    @NonNull
    @Override
    public InviteFriendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflter = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflter.inflate(R.layout.item_invite_user, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull InviteFriendAdapter.ViewHolder holder, final int position) {

        final Contacts contactModel = contactList.get(position);

        holder.txtUserName.setText(contactModel.getName());
        holder.txtNumber.setText(contactModel.getPhoneNumber());

        holder.btnInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler receives the resource text, not the message that is shared.
                inviteContactsHandler.updateContactClick(context.getResources().getString(R.string.invite_msg));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Lets Feelz");
                // Built as "Hi " + name + invite_friend_msg + a space + the link; a contact named
                // Ana gives "Hi Ana" followed directly by the resource text, and createChooser
                // makes the system always show a picker titled Share via.
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "Hi " + contactList.get(position).getName() + context.getResources().getString(R.string.invite_friend_msg) + " " + Uri.parse("https://play.google.com/store/apps/details?id=" + ((Activity) context).getPackageName()));

                ((Activity) context).startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });

    }

    /**
     * Row count follows the list passed to the constructor.
     */
    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * Looks up the two labels and the invite button once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName, txtNumber;
        Button btnInviteFriend;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtNumber = itemView.findViewById(R.id.txtNumber);
            btnInviteFriend = itemView.findViewById(R.id.btnInviteFriend);
        }
    }

    /**
     * Must be called before any invite button is pressed, as the click calls the handler directly.
     */
    public void setInviteContactsHandler(InviteFriendAdapter.InviteContactsHandler inviteContactsHandler) {
        this.inviteContactsHandler = inviteContactsHandler;
    }

    public interface InviteContactsHandler {
        void updateContactClick(String clickString);
    }
}
