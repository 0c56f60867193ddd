/*
 * Shows a list of locally stored contacts for inviting and syncs the phone's address book with a
 * server. On each resume, init reads three lists from the local contacts database on a disk thread
 * and posts message 100 to handler, which shows or hides the recycler and binds a new
 * InviteFriendAdapter. Tapping refresh runs ContactFetch, which reads device phone rows,
 * normalises the numbers, stores the unknown ones and posts message 200. handler then sends every
 * stored number to the syncContacts endpoint, writes the returned rows back on a disk thread and
 * posts 300, which reruns init. The list fields are shared between the disk threads and handler,
 * so each message reads whatever the last background step assigned.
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
import com.welsavio.letsfeelz.Adapter.InviteFriendAdapter;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Acts as the adapter's InviteContactsHandler, and setInviteAdapter registers it on each adapter
 * it builds.
 */
public class InviteFriendsFragment extends Fragment implements InviteFriendAdapter.InviteContactsHandler {
    @BindView(R.id.txt_refresh)
    TextView txtRefresh;
    @BindView(R.id.nonFeelContactRecycler)
    RecyclerView nonFeelContactRecycler;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.msgImage)
    ImageView msgImage;
    @BindView(R.id.InviteFriendLayout)
    RelativeLayout InviteFriendLayout;
    @BindView(R.id.adView)
    AdView mAdView;
    Context mContext;
    /**
     * freshContactList first holds device contacts that are not yet stored, then is reassigned to
     * the whole table after the insert; message 200 sends its numbers. nonFeelContactList backs
     * the recycler and gets a new instance on every init.
     */
    List<Contacts> freshContactList, feelContactList, nonFeelContactList;
    LetsFeelContactsDB letsFeelContactsDB;
    String userId, name;
    PreferenceUtils preferenceUtils;
    /**
     * Filled from getAlphabetizedWords in init and only used there to log the table size.
     */
    List<Contacts> sizecheck;

    public InviteFriendsFragment() {
        // Required empty public constructor
    }


    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and views are
     * touched here, so construction must happen on the main thread. Message codes: 100 lists
     * loaded, 200 fresh contacts ready to sync, 300 server rows written.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Sent by init only after nonFeelContactList is filled. An empty list hides the
            // recycler and keeps the old adapter.
            if (msg.what == 100) {
                if (nonFeelContactList.size() == 0)
                    nonFeelContactRecycler.setVisibility(View.GONE);
                else {
                    nonFeelContactRecycler.setVisibility(View.VISIBLE);
                    setInviteAdapter();
                }
                progressBar.setVisibility(View.GONE);
            } else if (msg.what == 200) {
                // Nothing to send, so the sync ends here. mContext is only set in onCreateView, so
                // before that no count update or toast happens, and the progress bar stays
                // visible.
                if (freshContactList.size() == 0) {
                    if (mContext != null) {
                        progressBar.setVisibility(View.GONE);

                        SyncContactsActivity.UpdateContactCount();
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.contactsUpdated), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // The body is {"userContacts": [...]} in list order, e.g. two rows give
                    // {"userContacts":["+44201234","+15551234"]}.
                    JSONArray contactJsonArray = new JSONArray();
                    for (int i = 0; i < freshContactList.size(); i++) {
                        contactJsonArray.put(freshContactList.get(i).getPhoneNumber());
                    }
                    JSONObject contactObject = new JSONObject();
                    try {
                        contactObject.put("userContacts", contactJsonArray);
                        Log.e("contactJsonArray", contactObject + " - " + contactJsonArray.length());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // A new Retrofit is built for each sync. Retrofit uses the first converter
                    // that accepts a type, so the scalars converter handles the String body and
                    // Gson parses the SyncContactsModel reply.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(Utils.BASE_URL)
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    ApiInterface apiInterface = retrofit.create(ApiInterface.class);
                    Call<SyncContactsModel> call = apiInterface.syncContacts(contactObject.toString());
                    call.enqueue(new retrofit2.Callback<SyncContactsModel>() {
                        @Override
                        public void onResponse(Call<SyncContactsModel> call, final Response<SyncContactsModel> response) {
                            // The reply can arrive after the fragment is detached; without this
                            // return, getResources and the dialogs would run with no host.
                            if (!isAdded()) return;
                            Log.e("login_response", response.toString());
                            final SyncContactsModel syncContactsModel = response.body();
                            // Hidden on every reply, as in onFailure; the reload of message 300
                            // shows it again while it runs.
                            progressBar.setVisibility(View.GONE);
                            if (syncContactsModel != null) {

                                // getUserAccess must be non-null here, since equals is called on
                                // it. The value "0" only shows an alert and writes nothing.
                                if (syncContactsModel.getUserAccess().equals("0")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setTitle("Alert");
                                    builder.setMessage(getResources().getString(R.string.user_access_message));
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                } else {
                                    if (syncContactsModel.getStatus()) {

                                        // With status true but no contacts, no message 300
                                        // follows, so the lists are not reloaded and no toast is
                                        // shown.
                                        if (syncContactsModel.getUserContacts().size() > 0) {

                                            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Each returned row is written with a first argument
                                                    // of "0". Message 300 is sent only at i == N-1, e.g.
                                                    // at i == 2 for three rows, so the reload runs after
                                                    // every update.
                                                    for (int i = 0; i < syncContactsModel.getUserContacts().size(); i++) {
                                                        Log.e("Key", syncContactsModel.getUserContacts().get(i).getPhoneNumber());

                                                        letsFeelContactsDB.contactsDAO().update("0", syncContactsModel.getUserContacts().get(i).getUserId(), syncContactsModel.getUserContacts().get(i).getStatus(), syncContactsModel.getUserContacts().get(i).getPhoneNumber(), syncContactsModel.getUserContacts().get(i).getImage(), syncContactsModel.getUserContacts().get(i).getDeviceToken());
                                                        if (i == syncContactsModel.getUserContacts().size() - 1) {
                                                            handler.sendEmptyMessage(300);
                                                        }
                                                    }
                                                }
                                            });


                                        }


                                    } else {

                                        // A false status shows the server's message as an alert
                                        // and leaves the local rows unchanged.
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                                        builder.setTitle("Alert");
                                        builder.setMessage(syncContactsModel.getMessage());
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    }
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
                // init shows the progress bar again until its message 100 arrives.
                if (mContext != null) {
                    init();
                    SyncContactsActivity.UpdateContactCount();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.contactsUpdated), Toast.LENGTH_SHORT).show();

                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_invite_friends, container, false);
        ButterKnife.bind(this, v);
        // The view's context is kept for the background tasks, the handler and the adapter.
        mContext = v.getContext();
        preferenceUtils = new PreferenceUtils(mContext);
        userId = preferenceUtils.getString(Utils.userId);

        AdRequest adRequest = new AdRequest.Builder().build();

        preferenceUtils = new PreferenceUtils(mContext);
        // Ads load only when the stored value equals exactly "yes"; getString must not return null
        // here.
        if (preferenceUtils.getString(Utils.showadds).equals("yes")) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up database changes made while the fragment was hidden.
        init();
    }

    /**
     * Re-reads userId and name for the adapter, then loads the lists off the main thread; the bar
     * stays visible until message 100.
     */
    void init() {
        letsFeelContactsDB = LetsFeelContactsDB.getInstance(mContext);
        PreferenceUtils utils = new PreferenceUtils(mContext);
        userId = utils.getString(Utils.userId);
        name = utils.getString(Utils.name);
        progressBar.setVisibility(View.VISIBLE);
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // New list instances are built and filled on the disk thread, then assigned to the
                // fields that handler reads for message 100.
                feelContactList = new ArrayList<>();
                nonFeelContactList = new ArrayList<>();
                sizecheck = new ArrayList<>();
                sizecheck.addAll(letsFeelContactsDB.contactsDAO().getAlphabetizedWords());
                Log.e("sizeCheck", "size: " + sizecheck.size());
                feelContactList.addAll(letsFeelContactsDB.contactsDAO().getAlphabetizedFeelUsers());
                Log.e("sizeCheck", "feelContactList: " + feelContactList.size());
                nonFeelContactList.addAll(letsFeelContactsDB.contactsDAO().getAlphabetizedNonFeelUsers());
                Log.e("sizeCheck", "nonFeelContactList: " + nonFeelContactList.size());
                // Sent after all three queries, so message 100 sees filled lists.
                handler.sendEmptyMessage(100);
            }
        });
    }

    private void setInviteAdapter() {
        // Skips binding when the fragment has no activity, since the adapter is built with
        // mContext.
        if (getActivity() != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            nonFeelContactRecycler.setLayoutManager(layoutManager);
            InviteFriendAdapter inviteFriendAdapter = new InviteFriendAdapter(mContext, nonFeelContactList, userId, name, letsFeelContactsDB);
            nonFeelContactRecycler.setAdapter(inviteFriendAdapter);
            inviteFriendAdapter.setInviteContactsHandler(this);
        }
    }


    @OnClick(R.id.txt_refresh)
    public void onViewClicked() {
        // When offline, only NetworkDialog is shown and the progress bar is not turned on.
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
    public void updateContactClick(String feelPhoneNumber) {

    }

    /**
     * Reads device phone rows sorted by display name and collects normalised numbers longer than 7
     * characters for which userExist returns no rows. It stores them, prunes rows in onPostExecute
     * and posts message 200.
     */
    private class ContactFetch extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reset first so that a list from a previous run is not sent again.
            freshContactList = new ArrayList<>();

            String mobile = params[0];
            long start = SystemClock.uptimeMillis();
            String name = null;
            List<Contacts> newContacts = new ArrayList<>();
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String previousNumber = "";
            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone._ID};
            // A bare column name as the selection keeps rows whose HAS_PHONE_NUMBER is non-zero.
            String selection = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER;
            String order = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC";

            final Cursor contactsCursor = mContext.getContentResolver().query(uri, projection, selection, null, order);

            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs.
            contactsCursor.moveToFirst();
            while (!contactsCursor.isAfterLast()) {
                String contactNumber = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                long phoneContactID = contactsCursor.getInt(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                long contactID = contactsCursor.getInt(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                // Normalise the number to international form using the stored country code
                contactNumber = contactNumber.replaceAll("[()\\s-]+", "");
                // With country code C: "0044 20 1234" becomes "0044201234" after stripping, then
                // "+44201234", since "00" already stands for "+". "(020) 123-4567" becomes
                // C+"201234567". "5551234" becomes C+"5551234", because replacing the empty match
                // prepends. Numbers starting with "+" are kept. The code is used as a regex
                // replacement, so it must not contain "$" or "\".
                if (contactNumber.startsWith("00")) {

                    // replaceFirst takes "00" as a regex; startsWith guarantees that its first
                    // match is the leading pair.
                    contactNumber = contactNumber.replaceFirst("00", "+");
                } else if (contactNumber.startsWith("0")) {
                    contactNumber = contactNumber.replaceFirst("0", preferenceUtils.getString(Utils.countryCode));
                } else if (!contactNumber.startsWith("+")) {
                    contactNumber = contactNumber.replaceFirst("", preferenceUtils.getString(Utils.countryCode));
                }

                // Only the previous number is compared, so only a number repeated on adjacent rows
                // is skipped.
                if (!previousNumber.contains(contactNumber)) {
                    // Numbers of 7 characters or fewer after normalising are not stored, but they
                    // still become previousNumber below.
                    if (contactNumber.length() > 7) {
                        List<Contacts> checkUser = letsFeelContactsDB.contactsDAO().userExist(contactNumber);
                        // Only numbers with no stored row are queued for insert.
                        if (checkUser.size() == 0) {
                            freshContactList.add(new Contacts("", name, contactNumber, 0, "", "0", ""));
                        }
                    }

                    Log.e("con ", "name " + name + "  contactNumber " + contactNumber + "  ContactID " + contactID);


                    // Updated only for numbers that pass the contains check. Because contains is
                    // used, a number that is a substring of the previous one is also skipped.
                    previousNumber = contactNumber;
                }

                contactsCursor.moveToNext();
            }
            contactsCursor.close();

            long end = SystemClock.uptimeMillis();
            Log.e("END", "TimeForContacts " + (end - start) + " ms - ContactList Size" + freshContactList.size());

            // The insert, then the reload through getAlphabetizedWords, makes freshContactList
            // hold every stored row once this task has run, so message 200 sends all stored
            // numbers and not only the new ones.
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    letsFeelContactsDB.contactsDAO().insert(freshContactList);
                    freshContactList = new ArrayList<>();
                    freshContactList.addAll(letsFeelContactsDB.contactsDAO().getAlphabetizedWords());
                }
            });
            // doInBackground always returns "complete", so onPostExecute always schedules the
            // pruning task.
            return "complete";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("complete")) {
                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (freshContactList.size() == 0) {
                            // deletePhoneNumber is called with the user's own stored phone number
                            // before message 200, on both branches.
                            letsFeelContactsDB.contactsDAO().deletePhoneNumber(preferenceUtils.getString(Utils.phoneNumber));
                            handler.sendEmptyMessage(200);
                        } else {
                            for (int i = 0; i < freshContactList.size(); i++) {
                                Log.e("PhoenCount", letsFeelContactsDB.contactsDAO().userExist(freshContactList.get(i).getPhoneNumber()).size() + "");
                                // Only when userExist returns exactly two rows is the row with
                                // this element's id deleted; counts of 1 or 3 leave the rows in
                                // place.
                                if (letsFeelContactsDB.contactsDAO().userExist(freshContactList.get(i).getPhoneNumber()).size() == 2) {
                                    Log.e("phonenumber", freshContactList.get(i).getPhoneNumber() + " - " + freshContactList.get(i).getId());
                                    letsFeelContactsDB.contactsDAO().deleteUserWithId(freshContactList.get(i).getId());
                                }
                                // At the last index, e.g. i == 4 for five rows, the own-number
                                // delete and message 200 happen once, after every check.
                                if (i == freshContactList.size() - 1) {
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
