/*
 * Checks DisclaimierActivity. Contacts already in the local database must be cleared once the
 * activity starts. Agreeing must ask for READ_CONTACTS and, when the permission is granted, open
 * PhoneNumberActivity. Database work runs on the AppExecutors disk executor, so the test both
 * seeds and polls from there.
 */
package com.welsavio.letsfeelz.onboaringScreens;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.register.PhoneNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DisclaimierActivityTest {

    @Test
    public void agreeingClearsLocalContactsAndOpensPhoneNumber() throws Exception {
        TestSupport.startBackend();
        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(RuntimeEnvironment.getApplication());
        // Queued before the activity is built, so the clearing has a row to remove.
        AppExecutors.getInstance().diskIO().execute(() ->
                db.contactsDAO().insert(Collections.singletonList(new Contacts("", "Ravi", "+919000011111", 0, "", "0", ""))));

        DisclaimierActivity activity = Robolectric.buildActivity(DisclaimierActivity.class).setup().get();
        // Starts at -1 so the wait cannot pass before the first count query has run.
        AtomicInteger left = new AtomicInteger(-1);
        idleUntil(() -> {
            // Each poll queues a new count on the disk thread and checks the latest result. The
            // wait ends once the table is empty.
            AppExecutors.getInstance().diskIO().execute(() -> left.set(db.contactsDAO().getAlphabetizedWords().size()));
            return left.get() == 0;
        });

        // The permission is granted in advance, yet the activity still asks. Both the request and
        // the system permission screen it starts are checked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.btnAgree.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // Nothing answers the permission request in the test, so the result is delivered by hand
        // with the request's own code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PhoneNumberActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
