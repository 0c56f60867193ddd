/*
 * Robolectric tests for the journey screens. HourMapMarkerActivity groups a user's stops into hour
 * slots, MinMapMarkersActivity lists the stops within one hour, and a dialog tagged "dialog" shows
 * one stop's detail. setUp signs in Asha and stores three local stops on the disk executor.
 * Helpers build the stops and their times, open the screens and read back the map and the detail
 * text. The tests check the order of the hour slots, the drill-down from hour to stop, durations
 * that cross noon or midnight, keeping the detail across a rotation, a friend's fixes read from
 * the server, and a tutorial that appears only until it is done.
 */
package com.welsavio.letsfeelz.GoogleMaps;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static com.welsavio.letsfeelz.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.LocalDB.LocationDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import backend.StubServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class HourMapMarkerActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn(server, "1", "Asha");
        // My journey on 10 March 2024: two stops between 9 and 10, one after 11.
        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(RuntimeEnvironment.getApplication());
        // The insert runs on the disk executor and get() blocks until it finishes, so the rows are
        // stored before any test opens a screen.
        CompletableFuture.runAsync(() -> db.locationDAO().insert(Arrays.asList(
                stop("a", 12.97, 77.59, "Home", 9, 5, 9, 20),
                stop("b", 12.98, 77.60, "Park", 9, 40, 9, 55),
                stop("c", 13.08, 80.27, "Office", 11, 10, 11, 30))), AppExecutors.getInstance().diskIO()).get();
    }

    private static LocationDB stop(String key, double lat, double lng, String address, int h1, int m1, int h2, int m2) {
        // Every stop belongs to user "1", with its start and end built by at(); only the key, the
        // position, the address and the times vary.
        return new LocationDB(key, lat, lng, "1", "", address, 1, "", "1", 5, at(h1, m1), at(h2, m2));
    }

    private static Date at(int hour, int minute) {
        // The six-argument set leaves the milliseconds of the current time in place. Calendar is
        // lenient, so hour 24 rolls over: at(24, 15) is 00:15 on the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 10, hour, minute, 0);
        return calendar.getTime();
    }

    /** Opened as the profile tab's "My journey" opens it. */
    private HourMapMarkerActivity myJourney() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HourMapMarkerActivity.class)
                .putExtra("user_id", "1").putExtra("name", "Asha").putExtra("user_image", "").putExtra("device_token", "");
        HourMapMarkerActivity map = Robolectric.buildActivity(HourMapMarkerActivity.class, intent).setup().get();
        // The adapter is checked because the hour slots appear only once it has been set.
        idleUntil(() -> map.hourSlotsRecyclerView.getAdapter() != null);
        return map;
    }

    private static GoogleMap mapOf(AppCompatActivity activity) {
        // A one-element array lets the getMapAsync callback hand the map out of the lambda, and
        // idling the main looper runs that callback before the map is read.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void myJourneyByHourThenByStop() throws Exception {
        HourMapMarkerActivity map = myJourney();
        RecyclerView hours = map.hourSlotsRecyclerView;
        // Two slots from three stops: Home 09:05–09:20 and Park 09:40–09:55 share the 9 o'clock
        // hour, while Office 11:10–11:30 has its own.
        assertEquals(2, hours.getAdapter().getItemCount());
        List<String> texts = visibleTexts(map);
        // The 11 o'clock slot comes before the 9 o'clock one, and the 9 o'clock slot spans from
        // Home's start, 09:05, to Park's end, 09:55.
        assertTrue(texts.indexOf("11:10 AM-11:30 AM") >= 0 && texts.indexOf("11:10 AM-11:30 AM") < texts.indexOf("09:05 AM-09:55 AM"));
        // Two markers for three stops, one for each hour slot.
        assertEquals(2, mapOf(map).getMarkers().size());
        // The last-location line shows Office, the stop that ended latest.
        assertEquals("Office", map.lastLocationAddress.getText().toString());

        // The second row on screen is the 9 o'clock slot, which opens its minutes screen.
        hours.getChildAt(1).performClick();
        Intent opened = shadowOf(map).getNextStartedActivity();
        assertEquals(MinMapMarkersActivity.class.getName(), opened.getComponent().getClassName());
        MinMapMarkersActivity minutes = Robolectric.buildActivity(MinMapMarkersActivity.class, opened).setup().get();
        idleUntil(() -> minutes.minSlotsRecyclerView.getAdapter() != null);
        assertEquals(2, minutes.minSlotsRecyclerView.getAdapter().getItemCount());
        // Of Home and Park, Park ended later, so it is the last location shown.
        assertEquals("Park", minutes.txt_lastLocationAddress.getText().toString());

        // The second minute row is Home, so opening its detail moves the camera to Home's
        // latitude, 12.97.
        minutes.minSlotsRecyclerView.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(minutes.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals(12.97, mapOf(minutes).getCameraPosition().target.latitude, 1e-9);
    }

    /** My journey's minutes of the hour the stop ended in, with the stop's detail sheet open. */
    private static ActivityController<MinMapMarkersActivity> stopDetail(LocationDB stop, Date hour) throws Exception {
        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(RuntimeEnvironment.getApplication());
        CompletableFuture.runAsync(() -> db.locationDAO().insert(Arrays.asList(stop)), AppExecutors.getInstance().diskIO()).get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MinMapMarkersActivity.class)
                .putExtra("hour", hour.getTime()).putExtra("user_id", "1").putExtra("name", "Asha").putExtra("user_image", "");
        ActivityController<MinMapMarkersActivity> controller = Robolectric.buildActivity(MinMapMarkersActivity.class, intent).setup();
        idleUntil(() -> controller.get().minSlotsRecyclerView.getAdapter() != null);
        controller.get().minSlotsRecyclerView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String status(AppCompatActivity activity) {
        // The duration sentence is read from tvLocationStatus inside the dialog tagged "dialog".
        TextView status = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.tvLocationStatus);
        return status.getText().toString();
    }

    @Test
    public void aStopsDetailCountsItsWholeTimeAcrossNoon() throws Exception {
        // From 11:50 to 13:35 is 1 h 45 min, so the text says 105 mins; the hour passed is the
        // stop's end.
        MinMapMarkersActivity minutes = stopDetail(stop("d", 13.1, 80.3, "Mall", 11, 50, 13, 35), at(13, 35)).get();
        assertEquals("Asha has been in this location for the past 105 mins", status(minutes));
    }

    @Test
    public void aStopsDetailCountsItsTimeAcrossMidnight() throws Exception {
        // From 23:30 to 00:15 the next day is 45 minutes, because at(24, 15) rolls over to the
        // next day.
        MinMapMarkersActivity minutes = stopDetail(stop("e", 13.1, 80.3, "Station", 23, 30, 24, 15), at(24, 15)).get();
        assertEquals("Asha has been in this location for the past 45 mins", status(minutes));
    }

    @Test
    public void aStopsDetailStaysAfterARotation() throws Exception {
        // recreate() rebuilds the activity as a rotation does, and the reopened dialog must still
        // show the same 105 mins.
        MinMapMarkersActivity minutes = stopDetail(stop("d", 13.1, 80.3, "Mall", 11, 50, 13, 35), at(13, 35)).recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asha has been in this location for the past 105 mins", status(minutes));
    }

    @Test
    public void aFriendsFixesAreGroupedByTheHourTheyEnded() throws Exception {
        // Three fixes for user "2" on the server: x from 18:00 to 19:10, y from 19:20 to 19:45,
        // and z from 20:05 to 20:15.
        server.store.locations.add(fix("x", "13.05", "80.25", at(18, 0), at(19, 10)));
        server.store.locations.add(fix("y", "13.06", "80.26", at(19, 20), at(19, 45)));
        server.store.locations.add(fix("z", "13.07", "80.27", at(20, 5), at(20, 15)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HourMapMarkerActivity.class)
                .putExtra("user_id", "2").putExtra("name", "Ravi").putExtra("user_image", "").putExtra("device_token", "device-2");
        HourMapMarkerActivity map = Robolectric.buildActivity(HourMapMarkerActivity.class, intent).setup().get();
        idleUntil(() -> map.hourSlotsRecyclerView.getAdapter() != null);

        // x and y both end in the 19 o'clock hour and z ends in the 20 o'clock hour, so there are
        // two slots.
        assertEquals(2, map.hourSlotsRecyclerView.getAdapter().getItemCount());
        List<String> texts = visibleTexts(map);
        // The newer slot comes first; the older slot runs from x's start, 18:00, to y's end,
        // 19:45.
        assertTrue(texts.indexOf("08:05 PM-08:15 PM") >= 0 && texts.indexOf("08:05 PM-08:15 PM") < texts.indexOf("06:00 PM-07:45 PM"));
        assertEquals(2, mapOf(map).getMarkers().size());
    }

    private static Store.Location fix(String key, String lat, String lng, Date start, Date end) {
        Store.Location location = new Store.Location();
        location.userId = "2";
        location.localKey = key;
        location.lati = lat;
        location.longi = lng;
        // The address is set to the key, so each fix has its own address.
        location.address = key;
        location.startTimeStamp = start;
        location.endTimeStamp = end;
        return location;
    }

    @Test
    public void theTutorialShowsOnlyUntilItIsDone() throws Exception {
        HourMapMarkerActivity first = myJourney();
        DialogFragment tutorial = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("tutorial");
        tutorial.getDialog().findViewById(R.id.btnDone).performClick();

        // A second opening shows no tutorial, so tapping Done on the first one must persist beyond
        // that activity.
        assertNull(myJourney().getSupportFragmentManager().findFragmentByTag("tutorial"));
    }
}
