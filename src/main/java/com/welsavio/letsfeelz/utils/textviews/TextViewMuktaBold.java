/*
 * Shows text in the shared regular Mukta typeface with the bold style asked for through
 * setTypeface's style argument, so no separate bold font file is read.
 */
package com.welsavio.letsfeelz.utils.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's Mukta typeface, bold.
 */
public class TextViewMuktaBold extends AppCompatTextView {

    public TextViewMuktaBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TextViewMuktaRegular.mukta(context), Typeface.BOLD);
    }
}
