package com.welsavio.letsfeelz.customotp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The verification code field. (Plain form: completed by the sign-up issue.)
 */
public class OtpView extends AppCompatEditText {

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
    }
}
