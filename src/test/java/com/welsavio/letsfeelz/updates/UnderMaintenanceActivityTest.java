/*
 * Checks under Robolectric that UnderMaintenanceActivity, once set up, shows the
 * under_maintenance_message string among the texts TestSupport.visibleTexts gathers from it.
 */
package com.welsavio.letsfeelz.updates;

import static org.junit.Assert.assertTrue;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnderMaintenanceActivityTest {

    @Test
    public void showsTheMaintenanceMessage() {
        // setup() runs create, start and resume and makes the activity visible, so its views exist
        // before they are read.
        UnderMaintenanceActivity activity = Robolectric.buildActivity(UnderMaintenanceActivity.class).setup().get();
        assertTrue(TestSupport.visibleTexts(activity).contains(activity.getString(R.string.under_maintenance_message)));
    }
}
