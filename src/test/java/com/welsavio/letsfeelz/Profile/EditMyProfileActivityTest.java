/*
 * Exercises the profile editor against the stub server. setUp signs Asha in as user 1 and waits
 * until the editor's name field is filled from the server's profile. After a test has clicked a
 * picture or cover button, the pick helper completes the gallery pick and the crop screen. Tests
 * then wait for the upload URLs, the save button's enabled state, or a toast. Saves are checked
 * against the server's own Store.User object, the saved preferences, and the profile tab of a
 * fresh HomeActivity.
 */
package com.welsavio.letsfeelz.Profile;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class EditMyProfileActivityTest {

    private StubServer server;
    /**
     * The server's record of the signed-in user. The save test reads the saved name and image URLs
     * straight from it.
     */
    private Store.User asha;
    private EditMyProfileActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        asha = TestSupport.signIn(server, "1", "Asha");
        // Opened from the profile tab's Edit button, with no extras.
        activity = Robolectric.buildActivity(EditMyProfileActivity.class).setup().get();
        // The name only appears once the profile fetch has come back, so every test starts from a
        // loaded form.
        idleUntil(() -> activity.edtName.getText().toString().equals("Asha"));
    }

    /** Hands a picked gallery image back, then lets the crop screen return it. */
    private void pick(String name) throws Exception {
        // A real 4x4 PNG is written so the crop screen gets an actual image file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(activity);
        // Needs a pending gallery request: the caller must have clicked the picture or cover
        // button first, or there is nothing to take here.
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Returning the gallery result makes the activity start the crop screen; that request is
        // taken next.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The real cropper is created from the editor's intent, so its result intent is the one
        // the editor expects back.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadow.receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
    }

    @Test
    public void savedNamePictureAndCoverShowOnTheProfile() throws Exception {
        // Granting storage first lets the buttons go straight to the gallery; the second test
        // covers the ask-first path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.updateImg.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectImageFormGallery).performClick();
        pick("face.png");
        // The picture's URL carries the user id under its own folder; the wait ends once the
        // upload has answered.
        idleUntil(() -> activity.image_url.contains("userimage/1"));
        // ButterKnife accepts one click per main-looper turn, as TestSupport describes, so the
        // looper is idled before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.btnSelectCover.performClick();
        pick("cover.png");
        idleUntil(() -> activity.cover_url.contains("coverimage/1"));

        activity.edtName.setText("Asha K");
        shadowOf(Looper.getMainLooper()).idle();
        activity.btnUploadProfile.performClick();
        // Finishing marks the end of the save, after which the server's record is checked.
        idleUntil(activity::isFinishing);
        assertEquals("Asha K", asha.name);
        assertEquals(activity.image_url, asha.image);
        assertEquals(activity.cover_url, asha.coverImage);
        // The image URL resolves to a file that holds the uploaded bytes.
        assertTrue(new File(Uri.parse(asha.image).getPath()).length() > 0);
        assertEquals(asha.image, new PreferenceUtils(activity).getString(Utils.image));

        // A fresh HomeActivity reads the saved profile, and its profile tab must show the new
        // name.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tabProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.visibleTexts(home).contains("Asha K"));
    }

    @Test
    public void coverAskedBeforeStorageIsAllowedStillPicksTheCover() {
        activity.btnSelectCover.performClick();
        // Clicking without storage permission asks for it. The request code is fed back as the
        // system would after the user allows it.
        int request = shadowOf(activity).getLastRequestedPermission().requestCode;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Request code 0x4 is the cover pick; 0x1 would set the profile picture instead.
        assertEquals(0x4, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void saveWaitsForTheProfileToArrive() throws Exception {
        EditMyProfileActivity early;
        // The stub server answers only when it can take the store's lock, so holding the lock
        // keeps the profile fetch unanswered.
        synchronized (server.store) {
            // The server can't answer the profile fetch yet.
            early = Robolectric.buildActivity(EditMyProfileActivity.class).setup().get();
            // Saving is blocked before the profile arrives.
            assertFalse(early.btnUploadProfile.isEnabled());
        }
        idleUntil(() -> early.edtName.getText().toString().equals("Asha"));
        // Once the name has loaded, saving is allowed.
        assertTrue(early.btnUploadProfile.isEnabled());
    }

    @Test
    public void aPictureAndACoverUploadedTogetherEachKeepTheirOwnUrl() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.updateImg.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectImageFormGallery).performClick();
        pick("face.png");
        // The cover is picked while the picture is still uploading.
        activity.onViewClicked(activity.btnSelectCover);
        pick("cover.png");
        // Saving stays disabled while either upload is pending.
        assertFalse(activity.btnUploadProfile.isEnabled());
        idleUntil(() -> activity.btnUploadProfile.isEnabled());
        // The message argument shows the actual URL if the check fails. Each upload must keep its
        // own folder: the picture under userimage and the cover under coverimage.
        assertTrue(activity.image_url, activity.image_url.contains("userimage/1"));
        assertTrue(activity.cover_url, activity.cover_url.contains("coverimage/1"));
    }

    @Test
    public void aFailedUploadSaysSoAndStopsTheSpinner() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.updateImg.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectImageFormGallery).performClick();
        String before = activity.image_url;
        String storage = System.getProperty("letsfeelz.storageDir");
        File blocked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "no-storage");
        blocked.createNewFile();
        // The storage property now points at a plain file, so nothing can be written beneath it
        // and the upload fails.
        System.setProperty("letsfeelz.storageDir", blocked.getPath());
        try {
            pick("face.png");
        } finally {
            // Restored in finally so a failure here does not break storage for later tests.
            System.setProperty("letsfeelz.storageDir", storage);
        }
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // A failed upload shows the network-error string, hides the spinner, re-enables saving and
        // keeps the earlier URL.
        assertEquals(activity.getString(R.string.unable_to_reach_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertTrue(activity.btnUploadProfile.isEnabled());
        assertEquals(before, activity.image_url);
    }
}
