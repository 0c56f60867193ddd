/*
 * Connects FollowingActivity's @BindView fields to views in its layout and routes close-button
 * taps to onViewClicked. The constructor looks up each id under the source view and stores the
 * view in the matching field. ButterKnife's required lookups throw when an id is missing or has
 * the wrong type. unbind clears every field and the click listener, and it may run only once.
 */
package com.welsavio.letsfeelz.explore;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.utils.textviews.TextViewMuktaRegular;

public class FollowingActivity_ViewBinding implements Unbinder {
  private FollowingActivity target;

  /**
   * Holds the close button so unbind can detach its listener.
   */
  private View view7f0900bb;

  @UiThread
  public FollowingActivity_ViewBinding(FollowingActivity target) {
    // Uses the window's decor view as the source, so setContentView must have run first, as it
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowingActivity_ViewBinding(final FollowingActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextViewMuktaRegular.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
    view7f0900bb = view;
    // The debouncing listener ignores a tap that comes right after another one, so a double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.followingListRecyclerView = Utils.findRequiredViewAsType(source, R.id.followingListRecyclerView, "field 'followingListRecyclerView'", RecyclerView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingActivity target = this.target;
    // Clearing target marks the binding as used, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnClose = null;
    target.topLayout = null;
    target.followingListRecyclerView = null;
    target.tvMsg = null;
    target.progressBar = null;
    target.bottomSheet = null;

    view7f0900bb.setOnClickListener(null);
    view7f0900bb = null;
  }
}
