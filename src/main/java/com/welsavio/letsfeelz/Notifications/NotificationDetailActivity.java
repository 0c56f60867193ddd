package com.welsavio.letsfeelz.Notifications;

import androidx.appcompat.app.AppCompatActivity;

/**
 * (Plain form: completed by the chat-and-push issue.)
 */
public class NotificationDetailActivity extends AppCompatActivity {
}
