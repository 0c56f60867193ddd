package com.welsavio.letsfeelz.home.fragments;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.onDisk;
import static com.welsavio.letsfeelz.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.firestore.FirebaseFirestore;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.activities.SearchUserActivity;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.Store;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AllRequestFragmentTest {

    private StubServer server;
    private LetsFeelContactsDB db;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        db = LetsFeelContactsDB.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The requests tab as the home screen shows it, for the signed-in user. */
    private static AppCompatActivity requestsTab(int page) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AllRequestFragment()).commitNow();
        ((ViewPager) activity.findViewById(R.id.requestViewPager)).setCurrentItem(page);
        return activity;
    }

    private void contact(Store.User user) throws Exception {
        onDisk(() -> {
            db.contactsDAO().insert(Collections.singletonList(new Contacts(user.userId, user.name, user.phoneNumber, 1, "", "0", user.deviceToken)));
            return null;
        });
    }

    private Store.FriendRequest pendingRequest(String from, String to) {
        Store.FriendRequest request = new Store.FriendRequest();
        synchronized (server.store) {
            request.requestId = server.store.nextId();
            request.fromUserId = from;
            request.toUserId = to;
            server.store.requests.add(request);
        }
        return request;
    }

    @Test
    public void aRequestIsSentSeenAndConfirmedByTheOther() throws Exception {
        Store.User bela = TestSupport.signIn(server, "b", "Bela");
        TestSupport.signIn(server, "a", "Asha");
        contact(bela);
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        idleUntil(() -> visibleTexts(search).contains("Bela"));
        ((EditText) search.findViewById(R.id.edSearch)).setText("bel");
        search.findViewById(R.id.btnAddFriend).performClick();
        idleUntil(() -> !visibleTexts(search).contains("Bela"));

        AppCompatActivity asha = requestsTab(1);
        idleUntil(() -> visibleTexts(asha).contains("Bela"));
        assertTrue(visibleTexts(asha).contains("Cancel"));

        Store.User ashaUser = TestSupport.signIn(server, "a", "Asha");
        TestSupport.signIn(server, "b", "Bela");
        contact(ashaUser);
        AppCompatActivity screen = requestsTab(0);
        idleUntil(() -> visibleTexts(screen).contains("Asha"));
        screen.findViewById(R.id.btnConfirmRequest).performClick();
        idleUntil(() -> visibleTexts(screen).contains("You are now friends with Asha. "));
        assertTrue(visibleTexts(screen).contains("No requests"));

        synchronized (server.store) {
            assertTrue(server.store.requests.get(0).accepted);
            assertEquals(Utils.sendRequestNotification, server.store.notifications.get(0).type);
            assertEquals("b", server.store.notifications.get(0).toUserId);
            assertEquals(Utils.acceptRequestNotification, server.store.notifications.get(1).type);
            assertEquals("a", server.store.notifications.get(1).toUserId);
        }
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        assertTrue(firestore.collection("UserFriends").document("a").collection("Friends").document("b").get().getResult().exists());
        assertTrue(firestore.collection("UserFriends").document("b").collection("Friends").document("a").get().getResult().exists());
        assertEquals("1", onDisk(() -> db.contactsDAO().userExist(ashaUser.phoneNumber).get(0).getIsFriend()));
    }

    @Test
    public void aDeletedIncomingRequestIsGone() throws Exception {
        TestSupport.signIn(server, "a", "Asha");
        TestSupport.signIn(server, "b", "Bela");
        pendingRequest("a", "b");
        AppCompatActivity screen = requestsTab(0);
        idleUntil(() -> visibleTexts(screen).contains("Asha"));
        screen.findViewById(R.id.btnDeleteRequest).performClick();
        idleUntil(() -> visibleTexts(screen).contains("You have deleted Asha's request. "));
        synchronized (server.store) {
            assertTrue(server.store.requests.isEmpty());
        }
    }

    @Test
    public void aCancelledOutgoingRequestIsGoneAndTheContactAddableAgain() throws Exception {
        Store.User bela = TestSupport.signIn(server, "b", "Bela");
        TestSupport.signIn(server, "a", "Asha");
        contact(bela);
        onDisk(() -> {
            db.contactsDAO().update("1", "b", 1, bela.phoneNumber, "", bela.deviceToken);
            return null;
        });
        pendingRequest("a", "b");
        AppCompatActivity screen = requestsTab(1);
        idleUntil(() -> visibleTexts(screen).contains("Bela"));
        screen.findViewById(R.id.btnCancelRequest).performClick();
        idleUntil(() -> visibleTexts(screen).contains("You have cancelled Bela's request. "));
        synchronized (server.store) {
            assertTrue(server.store.requests.isEmpty());
        }
        assertEquals(1, onDisk(() -> db.contactsDAO().getAlphabetizedFeelUsers().size()).intValue());
    }
}
