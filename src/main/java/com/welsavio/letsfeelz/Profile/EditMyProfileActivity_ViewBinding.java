/*
 * Connects the edit-profile activity's fields to the views in its layout and routes clicks on five
 * of those views to the activity's single onViewClicked(View) handler. The constructor looks up
 * every view under a root view by resource id, casts it to the field's type and assigns it to the
 * activity. unbind() reverses this once: it nulls every assigned field and detaches the five click
 * listeners. A second call to unbind() throws, because the activity reference is cleared on the
 * first call.
 */
package com.welsavio.letsfeelz.Profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;
import com.vanniktech.emoji.EmojiEditText;

public class EditMyProfileActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(). A null value marks the bindings as already cleared.
   */
  private EditMyProfileActivity target;

  /**
   * References to the five views that received click listeners. They are kept here because
   * unbind() nulls the activity's fields before it detaches the listeners.
   */
  private View imgCloseClick;
  private View btnSelectCoverClick;
  private View updateImgClick;
  private View tvDateofBirthClick;
  private View btnUploadProfileClick;

  /**
   * Uses the window's decor view as the lookup root. The activity's content view must already be
   * set, or the required lookups below fail for missing ids.
   */
  public EditMyProfileActivity_ViewBinding(EditMyProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id below is required. The quoted description strings are used only to build the error
   * message when an id is missing or has the wrong view type.
   */
  public EditMyProfileActivity_ViewBinding(final EditMyProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view follows the same steps: look it up as a plain View, cast it for the
    // activity field, keep the raw reference for unbind(), then attach a listener.
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseClick = view;
    // The debouncing listener drops a click that arrives before the previous click's handling has
    // been re-enabled on the main thread. This prevents double taps from running the handler
    // twice. All five listeners call the same onViewClicked, which must tell the views apart
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // For views without a click handler, the lookup and the cast are combined into one call.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnSelectCover, "field 'btnSelectCover' and method 'onViewClicked'");
    target.btnSelectCover = Utils.castView(view, R.id.btnSelectCover, "field 'btnSelectCover'", ImageView.class);
    btnSelectCoverClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.imgUserProfile, "field 'imgUserProfile'", ImageView.class);
    target.profileCard = Utils.findRequiredViewAsType(source, R.id.profileCard, "field 'profileCard'", CardView.class);
    view = Utils.findRequiredView(source, R.id.updateImg, "field 'updateImg' and method 'onViewClicked'");
    target.updateImg = Utils.castView(view, R.id.updateImg, "field 'updateImg'", ImageView.class);
    updateImgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.profileLayout = Utils.findRequiredViewAsType(source, R.id.profileLayout, "field 'profileLayout'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EmojiEditText.class);
    target.emojiButton = Utils.findRequiredViewAsType(source, R.id.emojiButton, "field 'emojiButton'", ImageButton.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.nameLayout, "field 'nameLayout'", RelativeLayout.class);
    target.edEmail = Utils.findRequiredViewAsType(source, R.id.edEmail, "field 'edEmail'", EditText.class);
    // The divider-like views view1 to view4 are bound as plain View with no cast, so any view type
    // in the layout is accepted.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.rdMale = Utils.findRequiredViewAsType(source, R.id.rdMale, "field 'rdMale'", RadioButton.class);
    target.rdFemale = Utils.findRequiredViewAsType(source, R.id.rdFemale, "field 'rdFemale'", RadioButton.class);
    target.rdOthers = Utils.findRequiredViewAsType(source, R.id.rdOthers, "field 'rdOthers'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    // The date-of-birth field is a TextView but is made clickable here, so taps on it also reach
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tvDateofBirth, "field 'tvDateofBirth' and method 'onViewClicked'");
    target.tvDateofBirth = Utils.castView(view, R.id.tvDateofBirth, "field 'tvDateofBirth'", TextView.class);
    tvDateofBirthClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.tvPrivateAccount = Utils.findRequiredViewAsType(source, R.id.tvPrivateAccount, "field 'tvPrivateAccount'", TextView.class);
    target.privateAccountSwitch = Utils.findRequiredViewAsType(source, R.id.privateAccountSwitch, "field 'privateAccountSwitch'", Switch.class);
    target.privateAccountDetail = Utils.findRequiredViewAsType(source, R.id.privateAccountDetail, "field 'privateAccountDetail'", RelativeLayout.class);
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
    view = Utils.findRequiredView(source, R.id.btnUploadProfile, "field 'btnUploadProfile' and method 'onViewClicked'");
    target.btnUploadProfile = Utils.castView(view, R.id.btnUploadProfile, "field 'btnUploadProfile'", Button.class);
    btnUploadProfileClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mainRoot = Utils.findRequiredViewAsType(source, R.id.mainRoot, "field 'mainRoot'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    // Copies the reference to a local so the field can be cleared before the activity's fields are
    // nulled.
    EditMyProfileActivity target = this.target;
    if (target == null) {
      // Calling unbind() twice, or after the fields were already cleared, ends here instead of
      // failing with a null dereference later.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that any later unbind() call reaches the check above.
    this.target = null;

    // Nulling these fields lets the activity drop its references to the view hierarchy once it is
    // torn down.
    target.imgClose = null;
    target.topLayout = null;
    target.imgCover = null;
    target.btnSelectCover = null;
    target.imgUserProfile = null;
    target.profileCard = null;
    target.updateImg = null;
    target.profileLayout = null;
    target.tvName = null;
    target.edtName = null;
    target.emojiButton = null;
    target.nameLayout = null;
    target.edEmail = null;
    target.view1 = null;
    target.tvGender = null;
    target.rdMale = null;
    target.rdFemale = null;
    target.rdOthers = null;
    target.rg = null;
    target.view2 = null;
    target.tvDateofBirth = null;
    target.view3 = null;
    target.tvPrivateAccount = null;
    target.privateAccountSwitch = null;
    target.privateAccountDetail = null;
    target.view4 = null;
    target.btnUploadProfile = null;
    target.mainView = null;
    target.progressBar = null;
    target.mainRoot = null;

    // The listeners are anonymous classes that capture the activity. Detaching them through the
    // kept references, since the activity's fields are already null, keeps the views from holding
    // the activity after unbind().
    imgCloseClick.setOnClickListener(null);
    imgCloseClick = null;
    btnSelectCoverClick.setOnClickListener(null);
    btnSelectCoverClick = null;
    updateImgClick.setOnClickListener(null);
    updateImgClick = null;
    tvDateofBirthClick.setOnClickListener(null);
    tvDateofBirthClick = null;
    btnUploadProfileClick.setOnClickListener(null);
    btnUploadProfileClick = null;
  }
}
