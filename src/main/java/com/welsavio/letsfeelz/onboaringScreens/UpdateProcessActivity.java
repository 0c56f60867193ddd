/*
 * Refreshes the device's local data and then opens HomeActivity: it clears stored locations,
 * imports phone contacts when the local contacts table is empty, checks each contact against the
 * Firestore Users collection, and reloads the user's location history from Firestore. Control
 * passes through the handler in stages. ContactFetch reads and normalizes numbers in the
 * background, removes duplicate rows and sends message 200. Message 200 runs one Firestore lookup
 * per contact, and the last lookup to finish calls syncLocation, which sends message 300 to open
 * HomeActivity. When contacts already exist locally, onCreate goes straight to syncLocation.
 */
package com.welsavio.letsfeelz.onboaringScreens;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.LocalDB.LocationDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.model.Locations;
import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class UpdateProcessActivity extends AppCompatActivity {
    LetsFeelContactsDB letsFeelContactsDB;
    PreferenceUtils preferenceUtils;
    String userId, name;
    /**
     * Filled by ContactFetch and later replaced on the disk executor with the stored rows, then
     * read by the message 200 lookups; it stays null until ContactFetch runs, and message 200 is
     * only sent from that task.
     */
    List<Contacts> freshContactList;

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so handleMessage runs there even when messages are sent from disk executor threads; 200
     * starts the contact lookups, 300 opens HomeActivity, and other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                // counts finished lookups (from the disk and main threads, so atomically); location
                // sync starts once all contacts are processed
                final AtomicInteger lookupsDone = new AtomicInteger();


                // With an empty list the loop would register no callbacks and nothing would ever
                // call syncLocation, so it is called directly.
                if (freshContactList.size() == 0) {
                    syncLocation();
                } else {
                    // Each path below (no match, friend check complete, query failure) increments
                    // lookupsDone once per contact, so with 3 contacts the third increment returns
                    // 3 whichever path it takes and starts syncLocation exactly once.
                    for (int i = 0; i < freshContactList.size(); i++) {
                        final FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
                        firebaseFirestore.collection(Utils.Users).whereEqualTo("phoneNumber", freshContactList.get(i).getPhoneNumber()).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                            @Override
                            public void onSuccess(QuerySnapshot documentSnapshots) {
                                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("check", lookupsDone.get() + " - " + freshContactList.size());

                                        // No Users document has this number, so the local row is
                                        // left as it is and only counted.
                                        if (documentSnapshots.isEmpty()) {
                                            int done = lookupsDone.incrementAndGet();
                                            Log.e("InitializingActivity", "onSuccess: LIST EMPTY");
                                            if (done == freshContactList.size()) {
                                                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Log.e("phonenumber", preferenceUtils.getString(Utils.phoneNumber));
                                                        syncLocation();
                                                    }
                                                });
                                            }
                                        } else {
                                            Log.e("InitializingActivity", "onSuccess: datagot");
                                            // If several Users documents share the number, only
                                            // the first is used.
                                            final Users users = documentSnapshots.toObjects(Users.class).get(0);
                                            // Reads the current user's document in that user's
                                            // Friends subcollection; whether it exists decides the
                                            // first argument of the local update.
                                            firebaseFirestore.collection("UserFriends").document(users.getUserId()).collection("Friends").document(userId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                                @Override
                                                public void onComplete(Task<DocumentSnapshot> task) {
                                                    // Counted before the outcome is checked, so a failed
                                                    // read still moves the count toward syncLocation.
                                                    int done = lookupsDone.incrementAndGet();
                                                    if (task.isSuccessful()) {
                                                        final DocumentSnapshot document = task.getResult();

                                                        if (document.exists()) {
                                                            Log.e("TAG", "DocumentSnapshot data: " + document.getData());
                                                            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Log.e("Key", document.getId() + " - " + users.getPhoneNumber());
                                                                    // Passes "1" because the current user is in that
                                                                    // user's Friends, together with the remote user's
                                                                    // id, number, image and device token.
                                                                    letsFeelContactsDB.contactsDAO().update("1", users.getUserId(), 1, users.getPhoneNumber(), users.getImage(), users.getDeviceToken());

                                                                }
                                                            });

                                                        } else {
                                                            Log.e("TAG", "No such document");
                                                            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Log.e("Key", document.getId() + " - " + users.getPhoneNumber());
                                                                    // The same update with "0" when the current user's
                                                                    // document is absent from that user's Friends.
                                                                    letsFeelContactsDB.contactsDAO().update("0", users.getUserId(), 1, users.getPhoneNumber(), users.getImage(), users.getDeviceToken());

                                                                }
                                                            });
                                                        }
                                                    } else {
                                                        // A failed read leaves this contact's local row
                                                        // unchanged.
                                                        Log.e("TAG", "get failed with ", task.getException());
                                                    }
                                                    // The updates above are only queued on the disk
                                                    // executor, so syncLocation can begin before they
                                                    // are written.
                                                    if (done == freshContactList.size()) {
                                                        syncLocation();
                                                    }
                                                }
                                            });

                                        }
                                    }
                                });
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // A failed lookup counts as processed too, so the sync starts once.
                                if (lookupsDone.incrementAndGet() == freshContactList.size()) {
                                    syncLocation();
                                }

                            }
                        });

                    }
                }

            } else if (msg.what == 300) {
                // These flags clear the current task, so HomeActivity becomes its root and Back
                // does not return to this screen.
                Intent intent = new Intent(UpdateProcessActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_process);
        letsFeelContactsDB = LetsFeelContactsDB.getInstance(this);
        preferenceUtils = new PreferenceUtils(this);
        // This id is the Friends document id that the message 200 lookups read.
        userId = preferenceUtils.getString(Utils.userId);
        name = preferenceUtils.getString(Utils.name);
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // Stored locations are cleared on every start, and syncLocation rebuilds them from
                // Firestore; if that fetch fails the table stays empty.
                letsFeelContactsDB.locationDAO().deleteLocationAll();
                // Contacts are imported only when this query returns no rows; otherwise the
                // contact stages are skipped and only locations are refreshed.
                if (letsFeelContactsDB.contactsDAO().getAlphabetizedWords().size() == 0) {
                    letsFeelContactsDB.contactsDAO().deleteAll();
                    new ContactFetch().execute("");
                } else {
                    syncLocation();
                }
            }
        });
    }

    /**
     * Sets latestLocationUpdate to "done" only after a successful fetch; a failed fetch opens
     * HomeActivity without it, so the next start runs this update again. Remote entries with no
     * latestUpdate are deleted from Firestore and not stored locally. All other entries are stored
     * with "1" in that field. An empty collection goes straight to message 300.
     */
    void syncLocation() {
        // Reads every document under Locations/{id}/LocationActivities, taking the id from
        // preferences again instead of the userId field.
        final CollectionReference ref = FirebaseFirestore.getInstance().collection("Locations").document(preferenceUtils.getString(Utils.userId)).collection("LocationActivities");
        ref.get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                preferenceUtils.setString(Utils.latestLocationUpdate, "done");
                if (queryDocumentSnapshots.isEmpty()) {
                    AppExecutors.getInstance().diskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(300);
                        }
                    });
                } else {
                    List<Locations> locationsList = queryDocumentSnapshots.toObjects(Locations.class);
                    List<LocationDB> locationDBList = new ArrayList<>();
                    for (int i = 0; i < locationsList.size(); i++) {
                        Locations l = locationsList.get(i);
                        // The delete request is not awaited; the loop continues at once.
                        if (l.getLatestUpdate() == null) {
                            ref.document(l.getKey()).delete();
                            // Both branches schedule the insert and message 300 at the last index,
                            // so for a non-empty result this happens once, after the list is
                            // complete; with 4 entries where the last has no latestUpdate, index 3
                            // deletes it and still inserts the 3 entries already gathered.
                            if (i == locationsList.size() - 1) {
                                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        letsFeelContactsDB.locationDAO().insert(locationDBList);
                                        handler.sendEmptyMessage(300);
                                    }
                                });
                            }
                        } else {
                            locationDBList.add(new LocationDB(l.getKey(), l.getLat(), l.getLongi(), l.getUserId(), l.getStartLocalDate(), l.getAddress(), l.getRepeatlocationtime(), l.getEndLocalDate(), "1", l.getAccuracy(), l.getStartTimeStamp(), l.getEndTimeStamp()));
                            if (i == locationsList.size() - 1) {
                                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        letsFeelContactsDB.locationDAO().insert(locationDBList);
                                        handler.sendEmptyMessage(300);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Opens HomeActivity anyway, leaving the location table that onCreate emptied
                // without rows.
                handler.sendEmptyMessage(300);
            }
        });

    }

    /**
     * doInBackground reads and filters device contacts off the main thread; onPostExecute then
     * queues the duplicate cleanup and message 200 on the disk executor.
     */
    private class ContactFetch extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Starts empty so that only numbers from this read are collected for the insert.
            freshContactList = new ArrayList<>();

            long startRes = 0;
            long endRes = 0;

            Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String ID = ContactsContract.CommonDataKinds.Phone._ID;

            String NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
            String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

            startRes = SystemClock.uptimeMillis();

            // Phone data rows are sorted by display name with HAS_PHONE_NUMBER as the selection,
            // so rows that share a display name come out next to each other.
            Cursor cursor = getContentResolver().query(CONTENT_URI, new String[]{NUMBER, NAME, ID, ID},
                    ContactsContract.Contacts.HAS_PHONE_NUMBER, null, NAME + " ASC");

            String contactNumber;
            String contactName;
            int ContactID;
            cursor.moveToFirst();
            String last_number = "";
            while (cursor.isAfterLast() == false) {

                contactNumber = cursor.getString(cursor.getColumnIndex(NUMBER));

                contactName = cursor.getString(cursor.getColumnIndex(NAME));
                ContactID = cursor.getInt(cursor.getColumnIndex(ID));

                ContactID = cursor.getInt(cursor.getColumnIndex(ID));

                // Removes parentheses, whitespace and hyphens before normalizing; for example
                // "(020) 7946-0018" becomes "02079460018".
                contactNumber = contactNumber.replaceAll("[()\\s-]+", "");
                contactNumber = Normalize(contactNumber);
                // skip consecutive duplicates of the same number
                if (!last_number.contains(contactNumber)) {
                    // Because the check uses contains, a number that is a substring of the last
                    // kept number is also skipped; numbers of 7 characters or fewer, counting any
                    // added prefix, are then dropped.
                    if (contactNumber.length() > 7) {


                        // Nothing is written until after the loop, so a number that reappears
                        // after a different one is collected twice; onPostExecute later handles
                        // numbers that have exactly two rows.
                        if (letsFeelContactsDB.contactsDAO().userExist(contactNumber).size() == 0) {
                            // New rows start with an empty id and "0" in the sixth argument;
                            // message 200 later fills in the remote details.
                            freshContactList.add(new Contacts("", contactName, contactNumber, 0, "", "0", ""));
                            Log.e("con ", "name " + contactName + "  contactNumber " + contactNumber + "  ContactID " + ContactID);
                        }
                    }


                    // Set even when the length or existence check rejected the number, so the next
                    // row is compared with it.
                    last_number = contactNumber;
                }

                cursor.moveToNext();

            }
            cursor.close();
            endRes = SystemClock.uptimeMillis();
            Log.e("END", "TimeForContacts " + (endRes - startRes) + " ms - ContactListSize" + (freshContactList.size()));
            // Queued rather than run inline: after the insert, the field is replaced with the rows
            // getAlphabetizedWords returns, and the cleanup and lookups use their ids.
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    letsFeelContactsDB.contactsDAO().insert(freshContactList);
                    freshContactList = new ArrayList<>();
                    freshContactList.addAll(letsFeelContactsDB.contactsDAO().getAlphabetizedWords());
                }
            });


            return "complete";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread and hands the database work back to the disk executor.
            if (result.equals("complete")) {
                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                    @Override
                    public void run() {

                        if (freshContactList.size() == 0) {

                            // Both branches call deletePhoneNumber with the user's own stored
                            // number before sending message 200.
                            letsFeelContactsDB.contactsDAO().deletePhoneNumber(preferenceUtils.getString(Utils.phoneNumber));
                            handler.sendEmptyMessage(200);
                        } else {
                            for (int i = 0; i < freshContactList.size(); i++) {
                                Log.e("PhoenCount", "" + letsFeelContactsDB.contactsDAO().userExist(freshContactList.get(i).getPhoneNumber()).size());
                                // Where a number has exactly two rows, the row with this entry's
                                // id is deleted; for ids 5 and 9 sharing a number, index of id 5
                                // sees 2 and deletes it, then id 9 sees 1 and is kept.
                                if (letsFeelContactsDB.contactsDAO().userExist(freshContactList.get(i).getPhoneNumber()).size() == 2) {

                                    Log.e("phonenumber", freshContactList.get(i).getPhoneNumber() + " - " + freshContactList.get(i).getId());
                                    letsFeelContactsDB.contactsDAO().deleteUserWithId(freshContactList.get(i).getId());


                                }
                                // Message 200 is sent once, at the last index after every
                                // deletion; the handler still walks this in-memory list, which is
                                // not pruned.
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

        // replaces a leading "00" with "+" and a leading "0" with the country code, or prefixes the
        // code when there is no "+"
        private String Normalize(String phone) {
            String resulString;
            // With a stored country code of "+44": "00447946" becomes "+447946", "07946" becomes
            // "+447946", "7946" becomes "+447946", and "+447946" is returned unchanged.
            if (phone.startsWith("00")) {
                resulString = phone.replaceFirst("00", "+");
            } else if (phone.startsWith("0")) {
                resulString = phone.replaceFirst("0", preferenceUtils.getString(Utils.countryCode));
            } else if (!phone.startsWith("+")) {
                // An empty pattern matches at position zero, so replaceFirst puts the country code
                // in front of the number.
                resulString = phone.replaceFirst("", preferenceUtils.getString(Utils.countryCode));
            } else {
                resulString = phone;
            }

            return resulString;

        }
    }

}
