/*
 * Tests the help-request sheet reached from a friend's picture on home. setUp signs in two users,
 * "1" last so it acts, and links them by an accepted request from "2". openSheet taps the friend's
 * picture, then the help entry of the popup that opens. It then waits for the fragment tagged
 * "dialog". The tests tap emergency or normal help and check that the alert and notification in
 * the store target user "2". The second test first recreates the activity, so the restored sheet
 * must still know its target.
 */
package com.welsavio.letsfeelz.dialog;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class HelpTypeSelectorDialogSheetTest {

    /**
     * A fresh stub backend per test, whose helpAlerts and notifications lists the tests inspect.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn(server, "2", "Ravi");
        TestSupport.signIn(server, "1", "Asha");
        Store.FriendRequest request = new Store.FriendRequest();
        request.requestId = 5;
        // Here the friend sent the request; the home list must show friends in either direction.
        request.fromUserId = "2";
        request.toUserId = "1";
        request.accepted = true;
        server.store.requests.add(request);
    }

    /** Opens the help sheet from the friend's picture on home. */
    private static void openSheet(HomeActivity home) throws InterruptedException {
        idleUntil(() -> visibleTexts(home).contains("1 FRIEND"));
        RecyclerView friends = home.findViewById(R.id.myFriendsRecyclerView);
        // Child 0 is the only friend row.
        friends.getChildAt(0).findViewById(R.id.imgUser).performClick();
        // The picture tap shows a popup dialog, which is the newest shown dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.relHelp).performClick();
        // The sheet is added asynchronously under the tag "dialog", so the wait must come before
        // any lookup.
        idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") != null);
    }

    @Test
    public void emergencyFromTheFriendsPictureAlertsThatFriend() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openSheet(home);

        HelpTypeSelectorDialogSheet sheet = (HelpTypeSelectorDialogSheet) home.getSupportFragmentManager().findFragmentByTag("dialog");
        sheet.getDialog().findViewById(R.id.btnEmergency).performClick();
        idleUntil(() -> "Emergency help request sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one alert, so the tap does not send twice.
        assertEquals(1, server.store.helpAlerts.size());
        assertEquals("2", server.store.helpAlerts.get(0).toUserId);
        // Only the newest notification is checked, so any notifications created earlier do not
        // matter.
        Store.Notification notification = server.store.notifications.get(server.store.notifications.size() - 1);
        assertEquals("2", notification.toUserId);
        assertEquals(Utils.emergencyNotification, notification.type);
    }

    @Test
    public void theSheetStillAlertsThatFriendAfterARotation() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        openSheet(controller.get());
        // recreate() destroys and rebuilds the activity as on rotation; the sheet is a new
        // restored instance and must be looked up in the new activity.
        HomeActivity home = controller.recreate().get();
        HelpTypeSelectorDialogSheet sheet = (HelpTypeSelectorDialogSheet) home.getSupportFragmentManager().findFragmentByTag("dialog");
        // The restored sheet's dialog is shown later than the fragment is restored, so wait for it
        // first.
        idleUntil(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        sheet.getDialog().findViewById(R.id.btnNormal).performClick();
        idleUntil(() -> "Normal help request sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", server.store.helpAlerts.get(0).toUserId);
    }
}
