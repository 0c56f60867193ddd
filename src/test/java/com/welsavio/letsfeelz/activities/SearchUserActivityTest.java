/*
 * Tests of the user search screen, which reads the local contacts database. Each test writes
 * contacts through onDisk before the activity starts. The list must hold only contacts whose
 * friend flag is "0". It shows "Add Friend" for rows flagged as app users and "Invite" for the
 * rest, and filters them by the typed name. The second test taps add on two rows before either
 * reply arrives and checks that both rows go and both requests reach the server.
 */
package com.welsavio.letsfeelz.activities;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.onDisk;
import static com.welsavio.letsfeelz.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {

    @Test
    public void searchesContactsNotYetFriendsByName() throws Exception {
        // "a" becomes the acting user for the search.
        TestSupport.signIn(TestSupport.startBackend(), "a", "Asha");
        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(RuntimeEnvironment.getApplication());
        onDisk(() -> {
            // The fourth argument sets "Add Friend" (1) or "Invite" (0); the sixth is the friend
            // flag, so the contact with "1" must not be listed.
            db.contactsDAO().insert(Arrays.asList(new Contacts("b", "Bela", "+919000000002", 1, "", "0", ""),
                    new Contacts("", "Carla", "+919000000003", 0, "", "0", ""),
                    new Contacts("d", "Dan", "+919000000004", 1, "", "1", "")));
            return null;
        });

        SearchUserActivity activity = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        idleUntil(() -> visibleTexts(activity).contains("Bela"));
        // visibleTexts returns texts in screen order; the empty search box adds nothing here.
        assertEquals(Arrays.asList("Bela", "+919000000002", "Add Friend", "Carla", "+919000000003", "Invite"),
                visibleTexts(activity));

        ((EditText) activity.findViewById(R.id.edSearch)).setText("cA");
        // Waiting for the first row to vanish shows the filter has run.
        idleUntil(() -> !visibleTexts(activity).contains("Bela"));
        // "cA" keeps "Carla" and drops "Bela", so matching ignores case; the box's own text now
        // leads the list.
        assertEquals(Arrays.asList("cA", "Carla", "+919000000003", "Invite"), visibleTexts(activity));
    }

    @Test
    public void twoAddsTappedTogetherEachRemoveTheirOwnRow() throws Exception {
        StubServer server = TestSupport.startBackend();
        TestSupport.signIn(server, "b", "Bela");
        TestSupport.signIn(server, "c", "Cato");
        // Signing in "a" last makes it the acting user; the earlier sign-ins register the two
        // targets on the server.
        TestSupport.signIn(server, "a", "Asha");
        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(RuntimeEnvironment.getApplication());
        onDisk(() -> {
            db.contactsDAO().insert(Arrays.asList(new Contacts("b", "Bela", "+919000000002", 1, "", "0", ""),
                    new Contacts("c", "Cato", "+919000000003", 1, "", "0", "")));
            return null;
        });
        SearchUserActivity activity = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        idleUntil(() -> visibleTexts(activity).contains("Cato"));
        RecyclerView list = activity.findViewById(R.id.searchRecycler);
        list.getChildAt(0).findViewById(R.id.btnAddFriend).performClick();
        // Both taps happen before any reply, so each reply must remove its own row and not
        // whatever row now sits at a position.
        list.getChildAt(1).findViewById(R.id.btnAddFriend).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        // The store is read under its monitor, the same one the test file locks while the server
        // is meant to wait.
        synchronized (server.store) {
            assertEquals(2, server.store.requests.size());
        }
    }
}
