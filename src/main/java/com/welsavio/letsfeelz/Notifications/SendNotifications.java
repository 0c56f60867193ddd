package com.welsavio.letsfeelz.Notifications;

import android.content.Context;

import com.welsavio.letsfeelz.model.Users;

import java.util.ArrayList;

/**
 * Sends push notifications to other users' devices. (Plain form: completed by the chat-and-push issue.)
 */
public class SendNotifications {

    public SendNotifications(Context context) {
    }

    public void normalNotification(Users user, String senderName, String message, ArrayList<String> deviceTokens, String type) {
    }

    public void chatNotification(Users user, String title, String message, ArrayList<String> deviceTokens, String type) {
    }
}
