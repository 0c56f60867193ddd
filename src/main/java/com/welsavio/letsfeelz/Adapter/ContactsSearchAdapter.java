/*
 * Lists contacts with a name search, and gives each row one button whose action depends on the
 * contact. Contacts whose feel user value is 1 get a friend request; all others get a share sheet
 * with an invite. users holds the full list and userListFiltered holds the rows shown, and
 * getFilter switches userListFiltered between users itself and newly built filtered lists. A
 * successful request updates the contact in the local database on the disk executor, removes it
 * from the shown list and shows a toast. A refused request shows a dialog, and a failed call only
 * hides the progress bar.
 */
package com.welsavio.letsfeelz.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ContactsSearchAdapter extends RecyclerView.Adapter<ContactsSearchAdapter.ViewHolder> implements Filterable {

    /**
     * The full list that the filter searches; it is the same object as userListFiltered until a
     * non-empty search runs.
     */
    List<Contacts> users;
    /**
     * The rows shown and counted by getItemCount; this is either users itself or a list the filter
     * built.
     */
    private List<Contacts> userListFiltered;
    Context context;
    String myUserId,myUsername;
    PreferenceUtils preferenceUtils;
    ProgressBar progressBar;
    ContactsSearchAdapter.AddContactsHandler addContactsHandlerClick;
    LetsFeelContactsDB letsFeelContactsDB;

    public interface AddContactsHandler{
        void updateContactClick();
    }


    /**
     * Starts unfiltered: both fields point to the caller's list, not to copies.
     */
    public  ContactsSearchAdapter(Context context, List<Contacts> users,String myUserId,String myUsername,LetsFeelContactsDB letsFeelContactsDB,ProgressBar progressBar){
        this.context=context;
        this.users=users;
        userListFiltered=users;
        this.myUserId=myUserId;
        this.myUsername=myUsername;
        this.letsFeelContactsDB=letsFeelContactsDB;
        preferenceUtils=new PreferenceUtils(context);
        this.progressBar=progressBar;
    }


    @Override
    public  ContactsSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.conatct_search_items, parent, false);
        return new ContactsSearchAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactsSearchAdapter.ViewHolder holder, final int i) {
        // Rows come from userListFiltered, so i is a position in the current search result, not in
        // users.
        final Contacts contactsInfo=userListFiltered.get(i);

        // An empty image string shows the default user icon. Otherwise Glide loads the image with
        // that icon as a placeholder and caches the fetched data on disk.
        if (!contactsInfo.getUserImage().equals("")){
            Glide.with(context).load(contactsInfo.getUserImage()).placeholder(R.mipmap.user).diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.imgUser);
        }else {
            holder.imgUser.setImageResource(R.mipmap.user);
        }
        holder.txtUserName.setText(contactsInfo.getName());
        holder.txtNumber.setText(contactsInfo.getPhoneNumber());

        Log.e("feeluser",contactsInfo.getFeelUser()+" - "+contactsInfo.getName());

        // The label is set on every bind because rows are recycled; only a feel user value of 1
        // gives "add friend", and any other value gives "invite".
        if(contactsInfo.getFeelUser() == 1) {
            holder.btnAddFriend.setText(context.getResources().getString(R.string.add_friend));
        }else {
            holder.btnAddFriend.setText(context.getResources().getString(R.string.invite));
        }

        holder.btnAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check runs again at click time on the captured contact, so the label and the
                // action match.
                if(contactsInfo.getFeelUser() == 1) {
                    progressBar.setVisibility(View.VISIBLE);
                    addFriend(contactsInfo, i);
                }else {
                    // For an invite, builds a plain-text ACTION_SEND with a greeting, the invite
                    // text and a store link made from this app's package name, and offers it
                    // through a chooser; the casts require context to be an Activity.
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Lets Feelz");
                    share.putExtra(android.content.Intent.EXTRA_TEXT, "Hi " + userListFiltered.get(i).getName() + context.getResources().getString(R.string.invite_friend_msg) + " " + Uri.parse("https://play.google.com/store/apps/details?id=" +
                            ((Activity) context).getPackageName()));
                    ((Activity) context).startActivity(Intent.createChooser(share, "Share via"));
                }
            }
        });
    }

    /**
     * Sends the stored user id and the contact's id as a JSON string through a newly built
     * Retrofit client; the scalars converter sends the String body as-is, and Gson parses the
     * reply into CommonModel.
     */
    private void addFriend(final Contacts contactsInfo, final int position) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userId",preferenceUtils.getString(Utils.userId));
            jsonObject.put("friendId",contactsInfo.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonObject "," json "+jsonObject.toString());

        Retrofit retrofit=new Retrofit.Builder().baseUrl(Utils.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface=retrofit.create(ApiInterface.class);
        apiInterface.addFriend(jsonObject.toString()).enqueue(new Callback<CommonModel>() {

            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                Log.e("login_response",response.toString());
                CommonModel commonModel=response.body();
                // The progress bar is hidden before any branch, so a reply with a null body also
                // clears it.
                progressBar.setVisibility(View.GONE);
                if(commonModel!=null) {

                    // A user_access of 0 is checked before status: the access dialog is shown and
                    // nothing else changes.
                    if (commonModel.getUser_access()==0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Alert");
                        builder.setMessage(context.getResources().getString(R.string.user_access_message));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                    }else if(commonModel.getStatus()){

                        // Runs the database update on the disk-IO executor, off the main thread;
                        // the list removal below does not wait for it.
                        AppExecutors.getInstance().diskIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                letsFeelContactsDB.contactsDAO().update("1",contactsInfo.getUserId(),1,contactsInfo.getPhoneNumber(),contactsInfo.getUserImage(),contactsInfo.getDeviceToken());
                            };
                        });

                        Users myUsers=new Users(contactsInfo.getUserId(),contactsInfo.getName(),contactsInfo.getUserImage(),contactsInfo.getDeviceToken(),
                                contactsInfo.getPhoneNumber(),null,"1", "", "", "", "", null,preferenceUtils.getString(Utils.loginToken),"123",preferenceUtils.getString(Utils.appVersion),"1",null,null,"", "", "" , "", null,"");
                        ArrayList<String> tempArrayList=new ArrayList<>();
                        tempArrayList.add(contactsInfo.getDeviceToken());
                        // Finds the row again by its contact, since the search or an earlier reply
                        // may have changed the list. With no search text this list is users
                        // itself, so the contact leaves both.
                        int index = userListFiltered.indexOf(contactsInfo);
                        if (index != -1) {
                            userListFiltered.remove(index);
                            notifyDataSetChanged();
                        }
                        // Success is reported with a short toast; the handler field is not called
                        // here.
                        Toast.makeText(context,context.getResources().getString(R.string.friend_request_msg),Toast.LENGTH_SHORT).show();

                    } else {
                        // A reply with status false shows the server's message in a framework
                        // AlertDialog.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("Alert");
                        builder.setMessage(commonModel.getMessage());
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                // A failed call only logs and hides the progress bar; the row stays, so the user
                // can try again.
                Log.e("Response","Response  "+call.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown rows, so a search or a removal changes the count after
        // notifyDataSetChanged.
        return userListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a worker thread, so the result only reaches userListFiltered in
                // publishResults, on the main thread.
                String charString = charSequence.toString();
                List<Contacts> result;

                // Empty text gives back users itself, not a copy, so later removals from the shown
                // list also reach users.
                if (charString.isEmpty()) {
                    result = users;
                } else {
                    List<Contacts> filteredList = new ArrayList<>();
                    for (Contacts row : users) {

                        // case-insensitive match on the contact name
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds for the lists built by the filter; for an empty search it holds
                // only if the caller's list is an ArrayList.
                userListFiltered = (ArrayList<Contacts>) results.values;

                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }



    /**
     * Holds the views of one conatct_search_items row; they are looked up once, when the row is
     * created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtUserName,txtNumber;
        ImageView imgUser;
        Button btnAddFriend;

        public ViewHolder(View view) {
            super(view);
            txtUserName=view.findViewById(R.id.txtUserName);
            txtNumber=view.findViewById(R.id.txtNumber);
            btnAddFriend=view.findViewById(R.id.btnAddFriend);
            imgUser=view.findViewById(R.id.imgUser);
        }

    }
    public void setAddContactsHandlerClick(ContactsSearchAdapter.AddContactsHandler addContactsHandlerClick){
        this.addContactsHandlerClick=addContactsHandlerClick;

    }
}
