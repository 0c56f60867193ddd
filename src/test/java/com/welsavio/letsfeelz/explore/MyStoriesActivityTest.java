package com.welsavio.letsfeelz.explore;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupMenu;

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

import backend.Store;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyStoriesActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn(server, "1", "Asha");
    }

    @Test
    public void ownStoriesListedCommentsTurnedOffEditedAndDeleted() throws Exception {
        Stories.add(server, "1", "Lake");
        Store.Story newest = Stories.add(server, "1", "Fort");
        // As the profile screen starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStoriesActivity.class)
                .putExtra("user_id", "1").putExtra("name", "Asha");
        MyStoriesActivity activity = Robolectric.buildActivity(MyStoriesActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.feedRecyclerView);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(TestSupport.visibleTexts(activity).containsAll(java.util.List.of("Asha (2)", "Fort")));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Delete / Turn off commenting", menu.getMenu().getItem(1).getTitle() + " / " + menu.getMenu().getItem(2).getTitle());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.commentNotification));
        idleUntil(() -> newest.allowComment.equals("off"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnMore).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.editStory)));
        CreateStoryActivity edit = Robolectric.buildActivity(CreateStoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.edAddCaption)).setText("Fort at night");
        edit.findViewById(R.id.btnShare).performClick();
        idleUntil(() -> newest.storyCaption.equals("Fort at night"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnMore).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.deleteStory));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !server.store.stories.containsKey(newest.storyid));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
