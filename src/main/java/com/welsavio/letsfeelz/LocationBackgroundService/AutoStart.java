package com.welsavio.letsfeelz.LocationBackgroundService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

/**
 * Receiver for boot-completed broadcasts. It only logs and shows a toast if that throws, and
 * starts nothing.
 */
public class AutoStart extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("AutoStart"," started ");
        try {
            System.out.println("test1");
            // Only the boot action is checked, and it still does nothing beyond logging.
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
            {
                System.out.println("test2");
            }
        }
        catch (Exception e)
        {
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
}
