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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Store;
import backend.StubServer;

/** The sheets a feed row opens: comments, likes, viewers and the story's place. */
@RunWith(RobolectricTestRunner.class)
public class StorySheetsTest {

    private StubServer server;
    private ExplorePlacesActivity feed;
    private View row;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn(server, "2", "Ravi");
        TestSupport.signIn(server, "1", "Asha");
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setString(Utils.sliderShow, "f");
    }

    private void openFeed() throws InterruptedException {
        feed = Robolectric.buildActivity(ExplorePlacesActivity.class).setup().get();
        RecyclerView list = feed.findViewById(R.id.feedRecyclerView);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        row = list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Taps the row's view and returns the sheet's content once it is shown. */
    private View sheet(int rowViewId) throws InterruptedException {
        row.findViewById(rowViewId).performClick();
        idleUntil(() -> feed.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment sheet = (DialogFragment) feed.getSupportFragmentManager().findFragmentByTag("dialog");
        idleUntil(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        return sheet.getDialog().getWindow().getDecorView();
    }

    private static String firstRowText(View sheet, int listId, int textId) throws InterruptedException {
        RecyclerView list = sheet.findViewById(listId);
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
        assertEquals("Comments (1) 1", text(sheet, R.id.tvTitle) + " " + text(row, R.id.tvComments));
        assertEquals("commentonexploreplace", server.store.notifications.get(0).type);

        RecyclerView list = sheet.findViewById(R.id.commentsListRecyclerView);
        list.getChildAt(0).findViewById(R.id.btnMore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> story.comments.isEmpty() && list.getAdapter().getItemCount() == 0);
        assertEquals("Comments (0) 0", text(sheet, R.id.tvTitle) + " " + text(row, R.id.tvComments));
    }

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
        list.getChildAt(1).findViewById(R.id.btnMore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> story.comments.size() == 1 && list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(last), story.comments);
        assertEquals("C", firstRowText(sheet, R.id.commentsListRecyclerView, R.id.tvMsg));
    }

    @Test
    public void aCommentWithoutItsWriterOpensNoProfile() throws Exception {
        comment(Stories.add(server, "2", "Lake"), null, "Nice");
        openFeed();
        RecyclerView list = sheet(R.id.tvComments).findViewById(R.id.commentsListRecyclerView);
        idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.imgUser).performClick();
        list.getChildAt(0).findViewById(R.id.txtUserName).performClick();
        assertNull(shadowOf(feed).getNextStartedActivity());
    }

    @Test
    public void commentingTurnedOffHidesTheField() throws Exception {
        Stories.add(server, "2", "Lake").allowComment = "off";
        openFeed();
        View sheet = sheet(R.id.tvComments);
        assertEquals(View.GONE, sheet.findViewById(R.id.bottomCommentOnLayout).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.bottomCommentOffLayout).getVisibility());
    }

    @Test
    public void theLikersAreListed() throws Exception {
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
        assertTrue(text(sheet(R.id.tvLocation), R.id.tvAddress).equals("MG Road, Pune"));
    }

    @Test
    public void aStoryWithoutPlaceOpensNoSheet() throws Exception {
        Store.Story story = Stories.add(server, "2", "Lake");
        story.lati = null;
        story.longi = null;
        story.locality = null;
        openFeed();
        assertEquals("no location", text(row, R.id.tvLocation));
        row.findViewById(R.id.tvLocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(feed.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
