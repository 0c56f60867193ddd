// Stand-in for SmallBang's SmallBangView: a FrameLayout (holding the heart image) whose like
// animation is a short pop in scale; the listener hears its end.
package xyz.hanks.library.bang;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SmallBangView extends FrameLayout {

    public SmallBangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void likeAnimation(Animator.AnimatorListener listener) {
        ObjectAnimator pop = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.2f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.2f, 1f));
        pop.setDuration(300);
        pop.addListener(listener);
        pop.start();
    }
}
