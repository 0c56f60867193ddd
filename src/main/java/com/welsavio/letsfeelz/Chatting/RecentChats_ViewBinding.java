/*
 * Looks up each @BindView field of RecentChats in a view tree, casts it to its declared type and
 * stores it on the activity, and routes clicks on the back image to onViewClicked. unbind nulls
 * every field and removes that click listener; it may run only once per binding.
 */
package com.welsavio.letsfeelz.Chatting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class RecentChats_ViewBinding implements Unbinder {
  private RecentChats target;

  /**
   * Kept so unbind can remove the click listener from the back image.
   */
  private View view7f0900a2;

  /**
   * Searches the window's decor view, so setContentView must already have run; ButterKnife's
   * required lookups fail when an id is absent, and the message names the field.
   */
  public RecentChats_ViewBinding(RecentChats target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecentChats_ViewBinding(final RecentChats target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // Found once and then cast, since the same view fills the field and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.backImage, "field 'backImage' and method 'onViewClicked'");
    target.backImage = Utils.castView(view, R.id.backImage, "field 'backImage'", ImageView.class);
    view7f0900a2 = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a rapid
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.headerMessages = Utils.findRequiredViewAsType(source, R.id.headerMessages, "field 'headerMessages'", TextView.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'txtNoData'", TextView.class);
    target.followersRecyclerView = Utils.findRequiredViewAsType(source, R.id.followersRecyclerView, "field 'followersRecyclerView'", RecyclerView.class);
    target.followersLayout = Utils.findRequiredViewAsType(source, R.id.followersLayout, "field 'followersLayout'", RelativeLayout.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chatLayout, "field 'chatLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RecentChats target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.backImage = null;
    target.headerMessages = null;
    target.recycleview = null;
    target.txtNoData = null;
    target.followersRecyclerView = null;
    target.followersLayout = null;
    target.chatLayout = null;

    view7f0900a2.setOnClickListener(null);
    view7f0900a2 = null;
  }
}
