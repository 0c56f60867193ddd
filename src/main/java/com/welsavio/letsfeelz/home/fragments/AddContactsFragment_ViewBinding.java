/*
 * Wires AddContactsFragment's views to its fields after inflation: each field gets the view with
 * its id, cast to the field's type. A tap on txt_refresh calls onViewClicked through ButterKnife's
 * debouncing listener, which drops rapid repeat taps. unbind clears every field and the click
 * listener; a second call throws IllegalStateException because target is already null.
 */
package com.welsavio.letsfeelz.home.fragments;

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
import com.google.android.gms.ads.AdView;

public class AddContactsFragment_ViewBinding implements Unbinder {
  private AddContactsFragment target;

  private View txtRefreshView;

  /**
   * findRequiredView and findRequiredViewAsType throw when the layout lacks the id, naming the
   * field in the message, so a renamed view id fails at bind time rather than at first use.
   */
  public AddContactsFragment_ViewBinding(final AddContactsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_refresh, "field 'txtRefresh' and method 'onViewClicked'");
    target.txtRefresh = Utils.castView(view, R.id.txt_refresh, "field 'txtRefresh'", TextView.class);
    // Kept so unbind can remove the click listener from the same view.
    txtRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.feelContactRecycler = Utils.findRequiredViewAsType(source, R.id.feelContactRecycler, "field 'feelContactRecycler'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.msgImage = Utils.findRequiredViewAsType(source, R.id.msgImage, "field 'msgImage'", ImageView.class);
    target.InviteFriendLayout = Utils.findRequiredViewAsType(source, R.id.InviteFriendLayout, "field 'InviteFriendLayout'", RelativeLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    AddContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so any later call hits the check above.
    this.target = null;

    target.txtRefresh = null;
    target.feelContactRecycler = null;
    target.progressBar = null;
    target.msgImage = null;
    target.InviteFriendLayout = null;
    target.mainLayout = null;
    target.mAdView = null;

    txtRefreshView.setOnClickListener(null);
    txtRefreshView = null;
  }
}
