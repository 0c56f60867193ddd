package com.welsavio.letsfeelz.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * (Plain form: completed by the contacts-and-requests issue.)
 */
public class SyncContactsActivity extends AppCompatActivity {

    public static void UpdateContactCount() {
    }
}
