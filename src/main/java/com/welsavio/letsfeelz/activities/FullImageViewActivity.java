package com.welsavio.letsfeelz.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * (Plain form: completed by the memories issue.)
 */
public class FullImageViewActivity extends AppCompatActivity {
}
