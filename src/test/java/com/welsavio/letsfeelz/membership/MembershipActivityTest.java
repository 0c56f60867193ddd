/*
 * Opens MembershipActivity with no extras. It checks that the pager shows the first page's text
 * and, after a jump to the second page, that page's text.
 */
package com.welsavio.letsfeelz.membership;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MembershipActivityTest {

    @Test
    public void pagesSlideThroughTheMembership() {
        // Opened from the profile tab's Membership row, with no extras.
        MembershipActivity activity = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        assertTrue(TestSupport.visibleTexts(activity).contains("Stay connected"));
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // setCurrentItem runs without animation. Idling the main looper lets the new page be laid
        // out before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.visibleTexts(activity).contains("Stay safe"));
    }
}
