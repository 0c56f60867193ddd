/*
 * Robolectric tests for RecentChats, the screen that lists chat threads and followed users. chat()
 * makes a thread by opening a ChatActivity through ChatActivityTest's helpers, sending one message
 * and closing it; rows() reads each listed thread's name and last message in screen order. The
 * tests check that threads are ordered newest first for both people in a chat, that a followed
 * user opens a profile and a thread opens ChatActivity, that a message sent while the list is
 * paused shows once it resumes, and that the empty state appears with no chats and no follows.
 */
package com.welsavio.letsfeelz.Chatting;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.explore.OtherUserProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecentChatsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn(server, "2", "Bela");
        // Bela, id 2, and Chen, id 3, are the friends Asha chats with in these tests.
        TestSupport.signIn(server, "3", "Chen");
    }

    private void chat(String me, String myName, String friend, String text) throws Exception {
        ActivityController<ChatActivity> chat = ChatActivityTest.open(server, me, myName, friend);
        ChatActivityTest.send(chat, text);
        chat.pause().stop().destroy();
        // Advancing the main looper a second after each chat lets the closed chat's queued work
        // run and puts time between one chat's messages and the next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Each row's texts, from the top of the screen down. */
    private static List<List<String>> rows(RecyclerView list) {
        // Only the children the RecyclerView has laid out are read, that is, the rows now on
        // screen.
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            views.add(list.getChildAt(i));
        }
        // Child order need not match screen position, so rows are sorted by their top edge.
        views.sort(Comparator.comparingInt(View::getTop));
        List<List<String>> rows = new ArrayList<>();
        for (View view : views) {
            // Each row is read as the pair of its txtName and txtMessage texts.
            rows.add(Arrays.asList(((TextView) view.findViewById(R.id.txtName)).getText().toString(),
                    ((TextView) view.findViewById(R.id.txtMessage)).getText().toString()));
        }
        return rows;
    }

    @Test
    public void threadsShowNewestFirstForBothUsers() throws Exception {
        // Three messages in this order: Asha to Bela, Asha to Chen, then Bela's reply to Asha,
        // which makes the Bela thread the newest with "Hello Asha".
        chat("1", "Asha", "2", "Hi Bela");
        chat("1", "Asha", "3", "Hi Chen");
        chat("2", "Bela", "1", "Hello Asha");
        // The pair {"1", "3"} makes Asha follow Chen, which gives the followers list its single
        // row.
        server.store.follows.add(new String[]{"1", "3"});
        TestSupport.signIn(server, "1", "Asha");
        RecentChats asha = Robolectric.buildActivity(RecentChats.class).setup().get();
        // Asha sees two threads and one followed user; the Bela thread comes first because her
        // reply is newer than "Hi Chen".
        idleUntil(() -> asha.recycleview.getChildCount() == 2 && asha.followersRecyclerView.getChildCount() == 1);
        assertEquals(Arrays.asList(Arrays.asList("Bela", "Hello Asha"), Arrays.asList("Chen", "Hi Chen")), rows(asha.recycleview));
        // A followed user starts a new chat through their profile.
        asha.followersRecyclerView.getChildAt(0).performClick();
        Intent profile = shadowOf(asha).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened for the followed user's id, "3".
        assertEquals("3", profile.getStringExtra("userId"));

        TestSupport.signIn(server, "2", "Bela");
        RecentChats bela = Robolectric.buildActivity(RecentChats.class).setup().get();
        idleUntil(() -> bela.recycleview.getChildCount() == 1);
        // Bela has only the thread with Asha, and its last message is her own reply.
        assertEquals(Collections.singletonList(Arrays.asList("Asha", "Hello Asha")), rows(bela.recycleview));
        bela.recycleview.getChildAt(0).performClick();
        Intent chat = shadowOf(bela).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A thread row opens ChatActivity with the other person's id, so Bela's row for Asha
        // passes "1".
        assertEquals("1", chat.getStringExtra("receiver_id"));
    }

    @Test
    public void aMessageSentFromAChatOpenedHereShowsOnReturn() throws Exception {
        chat("1", "Asha", "2", "Hi Bela");
        ActivityController<RecentChats> recent = Robolectric.buildActivity(RecentChats.class).setup();
        idleUntil(() -> recent.get().recycleview.getChildCount() == 1);
        // The list is paused while another chat sends a message, and the update must appear once
        // it is resumed.
        recent.pause();
        chat("1", "Asha", "2", "Are you home?");
        recent.resume();
        // The single row now shows the newer message instead of "Hi Bela".
        idleUntil(() -> rows(recent.get().recycleview).equals(Collections.singletonList(Arrays.asList("Bela", "Are you home?"))));
    }

    @Test
    public void noChatsAndNoFollowsSayNoChats() throws Exception {
        // Only Bela and Chen signed in during setup and nobody has chatted, so Asha has no threads
        // and follows no one.
        TestSupport.signIn(server, "1", "Asha");
        RecentChats recent = Robolectric.buildActivity(RecentChats.class).setup().get();
        idleUntil(() -> recent.txtNoData.isShown());
        // The screen shows only its title and the empty-state message.
        assertEquals(Arrays.asList("Messages", "You don't have chats yet !"), visibleTexts(recent));
    }
}
