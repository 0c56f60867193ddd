/*
 * Tests VerifyNumberActivity, opened as the phone screen would open it for user 3, with the
 * expected code 123456 in its extras. Typing a code starts the check with no button press. A code
 * that differs from the extra is refused on the screen with a toast, while a matching code the
 * server no longer holds is refused with an alert. The other tests cover failing and offline
 * verify calls and resending the code, and each checks that the loader fragment tagged dialog is
 * gone.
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

import com.google.gson.JsonObject;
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

import java.util.Arrays;
import java.util.function.Function;

import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class VerifyNumberActivityTest {

    private StubServer server;
    private VerifyNumberActivity verify;

    /** A registered number waiting for its code, on the screen PhoneNumberActivity opens for it. */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        Store.User user = new Store.User();
        user.userId = "3";
        user.phoneNumber = "+919876543210";
        server.store.users.put(user.userId, user);
        // The server user has no otpCode yet; the tests that reach the server set one themselves.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyNumberActivity.class)
                .putExtra("otp", "123456").putExtra("phoneNumber", "+919876543210").putExtra("countryCode", "+91")
                .putExtra("loginToken", "login-token").putExtra("userId", "3");
        verify = Robolectric.buildActivity(VerifyNumberActivity.class, intent).setup().get();
    }

    @Test
    public void wrongCodeShowsItsMessage() throws Exception {
        verify.otpView.setText("654321");
        // A single idle is enough, because the mismatch with the extra is caught without waiting
        // on the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter valid code!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertFalse(server.store.user("3").verified);
    }

    @Test
    public void theServerRefusesACodeItDoesNotHold() throws Exception {
        server.store.user("3").otpCode = "654321"; // the number was registered again since
        verify.otpView.setText("123456");
        // Here the typed code matches the extra, so the refusal can only come from the server, and
        // it appears as an alert rather than a toast.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Please enter valid code!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertFalse(server.store.user("3").verified);
    }

    @Test
    public void aFailedVerifyClosesTheLoaderAndSaysSo() throws Exception {
        // With the right code on the server, only the overridden endpoint can make the verify call
        // fail.
        server.store.user("3").otpCode = "123456";
        String failed = verify.getString(R.string.unable_to_reach_network);
        // An unreachable endpoint and a null answer must both end in the unable_to_reach_network
        // toast with the loader closed.
        for (Function<JsonObject, Object> answer : Arrays.asList(TestSupport.UNREACHABLE, null)) {
            ShadowToast.reset();
            try (AutoCloseable down = TestSupport.endpoint(server, "verifyUser", answer)) {
                verify.otpView.setText("123456");
                idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            }
            assertNull(verify.getSupportFragmentManager().findFragmentByTag("dialog"));
        }
        // When offline, the screen must show NetworkDialog, and the user must stay unverified.
        TestSupport.offline();
        verify.otpView.setText("123456");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NetworkDialog);
        assertNull(verify.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertFalse(server.store.user("3").verified);
    }

    @Test
    public void resendOutsideIndiaShowsNoLoader() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyNumberActivity.class)
                .putExtra("otp", "123456").putExtra("phoneNumber", "+447700900123").putExtra("countryCode", "+44")
                .putExtra("loginToken", "login-token").putExtra("userId", "3");
        VerifyNumberActivity other = Robolectric.buildActivity(VerifyNumberActivity.class, intent).setup().get();
        // A resend for a +44 number must not show the loader fragment.
        other.ResendSms.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(other.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void resendSendsTheCodeThroughTheSmsGateway() throws Exception {
        verify.ResendSms.performClick();
        // Waits until the SMS has been recorded and the bottom progress sheet is no longer added.
        idleUntil(() -> !server.store.sms.isEmpty() && !verify.bottomProgressSheet.isAdded());
        String[] sms = server.store.sms.get(0);
        assertEquals("+919876543210", sms[0]);
        // The gateway receives the full +91 number and a text built around the code from the
        // extras, 123456, with CRLF line breaks.
        assertEquals("Hi! Your Lets Feelz verification code is 123456.\r\n\r\nSTAY CONNECTED AND SAFE WITH LOVED ONES.", sms[1]);
    }
}
