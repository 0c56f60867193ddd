/*
 * Binds the image and the two buttons of a HowItWorks dialog and routes clicks on both buttons to
 * its onClick. Construction throws if a required view is missing or has the wrong type. unbind
 * clears the fields and listeners, and calling it again throws.
 */
package com.welsavio.letsfeelz.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.utils.buttons.ButtonMuktaRegular;

public class HowItWorks_ViewBinding implements Unbinder {
  private HowItWorks target;

  private View btnWatchNowListenerView;

  private View btnTryLaterListenerView;

  public HowItWorks_ViewBinding(HowItWorks target) {
    // The window's decor view is the root that holds the dialog's content, so the lookups find
    // views only after setContentView has run, as it does in onCreate just before binding.
    this(target, target.getWindow().getDecorView());
  }

  public HowItWorks_ViewBinding(HowItWorks target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    // The same view both fills the field and receives the listener; castView checks that it is a
    // ButtonMuktaRegular.
    View view = Utils.findRequiredView(source, R.id.btnWatchNow, "field 'btnWatchNow' and method 'onClick'");
    target.btnWatchNow = Utils.castView(view, R.id.btnWatchNow, "field 'btnWatchNow'", ButtonMuktaRegular.class);
    btnWatchNowListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTryLater, "field 'btnTryLater' and method 'onClick'");
    target.btnTryLater = Utils.castView(view, R.id.btnTryLater, "field 'btnTryLater'", ButtonMuktaRegular.class);
    btnTryLaterListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HowItWorks target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.btnWatchNow = null;
    target.btnTryLater = null;

    // The listeners are detached through the stored views because the target's button fields were
    // nulled above.
    btnWatchNowListenerView.setOnClickListener(null);
    btnWatchNowListenerView = null;
    btnTryLaterListenerView.setOnClickListener(null);
    btnTryLaterListenerView = null;
  }
}
