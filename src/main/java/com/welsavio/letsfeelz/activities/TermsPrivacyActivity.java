/*
 * Everything happens once in onCreate: the layout is set, its title and WebView are filled from
 * the starting intent, and the back image closes the activity.
 */
package com.welsavio.letsfeelz.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welsavio.letsfeelz.R;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class TermsPrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_terms_privacy);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("url"));
    }
}
