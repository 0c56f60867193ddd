/*
 * Checks that UpdateProcessActivity fills the local database from the Firestore mirror before it
 * moves on to HomeActivity. The setup has a signed-in user 1, two registered users, one
 * friendship, one location and four phone contacts. Each contact must be stored with a normalized
 * number and its friend and app-user marks, and the location must be copied.
 */
package com.welsavio.letsfeelz.onboaringScreens;

import static com.welsavio.letsfeelz.TestSupport.onDisk;
import static org.junit.Assert.assertEquals;

import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.LocalDB.LocationDB;
import com.welsavio.letsfeelz.PhoneContacts;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import backend.FirestoreMirror;
import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class UpdateProcessActivityTest {

    /**
     * Puts the user in the stub server's map under its userId and in the Firestore mirror, then
     * returns it so its fields can be read later.
     */
    private static Store.User user(StubServer server, String userId, String name, String phoneNumber) {
        Store.User user = new Store.User();
        user.userId = userId;
        user.name = name;
        user.phoneNumber = phoneNumber;
        server.store.users.put(userId, user);
        FirestoreMirror.user(user);
        return user;
    }

    @Test
    public void contactsFriendsAndLocationsComeFromFirestore() throws Exception {
        StubServer server = TestSupport.startBackend();
        TestSupport.signIn(server, "1", "Asha");
        user(server, "50", "Ravi", "+919000012345");
        user(server, "60", "Mina", "+919000067890");
        // Only Ravi (50) is a friend of user 1; Mina (60) is registered but is not a friend.
        FirestoreMirror.friends("1", "50");
        Store.Location place = new Store.Location();
        place.userId = "1";
        place.localKey = "k1";
        place.lati = "12.97";
        place.longi = "77.59";
        place.accuracy = "8.5";
        place.startTimeStamp = new Date(1700000000000L);
        place.endTimeStamp = new Date(1700000600000L);
        FirestoreMirror.location(place);
        // Arguments come in name, number pairs: Mina's trunk 0 is dropped and +91 is added, which
        // gives user 60's +919000067890.
        PhoneContacts.install("Mina", "090000 67890", "Ravi", "+91 90000 12345", "Zed", "90000 54321", "Zoe", "0033 6 12 34 56 78");

        UpdateProcessActivity update = Robolectric.buildActivity(UpdateProcessActivity.class).setup().get();
        TestSupport.next(update, HomeActivity.class);

        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(update);
        List<Contacts> contacts = onDisk(() -> db.contactsDAO().getAlphabetizedWords());
        assertEquals(4, contacts.size());
        // Rows come back in the order Mina, Ravi, Zed, Zoe; Mina is an app user but not a friend,
        // while Ravi is both.
        assertEquals("0 60 1", state(contacts.get(0)));
        assertEquals("1 50 1", state(contacts.get(1)));
        // Zed matches no user, so his userId is empty and leaves two spaces in the string; his
        // bare number still gains +91.
        assertEquals("0  0", state(contacts.get(2)));
        assertEquals("+919000054321", contacts.get(2).getPhoneNumber());
        assertEquals("+33612345678", contacts.get(3).getPhoneNumber());
        LocationDB stored = onDisk(() -> db.locationDAO().getAllLocations().get(0));
        assertEquals("k1", stored.getKey());
        assertEquals(place.endTimeStamp, stored.getEndTimeStamp());
    }

    /** isFriend, userId and feeluser of a stored contact. */
    private static String state(Contacts contact) {
        return contact.getIsFriend() + " " + contact.getUserId() + " " + contact.getFeelUser();
    }
}
