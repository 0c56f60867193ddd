/*
 * Shows the device contacts as a list in which each row has a button that sends a friend request
 * for that contact. A tap checks the network, shows the shared progress bar and calls addFriend.
 * addFriend posts the stored user id and the contact's id as a JSON string through a newly built
 * Retrofit client. On a successful reply, the contact's local database row is updated on the disk
 * executor, the row leaves the list and the handler gets the request message. The handler is set
 * through setAddContactsHandlerClick, so that call must come before any successful reply arrives.
 */
package com.welsavio.letsfeelz.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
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

public class AddContactsAdapter extends RecyclerView.Adapter<AddContactsAdapter.ViewHolder> {


    /**
     * The list behind the rows, held by reference: the adapter removes contacts from it directly,
     * so the caller's list shrinks as well.
     */
    List<Contacts> contactList;
    Context context;
    PreferenceUtils preferenceUtils;
    /**
     * The progress bar belongs to the screen and is shared by every row: each tap shows it, and
     * each reply or failure hides it, so with overlapping requests the first reply hides it.
     */
    ProgressBar progressBar;
    String myUserId,myUsername;
    /**
     * The receiver of the success message; it is given through setAddContactsHandlerClick, not the
     * constructor, and is called without a null check.
     */
    AddContactsHandler addContactsHandlerClick;
    LetsFeelContactsDB letsFeelContactsDB;

    public interface AddContactsHandler{
        void updateContactClick(String contactList);
    }

    /**
     * Stores references to the caller's list, database and progress bar; the request itself reads
     * the user id from PreferenceUtils, not from myUserId.
     */
    public  AddContactsAdapter(Context context, List<Contacts> contactList,String myUserId,String myUsername,LetsFeelContactsDB letsFeelContactsDB,ProgressBar progressBar){
        this.context=context;
        this.contactList=contactList;
        this.myUserId=myUserId;
        this.myUsername=myUsername;
        this.letsFeelContactsDB=letsFeelContactsDB;
        preferenceUtils=new PreferenceUtils(context);
        this.progressBar=progressBar;
    }

    @Override
    public  ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_add_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The contact is captured here, so the click listener and the later reply act on this
        // contact object even if the row is rebound.
        final Contacts contactsInfo=contactList.get(position);
        holder.txtUserName.setText(contactsInfo.getName());
        holder.txtNumber.setText(contactsInfo.getPhoneNumber());
        holder.btnAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network, nothing is sent and the progress bar stays hidden; only a
                // NetworkDialog is shown.
                if(Utils.isNetworkAvail(context)){
                    progressBar.setVisibility(View.VISIBLE);
                    // position is the row index at bind time; the reply finds the row by its
                    // contact, since the list may change before it arrives.
                    addFriend(contactsInfo,position);
                }else{
                    new NetworkDialog(context).show();
                }
            }
        });
    }

    /**
     * Builds the body {"userId": stored id, "friendId": contact's user id}; a JSONException is
     * only printed, so the call still goes out with whatever keys were put.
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

        // A new client is built on every tap; the scalars converter comes first, so the String
        // body is sent as-is, while Gson parses the reply into CommonModel.
        Retrofit retrofit=new Retrofit.Builder().baseUrl(Utils.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface=retrofit.create(ApiInterface.class);
        // enqueue runs the call in the background and delivers onResponse or onFailure on the main
        // thread, where the dialogs and the list changes below are allowed.
        apiInterface.addFriend(jsonObject.toString()).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                Log.e("login_response",response.toString());
                CommonModel commonModel=response.body();
                // The progress bar is hidden before any branch, so even a reply with no body
                // leaves it hidden.
                progressBar.setVisibility(View.GONE);
                // A null body, as for a non-2xx response, ends the callback with no message and no
                // change.
                if(commonModel!=null) {

                    // A user_access of 0 takes priority over status: only the access dialog is
                    // shown, and neither the database nor the list changes.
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
                        // The database update runs on the disk-IO executor to stay off the main
                        // thread; the list removal below does not wait for it.
                        AppExecutors.getInstance().diskIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                letsFeelContactsDB.contactsDAO().update("1",contactsInfo.getUserId(),1,contactsInfo.getPhoneNumber(),contactsInfo.getUserImage(),contactsInfo.getDeviceToken());
                            };
                        });
                        Users myUsers=new Users(contactsInfo.getUserId(),contactsInfo.getName(),contactsInfo.getUserImage(),preferenceUtils.getString(Utils.deviceToken),
                                contactsInfo.getPhoneNumber(),null,"1", "", "", "", "", null,preferenceUtils.getString(Utils.loginToken),"123",preferenceUtils.getString(Utils.appVersion),"1",null,null,"","", "" , "", null,"");
                        ArrayList<String> tempArrayList=new ArrayList<>();
                        tempArrayList.add(contactsInfo.getDeviceToken());
                        // Finds the row again by its contact: an earlier reply may have moved it,
                        // or removed it already. notifyDataSetChanged rebinds every remaining row.
                        int index = contactList.indexOf(contactsInfo);
                        if (index != -1) {
                            contactList.remove(index);
                            notifyDataSetChanged();
                        }
                       // The handler receives the localized friend-request text, not the contact.
                       String data= context.getResources().getString(R.string.friend_request_msg);
                        addContactsHandlerClick.updateContactClick(data);

                    } else {
                        // A reply with status false shows the server's own message in a framework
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
                // can tap again.
                Log.e("Response","Response  "+call.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows contactList, so a removal followed by notifyDataSetChanged shortens
        // the list on screen.
        return contactList.size();
    }


    /**
     * Holds the name, number and button views of one item_add_user row; they are looked up once,
     * when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtUserName,txtNumber;
        Button btnAddFriend;

        public ViewHolder(View view) {
            super(view);
            txtUserName=view.findViewById(R.id.txtUserName);
            txtNumber=view.findViewById(R.id.txtNumber);
            btnAddFriend=view.findViewById(R.id.btnAddFriend);
        }

    }
    /**
     * Must be called before any successful reply, because the success branch calls the handler
     * directly.
     */
    public void setAddContactsHandlerClick(AddContactsHandler addContactsHandlerClick){
        this.addContactsHandlerClick=addContactsHandlerClick;

    }
}
