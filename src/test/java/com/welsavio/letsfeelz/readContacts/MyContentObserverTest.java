package com.welsavio.letsfeelz.readContacts;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.onDisk;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.google.firebase.firestore.FirebaseFirestore;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Store;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyContentObserverTest {

    /** The phone's contacts: one row per contact, each with one number. */
    public static class PhoneBook extends ContentProvider {
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
            for (int i = 0; i < rows.size(); i++) {
                String id = String.valueOf(i + 1);
                if (selectionArgs == null || selectionArgs[0].equals(id)) {
                    cursor.addRow(new Object[]{id, "1", id, rows.get(i)[1], rows.get(i)[0]});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aNewContactWhoIsAnAppFriendIsStoredAndMarked() throws Exception {
        StubServer server = TestSupport.startBackend();
        Store.User bela = TestSupport.signIn(server, "b", "Bela");
        TestSupport.signIn(server, "a", "Asha");
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        Users doc = new Users();
        doc.setUserId("b");
        doc.setPhoneNumber(bela.phoneNumber);
        firestore.collection("Users").document("b").set(doc);
        firestore.collection("UserFriends").document("b").collection("Friends").document("a").set(Collections.singletonMap("userId", "a"));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        app.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                new MyContentObserver(new Handler(Looper.getMainLooper()), app));

        PhoneBook.rows.clear();
        // saved the way people type a local number: trunk prefix, spaces
        PhoneBook.rows.add(new String[]{"Bela", "0" + bela.phoneNumber.substring(3, 8) + " " + bela.phoneNumber.substring(8)});
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);

        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(app);
        idleUntil(() -> {
            try {
                List<Contacts> rows = onDisk(() -> db.contactsDAO().userExist(bela.phoneNumber));
                return rows.size() == 1 && rows.get(0).getFeelUser() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Contacts stored = onDisk(() -> db.contactsDAO().userExist(bela.phoneNumber).get(0));
        assertEquals("Bela", stored.getName());
        assertEquals("b", stored.getUserId());
        assertEquals("1", stored.getIsFriend());
    }
}
