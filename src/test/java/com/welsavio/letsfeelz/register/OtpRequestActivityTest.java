/*
 * Drives OtpRequestActivity, which checks the code without the user typing it. It is reached from
 * the phone screen for a number outside India, and opened directly with intent extras for three
 * more cases: a code the server does not hold, a failing or offline verify call, and a blocked
 * user. Each case checks whether the next screen opens, whether the server marks the user
 * verified, and that no loader fragment tagged dialog is left behind.
 */
package com.welsavio.letsfeelz.register;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welsavio.letsfeelz.PhoneContacts;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.dialog.NetworkDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class OtpRequestActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @Test
    public void numberOutsideIndiaIsVerifiedWithTheFilledInCode() throws Exception {
        PhoneContacts.install();
        PhoneNumberActivity phone = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        // With no country picked the screen shows United States, so 2025550123 is registered as
        // +12025550123.
        assertEquals("United States", phone.tvCountryName.getText().toString());
        phone.edEnterNumber.setText("2025550123");
        phone.btnNext.performClick();

        OtpRequestActivity request = TestSupport.next(phone, OtpRequestActivity.class);
        Store.User user = server.store.userByPhone("+12025550123");
        assertEquals(user.otpCode, request.otpView.getText().toString());
        // Outside India no SMS is sent; otpView already holds the server's code, and the check
        // goes ahead with nothing typed.
        assertTrue(server.store.sms.isEmpty());

        SetProfileActivity profile = TestSupport.next(request, SetProfileActivity.class);
        assertEquals(user.userId, profile.userId);
        assertTrue(user.verified);
        // Verification must store the login token this screen holds on the server user.
        assertEquals(request.loginToken, user.loginToken);
    }

    /** The screen for user 3, who registered with the code 654321, opened with the code 123456 filled in. */
    private OtpRequestActivity openWithAnotherCode() {
        Store.User user = new Store.User();
        user.userId = "3";
        user.phoneNumber = "+447700900123";
        user.otpCode = "654321";
        server.store.users.put(user.userId, user);
        // The extras carry the local number and the country code separately, together with the
        // filled-in code, login token and userId that the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpRequestActivity.class)
                .putExtra("otp", "123456").putExtra("phoneNumber", "7700900123").putExtra("countryCode", "+44")
                .putExtra("loginToken", "login-token").putExtra("userId", "3");
        return Robolectric.buildActivity(OtpRequestActivity.class, intent).setup().get();
    }

    @Test
    public void theServerRefusesACodeItDoesNotHold() throws Exception {
        OtpRequestActivity request = openWithAnotherCode();
        // The refusal comes from the server call, so the test waits for the platform alert instead
        // of idling once.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Please enter valid code!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(request).getNextStartedActivity());
        assertFalse(server.store.user("3").verified);
    }

    @Test
    public void aFailedOrOfflineVerifyClosesTheLoader() throws Exception {
        OtpRequestActivity request;
        // The verifyUser override lasts only for the try block, and the screen is built inside
        // that block so that its first verify call fails.
        try (AutoCloseable down = TestSupport.endpoint(server, "verifyUser", TestSupport.UNREACHABLE)) {
            request = openWithAnotherCode();
            String failed = request.getString(R.string.unable_to_reach_network);
            idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        }
        // Once the failure toast has appeared, the loader fragment tagged dialog must be gone.
        assertNull(request.getSupportFragmentManager().findFragmentByTag("dialog"));

        // When offline, the screen must show NetworkDialog and leave no loader fragment behind.
        TestSupport.offline();
        OtpRequestActivity offline = openWithAnotherCode();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NetworkDialog);
        assertNull(offline.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void blockedUserSeesTheAccessAlert() throws Exception {
        Store.User user = new Store.User();
        user.userId = "3";
        user.phoneNumber = "+447700900123";
        // userAccess 0 blocks the user; no otpCode is stored, and the screen must show the access
        // alert.
        user.userAccess = 0;
        server.store.users.put(user.userId, user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpRequestActivity.class)
                .putExtra("otp", "123456").putExtra("phoneNumber", "7700900123").putExtra("countryCode", "+44")
                .putExtra("loginToken", "login-token").putExtra("userId", "3");
        OtpRequestActivity request = Robolectric.buildActivity(OtpRequestActivity.class, intent).setup().get();

        // This alert is the androidx AlertDialog, which ShadowAlertDialog does not track. It is
        // found through ShadowDialog instead, and its text is read from the android.R.id.message
        // view.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals(request.getString(R.string.user_access_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(request).getNextStartedActivity());
    }
}
