/*
 * Tests of the contact sync screen, whose ViewPager holds a tab of app users and a tab of others
 * to invite. Contacts come either straight from the local database or from PhoneContacts.install
 * followed by a refresh tap. Adding a friend must write a request to the server store, set the
 * local friend flag to "1" and drop the row. Inviting must start a chooser whose text names the
 * contact. Refresh must store new phone numbers in "+" form, hide the spinner and update the count
 * even when no contact uses the app.
 */
package com.welsavio.letsfeelz.activities;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.onDisk;
import static com.welsavio.letsfeelz.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.PhoneContacts;
import com.welsavio.letsfeelz.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Store;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SyncContactsActivityTest {

    /**
     * A fresh stub backend for each test, started before any sign-in.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @Test
    public void addsAnAppUserAndInvitesTheOthers() throws Exception {
        // The returned user supplies the phone number and device token that the local contact row
        // must carry to match the server.
        Store.User bela = TestSupport.signIn(server, "b", "Bela");
        TestSupport.signIn(server, "a", "Asha");
        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(RuntimeEnvironment.getApplication());
        onDisk(() -> {
            // One app user not yet a friend (flag 1, friend "0") and one non-user, so each tab
            // gets one row.
            db.contactsDAO().insert(Arrays.asList(new Contacts("b", "Bela", bela.phoneNumber, 1, "", "0", bela.deviceToken),
                    new Contacts("", "Carl", "+919876543210", 0, "", "0", "")));
            return null;
        });

        SyncContactsActivity activity = Robolectric.buildActivity(SyncContactsActivity.class).setup().get();
        idleUntil(() -> visibleTexts(activity).contains("Bela"));
        // The count covers both contacts, not just the visible tab.
        assertEquals("2 contacts", ((TextView) activity.findViewById(R.id.txtContactCount)).getText().toString());

        // findViewById returns the first add button, which belongs to the only app-user row.
        activity.findViewById(R.id.btnAddFriend).performClick();
        // The status text appears in the row's place, so waiting for it shows the reply was
        // handled.
        idleUntil(() -> visibleTexts(activity).contains("Friend request sent"));
        assertFalse(visibleTexts(activity).contains("Bela"));
        synchronized (server.store) {
            Store.FriendRequest request = server.store.requests.get(0);
            assertEquals("a", request.fromUserId);
            assertEquals("b", request.toUserId);
        }
        // After the request the local friend flag becomes "1", which keeps the contact off the add
        // list later.
        assertEquals("1", onDisk(() -> db.contactsDAO().userExist(bela.phoneNumber).get(0).getIsFriend()));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        idleUntil(() -> visibleTexts(activity).contains("Carl"));
        activity.findViewById(R.id.btnInviteFriend).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share text sits in the intent nested in the chooser's EXTRA_INTENT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text is also passed as the failure message, so a mismatch prints what was sent.
        assertTrue(text, text.startsWith("Hi Carl, join me on Lets Feelz"));
    }

    @Test
    public void twoAddsTappedTogetherEachRemoveTheirOwnRow() throws Exception {
        Store.User bela = TestSupport.signIn(server, "b", "Bela");
        Store.User carl = TestSupport.signIn(server, "c", "Carl");
        TestSupport.signIn(server, "a", "Asha");
        onDisk(() -> {
            LetsFeelContactsDB.getInstance(RuntimeEnvironment.getApplication()).contactsDAO().insert(Arrays.asList(
                    new Contacts("b", "Bela", bela.phoneNumber, 1, "", "0", ""), new Contacts("c", "Carl", carl.phoneNumber, 1, "", "0", "")));
            return null;
        });
        SyncContactsActivity activity = Robolectric.buildActivity(SyncContactsActivity.class).setup().get();
        idleUntil(() -> visibleTexts(activity).contains("Carl"));
        RecyclerView list = activity.findViewById(R.id.feelContactRecycler);
        list.getChildAt(0).findViewById(R.id.btnAddFriend).performClick();
        // The second tap comes before either reply, so each reply must remove its own row.
        list.getChildAt(1).findViewById(R.id.btnAddFriend).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        synchronized (server.store) {
            // Two requests means neither tap was lost or merged.
            assertEquals(2, server.store.requests.size());
        }
    }

    /** Refreshes each tab with a phone contact written with the "00" prefix, none of them an app user. */
    @Test
    public void refreshWithoutAppUsersEndsTheSpinnerAndKeepsInternationalNumbers() throws Exception {
        TestSupport.signIn(server, "a", "Asha");
        SyncContactsActivity activity = Robolectric.buildActivity(SyncContactsActivity.class).setup().get();
        String[] numbers = {"0044 20 7946 0958", "0049 30 1234 5678"};
        // The fragments list is taken once, and index i is assumed to be the page shown at
        // ViewPager item i.
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        for (int i = 0; i < 2; i++) {
            // A fresh phone contact is installed before each tab's refresh, so each tab stores one
            // number.
            PhoneContacts.install("Dana", numbers[i]);
            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(i);
            View tab = tabs.get(i).getView();
            // The spinner from the tab's own first load must finish before refresh is tapped; the
            // second wait covers the refresh itself.
            idleUntil(() -> tab.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            tab.findViewById(R.id.txt_refresh).performClick();
            idleUntil(() -> tab.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        }
        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(RuntimeEnvironment.getApplication());
        // "0044 20 7946 0958" must be stored as "+442079460958": spaces removed and the leading
        // "00" turned into "+". A count of one also proves no duplicate row.
        assertEquals(1, onDisk(() -> db.contactsDAO().userExist("+442079460958").size()).intValue());
        assertEquals(1, onDisk(() -> db.contactsDAO().userExist("+493012345678").size()).intValue());
    }

    @Test
    public void refreshStoresNewPhoneContactsAndListsTheAppUsers() throws Exception {
        Store.User bela = TestSupport.signIn(server, "b", "Bela");
        TestSupport.signIn(server, "a", "Asha");
        // The app user's number is written with its first three characters replaced by "0", so
        // refresh must still match it; the other number belongs to no user.
        PhoneContacts.install("Bela", "0" + bela.phoneNumber.substring(3), "Carl", "98765 43210");

        SyncContactsActivity activity = Robolectric.buildActivity(SyncContactsActivity.class).setup().get();
        // Before refresh the database is empty, so the screen shows its empty-state message.
        idleUntil(() -> visibleTexts(activity).contains("None of your contacts is on Lets Feelz yet. Invite them!"));
        activity.findViewById(R.id.txt_refresh).performClick();
        idleUntil(() -> visibleTexts(activity).contains("Bela"));
        assertEquals("Contacts updated", ShadowToast.getTextOfLatestToast());
        // Both installed contacts were stored, the matched user and the one to invite.
        assertEquals("2 contacts", ((TextView) activity.findViewById(R.id.txtContactCount)).getText().toString());
    }
}
