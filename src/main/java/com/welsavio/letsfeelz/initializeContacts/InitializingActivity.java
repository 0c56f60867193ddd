package com.welsavio.letsfeelz.initializeContacts;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.GoogleMaps.Model.LocationModel;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.LocalDB.LocationDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.initializeContacts.model.SyncContactsModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class InitializingActivity extends AppCompatActivity {
    LetsFeelContactsDB letsFeelContactsDB;
    ProgressBar progressBar;
    PreferenceUtils preferenceUtils;


    String myuserId;
    /**
     * This is the request code that onRequestPermissionsResult matches on.
     */
    final int PERMISSION_REQUEST_CONTACT = 1000;

    /**
     * This list holds the stored rows when they exist, or else the contacts read from the device.
     * Message 200 sends whichever it holds.
     */
    List<Contacts> contactList;

    /**
     * This is a one-element array so the Runnable inside ContactFetch can write the count back. A
     * plain int local could not be assigned from there.
     */
    int[] contactDBsize = {0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initializing);
        letsFeelContactsDB = LetsFeelContactsDB.getInstance(this);
        progressBar=findViewById(R.id.progressBar);

        //initializing Shared preferences to get user details
        preferenceUtils = new PreferenceUtils(this);
        myuserId = preferenceUtils.getString(Utils.userId);


        contactList = new ArrayList<>();

        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // Stored locations are always cleared on start. The 300 step then reloads them
                // from the server.
                if (letsFeelContactsDB.locationDAO().getAllLocations().size() > 0) {
                    letsFeelContactsDB.locationDAO().deleteLocationAll();
                }

                // Contacts already stored means the device is not read again. Only the stored rows
                // are tidied and sent for sync. An empty table falls through to the permission
                // request and a full device read.
                if (letsFeelContactsDB.contactsDAO().getAlphabetizedWords().size() > 0) {
                    contactList.addAll(letsFeelContactsDB.contactsDAO().getAlphabetizedWords());

                    if (contactList.size() == 0) {
                        Intent intentAct = new Intent(InitializingActivity.this, HomeActivity.class);
                        intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentAct);
                        finish();
                        preferenceUtils.setString(Utils.latestLocationUpdate, "done");
                    } else {
                        for (int i = 0; i < contactList.size(); i++) {
                            Log.e("PhoenCount", "" + letsFeelContactsDB.contactsDAO().userExist(contactList.get(i).getPhoneNumber()).size());
                            // When a number has exactly two rows, the row at this index is
                            // deleted. When the loop reaches the other copy, the count is 1, so
                            // exactly one row survives. Numbers with three or more rows are left
                            // as they are.
                            if (letsFeelContactsDB.contactsDAO().userExist(contactList.get(i).getPhoneNumber()).size() == 2) {
                                Log.e("phonenumber", contactList.get(i).getPhoneNumber() + " - " + contactList.get(i).getId());
                                letsFeelContactsDB.contactsDAO().deleteUserWithId(contactList.get(i).getId());
                            }

                            if (i == contactList.size() - 1) {
                                // The sync starts only after the last row has been checked, so it
                                // sees the de-duplicated table. With no network, only the dialog
                                // is shown and no message is sent.
                                if (Utils.isNetworkAvail(InitializingActivity.this)) {
                                    handler.sendEmptyMessage(200);
                                } else {
                                    runOnUiThread(() -> {
                                        NetworkDialog dialog = new NetworkDialog(InitializingActivity.this);
                                        dialog.show();
                                    });
                                }
                            }

                        }
                    }
                } else {
                    runOnUiThread(() -> askForContactPermission());
                }
            }
        });

    }

    public void askForContactPermission() {
        // Before Android 6.0, READ_CONTACTS is granted at install, so the device is read right
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CONTACT);
                } else {

                    // No explanation needed; request the permission
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CONTACT);
                }

            } else {

                //permission is granted, Now get all the contacts that are in inside the device

                progressBar.setVisibility(View.VISIBLE);
                // The list is replaced before each read so that a repeated fetch does not append
                // to earlier results.
                contactList = new ArrayList<>();
                new ContactFetch().execute("");

            }

        } else {
            //permission is granted, Now get all the contacts that are in inside the device

            progressBar.setVisibility(View.VISIBLE);
            contactList = new ArrayList<>();
            new ContactFetch().execute("");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // An empty grantResults, which means the request was cancelled, counts as a denial.
            case PERMISSION_REQUEST_CONTACT: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, fetch the contacts

                    progressBar.setVisibility(View.VISIBLE);
                    contactList=new ArrayList<>();
                    new ContactFetch().execute("");
                } else {
                    {
                        // permission denied, ask again once the dialog is dismissed
                        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setTitle("Contacts premission");
                        dialog.setPositiveButton(android.R.string.ok, null);
                        dialog.setMessage("please allow Contacts access to use the app");
                        // Dismissing the dialog, by OK or otherwise, asks again. The prompt
                        // repeats until access is granted, and the app never moves past this
                        // screen without it.
                        dialog.setOnDismissListener(dialog1 -> requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CONTACT));
                        dialog.show();

                    }
                }
                return;
            }
        }
    }


    //Get system contact in background
    private class ContactFetch extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            ContentResolver cr = getContentResolver(); //Content Resolver Details about the user and his/her contacts
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

            // A null cursor counts as zero rows, and nothing is read.
            if ((cur != null ? cur.getCount() : 0) > 0) {
                while (cur != null && cur.moveToNext()) {
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // Only contacts flagged with a phone number are queried for numbers. The
                    // others add nothing.
                    if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {

                        Cursor pCur = cr.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        // The comparison restarts for every contact, so the same number under two
                        // different contacts is stored twice.
                        String prevNumber = "";

                        //store contact in to Contact Class object
                        while (pCur.moveToNext()) {
                            // Whitespace is stripped, then a leading "00" becomes "+" (it already
                            // stands for it), or else a leading "0" is replaced by the stored country
                            // code. Any other number without "+" gets the code put in front, because
                            // replaceFirst("") matches at position 0. For example, with a stored code
                            // of "+44", "07700 900123" becomes "+447700900123", "7700900123" becomes
                            // "+447700900123" and "0033 612345678" becomes "+33612345678".
                            String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("\\s+", "");
                            if (phoneNo.startsWith("00")) {
                                phoneNo = phoneNo.replaceFirst("00", "+");
                            } else if (phoneNo.startsWith("0")) {
                                phoneNo = phoneNo.replaceFirst("0", preferenceUtils.getString(Utils.countryCode));
                            } else if (!phoneNo.startsWith("+")) {
                                phoneNo = phoneNo.replaceFirst("", preferenceUtils.getString(Utils.countryCode));
                            }

                            // A number is skipped when the last kept number contains it. So the
                            // same number listed twice in a row under one contact is stored once.
                            // A repeat that is not next to it is kept again.
                            if (!prevNumber.contains(phoneNo)) {
                                contactList.add(new Contacts("", name, phoneNo, 0, "", "0",""));
                                prevNumber = phoneNo;
                            }
                        }
                        pCur.close();
                    }
                }
            }
            if (cur != null) {
                cur.close();
            }

            // The insert runs on the disk-IO executor, so doInBackground returns before the rows
            // are written. Message 200 is sent only after the insert, so the sync follows the
            // write. It sends the device numbers held in contactList.
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    //insert all contacts into db
                    letsFeelContactsDB.contactsDAO().insert(contactList);
                    contactDBsize[0] = letsFeelContactsDB.contactsDAO().getAlphabetizedWords().size();
                    onProgressUpdate(100);
                }
            });
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Only the value 100 starts the server sync.
            if (values[0] == 100) {
                handler.sendEmptyMessage(200);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("complete")) {
            }
        }
    }

    /**
     * Every step of the startup flow runs through this handler by message code. 200 sends the
     * phone numbers in contactList to the server, 300 downloads the user's locations, and 100
     * opens HomeActivity. A full run goes 200, then 300, then 100. Any failure or refusal along
     * the way stops the chain and the screen stays here. Created without a Looper while the
     * activity is being built, the handler is bound to the main thread, so messages sent from
     * disk-IO threads are handled there.
     */
    Handler handler = new Handler() {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 100) {
                // The flags clear the task, so HomeActivity becomes its root and Back does not
                // return here.
                Intent i = new Intent(InitializingActivity.this, HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            } else if (msg.what == 200) {

                // The numbers are sent in contactList order, one array entry per element, so
                // duplicates left in the list are sent as well.
                JSONArray contactJsonArray = new JSONArray();

                for (int i = 0; i < contactList.size(); i++) {
                    contactJsonArray.put(contactList.get(i).getPhoneNumber());
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("userContacts", contactJsonArray);
                    Log.e("contactJsonArray", object + " - " + contactJsonArray.length());
                } catch (JSONException e) {
                    e.printStackTrace();
                }



                        // Creating Retrofit Client
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(Utils.BASE_URL)
                                .addConverterFactory(ScalarsConverterFactory.create())
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();

                        // Creating Services
                        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

                        // Calling JSON
                        Call<SyncContactsModel> call = apiInterface.syncContacts(object.toString());
                        // The body is a String. With the scalars converter registered ahead of
                        // Gson, it is sent as the raw JSON text, {"userContacts":[...]}, rather
                        // than being encoded again as a JSON string.
                        call.enqueue(new retrofit2.Callback<SyncContactsModel>() {
                            @Override
                            public void onResponse(@NonNull Call<SyncContactsModel> call, @NonNull Response<SyncContactsModel> response) {
                                Log.e("login_response", response.toString());
                                SyncContactsModel syncContactsModel = response.body();
                                if (syncContactsModel != null) {
                                        // A userAccess of "0" only shows the message. No 300 is
                                        // sent, so the flow stops on this screen.
                                        if (syncContactsModel.getUserAccess().equals("0")) {
                                            // Creating Alert Dialog with One Button
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(InitializingActivity.this);
                                            // Setting Title
                                            alertDialogBuilder.setTitle("Alert");

                                            // Setting Dialog Message
                                            alertDialogBuilder.setMessage(getResources().getString(R.string.user_access_message));

                                            alertDialogBuilder.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // if this button is clicked, just close
                                                            // the dialog box and do nothing
                                                            dialog.dismiss();

                                                        }
                                                    });

                                            // Showing Alert Message
                                            AlertDialog alertDialog = alertDialogBuilder.create();

                                            alertDialog.show();

                                        } else {
                                        // A false status shows the server's message and ends the
                                        // flow here.
                                        if (syncContactsModel.getStatus()) {

                                            // Each server entry is written to the stored contact
                                            // row. The next step starts once the last entry is
                                            // processed, or at once when the server returns none.
                                            if (syncContactsModel.getUserContacts().size() > 0) {
                                                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        for (int j = 0; j < syncContactsModel.getUserContacts().size(); j++) {
                                                            Log.e("Key",syncContactsModel.getUserContacts().get(j).getPhoneNumber());
                                                            letsFeelContactsDB.contactsDAO().update("0", syncContactsModel.getUserContacts().get(j).getUserId(), syncContactsModel.getUserContacts().get(j).getStatus(),
                                                                    syncContactsModel.getUserContacts().get(j).getPhoneNumber(), syncContactsModel.getUserContacts().get(j).getImage(),
                                                                    syncContactsModel.getUserContacts().get(j).getDeviceToken()
                                                            );

                                                            // Sending 300 only on the last index keeps the
                                                            // location download from starting before every
                                                            // update has been issued.
                                                            if (j == syncContactsModel.getUserContacts().size() - 1) {

                                                                progressBar.setVisibility(View.VISIBLE);
                                                                handler.sendEmptyMessage(300);
                                                            }
                                                        }

                                                    }
                                                });


                                            }else {

                                                progressBar.setVisibility(View.VISIBLE);
                                                handler.sendEmptyMessage(300);
                                            }


                                        } else {
                                            //display the server's error message


                                            // Creating Alert Dialog with One Button
                                            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(InitializingActivity.this);
                                            // Setting Title
                                            alertDialogBuilder.setTitle("Alert");

                                            // Setting Dialog Message
                                            alertDialogBuilder.setMessage(syncContactsModel.getMessage());

                                            alertDialogBuilder.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // if this button is clicked, just close
                                                            // the dialog box and do nothing
                                                            dialog.dismiss();

                                                        }
                                                    });

                                            // Showing Alert Message
                                            android.app.AlertDialog alertDialog = alertDialogBuilder.create();

                                            alertDialog.show();
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onFailure(@NonNull Call<SyncContactsModel> call, @NonNull Throwable t) {
                                // A network or parsing failure only hides the progress bar. No
                                // message is sent, so nothing moves on.
                                Log.e("Response", "Response  " + call.toString());
                                progressBar.setVisibility(View.GONE);
                            }
                        });




            } else if (msg.what == 300) {


                // The location request carries the stored user id and "ASC" as the list type.
                JSONObject object = new JSONObject();
                try {
                    object.put("userId", preferenceUtils.getString(Utils.userId));
                    object.put("listType", "ASC");
                    Log.e("contactJsonArray", object +"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                        // Creating Retrofit Client
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(Utils.BASE_URL)
                                .addConverterFactory(ScalarsConverterFactory.create())
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();

                        // Creating Services
                        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

                        // Calling JSON
                        Call<LocationModel> call = apiInterface.getLocations(object.toString());
                        call.enqueue(new retrofit2.Callback<LocationModel>() {
                            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void onResponse(@NonNull Call<LocationModel> call, @NonNull Response<LocationModel> response) {
                                Log.e("login_response", response.toString());
                                LocationModel locationModel = response.body();
                                if (locationModel != null) {
                                        // This model exposes access as an int, where the contacts
                                        // model uses the string "0". A value of 0 shows the
                                        // message and stops the flow.
                                        if (locationModel.getUser_access() == 0) {
                                            // Creating Alert Dialog with One Button
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(InitializingActivity.this);
                                            // Setting Title
                                            alertDialogBuilder.setTitle("Alert");

                                            // Setting Dialog Message
                                            alertDialogBuilder.setMessage(getResources().getString(R.string.user_access_message));

                                            alertDialogBuilder.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // if this button is clicked, just close
                                                            // the dialog box and do nothing
                                                            dialog.dismiss();

                                                        }
                                                    });

                                            // Showing Alert Message
                                            AlertDialog alertDialog = alertDialogBuilder.create();

                                            alertDialog.show();

                                        } else {
                                        if (locationModel.getStatus()) {

                                            List<LocationDB> dbList = new ArrayList<>();

                                            if (locationModel.getLocationList().size()>0) {
                                                try {
                                                    Log.e("PhoneNumberActivity", "onSuccess: datagot");
                                                    for (int j = 0; j < locationModel.getLocationList().size(); j++) {
                                                        // Latitude, longitude and accuracy arrive as
                                                        // strings. A value that cannot be parsed throws and
                                                        // is caught below, before any insert or navigation.
                                                        double lati = Double.parseDouble(locationModel.getLocationList().get(j).getLati());
                                                        double longi = Double.parseDouble(locationModel.getLocationList().get(j).getLongi());
                                                        String userId = locationModel.getLocationList().get(j).getUserId();
                                                        String address = locationModel.getLocationList().get(j).getAddress();
                                                        String startLocalDate = locationModel.getLocationList().get(j).getStartLocalDate();
                                                        String endLocalDate = locationModel.getLocationList().get(j).getEndLocalDate();
                                                        Date startTimeStamp = locationModel.getLocationList().get(j).getStartTimeStamp();
                                                        Date endTimeStamp = locationModel.getLocationList().get(j).getEndTimeStamp();
                                                        int repeatLocationTime = locationModel.getLocationList().get(j).getRepeatLocationTime();
                                                        String serverSync = locationModel.getLocationList().get(j).getServerSync() + "";
                                                        String localKey = locationModel.getLocationList().get(j).getLocalKey();
                                                        float accuracy = Float.parseFloat(locationModel.getLocationList().get(j).getAccuracy());

                                                        dbList.add(new LocationDB(localKey, lati, longi, userId, startLocalDate, address, repeatLocationTime, endLocalDate,
                                                                serverSync, accuracy,startTimeStamp, endTimeStamp
                                                        ));

                                                        // All rows are built first and inserted in one call.
                                                        // Home opens only after that insert, so it starts
                                                        // with the locations already stored.
                                                        if (j == locationModel.getLocationList().size() - 1) {
                                                            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    letsFeelContactsDB.locationDAO().insert(dbList);
                                                                    handler.sendEmptyMessage(100);
                                                                }
                                                            });
                                                        }

                                                    }
                                                } catch (Exception e) {
                                                    // If any entry fails, nothing from this response is
                                                    // stored, no 100 is sent, and the screen stays here.
                                                    Log.e("exception", e.getMessage());
                                                }
                                            }
                                            else {
                                                // An empty list or a false status still opens Home,
                                                // with the location table left empty.
                                                handler.sendEmptyMessage(100);
                                                progressBar.setVisibility(View.GONE);
                                            }

                                        } else {
                                            handler.sendEmptyMessage(100);
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onFailure(@NonNull Call<LocationModel> call, @NonNull Throwable t) {
                                Log.e("Response", "Response  " + call.toString());
                                progressBar.setVisibility(View.GONE);
                            }
                        });

            }
        }
    };

}
