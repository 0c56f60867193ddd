/*
 * Checks the profile tab of HomeActivity. setUp signs in user "1", named Asha, builds the activity
 * and switches to the tab. The tests click each row and read the screen or intent it starts from
 * the activity's shadow. The click helper clears earlier started activities first, so the intent
 * it reads back is the one this click produced. A second test follows the notification switch into
 * the shared preferences and back into a newly looked-up tab.
 */
package com.welsavio.letsfeelz.home.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.welsavio.letsfeelz.GoogleMaps.HourMapMarkerActivity;
import com.welsavio.letsfeelz.Profile.EditMyProfileActivity;
import com.welsavio.letsfeelz.Profile.MyProfileActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.activities.FeedbackActivity;
import com.welsavio.letsfeelz.activities.FullImageViewActivity;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.activities.MoreActivity;
import com.welsavio.letsfeelz.activities.TermsPrivacyActivity;
import com.welsavio.letsfeelz.membership.MembershipActivity;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Built in setUp and used by every helper below. fragment is looked up again whenever the tab
     * is shown.
     */
    private HomeActivity home;
    private ProfileFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestSupport.signIn(TestSupport.startBackend(), "1", "Asha");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        fragment = showTab();
    }

    /** The profile tab, opened from HomeActivity's bottom bar. */
    private ProfileFragment showTab() {
        home.findViewById(R.id.tabProfile).performClick();
        // Fragment transactions run on the main looper, so the looper is idled before the
        // container is asked for the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (ProfileFragment) home.getSupportFragmentManager().findFragmentById(R.id.homeContainer);
    }

    /** The screen the row starts (the home tab's own permission requests left aside). */
    private Intent click(int id) {
        shadowOf(home).clearNextStartedActivities();
        fragment.getView().findViewById(id).performClick();
        // Idles so that any work the click posted runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private String screen(int id) {
        // Throws a NullPointerException if the click started nothing, because click then returns
        // null.
        return click(id).getComponent().getClassName();
    }

    @Test
    public void everyRowDoesWhatItSays() {
        assertEquals("Asha", fragment.txtName.getText().toString());
        // The phone number shown must equal the value stored in preferences under
        // Utils.phoneNumber.
        assertEquals(new PreferenceUtils(home).getString(Utils.phoneNumber), fragment.txtPhoneNumber.getText().toString());
        assertEquals(EditMyProfileActivity.class.getName(), screen(R.id.btnEdit));
        // The avatar opens a screen with the user's name in the "userName" extra. Its class is not
        // checked.
        assertEquals("Asha", click(R.id.imgProfile).getStringExtra("userName"));
        assertEquals(FeedbackActivity.class.getName(), screen(R.id.relLeaveFeedback));
        assertEquals(MembershipActivity.class.getName(), screen(R.id.relMemberShip));
        assertEquals(MoreActivity.class.getName(), screen(R.id.relMore));
        assertEquals(MyProfileActivity.class.getName(), screen(R.id.relMyStories));
        Intent journey = click(R.id.relMyJourney);
        assertEquals(HourMapMarkerActivity.class.getName(), journey.getComponent().getClassName());
        // The journey map opens for the signed-in user's own id, "1".
        assertEquals("1", journey.getStringExtra("user_id"));
        Intent terms = click(R.id.relTermsCondions);
        assertEquals(TermsPrivacyActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(Utils.urlTerm, terms.getStringExtra("url"));
        // How it works opens in the YouTube app, so only the target package is checked.
        assertEquals("com.google.android.youtube", click(R.id.relHowItWorks).getPackage());
        assertEquals("market://details?id=com.welsavio.letsfeelz", click(R.id.relRateUs).getDataString());
        // The share row starts a chooser. The text intent it wraps is read from EXTRA_INTENT.
        Intent share = click(R.id.shareAppLayout).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.welsavio.letsfeelz"));

        // This row opens a confirmation dialog first. No screen is expected until the dialog's
        // positive button is pressed.
        click(R.id.relTurnOffBatteryOptimization);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cleared again so the intent read after the button is the settings request, not anything
        // queued by the row click.
        shadowOf(home).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent battery = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        // The data URI names this app's own package, so the request covers only this app.
        assertEquals("package:com.welsavio.letsfeelz", battery.getDataString());
    }

    @Test
    public void notificationToggleIsWhatTheHomeTabReads() {
        PreferenceUtils preferences = new PreferenceUtils(home);
        assertTrue(fragment.statsSwitch.isChecked());
        // The switch starts checked, and one click turns it off.
        fragment.statsSwitch.performClick();
        // HomeFragment passes this string on as the notification status.
        assertEquals("false", preferences.getString(Utils.notificationToggle));
        // A new look-up through showTab must still find the switch off, matching the stored
        // "false".
        assertFalse(showTab().statsSwitch.isChecked());
    }
}
