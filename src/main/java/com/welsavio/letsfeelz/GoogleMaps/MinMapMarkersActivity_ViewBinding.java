/*
 * Binds the views of a MinMapMarkersActivity layout to that activity's fields and wires the back
 * image's click to onViewClicked, then releases them again in unbind. The constructor looks up
 * each view by id inside the source view, and a missing or wrongly typed view throws at once.
 * unbind nulls the same fields and removes the click listener, and it may run only once per
 * binding.
 */
package com.welsavio.letsfeelz.GoogleMaps;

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

public class MinMapMarkersActivity_ViewBinding implements Unbinder {
  private MinMapMarkersActivity target;

  /**
   * Keeps the imgBack view so unbind can still remove its click listener after target.imgBack has
   * been nulled.
   */
  private View view7f0901a8;

  public MinMapMarkersActivity_ViewBinding(MinMapMarkersActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MinMapMarkersActivity_ViewBinding(final MinMapMarkersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if imgBack is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    view7f0901a8 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before
    // forwarding one to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", ImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_lastLocationAddress = Utils.findRequiredViewAsType(source, R.id.txt_lastLocationAddress, "field 'txt_lastLocationAddress'", TextView.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.userLayout, "field 'userLayout'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvMinMsg = Utils.findRequiredViewAsType(source, R.id.tvMinMsg, "field 'tvMinMsg'", TextView.class);
    target.minSlotsRecyclerView = Utils.findRequiredViewAsType(source, R.id.minSlotsRecyclerView, "field 'minSlotsRecyclerView'", RecyclerView.class);
    target.minSlotsRecyclerViewLayout = Utils.findRequiredViewAsType(source, R.id.minSlotsRecyclerViewLayout, "field 'minSlotsRecyclerViewLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MinMapMarkersActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of releasing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.rel_main = null;
    target.profileImage = null;
    target.txt_userName = null;
    target.txt_lastLocationAddress = null;
    target.userLayout = null;
    target.topLayout = null;
    target.progressBar = null;
    target.tvMinMsg = null;
    target.minSlotsRecyclerView = null;
    target.minSlotsRecyclerViewLayout = null;

    // Clearing the listener stops the view from holding the activity through the anonymous
    // listener that captured target.
    view7f0901a8.setOnClickListener(null);
    view7f0901a8 = null;
  }
}
