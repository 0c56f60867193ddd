/*
 * Lists the contacts that getAlphabetizedFeelUsers returns from the local LetsFeelContactsDB and
 * lets the user re-sync the phone's address book with the server. Each resume reloads that list on
 * a disk-IO thread and posts message 100 to a Handler, which shows either the list or an invite
 * layout. The refresh tap reads the phone contacts, stores unseen numbers locally, removes
 * duplicate rows and the user's own number, then posts message 200, which sends the stored numbers
 * to the server. A successful reply updates the matching rows and posts 300, which reloads the
 * list and calls SyncContactsActivity.UpdateContactCount.
 */
package com.welsavio.letsfeelz.home.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.Adapter.AddContactsAdapter;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.SyncContactsActivity;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.initializeContacts.model.SyncContactsModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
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

public class AddContactsFragment extends Fragment implements AddContactsAdapter.AddContactsHandler {

    @BindView(R.id.txt_refresh)
    TextView txtRefresh;
    @BindView(R.id.feelContactRecycler)
    RecyclerView feelContactRecycler;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.msgImage)
    ImageView msgImage;
    @BindView(R.id.InviteFriendLayout)
    RelativeLayout InviteFriendLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set in init, and ContactFetch and the handler use it as well, so a refresh tap relies on
     * onResume having run first.
     */
    LetsFeelContactsDB letsFeelContactsDB;
    /**
     * The rows the adapter shows. init replaces this list on the disk-IO thread, and message 100
     * reads it on the handler's thread.
     */
    List<Contacts> feelContactList = new ArrayList<>();
    /**
     * Written by ContactFetch and its disk-IO runnables and read by message 200. It first holds
     * the new phone numbers, then, after the insert, every stored row as returned by
     * getAlphabetizedWords.
     */
    List<Contacts> freshContactList = new ArrayList<>();
    @BindView(R.id.adView)
    AdView mAdView;

    Context mContext;

    /**
     * Both are passed to AddContactsAdapter; init re-reads them from preferences on every resume.
     */
    String userId,name;
    PreferenceUtils preferenceUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_contacts, container, false);
        ButterKnife.bind(this, view);
        mContext = view.getContext();
        preferenceUtils = new PreferenceUtils(mContext);
        userId = preferenceUtils.getString(Utils.userId);

        // google ad initialization
        AdRequest adRequest = new AdRequest.Builder().build();

        preferenceUtils = new PreferenceUtils(mContext);
        // Ads load only when the stored showadds flag is exactly "yes"; any other value hides the
        // banner without requesting an ad.
        if (preferenceUtils.getString(Utils.showadds).equals("yes"))
        {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    /**
     * Database calls run on the disk-IO executor, off the main thread, while the progress bar
     * shows; the result comes back through message 100.
     */
    void init() {
        letsFeelContactsDB = LetsFeelContactsDB.getInstance(mContext);
        PreferenceUtils preferenceUtils = new PreferenceUtils(mContext);
        userId = preferenceUtils.getString(Utils.userId);
        name = preferenceUtils.getString(Utils.name);

        progressBar.setVisibility(View.VISIBLE);
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // The user's own number is deleted before the read, so a row stored under that
                // same number string is not listed.
                if (letsFeelContactsDB.contactsDAO().getAlphabetizedWords().size() > 0) {
                    letsFeelContactsDB.contactsDAO().deletePhoneNumber(preferenceUtils.getString(Utils.phoneNumber));
                }

                // Assigning a new list leaves the list held by the current adapter untouched until
                // message 100 builds a new adapter.
                feelContactList = new ArrayList<>();
                feelContactList.addAll(letsFeelContactsDB.contactsDAO().getAlphabetizedFeelUsers());
                Log.e("sizeCheck", "feelContactList: " + feelContactList.size());
                handler.sendEmptyMessage(100);
            }
        });


    }

    /**
     * Handler() binds to the Looper of the thread that creates the fragment, which lets the
     * background runnables hand work back for view updates. Message 100 shows the loaded list, 200
     * syncs numbers with the server, and 300 reloads after the server's rows are saved.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 100) {
                if (feelContactList.size() == 0) {
                    InviteFriendLayout.setVisibility(View.VISIBLE);
                    feelContactRecycler.setVisibility(View.GONE);
                } else {
                    InviteFriendLayout.setVisibility(View.GONE);
                    feelContactRecycler.setVisibility(View.VISIBLE);
                    for (int i = 0; i < feelContactList.size(); i++) {
                        Log.e("updateDatabase", feelContactList.get(i).getUserId() + " - " + feelContactList.get(i).getPhoneNumber());
                    }
                    setAddContactsAdapter();
                }
                progressBar.setVisibility(View.GONE);
            } else if (msg.what == 200) {

                // An empty list means nothing was read back after the refresh, so no request is
                // sent and the refresh just ends with a hidden bar and the toast.
                if (freshContactList.size() == 0) {
                    if(mContext!=null) {
                        progressBar.setVisibility(View.GONE);
                        SyncContactsActivity.UpdateContactCount();
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.contactsUpdated), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Builds a body such as {"userContacts":["+441234567","+449876543"]} from the
                    // phone number of every row in the list.
                    JSONArray contactJsonArray = new JSONArray();

                    for (int i = 0; i < freshContactList.size(); i++) {
                        contactJsonArray.put(freshContactList.get(i).getPhoneNumber());
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userContacts", contactJsonArray);
                        Log.e("contactJsonArray", jsonObject + " - " + contactJsonArray.length());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A new Retrofit instance is built per sync. The scalars converter is added
                    // first, so the String body goes out as raw JSON text, while Gson parses the
                    // reply into SyncContactsModel.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(Utils.BASE_URL)
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();

                    ApiInterface apiService = retrofit.create(ApiInterface.class);
                    Call<SyncContactsModel> syncCall = apiService.syncContacts(jsonObject.toString());

                    syncCall.enqueue(new retrofit2.Callback<SyncContactsModel>() {
                        @Override
                        public void onResponse(Call<SyncContactsModel> call, Response<SyncContactsModel> response) {
                            // Returns early once the fragment is detached, because getResources
                            // and the dialogs below need an attached fragment.
                            if (!isAdded()) return;

                            Log.e("login_response", response.toString());

                            SyncContactsModel syncContactsModel = response.body();
                            // Hidden on every reply, as in onFailure; the reload of message 300
                            // shows it again while it runs.
                            progressBar.setVisibility(View.GONE);
                            // A null body, as Retrofit gives for an error status, ends the flow
                            // with only the bar hidden. A userAccess of "0" shows the access
                            // message; otherwise a true status with contacts saves the server's
                            // data, and a false status shows the server's message.
                            if (syncContactsModel != null) {
                                if (syncContactsModel.getUserAccess().equals("0")) {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(getResources().getString(R.string.user_access_message));
                                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                } else if (syncContactsModel.getStatus()) {
                                    // A true status with an empty contact list does nothing
                                    // further, so neither the reload nor the toast of message 300
                                    // follows.
                                    if (syncContactsModel.getUserContacts().size() > 0) {

                                        AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                for (int i = 0; i < syncContactsModel.getUserContacts().size(); i++) {
                                                    Log.e("Key", syncContactsModel.getUserContacts().get(i).getPhoneNumber());
                                                    // For each returned user, update writes the user id,
                                                    // status, phone number, image and device token, with
                                                    // "0" as the first argument, on the disk-IO thread.
                                                    letsFeelContactsDB.contactsDAO().update(
                                                            "0",
                                                            syncContactsModel.getUserContacts().get(i).getUserId(),
                                                            syncContactsModel.getUserContacts().get(i).getStatus(),
                                                            syncContactsModel.getUserContacts().get(i).getPhoneNumber(),
                                                            syncContactsModel.getUserContacts().get(i).getImage(),
                                                            syncContactsModel.getUserContacts().get(i).getDeviceToken()
                                                    );
                                                    // Message 300 is sent once, after the last row is
                                                    // written, so the reload sees every update; for
                                                    // three rows it fires when i is 2.
                                                    if (i == (syncContactsModel.getUserContacts().size() - 1)) {
                                                        handler.sendEmptyMessage(300);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(mContext);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(syncContactsModel.getMessage());
                                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SyncContactsModel> call, Throwable t) {
                            Log.e("Response", "Response  " + call.toString());
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            } else if (msg.what == 300) {
                // init reloads the list and ends in message 100, which hides the progress bar
                // again.
                if(mContext!=null) {
                    init();
                    SyncContactsActivity.UpdateContactCount();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.contactsUpdated), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Skipped once the fragment has no activity, because the handler can still run after the
     * fragment has left. Each call builds a new adapter over the current feelContactList and
     * registers this fragment, so the adapter's messages reach updateContactClick.
     */
    private void setAddContactsAdapter() {
        if (getActivity() != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            feelContactRecycler.setLayoutManager(layoutManager);
            AddContactsAdapter addContactsAdapter = new AddContactsAdapter(mContext, feelContactList, userId,name,letsFeelContactsDB,progressBar);
            feelContactRecycler.setAdapter(addContactsAdapter);
            addContactsAdapter.setAddContactsHandlerClick(this);
        }
    }

    /**
     * Without a network, only the network dialog shows. Otherwise the progress bar shows and
     * ContactFetch starts from a disk-IO runnable; its work ends in message 200.
     */
    @OnClick(R.id.txt_refresh)
    public void onViewClicked() {
        if (Utils.isNetworkAvail(mContext)) {
            progressBar.setVisibility(View.VISIBLE);
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    new ContactFetch().execute("");
                }
            });
        } else {
            new NetworkDialog(mContext).show();
        }
    }

    @Override
    public void updateContactClick(String msg) {
        Snackbar.make(mainLayout, msg, Snackbar.LENGTH_SHORT).show();
    }


    /**
     * Reads the phone's address book in doInBackground and queues the local insert. onPostExecute
     * then queues the cleanup that ends in message 200. The Phone content URI query needs the
     * READ_CONTACTS permission.
     */
    private class ContactFetch extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            freshContactList = new ArrayList<>();
            String strPage = params[0];

            long startTime = SystemClock.uptimeMillis();
            List<Contacts> contactList = new ArrayList<>();

            String phone;
            String name = "";

            Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String _ID = ContactsContract.CommonDataKinds.Phone._ID;
            String hasPhoneNumberColumn = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER;
            String DATA = ContactsContract.CommonDataKinds.Phone.NUMBER;
            String DISPLAY_NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;

            String orderVal = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC";

            String[] projections = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone._ID};

            // The selection is just the HAS_PHONE_NUMBER column name, so rows pass where that
            // column is non-zero, and rows come sorted by display name. An empty result puts the
            // cursor after the last row at once, so the loop is skipped and nothing is added.
            Cursor contactsCursor = mContext.getContentResolver().query(CONTENT_URI,
                    projections, hasPhoneNumberColumn, null, orderVal);

            contactsCursor.moveToFirst();

            String previousPhNum = "";

            while (!contactsCursor.isAfterLast()) {
                phone = contactsCursor.getString(contactsCursor.getColumnIndex(DATA));
                name = contactsCursor.getString(contactsCursor.getColumnIndex(DISPLAY_NAME));
                int columnIndex = contactsCursor.getColumnIndex(_ID);
                int contactID = contactsCursor.getInt(columnIndex);
                columnIndex = contactsCursor.getColumnIndex(_ID);
                contactID = contactsCursor.getInt(columnIndex);
                // Bring the number into international form using the stored country code
                String contactNumber = phone.replaceAll("[()\\s-]+", "");
                // Examples with a stored country code C: "(020) 123-4567" strips to "0201234567"
                // and becomes C followed by "201234567". "0044 20 1234" strips to "0044201234" and
                // becomes "+44201234". "1234567" becomes C followed by "1234567", because
                // replaceFirst with an empty pattern inserts at the start. A number starting with
                // "+" is kept as is.
                if (contactNumber.startsWith("00"))
                    contactNumber = contactNumber.replaceFirst("00", "+");
                else if (contactNumber.startsWith("0"))
                    contactNumber = contactNumber.replaceFirst("0", preferenceUtils.getString(Utils.countryCode));
                else if (!contactNumber.startsWith("+"))
                    contactNumber = contactNumber.replaceFirst("", preferenceUtils.getString(Utils.countryCode));


                // Compares only with the previous row's number. A number contained in it, such as
                // the same number listed twice in a row, is skipped, while a repeat further down
                // the cursor is checked again.
                if (!previousPhNum.contains(contactNumber)) {

                    // After normalizing, numbers of seven characters or fewer are not added, and
                    // neither are numbers already stored: "+123456" (7 characters) is dropped, and
                    // "+1234567" (8) is kept if new.
                    if (contactNumber.length() > 7) {
                        if (letsFeelContactsDB.contactsDAO().userExist(contactNumber).size() == 0) {
                            freshContactList.add(new Contacts("", name, contactNumber, 0, "", "0", ""));
                            Log.e("con ", "name " + name + "  contactNumber " + contactNumber + "  ContactID " + contactID);
                        }
                    }
                    // Also updated for short or already stored numbers, so an identical row that
                    // follows is still skipped.
                    previousPhNum = contactNumber;
                }

                contactsCursor.moveToNext();
            }
            contactsCursor.close();

            long endTime = SystemClock.uptimeMillis();
            Log.e("END", "TimeForContacts " + (endTime - startTime) + " ms - ContactListSize" + freshContactList.size());

            // The insert and the reload run as a separate disk-IO task. Afterwards
            // freshContactList holds every stored row, not only the new ones, and that list is
            // what message 200 sends.
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    letsFeelContactsDB.contactsDAO().insert(freshContactList);

                    freshContactList = new ArrayList<>();
                    freshContactList.addAll(letsFeelContactsDB.contactsDAO().getAlphabetizedWords());
                }
            });


            // onPostExecute acts only on this exact string.
            return "complete";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s.equals("complete")) {
                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        // With an empty list, only the own-number removal runs before message 200.
                        // Otherwise each row whose number is stored exactly twice is deleted by
                        // its id. Once the first row of such a pair is gone, its twin counts once,
                        // so one row of the pair remains. The own-number removal and message 200
                        // run only at the last index, for example at i == 4 for five rows.
                        if (freshContactList.size() == 0) {
                            letsFeelContactsDB.contactsDAO().deletePhoneNumber(preferenceUtils.getString(Utils.phoneNumber));
                            handler.sendEmptyMessage(200);
                        } else {
                            for (int i = 0; i < freshContactList.size(); i++) {
                                Log.e("PhoenCount", "" + letsFeelContactsDB.contactsDAO().userExist(freshContactList.get(i).getPhoneNumber()).size());
                                if (letsFeelContactsDB.contactsDAO().userExist(freshContactList.get(i).getPhoneNumber()).size() == 2) {
                                    Log.e("phonenumber", freshContactList.get(i).getPhoneNumber() + " - "+freshContactList.get(i).getId());
                                    letsFeelContactsDB.contactsDAO().deleteUserWithId(freshContactList.get(i).getId());
                                }
                                if (i == (freshContactList.size() - 1)) {
                                    letsFeelContactsDB.contactsDAO().deletePhoneNumber(preferenceUtils.getString(Utils.phoneNumber));
                                    handler.sendEmptyMessage(200);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

}
