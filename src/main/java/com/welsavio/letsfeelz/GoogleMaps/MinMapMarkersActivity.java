package com.welsavio.letsfeelz.GoogleMaps;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * (Plain form: completed by the home issue.)
 */
public class MinMapMarkersActivity extends AppCompatActivity {

    ImageView imgBack;
    RelativeLayout rel_main;
    ImageView profileImage;
    TextView txt_userName;
    TextView txt_lastLocationAddress;
    RelativeLayout userLayout;
    RelativeLayout topLayout;
    ProgressBar progressBar;
    TextView tvMinMsg;
    RecyclerView minSlotsRecyclerView;
    RelativeLayout minSlotsRecyclerViewLayout;

    public void onViewClicked(View v) {
    }
}
