package com.welsavio.letsfeelz.home.fragments;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.Notifications.NotificationDetailActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Store;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    /** The notifications tab as the home screen shows it, for the signed-in user. */
    private static AppCompatActivity notificationsTab() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NotificationFragment()).commitNow();
        return activity;
    }

    @Test
    public void listsNewestFirstAndATapOpensItsScreen() throws Exception {
        Store.User asha = TestSupport.signIn(server, "a", "Asha");
        TestSupport.signIn(server, "b", "Bela");
        synchronized (server.store) {
            server.store.notify("b", Utils.sendRequestNotification, asha, "", "Friend request", "Asha sent you a friend request");
            server.store.notify("b", Utils.adminNotification, asha, "", "Welcome", "Thanks for joining");
            server.store.notify("a", Utils.adminNotification, asha, "", "Not for Bela", "");
        }
        AppCompatActivity activity = notificationsTab();
        idleUntil(() -> visibleTexts(activity).contains("Welcome"));
        assertEquals(Arrays.asList("Notifications", "Welcome", "Thanks for joining", "Friend request", "Asha sent you a friend request"),
                visibleTexts(activity));

        RecyclerView list = activity.findViewById(R.id.allNotificationRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Thanks for joining", opened.getStringExtra("body"));
    }

    @Test
    public void noNotificationsShowsItsMessage() throws Exception {
        TestSupport.signIn(server, "b", "Bela");
        AppCompatActivity activity = notificationsTab();
        idleUntil(() -> visibleTexts(activity).contains("No notifications yet"));
    }
}
