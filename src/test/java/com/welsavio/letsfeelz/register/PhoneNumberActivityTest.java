/*
 * Covers the phone screen's failure paths: an empty or too short number, a blocked user, a failing
 * or null register answer, and the network dropping while contacts are being stored. After each
 * one the Next button must be clickable again and no loader fragment tagged dialog may remain, so
 * that the user can retry.
 */
package com.welsavio.letsfeelz.register;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.PhoneContacts;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.dialog.NetworkDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberActivityTest {

    @Test
    public void emptyOrTooShortNumberShowsItsError() throws Exception {
        StubServer server = TestSupport.startBackend();
        PhoneNumberActivity phone = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        String error = phone.getString(R.string.phone_validation_msg);

        phone.btnNext.performClick();
        assertEquals(error, ShadowToast.getTextOfLatestToast());

        // Resetting the toast and idling makes the next assertion see a fresh toast rather than
        // the one left by the empty number.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        phone.edEnterNumber.setText("987");
        phone.btnNext.performClick();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // Neither attempt reaches the server, so no user is created.
        assertTrue(server.store.users.isEmpty());
    }

    @Test
    public void aRefusedOrFailedRegisterLetsTheUserTryAgain() throws Exception {
        StubServer server = TestSupport.startBackend();
        Store.User blocked = new Store.User();
        blocked.userId = "3";
        blocked.phoneNumber = "+12025550123";
        blocked.userAccess = 0;
        // User 3 holds +12025550123, the number the default +1 code makes of 2025550123, and
        // userAccess 0 blocks that user.
        server.store.users.put(blocked.userId, blocked);
        PhoneContacts.install();
        PhoneNumberActivity phone = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        phone.edEnterNumber.setText("2025550123");
        phone.btnNext.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(phone.btnNext.isClickable());

        String failed = phone.getString(R.string.unable_to_reach_network);
        // UNREACHABLE and a null answer from registerUser must both end in the same
        // unable_to_reach_network toast; each override lasts only for its try block.
        for (Function<JsonObject, Object> answer : Arrays.asList(TestSupport.UNREACHABLE, null)) {
            ShadowToast.reset();
            try (AutoCloseable down = TestSupport.endpoint(server, "registerUser", answer)) {
                phone.btnNext.performClick();
                idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(phone.btnNext.isClickable());
            assertNull(phone.getSupportFragmentManager().findFragmentByTag("dialog"));
        }
    }

    @Test
    public void networkLostWhileContactsAreStoredShowsTheNetworkDialog() throws Exception {
        TestSupport.startBackend();
        PhoneContacts.install();
        PhoneNumberActivity phone = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        phone.edEnterNumber.setText("2025550123");
        CountDownLatch storing = new CountDownLatch(1);
        // This task holds the disk executor until the latch opens, so the contact storing queued
        // by the click is expected to wait behind it while the app goes offline.
        // InterruptedException is wrapped because a Runnable cannot throw it.
        AppExecutors.getInstance().diskIO().execute(() -> {
            try {
                storing.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        phone.btnNext.performClick();
        TestSupport.offline();
        storing.countDown();
        // When storing resumes with no network, NetworkDialog must appear and the screen must
        // reset for a retry.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NetworkDialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(phone.btnNext.isClickable());
        assertNull(phone.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
