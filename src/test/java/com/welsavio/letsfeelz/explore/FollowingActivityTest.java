/*
 * Opens the following list for user "1" against a stub backend seeded with follow pairs, follower
 * then followed. It checks which users are listed and in what order, and runs the shared
 * late-reply paging check over 45 followed users.
 */
package com.welsavio.letsfeelz.explore;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.welsavio.letsfeelz.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FollowingActivityTest {

    @Test
    public void listsTheUsersFollowed() throws Exception {
        StubServer server = TestSupport.startBackend();
        TestSupport.signIn(server, "2", "Ravi");
        TestSupport.signIn(server, "3", "Meena");
        TestSupport.signIn(server, "1", "Asha");
        // Only pairs with "1" as follower count, so "2" following "1" is left out and the list
        // holds two users.
        server.store.follows.add(new String[]{"1", "3"});
        server.store.follows.add(new String[]{"2", "1"});
        server.store.follows.add(new String[]{"1", "2"});
        FollowingActivity activity = open();
        idleUntil(() -> activity.followingListRecyclerView.getAdapter() != null);
        // The two appear in the order their pairs were added: Meena ("3") first, then Ravi ("2"),
        // with no empty message.
        assertEquals(2, activity.followingModelArrayList.size());
        assertEquals("Meena", activity.followingModelArrayList.get(0).getName());
        assertEquals("Ravi", activity.followingModelArrayList.get(1).getName());
        assertEquals(View.GONE, activity.tvMsg.getVisibility());
    }

    /**
     * Always opens the list for "1", the user whose following the tests seed.
     */
    private static FollowingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowingActivity.class).putExtra("userId", "1");
        return Robolectric.buildActivity(FollowingActivity.class, intent).setup().get();
    }

    @Test
    public void pagingToTheEndAddsALateReplyOnceAndOfflineShowsOneDialog() throws Exception {
        StubServer server = TestSupport.startBackend();
        // Asha follows 45 users, two pages of 20 and five more, the shape pageThrough expects.
        for (int i = 1; i <= 45; i++) {
            TestSupport.signIn(server, "u" + i, "User " + i);
            server.store.follows.add(new String[]{"1", "u" + i});
        }
        TestSupport.signIn(server, "1", "Asha");
        FollowingActivity activity = open();
        HeldReply.pageThrough(server, "getUserFollowing", activity.followingListRecyclerView, activity.progressBar);
    }
}
