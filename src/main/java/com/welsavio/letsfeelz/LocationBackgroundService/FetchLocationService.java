/*
 * Records where the device is and uploads it. onCreate shows the required foreground notification
 * and registers for GPS fixes, or stops at once without fine-location permission. Each fix goes to
 * onLocationChanged, which stamps the time on the main thread and then does the geocoding and the
 * database work on the shared single-thread diskIO executor. The row is extended or added there,
 * and every unsynced row is sent. onDestroy stops the fixes and, while the sharing preference is
 * on, broadcasts to LocationBoardCast.
 */
package com.welsavio.letsfeelz.LocationBackgroundService;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.LocalDB.LocationDAO;
import com.welsavio.letsfeelz.LocalDB.LocationDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.model.Locations;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Shares the device's location while the home toggle is on. It runs in the foreground, takes GPS
 * fixes from LocationManager and keeps them in the location table: a fix within SAME_PLACE_METRES
 * of the last entry extends that stay (its end time and repeat count), any other fix starts a new
 * entry. Every entry not yet acknowledged by the server ("0" in serverSync) is then uploaded
 * through LocationStatusUpdateApi, which marks it "1" when the server echoes its key.
 */
public class FetchLocationService extends Service implements LocationListener {

    /**
     * The notification channel id; channels are only created on Android O and later, where they
     * are required.
     */
    static final String CHANNEL_ID = "location_sharing";
    /**
     * Fixes closer than this to the last stored entry count as the same stay. At 60 m the entry is
     * extended; at 150 m a new one starts.
     */
    static final float SAME_PLACE_METRES = 100;

    LocationManager locationManager;
    PreferenceUtils preferenceUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.share_location), NotificationManager.IMPORTANCE_LOW));
        }
        // A started foreground service must call startForeground soon after it starts, or the
        // system stops it.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_t)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.sharing_location))
                .setOngoing(true)
                .build());

        preferenceUtils = new PreferenceUtils(this);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // At most one fix per 60 000 ms and per 10 m moved, delivered on the main looper.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60_000, 10, this, Looper.getMainLooper());
        } else {
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it for memory.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The time is taken here, when the fix arrives, so queued work does not shift the
        // timestamps.
        Date now = new Date();
        // The local date format LocationStatusUpdateApi and HourSlotsAdapter parse.
        String localDate = new SimpleDateFormat("dd/M/yyyy hh:mm:ss a").format(now);
        String userId = preferenceUtils.getString(Utils.userId);
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        LocationDAO locationDAO = LetsFeelContactsDB.getInstance(this).locationDAO();
        // Geocoding can block on the network, and Room rejects main-thread queries, so both run
        // here. The executor is single-threaded, so the query below sees this fix's write.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                String address = address(lat, lng);
                LocationDB last = locationDAO.getLastLocation();
                // Starts at Float.MAX_VALUE, so with no stored entry the comparison fails and a
                // new entry is inserted.
                float[] distance = {Float.MAX_VALUE};
                if (last != null) {
                    Location.distanceBetween(last.getLat(), last.getLongi(), lat, lng, distance);
                }
                if (distance[0] < SAME_PLACE_METRES) {
                    // LocationDAO_Impl's argument order: address, repeat count, end date, key,
                    // lat, lng, accuracy, end time.
                    locationDAO.updateLocation(address, last.getRepeatlocationtime() + 1, localDate, last.getKey(), lat, lng, location.getAccuracy(), now);
                    // Resetting the flag to "0" makes the extended stay upload again with its new
                    // end time and count.
                    locationDAO.updateServerSync("0", last.getKey());
                } else {
                    // A new entry starts with repeat count 1, and its start and end both set to
                    // now.
                    locationDAO.insertOneItem(new LocationDB(UUID.randomUUID().toString(), lat, lng, userId, localDate, address, 1, localDate, "0",
                            location.getAccuracy(), now, now));
                }
                // This also resends rows from earlier fixes whose upload never came back, with one
                // API call per row.
                for (LocationDB row : locationDAO.getAllNonSyncLocations("0")) {
                    new LocationStatusUpdateApi(FetchLocationService.this, userId, upload(row));
                }
            }
        });
    }

    /** The street address of the fix, or its coordinates when the geocoder has none. */
    private String address(double lat, double lng) {
        try {
            // Asks for at most one match; an empty or null list falls through to the coordinate
            // text.
            List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (found != null && !found.isEmpty()) {
                return found.get(0).getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.e("FetchLocationService", "geocoder: " + e.getMessage());
        }
        // Locale.ENGLISH keeps the decimal point a dot; 12.345678, 77.1 gives "12.34568,
        // 77.10000".
        return String.format(Locale.ENGLISH, "%.5f, %.5f", lat, lng);
    }

    /**
     * Copies the fields the server needs. The local id and the serverSync flag are not sent.
     */
    private static Locations upload(LocationDB row) {
        Locations locations = new Locations();
        locations.setKey(row.getKey());
        locations.setUserId(row.getUserId());
        locations.setLat(row.getLat());
        locations.setLongi(row.getLongi());
        locations.setAddress(row.getAddress());
        locations.setStartLocalDate(row.getStartLocalDate());
        locations.setEndLocalDate(row.getEndLocalDate());
        locations.setRepeatlocationtime(row.getRepeatlocationtime());
        locations.setAccuracy(row.getAccuracy());
        locations.setStartTimeStamp(row.getStartTimeStamp());
        locations.setEndTimeStamp(row.getEndTimeStamp());
        return locations;
    }

    /** Asks LocationBoardCast to start the service again unless the user turned sharing off. */
    @Override
    public void onDestroy() {
        // Removed first, so no fix reaches a service that is being destroyed.
        locationManager.removeUpdates(this);
        if (preferenceUtils.getBoolean(Utils.locationToggle)) {
            sendBroadcast(new Intent(this, LocationBoardCast.class));
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }
}
