/*
 * Finds each view of MyProfileActivity by id, stores it in the activity's fields and routes clicks
 * on eight of them to onViewClicked. The per-listener View fields exist so that unbind can detach
 * those listeners. unbind clears the activity's fields and listeners and may run only once per
 * binding.
 */
package com.welsavio.letsfeelz.Profile;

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

/**
 * ButterKnife binding for MyProfileActivity, written in the generated style (no annotation
 * processor runs). Every view is required; btnShareProfile has a click handler but no field.
 */
public class MyProfileActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect a second call.
   */
  private MyProfileActivity target;
  /**
   * These eight references keep the clickable views, because the activity's fields are nulled
   * before the listeners are removed.
   */
  private View imgCloseView;
  private View imgUserProfileView;
  private View btnFollowView;
  private View btnChatView;
  private View followersLayoutView;
  private View followingLayoutView;
  private View tvSeeAllView;
  private View btnShareProfileView;

  /**
   * Binds against the window's decor view, so every id in the activity's layout can be found.
   */
  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, so a layout missing any
    // bound view fails at bind time.
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    // ButterKnife's debouncing listener drops a further click that arrives before the main thread
    // re-enables clicks, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, letting one handler serve every listener set here.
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
    // findRequiredViewAsType combines the lookup and the typed cast for views that have no click
    // handler.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnFollow, "field 'btnFollow' and method 'onViewClicked'");
    target.btnFollow = Utils.castView(view, R.id.btnFollow, "field 'btnFollow'", Button.class);
    btnFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChat, "field 'btnChat' and method 'onViewClicked'");
    target.btnChat = Utils.castView(view, R.id.btnChat, "field 'btnChat'", Button.class);
    btnChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relName = Utils.findRequiredViewAsType(source, R.id.relName, "field 'relName'", RelativeLayout.class);
    target.tvFollowersCount = Utils.findRequiredViewAsType(source, R.id.tvFollowersCount, "field 'tvFollowersCount'", TextView.class);
    target.tvFollowingCount = Utils.findRequiredViewAsType(source, R.id.tvFollowingCount, "field 'tvFollowingCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.followersLayout, "field 'followersLayout' and method 'onViewClicked'");
    target.followersLayout = Utils.castView(view, R.id.followersLayout, "field 'followersLayout'", LinearLayout.class);
    followersLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.followingLayout, "field 'followingLayout' and method 'onViewClicked'");
    target.followingLayout = Utils.castView(view, R.id.followingLayout, "field 'followingLayout'", LinearLayout.class);
    followingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.profileLayout = Utils.findRequiredViewAsType(source, R.id.profileLayout, "field 'profileLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", RelativeLayout.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSeeAll, "field 'tvSeeAll' and method 'onViewClicked'");
    target.tvSeeAll = Utils.castView(view, R.id.tvSeeAll, "field 'tvSeeAll'", TextView.class);
    tvSeeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.storiesListRecyclerView = Utils.findRequiredViewAsType(source, R.id.storiesListRecyclerView, "field 'storiesListRecyclerView'", RecyclerView.class);
    target.tvtitle = Utils.findRequiredViewAsType(source, R.id.tvtitle, "field 'tvtitle'", TextView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ImageView.class);
    target.imgAuth = Utils.findRequiredViewAsType(source, R.id.imgAuth, "field 'imgAuth'", ImageView.class);
    target.followLayout = Utils.findRequiredViewAsType(source, R.id.followLayout, "field 'followLayout'", RelativeLayout.class);
    target.profileCard = Utils.findRequiredViewAsType(source, R.id.profileCard, "field 'profileCard'", CardView.class);
    // This view is only looked up to attach the handler; no activity field receives it.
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
    MyProfileActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer points at the activity.
    this.target = null;

    // Nulling the fields stops the activity from holding views after they are released.
    target.imgClose = null;
    target.imgUserProfile = null;
    target.tvUserName = null;
    target.tvCountry = null;
    target.btnFollow = null;
    target.btnChat = null;
    target.relName = null;
    target.tvFollowersCount = null;
    target.tvFollowingCount = null;
    target.followersLayout = null;
    target.followingLayout = null;
    target.profileLayout = null;
    target.progressBar = null;
    target.mainView = null;
    target.tvMsg = null;
    target.tvSeeAll = null;
    target.storiesListRecyclerView = null;
    target.tvtitle = null;
    target.imgCover = null;
    target.imgAuth = null;
    target.followLayout = null;
    target.profileCard = null;

    // Each listener captures the target, so detaching it lets the activity be collected.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgUserProfileView.setOnClickListener(null);
    imgUserProfileView = null;
    btnFollowView.setOnClickListener(null);
    btnFollowView = null;
    btnChatView.setOnClickListener(null);
    btnChatView = null;
    followersLayoutView.setOnClickListener(null);
    followersLayoutView = null;
    followingLayoutView.setOnClickListener(null);
    followingLayoutView = null;
    tvSeeAllView.setOnClickListener(null);
    tvSeeAllView = null;
    btnShareProfileView.setOnClickListener(null);
    btnShareProfileView = null;
  }
}
