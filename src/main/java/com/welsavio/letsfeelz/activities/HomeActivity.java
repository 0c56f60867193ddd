/*
 * Keeps a static reference to the live instance so static methods can swap fragments, highlight
 * tabs and set the profile picture. onCreate wires the tab clicks, registers a contacts observer
 * that onDestroy unregisters, and requests permissions. On a first creation, route turns the
 * launch extras into a tab choice and, for a known type, a second screen.
 */
package com.welsavio.letsfeelz.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.welsavio.letsfeelz.Chatting.ChatActivity;
import com.welsavio.letsfeelz.GoogleMaps.HourMapMarkerActivity;
import com.welsavio.letsfeelz.Notifications.NotificationDetailActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.explore.OtherUserProfileActivity;
import com.welsavio.letsfeelz.explore.SingleStoryViewActivity;
import com.welsavio.letsfeelz.home.fragments.AllRequestFragment;
import com.welsavio.letsfeelz.home.fragments.HomeFragment;
import com.welsavio.letsfeelz.home.fragments.NotificationFragment;
import com.welsavio.letsfeelz.home.fragments.ProfileFragment;
import com.welsavio.letsfeelz.memory.MemoryActivity;
import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.readContacts.MyContentObserver;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

/**
 * The main screen: hosts the four tabs (0 home, 1 requests, 2 notifications, 3 profile) in
 * homeContainer, opens the screen a tapped push notification names (the "type" extra and its
 * extras, as SplashActivity forwards them), watches the phone's contacts and asks for the
 * permissions location sharing and the emergency SMS need.
 */
public class HomeActivity extends AppCompatActivity {

    /** The live instance, for the static calls the tabs make; null while none is shown. */
    private static HomeActivity instance;

    /**
     * Order matters: the index in this array is the tab number used by selectTab, changeSelector
     * and setProfile.
     */
    private View[] tabs;
    private MyContentObserver contactsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Set before setProfile and route, since they reach the views through the static instance.
        instance = this;
        tabs = new View[]{findViewById(R.id.tabHome), findViewById(R.id.tabRequests), findViewById(R.id.tabNotifications), findViewById(R.id.tabProfile)};
        for (int i = 0; i < tabs.length; i++) {
            // A per-iteration copy, because the lambda can capture only an effectively final
            // value.
            int index = i;
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
        setProfile(new PreferenceUtils(this).getString(Utils.image));

        // A main-looper handler makes the observer's callbacks run on the main thread.
        contactsObserver = new MyContentObserver(new Handler(Looper.getMainLooper()), this);
        // Passing true also reports changes to URIs below the contacts URI.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS}, 100);

        // Skipped when the activity is recreated from saved state, so the target screen is not
        // opened a second time.
        if (savedInstanceState == null) {
            route(getIntent());
        }
    }

    /** Mirrors NotificationFragment.onNotificationClickHandler for a notification tapped outside the app. */
    private void route(Intent intent) {
        String type = intent.getStringExtra("type");
        Users otherUserDetail = (Users) intent.getSerializableExtra("otherUserDetail");
        // Request pushes open the requests tab; every other type, including none, opens home.
        selectTab(Utils.sendRequestNotification.equals(type) ? 1 : 0);
        if (Utils.emergencyNotification.equals(type) || Utils.normalNotification.equals(type)) {
            startActivity(new Intent(this, HourMapMarkerActivity.class).putExtras(intent));
        } else if (Utils.chatNotification.equals(type)) {
            startActivity(new Intent(this, ChatActivity.class).putExtras(intent));
        } else if (Utils.createMemoryNotification.equals(type)) {
            startActivity(new Intent(this, MemoryActivity.class).putExtras(intent));
        } else if (Utils.explorestories.equals(type)) {
            startActivity(new Intent(this, SingleStoryViewActivity.class).putExtras(intent).putExtra("storyType", "singleStory"));
        } else if ((Utils.followprofile.equals(type) || Utils.promoteprofile.equals(type)) && otherUserDetail != null) {
            startActivity(new Intent(this, OtherUserProfileActivity.class).putExtra("userId", otherUserDetail.getUserId()));
        } else if (Utils.adminNotification.equals(type)) {
            startActivity(new Intent(this, NotificationDetailActivity.class).putExtras(intent));
        }
    }

    private void selectTab(int index) {
        // All four fragments are built on every call but only one is used, so a tab is always
        // shown fresh.
        Fragment[] fragments = {new HomeFragment(), new AllRequestFragment(), new NotificationFragment(), new ProfileFragment()};
        loadFragment(fragments[index]);
        changeSelector(String.valueOf(index));
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(contactsObserver);
        // A newer instance may already have replaced this one, and only its own reference is
        // cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Highlights the tab with the given index ("0" to "3"). */
    public static void changeSelector(String index) {
        if (instance == null) {
            return;
        }
        for (int i = 0; i < instance.tabs.length; i++) {
            // An index outside "0" to "3" leaves every tab unselected.
            instance.tabs[i].setSelected(String.valueOf(i).equals(index));
            instance.tabs[i].setAlpha(instance.tabs[i].isSelected() ? 1f : 0.5f);
        }
    }

    /** Shows the fragment in place of the current tab. */
    public static void loadFragment(Fragment fragment) {
        if (instance != null) {
            // The shown fragment is replaced, not stacked, so Back does not return to the previous
            // tab.
            instance.getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, fragment).commit();
        }
    }

    /** Shows the user's new picture on the profile tab. */
    public static void setProfile(String imageUrl) {
        // Null or empty URLs keep the current picture.
        if (instance != null && imageUrl != null && !imageUrl.equals("")) {
            // The profile tab must be an ImageView, or this cast fails.
            Glide.with(instance).load(imageUrl).placeholder(R.mipmap.user).into((ImageView) instance.tabs[3]);
        }
    }
}
