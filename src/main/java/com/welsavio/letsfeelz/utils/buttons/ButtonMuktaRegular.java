/*
 * Shows a button whose text uses the Mukta typeface that TextViewMuktaRegular.mukta loads once
 * from the font asset and then shares with every Mukta view.
 */
package com.welsavio.letsfeelz.utils.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.welsavio.letsfeelz.utils.textviews.TextViewMuktaRegular;

/**
 * A Button in the app's Mukta typeface.
 */
public class ButtonMuktaRegular extends AppCompatButton {

    public ButtonMuktaRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TextViewMuktaRegular.mukta(context));
    }
}
