/*
 * Fills two text views from the launch intent and closes on the back image; a missing extra leaves
 * its view empty.
 */
package com.welsavio.letsfeelz.Notifications;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welsavio.letsfeelz.R;

/**
 * Shows one admin notification: the "title" and "body" extras.
 */
public class NotificationDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.txtBody)).setText(getIntent().getStringExtra("body"));
    }
}
