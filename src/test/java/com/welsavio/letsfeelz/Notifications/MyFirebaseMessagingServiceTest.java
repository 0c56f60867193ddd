/*
 * Feeds data payloads to MyFirebaseMessagingService.onMessageReceived through a Robolectric-built
 * service, then checks the notifications it posts and the intent each one's tap starts. One test
 * sends fifteen notification types and expects one notification per type, in delivery order, each
 * opening SplashActivity with the payload's type, body and storyId. Another sends a chat push
 * through SendNotifications to the stub server and replays the recorded payload. The last checks
 * that the static ChatActivity.chattingopen flag silences chat pushes.
 */
package com.welsavio.letsfeelz.Notifications;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.welsavio.letsfeelz.Chatting.ChatActivity;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.onboaringScreens.SplashActivity;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    private static void deliver(Map<String, String> data) {
        // Each delivery goes to a freshly built and created service instance.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private static List<Notification> shown() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The intent a tap on the notification starts. */
    private static Intent tap(Notification notification) {
        // Reads the Intent saved in the notification's PendingIntent without launching it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachTypeShowsItsNotification() {
        String[] types = {Utils.chatNotification, Utils.normalNotification, Utils.sendRequestNotification,
                Utils.acceptRequestNotification, Utils.locationSwitchNotificationOn, Utils.locationSwitchNotificationOff,
                Utils.createMemoryNotification, Utils.explorestories, Utils.likeexploreplace, Utils.commentonexploreplace,
                Utils.followprofile, Utils.promoteprofile, Utils.emergencyNotification, Utils.adminNotification,
                Utils.request_locationservice};
        for (String type : types) {
            Map<String, String> data = new HashMap<>();
            data.put("type", type);
            data.put("title", "title " + type);
            data.put("body", "body " + type);
            // The same sendId and storyId go with every type, so each type's handling has them to
            // forward.
            data.put("sendId", "1");
            data.put("storyId", "s1");
            deliver(data);
        }
        List<Notification> shown = shown();
        // One notification per delivery means no type replaced another or was dropped.
        assertEquals(types.length, shown.size());
        for (int i = 0; i < types.length; i++) {
            Notification notification = shown.get(i);
            assertEquals("title " + types[i], notification.extras.getString(Notification.EXTRA_TITLE));
            Intent tap = tap(notification);
            // Every type is routed through SplashActivity, which receives the payload fields as
            // extras.
            assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(types[i], tap.getStringExtra("type"));
            assertEquals("body " + types[i], tap.getStringExtra("body"));
            assertEquals("s1", tap.getStringExtra("storyId"));
        }
    }

    @Test
    public void sentChatPushOpensTheChatWithItsSender() throws Exception {
        // Asha, user 1, is the sender. signIn saves her id, name and device token (device-1) in
        // preferences.
        TestSupport.signIn(server, "1", "Asha");
        new SendNotifications(RuntimeEnvironment.getApplication()).chatNotification(new Users(), "Asha", "Hi Bela",
                new ArrayList<>(Collections.singletonList("device-2")), Utils.chatNotification);
        // The stub server records the push on its own thread, so the list is read under the
        // store's lock and polled until exactly one push is there.
        idleUntil(() -> {
            synchronized (server.store) {
                return server.store.pushes.size() == 1;
            }
        });
        // The recorded payload is replayed into the service, covering the round trip from sender
        // to receiver.
        deliver(server.store.pushes.get(0).data);
        Intent tap = tap(shown().get(0));
        assertEquals(Utils.chatNotification, tap.getStringExtra("type"));
        assertEquals("1", tap.getStringExtra("sendId"));
        assertEquals("Asha", tap.getStringExtra("senderName"));
        // The tap carries the sender's own device token, built by signIn as "device-" plus the
        // user id.
        assertEquals("device-1", tap.getStringExtra("deviceToken"));
    }

    @Test
    public void chatPushIsQuietWhileTheChatIsOpen() {
        // The flag is static. The finally block resets it so later tests in the same JVM still get
        // chat notifications.
        ChatActivity.chattingopen = "yes";
        try {
            deliver(Collections.singletonMap("type", Utils.chatNotification));
        } finally {
            ChatActivity.chattingopen = "no";
        }
        // While the chat is open, the chat push posts nothing.
        assertTrue(shown().isEmpty());
    }
}
