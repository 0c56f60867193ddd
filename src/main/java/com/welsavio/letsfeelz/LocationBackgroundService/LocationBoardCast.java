/*
 * Starts the location-fetching service again when the saved location toggle is on. onReceive reads
 * the toggle, then on Android 8.0 and later uses isAppIsInBackground to choose the start call and
 * isMyServiceRunning to skip a service that is already running; before 8.0 it starts the service
 * directly. isMyServiceRunning reads the context field, which onReceive stores first.
 */
package com.welsavio.letsfeelz.LocationBackgroundService;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.List;

public class LocationBoardCast extends BroadcastReceiver {

    /**
     * Set on each onReceive; isMyServiceRunning reads it to reach the ActivityManager.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        Log.e("Broadcast Listened", "Service tried to stop");
        PreferenceUtils preferenceUtils = new PreferenceUtils(context);
        boolean locationEnabled = preferenceUtils.getBoolean(Utils.locationToggle);
        // When the toggle is off nothing is started, and a service that is already running is not
        // stopped here.
        if (locationEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.e("TrackLocationService", "   isInBackground  ");
                // From the background on API 26+, only startForegroundService is allowed, and the
                // platform then requires the service to call startForeground soon or it is
                // stopped.
                if (isAppIsInBackground(context)) {
                    //api 26
                    FetchLocationService fetchLocationService = new FetchLocationService();
                    // The instance exists only to supply its class for the intent and the running
                    // check.
                    Intent mServiceIntent = new Intent(context, fetchLocationService.getClass());
                    if (!isMyServiceRunning(fetchLocationService.getClass())) {
                        context.startForegroundService(mServiceIntent);
                    }
                } else {
                    Log.e("TrackLocationService", "   forground  ");
                    FetchLocationService fetchLocationService = new FetchLocationService();
                    Intent mServiceIntent = new Intent(context, fetchLocationService.getClass());
                    if (!isMyServiceRunning(fetchLocationService.getClass())) {
                        context.startService(mServiceIntent);
                    }
                }
            } else {
                // Below API 26 startService works from the background, and calling it on a running
                // service only delivers another start command, so no running check is made.
                context.startService(new Intent(context, FetchLocationService.class));
            }
        }
    }

    /**
     * Matches by fully qualified class name against every running service the ActivityManager
     * reports; on recent Android versions that list holds only this app's own services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", false + "");
        return false;
    }

    /**
     * Starts as background and turns false when a process with foreground importance lists this
     * package (API 21+), or, on older versions, when the top activity of the most recent task
     * belongs to this package.
     */
    private boolean isAppIsInBackground(Context applicationContext) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(applicationContext.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(applicationContext.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }
}
