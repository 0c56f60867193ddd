package com.welsavio.letsfeelz.updates;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welsavio.letsfeelz.R;

/**
 * Shown instead of the app while the server reports maintenance.
 */
public class UnderMaintenanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_maintenance);
    }
}
