package com.welsavio.letsfeelz.explore;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

/**
 * (Plain form: completed by the explore-and-stories issue.)
 */
public class CreateStoryActivity extends AppCompatActivity {

    ImageView imgBack;
    TextView tvHeader;
    RelativeLayout relHead;
    ImageView userProfile;
    EditText edAddCaption;
    ImageView selectedImage;
    RelativeLayout captionLayout;
    ImageView iconPublic;
    CardView publicCard;
    ImageView iconLocation;
    TextView tvSelectedLocation;
    CardView addLocationCard;
    Button btnShare;
    ImageView iconComment;
    Switch commentSettings;
    CardView addCommentsSettingsCard;
    ProgressBar progressBar;

    public void onViewClicked(View view) {
    }
}
