/*
 * Tests of the bottom sheets opened from the first row of the ExplorePlacesActivity feed. Each
 * test adds a story with Stories.add and then calls openFeed, which must run before sheet or
 * recreated because they use controller, feed and row. sheet taps a row view and returns the shown
 * sheet's content. recreated rebuilds the activity through the same controller and returns the
 * content of the restored sheet. The tests cover comment add and delete with counts kept in step
 * with the row, overlapping deletes, missing writers, comments turned off, rotation, offline
 * paging and a story without a place.
 */
package com.welsavio.letsfeelz.dialog;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.explore.ExplorePlacesActivity;
import com.welsavio.letsfeelz.explore.Stories;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Store;
import backend.StubServer;

/** The sheets a feed row opens: comments, likes, viewers and the story's place. */
@RunWith(RobolectricTestRunner.class)
public class StorySheetsTest {

    /**
     * A fresh stub backend per test; stories, comments and notifications are read straight from
     * its store.
     */
    private StubServer server;
    /**
     * Kept so recreated can rebuild the same activity as a rotation would.
     */
    private ActivityController<ExplorePlacesActivity> controller;
    /**
     * Reassigned by recreated, so it always names the live activity.
     */
    private ExplorePlacesActivity feed;
    /**
     * The first feed row's view, captured by openFeed; recreated does not update it.
     */
    private View row;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn(server, "2", "Ravi");
        TestSupport.signIn(server, "1", "Asha");
        // Stored before any feed is built, so the activity sees this value from its first
        // creation.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setString(Utils.sliderShow, "f");
    }

    private void openFeed() throws InterruptedException {
        controller = Robolectric.buildActivity(ExplorePlacesActivity.class).setup();
        feed = controller.get();
        RecyclerView list = feed.findViewById(R.id.feedRecyclerView);
        // The row's holder exists only once the feed data has been bound.
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        row = list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Taps the row's view and returns the sheet's content once it is shown. */
    private View sheet(int rowViewId) throws InterruptedException {
        row.findViewById(rowViewId).performClick();
        // The fragment is added before its dialog is shown, so two waits are needed: first the
        // tag, then the showing dialog.
        idleUntil(() -> feed.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment sheet = (DialogFragment) feed.getSupportFragmentManager().findFragmentByTag("dialog");
        idleUntil(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        // The decor view is returned so findViewById reaches every view inside the sheet.
        return sheet.getDialog().getWindow().getDecorView();
    }

    /** The feed is rebuilt as on a rotation; returns the content of the sheet the framework restored. */
    private View recreated() throws InterruptedException {
        feed = controller.recreate().get();
        DialogFragment sheet = (DialogFragment) feed.getSupportFragmentManager().findFragmentByTag("dialog");
        idleUntil(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        return sheet.getDialog().getWindow().getDecorView();
    }

    private static String firstRowText(View sheet, int listId, int textId) throws InterruptedException {
        RecyclerView list = sheet.findViewById(listId);
        // Waits for at least one bound row, since the list fills after a server round trip.
        idleUntil(() -> list.getChildCount() > 0);
        return ((TextView) list.getChildAt(0).findViewById(textId)).getText().toString();
    }

    private static String text(View sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    public void aCommentIsAddedAndDeleted() throws Exception {
        Store.Story story = Stories.add(server, "2", "Lake");
        openFeed();
        View sheet = sheet(R.id.tvComments);
        assertEquals("Comments (0)", text(sheet, R.id.tvTitle));
        ((TextView) sheet.findViewById(R.id.edInputPost)).setText("Lovely place");
        sheet.findViewById(R.id.tvPost).performClick();
        assertEquals("Lovely place", firstRowText(sheet, R.id.commentsListRecyclerView, R.id.tvMsg));
        // The post must update both the sheet title and the feed row's counter, giving "Comments
        // (1) 1".
        assertEquals("Comments (1) 1", text(sheet, R.id.tvTitle) + " " + text(row, R.id.tvComments));
        // The comment also raises a notification of the comment type, the first in the store.
        assertEquals("commentonexploreplace", server.store.notifications.get(0).type);

        RecyclerView list = sheet.findViewById(R.id.commentsListRecyclerView);
        list.getChildAt(0).findViewById(R.id.btnMore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting on both the server list and the adapter ensures the reply was applied on screen
        // too.
        idleUntil(() -> story.comments.isEmpty() && list.getAdapter().getItemCount() == 0);
        assertEquals("Comments (0) 0", text(sheet, R.id.tvTitle) + " " + text(row, R.id.tvComments));
    }

    /**
     * Appends straight to the server story, bypassing the app; the id reuses the text, so ids stay
     * unique only while texts differ.
     */
    private static Store.Comment comment(Store.Story story, String userId, String text) {
        Store.Comment comment = new Store.Comment();
        comment.commentId = text;
        comment.userId = userId;
        comment.comment = text;
        story.comments.add(comment);
        return comment;
    }

    @Test
    public void twoDeletesAtOnceRemoveTheirOwnRows() throws Exception {
        Store.Story story = Stories.add(server, "2", "Lake");
        comment(story, "1", "A");
        comment(story, "1", "B");
        Store.Comment last = comment(story, "1", "C");
        openFeed();
        View sheet = sheet(R.id.tvComments);
        RecyclerView list = sheet.findViewById(R.id.commentsListRecyclerView);
        idleUntil(() -> list.getChildCount() == 3);
        list.getChildAt(0).findViewById(R.id.btnMore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second delete goes out before the reply to the first is handled.
        for (long end = System.currentTimeMillis() + 5000; story.comments.size() == 3 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // Child 1 is still the B row, because the A row has not been removed on screen yet.
        list.getChildAt(1).findViewById(R.id.btnMore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> story.comments.size() == 1 && list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the third comment object must remain, so each delete removed its own entry and not
        // a shifted one.
        assertEquals(List.of(last), story.comments);
        assertEquals("C", firstRowText(sheet, R.id.commentsListRecyclerView, R.id.tvMsg));
    }

    @Test
    public void aCommentWithoutItsWriterOpensNoProfile() throws Exception {
        // A null writer id; the sheet must still render the row.
        comment(Stories.add(server, "2", "Lake"), null, "Nice");
        openFeed();
        RecyclerView list = sheet(R.id.tvComments).findViewById(R.id.commentsListRecyclerView);
        idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.imgUser).performClick();
        list.getChildAt(0).findViewById(R.id.txtUserName).performClick();
        // Neither the picture nor the name may start a profile screen.
        assertNull(shadowOf(feed).getNextStartedActivity());
    }

    @Test
    public void commentingTurnedOffHidesTheField() throws Exception {
        // Turning comments off must swap the input bar for the off notice.
        Stories.add(server, "2", "Lake").allowComment = "off";
        openFeed();
        View sheet = sheet(R.id.tvComments);
        assertEquals(View.GONE, sheet.findViewById(R.id.bottomCommentOnLayout).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.bottomCommentOffLayout).getVisibility());
    }

    @Test
    public void theLikersAreListed() throws Exception {
        // A story of the acting user, liked by "2", whose name the likes sheet must list.
        Stories.add(server, "1", "Lake").likes.add("2");
        openFeed();
        View sheet = sheet(R.id.tvLikesReview);
        assertEquals("Ravi", firstRowText(sheet, R.id.likesListRecyclerView, R.id.txtUserName));
        assertEquals("Likes (1)", text(sheet, R.id.tvTitle));
    }

    @Test
    public void theViewersAreListed() throws Exception {
        Stories.add(server, "1", "Lake").views.add("2");
        openFeed();
        assertEquals("Ravi", firstRowText(sheet(R.id.tvViews), R.id.viewerList, R.id.txtUserName));
    }

    @Test
    public void thePlaceShowsItsAddress() throws Exception {
        Stories.add(server, "2", "Lake");
        openFeed();
        // The place sheet shows the address text stored for the story.
        assertTrue(text(sheet(R.id.tvLocation), R.id.tvAddress).equals("MG Road, Pune"));
    }

    @Test
    public void theViewersSheetKeepsItsStoryWhenRotated() throws Exception {
        Stories.add(server, "1", "Lake").views.add("2");
        openFeed();
        sheet(R.id.tvViews);
        // The viewer list must reload for the same story after the rebuild.
        assertEquals("Ravi", firstRowText(recreated(), R.id.viewerList, R.id.txtUserName));
    }

    @Test
    public void thePlaceSheetKeepsItsAddressWhenRotated() throws Exception {
        Stories.add(server, "2", "Lake");
        openFeed();
        sheet(R.id.tvLocation);
        assertEquals("MG Road, Pune", text(recreated(), R.id.tvAddress));
    }

    @Test
    public void theLikesSheetKeepsItsStoryWhenRotated() throws Exception {
        Stories.add(server, "1", "Lake").likes.add("2");
        openFeed();
        sheet(R.id.tvLikesReview);
        assertEquals("Ravi", firstRowText(recreated(), R.id.likesListRecyclerView, R.id.txtUserName));
    }

    @Test
    public void theCommentsSheetKeepsItsStoryWhenRotated() throws Exception {
        Store.Comment comment = new Store.Comment();
        comment.commentId = "c1";
        comment.userId = "2";
        comment.comment = "Lovely place";
        Stories.add(server, "2", "Lake").comments.add(comment);
        openFeed();
        sheet(R.id.tvComments);
        View sheet = recreated();
        assertEquals("Lovely place", firstRowText(sheet, R.id.commentsListRecyclerView, R.id.tvMsg));
        // The input bar must still be shown after the rebuild.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.bottomCommentOnLayout).getVisibility());
    }

    /** Opens the sheet of a story with 20 names, goes offline and scrolls its list to the end twice. */
    private View scrolledToTheEndOffline(int rowViewId, int listId) throws Exception {
        openFeed();
        View sheet = sheet(rowViewId);
        RecyclerView list = sheet.findViewById(listId);
        idleUntil(() -> list.getChildCount() > 0);
        // Goes offline only after the first page is shown, so just the next page load fails.
        TestSupport.offline();
        // Scrolling to the end, back a little, then to the end again reaches the last row twice;
        // only one network dialog may be showing.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NetworkDialog && d.isShowing()).count());
        return sheet;
    }

    @Test
    public void scrollingToTheLastViewerOfflineShowsOneNetworkDialogAndNoSpinner() throws Exception {
        Store.Story story = Stories.add(server, "1", "Lake");
        // Twenty viewer ids, from "v0" to "v19", are enough to need a further page when scrolled.
        for (int i = 0; i < 20; i++) story.views.add("v" + i);
        View sheet = scrolledToTheEndOffline(R.id.tvViews, R.id.viewerList);
        // The failed load must not leave the spinner visible.
        assertEquals(View.GONE, sheet.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void scrollingToTheLastLikerOfflineShowsOneNetworkDialog() throws Exception {
        Store.Story story = Stories.add(server, "1", "Lake");
        for (int i = 0; i < 20; i++) story.likes.add("v" + i);
        scrolledToTheEndOffline(R.id.tvLikesReview, R.id.likesListRecyclerView);
    }

    @Test
    public void aStoryWithoutPlaceOpensNoSheet() throws Exception {
        Store.Story story = Stories.add(server, "2", "Lake");
        // With the place fields null, the row must read "no location" and a tap must open no
        // sheet.
        story.lati = null;
        story.longi = null;
        story.locality = null;
        openFeed();
        assertEquals("no location", text(row, R.id.tvLocation));
        row.findViewById(R.id.tvLocation).performClick();
        // Idling first lets any pending fragment transaction run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(feed.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
