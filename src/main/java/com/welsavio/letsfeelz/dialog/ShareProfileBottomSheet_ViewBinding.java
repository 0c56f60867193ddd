/*
 * Looks up the four views of a ShareProfileBottomSheet in source and stores them in the sheet's
 * fields. It attaches one debouncing listener each to tvShare, tvCopyLink and topLayout. Each
 * listener passes the clicked view on, so the sheet's switch can tell the views apart. unbind()
 * reverses all of this once.
 */
package com.welsavio.letsfeelz.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

/**
 * Binds ShareProfileBottomSheet's views. tvShare, tvCopyLink and topLayout all route to
 * onClick(View).
 */
public class ShareProfileBottomSheet_ViewBinding implements Unbinder {
  private ShareProfileBottomSheet target;

  /**
   * One holder per clickable view, so that unbind() can remove each listener after it has set the
   * sheet's fields to null.
   */
  private View tvShareViewHolder;

  private View tvCopyLinkViewHolder;

  private View topLayoutViewHolder;

  public ShareProfileBottomSheet_ViewBinding(ShareProfileBottomSheet target, View source) {
    this.target = target;

    View view;
    // The local variable view is reused for each clickable view in turn. A missing id or a wrong
    // view type throws IllegalStateException that names the field.
    view = Utils.findRequiredView(source, R.id.tvShare, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tvShare, "field 'tvShare'", TextView.class);
    tvShareViewHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so its getId() picks the branch in the sheet's onClick().
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCopyLink, "field 'tvCopyLink' and method 'onClick'");
    target.tvCopyLink = Utils.castView(view, R.id.tvCopyLink, "field 'tvCopyLink'", TextView.class);
    tvCopyLinkViewHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topLayout, "field 'topLayout' and method 'onClick'");
    target.topLayout = Utils.castView(view, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    topLayoutViewHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bottomSheet only receives a reference and has no listener.
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShareProfileBottomSheet target = this.target;
    // Guards against a second unbind(), which would otherwise null out fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShare = null;
    target.tvCopyLink = null;
    target.topLayout = null;
    target.bottomSheet = null;

    // The listeners are cleared through their holders, because the fields are already null.
    tvShareViewHolder.setOnClickListener(null);
    tvShareViewHolder = null;
    tvCopyLinkViewHolder.setOnClickListener(null);
    tvCopyLinkViewHolder = null;
    topLayoutViewHolder.setOnClickListener(null);
    topLayoutViewHolder = null;
  }
}
