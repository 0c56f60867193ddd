/*
 * Looks up the views of a HourMapMarkerActivity layout, stores them in the activity's fields, and
 * sends taps on six of them to the activity's single onViewClicked method. unbind undoes all of
 * this. The constructor must run after the activity's content view is set, because every lookup is
 * required and throws if its id is missing or the view has the wrong type. unbind clears the
 * activity's view fields and detaches the six click listeners. It works once per binding object.
 */
package com.welsavio.letsfeelz.GoogleMaps;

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

public class HourMapMarkerActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It stays set until unbind, and null here means the bindings are
   * already cleared.
   */
  private HourMapMarkerActivity target;

  /**
   * Each viewXXXX field keeps one clickable view only so unbind can remove its listener: 0901a8 is
   * imgBack, 0900ce btnPause, 0900ba btnChat, 0900c7 btnHelp, 0900ca btnMore, 0900c6
   * btnGoToContacts.
   */
  private View view7f0900ce;

  private View view7f0900ba;

  private View view7f0900c7;

  private View view7f0900ca;

  private View view7f0900c6;

  private View view7f0901a8;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the activity's
   * window hierarchy.
   */
  public HourMapMarkerActivity_ViewBinding(HourMapMarkerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The quoted description strings are used only in the exception message when a required view is
   * absent or has the wrong type.
   */
  public HourMapMarkerActivity_ViewBinding(final HourMapMarkerActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views follow four steps: find, cast into the target field, remember in a viewXXXX
    // field, then attach a listener.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    view7f0901a8 = view;
    // DebouncingOnClickListener drops rapid repeat taps. Every handler here calls the same
    // onViewClicked(v), so the activity must tell the sources apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers use findRequiredViewAsType, which combines lookup and cast and
    // keeps no extra reference.
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.lastLocationAddress = Utils.findRequiredViewAsType(source, R.id.lastLocationAddress, "field 'lastLocationAddress'", TextView.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.userLayout, "field 'userLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnPause, "field 'btnPause' and method 'onViewClicked'");
    target.btnPause = Utils.castView(view, R.id.btnPause, "field 'btnPause'", TextView.class);
    view7f0900ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChat, "field 'btnChat' and method 'onViewClicked'");
    target.btnChat = Utils.castView(view, R.id.btnChat, "field 'btnChat'", TextView.class);
    view7f0900ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHelp, "field 'btnHelp' and method 'onViewClicked'");
    target.btnHelp = Utils.castView(view, R.id.btnHelp, "field 'btnHelp'", TextView.class);
    view7f0900c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnMore, "field 'btnMore' and method 'onViewClicked'");
    target.btnMore = Utils.castView(view, R.id.btnMore, "field 'btnMore'", ImageView.class);
    view7f0900ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHourMsg = Utils.findRequiredViewAsType(source, R.id.tvHourMsg, "field 'tvHourMsg'", TextView.class);
    target.hourSlotsRecyclerView = Utils.findRequiredViewAsType(source, R.id.hourSlotsRecyclerView, "field 'hourSlotsRecyclerView'", RecyclerView.class);
    target.hourSlotsRecyclerViewLayout = Utils.findRequiredViewAsType(source, R.id.hourSlotsRecyclerViewLayout, "field 'hourSlotsRecyclerViewLayout'", RelativeLayout.class);
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.mapLayout, "field 'mapLayout'", RelativeLayout.class);
    target.errorImage = Utils.findRequiredViewAsType(source, R.id.errorImage, "field 'errorImage'", ImageView.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg, "field 'tvErrorMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnGoToContacts, "field 'btnGoToContacts' and method 'onViewClicked'");
    // Unlike the TextView and ImageView buttons above, this one is cast to Button, so the layout
    // must supply a Button at this id.
    target.btnGoToContacts = Utils.castView(view, R.id.btnGoToContacts, "field 'btnGoToContacts'", Button.class);
    view7f0900c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.unavailableLayout = Utils.findRequiredViewAsType(source, R.id.unavailableLayout, "field 'unavailableLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HourMapMarkerActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, which exposes double teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first marks the binding as used before any fields are touched.
    this.target = null;

    target.imgBack = null;
    target.rel_main = null;
    target.profileImage = null;
    target.userName = null;
    target.lastLocationAddress = null;
    target.userLayout = null;
    target.btnPause = null;
    target.btnChat = null;
    target.btnHelp = null;
    target.topLayout = null;
    target.progressBar = null;
    target.btnMore = null;
    target.tvHourMsg = null;
    target.hourSlotsRecyclerView = null;
    target.hourSlotsRecyclerViewLayout = null;
    target.mapLayout = null;
    target.errorImage = null;
    target.tvErrorMsg = null;
    target.btnGoToContacts = null;
    target.unavailableLayout = null;

    // Removing each listener stops late taps from reaching the unbound activity. Nulling the field
    // lets the binding stop referencing the view.
    view7f0901a8.setOnClickListener(null);
    view7f0901a8 = null;
    view7f0900ce.setOnClickListener(null);
    view7f0900ce = null;
    view7f0900ba.setOnClickListener(null);
    view7f0900ba = null;
    view7f0900c7.setOnClickListener(null);
    view7f0900c7 = null;
    view7f0900ca.setOnClickListener(null);
    view7f0900ca = null;
    view7f0900c6.setOnClickListener(null);
    view7f0900c6 = null;
  }
}
