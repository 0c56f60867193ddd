package com.welsavio.letsfeelz.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * (Plain form: completed by the people-and-profile issue.)
 */
public class FeedbackActivity extends AppCompatActivity {
}
