/*
 * Turns incoming SMS messages from saved contacts into emergency alert notifications. onReceive
 * splits the SMS broadcast into individual messages and passes each sender and body to the single
 * static MessageListener, if one is bound. It then looks the sender up in the contacts table on
 * the disk IO executor. A match makes sendEmergencyAlarmNotification build a notification that
 * opens SplashActivity with the contact's details, and in silent mode it may first play an
 * alarm-stream sound. mContext and letsFeelContactsDB are reset on each broadcast and read later
 * by the background task.
 */
package com.welsavio.letsfeelz.LocationBackgroundService;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.onboaringScreens.SplashActivity;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.List;

public class MessageReceiver extends BroadcastReceiver {
    /**
     * Overwritten on every onReceive and read later by the executor task, so a task uses whatever
     * context the most recent broadcast stored.
     */
    Context mContext;
    LetsFeelContactsDB letsFeelContactsDB;
    /**
     * Holds the most recently started alarm ringtone.
     */
    public Ringtone ringtone;


    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        letsFeelContactsDB = LetsFeelContactsDB.getInstance(context);
        // Any other action is ignored.
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Returns one SmsMessage per PDU, so a multipart text is handled as separate
                // parts, each looked up and each able to raise its own alert.
                SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                for (SmsMessage message : messages) {
                    final String finalSmsSender = message.getDisplayOriginatingAddress();
                    final String smsBody = message.getMessageBody();
                    Log.e("smsMessage", "body: latest version " + finalSmsSender + " " + smsBody);
                    // The listener gets "sender body" for every message, whether or not the sender
                    // is a saved contact.
                    if (mListener != null) {
                        mListener.messageReceived(finalSmsSender + " " + smsBody);
                    }
                    AppExecutors.getInstance().diskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the main thread because it queries the database; only the
                            // first matching contact supplies the name, id, image and device
                            // token.
                            List<Contacts> Contactsdata = letsFeelContactsDB.contactsDAO().userExist(finalSmsSender);
                            if (Contactsdata.size() > 0) {
                                String senderName = Contactsdata.get(0).getName();
                                String senderId = Contactsdata.get(0).getUserId();
                                Log.e("smsMessage", " name: " + senderName);
                                Log.e("smsMessage", " senderId: " + senderId);
                                sendEmergencyAlarmNotification(Utils.emergencyNotification, mContext.getResources().getString(R.string.emergency_help_alert), smsBody, Contactsdata.get(0).getUserId(), Contactsdata.get(0).getName(), Contactsdata.get(0).getUserImage(), Contactsdata.get(0).getDeviceToken(), "");
                            }
                        }
                    });
                }
            } else {
                // The pre-KitKat path reads the raw "pdus" extra, decodes each one itself and then
                // follows the same steps as above.
                Bundle bundle = intent.getExtras();
                SmsMessage[] msgs;
                //retrieve the SMS Message
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

                    final String finalSmsSender = msgs[i].getDisplayOriginatingAddress();
                    final String smsBody = msgs[i].getMessageBody();

                    Log.e("smsMessage", "body: latest version " + finalSmsSender + " " + smsBody);

                    if (mListener != null) {
                        mListener.messageReceived(finalSmsSender + " " + smsBody);
                    }
                    AppExecutors.getInstance().diskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            List<Contacts> Contactsdata = letsFeelContactsDB.contactsDAO().userExist(finalSmsSender);
                            if (Contactsdata.size() > 0) {
                                String senderName = Contactsdata.get(0).getName();
                                String senderId = Contactsdata.get(0).getUserId();
                                Log.e("smsMessage", " name: " + senderName);
                                Log.e("smsMessage", " senderId: " + senderId);
                                sendEmergencyAlarmNotification(Utils.emergencyNotification, mContext.getResources().getString(R.string.emergency_help_alert), smsBody, Contactsdata.get(0).getUserId(), Contactsdata.get(0).getName(), Contactsdata.get(0).getUserImage(), Contactsdata.get(0).getDeviceToken(), "");
                            }
                        }
                    });

                }

            }
        }


    }

    /**
     * Static, so it holds one listener across all receiver instances; binding another replaces it,
     * and binding null stops delivery.
     */
    private static MessageListener mListener;

    public static void bindListener(MessageListener listener) {
        mListener = listener;
    }



    /**
     * Called from the disk IO executor thread; both callers pass notificationId as an empty
     * string.
     */
    private void sendEmergencyAlarmNotification(String type, String title, String body, String sendId, String senderName, String senderImage, String deviceToken, String notificationId) {

        Intent intent = new Intent(mContext, SplashActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("sendId", sendId);
        intent.putExtra("senderName", senderName);
        intent.putExtra("senderImage", senderImage);
        intent.putExtra("deviceToken", deviceToken);
        intent.putExtra("notificationId", notificationId);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP finishes
        // activities above an existing SplashActivity instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The bundled sound is played on the alarm stream only when the ringer is silent and the
        // alarm volume is above zero; in normal mode the notification's own sound is relied on.
        if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                Log.e("audioManager", "RINGER_MODE_SILENT");
                int streammaxVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                if (streammaxVolume == 0) {
                    streammaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                }

                // Sets the alarm stream volume to streammaxVolume, and
                // FLAG_REMOVE_SOUND_AND_VIBRATE keeps the change itself from making a feedback
                // sound.
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, streammaxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                Uri nfAlert = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.go_with_light);
                ringtone = RingtoneManager.getRingtone(mContext, nfAlert);
                if (ringtone != null) {
                    ringtone.setStreamType(AudioManager.STREAM_ALARM);
                    ringtone.play();
                }
            } else {
                Log.e("audioManager", "RINGER_MODE_NORMAL");
            }
        }


        // Request code 0 with FLAG_ONE_SHOT means the intent can be used once. Each new alert
        // puts its own sender's extras in it (FLAG_UPDATE_CURRENT).
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri soundUri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.go_with_light);

        // On Android 8.0 and later, the builder's sound is ignored and the "CH_ID" channel decides
        // sound and importance.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, "CH_ID")
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher_t);
            mBuilder.setColor(mContext.getResources().getColor(R.color.pink));
        } else {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && soundUri != null) {
            mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            // Once a channel exists, the app can no longer change its sound or importance, so
            // later edits here take effect only under a channel id that has not yet been created.
            NotificationChannel mNotificationChannel = new NotificationChannel("CH_ID", "Testing_Audio", NotificationManager.IMPORTANCE_HIGH);
            mNotificationChannel.setSound(soundUri, attributes);
            // Configure the notification channel.
            notificationManager.createNotificationChannel(mNotificationChannel);
        }

        // Fixed id 0, so each new alert replaces the previous one instead of stacking.
        notificationManager.notify(0, mBuilder.build());
    }
}
