package com.welsavio.letsfeelz.utils.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's Mukta typeface. (Plain form: completed by the stories issue.)
 */
public class TextViewMuktaRegular extends AppCompatTextView {

    public TextViewMuktaRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
