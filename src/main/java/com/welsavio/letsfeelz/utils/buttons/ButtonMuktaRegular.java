package com.welsavio.letsfeelz.utils.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A Button in the app's Mukta typeface. (Plain form: completed by the stories issue.)
 */
public class ButtonMuktaRegular extends AppCompatButton {

    public ButtonMuktaRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
