/*
 * Binds SuggestedUserActivity's list, message and progress views into its fields and gives
 * btnClose a debounced listener that calls onViewClicked(). unbind() nulls those fields and the
 * listener, and throws if it is called a second time.
 */
package com.welsavio.letsfeelz.explore;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class SuggestedUserActivity_ViewBinding implements Unbinder {
  private SuggestedUserActivity target;

  /**
   * btnClose has no field on the activity, so it is held only here for unbind() to detach its
   * listener.
   */
  private View btnCloseView;

  public SuggestedUserActivity_ViewBinding(SuggestedUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SuggestedUserActivity_ViewBinding(final SuggestedUserActivity target, View source) {
    this.target = target;

    View view;
    target.suggestedListRecyclerView = Utils.findRequiredViewAsType(source, R.id.suggestedListRecyclerView, "field 'suggestedListRecyclerView'", RecyclerView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The description names only the method, because this view is looked up for its click and
    // never stored on the activity.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onViewClicked'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SuggestedUserActivity target = this.target;
    // The nulled target marks the binding as cleared, so a repeated unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestedListRecyclerView = null;
    target.tvMsg = null;
    target.progressBar = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
