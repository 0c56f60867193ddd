/*
 * Shows the recent conversations of the user whose id is stored in preferences, read from the
 * userchats node of Firebase Realtime Database, above a horizontal strip of followed users fetched
 * from the server. onCreate binds the views and calls init. When the network is up, init posts
 * message 100 to a main-thread handler that makes a Retrofit request. On success or failure that
 * request's callback calls getAllChats, so the chat listeners are attached only after it returns.
 * getAllChats registers a value listener whose snapshots reach setData only while onrechatscreen
 * is "yes", between onResume and onPause; onResume re-reads once and onDestroy detaches both
 * listeners.
 */
package com.welsavio.letsfeelz.Chatting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.Chatting.Adapter.RecentAdapter;
import com.welsavio.letsfeelz.model.RecentChatBean;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.explore.adapter.GetFollowUsersAdapter;
import com.welsavio.letsfeelz.explore.model.GetFollowUsersModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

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

public class RecentChats extends AppCompatActivity {


    /**
     * Log tag used by childEventListener; the other log calls pass their own literal tags.
     */
    String TAG = "RecentChats";
    /**
     * Assigned in getAllChats just before chatsListener, so it is set whenever chatsListener is
     * non-null.
     */
    DatabaseReference databaseReference;
    /**
     * The value listener that addValueEventListener returns. It stays null until getAllChats runs,
     * and onResume reuses it for a one-off read so that read goes through the same setData path.
     */
    ValueEventListener chatsListener;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.backImage)
    ImageView backImage;
    @BindView(R.id.headerMessages)
    TextView headerMessages;
    @BindView(R.id.txt_no_data)
    TextView txtNoData;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.followersRecyclerView)
    RecyclerView followersRecyclerView;
    @BindView(R.id.followersLayout)
    RelativeLayout followersLayout;
    @BindView(R.id.chatLayout)
    RelativeLayout chatLayout;
    /**
     * Rebuilt from scratch for every snapshot in setData; it holds only chats that involve the
     * current user and have a usable last message.
     */
    ArrayList<RecentChatBean> recentchatList;
    RecentAdapter chatAdapter;
    /**
     * Gate for live snapshots: "yes" between onResume and onPause, "no" otherwise, so snapshots
     * that arrive in the background do not reach setData.
     */
    String onrechatscreen = "no";
    GetFollowUsersAdapter getFollowUsersAdapter;
    PreferenceUtils preferenceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_chats);
        ButterKnife.bind(this);
        // Created before init because the handler and setData both read the stored userId through
        // it.
        preferenceUtils = new PreferenceUtils(RecentChats.this);

        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        onrechatscreen = "yes";
        // Changes while paused were skipped, so the list is read once more.
        if (chatsListener != null) {
            databaseReference.orderByChild("updated_at").addListenerForSingleValueEvent(chatsListener);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        onrechatscreen = "no";

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // chatsListener is null when getAllChats never ran, for example when the network dialog
        // was shown instead, and then there is nothing to detach.
        if (chatsListener != null) {
            // A new query with the same path and ordering is built here to detach the child and
            // value listeners that getAllChats attached to its own query.
            Query query = databaseReference.orderByChild("updated_at");
            query.removeEventListener(childEventListener);
            query.removeEventListener(chatsListener);
        }
    }


    @OnClick(R.id.backImage)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImage:
                finish();
                break;
        }
    }

    private void init() {
        // The bar stays visible until setData finishes or the request-failure callback hides it.
        progressBar.setVisibility(View.VISIBLE);

        getFollowersList();

    }

    private void getFollowersList() {
        // Without a connection only the network dialog is shown: no request is made and
        // getAllChats is not reached from here.
        if (Utils.isNetworkAvail(this)) {
            progressBar.setVisibility(View.VISIBLE);
            // The work is handed to the handler as message 100, the only code the handler acts on.
            handler.sendEmptyMessage(100);
        } else {
            final NetworkDialog networkDialog = new NetworkDialog(RecentChats.this);
            networkDialog.show();
        }
    }

    /**
     * Created without a Looper argument while the activity is constructed, so it runs on the main
     * thread's looper; it builds and sends the follow-users request for message 100.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 100) {
                // The request body carries the stored userId and an offset fixed at "0".
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                    jsonObject.put("offset", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("jsonObject ", " json " + jsonObject.toString());

                // A new Retrofit instance is built for each request. Retrofit tries converters in
                // the order they are added, so the scalars converter gets first pick of plain
                // string types and GetFollowUsersModel falls through to Gson.
                final Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();


                ApiInterface apiInterface = retrofit.create(ApiInterface.class);
                Call<GetFollowUsersModel> call = apiInterface.getFollowUsers(jsonObject.toString());
                // On Android, Retrofit delivers these callbacks on the main thread, so they may
                // touch views directly.
                call.enqueue(new retrofit2.Callback<GetFollowUsersModel>() {
                    @Override
                    public void onResponse(Call<GetFollowUsersModel> call, Response<GetFollowUsersModel> response) {

                        Log.e("login_response", response.toString());
                        GetFollowUsersModel getFollowUsersModel = response.body();

                        // Chats are loaded before any access or status check, so they load even
                        // when the alert below is shown.
                        getAllChats();

                        // A null body, as Retrofit returns for a non-success HTTP status, leaves
                        // the followers strip untouched.
                        if (getFollowUsersModel != null) {
                            // A userAccess of 0 only raises an alert with a dismiss button; the
                            // follower list is not shown in that case.
                            if (getFollowUsersModel.getUserAccess() == 0) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(RecentChats.this);
                                builder.setTitle("Alert");
                                builder.setMessage(getResources().getString(R.string.user_access_message));
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();

                                    }
                                });
                                builder.show();

                            } else if (getFollowUsersModel.getStatus()) {
                                // An empty list hides the strip and a non-empty one goes to
                                // setAdapter; when status is false nothing here changes.
                                if (getFollowUsersModel.getUserListDetail().size() > 0) {
                                    Log.e("userListDetail", " 100 size: " + getFollowUsersModel.getUserListDetail().size());
                                    setAdapter(getFollowUsersModel.getUserListDetail());
                                } else {
                                    followersLayout.setVisibility(View.GONE);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<GetFollowUsersModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        // The bar is hidden here and then shown again by getAllChats until setData
                        // completes.
                        progressBar.setVisibility(View.GONE);
                        getAllChats();

                    }
                });
            }
        }
    };

    /**
     * Called from the follow-users callback on either outcome. Each call adds a child listener and
     * a value listener to the query and overwrites databaseReference and chatsListener.
     */
    void getAllChats() {
        progressBar.setVisibility(View.VISIBLE);
        // The whole userchats node is queried rather than a per-user path; filtering down to the
        // current user happens in setData.
        databaseReference = FirebaseDatabase.getInstance().getReference("userchats");
        Query query = databaseReference.orderByChild("updated_at");
        /**
         * Child Event Listener
         * It is called whenever a new child is added under a path.
         * It is used to get the specific changes in the ref.
         */
        query.addChildEventListener(childEventListener);

        /**
         * Value Event Listener
         * It is executed whenever the data at the node is added / removed / changed.
         * It notifies for the change in complete node.
         * It is more like refreshing the node.
         */
        chatsListener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e("checking", "timewokring");
                // Firebase sends an initial snapshot and then one for every change; any that
                // arrive while the screen is paused are dropped here.
                if (onrechatscreen.equals("yes"))
                {
                    setData(dataSnapshot);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }

    /**
     * Rebuilds the whole chat list from one snapshot of userchats. Children come in ascending
     * updated_at order because of the query's ordering, so list positions follow time.
     */
    void setData(DataSnapshot dataSnapshot) {

        // A fresh list and adapter on each call, so entries never carry over from an earlier
        // snapshot.
        recentchatList = new ArrayList<>();
        chatAdapter = new RecentAdapter(RecentChats.this, recentchatList);
        ArrayList<String> listchats = new ArrayList<>();

        for (DataSnapshot childsnapshot : dataSnapshot.getChildren()) {
            listchats.add(childsnapshot.getKey());

            // Only children that have nested fields are parsed; leaf values are skipped.
            if (childsnapshot != null && childsnapshot.hasChildren()) {
                String userId = preferenceUtils.getString(Utils.userId);

                // An exception while reading one child drops only that child, and the loop
                // continues with the next.
                try {
                    String name = childsnapshot.child("r_name").getValue(String.class);
                    Log.e("name", name + "");
                    // Unboxing to long throws when updated_at is missing, so such a child ends up
                    // in the catch below and is skipped.
                    long milliSeconds = childsnapshot.child("updated_at").getValue(Long.class);

                    // Maps the child's fields onto a RecentChatBean.
                    RecentChatBean chat = childsnapshot.getValue(RecentChatBean.class);
                    if (chat != null) {
                        if (chat.getSender_id() != null) {
                            Log.e("name", chat.getSender_id() + " - " + chat.getReceiver_id() + " - " + userId);
                            // A chat is kept only when the stored userId is its sender or
                            // receiver. If the sender differs and the receiver id is null, the
                            // check throws and the child is skipped.
                            if (chat.getSender_id().equals(userId) || chat.getReceiver_id().equals(userId)) {
                                // An empty r_message or the text "0" excludes the chat even when
                                // the user takes part in it; for example, r_message "0" drops it.
                                // A null r_message throws and the child is skipped.
                                if (!chat.getR_message().equals("") && !chat.getR_message().equals("0")) {
                                    recentchatList.add(chat);
                                }
                                chatAdapter.notifyDataSetChanged();

                            }
                        }
                        Log.e("key", childsnapshot.getKey() + " " + chat.getR_name() + " " + chat.getR_message());
                    }
                } catch (Exception e) {
                    Log.e("expection", e.getMessage());
                }
            }
        }

        // Reached after every child has been visited, so the bar hides even when no child could be
        // parsed.
        progressBar.setVisibility(View.GONE);


        // With at least one chat, the list is shown with a new adapter over recentchatList;
        // otherwise the empty-state text takes its place.
        if (recentchatList.size() > 0) {
            txtNoData.setVisibility(View.GONE);
            chatLayout.setVisibility(View.VISIBLE);
            // reverseLayout true lays items out from the bottom up, so chats with updated_at 100,
            // 200 and 300 appear top to bottom as 300, 200, 100.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
            recycleview.setLayoutManager(mLayoutManager);
            recycleview.setItemAnimator(new DefaultItemAnimator());
            chatAdapter = new RecentAdapter(RecentChats.this, recentchatList);
            recycleview.setAdapter(chatAdapter);
        } else {
            chatLayout.setVisibility(View.GONE);
            txtNoData.setText("You don't have chats yet !");
            txtNoData.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Add FirebaseList Item Listener
     * It provides the changes in each node of Realtime Database
     * i.e.; Whenever we add , remove, move or change any child , It gets notified.
     */
    ChildEventListener childEventListener = new ChildEventListener() {
        // Each child callback only logs the key; list contents come solely from the value listener
        // through setData.
        @Override
        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String previousChildKey) {
            Log.e(TAG, "onChildAdded:" + dataSnapshot.getKey());
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String previousChildKey) {
            Log.e(TAG, "onChildChanged:" + dataSnapshot.getKey());
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
            Log.e(TAG, "onChildRemoved:" + dataSnapshot.getKey());
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String previousChildKey) {
            Log.e(TAG, "onChildMoved:" + dataSnapshot.getKey());
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
            Log.e(TAG, "postComments:onCancelled", databaseError.toException());
            Toast.makeText(RecentChats.this, "Failed to load comments.",
                    Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Shows followed users left to right in the order the server returned them, then makes the
     * strip visible; it is reached only with a non-empty list.
     */
    private void setAdapter(List<GetFollowUsersModel.UserListDetail> userListDetailList) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        followersRecyclerView.setLayoutManager(mLayoutManager);
        followersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        getFollowUsersAdapter = new GetFollowUsersAdapter(RecentChats.this, userListDetailList);
        followersRecyclerView.setAdapter(getFollowUsersAdapter);
        followersLayout.setVisibility(View.VISIBLE);
    }
}
