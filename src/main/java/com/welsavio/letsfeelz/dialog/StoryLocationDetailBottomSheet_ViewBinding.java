/*
 * Connects a StoryLocationDetailBottomSheet to its layout. The constructor fills tvAddress and
 * btnGetDirection from source and routes the button's clicks to onViewClicked(). unbind() clears
 * both fields and the listener, and it can run only once.
 */
package com.welsavio.letsfeelz.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class StoryLocationDetailBottomSheet_ViewBinding implements Unbinder {
  private StoryLocationDetailBottomSheet target;

  /**
   * Lets unbind() remove the button's listener after target.btnGetDirection is null.
   */
  private View btnGetDirectionViewHolder;

  public StoryLocationDetailBottomSheet_ViewBinding(StoryLocationDetailBottomSheet target,
      View source) {
    this.target = target;

    // Throws IllegalStateException that names the field if source lacks the id or holds a view of
    // another type.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnGetDirection, "field 'btnGetDirection' and method 'onViewClicked'");
    target.btnGetDirection = Utils.castView(view, R.id.btnGetDirection, "field 'btnGetDirection'", TextView.class);
    btnGetDirectionViewHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StoryLocationDetailBottomSheet target = this.target;
    // A repeated unbind() throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.btnGetDirection = null;

    btnGetDirectionViewHolder.setOnClickListener(null);
    btnGetDirectionViewHolder = null;
  }
}
