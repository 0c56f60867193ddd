/*
 * Drives a whole story post through the stub backend as the signed-in user "1": the feed's add
 * button, a gallery pick, the crop screen, then the create screen with a caption and the device's
 * last GPS fix. It then checks the stored story's fields and that the feed the create screen
 * returns to lists the new caption. The steps must run in this order, since each screen is built
 * from the intent the one before it started.
 */
package com.welsavio.letsfeelz.explore;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.theartofdev.edmodo.cropper.CropImageActivity;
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

import java.io.File;
import java.nio.file.Files;

import backend.Store;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CreateStoryActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh stub backend; signing in "1" makes Asha the author whose id the
        // stored story must carry.
        server = TestSupport.startBackend();
        TestSupport.signIn(server, "1", "Asha");
        // Written before the feed is built so the feed reads it on creation; the intro-slider test
        // in the feed tests starts without this value and sees the slider.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setString(Utils.sliderShow, "f");
    }

    @Test
    public void aPictureFromTheGalleryBecomesAStoryInTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the run below never has to answer a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // The last known GPS fix, 18.52 and 73.85, is what the location card later shows and the
        // story stores as "18.52, 73.85".
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Three arbitrary bytes; the file only has to exist so its file Uri can stand in for the
        // gallery's reply.
        File picture = File.createTempFile("fort", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});

        // The feed's add button, the gallery, the crop screen.
        ExplorePlacesActivity feed = Robolectric.buildActivity(ExplorePlacesActivity.class).setup().get();
        // The add button opens a dialog whose gallery entry starts an activity for result, which
        // is taken from the feed's shadow next.
        feed.findViewById(R.id.fabStory).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectImageFormGallery).performClick();
        Intent gallery = shadowOf(feed).getNextStartedActivityForResult().intent;
        // Replying RESULT_OK with the picture's Uri makes the feed start the crop screen, again
        // for result.
        shadowOf(feed).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(feed).getNextStartedActivityForResult().intent;
        // The crop screen is really built from the feed's intent so its own result intent can be
        // handed back to the feed unchanged.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(feed).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // After the crop result, the feed starts the create screen with a plain start, not for
        // result.
        Intent create = shadowOf(feed).getNextStartedActivity();
        CreateStoryActivity activity = Robolectric.buildActivity(CreateStoryActivity.class, create).setup().get();
        ((EditText) activity.findViewById(R.id.edAddCaption)).setText("Sunset at the fort");
        activity.findViewById(R.id.addLocationCard).performClick();
        // Tapping the location card posts its work to the main looper, so the coordinates are
        // visible only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.visibleTexts(activity).contains("18.52, 73.85"));
        activity.findViewById(R.id.btnShare).performClick();
        // Sharing finishes the screen only after the backend round trip, so this polls rather than
        // idling once.
        idleUntil(activity::isFinishing);

        // The backend had no stories before this test, so the first value is the one just shared.
        Store.Story story = server.store.stories.values().iterator().next();
        // One string compares all four fields at once: user id "1", the caption, the coordinates
        // text and allowComment stored as "on".
        assertEquals("1 Sunset at the fort 18.52, 73.85 on", story.userId + " " + story.storyCaption + " "
                + story.locationAddress + " " + story.allowComment);
        assertTrue(story.storyFileUrl.startsWith("file:"));
        // On success the create screen starts the feed itself; the rebuilt feed must show the new
        // caption once its load completes.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExplorePlacesActivity.class.getName(), back.getComponent().getClassName());
        ExplorePlacesActivity reloaded = Robolectric.buildActivity(ExplorePlacesActivity.class, back).setup().get();
        idleUntil(() -> TestSupport.visibleTexts(reloaded).contains("Sunset at the fort"));
    }
}
