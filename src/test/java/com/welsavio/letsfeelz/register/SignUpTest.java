/*
 * Walks a new user through the whole sign-up on the stub backend: splash, disclaimer and contacts
 * permission, country and number, the SMS code, a cropped profile picture and a name, then
 * InitializingActivity and HomeActivity. Afterwards it checks the server user, the saved
 * preferences, the Firestore user document and the contacts in the local database. The contacts
 * include a registered one and one with a foreign number.
 */
package com.welsavio.letsfeelz.register;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.next;
import static com.welsavio.letsfeelz.TestSupport.onDisk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.firebase.firestore.FirebaseFirestore;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.PhoneContacts;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.initializeContacts.InitializingActivity;
import com.welsavio.letsfeelz.onboaringScreens.DisclaimierActivity;
import com.welsavio.letsfeelz.onboaringScreens.SplashActivity;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** Picks a country in the phone screen's picker, as the user taps it in the list. */
    static void pickCountry(PhoneNumberActivity phone, String item) {
        // Tapping the picker opens a platform AlertDialog list. The item is chosen by the index of
        // its label, and indexOf gives -1 if that label is not listed.
        phone.ccpLoadFullNumber.performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(Arrays.asList(shadowOf(list).getItems()).indexOf(item));
    }

    @Test
    public void newUserGoesFromTheDisclaimerThroughNumberCodeAndProfileToHome() throws Exception {
        StubServer server = TestSupport.startBackend();
        Store.User ravi = new Store.User();
        ravi.userId = "50";
        ravi.phoneNumber = "+919000012345";
        // Ravi is registered and verified, so the contact saved as 090000 12345 must end up linked
        // to user 50 as an app user.
        ravi.verified = true;
        server.store.users.put(ravi.userId, ravi);
        PhoneContacts.install("Ravi", "090000 12345", "Zoe", "0033 6 12 34 56 78");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        DisclaimierActivity disclaimer = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), DisclaimierActivity.class);
        disclaimer.findViewById(R.id.btnAgree).performClick();
        // Robolectric records the permission request without answering it, so the test delivers
        // the granted result itself.
        ShadowActivity.PermissionsRequest request = shadowOf(disclaimer).getLastRequestedPermission();
        disclaimer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        PhoneNumberActivity phone = next(disclaimer, PhoneNumberActivity.class);
        pickCountry(phone, "India (+91)");
        assertEquals("+91", phone.tvCountryCode.getText().toString());
        phone.edEnterNumber.setText("9876543210");
        // For an Indian number the code is sent by SMS through the gateway, and the first field
        // holds the number without its +.
        phone.btnNext.performClick();

        VerifyNumberActivity verify = next(phone, VerifyNumberActivity.class);
        String[] sms = server.store.sms.get(0);
        assertEquals("919876543210", sms[0]);
        // Removing all non-digits leaves the code as long as it is the only run of digits in the
        // message; typing it starts the check.
        verify.otpView.setText(sms[1].replaceAll("\\D", ""));

        SetProfileActivity profile = next(verify, SetProfileActivity.class);
        profile.findViewById(R.id.uploadImageLayout).performClick();
        File picture = new File(profile.getCacheDir(), "me.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The upload tap starts a picker for a result. Answering it with a file URI makes the
        // screen start the crop activity for a result, and that result is fed back in turn.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // imageUrl is filled only after the crop result is handled, so the test waits for it
        // before entering the name.
        idleUntil(() -> !profile.imageUrl.isEmpty());
        // The name ends with a character stored as a surrogate pair, and it must reach the server
        // and Firestore unchanged.
        profile.edtName.setText("Asha \uD83D\uDE00");
        profile.btnNext.performClick();

        next(next(profile, InitializingActivity.class), HomeActivity.class);

        Store.User me = server.store.userByPhone("+919876543210");
        assertEquals("Asha \uD83D\uDE00", me.name);
        assertTrue(me.image.startsWith("file:"));
        PreferenceUtils saved = new PreferenceUtils(profile);
        assertEquals(me.userId, saved.getString(Utils.userId));
        assertEquals(me.name, saved.getString(Utils.name));
        assertEquals(me.image, saved.getString(Utils.image));
        assertEquals("+919876543210", saved.getString(Utils.phoneNumber));
        assertEquals(me.loginToken, saved.getString(Utils.loginToken));
        assertEquals(me.deviceToken, saved.getString(Utils.deviceToken));
        assertEquals("+91", saved.getString(Utils.countryCode));
        assertEquals("India", saved.getString(Utils.countryName));
        assertEquals("0", saved.getString(Utils.authorizedUser));
        // The login token issued on verification is 30 characters long, and a device token must
        // have been sent.
        assertEquals(30, me.loginToken.length());
        assertTrue(me.verified && !me.deviceToken.isEmpty());
        assertEquals(me.name, FirebaseFirestore.getInstance().collection(Utils.Users).document(me.userId)
                .get().getResult().getData().get("name"));
        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(profile);
        Contacts contact = onDisk(() -> db.contactsDAO().userExist("+919000012345").get(0));
        assertEquals("50", contact.getUserId());
        assertEquals(1, contact.getFeelUser());
        // Zoe's 0033 number is stored as +33612345678 even though no user holds it.
        assertEquals(1, onDisk(() -> db.contactsDAO().userExist("+33612345678")).size());
    }
}
