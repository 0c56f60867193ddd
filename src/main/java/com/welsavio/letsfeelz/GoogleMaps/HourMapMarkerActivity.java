package com.welsavio.letsfeelz.GoogleMaps;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * (Plain form: completed by the home issue.)
 */
public class HourMapMarkerActivity extends AppCompatActivity {

    ImageView imgBack;
    RelativeLayout rel_main;
    ImageView profileImage;
    TextView userName;
    TextView lastLocationAddress;
    RelativeLayout userLayout;
    TextView btnPause;
    TextView btnChat;
    TextView btnHelp;
    RelativeLayout topLayout;
    ProgressBar progressBar;
    ImageView btnMore;
    TextView tvHourMsg;
    RecyclerView hourSlotsRecyclerView;
    RelativeLayout hourSlotsRecyclerViewLayout;
    RelativeLayout mapLayout;
    ImageView errorImage;
    TextView tvErrorMsg;
    Button btnGoToContacts;
    RelativeLayout unavailableLayout;

    public void onViewClicked(View v) {
    }
}
