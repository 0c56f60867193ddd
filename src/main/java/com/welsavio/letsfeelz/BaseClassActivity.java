package com.welsavio.letsfeelz;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the start and sign-up screens.
 */
public abstract class BaseClassActivity extends AppCompatActivity {

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
