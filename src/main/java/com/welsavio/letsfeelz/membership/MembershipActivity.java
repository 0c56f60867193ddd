/*
 * Shows a close button that finishes the activity and a ViewPager whose MemberShipSliderAdapter
 * gets the two slide layout ids in page order.
 */
package com.welsavio.letsfeelz.membership;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.welsavio.letsfeelz.Adapter.MemberShipSliderAdapter;
import com.welsavio.letsfeelz.R;

/**
 * The membership pages, one slide per layout, in a pager.
 */
public class MembershipActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);
        // Closing only finishes this activity; no result is set for the caller.
        findViewById(R.id.imgClose).setOnClickListener(v -> finish());
        ((ViewPager) findViewById(R.id.viewPager)).setAdapter(new MemberShipSliderAdapter(this,
                new int[]{R.layout.membership_slide1, R.layout.membership_slide2}));
    }
}
