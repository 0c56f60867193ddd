/*
 * Connects a SetProfileActivity to the views in its window. The constructor looks up each required
 * view by id, stores it in the activity's fields, and sends clicks on btnNext and
 * uploadImageLayout to the activity's onViewClicked through debouncing listeners. The binder keeps
 * the activity and both clickable views so that unbind can later clear the view fields and detach
 * the listeners. unbind works once only: a second call finds target null and throws.
 */
package com.welsavio.letsfeelz.register;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;
import com.vanniktech.emoji.EmojiEditText;

public class SetProfileActivity_ViewBinding implements Unbinder {
  private SetProfileActivity target;

  /**
   * Holds the btnNext view only so unbind can remove its click listener.
   */
  private View view7f0900cb;

  /**
   * Holds the uploadImageLayout view only so unbind can remove its click listener.
   */
  private View view7f0903bd;

  @UiThread
  public SetProfileActivity_ViewBinding(SetProfileActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetProfileActivity_ViewBinding(final SetProfileActivity target, View source) {
    this.target = target;

    View view;
    target.tvEnterPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvEnterPhoneNumber, "field 'tvEnterPhoneNumber'", TextView.class);
    target.tvVerify = Utils.findRequiredViewAsType(source, R.id.tvVerify, "field 'tvVerify'", TextView.class);
    target.uploadImage = Utils.findRequiredViewAsType(source, R.id.uploadImage, "field 'uploadImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EmojiEditText.class);
    target.emojiButton = Utils.findRequiredViewAsType(source, R.id.emojiButton, "field 'emojiButton'", ImageView.class);
    // btnNext needs both a field and a click handler, so it is found once as a plain View, cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
    // uploadImageLayout gets no field on the activity, only a click binding. Both clicks call the
    // same onViewClicked and pass it the view that was clicked.
    view = Utils.findRequiredView(source, R.id.uploadImageLayout, "method 'onViewClicked'");
    view7f0903bd = view;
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
    SetProfileActivity target = this.target;
    // Because target is cleared first, a repeat call throws here instead of clearing the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEnterPhoneNumber = null;
    target.tvVerify = null;
    target.uploadImage = null;
    target.tvName = null;
    target.edtName = null;
    target.emojiButton = null;
    target.btnNext = null;
    target.progressBar = null;
    target.rootView = null;

    // Removing the listeners means the views no longer hold the anonymous classes that capture the
    // activity.
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
    view7f0903bd.setOnClickListener(null);
    view7f0903bd = null;
  }
}
