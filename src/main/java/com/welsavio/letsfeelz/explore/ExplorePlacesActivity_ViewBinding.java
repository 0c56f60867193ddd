/*
 * Wires the views of the ExplorePlacesActivity layout into that activity's fields and routes their
 * clicks, following ButterKnife's Unbinder contract. The constructor finds each id under a root
 * view, casts the view to the field's type and stores it on the activity. Six of the views also
 * get a debouncing click listener, and every one of them calls the same onViewClicked(View) on the
 * activity. unbind undoes this once: it clears the activity's fields and removes the listeners
 * through the View references kept here. The activity's bound fields are only usable between
 * construction and unbind.
 */
package com.welsavio.letsfeelz.explore;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.utils.textviews.TextViewMuktaBold;
import com.welsavio.letsfeelz.utils.textviews.TextViewMuktaRegular;

public class ExplorePlacesActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then marks the bindings as cleared.
   */
  private ExplorePlacesActivity target;

  /**
   * These hold the clickable views themselves so that unbind can still reach them to remove
   * listeners after the activity's fields are nulled.
   */
  private View fabStoryView;
  private View exploreLayoutView;
  private View imgCloseView;
  private View imgGridView;
  private View tvSkipView;
  private View tvNextView;

  @UiThread
  public ExplorePlacesActivity_ViewBinding(ExplorePlacesActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExplorePlacesActivity_ViewBinding(final ExplorePlacesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted description names the field in that error.
    target.feedRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedRecyclerView, "field 'feedRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextViewMuktaRegular.class);
    // The lookup and the cast are separate steps here because the same view is also kept for its
    // listener.
    view = Utils.findRequiredView(source, R.id.fabStory, "field 'fabStory' and method 'onViewClicked'");
    target.fabStory = Utils.castView(view, R.id.fabStory, "field 'fabStory'", ImageView.class);
    fabStoryView = view;
    // A debouncing listener drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share this handler, so the activity has to tell them apart by
        // the view passed in.
        target.onViewClicked(p0);
      }
    });
    target.tvExplore = Utils.findRequiredViewAsType(source, R.id.tvExplore, "field 'tvExplore'", TextViewMuktaBold.class);
    view = Utils.findRequiredView(source, R.id.exploreLayout, "field 'exploreLayout' and method 'onViewClicked'");
    target.exploreLayout = Utils.castView(view, R.id.exploreLayout, "field 'exploreLayout'", RelativeLayout.class);
    exploreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    // Bound as a plain View, so no cast is needed.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgGrid, "field 'imgGrid' and method 'onViewClicked'");
    target.imgGrid = Utils.castView(view, R.id.imgGrid, "field 'imgGrid'", ImageView.class);
    imgGridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSkip, "field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip = Utils.castView(view, R.id.tvSkip, "field 'tvSkip'", TextViewMuktaRegular.class);
    tvSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextViewMuktaRegular.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pagerTopBar = Utils.findRequiredViewAsType(source, R.id.pagerTopBar, "field 'pagerTopBar'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.layoutDots = Utils.findRequiredViewAsType(source, R.id.layout_dots, "field 'layoutDots'", LinearLayout.class);
    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.sliderLayout, "field 'sliderLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExplorePlacesActivity target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call fails at the check above.
    this.target = null;

    target.feedRecyclerView = null;
    target.progressBar = null;
    target.tvMsg = null;
    target.fabStory = null;
    target.tvExplore = null;
    target.exploreLayout = null;
    target.topLayout = null;
    target.view = null;
    target.mainLayout = null;
    target.imgClose = null;
    target.imgGrid = null;
    target.tvSkip = null;
    target.tvNext = null;
    target.pagerTopBar = null;
    target.viewPager = null;
    target.layoutDots = null;
    target.sliderLayout = null;

    // Removing the listeners stops the anonymous classes, which capture the activity, from being
    // reachable through these views.
    fabStoryView.setOnClickListener(null);
    fabStoryView = null;
    exploreLayoutView.setOnClickListener(null);
    exploreLayoutView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgGridView.setOnClickListener(null);
    imgGridView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
