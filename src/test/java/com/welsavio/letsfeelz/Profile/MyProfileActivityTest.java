/*
 * Checks the signed-in user's own profile screen against the stub server. It covers the country,
 * the follower and following counts, and the story list drawn from the server's store, plus the
 * following link and the share sheet's share, copy-link and dismiss actions. The share sheet is a
 * DialogFragment found by its "dialog" tag. shareSheetOpen loads the profile and opens the sheet,
 * returning the controller so a test can recreate the activity as a rotation does.
 */
package com.welsavio.letsfeelz.Profile;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.explore.FollowingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    @Test
    public void showsMyStoriesAndCountsAndSharesMyProfile() throws Exception {
        StubServer server = TestSupport.startBackend();
        TestSupport.signIn(server, "2", "Ravi");
        TestSupport.signIn(server, "3", "Meena");
        // Asha is signed in last because each signIn overwrites the saved login, which makes her
        // the profile's owner.
        TestSupport.signIn(server, "1", "Asha").countryName = "India";
        // Pairs read follower then followed: users 2 and 3 follow 1, and 1 follows 2. That gives
        // the follower count 2 and following count 1 checked below.
        server.store.follows.add(new String[]{"2", "1"});
        server.store.follows.add(new String[]{"3", "1"});
        server.store.follows.add(new String[]{"1", "2"});
        Store.Story story = new Store.Story();
        story.storyid = "s1";
        story.userId = "1";
        // One story owned by user 1, the only one the list should show.
        server.store.stories.put(story.storyid, story);
        // Opened from the profile tab's "My stories" row, with no extras.
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        idleUntil(() -> activity.mainView.getVisibility() == View.VISIBLE);
        assertEquals("India", activity.tvCountry.getText().toString());
        assertEquals("2", activity.tvFollowersCount.getText().toString());
        assertEquals("1", activity.tvFollowingCount.getText().toString());
        // The story list is checked only after its adapter has been set.
        idleUntil(() -> activity.storiesListRecyclerView.getAdapter() != null);
        assertEquals("s1", activity.exploreStoryList.get(0).getStoryid());
        assertEquals(1, activity.exploreStoryList.size());

        activity.followingLayout.performClick();
        Intent following = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowingActivity.class.getName(), following.getComponent().getClassName());
        // The following screen opens for the profile's own user id.
        assertEquals("1", following.getStringExtra("userId"));

        // An idle turn before each click lets ButterKnife accept the next one.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnShareProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        sheet.findViewById(R.id.tvShare).performClick();
        // The share goes out through a chooser; the actual share intent is its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://app.example/user@1", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the sheet's top area must dismiss it.
        sheet.findViewById(R.id.topLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
    }

    /** My profile, loaded, with its share sheet open. */
    private static ActivityController<MyProfileActivity> shareSheetOpen() throws Exception {
        TestSupport.signIn(TestSupport.startBackend(), "1", "Asha");
        ActivityController<MyProfileActivity> controller = Robolectric.buildActivity(MyProfileActivity.class).setup();
        idleUntil(() -> controller.get().mainView.getVisibility() == View.VISIBLE);
        controller.get().findViewById(R.id.btnShareProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The controller is returned rather than the activity, so a test can recreate it.
        return controller;
    }

    private static Dialog sheetOf(MyProfileActivity activity) {
        // Finds the sheet by the tag it is shown with; getDialog() gives the dialog that holds its
        // views.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    @Test
    public void copyLinkPutsMyProfileLinkOnTheClipboard() throws Exception {
        MyProfileActivity activity = shareSheetOpen().get();
        sheetOf(activity).findViewById(R.id.tvCopyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link must put the profile link as the first item of the clipboard's primary clip.
        assertEquals("https://app.example/user@1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theShareSheetStillSharesAfterARotation() throws Exception {
        // recreate() destroys and rebuilds the activity as a rotation does. From here, activity is
        // the new instance, and the restored sheet is looked up in its fragment manager.
        MyProfileActivity activity = shareSheetOpen().recreate().get();
        // The restored sheet shows again after the rebuild, so the test waits until it is found
        // and showing.
        idleUntil(() -> sheetOf(activity) != null && sheetOf(activity).isShowing());
        sheetOf(activity).findViewById(R.id.tvShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://app.example/user@1", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
