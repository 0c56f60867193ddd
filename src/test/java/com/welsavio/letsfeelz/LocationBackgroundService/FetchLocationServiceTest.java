/*
 * Robolectric tests for background location sharing. setUp signs in Asha, grants fine and
 * background location and enables the GPS provider; fix() feeds a GPS location through the shadow
 * LocationManager, and rows() reads the local location table on the disk executor. The tests
 * follow HomeActivity's statsSwitch as it starts and stops FetchLocationService and sets the
 * backend's locationStatus. They also check that a fix reaches the server, the local table and
 * Firestore, that nearby fixes extend one stay while a far one starts another, that the permission
 * prompt comes before sharing, and that the service restarts if it is destroyed while sharing is
 * on.
 */
package com.welsavio.letsfeelz.LocationBackgroundService;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Switch;

import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.LocalDB.LocationDB;
import com.welsavio.letsfeelz.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.model.Locations;
import com.welsavio.letsfeelz.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class FetchLocationServiceTest {

    private StubServer server;
    private Application app;
    /**
     * Asha's record on the backend; the tests poll its locationStatus for "on" or "off".
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        me = TestSupport.signIn(server, "1", "Asha");
        app = RuntimeEnvironment.getApplication();
        // Both permissions start granted; one test denies background location before opening the
        // home screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private Switch homeSwitch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return home.findViewById(R.id.statsSwitch);
    }

    /** A GPS fix a minute after the last one (the service asks for one a minute at most). */
    private static void fix(double lat, double lng) {
        // Idling 61 seconds moves the looper clock past the one-minute spacing before the new fix
        // is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private List<LocationDB> rows() throws Exception {
        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(app);
        // The query runs on the disk executor and get() waits for the list.
        return CompletableFuture.supplyAsync(() -> db.locationDAO().getAllLocations(), AppExecutors.getInstance().diskIO()).get();
    }

    @Test
    public void switchOnSharesEachFixWithTheServer() throws Exception {
        homeSwitch().performClick();
        // Robolectric records a started service without running it, so the test reads the intent
        // here and builds the service itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FetchLocationService.class.getName(), started.getComponent().getClassName());
        idleUntil(() -> me.locationStatus.equals("on"));

        Robolectric.buildService(FetchLocationService.class, started).create().startCommand(0, 1);
        fix(12.9716, 77.5946);
        idleUntil(() -> server.store.locations.size() == 1);
        Store.Location stored = server.store.locations.get(0);
        assertEquals("1", stored.userId);
        // Coordinates are stored as strings, so the latitude is compared as text.
        assertEquals("12.9716", stored.lati);
        idleUntil(() -> {
            try {
                // rows() throws a checked exception, which the condition lambda cannot, so the
                // exception is rethrown as an AssertionError that fails the test.
                return rows().get(0).getServerSync().equals("1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The local row's key is the localKey the server stored, which links the two copies.
        assertEquals(stored.localKey, rows().get(0).getKey());
        // The backend keeps the Firestore copy that the update screen reads.
        Task<QuerySnapshot> remote = FirebaseFirestore.getInstance().collection("Locations").document("1")
                .collection("LocationActivities").get();
        // The Firestore read is asynchronous, so the test waits for the task to complete before
        // reading its result.
        idleUntil(remote::isComplete);
        assertEquals(stored.localKey, remote.getResult().toObjects(Locations.class).get(0).getKey());
    }

    @Test
    public void aFixAtTheSamePlaceExtendsTheStayAndAFarOneStartsAnother() throws Exception {
        Robolectric.buildService(FetchLocationService.class).create();
        fix(12.9716, 77.5946);
        idleUntil(() -> server.store.locations.size() == 1);
        Thread.sleep(1000); // the stay's end is then a later second than its start
        // About 15 m from the first fix, close enough to count as the same place.
        fix(12.9717, 77.5947);
        // The existing stay's repeat count goes from 1 to 2 instead of a new row being added, and
        // its latitude becomes the newest fix's.
        idleUntil(() -> server.store.locations.get(0).repeatLocationTime == 2);
        assertEquals(1, rows().size());
        assertEquals("12.9717", server.store.locations.get(0).lati);
        // The stay's update time is its end.
        Store.Location stay = server.store.locations.get(0);
        // endLocalDate uses a 12-hour day/month/year form with AM/PM; reformatted as a 24-hour
        // year-month-day time, it must equal updatedAt.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("dd/M/yyyy hh:mm:ss a").parse(stay.endLocalDate)),
                stay.updatedAt);

        // Hundreds of kilometres east of the first fix, so a second stay starts.
        fix(13.0827, 80.2707);
        idleUntil(() -> server.store.locations.size() == 2);
        assertEquals(2, rows().size());
        // The new stay starts with a repeat count of 1.
        assertEquals(1, rows().get(1).getRepeatlocationtime());
    }

    /** Answers the screen's open permission request as the system's dialog does (the grants themselves are set on the app). */
    private static void answer(Activity screen) {
        // In Robolectric a permission request shows up as a started-for-result activity whose
        // extra lists the requested names.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each result mirrors the app's current grant state for that name, granted or denied.
            results[i] = screen.checkSelfPermission(names[i]);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void switchOnWithoutPermissionAsksForItAndSharesOnceGranted() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // HomeActivity asks for permissions as soon as it opens, so that request is answered
        // first, here while background location is still denied.
        answer(home);
        ((Switch) home.findViewById(R.id.statsSwitch)).performClick();
        // Without background location the switch starts no service and instead asks for the
        // permission.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Answering once the grant is set makes the home screen start the service and turn sharing
        // on.
        answer(home);
        assertEquals(FetchLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        idleUntil(() -> me.locationStatus.equals("on"));
    }

    @Test
    public void switchOffStopsSharingAndAStopWhileOnRestartsIt() throws Exception {
        Switch statsSwitch = homeSwitch();
        statsSwitch.performClick();
        // The start recorded by the switch is cleared, so the next check sees only a restart.
        shadowOf(app).clearStartedServices();
        ServiceController<FetchLocationService> service = Robolectric.buildService(FetchLocationService.class).create();

        // Destroying the service while the switch is on starts it again.
        service.destroy();
        assertEquals(FetchLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        statsSwitch.performClick();
        // Turning the switch off stops the service and sets the status to "off".
        assertEquals(FetchLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        idleUntil(() -> me.locationStatus.equals("off"));
        Robolectric.buildService(FetchLocationService.class).create().destroy();
        // With sharing off, destroying the service no longer starts it again.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
