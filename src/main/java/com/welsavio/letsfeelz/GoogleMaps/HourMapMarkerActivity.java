/*
 * Builds the hour-by-hour view of one person's shared locations. onCreate reads the person's
 * extras, hides chat, help and the menu when that person is the signed-in user, optionally shows
 * the tutorial sheet and an interstitial ad, then waits for the map and calls loadLocations. Its
 * callback feeds showHours, which folds the oldest-first entries into hourly LocationSlotsModel
 * slots, puts one marker per slot, centres on the newest entry and hands the slots and the map to
 * HourSlotsAdapter. position, showPicture and loadLocations are package-visible statics that need
 * only an activity, not this screen's state.
 */
package com.welsavio.letsfeelz.GoogleMaps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.Chatting.ChatActivity;
import com.welsavio.letsfeelz.GoogleMaps.Model.LocationModel;
import com.welsavio.letsfeelz.GoogleMaps.adapter.HourSlotsAdapter;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.LocalDB.LocationDB;
import com.welsavio.letsfeelz.Notifications.SendNotifications;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.SyncContactsActivity;
import com.welsavio.letsfeelz.dialog.HelpTypeSelectorDialogSheet;
import com.welsavio.letsfeelz.dialog.MapTutorialBottomSheet;
import com.welsavio.letsfeelz.memory.MemoryActivity;
import com.welsavio.letsfeelz.model.LocationSlotsModel;
import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * A friend's journey (or the user's own, "My journey") by hour: one slot and one marker per hour
 * with a location, newest first; a slot opens MinMapMarkersActivity for that hour. Extras
 * "user_id", "name", "user_image", "device_token". The user's own locations come from the local
 * location table, a friend's from getLocations.
 */
public class HourMapMarkerActivity extends AppCompatActivity {

    ImageView imgBack;
    RelativeLayout rel_main;
    ImageView profileImage;
    TextView userName;
    TextView lastLocationAddress;
    RelativeLayout userLayout;
    TextView btnPause;
    TextView btnChat;
    TextView btnHelp;
    RelativeLayout topLayout;
    ProgressBar progressBar;
    ImageView btnMore;
    TextView tvHourMsg;
    RecyclerView hourSlotsRecyclerView;
    RelativeLayout hourSlotsRecyclerViewLayout;
    RelativeLayout mapLayout;
    ImageView errorImage;
    TextView tvErrorMsg;
    /**
     * Opens SyncContactsActivity from the unavailable layout.
     */
    Button btnGoToContacts;
    /**
     * Replaces the map and slot list when there is nothing to show.
     */
    RelativeLayout unavailableLayout;

    /**
     * Taken from the intent extras in onCreate; "user_id" must be present, since equals is called
     * on it.
     */
    String userId, name, image, deviceToken;
    PreferenceUtils preferenceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hour_map_marker);
        // Must run right after setContentView and before any view field is used below.
        ButterKnife.bind(this);
        preferenceUtils = new PreferenceUtils(this);
        userId = getIntent().getStringExtra("user_id");
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("user_image");
        deviceToken = getIntent().getStringExtra("device_token");
        userName.setText(name);
        showPicture(this, image, profileImage);
        // Viewing one's own journey: chatting with, helping or messaging oneself makes no sense,
        // so those controls are hidden.
        if (userId.equals(preferenceUtils.getString(Utils.userId))) {
            btnChat.setVisibility(View.GONE);
            btnHelp.setVisibility(View.GONE);
            btnMore.setVisibility(View.GONE);
        }

        // Shown once: the sheet's Done stores the flag as the string "true".
        if (!preferenceUtils.getString(Utils.locationCheck).equals("true")) {
            MapTutorialBottomSheet.newInstance().show(getSupportFragmentManager(), "tutorial");
        }
        // The ad runs only when this preference is exactly "yes".
        if (preferenceUtils.getString(Utils.hoursmapshowadds).equals("yes")) {
            InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    // Shown as soon as it loads, on top of the map.
                    interstitialAd.show();
                }
            });
        }

        // Stays visible until showHours hides it, which it does on every outcome, empty ones
        // included.
        progressBar.setVisibility(View.VISIBLE);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(googleMap ->
                loadLocations(this, userId, locations -> showHours(googleMap, locations)));
    }

    /**
     * Runs on the main thread at most once per map, after both the map and the locations are
     * ready.
     */
    private void showHours(GoogleMap googleMap, List<LocationModel.LocationList> locations) {
        progressBar.setVisibility(View.GONE);
        // An empty list covers no shared locations, a false status and a failed request alike;
        // each shows the unavailable message with the person's name.
        if (locations.isEmpty()) {
            hourSlotsRecyclerViewLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.GONE);
            unavailableLayout.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(getString(R.string.no_location_shared, name));
            return;
        }
        // One slot per hour of the day the entries ended in: from the first entry's start to the
        // last entry's end within that hour, placed at the last entry.
        SimpleDateFormat hourKey = new SimpleDateFormat("yyyyMMddHH", Locale.ENGLISH);
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        List<LocationSlotsModel> slots = new ArrayList<>();
        String currentHour = null;
        String start = null;
        // Groups consecutive entries by the hour their end falls in, which relies on the
        // oldest-first order. The date is part of the key, so the same hour on two days gives two
        // slots. Trace: entries 08:55–09:10, 09:15–09:40 and 09:50–10:05 on one day give two
        // slots. At index 0 is "09:50 AM-10:05 AM" labelled "10 AM", then "08:55 AM-09:40 AM"
        // labelled "09 AM".
        for (LocationModel.LocationList location : locations) {
            String key = hourKey.format(location.getEndTimeStamp());
            if (!key.equals(currentHour)) {
                currentHour = key;
                start = time.format(location.getStartTimeStamp());
                // Each new hour goes in at the front, so the list ends newest first; the null is
                // replaced on the next line.
                slots.add(0, null);
            }
            // Each later entry of the same hour overwrites slot 0, so the end time and location
            // advance while start keeps the hour's first start.
            slots.set(0, new LocationSlotsModel(start + "-" + time.format(location.getEndTimeStamp()), location,
                    new SimpleDateFormat("hh a", Locale.ENGLISH).format(location.getEndTimeStamp())));
        }
        for (LocationSlotsModel slot : slots) {
            // One marker per slot, placed at that hour's last entry and titled with its time
            // range.
            googleMap.addMarker(new MarkerOptions().position(position(slot.getLocations())).title(slot.getTimeslot()));
        }
        // The last element is the newest, since the list is oldest first.
        LocationModel.LocationList latest = locations.get(locations.size() - 1);
        lastLocationAddress.setText(latest.getAddress());
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(position(latest)));
        // The camera moves without animation first, then animates only the zoom to level 15 around
        // that point.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        hourSlotsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hourSlotsRecyclerView.setAdapter(new HourSlotsAdapter(this, slots, getSupportFragmentManager(), googleMap, userId, name, image));
    }

    static LatLng position(LocationModel.LocationList location) {
        // A null or non-numeric coordinate throws here, so every entry must carry parseable lati
        // and longi.
        return new LatLng(Double.parseDouble(location.getLati()), Double.parseDouble(location.getLongi()));
    }

    static void showPicture(AppCompatActivity activity, String image, ImageView view) {
        // With no picture the view keeps whatever the layout gave it; there is no fallback image.
        if (image != null && !image.equals("")) {
            Glide.with(activity).load(image).placeholder(R.mipmap.user).into(view);
        }
    }

    /**
     * Hands the user's locations, oldest first, to done on the main thread: the user's own from
     * the local location table, anyone else's from getLocations (none when the call fails).
     */
    static void loadLocations(AppCompatActivity activity, String userId, Consumer<List<LocationModel.LocationList>> done) {
        // Both paths must call done on the main thread, since showHours touches views and the map.
        Handler main = new Handler(Looper.getMainLooper());
        if (userId.equals(new PreferenceUtils(activity).getString(Utils.userId))) {
            AppExecutors.getInstance().diskIO().execute(() -> {
                List<LocationModel.LocationList> locations = new ArrayList<>();
                // Reads every row of the local location table; rows are not filtered by userId.
                for (LocationDB row : LetsFeelContactsDB.getInstance(activity).locationDAO().getAllLocations()) {
                    // LocationList is an inner class, so each instance needs an enclosing
                    // LocationModel.
                    LocationModel.LocationList location = new LocationModel().new LocationList();
                    location.setLocalKey(row.getKey());
                    location.setUserId(row.getUserId());
                    location.setLati(String.valueOf(row.getLat()));
                    location.setLongi(String.valueOf(row.getLongi()));
                    location.setAddress(row.getAddress());
                    location.setStartLocalDate(row.getStartLocalDate());
                    location.setEndLocalDate(row.getEndLocalDate());
                    // The text form LocationList parses back into a Date.
                    location.setStartTimeStamp(row.getStartTimeStamp().toGMTString());
                    location.setEndTimeStamp(row.getEndTimeStamp().toGMTString());
                    locations.add(location);
                }
                main.post(() -> done.accept(locations));
            });
            // Own locations never reach the network.
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("userId", userId);
            // "ASC" asks the backend for oldest first, the order showHours depends on.
            body.put("listType", "ASC");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh Retrofit per call, with scalars first so the String body is sent as raw JSON.
        ApiInterface apiInterface = new Retrofit.Builder().baseUrl(Utils.BASE_URL).addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
        apiInterface.getLocations(body.toString()).enqueue(new Callback<LocationModel>() {
            @Override
            public void onResponse(Call<LocationModel> call, Response<LocationModel> response) {
                LocationModel model = response.body();
                // A null body, which comes with non-2xx replies, or a false status is treated as
                // no locations.
                done.accept(model != null && model.getStatus() ? model.getLocationList() : Collections.emptyList());
            }

            @Override
            public void onFailure(Call<LocationModel> call, Throwable t) {
                done.accept(Collections.emptyList());
            }
        });
    }

    /**
     * Dispatches by view id; ids not listed are ignored.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnChat:
                // The same extras RecentAdapter sends when opening ChatActivity.
                startActivity(new Intent(this, ChatActivity.class).putExtra("receiver_id", userId).putExtra("name", name)
                        .putExtra("user_image", image).putExtra("device_token", deviceToken));
                break;
            case R.id.btnHelp:
                new HelpTypeSelectorDialogSheet(userId, name, image).show(getSupportFragmentManager(), "dialog");
                break;
            case R.id.btnMore:
                openMenu(v);
                break;
            case R.id.btnGoToContacts:
                startActivity(new Intent(this, SyncContactsActivity.class));
                break;
        }
    }

    /** Memories with this friend, or a request that they share their location (as on the home tab). */
    private void openMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.inflate(R.menu.map_more_popup);
        popup.setOnMenuItemClickListener(item -> {
            // Built fresh on each click from this screen's extras, since both branches need the
            // friend as a Users object.
            Users friend = new Users();
            friend.setUserId(userId);
            friend.setName(name);
            friend.setImage(image);
            friend.setDeviceToken(deviceToken);
            // Any item other than memory sends the location request.
            if (item.getItemId() == R.id.memory) {
                startActivity(new Intent(this, MemoryActivity.class).putExtra("otherUserDetail", friend));
            } else {
                ArrayList<String> recipients = new ArrayList<>();
                // The only recipient is this friend's device token from the extras.
                recipients.add(deviceToken);
                // The signed-in user's stored name is passed with the friend, and
                // Utils.request_locationservice sets the notification's type.
                new SendNotifications(this).normalNotification(friend, preferenceUtils.getString(Utils.name),
                        "Your location request sent successfully", recipients, Utils.request_locationservice);
                Toast.makeText(this, "Your location request sent successfully", Toast.LENGTH_SHORT).show();
            }
            return true;
        });
        popup.show();
    }
}
