/*
 * Consent screen shown before phone registration. On creation it clears the locally stored
 * contacts in the background, binds the views and builds a terms text with two tappable links that
 * open TermsPrivacyActivity with a title and URL. Tapping Agree asks for READ_CONTACTS on Android
 * 6.0 and later. Only a grant reported to onRequestPermissionsResult then shows the progress bar,
 * starts PhoneNumberActivity and finishes this screen, while older versions skip the request and
 * go straight on.
 */
package com.welsavio.letsfeelz.onboaringScreens;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.BaseClassActivity;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.TermsPrivacyActivity;
import com.welsavio.letsfeelz.register.PhoneNumberActivity;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.List;

public class DisclaimierActivity extends BaseClassActivity {


    @BindView(R.id.txt_terms)
    TextView txtTerms;
    @BindView(R.id.btnAgree)
    Button btnAgree;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    List<Contacts> contactList;
    LetsFeelContactsDB letsFeelContactsDB;

    /**
     * Request code shared by both permission requests and by the switch in
     * onRequestPermissionsResult; being a final int initialised with a constant, it can serve as a
     * case label.
     */
    final int PERMISSION_REQUEST_CONTACT = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimier);
        letsFeelContactsDB = LetsFeelContactsDB.getInstance(DisclaimierActivity.this);
        // The deletion runs on the disk executor rather than the main thread, so it can still be
        // in progress when the screen is already visible.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                letsFeelContactsDB.contactsDAO().deleteAll();
            }
        });
        // Binding must come before customTextView, which writes into txtTerms; before bind the
        // view fields are null.
        ButterKnife.bind(this);
        customTextView(txtTerms);

    }

    private void customTextView(TextView txtTerms) {

        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                "Read our ");
        spanTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#595959")),
                0, spanTxt.length(), 0);
        Log.e("lenght", spanTxt.length() + "");
        spanTxt.append("Privacy Policy");
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(DisclaimierActivity.this, TermsPrivacyActivity.class);
                i.putExtra("title","Privacy Policy");
                i.putExtra("url", Utils.urlPrivacyPolicy);
                startActivity(i);
            }
        }, spanTxt.length() - 15, spanTxt.length(), 0);
        // Worked lengths: "Read our " is 9 characters and adding "Privacy Policy" makes 23. This
        // sentence adds 41 for a total of 64, so the grey span from 25 starts two characters into
        // it, after the full stop and space.
        spanTxt.append(". Tap “Agree and continue” to accept the ");
        Log.e("lenght", spanTxt.length() + "");
        spanTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#595959")),
                25, spanTxt.length(), 0);
        // "Terms of Service" is 16 characters, so the span from length - 16 to length, 64 to 80,
        // covers exactly the appended phrase.
        spanTxt.append("Terms of Service");
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(DisclaimierActivity.this, TermsPrivacyActivity.class);
                i.putExtra("title","Terms of Service");
                i.putExtra("url", Utils.urlTerm);
                startActivity(i);
            }
        }, spanTxt.length() - 16, spanTxt.length(), 0);
        // LinkMovementMethod lets taps on the ClickableSpans reach their onClick; without it the
        // links still render but do nothing.
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
        txtTerms.setText(spanTxt, TextView.BufferType.SPANNABLE);

    }

    @OnClick(R.id.btnAgree)
    public void onViewClicked() {
        askForContactPermission();
    }

    public void askForContactPermission() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            int permissionCheck = ContextCompat.checkSelfPermission(DisclaimierActivity.this, Manifest.permission.READ_CONTACTS);
            // Both branches issue the same request, and the screen is left only in
            // onRequestPermissionsResult.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CONTACT);
            } else {
                ActivityCompat.requestPermissions(DisclaimierActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CONTACT);
            }
        }else
        {
            progressBar.setVisibility(View.VISIBLE);
            startActivity(new Intent(DisclaimierActivity.this, PhoneNumberActivity.class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CONTACT: {
                // A denial or an empty result array, which Android delivers when the request is
                // interrupted, leaves the user on this screen with Agree still available to ask
                // again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    progressBar.setVisibility(View.VISIBLE);
                    startActivity(new Intent(DisclaimierActivity.this, PhoneNumberActivity.class));
                    finish();
                }
            }
        }
    }

}
