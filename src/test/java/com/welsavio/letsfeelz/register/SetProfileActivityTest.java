/*
 * Opens the profile screen for signed-in user 3, whose server name is empty, and checks that a
 * name made only of spaces is refused. A toast must ask for a name, no activity may start, and the
 * server name must stay unchanged.
 */
package com.welsavio.letsfeelz.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SetProfileActivityTest {

    @Test
    public void emptyNameShowsItsError() throws Exception {
        StubServer server = TestSupport.startBackend();
        TestSupport.signIn(server, "3", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetProfileActivity.class)
                .putExtra("userId", "3").putExtra("phoneNumber", "+919000012345");
        SetProfileActivity profile = Robolectric.buildActivity(SetProfileActivity.class, intent).setup().get();

        // Three spaces must be treated the same as an empty name.
        profile.edtName.setText("   ");
        profile.btnNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(profile.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());
        // The server name is still the empty string from signIn, so no update was stored.
        assertEquals("", server.store.user("3").name);
    }
}
