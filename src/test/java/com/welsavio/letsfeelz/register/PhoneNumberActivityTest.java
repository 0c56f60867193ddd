package com.welsavio.letsfeelz.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberActivityTest {

    @Test
    public void emptyOrTooShortNumberShowsItsError() throws Exception {
        StubServer server = TestSupport.startBackend();
        PhoneNumberActivity phone = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        String error = phone.getString(R.string.phone_validation_msg);

        phone.btnNext.performClick();
        assertEquals(error, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        phone.edEnterNumber.setText("987");
        phone.btnNext.performClick();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.users.isEmpty());
    }
}
