/*
 * Starts NotificationDetailActivity with title and body extras and checks that the screen shows
 * exactly those two texts.
 */
package com.welsavio.letsfeelz.Notifications;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.welsavio.letsfeelz.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailActivityTest {

    @Test
    public void showsTheAdminNotification() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class)
                .putExtra("title", "New feature").putExtra("body", "Stories now last a day.");
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
        // visibleTexts lists shown, non-empty TextViews in layout order, so this also requires the
        // title above the body and no other visible text.
        assertEquals(Arrays.asList("New feature", "Stories now last a day."), TestSupport.visibleTexts(detail));
    }
}
