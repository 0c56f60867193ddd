/*
 * Closes on the close image and opens TermsPrivacyActivity with a title and the policy URL. It
 * also formats the stored app version into the version text.
 */
package com.welsavio.letsfeelz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

/**
 * Secondary items of the profile tab: the privacy policy and the app version.
 */
public class MoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        findViewById(R.id.imgClose).setOnClickListener(v -> finish());
        // TermsPrivacyActivity receives its page through the "title" and "url" extras.
        findViewById(R.id.tvPrivacyPolicy).setOnClickListener(v -> startActivity(new Intent(this, TermsPrivacyActivity.class)
                .putExtra("title", "Privacy Policy")
                .putExtra("url", Utils.urlPrivacyPolicy)));
        ((TextView) findViewById(R.id.tvVersion)).setText(
                getString(R.string.version, new PreferenceUtils(this).getString(Utils.appVersion)));
    }
}
