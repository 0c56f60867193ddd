package com.welsavio.letsfeelz.memory;

import androidx.appcompat.app.AppCompatActivity;

/**
 * (Plain form: completed by the memories issue.)
 */
public class CreateMemoryActivity extends AppCompatActivity {
}
