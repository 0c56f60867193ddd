/*
 * Connects OutgoingRequestFragment's seven view fields, including the ad view, to views found by
 * id in its layout, and nulls them on unbind. Each lookup fails at construction if its id is
 * missing or the view has another type, so the layout must contain all seven.
 */
package com.welsavio.letsfeelz.home.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;
import com.google.android.gms.ads.AdView;

public class OutgoingRequestFragment_ViewBinding implements Unbinder {
  private OutgoingRequestFragment target;

  public OutgoingRequestFragment_ViewBinding(OutgoingRequestFragment target, View source) {
    this.target = target;

    target.outgoingrequestRecycler = Utils.findRequiredViewAsType(source, R.id.outgoingrequestRecycler, "field 'outgoingrequestRecycler'", RecyclerView.class);
    target.msgImage = Utils.findRequiredViewAsType(source, R.id.msgImage, "field 'msgImage'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.noRequestLayout = Utils.findRequiredViewAsType(source, R.id.noRequestLayout, "field 'noRequestLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    OutgoingRequestFragment target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the layout's views; after this, any
    // code that uses them would meet null.
    target.outgoingrequestRecycler = null;
    target.msgImage = null;
    target.tvMsg = null;
    target.noRequestLayout = null;
    target.progressBar = null;
    target.mainLayout = null;
    target.mAdView = null;
  }
}
