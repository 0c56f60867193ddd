/*
 * Connects a VerifyNumberActivity to the views in its window. The constructor finds each required
 * view by id and assigns it to the activity's fields. ResendSms and tvWrongNumber are also given
 * debouncing click listeners that call the activity's onViewClicked with the clicked view. The
 * binder keeps the activity and those two views so that unbind can null every bound field and
 * detach both listeners. A second unbind call throws, because target has already been cleared.
 */
package com.welsavio.letsfeelz.register;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.customotp.OtpView;

public class VerifyNumberActivity_ViewBinding implements Unbinder {
  private VerifyNumberActivity target;

  /**
   * Holds the ResendSms view only so unbind can remove its click listener.
   */
  private View view7f090039;

  /**
   * Holds the tvWrongNumber view only so unbind can remove its click listener.
   */
  private View view7f090386;

  @UiThread
  public VerifyNumberActivity_ViewBinding(VerifyNumberActivity target) {
    // Searches from the window's decor view, so setContentView must come before binding or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyNumberActivity_ViewBinding(final VerifyNumberActivity target, View source) {
    this.target = target;

    View view;
    target.tvEnterPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvEnterPhoneNumber, "field 'tvEnterPhoneNumber'", TextView.class);
    target.tvVerify = Utils.findRequiredViewAsType(source, R.id.tvVerify, "field 'tvVerify'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    // The lookup fails unless the view with this id is an OtpView, because the activity's otp
    // listener and text access depend on that type.
    target.otpView = Utils.findRequiredViewAsType(source, R.id.otp_view, "field 'otpView'", OtpView.class);
    target.tvVerifyLayout = Utils.findRequiredViewAsType(source, R.id.tvVerifyLayout, "field 'tvVerifyLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // ResendSms needs both a field and a handler, so it is found once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.ResendSms, "field 'ResendSms' and method 'onViewClicked'");
    target.ResendSms = Utils.castView(view, R.id.ResendSms, "field 'ResendSms'", TextView.class);
    view7f090039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
    target.rel_resendSMS = Utils.findRequiredViewAsType(source, R.id.rel_resendSMS, "field 'rel_resendSMS'", RelativeLayout.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    // tvWrongNumber follows the same pattern, and both clicks reach the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.tvWrongNumber, "field 'tvWrongNumber' and method 'onViewClicked'");
    target.tvWrongNumber = Utils.castView(view, R.id.tvWrongNumber, "field 'tvWrongNumber'", TextView.class);
    view7f090386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyNumberActivity target = this.target;
    // Because target is cleared first, a repeat call throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEnterPhoneNumber = null;
    target.tvVerify = null;
    target.tvCountry = null;
    target.otpView = null;
    target.tvVerifyLayout = null;
    target.progressBar = null;
    target.ResendSms = null;
    target.tvCountDown = null;
    target.rel_resendSMS = null;
    target.tvPhoneNumber = null;
    target.tvWrongNumber = null;

    // Detaching the listeners drops the views' references to the anonymous classes that capture
    // the activity.
    view7f090039.setOnClickListener(null);
    view7f090039 = null;
    view7f090386.setOnClickListener(null);
    view7f090386 = null;
  }
}
