/*
 * Fills ExplorePlaceGrid's recycler view, progress bar and back image from the layout by id, and
 * nulls them on unbind. No listeners are attached here, because the activity sets its own back
 * click and scroll listener after binding.
 */
package com.welsavio.letsfeelz.explore;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class ExplorePlaceGrid_ViewBinding implements Unbinder {
  private ExplorePlaceGrid target;

  @UiThread
  public ExplorePlaceGrid_ViewBinding(ExplorePlaceGrid target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExplorePlaceGrid_ViewBinding(ExplorePlaceGrid target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout, so the layout must contain all
    // three views.
    target.feedRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedRecyclerView, "field 'feedRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExplorePlaceGrid target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedRecyclerView = null;
    target.progressBar = null;
    target.imgBack = null;
  }
}
