/*
 * Robolectric tests for one-to-one chat against a stub backend started before each test. open()
 * signs a user in and launches ChatActivity with the friend's id and device token, then waits for
 * the activity's who field to be filled. send() types a message, clicks send and waits until it is
 * the last entry in chatList. The tests use these helpers in order to check delivery to the
 * friend's screen, the push to the friend's device, the seen mark on the sender's copy, and that a
 * chat that has been closed no longer marks incoming messages as read.
 */
package com.welsavio.letsfeelz.Chatting;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.welsavio.letsfeelz.Chatting.Model.Chatbean;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import backend.Store;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Fresh for each test; its store records what the app sent, such as pushes, for the
     * assertions.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        // Bela, id 2, is the friend in both tests, so she is signed in before each one.
        TestSupport.signIn(server, "2", "Bela");
    }

    /** Signs in as me and opens the chat with the friend as the home screen does, once its thread is found. */
    static ActivityController<ChatActivity> open(StubServer server, String me, String myName, String friend) throws Exception {
        TestSupport.signIn(server, me, myName);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("receiver_id", friend).putExtra("device_token", "device-" + friend);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // Waiting until who is no longer the empty string means callers only ever send on a chat
        // whose set-up has filled it.
        idleUntil(() -> !chat.get().who.equals(""));
        return chat;
    }

    /** Types and sends a message; returns once the thread's last message is it. */
    static void send(ActivityController<ChatActivity> chat, String text) throws Exception {
        chat.get().edt_message.setText(text);
        chat.get().img_send.performClick();
        // The size check comes first, so reading the last element never runs on an empty list;
        // only the newest message is compared, not any earlier one.
        idleUntil(() -> chat.get().chatList.size() > 0
                && text.equals(chat.get().chatList.get(chat.get().chatList.size() - 1).getMessage()));
    }

    @Test
    public void messageReachesTheFriendAndTheirDevice() throws Exception {
        ActivityController<ChatActivity> asha = open(server, "1", "Asha", "2");
        send(asha, "Hi Bela");
        idleUntil(() -> visibleTexts(asha.get()).contains("Hi Bela"));
        idleUntil(() -> {
            // The pushes list is read while holding the store's lock, since the backend side may
            // add to it away from the test thread.
            synchronized (server.store) {
                return server.store.pushes.size() == 1;
            }
        });
        Store.Push push = server.store.pushes.get(0);
        assertEquals(Collections.singletonList("device-2"), push.tokens);
        assertEquals(Utils.chatNotification, push.data.get("type"));
        assertEquals("1", push.data.get("sendId"));
        assertEquals("Hi Bela", push.data.get("body"));
        // Each chat is paused, stopped and destroyed before the next one opens, so only one
        // ChatActivity is live at a time.
        asha.pause().stop().destroy();

        ActivityController<ChatActivity> bela = open(server, "2", "Bela", "1");
        idleUntil(() -> visibleTexts(bela.get()).contains("Hi Bela"));
        // The first visible text on Bela's screen is the other party's name, Asha.
        assertEquals("Asha", visibleTexts(bela.get()).get(0));
        bela.pause().stop().destroy();

        // Bela has read it: Asha's copy is marked seen.
        ActivityController<ChatActivity> again = open(server, "1", "Asha", "2");
        // The seen mark shows as the end of a visible text, so any text ending in "Seen" proves
        // that Bela's reading reached Asha's copy.
        idleUntil(() -> visibleTexts(again.get()).stream().anyMatch(t -> t.endsWith("Seen")));
        again.pause().stop().destroy();
    }

    @Test
    public void aClosedChatNoLongerMarksItsMessagesRead() throws Exception {
        TestSupport.signIn(server, "3", "Chen");
        ActivityController<ChatActivity> asha = open(server, "1", "Asha", "2");
        send(asha, "Hi Bela");
        // The thread key is kept so a reply can be written straight into the database under that
        // thread.
        String thread = asha.get().chatThreadKey;
        asha.pause().stop().destroy();

        // While Asha chats with Chen, Bela answers from her phone: her message stays unread.
        ActivityController<ChatActivity> chen = open(server, "1", "Asha", "3");
        DatabaseReference chats = FirebaseDatabase.getInstance().getReference("userchats").child(thread).child("chats");
        String key = chats.push().getKey();
        // The reply is written under userchats/<thread>/chats with a freshly pushed key, from id 2
        // to id 1, stamped with the current time in milliseconds.
        chats.child(key).setValue(new Chatbean(key, thread, "2", "1", "Hello Asha", "", "", "0", String.valueOf(System.currentTimeMillis())));
        // Idling a second lets the open chat with Chen handle the new message before it is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        chen.pause().stop().destroy();
        ActivityController<ChatActivity> bela = open(server, "2", "Bela", "1");
        idleUntil(() -> visibleTexts(bela.get()).contains("Hello Asha"));
        // The visible texts are passed as the failure message, so a stray "Seen" shows up in the
        // report.
        assertFalse(visibleTexts(bela.get()).toString(), visibleTexts(bela.get()).stream().anyMatch(t -> t.endsWith("Seen")));
    }
}
