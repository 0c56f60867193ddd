/*
 * Robolectric tests for the screen that lists the signed-in user's own stories. Each test runs
 * against a new stub backend, signed in as user "1". Stories are seeded straight into the server's
 * store, and the activity is built with the same user_id and name extras. Each test then waits
 * with idleUntil for the server's reply before reading views or the store. Row actions go through
 * the more button, its popup menu and, for delete, the confirmation dialog. The shadow
 * ConnectivityManager turns the network off to show that a delete sent while offline changes
 * nothing.
 */
package com.welsavio.letsfeelz.explore;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyStoriesActivityTest {

    /**
     * Replaced before every test. Tests read and change its store directly to seed data and to
     * check what the screen sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new backend per test keeps stories and likes from leaking between tests. Signing in as
        // "1" makes the signed-in user the owner of the stories the tests seed for "1".
        server = TestSupport.startBackend();
        TestSupport.signIn(server, "1", "Asha");
    }

    @Test
    public void ownStoriesListedCommentsTurnedOffEditedAndDeleted() throws Exception {
        // Both stories belong to "1". Only the second is kept, because the checks below expect it,
        // captioned "Fort", at adapter position 0.
        Stories.add(server, "1", "Lake");
        Store.Story newest = Stories.add(server, "1", "Fort");
        // As the profile screen starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStoriesActivity.class)
                .putExtra("user_id", "1").putExtra("name", "Asha");
        MyStoriesActivity activity = Robolectric.buildActivity(MyStoriesActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.feedRecyclerView);
        // The list fills only after the server replies, so the test polls until the first row is
        // bound before touching it.
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // "Asha (2)" is the header built from the name extra and the count of the two seeded
        // stories.
        assertTrue(TestSupport.visibleTexts(activity).containsAll(java.util.List.of("Asha (2)", "Fort")));

        // The menu's items 1 and 2 must read "Delete" and "Turn off commenting". Picking the
        // second is checked on the server's own Story object, so the test knows the request
        // arrived.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Delete / Turn off commenting", menu.getMenu().getItem(1).getTitle() + " / " + menu.getMenu().getItem(2).getTitle());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.commentNotification));
        idleUntil(() -> newest.allowComment.equals("off"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnMore).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // The edit item reports itself handled and starts CreateStoryActivity. That intent is
        // built into a real activity so its share button sends the new caption to the server.
        assertTrue(shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.editStory)));
        CreateStoryActivity edit = Robolectric.buildActivity(CreateStoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.edAddCaption)).setText("Fort at night");
        edit.findViewById(R.id.btnShare).performClick();
        idleUntil(() -> newest.storyCaption.equals("Fort at night"));

        // Offline the story stays, on the server and in the list.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back after the offline step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        delete(list, 0);
        // Idling the main looper runs whatever the offline delete queued. Afterwards the list
        // still holds 2 rows, the server still has the story, and no deletion toast appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(server.store.stories.containsKey(newest.storyid));
        assertNotEquals("Story has been deleted!", ShadowToast.getTextOfLatestToast());

        // With the network back, the same delete removes row 0 (2 rows become 1) and the story on
        // the server, and shows the toast.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        delete(list, 0);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(server.store.stories.containsKey(newest.storyid));
        assertEquals("Story has been deleted!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the row's menu, picks Delete and confirms with the dialog's positive button. It does
     * not wait for any reply, so callers idle or poll afterwards.
     */
    private static void delete(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btnMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.deleteStory));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Builds the screen with the same extras the profile screen uses. It returns once the progress
     * bar is GONE, which the tests use as the sign that the first load has finished.
     */
    private MyStoriesActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStoriesActivity.class)
                .putExtra("user_id", "1").putExtra("name", "Asha");
        MyStoriesActivity activity = Robolectric.buildActivity(MyStoriesActivity.class, intent).setup().get();
        idleUntil(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void pagingToTheEndAddsALateReplyOnceAndOfflineShowsOneDialog() throws Exception {
        // 45 stories, each already viewed by "1", give the list more to load as it scrolls.
        // HeldReply.pageThrough drives the paging on the "getUserStories" route and makes the
        // checks the test name describes.
        for (int i = 1; i <= 45; i++) {
            Stories.add(server, "1", "Story " + i).views.add("1");
        }
        MyStoriesActivity activity = open();
        HeldReply.pageThrough(server, "getUserStories", activity.feedRecyclerView, activity.progressBar);
    }

    @Test
    public void noStoriesSaysSo() throws Exception {
        // With no stories seeded, the message view becomes visible with the text exactly as the
        // app spells it.
        MyStoriesActivity activity = open();
        idleUntil(() -> activity.tvMsg.getVisibility() == View.VISIBLE);
        assertEquals("You have't created any stories yet!", activity.tvMsg.getText().toString());
    }

    @Test
    public void theHeartUnlikesAndLikesAgainAndNoPlaceOpensNoSheet() throws Exception {
        // The story starts liked by "1". Its coordinates and locality are null so the row has no
        // place to show.
        Store.Story story = Stories.add(server, "1", "Lake");
        story.likes.add("1");
        story.lati = null;
        story.longi = null;
        story.locality = null;
        MyStoriesActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.feedRecyclerView);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        TextView place = row.findViewById(R.id.tvLocation);
        assertEquals("no location", place.getText().toString());
        // A tap on "no location" must add no fragment tagged "dialog". Idling first lets any
        // posted fragment transaction commit before the check.
        place.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));

        TextView likes = row.findViewById(R.id.tvLikesReview);
        // The first tap removes "1" from the likes, so the count goes from 1 to 0. The second tap
        // adds it back, so the count is 1 again. Both checks read the same bound row.
        row.findViewById(R.id.btnLike).performClick();
        idleUntil(() -> story.likes.isEmpty());
        assertEquals("0", likes.getText().toString());
        row.findViewById(R.id.btnLike).performClick();
        idleUntil(() -> story.likes.contains("1"));
        assertEquals("1", likes.getText().toString());
    }
}
