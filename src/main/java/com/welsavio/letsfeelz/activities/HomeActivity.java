package com.welsavio.letsfeelz.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welsavio.letsfeelz.R;

/**
 * The main screen. (Plain form: its tabs come with the home issue.)
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    public static void changeSelector(String index) {
    }

    public static void loadFragment1(Fragment fragment) {
    }

    public static void setProfile(String imageUrl) {
    }
}
