/*
 * Makes a digits-only EditText capped at six characters, and hands the text to the listener each
 * time a change leaves it exactly six long.
 */
package com.welsavio.letsfeelz.customotp;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The verification code field: six digits. The listener hears the code once all six are in, whether
 * typed or set by the code.
 */
public class OtpView extends AppCompatEditText {

    private static final int ITEM_COUNT = 6;
    private OnOtpCompletionListener listener;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // With this cap, six is the longest the text can get, so the length check below sees only
        // complete codes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(ITEM_COUNT)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change that ends at six characters, so replacing one digit of
                // a full code reports it again; a listener set when the field is already full
                // hears nothing until the next change.
                if (listener != null && s.length() == ITEM_COUNT) {
                    listener.onOtpCompleted(s.toString());
                }
            }
        });
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.listener = listener;
    }
}
