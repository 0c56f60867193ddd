/*
 * Drives the home tab: a horizontal row of friends' stories, a deduplicated friends list, a
 * location-sharing switch that starts or stops a background location service, and per-friend
 * popups and menus. Server work runs through one Handler keyed by message code. onCreateView sends
 * 600 for stories, and that callback then sends 400 for friends. The friends callback syncs friend
 * flags into the local contacts database on the disk executor and, from the task for the last
 * friend, sends 100 to build the list, which drops repeat users and sends 700 for each one. A row
 * tap stores the chosen friend, row view and position in fields, looks the number up locally and
 * sends 200 or 300 to open a menu, whose unfriend item confirms and sends 500, which reads those
 * same fields.
 */
package com.welsavio.letsfeelz.home.fragments;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.Adapter.GetFriendsStoriesAdapter;
import com.welsavio.letsfeelz.Adapter.MyFriendAdapter;
import com.welsavio.letsfeelz.Chatting.ChatActivity;
import com.welsavio.letsfeelz.Chatting.RecentChats;
import com.welsavio.letsfeelz.GoogleMaps.HourMapMarkerActivity;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.LocationBackgroundService.FetchLocationService;
import com.welsavio.letsfeelz.LocationBackgroundService.LocationStatusUpdateApi;
import com.welsavio.letsfeelz.Notifications.SendNotifications;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.FullImageViewActivity;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.activities.SearchUserActivity;
import com.welsavio.letsfeelz.activities.SyncContactsActivity;
import com.welsavio.letsfeelz.dialog.HelpTypeSelectorDialogSheet;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.explore.ExplorePlacesActivity;
import com.welsavio.letsfeelz.memory.MemoryActivity;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.model.FriendsModel;
import com.welsavio.letsfeelz.model.GetFriendsStoriesModel;
import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * Implements the adapter's handler interface so row, image and item taps arrive as the three
 * onMyFriendClick callbacks below; setAdapter registers this fragment with each new adapter it
 * creates.
 */
public class HomeFragment extends Fragment implements MyFriendAdapter.MyFriendHandler {

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult; a result with
     * any other code falls through the switch untouched.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Taken from the inflated view in onCreateView and used for every dialog, intent, preference
     * and database call, so none of the helpers below can run before onCreateView.
     */
    Context mContext;
    MyFriendAdapter myFriendAdapter;
    /**
     * Read once in onCreateView and handed to the adapter and to LocationStatusUpdateApi; the
     * request bodies for 400 and 600 read the preference again instead of using this field.
     */
    String userId;
    /**
     * This and the other BindView fields are filled by ButterKnife.bind in onCreateView and are
     * null until then, so callbacks that touch views rely on the isAdded checks.
     */
    @BindView(R.id.searchBtn)
    ImageView searchBtn;
    @BindView(R.id.tvFriends)
    TextView tvFriends;
    @BindView(R.id.recentChats)
    ImageView recentChats;
    @BindView(R.id.InviteFriendLayout)
    RelativeLayout InviteFriendLayout;
    @BindView(R.id.friendsStoriesRecyclerView)
    RecyclerView friendsStoriesRecyclerView;
    @BindView(R.id.btnInviteFriend)
    Button btnInviteFriend;
    @BindView(R.id.fabAllContacts)
    ImageView fabAllContacts;
    @BindView(R.id.myFriendsRecyclerView)
    RecyclerView myFriendsRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.friendsLayout)
    RelativeLayout friendsLayout;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.btnExplore)
    RelativeLayout btnExplore;
    @BindView(R.id.capView)
    ImageView capView;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.msgImage)
    ImageView msgImage;
    @BindView(R.id.tvMsg)
    TextView tvMsg;

    /**
     * The row view a popup menu anchors to, written by onMyFriendClickItem just before message 200
     * or 300 is sent.
     */
    View moreView;
    /**
     * The friend the last row-menu tap chose; the menu items and the 500 unfriend request read it
     * when they run, not when the menu opened.
     */
    FriendsModel.Friend otherUserDetail;
    /**
     * itemPosition is the adapter position of that same row, used by 500 to remove it;
     * duplicateRequestId is overwritten by noRepeatData for each repeat found and read when 700 is
     * handled.
     */
    int itemPosition, duplicateRequestId;
    /**
     * Sent as the stories offset in 600; nothing in this class changes it, so every stories
     * request sends "0".
     */
    String offset = "0";
    /**
     * Raw friends as the server returned them, possibly with the same user more than once;
     * replaced by a new list on each friends response and appended to from disk-executor threads.
     */
    ArrayList<FriendsModel.Friend> friendsList;
    /**
     * The deduplicated list the adapter is built over; 500 removes from it by itemPosition and
     * recounts the label from its size.
     */
    List<FriendsModel.Friend> noRepeatFriendList;
    PreferenceUtils preferenceUtils;
    /**
     * Single database instance from getInstance; every query on it is made inside AppExecutors
     * disk tasks, never on the handler thread.
     */
    LetsFeelContactsDB letsFeelContactsDB;
    @BindView(R.id.statsSwitch)
    Switch statsSwitch;
    /**
     * mFetchLocationService is created only to supply getClass() for intents and the running
     * check. onRequestPermissionsResult reads it, and the switch listener assigns it before
     * calling requestPermission, which keeps that read from seeing null.
     */
    Intent mServiceIntent;
    private FetchLocationService mFetchLocationService;
    /**
     * Static, so it outlives this fragment; each friends load appends one token per friend and
     * nothing in this class clears it, so repeated loads add repeated tokens.
     */
    public static ArrayList<String> deviceTokens = new ArrayList<>();

    /**
     * Every network call and list rebuild on this screen goes through this handler, keyed by
     * msg.what. 100 builds the friends list, 200 and 300 open the row menus, 400 loads friends,
     * 500 unfriends the selected row, 600 loads stories and 700 deletes a duplicate request.
     * Messages carry no data, so each case reads its inputs from fields set before the message is
     * sent: otherUserDetail, moreView, itemPosition, duplicateRequestId and offset. The
     * no-argument Handler binds to the looper of the thread that creates the fragment. That is why
     * the disk tasks below send a message here instead of touching views themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // Runs on the handler's thread after the last friend task finishes, so setAdapter
                // may touch views even though friendsList was filled on disk threads.
                setAdapter();
            } else if (msg.what == 200) {
                openMenu(otherUserDetail, moreView);
            } else if (msg.what == 300) {
                openAddContactMenu(otherUserDetail, moreView);
            } else if (msg.what == 400) {
                // The request body is a JSON string with only userId; the API method takes it as a
                // String, so the scalars converter, registered before Gson, sends it as the raw
                // body.
                JSONObject contact = new JSONObject();

                try {
                    contact.put("userId", preferenceUtils.getString(Utils.userId));
                    Log.e("contactJsonArray", contact.toString());


                } catch (JSONException err) {
                    err.printStackTrace();
                }


                // A new Retrofit client is built for every message; 500, 600 and 700 repeat the
                // same builder with the same base URL and converter order.
                Retrofit retro_Client = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                ApiInterface retroInterface = retro_Client.create(ApiInterface.class);
                Call<FriendsModel> call = retroInterface.getFriends(contact.toString());
                call.enqueue(new retrofit2.Callback<FriendsModel>() {
                    @Override
                    public void onResponse(Call<FriendsModel> call, Response<FriendsModel> response) {
                        // A response can arrive after the fragment has left its activity;
                        // getResources and the view fields would fail then, so the callback
                        // returns early and drops the result.
                        if (!isAdded()) return;
                        Log.e("login_response", "" + response.toString());
                        FriendsModel myFiendModel = response.body();
                        // A fresh list per response means each load starts from zero; the disk
                        // tasks started below append to this exact instance.
                        friendsList = new ArrayList<>();

                        if (myFiendModel != null) {
                            progressBar.setVisibility(View.GONE);
                            // Here user_access is compared as the string "0"; when it matches,
                            // only an alert is shown and neither the local database nor the list
                            // is touched.
                            if (myFiendModel.getUser_access().equals("0")) {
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
                                progressBar.setVisibility(View.GONE);
                                if (myFiendModel.getStatus()) {
                                    // With a non-empty all-friends list, one disk task first
                                    // resets every local feel-user row's flag to "0" and then
                                    // writes each returned user's friend status. The reset must
                                    // come first: with local rows u1 and u2 at "1" and a response
                                    // holding only u1 with status 1, u1 ends at "1" and u2 at "0".
                                    if (myFiendModel.getAllFriends().size() > 0) {
//                                    update the previous friends response records to zero
                                        AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The DAO list is fetched again on every pass, both
                                                // for the loop bound and for element i.
                                                for (int i = 0; i < letsFeelContactsDB.contactsDAO().getAlphabetizedOnlyFeelUsers().size(); i++) {
                                                    Contacts contacts = letsFeelContactsDB.contactsDAO().getAlphabetizedOnlyFeelUsers().get(i);

//                        Update the record with new user data in contact book
                                                    letsFeelContactsDB.contactsDAO().update("0", contacts.getUserId(), 1, contacts.getPhoneNumber(), contacts.getUserImage(), contacts.getDeviceToken());
                                                }
                                                // Runs in the same disk task as the reset above, so
                                                // these status writes land after it, and any user
                                                // returned here overrides the "0" just written.
                                                for (int i = 0; i < myFiendModel.getAllFriends().size(); i++) {

                                                    FriendsModel.AllFriend friend = myFiendModel.getAllFriends().get(i);

//                        Update the record with new user data in contact book
                                                    letsFeelContactsDB.contactsDAO().update("" + friend.getFriendStatus(), friend.getUserId(), 1, friend.getPhoneNumber(), friend.getUserImage(), friend.getDeviceToken());
                                                }
                                            }
                                        });

                                    } else {
                                        // No all-friends entries: only the reset runs, so every
                                        // local feel-user row ends with flag "0".
                                        AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                for (int i = 0; i < letsFeelContactsDB.contactsDAO().getAlphabetizedOnlyFeelUsers().size(); i++) {
                                                    Contacts contacts = letsFeelContactsDB.contactsDAO().getAlphabetizedOnlyFeelUsers().get(i);
                                                    Log.e("contactsInfo", contacts.getIsFriend() + " - " + contacts.getPhoneNumber());

//                        Update the record with new user data in contact book
                                                    letsFeelContactsDB.contactsDAO().update("0", contacts.getUserId(), 1, contacts.getPhoneNumber(), contacts.getUserImage(), contacts.getDeviceToken());
                                                    Log.e("contactsInfoupdate", letsFeelContactsDB.contactsDAO().getAlphabetizedFeelUsers().get(i).getIsFriend() + " - " + letsFeelContactsDB.contactsDAO().getAlphabetizedFeelUsers().get(i).getPhoneNumber());

                                                }
                                            }
                                        });
                                    }
                                    // One disk task per friend. Each looks the phone number up in
                                    // the local contacts; a match supplies the display name and
                                    // sets that row's flag to "1", no match leaves the phone
                                    // number as the name.
                                    if (myFiendModel.getFriends().size() > 0) {
                                        for (int i = 0; i < myFiendModel.getFriends().size(); i++) {
                                            FriendsModel.Friend friend = myFiendModel.getFriends().get(i);

                                            // A final copy of i for the Runnable, compared below
                                            // with the last index to decide which task sends 100.
                                            int j = i;
                                            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // The phone number is the fallback name, kept when
                                                    // the number is not in the local contacts.
                                                    String name = friend.getPhoneNumber();
                                                    List<Contacts> contactsList = letsFeelContactsDB.contactsDAO().userExist(friend.getPhoneNumber());
                                                    if (contactsList.size() > 0) {

                                                        // The first matching contact's name wins when
                                                        // several local rows share the number.
                                                        name = contactsList.get(0).getName();

                                                        //                        Update the record status 1 as friend Yes in contact book
                                                        letsFeelContactsDB.contactsDAO().update("1", friend.getUserId(), 1, friend.getPhoneNumber(), friend.getImage(), friend.getDeviceToken());

                                                    }

                                                    // Mutates the server's Friend object, so the same
                                                    // instance shown in the list carries the local name.
                                                    friend.setName(name);
                                                    friendsList.add(friend);
                                                    deviceTokens.add(friend.getDeviceToken());
                                                    // Only the task with the last index sends 100; with
                                                    // three friends, j == 2 sends it and setAdapter then
                                                    // reads friendsList on the handler thread.
                                                    if (j == myFiendModel.getFriends().size() - 1) {
                                                        Log.e("usercount", "size: " + friendsList.size());
                                                        handler.sendEmptyMessage(100);
                                                    }
                                                    Log.e("usercount", j + " == " + (myFiendModel.getFriends().size() - 1));
                                                    Log.e("userHomeFriends", name + " " + friend.getPhoneNumber() + " " + friend.getUserId() + " - " + friend.getImage());

                                                }
                                            });
                                        }
                                    }else {
                                        // Status true but no friends: the list and its label are
                                        // hidden and the invite layout shown instead.
                                        mainLayout.setVisibility(View.GONE);
                                        tvFriends.setVisibility(View.GONE);
                                        InviteFriendLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Status false is treated like an empty list and shows the
                                    // invite layout.
                                    progressBar.setVisibility(View.GONE);
                                    mainLayout.setVisibility(View.GONE);
                                    tvFriends.setVisibility(View.GONE);
                                    InviteFriendLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }


                    }

                    @Override
                    public void onFailure(Call<FriendsModel> call, Throwable t) {
                        // A failed friends call only hides the progress bar; whatever list or
                        // invite layout was showing stays as it was.
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else if (msg.what == 500) {
                // The request id comes from otherUserDetail, the friend chosen through the row
                // menu, not from any argument.
                JSONObject deleteFriendJson = new JSONObject();
                try {
                    deleteFriendJson.put("requestId", otherUserDetail.getRequestId());
                } catch (JSONException err) {
                    err.printStackTrace();
                }


                Log.e("jsonObject ", " json " + deleteFriendJson.toString());

                Retrofit retro_Client = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                ApiInterface retroInterface = retro_Client.create(ApiInterface.class);
                // The same unFriend endpoint serves both this case and the duplicate cleanup in
                // 700.
                Call<CommonModel> call = retroInterface.unFriend(deleteFriendJson.toString());
                call.enqueue(new retrofit2.Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                        if (!isAdded()) return;
                        Log.e("login_response", "" + response.toString());
                        CommonModel commonModel = response.body();

                        if (commonModel != null) {
                            // CommonModel's user_access is compared as an int, unlike the string
                            // comparison in the friends and stories callbacks.
                            if (commonModel.getUser_access() == 0) {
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
                                if (commonModel.getStatus()) {
                                    // The snackbar names otherUserDetail, so it must still hold
                                    // the removed friend when this response arrives.
                                    showSnackBar(getResources().getString(R.string.un_friend_msg), otherUserDetail.getName());
                                    // The row at the stored itemPosition is removed from
                                    // the list the adapter shows and the label is recounted from it.
                                    // Exactly one left reads "1 FRIEND"; any other count,
                                    // including 0, reads "FRIEND(S)".
                                    if (noRepeatFriendList.size() > 0) {
                                        // remove(int) returns the removed Friend, which is then
                                        // removed from friendsList by equality, keeping the raw
                                        // list in step with the shown one.
                                        friendsList.remove(noRepeatFriendList.remove(itemPosition));
                                        myFriendAdapter.notifyDataSetChanged();
                                        if (noRepeatFriendList.size() == 1) {
                                            tvFriends.setText(noRepeatFriendList.size() + " FRIEND");
                                        } else {
                                            tvFriends.setText(noRepeatFriendList.size() + " FRIEND(S)");
                                        }
                                    }
                                } else {
                                    // On a refused request the server's own message is shown and
                                    // neither list changes.
                                    android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(mContext);
                                    builder1.setTitle("Alert");
                                    builder1.setMessage(commonModel.getMessage());
                                    builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });
                                    builder1.show();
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
            } else if (msg.what == 600) {
                // Body holds userId and the offset field, which stays "0" here.
                JSONObject contact = new JSONObject();

                try {
                    contact.put("userId", preferenceUtils.getString(Utils.userId));
                    contact.put("offset", offset);
                    Log.e("getFriendsStories", contact.toString());
                } catch (JSONException err) {
                    err.printStackTrace();
                }


                Retrofit retro_Client = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                ApiInterface retroInterface = retro_Client.create(ApiInterface.class);
                Call<GetFriendsStoriesModel> call = retroInterface.getFriendsStories(contact.toString());
                call.enqueue(new retrofit2.Callback<GetFriendsStoriesModel>() {
                    @Override
                    public void onResponse(Call<GetFriendsStoriesModel> call, Response<GetFriendsStoriesModel> response) {
                        if (!isAdded()) return;
                        Log.e("login_response", "" + response.toString());
                        GetFriendsStoriesModel getFriendsStoriesModel = response.body();
                        // The 600 flow chains into 400, after both a response to the shown tab
                        // and a failure. Stories therefore load before the friends list, and a
                        // failed stories call still loads friends.
                        handler.sendEmptyMessage(400);
                        if (getFriendsStoriesModel != null) {

                            // On a "0" access flag an alert is shown and the stories area is left
                            // as it was.
                            if (getFriendsStoriesModel.getUserAccess().equals("0")) {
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
                                if (getFriendsStoriesModel.getStatus()) {
                                    Log.e("getStoriesList", " size " + getFriendsStoriesModel.getStoriesList().size());
                                    // A non-empty list fills and shows the stories row; an empty
                                    // list or status false hides friendsLayout, which
                                    // setStoriesAdapter otherwise makes visible.
                                    if (getFriendsStoriesModel.getStoriesList().size() > 0) {
                                        setStoriesAdapter(getFriendsStoriesModel.getStoriesList());
                                    } else {
                                        friendsLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    friendsLayout.setVisibility(View.GONE);
                                }
                            }
                        }


                    }

                    @Override
                    public void onFailure(Call<GetFriendsStoriesModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        handler.sendEmptyMessage(400);
                    }
                });
            } else if (msg.what == 700) {
                // Sends whatever duplicateRequestId holds when this message is handled, as an int.
                JSONObject deleteFriendJson = new JSONObject();
                try {
                    deleteFriendJson.put("requestId", duplicateRequestId);
                } catch (JSONException err) {
                    err.printStackTrace();
                }


                Log.e("jsonObject ", " deleteUserJson " + deleteFriendJson.toString());

                Retrofit retro_Client = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                ApiInterface retroInterface = retro_Client.create(ApiInterface.class);
                Call<CommonModel> call = retroInterface.unFriend(deleteFriendJson.toString());
                call.enqueue(new retrofit2.Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                        if (!isAdded()) return;
                        Log.e("login_response", "" + response.toString());
                        CommonModel commonModel = response.body();

                        if (commonModel != null) {
                            if (commonModel.getUser_access() == 0) {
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
                                // The outcome of the duplicate removal is only logged; no view or
                                // list changes.
                                if (commonModel.getStatus()) {
                                    Log.e("UserDeleted", "success");

                                } else {
                                    Log.e("UserDeleted", "failed");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                    }
                });
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before checkSwitch, which sets statsSwitch and capView; preferences and
        // the database are opened before it because it reads the location toggle.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = view.getContext();
        ButterKnife.bind(this, view);

        preferenceUtils = new PreferenceUtils(mContext);
        letsFeelContactsDB = LetsFeelContactsDB.getInstance(mContext);
        userId = preferenceUtils.getString(Utils.userId);
        Log.e("userid", userId);

        checkSwitch();

        // Only with a network does the 600-then-400 chain start under a visible progress bar;
        // offline, a NetworkDialog shows and neither stories nor friends load.
        if (Utils.isNetworkAvail(mContext)) {
            progressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(600);
        } else {
            NetworkDialog networkDialog = new NetworkDialog(mContext);
            networkDialog.show();
        }

        // Ads load only when the showadds preference is exactly "yes"; any other value, empty
        // included, hides the ad view.
        AdRequest adRequest = new AdRequest.Builder().build();
        preferenceUtils = new PreferenceUtils(mContext);
        if (preferenceUtils.getString(Utils.showadds).equals("yes")) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Restores the switch from the stored toggle before the listener is attached, so setChecked
     * here does not run the listener. With the toggle on and GPS enabled it starts the location
     * service when no instance of it is running; it ends by setting the seasonal cap view.
     */
    private void checkSwitch() {
//        switch state
        Log.e("locationToggle", " " + preferenceUtils.getBoolean(Utils.locationToggle));
        if (preferenceUtils.getBoolean(Utils.locationToggle)) {
            statsSwitch.setChecked(true);

            if (statusCheck()) {
                mFetchLocationService = new FetchLocationService();
                mServiceIntent = new Intent(mContext, mFetchLocationService.getClass());
                if (!isMyServiceRunning(mFetchLocationService.getClass())) {
                    // From Android O an app must use startForegroundService for this start, and
                    // the platform then expects the service to call startForeground soon after;
                    // older versions use startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mContext.startForegroundService(mServiceIntent);
                    } else {
                        mContext.startService(mServiceIntent);
                    }
                }
            }
        } else {
            statsSwitch.setChecked(false);
        }

//        switch change new state
        statsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Each change makes a new service instance only for its class, then turns sharing on
            // or off and reports the state through LocationStatusUpdateApi along with the stored
            // notification toggle.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mFetchLocationService = new FetchLocationService();
                if (isChecked) {

                    // Without the location permissions they are asked for first; a grant goes on
                    // in onRequestPermissionsResult.
                    if (!checkPermission()) {
                        // Without permission, nothing is stored and the switch stays checked; the
                        // grant path in onRequestPermissionsResult finishes turning sharing on.
                        requestPermission();
                    } else if (statusCheck()) {
                        // The toggle is saved only once permission is held and GPS is enabled.
                        preferenceUtils.setBoolean(Utils.locationToggle, true);
                        mServiceIntent = new Intent(mContext, mFetchLocationService.getClass());
                        if (!isMyServiceRunning(mFetchLocationService.getClass())) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                mContext.startForegroundService(mServiceIntent);
                            } else {
                                mContext.startService(mServiceIntent);
                            }
                        }
                        new LocationStatusUpdateApi(mContext, userId, "on", preferenceUtils.getString(Utils.notificationToggle));
                    } else {
                        // With GPS off, unchecking the switch fires this same listener with
                        // isChecked false, which saves false, stops the service and reports "off"
                        // before the GPS prompt appears.
                        statsSwitch.setChecked(false);
                        buildAlertMessageNoGps();
                    }

                } else {
                    // Off path: the toggle is saved as false, the service stopped by class and the
                    // server told "off", whether or not the service was running.
                    preferenceUtils.setBoolean(Utils.locationToggle, false);
                    mContext.stopService(new Intent(mContext, mFetchLocationService.getClass()));
                    new LocationStatusUpdateApi(mContext, userId, "off", preferenceUtils.getString(Utils.notificationToggle));

                }
            }
        });

        setExploreCapView();

    }

    /**
     * True only when both fine and background location are granted; coarse location is requested
     * but not checked here.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        int result1 = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for fine, coarse and background location in one request; the answer arrives in
     * onRequestPermissionsResult with code 200.
     */
    private void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only grantResults[0], the fine-location answer, decides the outcome; then, as in
                // the listener, GPS must be on before the toggle is saved and the service started.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (statusCheck()) {
                        preferenceUtils.setBoolean(Utils.locationToggle, true);
                        mServiceIntent = new Intent(mContext, mFetchLocationService.getClass());
                        if (!isMyServiceRunning(mFetchLocationService.getClass())) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                mContext.startForegroundService(mServiceIntent);
                            } else {
                                mContext.startService(mServiceIntent);
                            }
                        }
                        new LocationStatusUpdateApi(mContext, userId, "on", preferenceUtils.getString(Utils.notificationToggle));
                    } else {
                        // Unchecking the switch re-enters the listener with false, which saves the
                        // off state and reports "off".
                        statsSwitch.setChecked(false);
                        buildAlertMessageNoGps();
                    }

                } else {

                    // On denial, if the system will still show a rationale, a toast and an
                    // OK/Cancel dialog offering to ask again appear. Otherwise the user has chosen
                    // not to be asked again, and the settings dialog is shown.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || shouldShowRequestPermissionRationale(permissions[0])) {

                        Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow both permission for location data", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, PERMISSION_REQUEST_CODE);
                                        }
                                    }
                                });

                            }
                        }
                    } else {
                        displayNeverAskAgainDialog();
                    }
                }

                break;
        }
    }

    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(mContext).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
    }

    /**
     * Not cancelable, so the only way out is the button, which opens this app's system details
     * page, built from a package URI of mContext's package name.
     */
    private void displayNeverAskAgainDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Lets Feelz need to access all of your location in the background to share with your friends on the app for safety purpose. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission");
        builder.setCancelable(false);
        builder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 100);
            }
        });
        builder.show();
    }

    /**
     * Parses two fixed dates in the device's default time zone and shows capView only when now is
     * strictly after the first and before the second; a parse failure leaves the visibility
     * unchanged.
     */
    private void setExploreCapView() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dtStart = sdf.parse("2020-12-25");
            Date dtEnd = sdf.parse("2021-01-01");

            Log.e("date ", dtStart + " dtStart 2021-01-01");

            Date now = new Date();
            if (now.after(dtStart) && now.before(dtEnd)) {
                capView.setVisibility(View.VISIBLE);
            } else {
                capView.setVisibility(View.GONE);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches running services by fully qualified class name against the given class;
     * Integer.MAX_VALUE places no limit on how many running services are listed.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", false + "");
        return false;
    }

    /**
     * Only the GPS provider counts; a device with network location on but GPS off returns false.
     */
    public boolean statusCheck() {
        final LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Not cancelable; Yes opens the system location settings. The callers have already unchecked
     * the switch, so returning from settings does not turn sharing on.
     */
    private void buildAlertMessageNoGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                dialog.cancel();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * mainLayout is listed but has no case, so taps on it do nothing; the invite button and the
     * all-contacts button both open the contact sync screen.
     */
    @OnClick({R.id.btnExplore, R.id.recentChats, R.id.searchBtn, R.id.fabAllContacts, R.id.btnInviteFriend, R.id.mainLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fabAllContacts:
                startActivity(new Intent(mContext, SyncContactsActivity.class));
                break;
            case R.id.searchBtn:
                startActivity(new Intent(mContext, SearchUserActivity.class));
                break;
            case R.id.recentChats:
                startActivity(new Intent(mContext, RecentChats.class));
                break;
            case R.id.btnInviteFriend:
                startActivity(new Intent(mContext, SyncContactsActivity.class));
                break;
            case R.id.btnExplore:
                startActivity(new Intent(mContext, ExplorePlacesActivity.class));

                break;


        }
    }

    /**
     * Compares day, month and year in the default time zone; a date at 23:59 yesterday and one at
     * 00:01 today give false.
     */
    public static boolean isToday(Date date) {
        Calendar today = Calendar.getInstance();
        Calendar cDate = Calendar.getInstance();
        cDate.setTime(date);

        return today.get(Calendar.DAY_OF_MONTH) == cDate.get(Calendar.DAY_OF_MONTH) &&
                today.get(Calendar.MONTH) == cDate.get(Calendar.MONTH) &&
                today.get(Calendar.YEAR) == cDate.get(Calendar.YEAR);
    }


    /**
     * A new horizontal adapter is made on each call over the given list, and the stories row is
     * then made visible.
     */
    private void setStoriesAdapter(List<GetFriendsStoriesModel.StoriesList> storiesList) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        friendsStoriesRecyclerView.setLayoutManager(layoutManager);
        friendsStoriesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        GetFriendsStoriesAdapter getFriendsStoriesAdapter = new GetFriendsStoriesAdapter(mContext, storiesList);
        friendsStoriesRecyclerView.setAdapter(getFriendsStoriesAdapter);

        friendsLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Runs from message 100: deduplicates friendsList, sets the label and builds a vertical list.
     * Three raw entries with one repeat give two rows and "2 FRIEND(S)"; one row gives "1 FRIEND".
     * An empty result shows the invite layout, and the progress bar is hidden in every case.
     */
    private void setAdapter() {
        Log.e("friendsList", "list" + friendsList.size());
        noRepeatFriendList = noRepeatData(friendsList);
        Log.e("friendsList", " noRepeatData: " + noRepeatFriendList.size());
        if (noRepeatFriendList.size() > 0) {
            if (noRepeatFriendList.size() == 1) {
                tvFriends.setText(noRepeatFriendList.size() + " FRIEND");
            } else {
                tvFriends.setText(noRepeatFriendList.size() + " FRIEND(S)");
            }

            progressBar.setVisibility(View.GONE);
            tvFriends.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            InviteFriendLayout.setVisibility(View.GONE);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            myFriendsRecyclerView.setLayoutManager(layoutManager);
            myFriendsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter is given noRepeatFriendList, the list that 500 later removes rows from
            // before calling notifyDataSetChanged.
            myFriendAdapter = new MyFriendAdapter(mContext, noRepeatFriendList, userId);
            myFriendsRecyclerView.setAdapter(myFriendAdapter);
            myFriendAdapter.setOnClickHandler(this);
        } else {
            mainLayout.setVisibility(View.GONE);
            tvFriends.setVisibility(View.GONE);
            InviteFriendLayout.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Keeps the first friend for each userId (or equal object) in input order and drops the later
     * ones. Each dropped entry stores its requestId in duplicateRequestId and sends 700. The 700
     * case posts unFriend with whatever duplicateRequestId holds at the moment the message is
     * handled. Example: [A(user u1, request 10), B(u2, 11), A(u1, 12)] returns [A(10), B(11)]
     * and sends one 700 that carries request 12.
     */
    private List<FriendsModel.Friend> noRepeatData(ArrayList<FriendsModel.Friend> friendsList) {
        List<FriendsModel.Friend> friendList = new ArrayList<>();

        // Each input entry is compared with every entry kept so far, so n entries cost up to
        // n(n-1)/2 comparisons.
        for (FriendsModel.Friend event : friendsList) {
            boolean isFound = false;
            // check if the friend is already in the result list
            for (FriendsModel.Friend e : friendList) {
                // Logged per comparison, so a list of n friends can log up to n(n-1)/2 lines.
                Log.e("noRepeat", "e: " + e.getName() + " event: " + event.getName());
                if (e.getUserId().equals(event.getUserId()) || (e.equals(event))) {
                    isFound = true;
                    duplicateRequestId = event.getRequestId();
                    break;
                }
            }
            if (!isFound) friendList.add(event);

            if (isFound) {
                Log.e("friendsList", " isFound " + isFound);
                handler.sendEmptyMessage(700);
            }

        }
        return friendList;
    }


    @Override
    public void onMyFriendClickLayout(FriendsModel.Friend friendModel, ImageView more, int itemPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", friendModel.getUserId());
        bundle.putString("name", friendModel.getName());
        bundle.putString("user_image", friendModel.getImage());
        bundle.putString("device_token", friendModel.getDeviceToken());
        startActivity(new Intent(mContext, HourMapMarkerActivity.class).putExtras(bundle));
    }


    @Override
    public void onMyFriendClickImage(FriendsModel.Friend friendModel, ImageView more, int itemPosition) {
        setDialog(friendModel);
    }

    /**
     * The parameter shadows the field of the same name, so every action in this popup uses the
     * tapped friend, not the last menu selection.
     */
    private void setDialog(FriendsModel.Friend otherUserDetail) {

        // custom dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The layout is inflated with no parent because the dialog supplies its own window.
        View v = getLayoutInflater().inflate(R.layout.imagepopup, null);


        RelativeLayout relMain = v.findViewById(R.id.relMain);
        RelativeLayout relHelp = v.findViewById(R.id.relHelp);
        RelativeLayout relConnect = v.findViewById(R.id.relConnect);
        RelativeLayout relMemory = v.findViewById(R.id.relMemory);
        RelativeLayout relChat = v.findViewById(R.id.relChat);

        TextView txtName = v.findViewById(R.id.txtName);

        ImageView imgUser = v.findViewById(R.id.imgUser);


        builder.setView(v);
        Dialog imageDialog = builder.create();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = imageDialog.getWindow();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.copyFrom(window.getAttributes());
        window.setAttributes(lp);

        Window window2 = imageDialog.getWindow();
        WindowManager.LayoutParams wlp = window2.getAttributes();

        // Places the dialog near the top of the screen, with y set as the offset from that edge.
        window2.setGravity(Gravity.TOP);
        wlp.y = 100;
        imageDialog.show();

        // Shared by the connect action below, which fills it only when tapped.
        Bundle bundle = new Bundle();

        txtName.setText(otherUserDetail.getName());

        // An empty image string keeps the layout's default image; getImage() must not be null for
        // this check.
        if (!otherUserDetail.getImage().equals("")) {
            Glide.with(mContext).load(otherUserDetail.getImage())
                    .placeholder(R.mipmap.user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).into(imgUser);
        }

        relHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help sheet is shown through the fragment manager before the popup is
                // dismissed.
                new HelpTypeSelectorDialogSheet(otherUserDetail.getUserId(), otherUserDetail.getName(), otherUserDetail.getImage()).show(getFragmentManager(), "dialog");
                imageDialog.dismiss();
            }
        });

        relConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDialog.dismiss();
                bundle.putString("user_id", otherUserDetail.getUserId());
                bundle.putString("name", otherUserDetail.getName());
                bundle.putString("user_image", otherUserDetail.getImage());
                bundle.putString("device_token", otherUserDetail.getDeviceToken());
                startActivity(new Intent(mContext, HourMapMarkerActivity.class).putExtras(bundle));

            }
        });
        relMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh bundle shadows the outer one; the memory screen receives a Serializable
                // Users built from the friend's id, name, token and image.
                Bundle bundle = new Bundle();
                Users users = new Users();
                users.setUserId(otherUserDetail.getUserId());
                users.setName(otherUserDetail.getName());
                users.setDeviceToken(otherUserDetail.getDeviceToken());
                users.setImage(otherUserDetail.getImage());
                bundle.putSerializable("otherUserDetail", users);
                startActivity(new Intent(mContext, MemoryActivity.class).putExtras(bundle));
                imageDialog.dismiss();
            }
        });
        relChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDialog.dismiss();
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("receiver_id", otherUserDetail.getUserId());
                intent.putExtra("name", otherUserDetail.getName());
                intent.putExtra("user_image", otherUserDetail.getImage());
                intent.putExtra("device_token", otherUserDetail.getDeviceToken());
                // Started through mContext rather than the fragment, with the friend's id passed
                // as receiver_id.
                mContext.startActivity(intent);
            }
        });

        imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDialog.dismiss();
                // Opens the full-screen viewer with the friend's name and image link as extras.
                startActivity(new Intent(mContext, FullImageViewActivity.class).putExtra("userName", otherUserDetail.getName()).putExtra("memoryImageLink", otherUserDetail.getImage()));
            }
        });

    }


    @Override
    public void onMyFriendClickItem(FriendsModel.Friend friendModel, ImageView moreView, int itemPosition) {
        // The fields are set before the background lookup so that the menu opened by 200 or 300
        // reads this row's friend, view and position.
        this.moreView = moreView;
        this.otherUserDetail = friendModel;
        this.itemPosition = itemPosition;
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {


                // The contact lookup runs on the disk executor; a local match sends 200 for the
                // full menu, no match sends 300 for the menu that also offers saving the number.
                List<Contacts> contactsList = letsFeelContactsDB.contactsDAO().userExist(friendModel.getPhoneNumber());
                if (contactsList.size() > 0) {
                    handler.sendEmptyMessage(200);
                } else {
                    handler.sendEmptyMessage(300);
                }
            }
        });
    }

    private void addNumberToContacts(String phoneNumber, String name) {
        // Opens the system insert-contact screen with the phone prefilled as a work number;
        // nothing is written until the user saves there.
        Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
        contactIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

        contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
        contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK);

        startActivity(contactIntent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this tab, not only on first creation.
        HomeActivity.changeSelector("0");
    }



    private void showSnackBar(String msg, String name) {
        Snackbar.make(mainLayout, "You are no longer friends with " + name + ".", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Not cancelable; OK stores "yes" under the one-time explore key before opening the explore
     * screen.
     */
    public void showExploreAlert(String msg) {
        new AlertDialog.Builder(mContext).setTitle("Allow Lets Feelz").setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                preferenceUtils.setString(Utils.one_time_explore_dialog, "yes");
                startActivity(new Intent(mContext, ExplorePlacesActivity.class));

            }
        }).create().show();

    }


    /**
     * The menu items read the field otherUserDetail, not the friend parameter; through message 200
     * both hold the same object.
     */
    private void openMenu(FriendsModel.Friend friend, View view) {
        PopupMenu popup = new PopupMenu(mContext, view);
        popup.inflate(R.menu.friend_detail_popup);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                Bundle bundle = new Bundle();
                switch (id) {
                    case R.id.connect:
                        bundle.putString("user_id", otherUserDetail.getUserId());
                        bundle.putString("name", otherUserDetail.getName());
                        bundle.putString("user_image", otherUserDetail.getImage());
                        bundle.putString("device_token", otherUserDetail.getDeviceToken());
                        startActivity(new Intent(mContext, HourMapMarkerActivity.class).putExtras(bundle));
                        return true;

                    case R.id.help:
                        new HelpTypeSelectorDialogSheet(otherUserDetail.getUserId(), otherUserDetail.getName(), otherUserDetail.getImage()).show(getFragmentManager(), "dialog");
                        return true;


                    case R.id.chat:
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("receiver_id", otherUserDetail.getUserId());
                        intent.putExtra("name", otherUserDetail.getName());
                        intent.putExtra("user_image", otherUserDetail.getImage());
                        intent.putExtra("device_token", otherUserDetail.getDeviceToken());
                        mContext.startActivity(intent);
                        return true;

                    case R.id.memory:
                        Bundle bundle1 = new Bundle();
                        Users users = new Users();
                        users.setUserId(otherUserDetail.getUserId());
                        users.setName(otherUserDetail.getName());
                        users.setDeviceToken(otherUserDetail.getDeviceToken());
                        users.setImage(otherUserDetail.getImage());
                        bundle1.putSerializable("otherUserDetail", users);
                        startActivity(new Intent(mContext, MemoryActivity.class).putExtras(bundle1));
                        return true;
                    // Sends a push to the friend's single device token with a sender model built
                    // from the friend's fields plus the stored login token and app version. The
                    // toast appears right after the call, and this case breaks out of the switch,
                    // so it returns false.
                    case R.id.requestLocation:
                        Users senderModel = new Users(otherUserDetail.getUserId(), otherUserDetail.getName(), otherUserDetail.getImage(), otherUserDetail.getDeviceToken(), "", null, "1",
                                "", "", "", "", null, preferenceUtils.getString(Utils.loginToken), "123", preferenceUtils.getString(Utils.appVersion), "1", null, null, "", "", "", "", null, "");

                        String senderName = preferenceUtils.getString(Utils.name);
                        SendNotifications notification = new SendNotifications(mContext);
                        ArrayList<String> recipientsList = new ArrayList<>();
                        recipientsList.add(otherUserDetail.getDeviceToken());
                        notification.normalNotification(senderModel, senderName, "Your location request sent successfully", recipientsList, Utils.request_locationservice);
                        Toast.makeText(mContext, "Your location request sent successfully", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.unfrind:
                        // Only opens a confirmation; the removal itself happens in 500 once
                        // confirmed.
                        unFriendRemoved(otherUserDetail, itemPosition);
                        return true;
                }
                return false;
            }
        });

        popup.show();
    }

    /**
     * Same items as openMenu plus save-number, for friends whose numbers are not in the local
     * contacts.
     */
    private void openAddContactMenu(FriendsModel.Friend friend, View view) {
        PopupMenu popup = new PopupMenu(mContext, view);
        popup.inflate(R.menu.save_number_detail_popup);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                Bundle bundle = new Bundle();
                switch (id) {
                    case R.id.connect:
                        bundle.putString("user_id", otherUserDetail.getUserId());
                        bundle.putString("name", otherUserDetail.getName());
                        bundle.putString("user_image", otherUserDetail.getImage());
                        bundle.putString("device_token", otherUserDetail.getDeviceToken());
                        startActivity(new Intent(mContext, HourMapMarkerActivity.class).putExtras(bundle));
                        return true;

                    case R.id.help:
                        new HelpTypeSelectorDialogSheet(otherUserDetail.getUserId(), otherUserDetail.getName(), otherUserDetail.getImage()).show(getFragmentManager(), "dialog");
                        return true;


                    case R.id.chat:
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("receiver_id", otherUserDetail.getUserId());
                        intent.putExtra("name", otherUserDetail.getName());
                        intent.putExtra("user_image", otherUserDetail.getImage());
                        intent.putExtra("device_token", otherUserDetail.getDeviceToken());
                        mContext.startActivity(intent);
                        return true;

                    case R.id.memory:
                        Bundle bundle1 = new Bundle();
                        Users users = new Users();
                        users.setUserId(otherUserDetail.getUserId());
                        users.setName(otherUserDetail.getName());
                        users.setDeviceToken(otherUserDetail.getDeviceToken());
                        users.setImage(otherUserDetail.getImage());
                        bundle1.putSerializable("otherUserDetail", users);
                        startActivity(new Intent(mContext, MemoryActivity.class).putExtras(bundle1));
                        return true;
                    case R.id.requestLocation:
                        Users senderModel = new Users(otherUserDetail.getUserId(), otherUserDetail.getName(), otherUserDetail.getImage(), otherUserDetail.getDeviceToken(), "", null, "1",
                                "", "", "", "", null, preferenceUtils.getString(Utils.loginToken), "123", preferenceUtils.getString(Utils.appVersion), "1", null, null, "", "", "", "", null, "");

                        String senderName = preferenceUtils.getString(Utils.name);
                        SendNotifications notification = new SendNotifications(mContext);
                        ArrayList<String> recipientsList = new ArrayList<>();
                        recipientsList.add(otherUserDetail.getDeviceToken());
                        notification.normalNotification(senderModel, senderName, "Your location request sent successfully", recipientsList, Utils.request_locationservice);
                        Toast.makeText(mContext, "Your location request sent successfully", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.saveNumber:
                        // Uses the friend parameter, which through message 300 is the same object
                        // as otherUserDetail.
                        addNumberToContacts(friend.getPhoneNumber(), friend.getName());
                        return true;
                    case R.id.unfrind:
                        unFriendRemoved(otherUserDetail, itemPosition);
                        return true;
                }
                return false;
            }
        });

        popup.show();
    }

    /**
     * Not cancelable. Confirm sends 500 when a network is available and shows a NetworkDialog
     * otherwise. The 500 case reads the fields otherUserDetail and itemPosition, not these
     * arguments, so they must still name this row when the message runs.
     */
    private void unFriendRemoved(FriendsModel.Friend user, int itemPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.unfriend_msg) + " " + user.getName() + " as your friend?");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Confirm",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (Utils.isNetworkAvail(mContext)) {
                            handler.sendEmptyMessage(500);
                        } else {
                            NetworkDialog networkDialog = new NetworkDialog(mContext);
                            networkDialog.show();
                        }
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
