/*
 * Robolectric tests for the profile screen of another user, Ravi (id "2"), as seen by the device
 * user Asha (id "1"), against a new stub backend. open() starts the screen with Ravi's userId
 * extra and waits until its main view is visible. tap() clicks a view and waits until both the
 * follow button's label and the follower count match expected values. The server store's follows
 * list holds [follower, followed] pairs: after Asha follows Ravi it holds {"1","2"}. The tests
 * check follow and unfollow, retrying after offline or failed requests, reloading of the stories,
 * paging, and a private profile opening up once both users follow each other.
 */
package com.welsavio.letsfeelz.explore;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.welsavio.letsfeelz.Chatting.ChatActivity;
import com.welsavio.letsfeelz.TestSupport;

import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class OtherUserProfileActivityTest {

    private StubServer server;
    /**
     * Kept so tests can change Ravi's profile after sign-in, such as his country or profile type.
     */
    private Store.User ravi;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        // The last one signed in is the one using this device.
        ravi = TestSupport.signIn(server, "2", "Ravi");
        TestSupport.signIn(server, "1", "Asha");
        // Set after sign-in, and before any screen starts, so the profile shows "India".
        ravi.countryName = "India";
    }

    /** Opened as a notification or a story opens it: with the other user's id. */
    private OtherUserProfileActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserProfileActivity.class).putExtra("userId", "2");
        OtherUserProfileActivity activity = Robolectric.buildActivity(OtherUserProfileActivity.class, intent).setup().get();
        idleUntil(() -> activity.mainView.getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Both conditions are awaited together. The label can change before the count does, and a
     * check on one alone could pass too early.
     */
    private static void tap(OtherUserProfileActivity activity, View view, String label, String followers) throws InterruptedException {
        view.performClick();
        idleUntil(() -> activity.btnFollow.getText().toString().equals(label)
                && activity.tvFollowersCount.getText().toString().equals(followers));
    }

    @Test
    public void followAndUnfollowChangeTheirCountsOnBothSides() throws Exception {
        OtherUserProfileActivity activity = open();
        assertTrue(TestSupport.visibleTexts(activity).containsAll(List.of("Ravi", "India", "Follow")));
        // Ravi has no stories here, so the empty message names him.
        idleUntil(() -> activity.tvMsg.getVisibility() == View.VISIBLE);
        assertEquals("Ravi have't created any stories yet!", activity.tvMsg.getText().toString());

        // After a follow the button reads "Unfollow" and the count is "1". The store gains the
        // pair {"1","2"}, and a "followprofile" notification addressed to "2".
        tap(activity, activity.btnFollow, "Unfollow", "1");
        assertArrayEquals(new String[]{"1", "2"}, server.store.follows.get(0));
        assertEquals("followprofile", server.store.notifications.get(0).type);
        assertEquals("2", server.store.notifications.get(0).toUserId);

        // Unfollowing restores the label and the count "0", and empties the follows list.
        tap(activity, activity.btnFollow, "Follow", "0");
        assertTrue(server.store.follows.isEmpty());
    }

    @Test
    public void followCanBeTappedAgainAfterOfflineOrAFailedRequest() throws Exception {
        OtherUserProfileActivity activity = open();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // While offline, a tap must leave the button clickable so the user can try again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.btnFollow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.btnFollow.isClickable());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The real handler is saved, then replaced by one that answers with a plain string. The
        // test waits for the progress bar to hide and the button to be clickable again. The
        // finally block puts the real handler back even if the wait fails, so the last tap reaches
        // the normal route.
        Function<JsonObject, Object> followUser = server.handler("followUser");
        server.route("followUser", request -> "Service unavailable");
        try {
            activity.btnFollow.performClick();
            idleUntil(() -> activity.followProgressBar.getVisibility() == View.GONE && activity.btnFollow.isClickable());
        } finally {
            server.route("followUser", followUser);
        }
        // With the real handler back, the same button now follows.
        tap(activity, activity.btnFollow, "Unfollow", "1");
    }

    @Test
    public void followReloadsTheStoriesFromTheFirstPage() throws Exception {
        // This story is put in the store directly, with only an id and an owner, because the test
        // only checks its id in the reloaded list.
        Store.Story story = new Store.Story();
        story.storyid = "s1";
        story.userId = "2";
        server.store.stories.put(story.storyid, story);
        OtherUserProfileActivity activity = open();
        idleUntil(() -> activity.storiesListRecyclerView.getAdapter() != null);
        // The first adapter is kept so the test can tell when the grid is rebuilt after the
        // follow.
        Object firstGrid = activity.storiesListRecyclerView.getAdapter();

        tap(activity, activity.btnFollow, "Unfollow", "1");
        // The wait ends on either a new adapter or the empty message. The asserts then require
        // that no message is shown and that "s1" is first, showing the stories were loaded again
        // from the start.
        idleUntil(() -> activity.storiesListRecyclerView.getAdapter() != firstGrid || activity.tvMsg.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.tvMsg.getVisibility());
        assertEquals("s1", activity.exploreStoryList.get(0).getStoryid());
    }

    @Test
    @Config(qualifiers = "h1000dp") // a phone tall enough to show whole rows of the stories grid
    public void pagingToTheStoriesEndAddsALateReplyOnceAndOfflineShowsOneDialog() throws Exception {
        // 45 stories by Ravi give the grid more to load. HeldReply.pageThrough drives the paging
        // and its checks.
        for (int i = 1; i <= 45; i++) {
            Stories.add(server, "2", "Story " + i);
        }
        OtherUserProfileActivity activity = open();
        HeldReply.pageThrough(server, "getUserStories", activity.storiesListRecyclerView, activity.progressBar);
    }

    @Test
    public void privateProfileOpensStoriesAndChatOnceBothFollow() throws Exception {
        // A private profile hides its content from non-followers, even though Ravi has the story
        // "s1".
        ravi.profileType = "private";
        Store.Story story = new Store.Story();
        story.storyid = "s1";
        story.userId = "2";
        server.store.stories.put(story.storyid, story);
        OtherUserProfileActivity activity = open();
        // The suggested list's adapter is awaited as a sign the page has loaded. The private panel
        // shows, while chat and stories stay hidden.
        idleUntil(() -> activity.suggestedRecyclerView.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.privateProfilelayout.getVisibility());
        assertEquals(View.GONE, activity.btnChat.getVisibility());
        assertEquals(View.GONE, activity.storiesViews.getVisibility());

        // Ravi already follows Asha, so her follow makes the follow mutual. The panel then hides,
        // Ravi's following count shows that one pair, and his stories load with "s1" first.
        server.store.follows.add(new String[]{"2", "1"});
        tap(activity, activity.btnFollow, "Unfollow", "1");
        assertEquals(View.GONE, activity.privateProfilelayout.getVisibility());
        assertEquals("1", activity.tvFollowingCount.getText().toString());
        idleUntil(() -> activity.storiesListRecyclerView.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.storiesViews.getVisibility());
        assertEquals("s1", activity.exploreStoryList.get(0).getStoryid());

        // Chat starts ChatActivity with Ravi's id and his device token as extras.
        activity.btnChat.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("receiver_id"));
        assertEquals("device-2", chat.getStringExtra("device_token"));
    }
}
