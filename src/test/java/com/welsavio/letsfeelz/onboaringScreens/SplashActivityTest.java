/*
 * Drives SplashActivity through its routing choices against the test backend. launch builds the
 * activity and waits until it either starts a screen or shows a dialog. It returns that screen's
 * intent, or null when a dialog appeared instead. Each test changes the signed-in user record, the
 * preferences or the server before launching, then checks where the splash leads. Dialog tests
 * press the dialog's button and wait for the next screen on the same splash instance.
 */
package com.welsavio.letsfeelz.onboaringScreens;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.register.SetProfileActivity;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.updates.UnderMaintenanceActivity;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    /**
     * Set by launch so that tests can read screens started later by the same activity.
     */
    private SplashActivity splash;

    /** Starts the splash as the launcher does and returns the screen it opens (null if it stays). */
    private Intent launch(Intent intent) throws InterruptedException {
        splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // peek leaves the intent queued, so it can be taken out just below.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private Intent launch() throws InterruptedException {
        return launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newUserSeesTheDisclaimer() throws Exception {
        // Nobody is signed in, so the disclaimer opens first.
        assertEquals(DisclaimierActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void signedInUserGoesHome() throws Exception {
        TestSupport.signIn(server, "7", "Asha");
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void signedInUserWhoseLocationsAreNotSyncedGoesToTheUpdate() throws Exception {
        TestSupport.signIn(server, "7", "Asha");
        // An empty last-update value sends a signed-in user to the update screen instead of home.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setString(Utils.latestLocationUpdate, "");
        assertEquals(UpdateProcessActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void underMaintenanceWinsOverEverythingElse() throws Exception {
        // The login token also differs, yet maintenance is chosen over the logout alert.
        TestSupport.signIn(server, "7", "Asha").loginToken = "elsewhere";
        server.store.underMaintenance = 1;
        assertEquals(UnderMaintenanceActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void profileWithoutNameGoesToSetProfile() throws Exception {
        // An empty name sends the user to set up a profile, with the user id passed in "userId".
        TestSupport.signIn(server, "7", "");
        Intent next = launch();
        assertEquals(SetProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("userId"));
    }

    @Test
    public void otherLoginTokenLogsOut() throws Exception {
        TestSupport.signIn(server, "7", "Asha").loginToken = "signed-in-elsewhere";
        // A login token other than the one signIn set gives no screen, only the logout alert.
        assertNull(launch());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.logoutmessage), message(alert));

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming clears the stored user id to an empty string, and the splash then opens the
        // disclaimer.
        assertEquals("", new PreferenceUtils(RuntimeEnvironment.getApplication()).getString(Utils.userId));
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(DisclaimierActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blockedUserSeesTheAccessAlertAndStays() throws Exception {
        TestSupport.signIn(server, "7", "Asha").userAccess = 0;
        // With access 0 the splash starts no screen and shows the access message.
        assertNull(launch());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_access_message),
                message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void changedAppVersionAndTokenAreUploaded() throws Exception {
        Store.User user = TestSupport.signIn(server, "7", "Asha");
        // An old version and an empty token on the server are expected to be replaced by "1.0" and
        // a non-empty token.
        user.appVersion = "0.9";
        user.deviceToken = "";
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
        idleUntil(() -> "1.0".equals(user.appVersion));
        assertTrue(user.deviceToken.length() > 0);
        PreferenceUtils saved = new PreferenceUtils(RuntimeEnvironment.getApplication());
        // The token saved in preferences must match the one uploaded.
        idleUntil(() -> user.deviceToken.equals(saved.getString(Utils.deviceToken)));
        // One more second of idling gives a second start time to happen, and none may be queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity()); // home is opened once
    }

    @Test
    public void offlineStartShowsTheNetworkDialogAndItsOkTriesAgain() throws Exception {
        TestSupport.signIn(server, "7", "Asha");
        // The override lasts only inside the try block, so the retry afterwards reaches the
        // server.
        try (AutoCloseable down = TestSupport.endpoint(server, "getProfile", TestSupport.UNREACHABLE)) {
            assertNull(launch());
        }
        Dialog network = ShadowDialog.getLatestDialog();
        assertTrue(network instanceof NetworkDialog);
        // OK on the network dialog retries the start, which now reaches home.
        network.findViewById(R.id.btnOk).performClick();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushExtrasRouteToTheirScreen() throws Exception {
        // Push data carries the type, sender id, sender name and device token.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("type", Utils.chatNotification).putExtra("sendId", "9")
                .putExtra("senderName", "Ravi").putExtra("deviceToken", "device-9");
        Intent next = launch(push);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Utils.chatNotification, next.getStringExtra("type"));
        // The splash renames the extras for home: "sendId" becomes "receiver_id" and "senderName"
        // becomes "name".
        assertEquals("9", next.getStringExtra("receiver_id"));
        assertEquals("Ravi", next.getStringExtra("name"));
    }
}
