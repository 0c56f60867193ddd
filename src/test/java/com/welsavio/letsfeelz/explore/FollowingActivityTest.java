package com.welsavio.letsfeelz.explore;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.dialog.NetworkDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FollowingActivityTest {

    @Test
    public void listsTheUsersFollowed() throws Exception {
        StubServer server = TestSupport.startBackend();
        TestSupport.signIn(server, "2", "Ravi");
        TestSupport.signIn(server, "3", "Meena");
        TestSupport.signIn(server, "1", "Asha");
        server.store.follows.add(new String[]{"1", "3"});
        server.store.follows.add(new String[]{"2", "1"});
        server.store.follows.add(new String[]{"1", "2"});
        FollowingActivity activity = open();
        idleUntil(() -> activity.followingListRecyclerView.getAdapter() != null);
        assertEquals(2, activity.followingModelArrayList.size());
        assertEquals("Meena", activity.followingModelArrayList.get(0).getName());
        assertEquals("Ravi", activity.followingModelArrayList.get(1).getName());
        assertEquals(View.GONE, activity.tvMsg.getVisibility());
    }

    private static FollowingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowingActivity.class).putExtra("userId", "1");
        return Robolectric.buildActivity(FollowingActivity.class, intent).setup().get();
    }

    /** Asha follows this many users, u1 first. */
    private static StubServer following(int count) throws Exception {
        StubServer server = TestSupport.startBackend();
        for (int i = 1; i <= count; i++) {
            TestSupport.signIn(server, "u" + i, "User " + i);
            server.store.follows.add(new String[]{"1", "u" + i});
        }
        TestSupport.signIn(server, "1", "Asha");
        return server;
    }

    /** Another scroll step at the end of the list, with its last row fully visible. */
    private static void scrollAgain(RecyclerView list) {
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
    }

    @Test
    public void aLateReplyForAnEarlierPageAddsNothing() throws Exception {
        StubServer server = following(45);
        // The first request for the rows from 20 on is answered only after the page after it.
        try (HeldReply slow = new HeldReply(server, "getUserFollowing", 20)) {
            FollowingActivity activity = open();
            RecyclerView list = activity.followingListRecyclerView;
            idleUntil(() -> list.getAdapter() != null);
            list.scrollToPosition(19);
            idleUntil(slow.asked::get);
            scrollAgain(list);
            idleUntil(() -> activity.followingModelArrayList.size() == 40);
            list.scrollToPosition(39);
            idleUntil(() -> activity.followingModelArrayList.size() == 45);
            slow.release();
            idleUntil(slow.answered::get);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(45, activity.followingModelArrayList.size());
        }
    }

    @Test
    public void offlineAtTheEndOneDialogAndNoSpinner() throws Exception {
        following(20);
        FollowingActivity activity = open();
        RecyclerView list = activity.followingListRecyclerView;
        idleUntil(() -> list.getAdapter() != null && activity.progressBar.getVisibility() == View.GONE);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        scrollAgain(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NetworkDialog && d.isShowing()).count());
    }
}
