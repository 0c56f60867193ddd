/*
 * Binds the views of a phone-number entry screen to the fields of a PhoneNumberActivity and routes
 * clicks on its next button to the activity's onViewClicked. The constructor looks up every view
 * by id under a root view and stores it in the matching activity field. unbind reverses this by
 * nulling those fields and detaching the click listener, and it may run only once per binding.
 */
package com.welsavio.letsfeelz.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.codepicker.CountryCodePicker;

public class PhoneNumberActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound; a null value marks bindings as already cleared, which unbind checks.
     */
    private PhoneNumberActivity target;

    /**
     * Raw button view kept separately so unbind can still remove its listener after target.btnNext
     * has been nulled.
     */
    private View btnNextView;

    public PhoneNumberActivity_ViewBinding(PhoneNumberActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be set before this runs or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public PhoneNumberActivity_ViewBinding(final PhoneNumberActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException if the id is absent or the view is not
        // of the given type; the quoted text names the field in that message.
        target.tvEnterPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvEnterPhoneNumber, "field 'tvEnterPhoneNumber'", TextView.class);
        target.tvVerify = Utils.findRequiredViewAsType(source, R.id.tvVerify, "field 'tvVerify'", TextView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
        target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.countrySpinner, "field 'countrySpinner'", Spinner.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
        target.countryCodeSpinner = Utils.findRequiredViewAsType(source, R.id.countryCodeSpinner, "field 'countryCodeSpinner'", Spinner.class);
        target.countryCodeLayout = Utils.findRequiredViewAsType(source, R.id.countryCodeLayout, "field 'countryCodeLayout'", RelativeLayout.class);
        target.edEnterNumber = Utils.findRequiredViewAsType(source, R.id.edEnterNumber, "field 'edEnterNumber'", EditText.class);
        target.phoneNumberLayout = Utils.findRequiredViewAsType(source, R.id.phoneNumberLayout, "field 'phoneNumberLayout'", RelativeLayout.class);
        // Looked up once so the field cast and the click listener both use the same view instance.
        view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
        btnNextView = view;
        // Debouncing suppresses a rapid repeat click, so onViewClicked is not run twice for one
        // quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.ccpLoadFullNumber = Utils.findRequiredViewAsType(source, R.id.ccp_loadFullNumber, "field 'ccpLoadFullNumber'", CountryCodePicker.class);
        target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tvCountryName, "field 'tvCountryName'", TextView.class);
        target.countrySpinnerLayout = Utils.findRequiredViewAsType(source, R.id.countrySpinnerLayout, "field 'countrySpinnerLayout'", RelativeLayout.class);
        target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    }

    @Override
    public void unbind() {
        PhoneNumberActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a second unbind call fails at the null check.
        this.target = null;

        target.tvEnterPhoneNumber = null;
        target.tvVerify = null;
        target.tvCountry = null;
        target.countrySpinner = null;
        target.tvPhoneNumber = null;
        target.countryCodeSpinner = null;
        target.countryCodeLayout = null;
        target.edEnterNumber = null;
        target.phoneNumberLayout = null;
        target.btnNext = null;
        target.progressBar = null;
        target.ccpLoadFullNumber = null;
        target.tvCountryName = null;
        target.countrySpinnerLayout = null;
        target.tvCountryCode = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
