/*
 * Shows the signed-in user's notifications in a list and sends a tapped notification to the screen
 * that matches its type. onCreateView reads the user id from preferences and binds the views. When
 * the network is available it shows the progress bar and posts message 100 to the handler field.
 * The handler then posts the user id and offset as a JSON string to getNotification. The Retrofit
 * callback checks the access flag and status, then either fills the RecyclerView through
 * setNotificationAdapter or shows the empty message. The adapter calls back into
 * onNotificationClickHandler, which picks a destination from the notification's type.
 */
package com.welsavio.letsfeelz.home.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.Adapter.NotificationAdapter;
import com.welsavio.letsfeelz.GoogleMaps.HourMapMarkerActivity;
import com.welsavio.letsfeelz.Notifications.NotificationDetailActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.explore.OtherUserProfileActivity;
import com.welsavio.letsfeelz.explore.SingleStoryViewActivity;
import com.welsavio.letsfeelz.memory.MemoryActivity;
import com.welsavio.letsfeelz.model.NotificationModel;
import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Acts as the adapter's click handler; setNotificationAdapter registers this instance on each
 * adapter it creates.
 */
public class NotificationFragment extends Fragment implements NotificationAdapter.NotificationHandler {
    @BindView(R.id.allNotificationRecyclerView)
    RecyclerView allNotificationRecyclerView;
    @BindView(R.id.relHeader)
    RelativeLayout relHeader;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    /**
     * Paging offset sent with each request; nothing in this class changes it from "0", so every
     * fetch sends offset "0".
     */
    String offset = "0";
    /**
     * Set in onCreateView and read again by the handler when it builds the request body, so
     * onCreateView must run before the message is handled.
     */
    String userId;
    /**
     * Context of the inflated view, used for intents, dialogs, the adapter and the layout manager.
     */
    Context mContext;

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        mContext = view.getContext();
        PreferenceUtils preferenceUtils = new PreferenceUtils(mContext);
        userId = preferenceUtils.getString(Utils.userId);
        Log.e("userid", userId);
        // Binding must come before the progress bar access below, because the @BindView fields are
        // null until then.
        ButterKnife.bind(this, view);

        // Without a network, only the dialog is shown: no request is made, and the progress bar,
        // list and message keep their layout state.
        if (Utils.isNetworkAvail(mContext)) {
            progressBar.setVisibility(View.VISIBLE);
            // Posting the message defers the request to the handler's looper, so it starts after
            // onCreateView has returned the view.
            handler.sendEmptyMessage(100);
        } else {
            new NetworkDialog(mContext).show();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from any activity opened by a notification
        // tap.
        HomeActivity.changeSelector("2");
    }

    @Override
    public void onNotificationClickHandler(NotificationModel.NotificationList notificationModel) {
        // Types are compared against the Utils constants in this order, and only the first match
        // acts; a type matching none of them does nothing. Example: a followprofile notification
        // opens OtherUserProfileActivity with the sender id under "userId".
        if (notificationModel.getType().equals(Utils.emergencyNotification)) {
            Intent intent = new Intent(mContext, HourMapMarkerActivity.class);
            intent.putExtra("user_id", notificationModel.getSenderId());
            intent.putExtra("name", notificationModel.getSenderName());
            intent.putExtra("user_image", notificationModel.getSenderImage());
            startActivity(intent);
        } else if (notificationModel.getType().equals(Utils.normalNotification)){
            // Same target and extras as the emergency branch, plus an empty "device_token" extra.
            Intent intent = new Intent(mContext, HourMapMarkerActivity.class);
            intent.putExtra("user_id", notificationModel.getSenderId());
            intent.putExtra("name", notificationModel.getSenderName());
            intent.putExtra("user_image", notificationModel.getSenderImage());
            intent.putExtra("device_token", "");
            startActivity(intent);
        } else if (notificationModel.getType().equals(Utils.sendRequestNotification)) {
            // This branch and the next replace the current fragment through HomeActivity instead
            // of starting an activity.
            HomeActivity.loadFragment(new AllRequestFragment());
        } else if (notificationModel.getType().equals(Utils.acceptRequestNotification)){
            HomeActivity.loadFragment(new HomeFragment());
        } else if (notificationModel.getType().equals(Utils.createMemoryNotification)){
            // MemoryActivity receives the sender as a serializable Users object under
            // "otherUserDetail".
            Bundle bundle = new Bundle();
            Users users = new Users();
            users.setUserId(notificationModel.getSenderId());
            users.setName(notificationModel.getSenderName());
            users.setImage(notificationModel.getSenderImage());
            bundle.putSerializable("otherUserDetail", users);
            startActivity(new Intent(mContext, MemoryActivity.class).putExtras(bundle));
        } else if (notificationModel.getType().equals(Utils.explorestories)){
            // This branch and the two below build identical intents to SingleStoryViewActivity: a
            // Users object with an empty image under "otherUserDetail", storyType "singleStory",
            // and the notification's story id.
            Bundle bundle = new Bundle();
            Users users = new Users();
            users.setUserId(notificationModel.getSenderId());
            users.setName(notificationModel.getSenderName());
            users.setDeviceToken(notificationModel.getSenderImage());
            users.setImage("");
            bundle.putSerializable("otherUserDetail", users);
            Intent intent = new Intent(mContext, SingleStoryViewActivity.class);
            intent.putExtra("storyType", "singleStory");
            intent.putExtra("storyId", notificationModel.getStoryid());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (notificationModel.getType().equals(Utils.commentonexploreplace)){
            Bundle bundle = new Bundle();
            Users users = new Users();
            users.setUserId(notificationModel.getSenderId());
            users.setName(notificationModel.getSenderName());
            users.setDeviceToken(notificationModel.getSenderImage());
            users.setImage("");
            bundle.putSerializable("otherUserDetail", users);
            Intent intent = new Intent(mContext, SingleStoryViewActivity.class);
            intent.putExtra("storyType", "singleStory");
            intent.putExtra("storyId", notificationModel.getStoryid());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (notificationModel.getType().equals(Utils.likeexploreplace)){
            Bundle bundle = new Bundle();
            Users users = new Users();
            users.setUserId(notificationModel.getSenderId());
            users.setName(notificationModel.getSenderName());
            users.setDeviceToken(notificationModel.getSenderImage());
            users.setImage("");
            bundle.putSerializable("otherUserDetail", users);
            Intent intent = new Intent(mContext, SingleStoryViewActivity.class);
            intent.putExtra("storyType", "singleStory");
            intent.putExtra("storyId", notificationModel.getStoryid());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (notificationModel.getType().equals(Utils.followprofile)){
            startActivity(new Intent(mContext, OtherUserProfileActivity.class).putExtra("userId", notificationModel.getSenderId()));
        } else if (notificationModel.getType().equals(Utils.promoteprofile)){
            startActivity(new Intent(mContext, OtherUserProfileActivity.class).putExtra("userId", notificationModel.getSenderId()));
        }else if (notificationModel.getType().equals(Utils.adminNotification)){
            // Admin notifications carry their own title and body, which the detail activity
            // receives as extras.
            startActivity(new Intent(mContext, NotificationDetailActivity.class).putExtra("title",notificationModel.getTitle()).putExtra("body",notificationModel.getBody()));
        }
    }

    /**
     * Created when the fragment is instantiated, so it runs on that thread's looper; only what ==
     * 100 starts a request, and any other message is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // If put throws, the exception is printed and the request is still sent with
                // whatever fields were added before it.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                    jsonObject.put("offset", offset);
                    Log.e("jsonObject", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A new Retrofit instance is built for each request. The scalars converter comes
                // first so the String argument is sent as plain text, while Gson decodes the
                // NotificationModel reply.
                Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ApiInterface apiService = retrofit.create(ApiInterface.class);

                apiService.getNotification(jsonObject.toString()).enqueue(new retrofit2.Callback<NotificationModel>() {

                    @Override
                    public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                        // The reply can arrive after the fragment is detached; returning here
                        // avoids touching views and getResources() on a fragment that is no longer
                        // added.
                        if (!isAdded()) return;
                        Log.e("login_response", response.toString());
                        progressBar.setVisibility(View.GONE);
                        // A null body, as for a non-2xx reply, leaves only the progress bar
                        // hidden; the list and message stay as they were.
                        NotificationModel model = response.body();
                        if (model != null) {
                            // Access "0" takes precedence over status: only the alert is shown,
                            // and the list is left unchanged.
                            if (model.getUserAccess().equals("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle("Alert");
                                builder.setMessage(getResources().getString(R.string.user_access_message));
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            } else {
                                // False status, a null list and an empty list all end the same
                                // way: the list is hidden and tvMsg is shown.
                                if (model.getStatus()) {
                                    if (model.getNotificationList() != null) {
                                        if (model.getNotificationList().size() > 0) {
                                            allNotificationRecyclerView.setVisibility(View.VISIBLE);
                                            tvMsg.setVisibility(View.GONE);
                                            setNotificationAdapter(model.getNotificationList());
                                        } else {
                                            allNotificationRecyclerView.setVisibility(View.GONE);
                                            tvMsg.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        allNotificationRecyclerView.setVisibility(View.GONE);
                                        tvMsg.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    allNotificationRecyclerView.setVisibility(View.GONE);
                                    tvMsg.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        // On failure only the progress bar is hidden; neither the list nor the
                        // empty message changes.
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    /**
     * Each call installs a fresh vertical layout manager and adapter, then registers this fragment
     * for clicks; an empty list returns without touching the current adapter.
     */
    private void setNotificationAdapter(List<NotificationModel.NotificationList> notificationLists) {
        if (notificationLists.size() > 0) {
            LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            allNotificationRecyclerView.setLayoutManager(llm);
            NotificationAdapter adapter = new NotificationAdapter(mContext, notificationLists);
            allNotificationRecyclerView.setAdapter(adapter);
            adapter.setNotificationHandler(this);
        }
    }
}
