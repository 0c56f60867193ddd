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
        server.store.follows.add(new String[]{"1", "3"});
        server.store.follows.add(new String[]{"2", "1"});
        server.store.follows.add(new String[]{"1", "2"});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowingActivity.class).putExtra("userId", "1");
        FollowingActivity activity = Robolectric.buildActivity(FollowingActivity.class, intent).setup().get();
        idleUntil(() -> activity.followingListRecyclerView.getAdapter() != null);
        assertEquals(2, activity.followingModelArrayList.size());
        assertEquals("Meena", activity.followingModelArrayList.get(0).getName());
        assertEquals("Ravi", activity.followingModelArrayList.get(1).getName());
        assertEquals(View.GONE, activity.tvMsg.getVisibility());
    }
}
