/*
 * Connects DisclaimierActivity's annotated fields to views found in the layout and routes clicks
 * on btnAgree to onViewClicked. unbind reverses this by clearing the fields and the listener.
 */
package com.welsavio.letsfeelz.onboaringScreens;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class DisclaimierActivity_ViewBinding implements Unbinder {
  private DisclaimierActivity target;

  private View btnAgreeView;

  public DisclaimierActivity_ViewBinding(DisclaimierActivity target) {
    // Looks the views up under the window's decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public DisclaimierActivity_ViewBinding(final DisclaimierActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is absent from the
    // source view.
    target.txtTerms = Utils.findRequiredViewAsType(source, R.id.txt_terms, "field 'txtTerms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAgree, "field 'btnAgree' and method 'onViewClicked'");
    target.btnAgree = Utils.castView(view, R.id.btnAgree, "field 'btnAgree'", Button.class);
    btnAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DisclaimierActivity target = this.target;
    // A second unbind call fails here instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTerms = null;
    target.btnAgree = null;
    target.progressBar = null;

    btnAgreeView.setOnClickListener(null);
    btnAgreeView = null;
  }
}
