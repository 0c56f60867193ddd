/*
 * Connects NotificationFragment's four view fields to views found by id in the inflated layout,
 * and clears them again on unbind. The constructor fails if any id is missing or names a view of
 * another type.
 */
package com.welsavio.letsfeelz.home.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.relHeader = Utils.findRequiredViewAsType(source, R.id.relHeader, "field 'relHeader'", RelativeLayout.class);
    target.allNotificationRecyclerView = Utils.findRequiredViewAsType(source, R.id.allNotificationRecyclerView, "field 'allNotificationRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    // The target is cleared before the fields, so a second unbind finds it null and throws; each
    // binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relHeader = null;
    target.allNotificationRecyclerView = null;
    target.progressBar = null;
    target.tvMsg = null;
  }
}
