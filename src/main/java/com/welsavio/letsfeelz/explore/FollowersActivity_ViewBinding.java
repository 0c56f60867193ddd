/*
 * Binds FollowersActivity's views into its fields with ButterKnife and connects the close button
 * to the activity's onViewClicked(). The constructor looks up each id under a root view and sets
 * the fields. unbind, which may run only once, clears them and removes the button's listener.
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

public class FollowersActivity_ViewBinding implements Unbinder {
  private FollowersActivity target;

  private View btnCloseView;

  @UiThread
  public FollowersActivity_ViewBinding(FollowersActivity target) {
    // Searches from the window's decor view, so every id in the activity's window can be reached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowersActivity_ViewBinding(final FollowersActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextViewMuktaRegular.class);
    // The view is looked up once, then cast for the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    // Debounced, so a second tap that arrives before the first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the activity's no-argument onViewClicked, which matches the handler declared
        // there.
        target.onViewClicked();
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.followersListRecyclerView = Utils.findRequiredViewAsType(source, R.id.followersListRecyclerView, "field 'followersListRecyclerView'", RecyclerView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowersActivity target = this.target;
    // A second call throws, so the bindings are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnClose = null;
    target.topLayout = null;
    target.followersListRecyclerView = null;
    target.tvMsg = null;
    target.progressBar = null;
    target.bottomSheet = null;

    // The button's listener captures the activity, so it is removed here along with the field
    // references.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
