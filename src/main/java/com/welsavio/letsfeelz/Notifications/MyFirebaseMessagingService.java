package com.welsavio.letsfeelz.Notifications;

import android.media.Ringtone;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Shows the app's push notifications. (Plain form: completed by the chat-and-push issue.)
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static Ringtone ringtone;
}
