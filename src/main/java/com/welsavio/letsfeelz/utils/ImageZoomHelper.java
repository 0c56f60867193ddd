package com.welsavio.letsfeelz.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pinch-to-zoom for marked image views. (Plain form: completed by the memories issue.)
 */
public class ImageZoomHelper {

    public interface OnZoomListener {
        void onImageZoomStarted(View view);

        void onImageZoomEnded(View view);
    }

    public ImageZoomHelper(Activity activity) {
    }

    public static void setViewZoomable(View view) {
    }

    public boolean onDispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public void addOnZoomListener(OnZoomListener listener) {
    }

    public void removeOnZoomListener(OnZoomListener listener) {
    }
}
