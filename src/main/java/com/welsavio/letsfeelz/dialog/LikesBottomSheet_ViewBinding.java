/*
 * Connects a LikesBottomSheet to its inflated layout. The constructor looks up seven views by id
 * in source, casts each one to its widget type and stores it in the sheet's fields, and routes
 * btnClose's clicks to the sheet's onViewClicked(). unbind() undoes all of this once, setting the
 * fields back to null and removing the click listener.
 */
package com.welsavio.letsfeelz.dialog;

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
import com.welsavio.letsfeelz.utils.textviews.TextViewMuktaRegular;

public class LikesBottomSheet_ViewBinding implements Unbinder {
  private LikesBottomSheet target;

  /**
   * Holds the close button apart from target.btnClose, so unbind() can still remove its listener
   * after the sheet's fields are set to null.
   */
  private View btnCloseViewHolder;

  public LikesBottomSheet_ViewBinding(LikesBottomSheet target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the field, when source lacks the
    // id or the view has another type. The layout must therefore contain every one of these ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextViewMuktaRegular.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
    btnCloseViewHolder = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap calls onViewClicked() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.likesListRecyclerView = Utils.findRequiredViewAsType(source, R.id.likesListRecyclerView, "field 'likesListRecyclerView'", RecyclerView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", RelativeLayout.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LikesBottomSheet target = this.target;
    // A second unbind() fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnClose = null;
    target.topLayout = null;
    target.likesListRecyclerView = null;
    target.bottomSheet = null;
    target.tvMsg = null;
    target.progressBar = null;

    btnCloseViewHolder.setOnClickListener(null);
    btnCloseViewHolder = null;
  }
}
