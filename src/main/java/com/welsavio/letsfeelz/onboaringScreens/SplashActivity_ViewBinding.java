/*
 * Binds the splash layout's two required TextViews into SplashActivity's fields and clears them
 * again in unbind.
 */
package com.welsavio.letsfeelz.onboaringScreens;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // The window's decor view serves as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and the
    // quoted field name goes into that error.
    target.tvStayConnected = Utils.findRequiredViewAsType(source, R.id.tvStayConnected, "field 'tvStayConnected'", TextView.class);
    target.tvStaySafe = Utils.findRequiredViewAsType(source, R.id.tvStaySafe, "field 'tvStaySafe'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStayConnected = null;
    target.tvStaySafe = null;
  }
}
