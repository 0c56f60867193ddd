/*
 * Shows one hour of a user's recorded locations on a map and in a list. onCreate reads the user
 * extras, fills the header and asks for the map. Once the map is ready,
 * HourMapMarkerActivity.loadLocations fetches the user's locations and passes them to showMinutes.
 * showMinutes keeps those whose end time falls in the requested hour, adds a marker for each and
 * centres on the first slot. It then hands the slots and the map to HourSlotsAdapter.
 */
package com.welsavio.letsfeelz.GoogleMaps;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welsavio.letsfeelz.GoogleMaps.Model.LocationModel;
import com.welsavio.letsfeelz.GoogleMaps.adapter.HourSlotsAdapter;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.model.LocationSlotsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One hour of a journey: a slot and a marker for each location that ended in the hour of the
 * "hour" extra (epoch ms), newest first; a slot shows its detail sheet and centres the map.
 * Extras "user_id", "name", "user_image" as for HourMapMarkerActivity.
 */
public class MinMapMarkersActivity extends AppCompatActivity {

    ImageView imgBack;
    RelativeLayout rel_main;
    ImageView profileImage;
    TextView txt_userName;
    TextView txt_lastLocationAddress;
    RelativeLayout userLayout;
    RelativeLayout topLayout;
    ProgressBar progressBar;
    TextView tvMinMsg;
    RecyclerView minSlotsRecyclerView;
    RelativeLayout minSlotsRecyclerViewLayout;

    /**
     * Read once in onCreate and passed unchanged to HourSlotsAdapter, so a slot's detail sheet can
     * show the same user.
     */
    String userId, name, image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_min_map_markers);
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("user_id");
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("user_image");
        txt_userName.setText(name);
        HourMapMarkerActivity.showPicture(this, image, profileImage);
        // The spinner stays up until showMinutes runs, which happens only after both the map and
        // the locations are ready.
        progressBar.setVisibility(View.VISIBLE);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(googleMap ->
                HourMapMarkerActivity.loadLocations(this, userId, locations -> showMinutes(googleMap, locations)));
    }

    private void showMinutes(GoogleMap googleMap, List<LocationModel.LocationList> locations) {
        progressBar.setVisibility(View.GONE);
        // Two instants share an hour when this key matches, in the device time zone. For example,
        // an end at 14:59 matches an hour extra of 14:05 on the same day, but an end at 15:00 does
        // not.
        SimpleDateFormat hourKey = new SimpleDateFormat("yyyyMMddHH", Locale.ENGLISH);
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        // A missing "hour" extra reads as 0, so the epoch's hour is matched and normally no slot
        // is found.
        String hour = hourKey.format(new Date(getIntent().getLongExtra("hour", 0)));
        tvMinMsg.setText(new SimpleDateFormat("hh a, dd/M/yyyy", Locale.ENGLISH).format(new Date(getIntent().getLongExtra("hour", 0))));
        List<LocationSlotsModel> slots = new ArrayList<>();
        for (LocationModel.LocationList location : locations) {
            if (hourKey.format(location.getEndTimeStamp()).equals(hour)) {
                // Each match is inserted at the front, so the list is the reverse of the order
                // loadLocations delivers and slot 0 is the last match seen. A label reads like
                // "02:10 PM-02:45 PM".
                slots.add(0, new LocationSlotsModel(time.format(location.getStartTimeStamp()) + "-" + time.format(location.getEndTimeStamp()), location, ""));
                // slots.get(0) is the slot just added, so each marker carries its own time range.
                googleMap.addMarker(new MarkerOptions().position(HourMapMarkerActivity.position(location)).title(slots.get(0).getTimeslot()));
            }
        }
        // With no match the camera is not moved, and the address text keeps whatever the layout
        // holds.
        if (!slots.isEmpty()) {
            txt_lastLocationAddress.setText(slots.get(0).getLocations().getAddress());
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(HourMapMarkerActivity.position(slots.get(0).getLocations())));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(17));
        }
        minSlotsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the map so that choosing a slot can move the camera.
        minSlotsRecyclerView.setAdapter(new HourSlotsAdapter(this, slots, getSupportFragmentManager(), googleMap, userId, name, image));
    }

    /**
     * Only the back arrow is handled; any other view id does nothing.
     */
    public void onViewClicked(View v) {
        if (v.getId() == R.id.imgBack) {
            finish();
        }
    }
}
