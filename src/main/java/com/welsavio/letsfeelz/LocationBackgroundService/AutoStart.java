package com.welsavio.letsfeelz.LocationBackgroundService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

/**
 * Receiver for boot-completed broadcasts. It hands over to LocationBoardCast, which starts location
 * sharing again if the toggle is on, and shows a toast if that throws.
 */
public class AutoStart extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("AutoStart"," started ");
        try {
            System.out.println("test1");
            // Only the boot action is checked.
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
            {
                System.out.println("test2");
                context.sendBroadcast(new Intent(context, LocationBoardCast.class));
            }
        }
        catch (Exception e)
        {
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
}
