/*
 * Robolectric tests for the friend-request pages under the home screen's requests tab, against a
 * new stub backend and the app's local contacts database. Users are either signed up through the
 * app's own API calls or signed in through TestSupport. useAs rewrites the preferences that decide
 * which user the device is. Page 1 of the pager shows outgoing requests with Cancel, and page 0
 * shows incoming ones with Confirm and Delete. Requests are seeded straight into the server store
 * under its lock. The tests then check the store, the notifications, Firestore friend documents
 * and local contact rows.
 */
package com.welsavio.letsfeelz.home.fragments;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.onDisk;
import static com.welsavio.letsfeelz.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.firestore.FirebaseFirestore;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.activities.SearchUserActivity;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.Store;
import backend.StubServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class AllRequestFragmentTest {

    private StubServer server;
    /**
     * The app's local contacts database. The tests read and write it through onDisk.
     */
    private LetsFeelContactsDB db;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        // The database is the singleton for the application, so rows written here are the ones the
        // screens read.
        db = LetsFeelContactsDB.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The home screen's requests tab, on the given page, for the signed-in user. */
    private static HomeActivity requestsTab(int page) throws InterruptedException {
        // The pager exists only after the tab is opened, so the test waits for it before choosing
        // the page.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tabRequests).performClick();
        idleUntil(() -> home.findViewById(R.id.requestViewPager) != null);
        ((ViewPager) home.findViewById(R.id.requestViewPager)).setCurrentItem(page);
        return home;
    }

    /** The user in this device's contacts: an app user, not a friend yet. */
    private void contact(Store.User user) throws Exception {
        onDisk(() -> {
            // onDisk runs the DAO call and hands back the block's result. Here the result is
            // unused, hence the null.
            db.contactsDAO().insert(Collections.singletonList(new Contacts(user.userId, user.name, user.phoneNumber, 1, "", "0", user.deviceToken)));
            return null;
        });
    }

    private void pendingRequest(String from, String to) {
        // Adds an unanswered request under the store's lock, with an id from nextId, so the screen
        // receives it from the server.
        Store.FriendRequest request = new Store.FriendRequest();
        synchronized (server.store) {
            request.requestId = server.store.nextId();
            request.fromUserId = from;
            request.toUserId = to;
            server.store.requests.add(request);
        }
    }

    /** Signs a user up through the app's own calls (registerUser, verifyUser, setUserProfile). */
    private Store.User signUp(String number, String name) throws Exception {
        // The Retrofit client targets the app's BASE_URL. The scalars converter comes first so
        // string bodies go out as they are, and Gson reads the typed replies.
        ApiInterface api = new Retrofit.Builder().baseUrl(Utils.BASE_URL).addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
        // The new user's id comes from registerUser's reply. The login and device tokens sent next
        // are built from that id.
        String userId = api.registerUser(new JSONObject().put("countryCode", "+91").put("phoneNumber", number).toString())
                .execute().body().getData().getUserId();
        api.verifyUser(new JSONObject().put("userId", userId).put("loginToken", "t" + userId).put("deviceToken", "d" + userId).toString()).execute();
        api.setUserProfile(new JSONObject().put("userId", userId).put("name", name).toString()).execute();
        return server.store.user(userId);
    }

    /** This device signed in as the user, with what sign-up saves for the screens here. */
    private static void useAs(Store.User user) {
        PreferenceUtils preferences = new PreferenceUtils(RuntimeEnvironment.getApplication());
        preferences.setString(Utils.userId, user.userId);
        preferences.setString(Utils.name, user.name);
        preferences.setString(Utils.phoneNumber, user.phoneNumber);
        preferences.setString(Utils.countryCode, user.countryCode);
    }

    @Test
    public void aRequestIsSentSeenAndConfirmedByTheOther() throws Exception {
        // Asha finds Bela in search and sends a request. Bela then leaves the results, which shows
        // the request was sent.
        Store.User asha = signUp("9000000001", "Asha");
        Store.User bela = signUp("9000000002", "Bela");
        useAs(asha);
        contact(bela);
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        idleUntil(() -> visibleTexts(search).contains("Bela"));
        ((EditText) search.findViewById(R.id.edSearch)).setText("bel");
        search.findViewById(R.id.btnAddFriend).performClick();
        idleUntil(() -> !visibleTexts(search).contains("Bela"));

        // On Asha's outgoing page, Bela's row offers Cancel.
        HomeActivity outgoing = requestsTab(1);
        idleUntil(() -> visibleTexts(outgoing).contains("Bela"));
        assertTrue(visibleTexts(outgoing).contains("Cancel"));

        // Now the device is Bela's. Asha must be in Bela's contacts for the incoming page to show
        // her row.
        useAs(bela);
        contact(asha);
        HomeActivity incoming = requestsTab(0);
        idleUntil(() -> visibleTexts(incoming).contains("Asha"));
        incoming.findViewById(R.id.btnConfirmRequest).performClick();
        idleUntil(() -> visibleTexts(incoming).contains("You are now friends with Asha. "));
        assertTrue(visibleTexts(incoming).contains("No requests"));

        // Notifications are checked in order: first the request to Bela, then the acceptance to
        // Asha.
        synchronized (server.store) {
            assertTrue(server.store.requests.get(0).accepted);
            assertEquals(Utils.sendRequestNotification, server.store.notifications.get(0).type);
            assertEquals(bela.userId, server.store.notifications.get(0).toUserId);
            assertEquals(Utils.acceptRequestNotification, server.store.notifications.get(1).type);
            assertEquals(asha.userId, server.store.notifications.get(1).toUserId);
        }
        // Accepting writes a friend document on each side in Firestore and marks Asha's local
        // contact as a friend ("1").
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        assertTrue(firestore.collection("UserFriends").document(asha.userId).collection("Friends").document(bela.userId).get().getResult().exists());
        assertTrue(firestore.collection("UserFriends").document(bela.userId).collection("Friends").document(asha.userId).get().getResult().exists());
        assertEquals("1", onDisk(() -> db.contactsDAO().userExist(asha.phoneNumber).get(0).getIsFriend()));
    }

    @Test
    public void aDeletedIncomingRequestIsGone() throws Exception {
        // Bela signs in last, so she is the device user receiving the request from "a".
        TestSupport.signIn(server, "a", "Asha");
        TestSupport.signIn(server, "b", "Bela");
        pendingRequest("a", "b");
        HomeActivity screen = requestsTab(0);
        idleUntil(() -> visibleTexts(screen).contains("Asha"));
        screen.findViewById(R.id.btnDeleteRequest).performClick();
        idleUntil(() -> visibleTexts(screen).contains("You have deleted Asha's request. "));
        synchronized (server.store) {
            assertTrue(server.store.requests.isEmpty());
        }
    }

    @Test
    public void twoRequestsAnsweredTogetherEachLeaveTheirOwnRow() throws Exception {
        // Both requests go to Bela. The test waits for Cato's row before clicking.
        TestSupport.signIn(server, "a", "Asha");
        TestSupport.signIn(server, "c", "Cato");
        TestSupport.signIn(server, "b", "Bela");
        pendingRequest("a", "b");
        pendingRequest("c", "b");
        HomeActivity screen = requestsTab(0);
        idleUntil(() -> visibleTexts(screen).contains("Cato"));
        RecyclerView list = screen.findViewById(R.id.incomingRequestRecycler);
        // Confirm and delete are clicked on different rows with no wait in between. Both rows must
        // still leave, and only the accepted request stays in the store.
        list.getChildAt(0).findViewById(R.id.btnConfirmRequest).performClick();
        list.getChildAt(1).findViewById(R.id.btnDeleteRequest).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        synchronized (server.store) {
            assertEquals(1, server.store.requests.size());
            assertTrue(server.store.requests.get(0).accepted);
        }
    }

    @Test
    public void leavingTheTabBeforeAnAccessRevokedReplyKeepsTheAppRunning() throws Exception {
        // Asha's access is set to 0 before the screen loads. The shared helper leaves the tab
        // before the reply arrives, and the test checks that the home tab is selected afterwards.
        TestSupport.signIn(server, "a", "Asha").userAccess = 0;
        HomeActivity home = TestSupport.leaveTabBeforeItsReply(server, R.id.tabRequests);
        assertTrue(home.findViewById(R.id.tabHome).isSelected());
    }

    @Test
    public void aCancelledOutgoingRequestIsGoneAndTheContactAddableAgain() throws Exception {
        // Asha signs in last, so the device is hers. Bela's contact row is changed through update
        // before the request is seeded.
        Store.User bela = TestSupport.signIn(server, "b", "Bela");
        TestSupport.signIn(server, "a", "Asha");
        contact(bela);
        onDisk(() -> {
            db.contactsDAO().update("1", "b", 1, bela.phoneNumber, "", bela.deviceToken);
            return null;
        });
        pendingRequest("a", "b");
        HomeActivity screen = requestsTab(1);
        idleUntil(() -> visibleTexts(screen).contains("Bela"));
        screen.findViewById(R.id.btnCancelRequest).performClick();
        idleUntil(() -> visibleTexts(screen).contains("You have cancelled Bela's request. "));
        synchronized (server.store) {
            assertTrue(server.store.requests.isEmpty());
        }
        // After the cancel, the DAO's getAlphabetizedFeelUsers returns one row, Bela's.
        assertEquals(1, onDisk(() -> db.contactsDAO().getAlphabetizedFeelUsers().size()).intValue());
    }
}
