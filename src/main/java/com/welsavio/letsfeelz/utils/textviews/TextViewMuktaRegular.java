package com.welsavio.letsfeelz.utils.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's Mukta typeface (assets/fonts/Mukta-Regular.ttf).
 */
public class TextViewMuktaRegular extends AppCompatTextView {

    private static Typeface mukta;

    public TextViewMuktaRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(mukta(context));
    }

    /** The font file is read once and shared by every Mukta view. */
    public static Typeface mukta(Context context) {
        if (mukta == null) {
            mukta = Typeface.createFromAsset(context.getAssets(), "fonts/Mukta-Regular.ttf");
        }
        return mukta;
    }
}
