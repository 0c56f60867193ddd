/*
 * Watches the device contacts provider and, on a change made by another app with READ_CONTACTS
 * granted, reads the phone numbers of the most recently updated contact. Each number is normalised
 * into international form using the country code saved in preferences. Each number not already
 * stored is inserted into LetsFeelContactsDB on the disk-IO executor. SyncNumberwithFirebase then
 * looks the number up in Firestore and writes the matching user's id, image and device token back
 * onto the local row. It also records whether the current user appears in that user's Friends
 * subcollection.
 */
package com.welsavio.letsfeelz.readContacts;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

public class MyContentObserver extends ContentObserver {

    /**
     * Set only by the two-argument constructor, yet onChange and SyncNumberwithFirebase read all
     * three of these fields, so the observer has to be built with that constructor.
     */
    private Context context;
    PreferenceUtils preferenceUtils;
    LetsFeelContactsDB letsFeelContactsDB;

    /**
     * Leaves context, preferenceUtils and letsFeelContactsDB unset.
     */
    public MyContentObserver(Handler handler) {
        super(handler);
    }

    public MyContentObserver(final Handler handler, final Context context) {
        super(handler);
        this.context = context;
        preferenceUtils = new PreferenceUtils(context);
        letsFeelContactsDB = LetsFeelContactsDB.getInstance(context);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        Log.e(MyContentObserver.class.getSimpleName(), "worked " + selfChange + " " + uri.getUserInfo());

        // Only changes reported as not self-changes are processed; a self-change notification
        // returns after logging.
        if (!selfChange) {
            try {
                // Without READ_CONTACTS granted nothing is queried and the notification is
                // ignored.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    ContentResolver resolver = context.getContentResolver();

                    // Rows come back in ascending last-updated order, so moveToLast below lands on
                    // the most recently updated contact; each notification therefore processes
                    // just that one contact.
                    Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToLast();
                            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            // HAS_PHONE_NUMBER is read as a string and parsed, and any value above
                            // zero means the contact has at least one phone row to fetch.
                            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                                // Fetches every phone row belonging to the chosen contact id; a
                                // contact with two numbers yields two iterations of the loop
                                // below.
                                Cursor cursorPhone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                        new String[]{id},
                                        null);

                                if (cursorPhone != null) {
                                    // Holds the last number that was kept, so consecutive repeats
                                    // within this contact can be skipped at the contains check.
                                    String previous = "";

                                    while (cursorPhone.moveToNext()) {
                                        String contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        if (contactNumber != null) {
                                            if (contactNumber.length() > 0) {
                                                contactNumber = contactNumber.replace(" ", "");
                                            }
                                        }

                                        String contactName = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                        String compareName = "Name : " + contactName + " Contact No. : " + contactNumber;
                                        Log.e(MyContentObserver.class.getSimpleName(), "worked " + compareName);

                                        // Strips whitespace, parentheses and dashes before the
                                        // prefix rules run, for example "(020) 555-1234" becomes
                                        // "0205551234".
                                        contactNumber = contactNumber.replaceAll("\\s+", "");
                                        contactNumber = contactNumber.replaceAll("\\(+", "");
                                        contactNumber = contactNumber.replaceAll("\\)+", "");
                                        contactNumber = contactNumber.replaceAll("-", "");

                                        // international prefix "00" becomes "+"
                                        if (contactNumber.startsWith("00")) {
                                            // Only the first "00" is replaced, so "00919876"
                                            // becomes "+919876".
                                            contactNumber = contactNumber.replaceFirst("00", "+");
                                        }
                                        // national trunk prefix "0" becomes the saved country code
                                        else if (contactNumber.startsWith("0")) {
                                            // Swaps the leading zero for the saved country code;
                                            // if that code were "+44", then "0205551234" would
                                            // become "+44205551234".
                                            contactNumber = contactNumber.replaceFirst("0", preferenceUtils.getString(Utils.countryCode));
                                        }
                                        // already in international format
                                        else if (contactNumber.startsWith("+")) {

                                        }
                                        // no prefix: prepend the saved country code
                                        else {
                                            // An empty pattern matches at index 0, so replaceFirst
                                            // inserts the country code before the whole number;
                                            // with "+91", "9876543210" becomes "+919876543210".
                                            contactNumber = contactNumber.replaceFirst("", preferenceUtils.getString(Utils.countryCode));

                                        }


                                        // The check compares against the previous kept number only
                                        // and uses substring matching, so a repeat, or a number
                                        // contained in the previous one, is skipped, while a
                                        // repeat separated by a different number is kept.
                                        if (!previous.contains(contactNumber)) {
                                            previous = contactNumber;
                                            // Only the name and normalised number carry real
                                            // values here; the remaining fields start empty or
                                            // zero until the Firestore sync updates the row.
                                            Contacts contacts = new Contacts("", contactName, contactNumber, 0, "", "0", "");
                                            // contactNumber is reassigned above, so the anonymous
                                            // Runnable needs this final copy to capture it.
                                            final String finalPhoneNumber = contactNumber;
                                            // The existence check, insert and sync trigger run on
                                            // the disk-IO executor, off the thread that delivers
                                            // onChange.
                                            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Inserts only when no stored row has this number,
                                                    // and starts the Firestore sync only for a freshly
                                                    // inserted row, so re-editing a contact never
                                                    // re-syncs an existing number.
                                                    if (letsFeelContactsDB.contactsDAO().userExist(finalPhoneNumber).size() == 0) {
                                                        letsFeelContactsDB.contactsDAO().insertOneItem(contacts);
                                                        SyncNumberwithFirebase(contacts.getPhoneNumber());
                                                    }
                                                }
                                            });
                                            Log.e("con ", "name " + contactName + "  contactNumber " + contactNumber + "  ContactID ");

                                        }
                                    }
                                    // The phone cursor is closed after all of its rows have been
                                    // walked.
                                    cursorPhone.close();
                                }
                            }
                            cursor.close();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while querying or parsing ends processing of this
                // notification; it is printed and nothing is retried.
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs a chain of lookups: it finds the user document whose phoneNumber equals the given
     * number, then checks whether the current user's id is a document under that user's Friends
     * subcollection. It updates the local row with a "1" or "0" flag accordingly.
     */
    void SyncNumberwithFirebase(String number) {
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

        // The number must match the stored phoneNumber exactly, which is why onChange normalises
        // it first.
        firebaseFirestore.collection(Utils.Users)
                .whereEqualTo("phoneNumber", number)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(final QuerySnapshot documentSnapshots) {
                        // The query result is handed to the disk-IO executor before it is
                        // inspected.
                        AppExecutors.getInstance().diskIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                // An empty result means no registered user has this number, and
                                // the local row stays as it was inserted.
                                if (!documentSnapshots.isEmpty()) {
                                    Log.e("InitializingActivity", "onSuccess: datagot");
                                    // If several users share the number, only the first returned
                                    // document is used.
                                    final Users users = documentSnapshots.toObjects(Users.class).get(0);
                                    // Reads UserFriends/{found user id}/Friends/{current user id},
                                    // where the current user id comes from preferences.
                                    firebaseFirestore.collection("UserFriends")
                                            .document(users.getUserId())
                                            .collection("Friends")
                                            .document(preferenceUtils.getString(Utils.userId))
                                            .get()
                                            .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                                @Override
                                                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                                    // The completion listener is registered without an
                                                    // executor, so it runs on the main thread, which is
                                                    // why both database updates below are dispatched
                                                    // back to the disk-IO executor.
                                                    if (task.isSuccessful()) {
                                                        final DocumentSnapshot document = task.getResult();
                                                        // An existing document means the found user lists
                                                        // the current user as a friend, which is written as
                                                        // "1"; a missing document is written as "0".
                                                        if (document.exists()) {
                                                            Log.e("TAG", "DocumentSnapshot data: " + document.getData());

                                                            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Log.e("Key", document.getId() + " - " + users.getPhoneNumber());
                                                                    letsFeelContactsDB.contactsDAO().update("1", users.getUserId(), 1, users.getPhoneNumber(), users.getImage(), users.getDeviceToken());

                                                                }
                                                            });


                                                        } else {
                                                            Log.e("TAG", "No such document");

                                                            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Log.e("Key", document.getId() + " - " + users.getPhoneNumber());
                                                                    letsFeelContactsDB.contactsDAO().update("0", users.getUserId(), 1, users.getPhoneNumber(), users.getImage(), users.getDeviceToken());

                                                                }
                                                            });
                                                        }
                                                    } else {
                                                        // A failed friend lookup is only logged, and the row
                                                        // keeps the values from its insert.
                                                        Log.e("TAG", "get failed with ", task.getException());
                                                    }
                                                }
                                            });
                                }
                            }
                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });


    }

}
