/*
 * Tests MemoryActivity, the list of memories shared between the signed-in user "1" (Asha) and
 * friend "2" (Ravi). setUp starts the backend and adds Ravi to its store. open launches the
 * activity with Ravi as a serialized Users extra and waits for the progress bar to hide. seed adds
 * memories to the store, and stored puts a file into Firebase Storage and returns its download
 * URL. row scrolls the RecyclerView and waits for a bound holder before returning one of its
 * views. The tests cover creating a memory from a gallery picture, deleting, rebinding after a
 * delete, filtering and menus, the access alert, and pinch zoom in FullImageViewActivity.
 */
package com.welsavio.letsfeelz.memory;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.storage.FirebaseStorage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.activities.FullImageViewActivity;
import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MemoryActivityTest {

    private StubServer server;
    /**
     * Kept so that a test can pause and resume the same activity after it returns from
     * CreateMemoryActivity.
     */
    private ActivityController<MemoryActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn(server, "1", "Asha");
        Store.User ravi = new Store.User();
        ravi.userId = "2";
        ravi.name = "Ravi";
        server.store.users.put("2", ravi);
    }

    /** Opens the memories with Ravi as the home screen's friend popup does, and waits for the list. */
    private MemoryActivity open() throws InterruptedException {
        Users friend = new Users();
        friend.setUserId("2");
        friend.setName("Ravi");
        friend.setImage("");
        Bundle bundle = new Bundle();
        // The friend travels as a Serializable under the key "otherUserDetail".
        bundle.putSerializable("otherUserDetail", friend);
        controller = Robolectric.buildActivity(MemoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemoryActivity.class).putExtras(bundle)).setup();
        MemoryActivity activity = controller.get();
        // Waits on the progress bar instead of the list, because an empty list is also a valid
        // outcome.
        idleUntil(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    private Store.Memory seed(String userId, String friendId, String url, String caption) {
        Store.Memory memory = new Store.Memory();
        // Ids come from the store's counter, so each seed gets a new one.
        memory.memoryId = String.valueOf(server.store.nextId());
        memory.userId = userId;
        memory.friendId = friendId;
        memory.memoryFileurl = url;
        memory.memoryCaption = caption;
        server.store.memories.add(memory);
        return memory;
    }

    /** A picture in the Storage stand-in, as CreateMemoryActivity leaves it; returns its download URL. */
    private static String stored(String path) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        // Any bytes will do. Only the file's existence is checked later, never its content.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        FirebaseStorage.getInstance().getReference().child(path).putFile(Uri.fromFile(picture));
        // The download URL is read directly from the task's result, with no listener.
        return FirebaseStorage.getInstance().getReference().child(path).getDownloadUrl().getResult().toString();
    }

    private static View row(MemoryActivity activity, int position, int id) throws InterruptedException {
        // Scrolling first gets a holder bound at that position. Layout runs on the main looper,
        // hence the wait.
        activity.recycleMemory.scrollToPosition(position);
        idleUntil(() -> activity.recycleMemory.findViewHolderForAdapterPosition(position) != null);
        return activity.recycleMemory.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void memoryCreatedFromAPictureIsListed() throws Exception {
        // The gallery pick needs storage permissions, so they are granted before the activity
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MemoryActivity activity = open();
        // Nothing is seeded, so the empty-state layout is visible.
        assertEquals(View.VISIBLE, activity.noMemoryLayout.getVisibility());

        activity.btnCreate.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectImageFormGallery).performClick();
        // Choosing the gallery starts an activity for result. Its request is captured so a result
        // can be returned for it.
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        Files.write(picture.toPath(), new byte[]{9, 8, 7});
        // The picked picture is returned as a file URI in the result's data.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The cropper runs on the requested intent, and its own result code and intent are fed
        // back to MemoryActivity.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // After the crop, MemoryActivity starts CreateMemoryActivity, and that intent is replayed
        // into a new activity.
        CreateMemoryActivity create = Robolectric.buildActivity(CreateMemoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        create.edAddCaption.setText("Beach day");
        create.btnShare.performClick();
        // The share is complete once the create screen finishes itself.
        idleUntil(create::isFinishing);

        // Pausing and resuming mirrors the return from the create screen. The list is checked only
        // afterwards.
        controller.pause().resume();
        idleUntil(() -> activity.mainLayout.getVisibility() == View.VISIBLE);
        // Waits until row 0 exists so that its texts are in the view tree.
        row(activity, 0, R.id.imgMemory);
        List<String> texts = visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Asha") && texts.contains("Beach day"));
        Store.Memory memory = server.store.memories.get(0);
        // The stored file URL must point to a local path that exists.
        assertTrue(Files.exists(new File(Uri.parse(memory.memoryFileurl).getPath()).toPath()));
        Store.Notification notification = server.store.notifications.get(0);
        assertEquals("2", notification.toUserId);
        // Creating the memory notifies the friend, user "2", with the create-memory type.
        assertEquals(Utils.createMemoryNotification, notification.type);
    }

    @Test
    public void deletingAMemoryRemovesItsRowAndPicture() throws Exception {
        String keptUrl = stored("memories/1/a");
        String deletedUrl = stored("memories/1/b");
        // Seeded before "kept", so it shows as row 1 and "kept" as row 0.
        seed("1", "2", deletedUrl, "deleted");
        seed("1", "2", keptUrl, "kept");
        MemoryActivity activity = open();

        row(activity, 1, R.id.btnMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the delete item. Then the confirm dialog's
        // positive button is pressed.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.deleteMemory));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        idleUntil(() -> activity.memoryAdapter.getItemCount() == 1);
        assertEquals("kept", server.store.memories.get(0).memoryCaption);
        assertEquals(1, server.store.memories.size());
        // The deleted memory's file is gone, while the other memory's file stays.
        assertFalse(new File(Uri.parse(deletedUrl).getPath()).exists());
        assertTrue(new File(Uri.parse(keptUrl).getPath()).exists());
    }

    @Test
    public void aRowShownAgainAfterADeleteTakesTheNextMemorysCaptionAndPicture() throws Exception {
        // "kept" has no picture. The later seed has a picture but no caption and shows as row 0.
        seed("1", "2", "", "kept");
        seed("1", "2", stored("memories/1/a"), "");
        MemoryActivity activity = open();
        ImageView picture = (ImageView) row(activity, 0, R.id.imgMemory);
        // Waits until the picture has loaded into row 0's image view before deleting that row.
        idleUntil(() -> picture.getDrawable() != null);

        row(activity, 0, R.id.btnMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.deleteMemory));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> activity.memoryAdapter.getItemCount() == 1);
        // Row 0 now shows "kept", so its caption must be visible and its image empty. A holder
        // still set up for the deleted memory would fail both checks.
        TextView caption = (TextView) row(activity, 0, R.id.txtDesc);
        assertEquals("kept", caption.getText().toString());
        assertEquals(View.VISIBLE, caption.getVisibility());
        assertNull(((ImageView) row(activity, 0, R.id.imgMemory)).getDrawable());
    }

    @Test
    public void listHoldsThePairsMemoriesOnlyAndOnlyOwnOnesHaveAMenu() throws Exception {
        Store.Memory old = seed("2", "1", "", "from Ravi");
        // createdAt is moved back 3 × 24 × 3600000 + 60000 = 259260000 ms, three days and one
        // minute, so the label reads "3 days ago".
        old.createdAt = new Date(System.currentTimeMillis() - 3 * 24 * 3600_000L - 60_000);
        // Shared with user "3", not Ravi, so it must be left out of this pair's list.
        seed("1", "3", "", "with someone else");
        seed("1", "2", "", "mine");
        MemoryActivity activity = open();

        // Two memories remain: "mine" at row 0 and Ravi's older one at row 1.
        assertEquals(2, activity.memoryAdapter.getItemCount());
        assertEquals(View.VISIBLE, row(activity, 0, R.id.btnMore).getVisibility());
        // Only the memory the signed-in user created shows the more button.
        assertEquals(View.GONE, row(activity, 1, R.id.btnMore).getVisibility());
        assertEquals("Ravi", ((TextView) row(activity, 1, R.id.userName)).getText().toString());
        assertEquals("from Ravi", ((TextView) row(activity, 1, R.id.txtDesc)).getText().toString());
        assertEquals("3 days ago", ((TextView) row(activity, 1, R.id.txtDate)).getText().toString());

        row(activity, 0, R.id.imgProfile).performClick();
        // Tapping the avatar on Asha's own row opens a screen with "userName" set to Asha.
        assertEquals("Asha", shadowOf(activity).getNextStartedActivity().getStringExtra("userName"));
    }

    @Test
    public void blockedUserSeesTheAccessAlert() throws Exception {
        // userAccess 0 on the server is expected to bring up the access alert and keep the main
        // layout hidden.
        server.store.user("1").userAccess = 0;
        seed("1", "2", "", "mine");
        MemoryActivity activity = open();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.user_access_message), message.getText().toString());
        assertEquals(View.GONE, activity.mainLayout.getVisibility());
    }

    @Test
    public void tappedPictureOpensFullSizeAndPinchZooms() throws Exception {
        String url = stored("memories/2/a");
        // Ravi's own memory, so the full-size screen shows his name.
        seed("2", "1", url, "");
        MemoryActivity activity = open();
        row(activity, 0, R.id.imgMemory).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The picture's URL is passed on in "memoryImageLink".
        assertEquals(url, intent.getStringExtra("memoryImageLink"));

        FullImageViewActivity full = Robolectric.buildActivity(FullImageViewActivity.class, intent).setup().get();
        assertTrue(visibleTexts(full).contains("Ravi"));
        ImageView image = full.findViewById(R.id.imgFull);
        int[] at = new int[2];
        image.getLocationInWindow(at);
        // Fingers start at the centre of the image, in window coordinates.
        float x = at[0] + image.getWidth() / 2f, y = at[1] + image.getHeight() / 2f;
        full.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        // The flag adds a second finger at pointer index 1, 50 px from the first (30 and 40 along
        // the two axes).
        full.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, x + 30, y + 40));
        // The fingers move apart to 150 px (90 and 120), three times the starting 50, so the
        // copy's scale is 3.
        full.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 30, y - 40, x + 60, y + 80));
        ViewGroup decor = (ViewGroup) full.getWindow().getDecorView();
        // The zooming copy is the last child of the decor view while the original image is hidden.
        View copy = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(View.INVISIBLE, image.getVisibility());
        assertEquals(3f, copy.getScaleX(), 0.01f);
        // Lifting the second finger ends the zoom. The image shows again and the copy leaves the
        // window.
        full.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 30, y - 40, x + 60, y + 80));
        assertEquals(View.VISIBLE, image.getVisibility());
        assertFalse(copy.isAttachedToWindow());
    }

    /** A touch event with one finger per (x, y) pair. */
    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs, so an odd trailing value is ignored.
        int fingers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Each pointer id equals its index, which the pointer index in the action flags refers
            // to.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times are 0 and both precisions are 1. The meta, button, device, edge, source and
        // flag arguments are all 0.
        return MotionEvent.obtain(0, 0, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
