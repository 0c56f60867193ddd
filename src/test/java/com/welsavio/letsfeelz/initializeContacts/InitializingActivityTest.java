/*
 * Runs InitializingActivity against the test backend. One test seeds a server user, a stored
 * location and four phone contacts, then reads the local contacts database back through onDisk. It
 * checks that numbers are normalised and matched to server users and that the location is copied
 * locally. The other test starts with a contact already stored and no network, and waits for the
 * network dialog.
 */
package com.welsavio.letsfeelz.initializeContacts;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.onDisk;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.LocalDB.LocationDB;
import com.welsavio.letsfeelz.PhoneContacts;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.dialog.NetworkDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class InitializingActivityTest {

    @Test
    public void phoneContactsAreNormalisedMatchedAndStoredWithTheLocations() throws Exception {
        StubServer server = TestSupport.startBackend();
        TestSupport.signIn(server, "1", "Asha");
        Store.User ravi = new Store.User();
        ravi.userId = "50";
        ravi.phoneNumber = "+919000012345";
        // Registered on the server with the number that Ravi's phone entry should normalise to.
        ravi.verified = true;
        server.store.users.put(ravi.userId, ravi);
        Store.Location place = new Store.Location();
        place.userId = "1";
        place.localKey = "k1";
        place.lati = "12.97";
        place.longi = "77.59";
        place.accuracy = "8.5";
        place.address = "MG Road";
        // The start and end stamps are 600000 ms apart, ten minutes.
        place.startTimeStamp = new Date(1700000000000L);
        place.endTimeStamp = new Date(1700000600000L);
        server.store.locations.add(place);
        // Arguments alternate name and number. The number formats are international with spaces,
        // local with a leading 0, bare local, and a 00 international prefix.
        PhoneContacts.install("Mina", "+44 7700 900123", "Ravi", "090000 12345", "Zed", "90000 54321", "Zoe", "0033 6 12 34 56 78");
        // Granted before the activity starts so that it can read the installed contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        InitializingActivity init = Robolectric.buildActivity(InitializingActivity.class).setup().get();
        TestSupport.next(init, HomeActivity.class);

        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(init);
        List<String> numbers = new ArrayList<>();
        for (Contacts c : onDisk(() -> db.contactsDAO().getAlphabetizedWords())) numbers.add(c.getPhoneNumber());
        // Expected in name order: Mina, Ravi, Zed, Zoe. Spaces are dropped. "090000 12345" loses
        // its leading 0 and gains +91. "90000 54321" gains +91. "0033 6 12 34 56 78" has 00 turned
        // into +, giving +33612345678.
        assertEquals(Arrays.asList("+447700900123", ravi.phoneNumber, "+919000054321", "+33612345678"), numbers);
        Contacts contact = onDisk(() -> db.contactsDAO().userExist(ravi.phoneNumber).get(0));
        assertEquals("50", contact.getUserId());
        // userId "50" and feelUser 1 show the phone entry was matched to the server user with that
        // number.
        assertEquals(1, contact.getFeelUser());
        LocationDB stored = onDisk(() -> db.locationDAO().getAllLocations().get(0));
        assertEquals(place.startTimeStamp, stored.getStartTimeStamp());
        // The latitude string "12.97" is stored as a double and compared exactly.
        assertEquals(12.97, stored.getLat(), 0);
    }

    @Test
    public void storedContactsWithoutNetworkShowTheNetworkDialog() throws Exception {
        TestSupport.signIn(TestSupport.startBackend(), "1", "Asha");
        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(RuntimeEnvironment.getApplication());
        onDisk(() -> {
            // onDisk expects a returned value, so the insert is wrapped in a lambda that returns
            // null.
            db.contactsDAO().insertOneItem(new Contacts("", "Ravi", "+919000012345", 0, "", "0", ""));
            return null;
        });
        // The test goes offline only after seeding, so the database write is not affected.
        TestSupport.offline();

        Robolectric.buildActivity(InitializingActivity.class).setup();
        // With contacts already stored, the activity is expected to show NetworkDialog when the
        // server cannot be reached.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NetworkDialog);
    }
}
