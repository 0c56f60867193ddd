/*
 * Robolectric test for the suggested-users list, opened with no extras. It seeds three users and
 * one follow, waits for the list, and checks the order of the first row and the follow button
 * against the server store.
 */
package com.welsavio.letsfeelz.explore;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestedUserActivityTest {

    @Test
    public void mostFollowedComeFirstAndCanBeFollowed() throws Exception {
        StubServer server = TestSupport.startBackend();
        TestSupport.signIn(server, "2", "Ravi");
        TestSupport.signIn(server, "3", "Meena");
        TestSupport.signIn(server, "1", "Asha");
        // Ravi follows Meena, so Meena has the most followers of the three and is expected in the
        // first row.
        server.store.follows.add(new String[]{"2", "3"});
        // Opened from "See all" on another user's profile, with no extras.
        SuggestedUserActivity activity = Robolectric.buildActivity(SuggestedUserActivity.class).setup().get();
        RecyclerView list = activity.suggestedListRecyclerView;
        idleUntil(() -> list.getAdapter() != null);
        // Idling after the adapter appears lets the rows bind before position 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Meena", ((TextView) first.findViewById(R.id.txtUserName)).getText().toString());

        Button follow = first.findViewById(R.id.btnFollow);
        follow.performClick();
        idleUntil(() -> follow.getText().toString().equals("Unfollow"));
        // The earlier pair stays at index 0, so the new {"1","3"} pair, Asha following Meena, is
        // at index 1.
        assertArrayEquals(new String[]{"1", "3"}, server.store.follows.get(1));
    }
}
