/*
 * App-wide constants and two static helpers. The URL constants all start from BASE_URL, so
 * changing that one property moves the terms page, the privacy page and the SMS gateway along with
 * the backend. The preference keys are the names PreferenceUtils stores values under; the
 * notification type strings are compared against the "type" values that arrive in replies and push
 * messages.
 */
package com.welsavio.letsfeelz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * App-wide constants (server address, preference keys, notification types) and small helpers.
 */
public final class Utils {

    /**
     * The backend's base URL. A setting: the system property "letsfeelz.baseUrl", pointing at this
     * machine unless set otherwise. It must end with "/".
     */
    public static final String BASE_URL = System.getProperty("letsfeelz.baseUrl", "http://127.0.0.1:8089/");
    /**
     * Joined with no separator, so a base URL without its trailing "/" would give "...8089terms".
     */
    public static final String urlTerm = BASE_URL + "terms";
    public static final String urlPrivacyPolicy = BASE_URL + "privacy";
    // The SMS gateway that sends verification codes: the backend's stand-in answers under "sms/".
    public static final String SMS_GATEWAY_URL = BASE_URL + "sms/";

    // Firestore collection of the app's users.
    public static final String Users = "Users";

    // Preference keys.
    public static final String userId = "userId";
    public static final String name = "name";
    public static final String image = "image";
    public static final String coverImage = "coverImage";
    public static final String phoneNumber = "phoneNumber";
    public static final String deviceToken = "deviceToken";
    public static final String loginToken = "loginToken";
    public static final String appVersion = "appVersion";
    public static final String countryCode = "countryCode";
    public static final String countryName = "countryName";
    /**
     * SetProfileActivity stores the server's authorizedPermission value under this key.
     */
    public static final String authorizedUser = "authorizedUser";
    public static final String showadds = "showadds";
    public static final String hoursmapshowadds = "hoursmapshowadds";
    public static final String sliderShow = "sliderShow";
    public static final String one_time_explore_dialog = "one_time_explore_dialog";
    public static final String latestLocationUpdate = "latestLocationUpdate";
    public static final String locationCheck = "locationCheck";
    public static final String locationToggle = "locationToggle";
    public static final String notificationToggle = "notificationToggle";

    // Notification types, as the backend and the push messages send them.
    public static final String emergencyNotification = "emergencyNotification";
    public static final String normalNotification = "normalNotification";
    public static final String chatNotification = "chatNotification";
    public static final String sendRequestNotification = "sendRequestNotification";
    public static final String acceptRequestNotification = "acceptRequestNotification";
    public static final String locationSwitchNotificationOn = "locationSwitchNotificationOn";
    public static final String locationSwitchNotificationOff = "locationSwitchNotificationOff";
    public static final String createMemoryNotification = "createMemoryNotification";
    public static final String explorestories = "explorestories";
    public static final String likeexploreplace = "likeexploreplace";
    public static final String commentonexploreplace = "commentonexploreplace";
    public static final String followprofile = "followprofile";
    public static final String promoteprofile = "promoteprofile";
    public static final String adminNotification = "adminNotification";
    public static final String request_locationservice = "request_locationservice";

    /**
     * A private constructor, so Utils is never instantiated and is used only through its static
     * members.
     */
    private Utils() {
    }

    /**
     * False both when the connectivity service is unavailable and when there is no active network,
     * so a network that exists but is not connected also counts as unavailable.
     */
    public static boolean isNetworkAvail(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Compact counter text: 999 stays "999", 1500 gives "1.5K", 2000000 gives "2M".
     */
    public static String ViewFormat(long count) {
        // Negative counts also take this branch and are returned unchanged.
        if (count < 1000) {
            return String.valueOf(count);
        }
        String[] units = {"K", "M", "B"};
        double value = count;
        int unit = -1;
        // Divides by 1000 until the value is below 1000 or "B" is reached; 5,000,000,000,000 stops
        // at 5000 with "B" and prints "5000B".
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        // Rounds down to one decimal instead of to the nearest: 999,999 gives 999.999, which
        // floors to 999.9 and prints "999.9K", where plain %.1f would give "1000.0K".
        String text = String.format(java.util.Locale.ENGLISH, "%.1f", Math.floor(value * 10) / 10);
        // A trailing ".0" is removed, so 2,000,000 prints "2M" instead of "2.0M".
        return (text.endsWith(".0") ? text.substring(0, text.length() - 2) : text) + units[unit];
    }
}
