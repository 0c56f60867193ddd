package com.welsavio.letsfeelz.codepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Picks the country of the phone number. (Plain form: completed by the sign-up issue.)
 */
public class CountryCodePicker extends LinearLayout {

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getDefaultCountryCodeWithPlus() {
        return "+91";
    }

    public String getDefaultCountryName() {
        return "India";
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+91";
    }

    public String getSelectedCountryName() {
        return "India";
    }

    public String getSelectedCountryCode() {
        return "91";
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
    }
}
