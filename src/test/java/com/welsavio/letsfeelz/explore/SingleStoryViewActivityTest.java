/*
 * Robolectric tests for the single-story screen, opened as the app opens it: by a tap on the first
 * cell of ExplorePlaceGrid. Each test starts a new stub backend, signs in Ravi then Asha so Asha
 * is the device user, and sets the showadds preference before any screen is built. openFromGrid
 * takes the intent the grid started, builds the story screen from it and waits until its main
 * layout is visible. The tests check what is shown, liking, a short-lined caption, a story with no
 * place, and the owner's menu actions, reading results from the server store and the file system.
 */
package com.welsavio.letsfeelz.explore;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;
import java.util.Set;

import backend.Store;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SingleStoryViewActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn(server, "2", "Ravi");
        TestSupport.signIn(server, "1", "Asha");
        // Written in setUp so every screen built later in the test reads the same value.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setString(Utils.showadds, "yes");
    }

    /** The grid opens the story as the app does: a tap on its cell. */
    private SingleStoryViewActivity openFromGrid() throws InterruptedException {
        ExplorePlaceGrid grid = Robolectric.buildActivity(ExplorePlaceGrid.class).setup().get();
        RecyclerView cells = grid.findViewById(R.id.feedRecyclerView);
        idleUntil(() -> cells.findViewHolderForAdapterPosition(0) != null);
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        SingleStoryViewActivity activity = Robolectric.buildActivity(SingleStoryViewActivity.class, intent).setup().get();
        idleUntil(() -> activity.findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void aStoryFromTheGridShowsAndItsLikeToggles() throws Exception {
        // The story is Ravi's and was viewed once by user "3", so the views count is "1". The more
        // button stays hidden because Asha does not own it. "Pune" is the locality that
        // Stories.add sets.
        Store.Story story = Stories.add(server, "2", "Sunset at the fort");
        story.views.add("3");
        SingleStoryViewActivity activity = openFromGrid();
        assertTrue(TestSupport.visibleTexts(activity).containsAll(List.of("Ravi", "Pune")));
        assertTrue(((TextView) activity.findViewById(R.id.tvcaption)).getText().toString().startsWith("Sunset at the fort"));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvViews)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btnMore).getVisibility());

        // The like button toggles: the likes go from empty to {"1"} and the count shows "1", then
        // back to empty and "0".
        activity.findViewById(R.id.btnLike).performClick();
        TextView likes = activity.findViewById(R.id.tvLikesReview);
        idleUntil(() -> likes.getText().toString().equals("1"));
        assertEquals(Set.of("1"), story.likes);
        activity.findViewById(R.id.btnLike).performClick();
        idleUntil(() -> likes.getText().toString().equals("0"));
        assertTrue(story.likes.isEmpty());
    }

    @Test
    public void aCaptionOfShortLinesAndAStoryWithoutPlaceShow() throws Exception {
        // Four lines of one letter each. The test waits until the laid-out caption ends in "See
        // More".
        Store.Story story = Stories.add(server, "2", "a\nb\nc\nd");
        story.lati = null;
        story.longi = null;
        story.locality = null;
        // With place fields null the screen shows "no location", and a tap on it must add no
        // fragment tagged "dialog".
        SingleStoryViewActivity activity = openFromGrid();
        TextView caption = activity.findViewById(R.id.tvcaption);
        idleUntil(() -> caption.getText().toString().endsWith("See More"));
        TextView place = activity.findViewById(R.id.tvLocation);
        assertEquals("no location", place.getText().toString());
        place.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void theOwnerTurnsOffCommentsEditsAndDeletes() throws Exception {
        // Asha owns this story, so the more menu is shown and its third item offers to turn
        // comments off.
        Store.Story story = Stories.add(server, "1", "Lake");
        SingleStoryViewActivity activity = openFromGrid();
        activity.findViewById(R.id.btnMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Turn off commenting", menu.getMenu().getItem(2).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.commentNotification));
        idleUntil(() -> story.allowComment.equals("off"));

        activity.findViewById(R.id.btnMore).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.editStory));
        CreateStoryActivity edit = Robolectric.buildActivity(CreateStoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.edAddCaption)).setText("Lake at dawn");
        edit.findViewById(R.id.btnShare).performClick();
        // The wait on isFinishing covers the save round trip. The check shows the new caption
        // saved and commenting still "off" from the earlier step.
        idleUntil(edit::isFinishing);
        assertEquals("Lake at dawn off", story.storyCaption + " " + story.allowComment);

        activity.findViewById(R.id.btnMore).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.deleteStory));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // storyFileUrl, as set by Stories.add, is parsed as a Uri to get the picture's local path,
        // so the test can watch that file.
        java.io.File picture = new java.io.File(android.net.Uri.parse(story.storyFileUrl).getPath());
        // The app deletes the picture once it has handled the server's reply.
        idleUntil(() -> !server.store.stories.containsKey(story.storyid) && !picture.exists());
    }
}
