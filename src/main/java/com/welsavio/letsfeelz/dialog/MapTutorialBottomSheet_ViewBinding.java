/*
 * Connects a MapTutorialBottomSheet to its layout. The constructor fills tvTitle, btnDone and
 * bottomSheet from source and routes btnDone's clicks to onViewClicked(). unbind() clears the
 * fields and the listener, and it can run only once.
 */
package com.welsavio.letsfeelz.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class MapTutorialBottomSheet_ViewBinding implements Unbinder {
  private MapTutorialBottomSheet target;

  /**
   * Lets unbind() reach the button after target.btnDone has been set to null.
   */
  private View btnDoneViewHolder;

  public MapTutorialBottomSheet_ViewBinding(MapTutorialBottomSheet target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onViewClicked'");
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", TextView.class);
    btnDoneViewHolder = view;
    // The debouncing listener swallows repeat taps until the main thread re-enables it, so the
    // preference write and dismiss happen once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MapTutorialBottomSheet target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnDone = null;
    target.bottomSheet = null;

    btnDoneViewHolder.setOnClickListener(null);
    btnDoneViewHolder = null;
  }
}
