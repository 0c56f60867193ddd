/*
 * Registers MyContentObserver on the contacts URI with a handler on the main looper, installs
 * phone contacts and signals a change, then checks the rows written to the local database. In the
 * first test the contact's number belongs to a friend, so the row must carry that user's id and be
 * marked as both app user and friend. In the second test a number with the 00 international prefix
 * must keep its own country code.
 */
package com.welsavio.letsfeelz.readContacts;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.onDisk;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.PhoneContacts;
import com.welsavio.letsfeelz.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.FirestoreMirror;
import backend.Store;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyContentObserverTest {

    @Test
    public void aNewContactWhoIsAnAppFriendIsStoredAndMarked() throws Exception {
        StubServer server = TestSupport.startBackend();
        Store.User bela = TestSupport.signIn(server, "b", "Bela");
        TestSupport.signIn(server, "a", "Asha");
        FirestoreMirror.user(bela);
        // Bela's record comes from the first sign-in and is mirrored to Firestore, so it supplies
        // the number; friends then pairs Asha (a) with b.
        FirestoreMirror.friends("a", "b");

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        app.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                new MyContentObserver(new Handler(Looper.getMainLooper()), app));

        // saved the way people type a local number: trunk prefix, a space
        PhoneContacts.install("Bela", "0" + bela.phoneNumber.substring(3, 8) + " " + bela.phoneNumber.substring(8));
        // The observer's onChange runs through its handler on the main looper. For a number such
        // as +919000012345 the installed entry reads 090000 12345, and the row is expected under
        // the full number.
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);

        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(app);
        // A row can exist before it is marked, so the wait needs both exactly one row and feelUser
        // 1. A failing query becomes an AssertionError, which the predicate is allowed to throw
        // because it is unchecked.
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

    @Test
    public void aNumberWithTheInternationalPrefixKeepsItsOwnCountryCode() throws Exception {
        TestSupport.signIn(TestSupport.startBackend(), "a", "Asha");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        app.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                new MyContentObserver(new Handler(Looper.getMainLooper()), app));

        // 0033 6 12 34 56 78 is expected to become +33612345678: the 00 turns into +, the spaces
        // go, and no +91 is added.
        PhoneContacts.install("Zoe", "0033 6 12 34 56 78");
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();

        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(app);
        List<Contacts> rows = onDisk(() -> db.contactsDAO().getAlphabetizedWords());
        assertEquals(1, rows.size());
        assertEquals("+33612345678", rows.get(0).getPhoneNumber());
    }
}
