/*
 * Robolectric tests that drive HomeActivity against a stub backend. setUp signs in one user and
 * stores a second user with location sharing on. It also stores an accepted friend request linking
 * the two and one story by the friend. Each test builds the activity through start and waits until
 * the friend count text appears. It then taps tabs, popup menus and dialogs, and checks both the
 * screen and the stub server's store. The last test starts from emergency notification extras
 * instead of the friends list.
 */
package com.welsavio.letsfeelz.activities;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.GoogleMaps.HourMapMarkerActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * A fresh stub backend for each test; tests read its store to see what the app changed on the
     * server side.
     */
    private StubServer server;
    /**
     * The second user, kept so the phone number and sharing status the home row renders are set in
     * one place.
     */
    private Store.User friend;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        // Signs in user "1", who becomes the acting user and the sender of the request below.
        TestSupport.signIn(server, "1", "Asha");
        friend = new Store.User();
        friend.userId = "2";
        friend.name = "Ravi";
        friend.phoneNumber = "+919876543210";
        // The first test expects this value to appear on the friend's row as "ON".
        friend.locationStatus = "on";
        server.store.users.put("2", friend);
        Store.FriendRequest request = new Store.FriendRequest();
        // The accepted request from "1" to "2" is what makes "2" a friend; the unfriend tests
        // expect it gone, leaving requests empty.
        request.requestId = 5;
        request.fromUserId = "1";
        request.toUserId = "2";
        request.accepted = true;
        server.store.requests.add(request);
        // A story owned by the friend, so the home tab also has story data to load.
        Store.Story story = new Store.Story();
        story.storyid = "s1";
        story.userId = "2";
        server.store.stories.put("s1", story);
    }

    private HomeActivity start(Intent intent) {
        // setup() runs create, start and resume, so the returned activity is already loading. The
        // flags are added to the caller's own intent object.
        return Robolectric.buildActivity(HomeActivity.class, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
    }

    @Test
    public void homeTabListsFriendsAndTheirStories() throws Exception {
        HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // The "1 FRIEND" label marks the end of the friends load; asserting before it would read
        // an empty list.
        idleUntil(() -> visibleTexts(home).contains("1 FRIEND"));
        // The friend is not in the phone book, so the row shows the number; sharing is on.
        assertTrue(visibleTexts(home).contains("+919876543210"));
        assertTrue(visibleTexts(home).contains("ON"));
        assertTrue(visibleTexts(home).contains("Ravi"));
        assertTrue(home.findViewById(R.id.tabHome).isSelected());

        // Switching tabs must move the selected state from the home tab to the notifications tab.
        home.findViewById(R.id.tabNotifications).performClick();
        assertTrue(home.findViewById(R.id.tabNotifications).isSelected());
    }

    @Test
    public void unfriendRemovesTheFriendshipOnTheServer() throws Exception {
        HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        idleUntil(() -> visibleTexts(home).contains("1 FRIEND"));
        RecyclerView friends = home.findViewById(R.id.myFriendsRecyclerView);
        // Child 0 is the only friend row, so its more button is the friend's menu.
        friends.getChildAt(0).findViewById(R.id.btnMore).performClick();
        idleUntil(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow exposes the popup's listener, so the unfriend item is fed to it directly
        // rather than clicked on screen.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.unfrind));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The label switches to the "0 FRIEND(S)" wording only after the server has answered the
        // unfriend call.
        idleUntil(() -> visibleTexts(home).contains("0 FRIEND(S)"));
        assertTrue(server.store.requests.isEmpty());
        assertEquals(0, friends.getAdapter().getItemCount());
    }

    @Test
    public void leavingTheTabRightAfterAnUnfriendKeepsTheAppRunning() throws Exception {
        HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        idleUntil(() -> visibleTexts(home).contains("1 FRIEND"));
        ((RecyclerView) home.findViewById(R.id.myFriendsRecyclerView)).getChildAt(0).findViewById(R.id.btnMore).performClick();
        idleUntil(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Every step up to the tab switch runs while the test holds the store's monitor.
        synchronized (server.store) { // the server answers once the tab is left
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.unfrind));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling inside the block runs the confirm click's work on the main thread before the
            // unfriend reply is handled.
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(R.id.tabNotifications).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Back home, the friends come a round trip after the unfriend reply.
        home.findViewById(R.id.tabHome).performClick();
        // The invite layout is what home shows once the list is empty, so seeing it proves the
        // late reply was handled after returning to the tab.
        idleUntil(() -> home.findViewById(R.id.InviteFriendLayout) != null && home.findViewById(R.id.InviteFriendLayout).isShown());
        assertTrue(server.store.requests.isEmpty());
    }

    @Test
    public void anEmergencyNotificationOpensTheSendersMap() {
        // These extras mimic an emergency notification sent by user "2"; the empty image string is
        // only a present value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("type", Utils.emergencyNotification).putExtra("user_id", "2").putExtra("name", "Ravi")
                .putExtra("user_image", "").putExtra("device_token", "device-2");
        HomeActivity home = start(intent);
        // Starting the activity with these extras must itself launch the sender's map, with no tap
        // needed.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(HourMapMarkerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("user_id"));
        // Home's own content stays visible behind the map screen it launched.
        assertEquals(View.VISIBLE, home.findViewById(R.id.homeContainer).getVisibility());
    }
}
