/*
 * Starts the ad screen with a sponsor image extra and moves the main looper's virtual clock
 * forward to check that the screen stays open at four seconds and is finishing by six.
 */
package com.welsavio.letsfeelz.explore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdScreenActivityTest {

    @Test
    public void sponsorScreenClosesAfterItsCountdown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdScreenActivity.class)
                .putExtra("sponsor_image", "file:///sponsor.png");
        AdScreenActivity activity = Robolectric.buildActivity(AdScreenActivity.class, intent).setup().get();
        // Four seconds of virtual time must not end the screen, and two more, six in all, must, so
        // the countdown this pins down falls after four seconds and no later than six.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }
}
