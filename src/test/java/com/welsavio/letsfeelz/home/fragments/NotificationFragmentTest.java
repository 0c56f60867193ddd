/*
 * Checks the home screen's notifications tab against a StubServer started before each test. Users,
 * requests and notifications are seeded into the server's store, and the tab is opened through
 * HomeActivity's bottom bar. The test then waits until the expected text is on screen before it
 * asserts order, filtering and where a tapped row leads.
 */
package com.welsavio.letsfeelz.home.fragments;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.Notifications.NotificationDetailActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Store;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    /**
     * Set again in setUp for each test. Tests seed users, requests and notifications into its
     * store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    /** The home screen's notifications tab, for the signed-in user. */
    private static HomeActivity notificationsTab() {
        // setup() takes the activity through create, start and resume, so the bottom bar exists
        // before the tab is clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tabNotifications).performClick();
        return home;
    }

    @Test
    public void listsNewestFirstAndATapOpensItsScreen() throws Exception {
        Store.User asha = TestSupport.signIn(server, "a", "Asha");
        TestSupport.signIn(server, "b", "Bela");
        Store.FriendRequest request = new Store.FriendRequest();
        request.requestId = 1;
        request.fromUserId = "a";
        request.toUserId = "b";
        // Writes while holding the store's own lock, so the seeding is one step for any other code
        // that synchronizes on the store.
        synchronized (server.store) {
            server.store.requests.add(request);
            // Seeded in this order, the friend request is older than the welcome note. The note
            // for "a" must not reach Bela, the user signed in last.
            server.store.notify("b", Utils.sendRequestNotification, asha, "", "Friend request", "Asha sent you a friend request");
            server.store.notify("b", Utils.adminNotification, asha, "", "Welcome", "Thanks for joining");
            server.store.notify("a", Utils.adminNotification, asha, "", "Not for Bela", "");
        }
        HomeActivity home = notificationsTab();
        // Waits for the newest item's title instead of idling once, because the list fills only
        // after the server replies.
        idleUntil(() -> visibleTexts(home).contains("Welcome"));
        List<String> texts = visibleTexts(home);
        assertTrue(texts.indexOf("Welcome") < texts.indexOf("Friend request"));
        assertFalse(texts.contains("Not for Bela"));

        RecyclerView list = home.findViewById(R.id.allNotificationRecyclerView);
        // Row 0 is the welcome note. An admin notification opens the detail screen and passes its
        // text in the "body" extra.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Thanks for joining", opened.getStringExtra("body"));

        // Row 1 is the friend request. Tapping it switches to the requests tab, where the request
        // seeded above shows Asha with a Confirm button.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> visibleTexts(home).contains("Confirm"));
        assertTrue(visibleTexts(home).contains("Asha"));
        assertTrue(home.findViewById(R.id.tabRequests).isSelected());
    }

    @Test
    public void leavingTheTabBeforeAnAccessRevokedReplyKeepsTheAppRunning() throws Exception {
        // signIn returns the server-side user record, so setting userAccess to 0 makes the server
        // answer that this user's access is revoked.
        TestSupport.signIn(server, "b", "Bela").userAccess = 0;
        HomeActivity home = TestSupport.leaveTabBeforeItsReply(server, R.id.tabNotifications);
        // The tab was left before the reply arrived, so the home tab stays selected and the
        // activity is still running.
        assertTrue(home.findViewById(R.id.tabHome).isSelected());
    }

    @Test
    public void noNotificationsShowsItsMessage() throws Exception {
        TestSupport.signIn(server, "b", "Bela");
        HomeActivity activity = notificationsTab();
        // No notifications are seeded, so the empty-state text is what must appear.
        idleUntil(() -> visibleTexts(activity).contains("No notifications yet"));
    }
}
