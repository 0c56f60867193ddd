/*
 * Binds MyStoriesActivity's @BindView fields to views found under a root view and routes clicks on
 * the close image to onViewClicked. unbind undoes both and may run only once.
 */
package com.welsavio.letsfeelz.explore;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.utils.textviews.TextViewMuktaBold;
import com.welsavio.letsfeelz.utils.textviews.TextViewMuktaRegular;

public class MyStoriesActivity_ViewBinding implements Unbinder {
  private MyStoriesActivity target;

  private View imgCloseView;

  /**
   * Uses the window's decor view as the root, so the ids are searched for across the whole
   * activity layout.
   */
  public MyStoriesActivity_ViewBinding(MyStoriesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyStoriesActivity_ViewBinding(final MyStoriesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type, so a
    // layout change fails at bind time.
    target.feedRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedRecyclerView, "field 'feedRecyclerView'", RecyclerView.class);
    target.tvExplore = Utils.findRequiredViewAsType(source, R.id.tvExplore, "field 'tvExplore'", TextViewMuktaBold.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it resets, so a double tap
    // calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextViewMuktaRegular.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyStoriesActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedRecyclerView = null;
    target.tvExplore = null;
    target.imgClose = null;
    target.topLayout = null;
    target.progressBar = null;
    target.tvMsg = null;
    target.mainLayout = null;

    // The listener is removed through imgCloseView, because target.imgClose has already been set
    // to null above.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
