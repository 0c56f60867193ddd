/*
 * Opens the followers list as the profile screens do, with a userId extra, against a stub backend
 * whose follow pairs are seeded as follower then followed. The tests check that every follower
 * page shows once and in order, that a row leads to that user's profile where Follow turns into
 * Unfollow, the shared late-reply paging check, and the empty message.
 */
package com.welsavio.letsfeelz.explore;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FollowersActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Unlike the other tests here, nobody is signed in yet; each test signs in Asha last,
        // after the users it seeds.
        server = TestSupport.startBackend();
    }

    /** Started as MyProfileActivity and OtherUserProfileActivity start it. */
    private FollowersActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowersActivity.class).putExtra("userId", userId);
        return Robolectric.buildActivity(FollowersActivity.class, intent).setup().get();
    }

    @Test
    public void everyPageOfFollowersShowsOnceAndLeadsToFollowBack() throws Exception {
        // Pairs are follower then followed, so each of the 25 fans follows "1": one page of 20 and
        // one of 5.
        for (int i = 1; i <= 25; i++) {
            TestSupport.signIn(server, "f" + i, "Fan " + i);
            server.store.follows.add(new String[]{"f" + i, "1"});
        }
        // Signed in last, so Asha is the current user when the list opens.
        TestSupport.signIn(server, "1", "Asha");
        FollowersActivity activity = open("1");
        RecyclerView list = activity.followersListRecyclerView;
        // Scrolling to the end is what asks for the next page.
        idleUntil(() -> {
            // Each poll scrolls to the last row, which asks for the next page once the first is
            // shown.
            if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return activity.followerModelArrayList.size() >= 25;
        });
        // The list is read only once the spinner is gone, so no page is still loading.
        idleUntil(() -> activity.progressBar.getVisibility() == View.GONE);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.followerModelArrayList.size(); i++) names.add(activity.followerModelArrayList.get(i).getName());
        assertEquals(25, names.size());
        // Fans come back in the order their follows were added, from "Fan 1" to "Fan 25".
        assertEquals("Fan 1", names.get(0));
        assertEquals("Fan 25", names.get(24));

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the name in row 0 starts the other user's profile with that user's id, "f1".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtUserName).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("f1", profile.getStringExtra("userId"));

        // Asha does not follow f1, so the profile offers Follow; following shows the chat button
        // and turns the label to Unfollow.
        OtherUserProfileActivity fan = Robolectric.buildActivity(OtherUserProfileActivity.class, profile).setup().get();
        idleUntil(() -> fan.mainView.getVisibility() == View.VISIBLE);
        assertEquals("Follow", fan.btnFollow.getText().toString());
        fan.btnFollow.performClick();
        idleUntil(() -> fan.btnChat.getVisibility() == View.VISIBLE);
        assertEquals("Unfollow", fan.btnFollow.getText().toString());
    }

    @Test
    public void pagingToTheEndAddsALateReplyOnceAndOfflineShowsOneDialog() throws Exception {
        // Forty-five fans give two pages of 20 and five more, the shape pageThrough expects.
        for (int i = 1; i <= 45; i++) {
            TestSupport.signIn(server, "f" + i, "Fan " + i);
            server.store.follows.add(new String[]{"f" + i, "1"});
        }
        TestSupport.signIn(server, "1", "Asha");
        FollowersActivity activity = open("1");
        HeldReply.pageThrough(server, "getUserFollowers", activity.followersListRecyclerView, activity.progressBar);
    }

    @Test
    public void noFollowersSaysSo() throws Exception {
        // No follow pairs are seeded, so the list has nothing and the message shows instead.
        TestSupport.signIn(server, "1", "Asha");
        FollowersActivity activity = open("1");
        idleUntil(() -> activity.tvMsg.getVisibility() == View.VISIBLE);
        assertEquals("No followers yet", activity.tvMsg.getText().toString());
    }
}
