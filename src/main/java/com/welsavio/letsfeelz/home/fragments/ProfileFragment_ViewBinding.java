/*
 * Connects the ProfileFragment's @BindView fields and its onViewClicked method to the inflated
 * layout, and undoes that link. ButterKnife.bind in the fragment's onCreateView builds this class
 * with the inflated view. The constructor looks up each view, stores it in the fragment or only
 * wires a click, and sends each click to target.onViewClicked. unbind clears those fields and
 * removes every listener it installed.
 */
package com.welsavio.letsfeelz.home.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views; unbind sets it to null, which also marks the bindings as
   * cleared.
   */
  private ProfileFragment target;

  /**
   * The views that have click listeners are kept here so unbind can remove those listeners later.
   */
  private View imgProfileView;
  private View btnEditView;
  private View relMembeshipView;
  private View relMyJourneyView;
  private View relHowItWorksView;
  private View relLeaveFeedbackView;
  private View relMyStoriesView;
  private View relMoreView;
  private View relRateUsView;
  private View relTermsCondionsView;
  private View relMemberShipView;
  private View relTurnOffBatteryOptimizationView;
  private View shareAppLayoutView;

  /**
   * Each lookup throws if the layout lacks the ID, and each castView throws if the view has the
   * wrong type; the message strings name the field or method for that error.
   */
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // imgProfile is both a field and a click target, so it is looked up once, cast, stored and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.imgProfile, "field 'imgProfile' and method 'onViewClicked'");
    target.imgProfile = Utils.castView(view, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    imgProfileView = view;
    // DebouncingOnClickListener drops repeat taps that come before it re-enables clicks, so a
    // quick double tap starts only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with a field but no click use findRequiredViewAsType, which looks up and casts in one
    // step, and get no listener.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.txtPhoneNumber, "field 'txtPhoneNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'onViewClicked'");
    target.btnEdit = Utils.castView(view, R.id.btnEdit, "field 'btnEdit'", Button.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.profileCard = Utils.findRequiredViewAsType(source, R.id.profileCard, "field 'profileCard'", CardView.class);
    target.statsSwitch = Utils.findRequiredViewAsType(source, R.id.statsSwitch, "field 'statsSwitch'", Switch.class);
    target.locationenableCard = Utils.findRequiredViewAsType(source, R.id.locationenableCard, "field 'locationenableCard'", CardView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    // relMembeship is stored and given a click listener like the other rows.
    view = Utils.findRequiredView(source, R.id.relMembeship, "field 'relMembeship' and method 'onViewClicked'");
    target.relMembeship = Utils.castView(view, R.id.relMembeship, "field 'relMembeship'", RelativeLayout.class);
    relMembeshipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // view1 is declared as a plain View, so it needs no cast.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    view = Utils.findRequiredView(source, R.id.relMyJourney, "field 'relMyJourney' and method 'onViewClicked'");
    target.relMyJourney = Utils.castView(view, R.id.relMyJourney, "field 'relMyJourney'", RelativeLayout.class);
    relMyJourneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    // relHowItWorks follows the same lookup, cast, store and listener sequence.
    view = Utils.findRequiredView(source, R.id.relHowItWorks, "field 'relHowItWorks' and method 'onViewClicked'");
    target.relHowItWorks = Utils.castView(view, R.id.relHowItWorks, "field 'relHowItWorks'", RelativeLayout.class);
    relHowItWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relLeaveFeedback, "field 'relLeaveFeedback' and method 'onViewClicked'");
    target.relLeaveFeedback = Utils.castView(view, R.id.relLeaveFeedback, "field 'relLeaveFeedback'", RelativeLayout.class);
    relLeaveFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvMyJourney = Utils.findRequiredViewAsType(source, R.id.tvMyJourney, "field 'tvMyJourney'", TextView.class);
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
    target.tvMembership = Utils.findRequiredViewAsType(source, R.id.tvMembership, "field 'tvMembership'", TextView.class);
    target.tvHowItWorks = Utils.findRequiredViewAsType(source, R.id.tvHowItWorks, "field 'tvHowItWorks'", TextView.class);
    target.tvLeaveFeedback = Utils.findRequiredViewAsType(source, R.id.tvLeaveFeedback, "field 'tvLeaveFeedback'", TextView.class);
    target.tvTermsCondions = Utils.findRequiredViewAsType(source, R.id.tvTermsCondions, "field 'tvTermsCondions'", TextView.class);
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
    target.imgAuth = Utils.findRequiredViewAsType(source, R.id.imgAuth, "field 'imgAuth'", ImageView.class);
    // The terms row is both stored in the fragment and routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.relTermsCondions, "field 'relTermsCondions' and method 'onViewClicked'");
    target.relTermsCondions = Utils.castView(view, R.id.relTermsCondions, "field 'relTermsCondions'", RelativeLayout.class);
    relTermsCondionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relMemberShip, "field 'relMemberShip' and method 'onViewClicked'");
    target.relMemberShip = Utils.castView(view, R.id.relMemberShip, "field 'relMemberShip'", RelativeLayout.class);
    relMemberShipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fragment has no field for this view, only a click binding, so only the view kept here
    // references it.
    view = Utils.findRequiredView(source, R.id.relTurnOffBatteryOptimization, "method 'onViewClicked'");
    relTurnOffBatteryOptimizationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // relMore, relRateUs, shareAppLayout and relMyStories are bound the same way: a click only,
    // with no fragment field.
    view = Utils.findRequiredView(source, R.id.relMore, "method 'onViewClicked'");
    relMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relRateUs, "method 'onViewClicked'");
    relRateUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareAppLayout, "method 'onViewClicked'");
    shareAppLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relMyStories, "method 'onViewClicked'");
    relMyStoriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reverses the constructor: it nulls the fragment's view fields, then removes the listeners and
   * drops the stored views.
   */
  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means the fragment instance no longer holds the inflated views.
    target.imgProfile = null;
    target.txtName = null;
    target.txtPhoneNumber = null;
    target.btnEdit = null;
    target.profileCard = null;
    target.statsSwitch = null;
    target.locationenableCard = null;
    target.topLayout = null;
    target.relMembeship = null;
    target.view1 = null;
    target.relMyJourney = null;
    target.view2 = null;
    target.relHowItWorks = null;
    target.relLeaveFeedback = null;
    target.view3 = null;
    target.progressBar = null;
    target.tvMyJourney = null;
    target.view4 = null;
    target.tvMembership = null;
    target.tvHowItWorks = null;
    target.tvLeaveFeedback = null;
    target.tvTermsCondions = null;
    target.view5 = null;
    target.imgAuth = null;
    target.relTermsCondions = null;
    target.relMemberShip = null;

    // Each anonymous listener captures target, so removing them keeps the views from holding the
    // fragment.
    imgProfileView.setOnClickListener(null);
    imgProfileView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    relMembeshipView.setOnClickListener(null);
    relMembeshipView = null;
    relMyJourneyView.setOnClickListener(null);
    relMyJourneyView = null;
    relHowItWorksView.setOnClickListener(null);
    relHowItWorksView = null;
    relLeaveFeedbackView.setOnClickListener(null);
    relLeaveFeedbackView = null;
    relTermsCondionsView.setOnClickListener(null);
    relTermsCondionsView = null;
    relMemberShipView.setOnClickListener(null);
    relMemberShipView = null;
    relTurnOffBatteryOptimizationView.setOnClickListener(null);
    relTurnOffBatteryOptimizationView = null;
    relMoreView.setOnClickListener(null);
    relMoreView = null;
    relRateUsView.setOnClickListener(null);
    relRateUsView = null;
    shareAppLayoutView.setOnClickListener(null);
    shareAppLayoutView = null;
    relMyStoriesView.setOnClickListener(null);
    relMyStoriesView = null;
  }
}
