/*
 * Lets a view marked with setViewZoomable be pinched to zoom with two fingers. While a zoom is
 * active, onDispatchTouchEvent keeps returning true so the activity does not pass those touches on
 * to its views. The helper stores the zoomed view, the overlay ImageView and the spread and
 * midpoint at the start, and each move is measured against those start values. Listeners hear
 * about the start and the end of each zoom and are given the original view.
 */
package com.welsavio.letsfeelz.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welsavio.letsfeelz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pinch-to-zoom for views marked with setViewZoomable. When a second finger comes down on such a
 * view, a copy of it is laid over the window and scaled by the spread of the two fingers, following
 * their midpoint; the view comes back when a finger lifts. The activity hands every touch to
 * onDispatchTouchEvent first.
 */
public class ImageZoomHelper {

    /**
     * Both callbacks receive the original view, never the overlay copy.
     */
    public interface OnZoomListener {
        void onImageZoomStarted(View view);

        void onImageZoomEnded(View view);
    }

    private final Activity activity;
    /**
     * Iterated over copies, so a listener may add or remove listeners while it is being notified.
     */
    private final List<OnZoomListener> listeners = new ArrayList<>();
    private View zoomedView;
    private ImageView zoomCopy;
    /**
     * The finger spread and midpoint when the zoom started; every later scale and offset is
     * measured from them.
     */
    private float startSpread, startX, startY;
    /**
     * Reused buffer; findZoomable writes to it while searching, and startZoom writes to it last,
     * so during a zoom it holds the zoomed view's window position.
     */
    private final int[] location = new int[2];

    public ImageZoomHelper(Activity activity) {
        this.activity = activity;
    }

    public static void setViewZoomable(View view) {
        view.setTag(R.id.zoomable, Boolean.TRUE);
    }

    /** True while a pinch zoom owns the touch. */
    public boolean onDispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // With no zoom active, only the second finger going down can start one; any other event
        // passes through with false.
        if (zoomedView == null) {
            if (action != MotionEvent.ACTION_POINTER_DOWN || event.getPointerCount() != 2) {
                return false;
            }
            // The first finger's point picks the view; the coordinates are compared with
            // getLocationInWindow positions, so they must be window coordinates.
            View view = findZoomable(activity.getWindow().getDecorView(), event.getX(0), event.getY(0));
            if (view == null) {
                return false;
            }
            startZoom(view, event);
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
            // Scale is the current spread divided by the starting spread, with a floor of 1:
            // starting at 200 px and spreading to 300 px gives 1.5, while pinching in to 100 px
            // stays at 1 instead of shrinking.
            float scale = Math.max(1f, spread(event) / startSpread);
            zoomCopy.setScaleX(scale);
            zoomCopy.setScaleY(scale);
            // The copy follows the midpoint's movement: for a view at x=40 whose midpoint moved
            // from 200 to 250, translationX becomes 40 + 250 - 200 = 90.
            zoomCopy.setTranslationX(location[0] + midX(event) - startX);
            zoomCopy.setTranslationY(location[1] + midY(event) - startY);
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // Lifting any one finger ends the zoom, even if the other finger stays down.
            endZoom();
        }
        // Every event during a zoom returns true, including the one that started it, so the
        // activity must not pass these events to its views.
        return true;
    }

    public void addOnZoomListener(OnZoomListener listener) {
        listeners.add(listener);
    }

    public void removeOnZoomListener(OnZoomListener listener) {
        listeners.remove(listener);
    }

    private void startZoom(View view, MotionEvent event) {
        // The views that had the first finger give up its gesture (a scroll, a tap).
        MotionEvent cancel = MotionEvent.obtain(event);
        // The copy is sent as ACTION_CANCEL through the window's normal dispatch path, outside
        // this helper.
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        activity.getWindow().superDispatchTouchEvent(cancel);
        cancel.recycle();
        zoomedView = view;
        // findZoomable's half-open bounds check rejects views of zero width or height, so the
        // bitmap here always has a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        zoomCopy = new ImageView(activity);
        zoomCopy.setImageBitmap(bitmap);
        // The copy starts exactly over the original by translating it to the view's window
        // position.
        view.getLocationInWindow(location);
        zoomCopy.setTranslationX(location[0]);
        zoomCopy.setTranslationY(location[1]);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(zoomCopy,
                new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
        // INVISIBLE instead of GONE keeps the view's space in its layout, so the views around it
        // do not move while the copy is shown.
        view.setVisibility(View.INVISIBLE);
        // The floor of 1 prevents a division by zero in the move branch when both fingers land on
        // the same point.
        startSpread = Math.max(1f, spread(event));
        startX = midX(event);
        startY = midY(event);
        for (OnZoomListener listener : new ArrayList<>(listeners)) {
            listener.onImageZoomStarted(view);
        }
    }

    private void endZoom() {
        // Kept in a local because zoomedView is cleared before the listeners are notified.
        View view = zoomedView;
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(zoomCopy);
        view.setVisibility(View.VISIBLE);
        // Clearing zoomedView sends the next events back to the branch that waits for a new second
        // finger.
        zoomedView = null;
        zoomCopy = null;
        for (OnZoomListener listener : new ArrayList<>(listeners)) {
            listener.onImageZoomEnded(view);
        }
    }

    /** The top-most shown view marked zoomable under the window point (x, y). */
    private View findZoomable(View view, float x, float y) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched from last to first, because later children draw on top, and
            // before the view itself, so a marked child beats a marked parent under the same
            // point.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findZoomable(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        if (view.getTag(R.id.zoomable) == null) {
            return null;
        }
        view.getLocationInWindow(location);
        // Half-open bounds: a point on the right or bottom edge does not count as inside.
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight() ? view : null;
    }

    private static float spread(MotionEvent event) {
        // Straight-line distance between the first two pointers: fingers at (0, 0) and (30, 40)
        // give 50.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float midX(MotionEvent event) {
        return (event.getX(0) + event.getX(1)) / 2;
    }

    private static float midY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2;
    }
}
