/*
 * Decides which screen follows the splash. A launch from a notification goes straight to Home with
 * that notification's extras. A plain launch either opens the disclaimer after 2.5 s when no user
 * id is stored, or checks the stored user's profile with the server. After onCreate, all routing
 * runs through one Handler keyed by message codes: 100 Home, 200 disclaimer, 300 profile setup,
 * 400 update process, 500 fetch profile, 600 push device token and app version. The fields userId,
 * version and userDetail are shared across these steps, and device_token is filled asynchronously
 * by Firebase.
 */
package com.welsavio.letsfeelz.onboaringScreens;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.BaseClassActivity;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.Notifications.MyFirebaseMessagingService;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.register.SetProfileActivity;
import com.welsavio.letsfeelz.register.model.UserModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.updates.UnderMaintenanceActivity;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Splash Activity
 */

public class SplashActivity extends BaseClassActivity {

    /**
     * ButterKnife.bind in onCreate fills this field and tvStaySafe through the binding class, so
     * both are null before that call.
     */
    @BindView(R.id.tvStayConnected)
    TextView tvStayConnected;
    @BindView(R.id.tvStaySafe)
    TextView tvStaySafe;
    /**
     * Read from preferences in onCreate. An empty string routes to the disclaimer, and any other
     * value is the id sent in the 500 and 600 request bodies.
     */
    String userId;
    PreferenceUtils preferenceUtils;
    /**
     * Assigned only just before message 300 is queued with a 500 ms delay, so the 300 branch can
     * read the id and phone number from it. On every other path it stays null.
     */
    UserModel userDetail;
    /**
     * A one-element array so the anonymous Firebase listener can write into it. It holds an empty
     * string until that listener succeeds, so a 600 request sent earlier carries an empty
     * deviceToken.
     */
    final String[] device_token = {""};
    /**
     * The installed versionName, set in onCreate and compared with the server's appVersion in code
     * 500. It stays null if the package lookup throws.
     */
    String version;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, here
     * the main thread, so every branch may start activities. Delayed messages leave a window in
     * which a later step can cancel a pending one with removeMessages.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 100 opens Home.
            if(msg.what==100){


                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK makes the target the root of a fresh task, so
                // Back does not return to the splash. Every branch that leaves this screen uses
                // the same flags.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();


            }else if(msg.what==200){

                // Code 200 opens the disclaimer. It is sent when no user id is stored, after
                // showAlert clears preferences, or after a status-false response clears local
                // data.
                Intent intent = new Intent(SplashActivity.this, DisclaimierActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }else if(msg.what==300){


                Intent intent = new Intent(SplashActivity.this, SetProfileActivity.class);
                // userDetail must already hold the profile response here. Only the 500 callback
                // sets it, right before it queues 300.
                intent.putExtra("userId",userDetail.getData().getUserId());
                intent.putExtra("phoneNumber",userDetail.getData().getPhoneNumber());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }else if(msg.what==400){
                // Code 400 opens the update process screen instead of Home when
                // latestLocationUpdate in preferences is not "done".
                Intent intent = new Intent(SplashActivity.this, UpdateProcessActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }else if(msg.what==500){

                // Code 500 asks the server for the stored user's profile. The request body is a
                // JSON string holding only userId, and a JSONException on put leaves the object
                // empty.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("jsonObject ", " json " + jsonObject.toString());
                // A new Retrofit instance is built for each request. The scalars converter is
                // registered before Gson, so the String body is sent as raw text while the
                // UserModel response is still parsed by Gson.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL).addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ApiInterface apiInterface = retrofit.create(ApiInterface.class);
                Call<UserModel> call = apiInterface.getProfile(jsonObject.toString());
                // On Android, enqueue runs the call on a background thread and delivers both
                // callbacks on the main thread, which is why dialogs and startActivity can be
                // called directly inside them.
                call.enqueue(new retrofit2.Callback<UserModel>() {
                    @Override
                    public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                        Log.e("login_response", response.toString());
                        UserModel userModel = response.body();
                        // With a null body, for example from a non-2xx response, nothing further
                        // runs in this callback and no message is queued.
                        if (userModel != null) {

                            // A userAccess of "0" only shows a dialog. OK merely dismisses it, and
                            // no next screen is queued.
                            if(userModel.getUserAccess().equals("0")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                                builder.setTitle("Alert");
                                builder.setMessage(getResources().getString(R.string.user_access_message));
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();
                                            }
                                        });

                                builder.show();
                            }else  if (userModel.getStatus()) {

                                // When underMaintenance is 1, the user goes to the maintenance
                                // screen before the login token is even compared.
                                if (userModel.getData().getUnderMaintenance() == 1) {
                                    Intent intent = new Intent(SplashActivity.this, UnderMaintenanceActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // The stored login token must equal the server's. On a
                                    // mismatch, showAlert clears preferences and then sends 200.
                                    if (preferenceUtils.getString(Utils.loginToken).equals(userModel.getData().getLoginToken())) {

                                        // When the running version equals the server's appVersion
                                        // and the server holds a non-empty device token, only the
                                        // ads flag is refreshed. Otherwise 600 is sent at once to
                                        // push the current token and version. The navigation step
                                        // below runs in both cases.
                                        if (version.equals(userModel.getData().getAppVersion()) && !userModel.getData().getDeviceToken().equals("")) {
                                            if (userModel.getData().getCreatedAt() != null) {
                                                Log.e("createdAt", "" + userModel.getData().getCreatedAt());
                                                Date curentDate = new Date();
                                                Date pastDate = new Date();
                                                // The 'Z' is matched literally, not read as a zone,
                                                // and no zone is set, so the text is parsed in the
                                                // device's default time zone. If parsing fails,
                                                // pastDate keeps the current time and the gap is 0
                                                // days.
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                                                try {
                                                    pastDate = dateFormat.parse(userModel.getData().getCreatedAt());
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                Log.e("UserCreatedAt", "" + dayBetween(pastDate, curentDate));

                                                // Because dayBetween truncates, the flag turns "yes"
                                                // only after 48 hours. A profile created 47 hours
                                                // ago gives 1 day and stays "no"; one created 50
                                                // hours ago gives 2 and becomes "yes".
                                                if (dayBetween(pastDate, curentDate) > 1) {

                                                    preferenceUtils.setString(Utils.hoursmapshowadds, "yes");
                                                } else {

                                                    preferenceUtils.setString(Utils.hoursmapshowadds, "no");
                                                }
                                            }
                                        } else {
                                            // Sent without delay, so the 600 request starts before
                                            // the 100, 300 or 400 message queued below fires 500
                                            // ms later.
                                            handler.sendEmptyMessage(600);
                                        }

                                        // An empty name means the profile setup has not been
                                        // completed. The model is kept in userDetail for the 300
                                        // branch, which opens profile setup after 500 ms.
                                        if (userModel.getData().getName().equals("")) {
                                            userDetail = userModel;
                                            handler.sendEmptyMessageDelayed(300, 500);
                                        } else {

                                            // A named user goes to Home (100) when
                                            // latestLocationUpdate is "done", otherwise to the
                                            // update screen (400). The 500 ms delay lets a quick
                                            // 600 response take over a pending 100.
                                            handler.sendEmptyMessageDelayed(preferenceUtils.getString(Utils.latestLocationUpdate).equals("done") ? 100 : 400, 500);
                                        }
                                    } else {
                                        showAlert();

                                    }
                                }
                            } else {
                                // When status is false, the server's message is shown. OK clears
                                // preferences, empties the local tables and then routes to the
                                // disclaimer.
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SplashActivity.this);
                                builder.setTitle("Alert");
                                builder.setMessage(userModel.getMessage());
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                preferenceUtils.clearPreference();

                                                LetsFeelContactsDB mDb = LetsFeelContactsDB.getInstance(SplashActivity.this);
                                                // The database work runs on the diskIO executor, off
                                                // the main thread. Message 200 is posted from that
                                                // thread only after the deletes, so the disclaimer
                                                // opens once the data is gone.
                                                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // Locations are deleted only when at least one
                                                        // contact exists. With no contacts, both tables are
                                                        // left as they are and 200 is sent at once.
                                                        if (mDb.contactsDAO().getAlphabetizedWords().size() > 0) {
                                                            mDb.contactsDAO().deleteAll();
                                                            mDb.locationDAO().deleteLocationAll();
                                                            handler.sendEmptyMessage(200);

                                                        } else {
                                                            handler.sendEmptyMessage(200);
                                                        }
                                                    }
                                                });
                                                dialog.dismiss();
                                            }
                                        });
                                builder.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserModel> call, Throwable t) {
                        // A failed request shows the network dialog; closing it asks again.
                        Log.e("Response", "Response  " + call.toString() + " " + t.getMessage());
                        // Once the activity is finishing or destroyed, no dialog can be attached
                        // to its window. The method returns here, and no further 500 is queued.
                        if (isFinishing() || isDestroyed()) return;
                        NetworkDialog dialog = new NetworkDialog(SplashActivity.this);
                        // Each dismissal sends 500 again, so repeated failures cycle through
                        // request, dialog and dismissal until a response arrives.
                        dialog.setOnDismissListener(d -> handler.sendEmptyMessage(500));
                        dialog.show();
                    }
                });


            }else if(msg.what==600){

                // Code 600 pushes this install's state to the server: user id, update time,
                // Firebase token and the app version stored in onCreate.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                    // The time is sent as Date.toString() of Firebase's current timestamp, in the
                    // device's default zone, not as the ISO form parsed from createdAt.
                    jsonObject.put("updatedAt", "" + Timestamp.now().toDate());
                    // If the Firebase token request has not yet succeeded, this sends the empty
                    // initial value.
                    jsonObject.put("deviceToken", device_token[0]);
                    jsonObject.put("appVersion", preferenceUtils.getString(Utils.appVersion));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("jsonObject600 ", " json " + jsonObject.toString());
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL).addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ApiInterface apiInterface = retrofit.create(ApiInterface.class);
                Call<UserModel> call = apiInterface.setUserProfile(jsonObject.toString());
                call.enqueue(new retrofit2.Callback<UserModel>() {
                    @Override
                    public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                        Log.e("login_response", response.toString());
                        UserModel userModel = response.body();
                        if (userModel != null) {
                            // This is the same userAccess check as in the 500 response. It again
                            // stops at a dialog without navigating.
                            if(userModel.getUserAccess().equals("0")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                                builder.setTitle("Alert");
                                builder.setMessage(getResources().getString(R.string.user_access_message));
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();
                                            }
                                        });

                                builder.show();
                            }else  if (userModel.getStatus()) {
                                // The server's copy of the profile overwrites the local
                                // preferences. Home opens here only while the profile check's
                                // 100 still waits, and that message is then dropped; else the
                                // 100, 300 or 400 message opens the one next screen.
                                preferenceUtils.setString(Utils.userId, userModel.getData().getUserId());
                                preferenceUtils.setString(Utils.name, userModel.getData().getName());
                                preferenceUtils.setString(Utils.image, userModel.getData().getImage());
                                preferenceUtils.setString(Utils.coverImage, userModel.getData().getCoverImage());
                                preferenceUtils.setString(Utils.phoneNumber, userModel.getData().getPhoneNumber());
                                preferenceUtils.setString(Utils.deviceToken, userModel.getData().getDeviceToken());

                                if (handler.hasMessages(100)) {
                                    handler.removeMessages(100);
                                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserModel> call, Throwable t) {
                        // Only logged. The queued 100, 300 or 400 message still opens the next
                        // screen.
                        Log.e("Response", "Response  " + call.toString());
                    }
                });



            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);
        // The trailing space separates this text from the "stay safe" text in the layout.
        tvStayConnected.setText(getResources().getString(R.string.stay_connected) + " ");
        tvStaySafe.setText(getResources().getString(R.string.stay_safe));
        initFirebase();
        preferenceUtils = new PreferenceUtils(SplashActivity.this);
        // The showadds flag is reset to "yes" on every launch, independent of the hoursmapshowadds
        // flag set from the account age.
        preferenceUtils.setString(Utils.showadds,"yes");
        // This must run after preferenceUtils is created, and before any 500 or 600 message reads
        // userId.
        userId = preferenceUtils.getString(Utils.userId);

        Log.e("deviceToken", " deviceToken  " + preferenceUtils.getString(Utils.deviceToken) + "   :userId:  " + preferenceUtils.getString(Utils.userId));


        subscribeTopic();


        // versionName is kept both in version, for the comparison in code 500, and in preferences,
        // whose copy code 600 sends.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            preferenceUtils.setString(Utils.appVersion,version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A type extra marks a launch from a notification. That path skips the profile,
        // maintenance and login token checks, and every type ends on Home.
        if (getIntent().hasExtra("type")) {
            String type = getIntent().getStringExtra("type");
            Log.e("type1", " type  " + type);
            //Cancel sound and mute

            if (null != MyFirebaseMessagingService.ringtone) {
                // The ringtone is a static field shared with the messaging service. Any sound it
                // left playing stops before the screen changes.
                MyFirebaseMessagingService.ringtone.setStreamType(AudioManager.STREAM_ALARM);
                MyFirebaseMessagingService.ringtone.stop();

            }

            // No handler message is queued on this path. getNotificationData starts Home and
            // finishes directly.
            getNotificationData(type);


        } else {
            Log.e("type1", " type else ");
            // With no stored user, the splash stays up for 2.5 s before the disclaimer. With a
            // stored user, the profile check starts at once.
            if (userId.equals("")) {
                handler.sendEmptyMessageDelayed(200, 2500);
            } else {
                handler.sendEmptyMessage(500);
            }


        }



    }

    /**
     * Requests this install's Firebase token. Only success is handled, so after a failure
     * device_token stays empty. The listener is scoped to this activity, so it is removed if the
     * activity stops before the result arrives.
     */
    void initFirebase() {

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(SplashActivity.this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {

                        device_token[0] = instanceIdResult.getToken();

                        Log.e("device_token", " " + instanceIdResult.getToken());

                    }
                });
    }
    /**
     * Counts whole days from dayOne to dayTwo by integer division of the millisecond gap by
     * 86,400,000, dropping any part of a day. For example, 36 hours gives 1 and 71 hours gives 2.
     * The result is zero or negative when dayOne is not earlier.
     */
    public long dayBetween(Date dayOne, Date dayTwo) {

        return ((dayTwo.getTime() - dayOne.getTime())/(1000 * 60 * 60 * 24));
    }
    /**
     * Shown when the stored login token differs from the server's. The dialog cannot be cancelled,
     * so the user must press OK, which clears preferences and opens the disclaimer one second
     * later.
     */
    public void showAlert() {

        new AlertDialog.Builder(SplashActivity.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.logoutmessage))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();


                        preferenceUtils.clearPreference();

                        // The one-second delay is counted from the moment OK is pressed, after the
                        // dialog is dismissed.
                        handler.sendEmptyMessageDelayed(200, 1000);

                    }

                }).create().show();


    }

    /**
     * Turns the notification type into extras for Home. Every branch opens Home as a new task and
     * finishes, and an unknown type opens Home with no extras at all.
     */
    private void getNotificationData(String type) {
        if(type.equals(Utils.adminNotification)){

            // getStringExtra returns null for a missing key, so absent title, body or sender
            // fields are forwarded as null.
            String title = getIntent().getStringExtra("title");
            String bodyMsg = getIntent().getStringExtra("body");
            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            intent.putExtra("type", Utils.adminNotification);
            intent.putExtra("title", title);
            intent.putExtra("body", bodyMsg);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
            finish();

        }else {

            Log.e("getNotificationData", " type" + type);
            String msgTitle = getIntent().getStringExtra("title");
            String msgBody = getIntent().getStringExtra("body");
            // The sender id arrives under "sendId". It is passed on as user_id, except for chat,
            // where it becomes receiver_id.
            String senderId = getIntent().getStringExtra("sendId");
            String senderName = getIntent().getStringExtra("senderName");
            String senderImage = getIntent().getStringExtra("senderImage");
            String deviceToken = getIntent().getStringExtra("deviceToken");

            if (type.equals(Utils.emergencyNotification)) {

                Intent myIntent = new Intent(getApplicationContext(), HomeActivity.class);
                myIntent.putExtra("type", Utils.emergencyNotification);
                myIntent.putExtra("user_id", senderId);
                myIntent.putExtra("name", senderName);
                myIntent.putExtra("user_image", senderImage);
                myIntent.putExtra("device_token", deviceToken);

                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent);
                finish();

            }else if (type.equals(Utils.normalNotification)) {

                Intent myIntent = new Intent(SplashActivity.this, HomeActivity.class);
                myIntent.putExtra("type", Utils.normalNotification);
                myIntent.putExtra("user_id", senderId);
                myIntent.putExtra("name", senderName);
                myIntent.putExtra("user_image", senderImage);
                myIntent.putExtra("device_token", deviceToken);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent);
                finish();

            }
            else if (type.equals(Utils.chatNotification)) {

                Intent myIntent = new Intent(getApplicationContext(), HomeActivity.class);
                myIntent.putExtra("type", Utils.chatNotification);
                myIntent.putExtra("receiver_id", senderId);
                myIntent.putExtra("name", senderName);
                myIntent.putExtra("user_image", senderImage);
                myIntent.putExtra("device_token", deviceToken);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent);
                finish();

            }else   if (type.equals(Utils.sendRequestNotification)) {

                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("type", Utils.sendRequestNotification);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }else  if (type.equals(Utils.acceptRequestNotification)) {

                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("type", Utils.acceptRequestNotification);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            } else if (type.equals(Utils.locationSwitchNotificationOn)) {

                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                intent.putExtra("type", Utils.locationSwitchNotificationOn);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();


            } else if (type.equals(Utils.locationSwitchNotificationOff)) {

                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                intent.putExtra("type", Utils.locationSwitchNotificationOff);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            } else if (type.equals(Utils.createMemoryNotification)) {

                // Memory, story, follow and promote types pass the sender as one serialized Users
                // object under otherUserDetail rather than as separate extras.
                Bundle b = new Bundle();
                Users userModel = new Users();
                userModel.setUserId(senderId);
                userModel.setName(senderName);
                userModel.setDeviceToken(deviceToken);
                userModel.setImage(senderImage);
                b.putSerializable("otherUserDetail", userModel);
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);

                intent.putExtra("type", Utils.createMemoryNotification);

                intent.putExtras(b);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();


            } else if (type.equals(Utils.explorestories)) {

                Bundle b = new Bundle();
                Users userModel = new Users();
                userModel.setUserId(senderId);
                userModel.setName(senderName);
                userModel.setDeviceToken(deviceToken);
                userModel.setImage(senderImage);
                b.putSerializable("otherUserDetail", userModel);
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("type", Utils.explorestories);
                // storyId is copied as is and is null if the notification carried none.
                intent.putExtra("storyId", getIntent().getStringExtra("storyId"));
                intent.putExtras(b);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();


            } else if (type.equals(Utils.likeexploreplace)) {

                Bundle b = new Bundle();
                Users userModel = new Users();
                userModel.setUserId(senderId);
                userModel.setName(senderName);
                userModel.setDeviceToken(deviceToken);
                userModel.setImage(senderImage);
                b.putSerializable("otherUserDetail", userModel);
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                // Likes on an explore place are forwarded with the explorestories type and a
                // storyId, so Home handles them the same way as stories; comments below are
                // handled alike.
                intent.putExtra("type", Utils.explorestories);
                intent.putExtra("storyId", getIntent().getStringExtra("storyId"));
                intent.putExtras(b);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();


            }
            else if (type.equals(Utils.commentonexploreplace)) {

                Bundle b = new Bundle();
                Users userModel = new Users();
                userModel.setUserId(senderId);
                userModel.setName(senderName);
                userModel.setDeviceToken(deviceToken);
                userModel.setImage(senderImage);
                b.putSerializable("otherUserDetail", userModel);
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("type", Utils.explorestories);
                intent.putExtra("storyId", getIntent().getStringExtra("storyId"));
                intent.putExtras(b);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();


            }


            else if (type.equals(Utils.followprofile)) {

                Bundle b = new Bundle();
                Users userModel = new Users();
                userModel.setUserId(senderId);
                userModel.setName(senderName);
                userModel.setDeviceToken(deviceToken);
                userModel.setImage(senderImage);
                b.putSerializable("otherUserDetail", userModel);
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("type", Utils.followprofile);
                intent.putExtras(b);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();


            } else if (type.equals(Utils.promoteprofile)) {

                Bundle b = new Bundle();
                Users userModel = new Users();
                userModel.setUserId(senderId);
                userModel.setName(senderName);
                userModel.setDeviceToken(deviceToken);
                userModel.setImage(senderImage);
                b.putSerializable("otherUserDetail", userModel);
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("type", Utils.promoteprofile);
                intent.putExtras(b);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();


            } else {

                // Any type not matched above still leaves the splash, opening Home with no type
                // extra.
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }








        }

    }

    // Subscribe App to Topic
    private void subscribeTopic(){



        // Subscribes this install to the announcement topic on each launch. The result is only
        // logged, so a failure never changes navigation.
        FirebaseMessaging.getInstance().subscribeToTopic("admin.announcement")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d("announcement ", "msg_subscribe");
                        }
                        else
                            Log.d("announcement ", "msg_subscribe_failed");
                    }
                });



    }


}
