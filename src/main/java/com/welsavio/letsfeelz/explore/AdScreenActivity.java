/*
 * Builds the ad screen in onCreate: it binds the two image views, reads the stored user id, loads
 * the image URL from the intent into imageAds through Glide and starts a five-second timer. The
 * close tap and the timer's end both call finish(), so the first of the two ends the screen.
 */
package com.welsavio.letsfeelz.explore;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Shows the sponsor image passed in the "sponsor_image" intent extra. The screen closes when the
 * user taps close or when the countdown ends.
 */
public class AdScreenActivity extends AppCompatActivity {

    @BindView(R.id.imageAds)
    ImageView imageAds;

    @BindView(R.id.close)
    ImageView close;

    PreferenceUtils preferenceUtils;
    String userId;
    String sponsor_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_screen);
        // Must run after setContentView so the views exist; it fills imageAds and close, which the
        // lines below use.
        ButterKnife.bind(this);
        preferenceUtils = new PreferenceUtils(AdScreenActivity.this);
        userId = preferenceUtils.getString(Utils.userId);
        // Null when the intent carries no "sponsor_image" extra.
        sponsor_image = getIntent().getStringExtra("sponsor_image");
        Glide.with(this)
                .load(sponsor_image)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageAds);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdScreenActivity.this.finish();
            }
        });
        setCountDownTimer();
    }

    private void setCountDownTimer() {
        // 5000 ms in total with a tick roughly every 1000 ms, so onFinish runs about five seconds
        // after onCreate.
        new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Formats the time left as minutes and seconds; for example, 4000 ms gives 0
                // minutes and 4 seconds, so "00 : 04".
                String time = String.format(Locale.getDefault(), "%02d : %02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
            }

            @Override
            public void onFinish() {
                // Ends the screen when the time runs out, even if the user never tapped close.
                AdScreenActivity.this.finish();
            }
        }.start();
    }

}
