/*
 * Turns each incoming push data payload into a system notification. onMessageReceived drops
 * payloads without a type, and chat pushes while the chat screen is open. It copies the known keys
 * into a launch intent, picks the sound, channel and title, and then posts. A process-wide counter
 * gives every notification its own id.
 */
package com.welsavio.letsfeelz.Notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welsavio.letsfeelz.Chatting.ChatActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.onboaringScreens.SplashActivity;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.Map;

/**
 * Shows the app's push notifications. Tapping one opens SplashActivity with the push data as
 * extras, which routes by "type". An emergency alert uses the alarm channel and, when the ringer is
 * silent, plays the alarm ringtone (SplashActivity stops it).
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Public and static so code outside the service can stop the alarm. It is reassigned whenever
     * playAlarm's volume and ringer checks pass, even to null if no ringtone can be made.
     */
    public static Ringtone ringtone;
    /**
     * Every key is put on the intent; a key missing from the payload is put with a null value.
     */
    private static final String[] EXTRAS = {"type", "title", "body", "sendId", "senderName", "senderImage",
            "deviceToken", "notificationId", "storyId"};
    /**
     * Counts notifications posted since the process started: the first id is 1, and counting
     * restarts when the process is recreated.
     */
    private static int notificationCount;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String type = data.get("type");
        Log.e("onMessageReceived", " type " + type);
        // A payload with no data part has no type here, so it posts nothing.
        if (type == null) {
            return;
        }
        // A chat message is not announced while the chat screen is open.
        if (type.equals(Utils.chatNotification) && ChatActivity.chattingopen.equals("yes")) {
            return;
        }
        Intent intent = new Intent(this, SplashActivity.class);
        for (String key : EXTRAS) {
            intent.putExtra(key, data.get(key));
        }
        // NEW_TASK is needed because the activity is started from a service. CLEAR_TOP reuses an
        // existing SplashActivity and removes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        boolean emergency = type.equals(Utils.emergencyNotification);
        // The emergency sound is a bundled raw resource, addressed by package name and resource
        // id.
        Uri soundUri = emergency ? Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.go_with_light)
                : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (emergency) {
            playAlarm(soundUri);
        }
        // Each notification gets a fresh id. It serves as the request code, so an earlier
        // PendingIntent with other extras is not reused, and as the notify id, so no earlier
        // notification is replaced.
        int id = ++notificationCount;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_ONE_SHOT);
        // From Android 8, the channel rather than the builder decides sound and importance, so
        // emergencies need their own channel id.
        String channel = emergency ? "CH_ID" : "letsfeelz";
        String title = data.get("title") != null ? data.get("title") : getString(R.string.app_name);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.mipmap.ic_launcher_t)
                .setColor(getResources().getColor(R.color.pink))
                .setContentTitle(title)
                .setContentText(data.get("body"))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("body")))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists leaves its sound and importance unchanged, so
        // these settings count only the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channel,
                    emergency ? "Testing_Audio" : getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(soundUri, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(emergency ? AudioAttributes.USAGE_ALARM : AudioAttributes.USAGE_NOTIFICATION)
                    .build());
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(id, builder.build());
    }

    // As MessageReceiver does: the alarm stream is heard even when the ringer is silent.
    private void playAlarm(Uri soundUri) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Plays only when the alarm stream is audible and the ringer is silent; in vibrate or
        // normal mode only the notification's own sound applies.
        if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0
                && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            ringtone = RingtoneManager.getRingtone(this, soundUri);
            if (ringtone != null) {
                ringtone.setStreamType(AudioManager.STREAM_ALARM);
                ringtone.play();
            }
        }
    }
}
