// Stand-in for AdMob's banner AdView: an empty box that can sit in layouts; nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A banner with no content: there is nothing to load. */
    public void loadAd(AdRequest request) {
    }
}
