/*
 * Looks up the story screen's views under a root view, casts each to the type of its field on a
 * SingleStoryViewActivity, and stores them in those fields. Nine of them (profile image, name,
 * like button, likes, comments, location, views, more and close) also get debounced click
 * listeners that all call the same onViewClicked(View) on the activity. Those nine views are kept
 * in private fields here so that unbind() can later detach their listeners. unbind() clears the
 * activity's fields, removes the listeners and works only once: a second call throws.
 */
package com.welsavio.letsfeelz.explore;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SingleStoryViewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind() sets this to null, and the null also marks the
   * binding as already cleared.
   */
  private SingleStoryViewActivity target;

  /**
   * Held only so unbind() can remove this view's click listener; the eight View fields below serve
   * the same role for the other clickable views.
   */
  private View userProfileView;

  private View tvNameView;

  private View btnLikeView;

  private View tvLikesReviewView;

  private View tvCommentsView;

  private View tvLocationView;

  private View tvViewsView;

  private View btnMoreView;

  private View imgCloseView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public SingleStoryViewActivity_ViewBinding(SingleStoryViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each view is searched for by id under source; a missing view, or one of the wrong type, stops
   * binding with an exception whose message includes the quoted description.
   */
  public SingleStoryViewActivity_ViewBinding(final SingleStoryViewActivity target, View source) {
    this.target = target;

    View view;
    target.imgStory = Utils.findRequiredViewAsType(source, R.id.imgStory, "field 'imgStory'", ImageView.class);
    // The view is first fetched as a plain View so the same reference can be cast into the field,
    // saved for unbind() and given the listener; the description names both field and method for
    // error messages.
    view = Utils.findRequiredView(source, R.id.userProfile, "field 'userProfile' and method 'onViewClicked'");
    target.userProfile = Utils.castView(view, R.id.userProfile, "field 'userProfile'", CircleImageView.class);
    userProfileView = view;
    // The debouncing listener drops a click that arrives before it has re-enabled itself on the
    // next main-thread pass, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All nine clickable views share this one handler, so onViewClicked must tell them apart
        // from the view it is passed.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvName, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tvName, "field 'tvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvcaption = Utils.findRequiredViewAsType(source, R.id.tvcaption, "field 'tvcaption'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLike, "field 'btnLike' and method 'onViewClicked'");
    target.btnLike = Utils.castView(view, R.id.btnLike, "field 'btnLike'", ImageView.class);
    btnLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgAuth = Utils.findRequiredViewAsType(source, R.id.imgAuth, "field 'imgAuth'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvLikesReview, "field 'tvLikesReview' and method 'onViewClicked'");
    target.tvLikesReview = Utils.castView(view, R.id.tvLikesReview, "field 'tvLikesReview'", TextView.class);
    tvLikesReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvComments, "field 'tvComments' and method 'onViewClicked'");
    target.tvComments = Utils.castView(view, R.id.tvComments, "field 'tvComments'", TextView.class);
    tvCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLocation, "field 'tvLocation' and method 'onViewClicked'");
    target.tvLocation = Utils.castView(view, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvViews, "field 'tvViews' and method 'onViewClicked'");
    target.tvViews = Utils.castView(view, R.id.tvViews, "field 'tvViews'", TextView.class);
    tvViewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMore, "field 'btnMore' and method 'onViewClicked'");
    target.btnMore = Utils.castView(view, R.id.btnMore, "field 'btnMore'", ImageView.class);
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The views from here to the end are bound as plain fields with no click handling, so unbind()
    // only has to null them.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.relName = Utils.findRequiredViewAsType(source, R.id.relName, "field 'relName'", RelativeLayout.class);
    target.tvExplore = Utils.findRequiredViewAsType(source, R.id.tvExplore, "field 'tvExplore'", TextView.class);
    target.imgvFillLike = Utils.findRequiredViewAsType(source, R.id.imgv_fill_like, "field 'imgvFillLike'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before any clearing, so a repeated call
    // reaches the null check and throws instead of clearing twice.
    SingleStoryViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference on the activity means that, after unbinding, code reading
    // these fields sees null rather than views from a torn-down layout.
    target.imgStory = null;
    target.userProfile = null;
    target.tvName = null;
    target.tvcaption = null;
    target.btnLike = null;
    target.imgAuth = null;
    target.tvLikesReview = null;
    target.tvComments = null;
    target.tvLocation = null;
    target.tvViews = null;
    target.btnMore = null;
    target.imgClose = null;
    target.topLayout = null;
    target.progressBar = null;
    target.tvMsg = null;
    target.mainLayout = null;
    target.relName = null;
    target.tvExplore = null;
    target.imgvFillLike = null;

    // Removing each listener first releases the anonymous listener, which captures target, from
    // the view; then the binding drops its own reference to that view.
    userProfileView.setOnClickListener(null);
    userProfileView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    btnLikeView.setOnClickListener(null);
    btnLikeView = null;
    tvLikesReviewView.setOnClickListener(null);
    tvLikesReviewView = null;
    tvCommentsView.setOnClickListener(null);
    tvCommentsView = null;
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
    tvViewsView.setOnClickListener(null);
    tvViewsView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
