/*
 * Wires OtpRequestActivity's annotated fields to the views with matching ids and routes clicks on
 * three of them to onViewClicked. The activity must already have its content view set, because
 * each lookup fails when an id is missing. unbind reverses this by clearing the fields and the
 * click listeners.
 */
package com.welsavio.letsfeelz.register;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.customotp.OtpView;

public class OtpRequestActivity_ViewBinding implements Unbinder {
  private OtpRequestActivity target;

  /**
   * The three clickable views are kept here so that unbind can detach their listeners later.
   */
  private View view7f090386;

  private View view7f0900d0;

  private View view7f0900cd;

  @UiThread
  public OtpRequestActivity_ViewBinding(OtpRequestActivity target) {
    // Uses the window's decor view as the root, so all ids are searched across the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtpRequestActivity_ViewBinding(final OtpRequestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout change surfaces during binding.
    target.tvEnterPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvEnterPhoneNumber, "field 'tvEnterPhoneNumber'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.otpView = Utils.findRequiredViewAsType(source, R.id.otp_view, "field 'otpView'", OtpView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvWrongNumber, "field 'tvWrongNumber' and method 'onViewClicked'");
    target.tvWrongNumber = Utils.castView(view, R.id.tvWrongNumber, "field 'tvWrongNumber'", TextView.class);
    view7f090386 = view;
    // The debouncing listener drops a second click arriving before the first has been handled, so
    // a double tap does not open two WhatsApp intents or two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRequestOTP, "field 'btnRequestOTP' and method 'onViewClicked'");
    target.btnRequestOTP = Utils.castView(view, R.id.btnRequestOTP, "field 'btnRequestOTP'", TextView.class);
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOtpRequest, "field 'btnOtpRequest' and method 'onViewClicked'");
    target.btnOtpRequest = Utils.castView(view, R.id.btnOtpRequest, "field 'btnOtpRequest'", TextView.class);
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtpRequestActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEnterPhoneNumber = null;
    target.tvCountry = null;
    target.otpView = null;
    target.progressBar = null;
    target.tvPhoneNumber = null;
    target.tvWrongNumber = null;
    target.btnRequestOTP = null;
    target.btnOtpRequest = null;

    // Removing the listeners stops the views from keeping the activity alive through the anonymous
    // click handlers.
    view7f090386.setOnClickListener(null);
    view7f090386 = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
  }
}
