/*
 * Checks the trimmed text and hands it to a system chooser as a plain-text share with a fixed
 * subject.
 */
package com.welsavio.letsfeelz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welsavio.letsfeelz.R;

/**
 * A feedback form. The text is sent through an app the user picks, as the app shares everything else.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        EditText edtFeedback = findViewById(R.id.edtFeedback);
        findViewById(R.id.imgClose).setOnClickListener(v -> finish());
        findViewById(R.id.btnSend).setOnClickListener(v -> {
            // Trimming makes whitespace-only input count as empty; the hint string is shown
            // instead of sending.
            String feedback = edtFeedback.getText().toString().trim();
            if (feedback.isEmpty()) {
                Toast.makeText(this, getString(R.string.feedback_hint), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, "Lets Feelz feedback");
            send.putExtra(Intent.EXTRA_TEXT, feedback);
            // The chooser appears even when the user has a default app for this kind of share.
            startActivity(Intent.createChooser(send, "Send feedback via"));
        });
    }
}
