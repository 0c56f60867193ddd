/*
 * Binds OtherUserProfileActivity's @BindView fields to views found under a root view and attaches
 * click listeners to nine views. Every one of those listeners calls the same onViewClicked(View)
 * with the clicked view, so the activity must tell them apart by the view itself. Each clickable
 * view is also kept in a private field of its own, so that unbind can remove its listener after
 * the activity's fields are cleared. unbind nulls every bound field and may run only once.
 */
package com.welsavio.letsfeelz.explore;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class OtherUserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null afterwards marks the bindings as
   * released.
   */
  private OtherUserProfileActivity target;

  /**
   * The nine fields below hold the clicked views only so that unbind can detach their listeners.
   */
  private View imgCloseView;

  private View imgUserProfileView;

  private View btnFollowView;

  private View followersLayoutView;

  private View btnChatView;

  private View followingLayoutView;

  private View tvSeeAllView;

  private View tvSuggestedSeeAllView;

  private View btnShareProfileView;

  /**
   * Uses the window's decor view as the root, so the ids are searched for across the whole
   * activity layout.
   */
  public OtherUserProfileActivity_ViewBinding(OtherUserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtherUserProfileActivity_ViewBinding(final OtherUserProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and castView throws when the view is of a
    // different type. Either way, a layout that drops or changes one of these views fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so onViewClicked has to switch on the view or its id to act
        // for each of the nine views.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgUserProfile, "field 'imgUserProfile' and method 'onViewClicked'");
    target.imgUserProfile = Utils.castView(view, R.id.imgUserProfile, "field 'imgUserProfile'", ImageView.class);
    imgUserProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields bound without a listener only need the view to exist with the stated type; they get
    // no handler.
    target.profileCard = Utils.findRequiredViewAsType(source, R.id.profileCard, "field 'profileCard'", CardView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.tvFollowersCount = Utils.findRequiredViewAsType(source, R.id.tvFollowersCount, "field 'tvFollowersCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnFollow, "field 'btnFollow' and method 'onViewClicked'");
    target.btnFollow = Utils.castView(view, R.id.btnFollow, "field 'btnFollow'", Button.class);
    btnFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Followers and following are wired through their enclosing layouts, so a tap anywhere in
    // either layout reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.followersLayout, "field 'followersLayout' and method 'onViewClicked'");
    target.followersLayout = Utils.castView(view, R.id.followersLayout, "field 'followersLayout'", LinearLayout.class);
    followersLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFollowingCount = Utils.findRequiredViewAsType(source, R.id.tvFollowingCount, "field 'tvFollowingCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnChat, "field 'btnChat' and method 'onViewClicked'");
    target.btnChat = Utils.castView(view, R.id.btnChat, "field 'btnChat'", Button.class);
    btnChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgAuth = Utils.findRequiredViewAsType(source, R.id.imgAuth, "field 'imgAuth'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.followingLayout, "field 'followingLayout' and method 'onViewClicked'");
    target.followingLayout = Utils.castView(view, R.id.followingLayout, "field 'followingLayout'", LinearLayout.class);
    followingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvtitle = Utils.findRequiredViewAsType(source, R.id.tvtitle, "field 'tvtitle'", TextView.class);
    target.storiesListRecyclerView = Utils.findRequiredViewAsType(source, R.id.storiesListRecyclerView, "field 'storiesListRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.followProgressBar = Utils.findRequiredViewAsType(source, R.id.followProgressBar, "field 'followProgressBar'", ProgressBar.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.followLayout = Utils.findRequiredViewAsType(source, R.id.followLayout, "field 'followLayout'", RelativeLayout.class);
    target.profileLayout = Utils.findRequiredViewAsType(source, R.id.profileLayout, "field 'profileLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSeeAll, "field 'tvSeeAll' and method 'onViewClicked'");
    target.tvSeeAll = Utils.castView(view, R.id.tvSeeAll, "field 'tvSeeAll'", TextView.class);
    tvSeeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", RelativeLayout.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ImageView.class);
    target.relName = Utils.findRequiredViewAsType(source, R.id.relName, "field 'relName'", RelativeLayout.class);
    target.privateProfilelayout = Utils.findRequiredViewAsType(source, R.id.privateProfilelayout, "field 'privateProfilelayout'", RelativeLayout.class);
    target.suggestedUserLayout = Utils.findRequiredViewAsType(source, R.id.suggestedUserLayout, "field 'suggestedUserLayout'", RelativeLayout.class);
    target.storiesViews = Utils.findRequiredViewAsType(source, R.id.storiesViews, "field 'storiesViews'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSuggestedSeeAll, "field 'tvSuggestedSeeAll' and method 'onViewClicked'");
    target.tvSuggestedSeeAll = Utils.castView(view, R.id.tvSuggestedSeeAll, "field 'tvSuggestedSeeAll'", TextView.class);
    tvSuggestedSeeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.suggestedRecyclerView = Utils.findRequiredViewAsType(source, R.id.suggestedRecyclerView, "field 'suggestedRecyclerView'", RecyclerView.class);
    target.mainFollowView = Utils.findRequiredViewAsType(source, R.id.mainFollowView, "field 'mainFollowView'", RelativeLayout.class);
    // btnShareProfile has a click handler but no activity field, so this binding's
    // btnShareProfileView is its only stored reference.
    view = Utils.findRequiredView(source, R.id.btnShareProfile, "method 'onViewClicked'");
    btnShareProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before clearing, so the nulling below still reaches the activity.
    OtherUserProfileActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's references to its views so that they cannot be used after unbinding.
    target.imgClose = null;
    target.imgUserProfile = null;
    target.profileCard = null;
    target.tvUserName = null;
    target.tvCountry = null;
    target.tvFollowersCount = null;
    target.btnFollow = null;
    target.followersLayout = null;
    target.tvFollowingCount = null;
    target.btnChat = null;
    target.imgAuth = null;
    target.followingLayout = null;
    target.tvtitle = null;
    target.storiesListRecyclerView = null;
    target.progressBar = null;
    target.followProgressBar = null;
    target.tvMsg = null;
    target.followLayout = null;
    target.profileLayout = null;
    target.tvSeeAll = null;
    target.mainView = null;
    target.imgCover = null;
    target.relName = null;
    target.privateProfilelayout = null;
    target.suggestedUserLayout = null;
    target.storiesViews = null;
    target.tvSuggestedSeeAll = null;
    target.suggestedRecyclerView = null;
    target.mainFollowView = null;

    // Listeners are removed through this binding's own view fields, because the matching activity
    // fields are already null, and btnShareProfile never had one.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgUserProfileView.setOnClickListener(null);
    imgUserProfileView = null;
    btnFollowView.setOnClickListener(null);
    btnFollowView = null;
    followersLayoutView.setOnClickListener(null);
    followersLayoutView = null;
    btnChatView.setOnClickListener(null);
    btnChatView = null;
    followingLayoutView.setOnClickListener(null);
    followingLayoutView = null;
    tvSeeAllView.setOnClickListener(null);
    tvSeeAllView = null;
    tvSuggestedSeeAllView.setOnClickListener(null);
    tvSuggestedSeeAllView = null;
    btnShareProfileView.setOnClickListener(null);
    btnShareProfileView = null;
  }
}
