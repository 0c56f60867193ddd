/*
 * Shows pending incoming friend requests in a RecyclerView and lets the user accept or reject each
 * one through a server call. Binding a row wires its photo to a full-screen viewer and its two
 * buttons to confirmRequest or cancelRequest, after a network check that also shows the shared
 * progress bar. Each call posts the request id as a JSON string and hides the progress bar on any
 * reply or failure. On a successful status it updates the local contacts database on the disk
 * executor, tells the registered IncomingRequestHandler and drops the row, so
 * setIncomingRequestHandler must be called before any reply can succeed.
 */
package com.welsavio.letsfeelz.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.FullImageViewActivity;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.model.GetIncomingsRequestModel;
import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class IncomingRequestAdapter extends RecyclerView.Adapter<IncomingRequestAdapter.ViewHolder> {

    /**
     * The adapter keeps the caller's list reference, so removing rows after a reply changes that
     * same list for the caller too.
     */
    List<GetIncomingsRequestModel.Friend> incomingPendingFriendList;

    Context context;
    IncomingRequestHandler incomingRequestHandler;
    /**
     * Read only in confirmRequest, for the login token and app version values passed into the
     * Users object.
     */
    PreferenceUtils preferenceUtils;
    String userId;
    LetsFeelContactsDB letsFeelContactsDB;
    /**
     * Progress bar owned by the screen and shared by every row: any button press shows it and the
     * first reply or failure to arrive hides it, even while another request is still pending.
     */
    ProgressBar progressBar;


    public IncomingRequestAdapter(Context context, List<GetIncomingsRequestModel.Friend> incomingPendingFriendList, String userId,
                                  LetsFeelContactsDB letsFeelContactsDB, ProgressBar progressBar) {
        this.context = context;
        this.incomingPendingFriendList = incomingPendingFriendList;
        this.userId = userId;
        this.letsFeelContactsDB = letsFeelContactsDB;
        preferenceUtils = new PreferenceUtils(context);
        this.progressBar = progressBar;
    }

    @NonNull
    @Override
    public IncomingRequestAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflter = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflter.inflate(R.layout.item_incoming_requests, parent, false));
    }

    /**
     * The listeners keep the model from this bind. confirmRequest and cancelRequest find its row
     * again when the reply arrives.
     */
    @Override
    public void onBindViewHolder(@NonNull IncomingRequestAdapter.ViewHolder holder, final int position) {
        final GetIncomingsRequestModel.Friend model = incomingPendingFriendList.get(position);
        holder.txtUserName.setText(model.getName());
        holder.txtNumber.setText(model.getPhoneNumber());


        // An empty image string shows the default user icon instead of asking Glide to load it;
        // getImage must not return null here or equals throws.
        if (!model.getImage().equals("")) {
            // DATA caches the original downloaded bytes on disk, so later binds of the same link
            // skip the download.
            Glide
                    .with(context)
                    .load(model.getImage())
                    .placeholder(R.mipmap.user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.imgUser);
        } else {
            holder.imgUser.setImageResource(R.mipmap.user);
        }
        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets the name and image link under these keys, an empty link
                // included; context must be an Activity because of the cast on the start call.
                Intent intent = new Intent(context, FullImageViewActivity.class);
                intent.putExtra("userName", model.getName());
                intent.putExtra("memoryImageLink", model.getImage());
                ((Activity) context).startActivity(intent);
            }
        });

        holder.btnDeleteRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network no request is sent and a NetworkDialog is shown instead,
                // leaving the progress bar hidden.
                if (Utils.isNetworkAvail(context)) {
                    progressBar.setVisibility(View.VISIBLE);
                    cancelRequest(model, position);
                } else {
                    NetworkDialog networkDialog = new NetworkDialog(context);
                    networkDialog.show();
                }

            }
        });


        // Same guard as the delete button; model and position are the ones from this bind.
        holder.btnConfirmRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvail(context)) {
                    progressBar.setVisibility(View.VISIBLE);
                    confirmRequest(model, position);
                } else {
                    NetworkDialog networkDialog = new NetworkDialog(context);
                    networkDialog.show();
                }
            }
        });


    }

    /**
     * Sends an accept for the model's request id; the position argument is not read, the row is
     * located again by the model when the reply comes.
     */
    private void confirmRequest(GetIncomingsRequestModel.Friend model, int position) {

        // If put fails, only the stack trace is printed and the body goes out without the request
        // id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", model.getRequestId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonObject ", " json " + jsonObject.toString());

        // A fresh Retrofit instance per press; the scalars converter is added first so the String
        // body is sent as raw text rather than a quoted JSON string, and Gson parses the reply
        // into CommonModel.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.BASE_URL).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();

        ApiInterface api = retrofit.create(ApiInterface.class);
        Call<CommonModel> call = api.confirmRequest(jsonObject.toString());
        // enqueue runs the call off the main thread and Retrofit delivers the callbacks on the
        // Android main thread, so views and dialogs can be touched directly inside them.
        call.enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, retrofit2.Response<CommonModel> response) {
                Log.e("login_response", response.toString());

                // body() is null for a non-2xx reply or an empty body; then only the progress bar
                // is hidden and the row stays.
                CommonModel responses = response.body();
                progressBar.setVisibility(View.GONE);


                if (responses != null) {
                    // A user_access of 0 takes precedence over status: the access message from
                    // resources is shown and the list is left unchanged.
                    if (responses.getUser_access() == 0) {

                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setTitle("Alert");
                        dialog.setMessage(context.getResources().getString(R.string.user_access_message));
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        dialog.show();
                    } else {
                        if (responses.getStatus()) {
                            // The database write runs on the disk executor off the main thread and
                            // is not awaited, so the row below is removed before the write
                            // finishes.
                            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    letsFeelContactsDB.contactsDAO().update("1", model.getUserId(), 1, model.getPhoneNumber(), model.getImage(), model.getDeviceToken());
                                }
                            });

                            Users users = new Users(model.getUserId(), model.getName(), model.getImage(), model.getDeviceToken(), model.getPhoneNumber(), null, "1", "", "", "", "", null, preferenceUtils.getString(Utils.loginToken), "123", preferenceUtils.getString(Utils.appVersion), "1", null, null, "", "", "", "", null, "");
                            List<String> stringList = new ArrayList<>();
                            stringList.add(model.getDeviceToken());

                            // The row is found again by its request: an earlier reply may have
                            // moved or removed it. Order matters. The handler gets the list while
                            // it still holds the item, together with the action string "accepted".
                            int index = incomingPendingFriendList.indexOf(model);
                            // With rows [A, B, C], confirming A then B: A's reply removes index 0,
                            // and B's reply then finds B at index 0, not at its bound position 1;
                            // if the row is already gone (-1) nothing else happens.
                            if (index != -1) {
                                incomingRequestHandler.onItemIncomingItemClick(incomingPendingFriendList, "accepted", index);
                                incomingPendingFriendList.remove(index);
                                // notifyDataSetChanged rebinds every visible row, so each listener
                                // captures its new position.
                                notifyDataSetChanged();
                            }
                        } else {
                            // A false status shows the server's message in a platform AlertDialog,
                            // unlike the AppCompat dialog above, and the row stays.
                            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
                            dialog.setTitle("Alert");
                            dialog.setMessage(responses.getMessage());
                            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                            dialog.show();
                        }
                    }
                }
            }

            // On a transport failure only the progress bar is hidden; the row stays and no message
            // is shown.
            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                Log.e("Response", "Response  " + call.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Mirrors confirmRequest for a reject: same body, converters and reply branches, but it calls
     * cancelRequest on the API, writes "0" instead of "1" as the first value of the local update,
     * builds no Users object and passes "reject" to the handler.
     */
    private void cancelRequest(GetIncomingsRequestModel.Friend model, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", model.getRequestId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonObject ", " json " + jsonObject.toString());

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.BASE_URL).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();

        ApiInterface api = retrofit.create(ApiInterface.class);
        Call<CommonModel> call = api.cancelRequest(jsonObject.toString());
        call.enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, retrofit2.Response<CommonModel> response) {
                Log.e("login_response", response.toString());

                CommonModel responses = response.body();
                progressBar.setVisibility(View.GONE);

                if (responses != null) {
                    if (responses.getUser_access() == 0) {

                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setTitle("Alert");
                        dialog.setMessage(context.getResources().getString(R.string.user_access_message));
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        dialog.show();
                    } else {
                        if (responses.getStatus()) {
                            // Same fire-and-forget write as in confirmRequest, differing only in
                            // that first argument.
                            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    letsFeelContactsDB.contactsDAO().update("0", model.getUserId(), 1, model.getPhoneNumber(), model.getImage(), model.getDeviceToken());
                                }
                            });

                            // The handler sees the list with the item still at index; the adapter
                            // removes it right after the handler returns.
                            int index = incomingPendingFriendList.indexOf(model);
                            if (index != -1) {
                                incomingRequestHandler.onItemIncomingItemClick(incomingPendingFriendList, "reject", index);
                                incomingPendingFriendList.remove(index);
                                notifyDataSetChanged();
                            }
                        } else {
                            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
                            dialog.setTitle("Alert");
                            dialog.setMessage(responses.getMessage());
                            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                            dialog.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                Log.e("Response", "Response  " + call.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Reads the live list, so a row removed after a reply stops counting once notifyDataSetChanged
     * runs.
     */
    @Override
    public int getItemCount() {
        return incomingPendingFriendList.size();
    }

    /**
     * Looks up the row's views once per inflated layout so each bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgUser;
        Button btnConfirmRequest, btnDeleteRequest;
        TextView txtUserName, txtNumber;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtNumber = itemView.findViewById(R.id.txtNumber);
            imgUser = itemView.findViewById(R.id.imgUser);
            btnConfirmRequest = itemView.findViewById(R.id.btnConfirmRequest);
            btnDeleteRequest = itemView.findViewById(R.id.btnDeleteRequest);

        }
    }

    /**
     * Must be set before any successful reply, because both reply paths call the handler directly.
     */
    public void setIncomingRequestHandler(IncomingRequestHandler incomingRequestHandler) {
        this.incomingRequestHandler = incomingRequestHandler;
    }

    /**
     * Receives the list, the action string "accepted" or "reject", and the index of the item,
     * which is still in the list during the call.
     */
    public interface IncomingRequestHandler {

        void onItemIncomingItemClick(List<GetIncomingsRequestModel.Friend> userModelArrayList, String clickString, int position);

    }

}
