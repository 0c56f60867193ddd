/*
 * Wires a HomeFragment to an inflated layout in one pass. The constructor looks up each id under
 * source, casts the view and stores it in the matching fragment field. For six of the views it
 * also keeps a private reference and sets a listener that forwards the clicked view to
 * target.onViewClicked. unbind may run only after the constructor and only once: it nulls every
 * fragment field, removes the six listeners and drops its own references, and a second call throws
 * because target is already null.
 */
package com.welsavio.letsfeelz.home.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;
import com.google.android.gms.ads.AdView;

/**
 * Connects the fragment's fields to the views of fragment_home and routes six clickable views to
 * onViewClicked. unbind clears them again.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind, so null here marks the bindings as
   * cleared.
   */
  private HomeFragment target;
  /**
   * This and the five View fields below hold the clickable views so unbind can still reach them to
   * remove listeners after the fragment's fields are nulled.
   */
  private View searchBtnView;
  private View recentChatsView;
  private View btnInviteFriendView;
  private View fabAllContactsView;
  private View mainLayoutView;
  private View btnExploreView;

  /**
   * Every required lookup throws IllegalStateException if source lacks the id or the view has
   * another class, so the layout must contain all eighteen ids with matching types.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message when the lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'onViewClicked'");
    target.searchBtn = Utils.castView(view, R.id.searchBtn, "field 'searchBtn'", ImageView.class);
    searchBtnView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until its posted
    // re-enable runs, so a quick double tap reaches onViewClicked once. All six listeners call the
    // same method, which must tell views apart by the id of the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFriends = Utils.findRequiredViewAsType(source, R.id.tvFriends, "field 'tvFriends'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recentChats, "field 'recentChats' and method 'onViewClicked'");
    target.recentChats = Utils.castView(view, R.id.recentChats, "field 'recentChats'", ImageView.class);
    recentChatsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.InviteFriendLayout = Utils.findRequiredViewAsType(source, R.id.InviteFriendLayout, "field 'InviteFriendLayout'", RelativeLayout.class);
    target.friendsStoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.friendsStoriesRecyclerView, "field 'friendsStoriesRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnInviteFriend, "field 'btnInviteFriend' and method 'onViewClicked'");
    target.btnInviteFriend = Utils.castView(view, R.id.btnInviteFriend, "field 'btnInviteFriend'", Button.class);
    btnInviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabAllContacts, "field 'fabAllContacts' and method 'onViewClicked'");
    target.fabAllContacts = Utils.castView(view, R.id.fabAllContacts, "field 'fabAllContacts'", ImageView.class);
    fabAllContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myFriendsRecyclerView = Utils.findRequiredViewAsType(source, R.id.myFriendsRecyclerView, "field 'myFriendsRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // mainLayout is a RelativeLayout, not a button, yet it gets the same listener, so taps on it
    // reach onViewClicked too.
    view = Utils.findRequiredView(source, R.id.mainLayout, "field 'mainLayout' and method 'onViewClicked'");
    target.mainLayout = Utils.castView(view, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    mainLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.friendsLayout = Utils.findRequiredViewAsType(source, R.id.friendsLayout, "field 'friendsLayout'", RelativeLayout.class);
    // Bound as AdView; a different class under this id fails the cast when the binding is created.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.btnExplore, "field 'btnExplore' and method 'onViewClicked'");
    target.btnExplore = Utils.castView(view, R.id.btnExplore, "field 'btnExplore'", RelativeLayout.class);
    btnExploreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.capView = Utils.findRequiredViewAsType(source, R.id.capView, "field 'capView'", ImageView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.msgImage = Utils.findRequiredViewAsType(source, R.id.msgImage, "field 'msgImage'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.statsSwitch = Utils.findRequiredViewAsType(source, R.id.statsSwitch, "field 'statsSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is cleared so the rest of the method can still
    // null the fragment's fields.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment object is still referenced.
    target.searchBtn = null;
    target.tvFriends = null;
    target.recentChats = null;
    target.InviteFriendLayout = null;
    target.friendsStoriesRecyclerView = null;
    target.btnInviteFriend = null;
    target.fabAllContacts = null;
    target.myFriendsRecyclerView = null;
    target.progressBar = null;
    target.mainLayout = null;
    target.friendsLayout = null;
    target.mAdView = null;
    target.btnExplore = null;
    target.capView = null;
    target.topLayout = null;
    target.msgImage = null;
    target.tvMsg = null;
    target.statsSwitch = null;

    // Each anonymous listener captures target, so a listener left on a view would keep the
    // fragment reachable; they are removed before the references are dropped.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    recentChatsView.setOnClickListener(null);
    recentChatsView = null;
    btnInviteFriendView.setOnClickListener(null);
    btnInviteFriendView = null;
    fabAllContactsView.setOnClickListener(null);
    fabAllContactsView = null;
    mainLayoutView.setOnClickListener(null);
    mainLayoutView = null;
    btnExploreView.setOnClickListener(null);
    btnExploreView = null;
  }
}
