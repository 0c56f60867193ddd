/*
 * Shows a one-to-one chat between the signed-in user and the receiver whose id arrives in the
 * launching intent. onCreate posts message 100 to the handler, which fetches the receiver's
 * profile over Retrofit and, on success, stores name, image and device token before calling init
 * to wire the views. init calls checkThread, which listens on the whole "userchats" node of
 * Firebase Realtime Database for a thread between the two users, creates one when none matches,
 * and otherwise hands the thread key to getAllMessages, which listens on that thread's "chats"
 * child and redraws the list. The static chattingopen flag, switched in onResume, onPause and
 * onDestroy, gates both listeners, and the presence value written by updateStatus. chatThreadKey
 * stays empty until a thread is found or created, and every Firebase write for messages and status
 * is built from it.
 */
package com.welsavio.letsfeelz.Chatting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.Chatting.Adapter.ChattingAdapter;
import com.welsavio.letsfeelz.Chatting.Model.Chatbean;
import com.welsavio.letsfeelz.Notifications.SendNotifications;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.explore.OtherUserProfileActivity;
import com.welsavio.letsfeelz.model.RecentChatBean;
import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.register.model.UserModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.PageTransformer;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ChatActivity extends AppCompatActivity {
    String TAG = "Chatting";
    ImageView img_back, img_send;
    /**
     * Bound by ButterKnife in onCreate; a click toggles emojiPopup, and the popup's shown and
     * dismissed listeners swap its icon between keyboard and emoticon.
     */
    @BindView(R.id.emojiButton)
    ImageView emojiButton;
    ImageView profileImage;

    TextView txt_username, txt_status;
    /**
     * Rebuilt from scratch on each data change in getAllMessages and handed to the adapter as the
     * same object, so clearing it in clearHistoryDialog empties what the adapter shows.
     */
    ArrayList<Chatbean> chatList;
    RecyclerView chatListView;
    EmojiEditText edt_message;
    RelativeLayout relName;
    /**
     * Null until the first load finishes; checkThread builds a new adapter over chatList on every
     * load.
     */
    ChattingAdapter chattingAdapter;
    /**
     * The "userchats" root, set in checkThread; createThread and onDestroy use it and so rely on
     * checkThread having run.
     */
    DatabaseReference databaseReference;
    // The live listeners of checkThread and getAllMessages, removed again in onDestroy
    ValueEventListener threadListener, messagesListener;
    /**
     * The "chats" node that currently carries childEventListener and messagesListener; null until
     * getAllMessages first runs, which lets removeMessagesListeners skip removal.
     */
    DatabaseReference messagesReference;
    ProgressBar progress_bar;
    PreferenceUtils preferenceUtils;
    /**
     * receiver_id comes from the "receiver_id" intent extra (null if absent); r_name and r_image
     * are filled from the profile response before init runs.
     */
    String receiver_id, r_name, r_image, device_token;
    /**
     * Receiver tokens for push notifications: a fresh list per profile response, holding at most
     * one token, and empty when the profile token is null or "".
     */
    ArrayList<String> devicetoken;

    /**
     * Static, so one value is shared by every instance; "yes" while the screen is in the
     * foreground, and both Firebase listeners skip their work otherwise.
     */
    public static String chattingopen = "no";
    /**
     * Empty until checkThread finds a matching thread or createThread pushes a new one.
     */
    String chatThreadKey = "";
    /**
     * currentTime is formatted once in init as 24-hour "HH:mm", e.g. "09:07"; who becomes "s" when
     * the current user is the thread's sender and "r" when not, and picks the status field
     * updateStatus writes.
     */
    String currentTime = "", who = "";
    /**
     * Makes the first message load mark this side online once; later reloads leave the status
     * alone.
     */
    String firstTime = "yes";
    /**
     * imgAuth appears only when the receiver's authorizedPermission equals "1"; imgMore opens the
     * clear-history menu.
     */
    ImageView imgAuth, imgMore;

    @BindView(R.id.rootView)
    ViewGroup rootView;
    EmojiPopup emojiPopup;
    // loads the receiver's profile, then sets up the chat screen
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 100 is the only message handled, sent from onCreate once the network check passes.
            if (msg.what == 100) {
                // The request body is the single pair {"userId": receiver_id}, passed to
                // getProfile as a JSON string.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", receiver_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("jsonObject ", " json " + jsonObject.toString());
                // Converters are tried in the order added: the scalars one takes the String body,
                // and Gson parses the UserModel reply.
                Retrofit.Builder builder = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create());
                Retrofit retrofit = builder.build();
                ApiInterface client = retrofit.create(ApiInterface.class);
                Call<UserModel> call = client.getProfile(jsonObject.toString());
                // enqueue runs the call off the main thread and, on Android, delivers both
                // callbacks on the main thread, so the views can be touched inside them.
                call.enqueue(new retrofit2.Callback<UserModel>() {
                    @Override
                    public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                        Log.e("login_response", response.toString());
                        // The body is null for an error status or an empty reply; then only the
                        // progress bar is hidden and the chat never loads.
                        UserModel loginData = response.body();
                        if (loginData != null) {
                            // An access value of "0" shows the alert and stops here, so init is
                            // never called and no Firebase listener is attached.
                            if (loginData.getUserAccess().equals("0")) {
                                progress_bar.setVisibility(View.GONE);
                                AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
                                builder.setTitle("Alert");
                                builder.setMessage(getResources().getString(R.string.user_access_message));

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            } else {
                                progress_bar.setVisibility(View.GONE);
                                // A false status hides the progress bar only; init runs just in
                                // the success branch.
                                if (loginData.getStatus()) {
                                    // A null permission leaves imgAuth as laid out.
                                    if (loginData.getData().getAuthorizedPermission() != null) {
                                        if (loginData.getData().getAuthorizedPermission().equals("1")) {
                                            imgAuth.setVisibility(View.VISIBLE);
                                        } else {
                                            imgAuth.setVisibility(View.GONE);
                                        }
                                    }
                                    r_name = loginData.getData().getName();
                                    r_image = loginData.getData().getImage();
                                    devicetoken = new ArrayList<>();
                                    if (loginData.getData().getDeviceToken() != null) {
                                        if (!loginData.getData().getDeviceToken().equals(""))
                                            devicetoken.add(loginData.getData().getDeviceToken());
                                        Log.e("device_token", loginData.getData().getDeviceToken());
                                    }
                                    // init runs only after r_name, r_image and devicetoken are
                                    // set, because checkThread, createThread and sendMessage read
                                    // them.
                                    init();
                                }
                            }
                        } else {
                            progress_bar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        progress_bar.setVisibility(View.GONE);
                    }
                });
            }
        }
    };
    /**
     * One listener serves the five views wired in init, told apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgMore:
                    deleteChatMenu(imgMore);
                    break;
                case R.id.imgBack:
                    finish();
                    break;

                case R.id.img_send:
                    // Text that is empty or only whitespace is ignored; otherwise the trimmed text
                    // is sent with the current user's id from preferences.
                    if (!edt_message.getText().toString().trim().equals("")) {
                        sendMessage(preferenceUtils.getString(Utils.userId), receiver_id,
                                edt_message.getText().toString().trim(), currentTime);
                    }
                    break;
                // The profile image and the name row both open the receiver's profile with the
                // same id extra.
                case R.id.profileImage:
                    Intent intent = new Intent(ChatActivity.this, OtherUserProfileActivity.class);
                    intent.putExtra("userId", receiver_id);
                    startActivity(intent);
                    break;
                case R.id.relName:
                    Intent intent2 = new Intent(ChatActivity.this, OtherUserProfileActivity.class);
                    intent2.putExtra("userId", receiver_id);
                    startActivity(intent2);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        // Must run before setUpEmojiPopup, which reads the bound rootView and emojiButton.
        ButterKnife.bind(this);
        preferenceUtils = new PreferenceUtils(this);
        receiver_id = getIntent().getStringExtra("receiver_id");
        progress_bar = findViewById(R.id.progress_bar);
        imgAuth = findViewById(R.id.imgAuth);
        // Without a network only the dialog shows; the handler is never messaged, so nothing loads
        // and chattingopen keeps its previous value.
        if (Utils.isNetworkAvail(this)) {
            progress_bar.setVisibility(View.VISIBLE);
            // Set before loading so the Firebase listeners process their first data.
            chattingopen = "yes";
            handler.sendEmptyMessage(100);
        } else {
            NetworkDialog dialog = new NetworkDialog(this);
            dialog.show();
        }
    }

    /**
     * Builds the emoji popup over rootView and ties it to edt_message; apart from the icon swaps,
     * its listeners only log.
     */
    private void setUpEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView)
                .setOnEmojiBackspaceClickListener(v -> {
                    Log.d("TAG", "Clicked on Backspace");
                })
                .setOnEmojiClickListener((imageView, emoji) -> {
                    Log.d("TAG", "Clicked on emoji");
                })
                .setOnEmojiPopupShownListener(() -> {
                    emojiButton.setImageResource(R.drawable.ic_keyboard);
                })
                .setOnSoftKeyboardOpenListener(keyBoardHeight -> {
                    Log.d("TAG", "Opened soft keyboard");
                })
                .setOnEmojiPopupDismissListener(() -> {
                    emojiButton.setImageResource(R.mipmap.emoticon);
                })
                .setOnSoftKeyboardCloseListener(() -> {
                    Log.d("TAG", "Closed soft keyboard");
                })
                .setKeyboardAnimationStyle(R.style.emoji_fade_animation_style)
                .setBackgroundColor(Color.WHITE)
                .setIconColor(Color.BLACK)
                .setPageTransformer(new PageTransformer())
                .build(edt_message);

    }

    /**
     * Runs once, after the profile loads, so the views are looked up only when there is a receiver
     * to show.
     */
    void init() {
        chatList = new ArrayList<>();
        chatListView = findViewById(R.id.chatlist);
        edt_message = findViewById(R.id.edt_message);
        img_send = findViewById(R.id.img_send);
        img_back = findViewById(R.id.imgBack);
        relName = findViewById(R.id.relName);
        txt_username = findViewById(R.id.txt_username);
        txt_status = findViewById(R.id.txt_status);
        profileImage = findViewById(R.id.profileImage);
        imgMore = findViewById(R.id.imgMore);
        imgMore.setOnClickListener(clickListener);
        img_back.setOnClickListener(clickListener);
        img_send.setOnClickListener(clickListener);
        profileImage.setOnClickListener(clickListener);
        relName.setOnClickListener(clickListener);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        currentTime = sdf.format(new Date());
        txt_username.setText(r_name);
        // Glide loads the image only when the URL is non-empty, showing the placeholder meanwhile
        // and caching the original data on disk.
        if (r_image != null && !r_image.equals("")) {
            Glide.with(this).load(r_image)
                    .placeholder(R.mipmap.user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(profileImage);
        }
        // The listener from checkThread answers later, so the popup set up below exists before any
        // chat data arrives.
        checkThread();
        emojiButton.setVisibility(View.VISIBLE);
        edt_message.enableKeyboardInput();
        // The lambda reads emojiPopup at click time, so building it on the next line is enough.
        emojiButton.setOnClickListener(view -> {
            emojiPopup.toggle();
        });
        setUpEmojiPopup();
    }

    /**
     * Only clearHistory is handled; other items return false and are left unconsumed.
     */
    private void deleteChatMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.chat_delete_menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.clearHistory:
                        clearHistoryDialog();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * setCancelable(false) makes the user pick Delete or Cancel instead of tapping outside.
     */
    private void clearHistoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
        builder.setMessage("This chat history will be permanently deleted. This cannot be undone.");
        builder.setCancelable(false);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the "chats" child is removed; the thread node stays, so checkThread still
                // finds it and no new thread is created.
                FirebaseDatabase.getInstance().getReference().child("userchats")
                        .child(chatThreadKey)
                        .child("chats")
                        .removeValue();
                // Emptied here because removing "chats" makes the messages snapshot not exist, and
                // getAllMessages then skips its rebuild, so the old messages would stay on screen.
                chatList.clear();
                if (chattingAdapter != null) {
                    chattingAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
                // Clears the thread's r_message field, which sendMessage otherwise sets to the
                // latest text.
                FirebaseDatabase.getInstance().getReference().child("userchats")
                        .child(chatThreadKey)
                        .child("r_message")
                        .setValue("");
                Toast.makeText(ChatActivity.this, "Chat history deleted successfully", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Attached next to the value listener in getAllMessages; its child callbacks only log, and a
     * cancelled read shows a toast.
     */
    ChildEventListener childEventListener = new ChildEventListener() {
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
            Log.e(TAG, "postmessage:onCancelled", databaseError.toException());
            Toast.makeText(ChatActivity.this, "Failed to load chat.",
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Pushes one message into the current thread, notifies the receiver, then updates the thread
     * summary; the list itself refreshes through the getAllMessages listener, not here.
     */
    void sendMessage(String senderid, String receiverid, String message, String time) {

        int ms = Calendar.getInstance().get(Calendar.MILLISECOND);
        Log.e("000000000000000", ms + "");
        // The stored timestamp is epoch milliseconds written as a decimal string.
        long tsLong = System.currentTimeMillis();
        Log.e("qqqqqqqqqqq", tsLong + "");
        if (chatThreadKey != "") {

            DatabaseReference db = FirebaseDatabase.getInstance().getReference().child("userchats")
                    .child(chatThreadKey)
                    .child("chats");
            // push() creates the key on the client, so it is known before the write and becomes
            // both the node name and the message's own id.
            String key = db.push().getKey();
            Chatbean chatbean = new Chatbean(key, chatThreadKey,
                    senderid, receiverid,
                    message, "", "",
                    "0", String.valueOf(tsLong));
            // The field is cleared before the write finishes, and the text is not put back if it
            // fails.
            edt_message.setText("");
            if (chattingAdapter != null) {
                chattingAdapter.notifyDataSetChanged();
            }
            // The notification goes out before the write is confirmed, and only when the receiver
            // had a non-empty token.
            if (devicetoken.size() > 0) {
                createNotificationObject(message);
            }
            db.child(key).setValue(chatbean)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // After the message is stored, a single read checks that the thread
                            // still exists; only then are the sender's token, the last-message
                            // text and a server-side updated_at written.
                            DatabaseReference db = FirebaseDatabase.getInstance().getReference()
                                    .child("userchats");
                            db.child(chatbean.getChat_id()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    if (snapshot.getValue() != null) {
                                        db.child(chatbean.getChat_id()).child("s_deviceToken")
                                                .setValue(preferenceUtils.getString(Utils.deviceToken));
                                        db.child(chatbean.getChat_id()).child("r_message").setValue(message);
                                        db.child(chatbean.getChat_id()).child("updated_at").setValue(ServerValue.TIMESTAMP);
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            });
                            Log.e("message added", "working");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // A failed write is only logged; the typed text is already gone.
                            Log.e("message failed", "" + e.getMessage());
                        }
                    });
        }
    }

    /**
     * Packs the receiver's id, name, image and token into a Users object and sends it, with the
     * current user's name as the title and the message as the body, to every token in devicetoken.
     */
    private void createNotificationObject(String message) {

        Users userProfile = new Users(receiver_id,
                r_name, r_image, device_token, "", null, "1", "", "",
                "", "", null,
                preferenceUtils.getString(Utils.loginToken),
                "123",
                preferenceUtils.getString(Utils.appVersion), "1", null,
                null, "", "", "", "", null, "");
        String title = preferenceUtils.getString(Utils.name);
        new SendNotifications(this).chatNotification(userProfile, title, message,
                devicetoken, Utils.chatNotification);
    }

    /**
     * Listens on this thread's "chats" node and, on each change, rebuilds chatList and passes it
     * to dataStatus; checkThread calls it again on every change under "userchats".
     */
    void getAllMessages(DataStatus dataStatus) {
        progress_bar.setVisibility(View.GONE);
        // Every change under the chats root calls this again, so the listeners of the last call
        // go first and never pile up.
        removeMessagesListeners();
        DatabaseReference db = FirebaseDatabase.getInstance()
                .getReference().child("userchats")
                .child(chatThreadKey).child("chats");
        // Kept so removeMessagesListeners and onDestroy can detach from the same node.
        messagesReference = db;
        db.addChildEventListener(childEventListener);
        messagesListener = db.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing node (no messages yet, or history just cleared) skips everything, so
                // DataIsLoaded is not called.
                if (snapshot.exists() && chattingopen.equals("yes")) {
                    chatList.clear();
                    // Collects every key seen, including those of messages filtered out below.
                    ArrayList<String> keylist = new ArrayList<>();
                    String myid = preferenceUtils.getString(Utils.userId);
                    Chatbean chatbean;
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        keylist.add(ds.getKey());
                        chatbean = ds.getValue(Chatbean.class);
                        // Keeps messages between the two users in either direction: with myid "A"
                        // and receiver_id "B", A→B and B→A are kept and A→C is dropped.
                        if (chatbean.getSender_id().equals(myid) &&
                                chatbean.getReceiver_id().equals(receiver_id)) {
                            chatList.add(chatbean);

                        } else if (chatbean.getSender_id().equals(receiver_id) &&
                                chatbean.getReceiver_id().equals(myid)) {
                            chatList.add(chatbean);
                        }
                        Log.e("chatbean", chatbean.getReceiver_id() + " - " + myid + " - " + chatbean.getSender_id());

                        // mark messages received while the chat is open as read
                        if (chatbean.getReceiver_id().equals(myid) && chattingopen.equals("yes")) {
                            FirebaseDatabase.getInstance()
                                    .getReference().child("userchats")
                                    .child(chatThreadKey).child("chats")
                                    .child(ds.getKey())
                                    .child("message_status")
                                    .setValue("1");
                            Log.e("messageadded", "working");
                        }
                    }
                    // Receives chatList itself, not a copy, so the adapter built from it shares
                    // this list.
                    dataStatus.DataIsLoaded(chatList, keylist);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Does nothing before the first getAllMessages; afterwards it detaches both listeners from the
     * node they were added to.
     */
    private void removeMessagesListeners() {
        if (messagesReference != null) {
            messagesReference.removeEventListener(childEventListener);
            messagesReference.removeEventListener(messagesListener);
        }
    }

    /**
     * Listens on every thread under "userchats"; each change anywhere there reruns the scan, and
     * on a match getAllMessages reattaches the message listeners.
     */
    void checkThread() {
        progress_bar.setVisibility(View.VISIBLE);
        databaseReference = FirebaseDatabase.getInstance().getReference().child("userchats");
        Log.e("checkThread", "databaseReference" + FirebaseDatabase.getInstance().getReference());
        threadListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    if (chattingopen.equals("yes")) {
                        ArrayList<String> keylist = new ArrayList<>();
                        RecentChatBean bean;
                        boolean threadFound = false;
                        // look for the thread between the current user and the receiver
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            keylist.add(ds.getKey());

                            try {
                                bean = ds.getValue(RecentChatBean.class);
                                if (bean != null) {
                                    // Threads without both ids are skipped; a thread with only one
                                    // of them throws on equals, and the catch below moves on to
                                    // the next one.
                                    if (bean.getSender_id() == null &&
                                            bean.getReceiver_id() == null) {

                                    } else {
                                        // Matches when one side is the current user and the other
                                        // is the receiver: with user "A" and receiver "B", threads
                                        // A→B and B→A match and A→C does not.
                                        if ((bean.getSender_id().equals(preferenceUtils.getString(Utils.userId)) ||
                                                bean.getReceiver_id().equals(preferenceUtils.getString(Utils.userId))) &&
                                                (bean.getReceiver_id().equals(receiver_id) ||
                                                        bean.getSender_id().equals(receiver_id))) {
                                            threadFound = true;
                                            chatThreadKey = ds.getKey();
                                            Log.e("chatThreadKey", chatThreadKey);
                                            // Shows the other party's status: r_status when the
                                            // current user sent the first message, s_status when
                                            // they received it.
                                            if (bean.getSender_id().equals(preferenceUtils.getString(Utils.userId))) {
                                                who = "s";
                                                if (bean.getR_status().equals("1")) {
                                                    txt_status.setVisibility(View.VISIBLE);
                                                } else {
                                                    txt_status.setVisibility(View.GONE);
                                                }
                                                // Writes the receiver's latest image into the
                                                // receiver's slot and the user's own image into
                                                // theirs, so the thread keeps current pictures.
                                                databaseReference.child(chatThreadKey).child("r_image").setValue(r_image);
                                                databaseReference.child(chatThreadKey).child("s_image")
                                                        .setValue(preferenceUtils.getString(Utils.image));
                                            } else {
                                                who = "r";
                                                if (bean.getS_status().equals("1")) {
                                                    txt_status.setVisibility(View.VISIBLE);
                                                } else {
                                                    txt_status.setVisibility(View.GONE);
                                                }
                                                databaseReference.child(chatThreadKey).child("s_image").setValue(r_image);
                                                databaseReference.child(chatThreadKey).child("r_image")
                                                        .setValue(preferenceUtils.getString(Utils.image));
                                            }
                                            // The first matching thread wins; later ones are never
                                            // looked at.
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("expection", e.getMessage());
                                continue;
                            }


                        }

                        // With no match a thread is created; its write changes "userchats", this
                        // listener fires again, finds it, and then goes on to getAllMessages.
                        if (!threadFound) {
                            Log.e("checkThread", "createThread ");
                            createThread();
                        } else {
                            Log.e("checkThread", "getAllMessages ");
                            // Each load builds a new adapter and layout manager over the same list
                            // and scrolls to the last message.
                            getAllMessages(new DataStatus() {
                                @Override
                                public void DataIsLoaded(ArrayList<Chatbean> chatbeans, ArrayList<String> keys) {
                                    progress_bar.setVisibility(View.GONE);
                                    chattingAdapter = new ChattingAdapter(ChatActivity.this, chatbeans);
                                    chatListView.setLayoutManager(new LinearLayoutManager(ChatActivity.this));
                                    chatListView.setItemAnimator(new DefaultItemAnimator());
                                    chatListView.setAdapter(chattingAdapter);
                                    chatListView.scrollToPosition(chatList.size() - 1);
                                    // Only the first load marks this side online; onResume sets it
                                    // again after a pause.
                                    if (firstTime.equals("yes")) {
                                        updateStatus(chatThreadKey, "1");
                                        firstTime = "no";
                                    }
                                }

                                @Override
                                public void DataIsInserted() {

                                }

                                @Override
                                public void DataIsUpdated() {

                                }

                                @Override
                                public void DataIsDeleted() {

                                }
                            });
                        }
                    }
                } else {
                    // An empty "userchats" root means no thread exists anywhere, so one is created
                    // straight away.
                    if (chattingopen.equals("yes")) {
                        createThread();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e("databaseError", error.getMessage() + "");
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing while no thread key is known; who "s" writes s_status, and any other value,
     * including the initial "", writes r_status.
     */
    void updateStatus(String chatThreadKey, String status) {
        if (!chatThreadKey.equals("")) {
            DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                    .getReference().child("userchats");
            if (who.equals("s")) {
                databaseReference.child(chatThreadKey)
                        .child("s_status").setValue(status);
            } else {
                databaseReference.child(chatThreadKey)
                        .child("r_status").setValue(status);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // "0" marks this side away, and the listeners stop rebuilding while the screen is hidden.
        chattingopen = "no";
        if (!chatThreadKey.equals("")) {
            updateStatus(chatThreadKey, "0");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in the foreground the listeners resume work and, once a thread is known, this side
        // is marked online again.
        chattingopen = "yes";
        if (!chatThreadKey.equals("")) {
            updateStatus(chatThreadKey, "1");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chattingopen = "no";
        // With an empty key updateStatus does nothing, so no guard is needed here.
        updateStatus(chatThreadKey, "0");
        removeMessagesListeners();
        // threadListener is null when init never ran (no network or a failed profile), and
        // databaseReference is then unset too.
        if (threadListener != null) {
            databaseReference.removeEventListener(threadListener);
        }
    }

    /**
     * Creates the thread node with the current user as sender and the receiver as receiver, using
     * a client-generated push key.
     */
    void createThread() {
        chatThreadKey = databaseReference.push().getKey();
        RecentChatBean bean = new RecentChatBean(chatThreadKey,
                preferenceUtils.getString(Utils.userId),
                receiver_id, 0L, r_name,
                preferenceUtils.getString(Utils.name), "",
                preferenceUtils.getString(Utils.image),
                r_image,
                "", "", "", "0", 0L,
                preferenceUtils.getString(Utils.deviceToken), "");
        // The zero timestamps in the bean are replaced with server timestamps only after the first
        // write succeeds.
        databaseReference.child(chatThreadKey)
                .setValue(bean)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        databaseReference.child(chatThreadKey).child("created_id")
                                .setValue(ServerValue.TIMESTAMP);
                        databaseReference.child(chatThreadKey).child("updated_at")
                                .setValue(ServerValue.TIMESTAMP);
                        Log.e("data added", "working");
                        // The progress bar shown by checkThread is hidden here whether the write
                        // succeeds or fails.
                        progress_bar.setVisibility(View.GONE);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("data failed", "" + e.getMessage());
                        progress_bar.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Callback for getAllMessages, which calls only DataIsLoaded; checkThread's implementation
     * leaves the other three empty.
     */
    public interface DataStatus {
        void DataIsLoaded(ArrayList<Chatbean> chatbeans, ArrayList<String> keys);

        void DataIsInserted();

        void DataIsUpdated();

        void DataIsDeleted();
    }

}
