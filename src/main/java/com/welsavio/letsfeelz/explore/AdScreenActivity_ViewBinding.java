/*
 * Looks up AdScreenActivity's two image views by id and stores them in its fields, then clears
 * them again on unbind.
 */
package com.welsavio.letsfeelz.explore;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class AdScreenActivity_ViewBinding implements Unbinder {
  private AdScreenActivity target;

  @UiThread
  public AdScreenActivity_ViewBinding(AdScreenActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdScreenActivity_ViewBinding(AdScreenActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id.
    target.imageAds = Utils.findRequiredViewAsType(source, R.id.imageAds, "field 'imageAds'", ImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdScreenActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAds = null;
    target.close = null;
  }
}
