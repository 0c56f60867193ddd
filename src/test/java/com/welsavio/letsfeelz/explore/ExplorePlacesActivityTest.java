/*
 * Exercises the explore feed and grid against a stub backend with Asha ("1") signed in as viewer,
 * seeding stories straight into the server store and reading them back to check views, likes,
 * notifications, deletes and paging. Helpers open the feed and wait for its first row, send raw
 * touch events for double taps, and run the menu-and-confirm delete path. Paging checks for both
 * the feed and the grid go through HeldReply.pageThrough with 45 stories, which is two full pages
 * of 20 and five more.
 */
package com.welsavio.letsfeelz.explore;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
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

import java.time.Duration;
import java.util.List;
import java.util.Set;

import backend.Store;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExplorePlacesActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Ravi ("2") only needs to exist as the author of seeded stories; Asha is signed in last
        // and is the id that views, likes and notifications below are expected to carry.
        server = TestSupport.startBackend();
        TestSupport.signIn(server, "2", "Ravi");
        TestSupport.signIn(server, "1", "Asha");
    }

    /**
     * Waits for the adapter and a bound row 0, so callers can read that row at once; it needs at
     * least one story in the store to return.
     */
    private ExplorePlacesActivity open() throws InterruptedException {
        ExplorePlacesActivity activity = Robolectric.buildActivity(ExplorePlacesActivity.class).setup().get();
        RecyclerView feed = activity.findViewById(R.id.feedRecyclerView);
        idleUntil(() -> feed.getAdapter() != null && feed.findViewHolderForAdapterPosition(0) != null);
        return activity;
    }

    /**
     * Down time and event time are the same value, at a fixed point (20, 20) inside the row; the
     * event is recycled after dispatch since obtain() takes it from a pool.
     */
    private static void touch(View view, int action, long time) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 20, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void feedShowsStoriesCountsAViewAndLikesOnDoubleTap() throws Exception {
        Store.Story story = Stories.add(server, "2", "Sunset at the fort");
        ExplorePlacesActivity activity = open();
        // The row shows the author's name, the caption and "Pune", and opening the feed records
        // Asha's view on the story.
        assertTrue(TestSupport.visibleTexts(activity).containsAll(List.of("Ravi", "Sunset at the fort", "Pune")));
        idleUntil(() -> story.views.contains("1"));

        View row = ((RecyclerView) activity.findViewById(R.id.feedRecyclerView)).findViewHolderForAdapterPosition(0).itemView;
        // Times start from uptimeMillis so they match the looper's clock: two 50 ms taps, 120 ms
        // apart from press to press, to be read as a double tap.
        long t = SystemClock.uptimeMillis();
        touch(row, MotionEvent.ACTION_DOWN, t);
        touch(row, MotionEvent.ACTION_UP, t + 50);
        touch(row, MotionEvent.ACTION_DOWN, t + 120);
        touch(row, MotionEvent.ACTION_UP, t + 170);
        // Straight after the double tap the image view is visible and no like has reached the
        // server yet.
        assertEquals(View.VISIBLE, row.findViewById(R.id.image).getVisibility());
        assertTrue(story.likes.isEmpty());
        // 300 ms of virtual time lets the delayed work run, after which the like is stored, the
        // count reads "1" and the image is hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idleUntil(() -> story.likes.contains("1"));
        idleUntil(() -> "1".equals(((TextView) row.findViewById(R.id.tvLikesReview)).getText().toString()));
        assertEquals(View.GONE, row.findViewById(R.id.image).getVisibility());
        // The like sends one notification to the author "2" from sender "1" with type
        // likeexploreplace.
        Store.Notification notification = server.store.notifications.get(0);
        assertEquals("2 likeexploreplace 1", notification.toUserId + " " + notification.type + " " + notification.senderId);
    }

    @Test
    public void theHeartTogglesTheLike() throws Exception {
        // Each press of the heart flips the stored like and the count text: first to {"1"} and
        // "1", then back to empty and "0".
        Store.Story story = Stories.add(server, "2", "Lake");
        View row = ((RecyclerView) open().findViewById(R.id.feedRecyclerView)).findViewHolderForAdapterPosition(0).itemView;
        TextView likes = row.findViewById(R.id.tvLikesReview);
        row.findViewById(R.id.btnLike).performClick();
        idleUntil(() -> likes.getText().toString().equals("1"));
        assertEquals(Set.of("1"), story.likes);
        row.findViewById(R.id.btnLike).performClick();
        idleUntil(() -> likes.getText().toString().equals("0"));
        assertTrue(story.likes.isEmpty());
    }

    @Test
    public void aViewCountsOncePerViewer() throws Exception {
        Store.Story story = Stories.add(server, "2", "Lake");
        open();
        idleUntil(() -> story.views.contains("1"));
        // Opening the feed again and giving it a second of virtual time must leave the view set
        // holding only Asha's id.
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Set.of("1"), story.views);
    }

    @Test
    public void theNextPageIsAppendedOnce() throws Exception {
        // Twenty-five stories make one full page of 20 and a second page of 5.
        for (int i = 1; i <= 25; i++) {
            Stories.add(server, "2", "Story " + i);
        }
        RecyclerView feed = open().findViewById(R.id.feedRecyclerView);
        assertEquals(20, feed.getAdapter().getItemCount());
        // Reaching row 19, the last of the first page, asks for the next page; the extra second of
        // idling gives any second append time to land, and the count must stay at 25, not 30.
        feed.scrollToPosition(19);
        idleUntil(() -> feed.getAdapter().getItemCount() > 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(25, feed.getAdapter().getItemCount());
    }

    @Test
    public void aStoryIsDeletedOnlyOnceTheServerHasDeletedIt() throws Exception {
        // The story's author is "1", the signed-in user, so her delete path is the one used.
        Store.Story story = Stories.add(server, "1", "Lake");
        ExplorePlacesActivity activity = open();
        RecyclerView feed = activity.findViewById(R.id.feedRecyclerView);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the delete does nothing: the row stays, no toast shows and the
        // server still holds the story.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        delete(feed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, feed.getAdapter().getItemCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.stories.containsKey(story.storyid));

        // Restoring the saved network info, the same delete removes the row only after the server
        // has removed the story, then shows the toast.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        delete(feed);
        idleUntil(() -> feed.getAdapter().getItemCount() == 0);
        assertFalse(server.store.stories.containsKey(story.storyid));
        assertEquals("Story has been deleted!", ShadowToast.getTextOfLatestToast());
    }

    private static void delete(RecyclerView feed) {
        // The more button opens a popup menu; its listener is called directly with the delete
        // item, then the confirm dialog's positive button is pressed.
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.deleteStory));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aCameraPhotoThatCannotBeSavedLeavesTheFeedOpen() throws Exception {
        // Only the camera permission is granted; the camera entry's request is answered with a 10
        // by 10 bitmap in the "data" extra.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ExplorePlacesActivity feed = Robolectric.buildActivity(ExplorePlacesActivity.class).setup().get();
        feed.findViewById(R.id.fabStory).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clickImageFromCamera).performClick();
        Intent camera = shadowOf(feed).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The MediaStore here keeps no images, as when storage may not be written.
        shadowOf(feed).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // With nothing saved, no crop screen is started and the feed is still open.
        assertNull(shadowOf(feed).getNextStartedActivityForResult());
        assertFalse(feed.isFinishing());
    }

    /** Stories another user shared, each seen by Asha already. */
    private void seenStories(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            // The returned story is the one held in the server store, so adding to its views marks
            // it as seen by Asha.
            Stories.add(server, "2", "Story " + i).views.add("1");
        }
    }

    @Test
    public void pagingToTheFeedsEndAddsALateReplyOnceAndOfflineShowsOneDialog() throws Exception {
        // Forty-five stories, all seen by Asha, fill two pages of 20 and five more, the shape
        // pageThrough expects.
        seenStories(45);
        ExplorePlacesActivity activity = Robolectric.buildActivity(ExplorePlacesActivity.class).setup().get();
        HeldReply.pageThrough(server, "getExploreStories", activity.findViewById(R.id.feedRecyclerView), activity.progressBar);
    }

    @Test
    public void pagingToTheGridsEndAddsALateReplyOnceAndOfflineShowsOneDialog() throws Exception {
        // The grid runs the same paging check against the same endpoint and exposes its own
        // progressBar.
        seenStories(45);
        ExplorePlaceGrid grid = Robolectric.buildActivity(ExplorePlaceGrid.class).setup().get();
        HeldReply.pageThrough(server, "getExploreStories", grid.findViewById(R.id.feedRecyclerView), grid.progressBar);
    }

    @Test
    public void aGridCellWithoutPictureShowsNoOtherStorysPictureOrCount() throws Exception {
        // The story added first has an empty file url; at position 19, the last of the 20 cells,
        // the grid shows it, so later-added stories come first.
        Stories.add(server, "2", "Text only").storyFileUrl = "";
        for (int i = 1; i <= 19; i++) {
            // Each of the other 19 stories gets a view from "3", so those cells have a picture and
            // a count to show.
            Stories.add(server, "2", "Story " + i).views.add("3");
        }
        ExplorePlaceGrid grid = Robolectric.buildActivity(ExplorePlaceGrid.class).setup().get();
        RecyclerView cells = grid.findViewById(R.id.feedRecyclerView);
        // Waits until the first cell's picture has loaded before scrolling.
        idleUntil(() -> cells.findViewHolderForAdapterPosition(0) != null
                && ((ImageView) cells.getChildAt(0).findViewById(R.id.imgGallery)).getDrawable() != null);
        // Scrolls in 50-pixel steps, idling after each, until position 19 is bound, so its cell
        // may be one reused from a cell that showed a picture.
        while (cells.findViewHolderForAdapterPosition(19) == null) {
            cells.scrollBy(0, 50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View last = cells.findViewHolderForAdapterPosition(19).itemView;
        assertNull(((ImageView) last.findViewById(R.id.imgGallery)).getDrawable());
        assertEquals("", ((TextView) last.findViewById(R.id.txtCount)).getText().toString());
    }

    @Test
    public void theIntroSliderShowsOnlyOnce() throws Exception {
        // No slider preference is set here, so the first feed shows the intro slider on its first
        // slide.
        Stories.add(server, "2", "Lake");
        ExplorePlacesActivity first = open();
        View slider = first.findViewById(R.id.sliderLayout);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertTrue(TestSupport.visibleTexts(first).contains(first.getString(R.string.explore_slide_title_1)));
        // After Next the Skip button is visible; Skip hides the slider, and a second feed opened
        // in the same test starts with it hidden.
        first.findViewById(R.id.tvNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvSkip).getVisibility());
        first.findViewById(R.id.tvSkip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, slider.getVisibility());
        assertEquals(View.GONE, open().findViewById(R.id.sliderLayout).getVisibility());
    }
}
