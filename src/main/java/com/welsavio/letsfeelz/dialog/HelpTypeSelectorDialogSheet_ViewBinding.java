/*
 * Binds the title, the two help-type buttons and the sheet layout into a
 * HelpTypeSelectorDialogSheet, and routes clicks on both buttons to its onViewClicked. The two
 * button views are kept so that unbind can remove their listeners after the target's fields have
 * been nulled. A missing or wrongly typed view throws during construction. Calling unbind a second
 * time throws.
 */
package com.welsavio.letsfeelz.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class HelpTypeSelectorDialogSheet_ViewBinding implements Unbinder {
  private HelpTypeSelectorDialogSheet target;

  /**
   * Kept apart from target.btnEmergency because unbind clears that field before it detaches this
   * listener.
   */
  private View btnEmergencyListenerView;

  private View btnNormalListenerView;

  public HelpTypeSelectorDialogSheet_ViewBinding(HelpTypeSelectorDialogSheet target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btnEmergency, "field 'btnEmergency' and method 'onViewClicked'");
    target.btnEmergency = Utils.castView(view, R.id.btnEmergency, "field 'btnEmergency'", Button.class);
    btnEmergencyListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Both buttons share one handler, so onViewClicked tells them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.btnNormal, "field 'btnNormal' and method 'onViewClicked'");
    target.btnNormal = Utils.castView(view, R.id.btnNormal, "field 'btnNormal'", Button.class);
    btnNormalListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HelpTypeSelectorDialogSheet target = this.target;
    // Clearing target first makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnEmergency = null;
    target.btnNormal = null;
    target.bottomSheet = null;

    btnEmergencyListenerView.setOnClickListener(null);
    btnEmergencyListenerView = null;
    btnNormalListenerView.setOnClickListener(null);
    btnNormalListenerView = null;
  }
}
