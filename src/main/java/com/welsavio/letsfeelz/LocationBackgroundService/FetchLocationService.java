package com.welsavio.letsfeelz.LocationBackgroundService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Shares the device's location. (Plain form: completed by the home issue.)
 */
public class FetchLocationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
