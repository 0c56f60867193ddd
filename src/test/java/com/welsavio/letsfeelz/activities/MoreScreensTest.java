/*
 * Two Robolectric tests for screens reached from the profile tab. The feedback test checks that an
 * empty message only raises a toast and starts nothing. It then checks that typed text travels
 * inside the intent that is started. The privacy test captures the intent the More screen starts
 * and replays it into TermsPrivacyActivity. That activity must show the title and load
 * Utils.urlPrivacyPolicy into its WebView.
 */
package com.welsavio.letsfeelz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The profile tab's Leave feedback and More screens, and the page the More screen opens. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    @Test
    public void feedbackIsSentThroughAChosenApp() {
        // No backend is started here, so the send path must work without the server.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.btnSend).performClick();
        // With the field empty, no intent may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edtFeedback)).setText("Love the map");
        activity.findViewById(R.id.btnSend).performClick();
        // The started intent wraps the real send intent in EXTRA_INTENT, as a chooser does, so the
        // text is read from the inner one.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Love the map", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreOpensThePrivacyPolicy() throws Exception {
        TestSupport.startBackend();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent page = shadowOf(more).getNextStartedActivity();
        // The captured intent is replayed as is, so whatever extras MoreActivity put in it decide
        // which page the activity shows.
        TermsPrivacyActivity activity = Robolectric.buildActivity(TermsPrivacyActivity.class, page).setup().get();
        assertTrue(TestSupport.visibleTexts(activity).contains("Privacy Policy"));
        assertEquals(Utils.urlPrivacyPolicy, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
