package com.welsavio.letsfeelz.register;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welsavio.letsfeelz.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyNumberActivity.class)
                .putExtra("otp", "123456").putExtra("phoneNumber", "+919876543210").putExtra("countryCode", "+91")
                .putExtra("loginToken", "login-token").putExtra("userId", "3");
        verify = Robolectric.buildActivity(VerifyNumberActivity.class, intent).setup().get();
    }

    @Test
    public void wrongCodeShowsItsMessage() throws Exception {
        verify.otpView.setText("654321");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter valid code!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertFalse(server.store.user("3").verified);
    }

    @Test
    public void resendSendsTheCodeThroughTheSmsGateway() throws Exception {
        verify.ResendSms.performClick();
        idleUntil(() -> !server.store.sms.isEmpty() && !verify.bottomProgressSheet.isAdded());
        String[] sms = server.store.sms.get(0);
        assertEquals("+919876543210", sms[0]);
        assertEquals("Hi! Your Lets Feelz verification code is 123456.\r\n\r\nSTAY CONNECTED AND SAFE WITH LOVED ONES.", sms[1]);
    }
}
