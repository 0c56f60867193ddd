/*
 * Binds MemoryActivity's views, found under a root view, into the activity's fields, and sends
 * clicks on imgBack, btnCreateMemory and btnCreate to its onViewClicked; unbind reverses both.
 * Each lookup goes through Utils.findRequiredView or findRequiredViewAsType, which fail when the
 * id is missing or the view has another type, so the layout must contain every listed id. The
 * three clickable views are also kept in this object's own fields. That way unbind can still
 * detach their listeners after it has nulled the activity's fields.
 */
package com.welsavio.letsfeelz.memory;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class MemoryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private MemoryActivity target;

  /**
   * The next three fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View view7f0901a8;

  private View view7f0900be;

  private View view7f0900bd;

  public MemoryActivity_ViewBinding(MemoryActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MemoryActivity_ViewBinding(final MemoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    // The description strings only label the error thrown when the view is missing or is not an
    // ImageView.
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    view7f0901a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call the same onViewClicked, which has to tell them apart by
        // the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.relHead = Utils.findRequiredViewAsType(source, R.id.relHead, "field 'relHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCreateMemory, "field 'btnCreateMemory' and method 'onViewClicked'");
    target.btnCreateMemory = Utils.castView(view, R.id.btnCreateMemory, "field 'btnCreateMemory'", TextView.class);
    view7f0900be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMemoryWith = Utils.findRequiredViewAsType(source, R.id.tvMemoryWith, "field 'tvMemoryWith'", TextView.class);
    target.recycleMemory = Utils.findRequiredViewAsType(source, R.id.recycleMemory, "field 'recycleMemory'", RecyclerView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.msgImage = Utils.findRequiredViewAsType(source, R.id.msgImage, "field 'msgImage'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'onViewClicked'");
    target.btnCreate = Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", Button.class);
    view7f0900bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.noMemoryLayout = Utils.findRequiredViewAsType(source, R.id.noMemoryLayout, "field 'noMemoryLayout'", RelativeLayout.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    MemoryActivity target = this.target;
    // A second call to unbind throws here instead of touching listeners that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.relHead = null;
    target.btnCreateMemory = null;
    target.tvMemoryWith = null;
    target.recycleMemory = null;
    target.mainLayout = null;
    target.msgImage = null;
    target.tvMsg = null;
    target.progressBar = null;
    target.btnCreate = null;
    target.noMemoryLayout = null;
    target.tvHeader = null;

    // Removing the listeners drops their references to the activity.
    view7f0901a8.setOnClickListener(null);
    view7f0901a8 = null;
    view7f0900be.setOnClickListener(null);
    view7f0900be = null;
    view7f0900bd.setOnClickListener(null);
    view7f0900bd = null;
  }
}
