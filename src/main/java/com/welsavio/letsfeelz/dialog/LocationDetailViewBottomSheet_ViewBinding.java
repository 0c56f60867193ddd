/*
 * Connects a LocationDetailViewBottomSheet to its layout. The constructor fills the sheet's eight
 * view fields from source and routes btnDone's clicks to onViewClicked(). unbind() sets those
 * fields back to null and removes the listener, and it can run only once.
 */
package com.welsavio.letsfeelz.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class LocationDetailViewBottomSheet_ViewBinding implements Unbinder {
  private LocationDetailViewBottomSheet target;

  /**
   * Keeps its own reference to btnDone, because unbind() sets target.btnDone to null before it
   * removes the listener.
   */
  private View btnDoneViewHolder;

  public LocationDetailViewBottomSheet_ViewBinding(LocationDetailViewBottomSheet target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws IllegalStateException that names the field,
    // so every id must exist in the layout.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTimeValue = Utils.findRequiredViewAsType(source, R.id.tvTimeValue, "field 'tvTimeValue'", TextView.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.timeLayout, "field 'timeLayout'", RelativeLayout.class);
    target.tvLocationStatus = Utils.findRequiredViewAsType(source, R.id.tvLocationStatus, "field 'tvLocationStatus'", TextView.class);
    // The field is typed as a plain View, so no cast is needed.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onViewClicked'");
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", TextView.class);
    btnDoneViewHolder = view;
    // Debounced: repeat taps before the main thread re-enables the listener are dropped, so a
    // double tap can't start two Maps activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LocationDetailViewBottomSheet target = this.target;
    // Guards against a second unbind(), since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvTimeValue = null;
    target.timeLayout = null;
    target.tvLocationStatus = null;
    target.view = null;
    target.tvLocation = null;
    target.tvAddress = null;
    target.btnDone = null;

    btnDoneViewHolder.setOnClickListener(null);
    btnDoneViewHolder = null;
  }
}
