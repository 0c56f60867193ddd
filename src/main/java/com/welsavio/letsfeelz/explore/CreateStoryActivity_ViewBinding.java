/*
 * Connects CreateStoryActivity's seventeen view fields to its layout by id. It routes clicks on
 * the back image, the add-location card and the share button to the activity's single
 * onViewClicked method, which receives the clicked view. unbind() nulls all seventeen fields and
 * removes the three click listeners, and after that the instance cannot be used again.
 */
package com.welsavio.letsfeelz.explore;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class CreateStoryActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared on unbind; a null value means the bindings are already
   * gone.
   */
  private CreateStoryActivity target;

  /**
   * These hold the clicked views so unbind() can detach their listeners.
   */
  private View imgBackView;

  private View addLocationCardView;

  private View btnShareView;

  @UiThread
  public CreateStoryActivity_ViewBinding(CreateStoryActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateStoryActivity_ViewBinding(final CreateStoryActivity target, View source) {
    this.target = target;

    View view;
    // This uses findRequiredView plus castView instead of findRequiredViewAsType, because the raw
    // View is also needed to attach the listener and to keep it in imgBackView.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share this method, so the activity tells them apart by the
        // view's id.
        target.onViewClicked(p0);
      }
    });
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
    target.relHead = Utils.findRequiredViewAsType(source, R.id.relHead, "field 'relHead'", RelativeLayout.class);
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.userProfile, "field 'userProfile'", ImageView.class);
    target.edAddCaption = Utils.findRequiredViewAsType(source, R.id.edAddCaption, "field 'edAddCaption'", EditText.class);
    target.selectedImage = Utils.findRequiredViewAsType(source, R.id.selectedImage, "field 'selectedImage'", ImageView.class);
    target.captionLayout = Utils.findRequiredViewAsType(source, R.id.captionLayout, "field 'captionLayout'", RelativeLayout.class);
    target.iconPublic = Utils.findRequiredViewAsType(source, R.id.iconPublic, "field 'iconPublic'", ImageView.class);
    target.publicCard = Utils.findRequiredViewAsType(source, R.id.publicCard, "field 'publicCard'", CardView.class);
    target.iconLocation = Utils.findRequiredViewAsType(source, R.id.iconLocation, "field 'iconLocation'", ImageView.class);
    target.tvSelectedLocation = Utils.findRequiredViewAsType(source, R.id.tvSelectedLocation, "field 'tvSelectedLocation'", TextView.class);
    // Same pattern as imgBack: the raw view is kept for unbind and wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.addLocationCard, "field 'addLocationCard' and method 'onViewClicked'");
    target.addLocationCard = Utils.castView(view, R.id.addLocationCard, "field 'addLocationCard'", CardView.class);
    addLocationCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The share button follows the same pattern and keeps its raw view in btnShareView.
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", Button.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iconComment = Utils.findRequiredViewAsType(source, R.id.iconComment, "field 'iconComment'", ImageView.class);
    // The Switch is only bound here; no listener is attached to it.
    target.commentSettings = Utils.findRequiredViewAsType(source, R.id.commentSettings, "field 'commentSettings'", Switch.class);
    target.addCommentsSettingsCard = Utils.findRequiredViewAsType(source, R.id.addCommentsSettingsCard, "field 'addCommentsSettingsCard'", CardView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateStoryActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvHeader = null;
    target.relHead = null;
    target.userProfile = null;
    target.edAddCaption = null;
    target.selectedImage = null;
    target.captionLayout = null;
    target.iconPublic = null;
    target.publicCard = null;
    target.iconLocation = null;
    target.tvSelectedLocation = null;
    target.addLocationCard = null;
    target.btnShare = null;
    target.iconComment = null;
    target.commentSettings = null;
    target.addCommentsSettingsCard = null;
    target.progressBar = null;

    // Listeners are removed through the saved raw views, because the matching target fields were
    // nulled just above.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    addLocationCardView.setOnClickListener(null);
    addLocationCardView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
