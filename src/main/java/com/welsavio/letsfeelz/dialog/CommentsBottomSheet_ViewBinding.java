/*
 * Connects the views of a CommentsBottomSheet layout to the sheet's fields and sends clicks on the
 * close and post views to its onViewClicked method. The constructor looks up each view by id under
 * the given root and throws if a required view is missing or has the wrong type. It also keeps the
 * two clickable views so that unbind can detach their listeners later. unbind nulls every bound
 * field and may run only once; a second call throws IllegalStateException because target has
 * already been cleared.
 */
package com.welsavio.letsfeelz.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;
import com.vanniktech.emoji.EmojiEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentsBottomSheet_ViewBinding implements Unbinder {
  private CommentsBottomSheet target;

  /**
   * The close view is kept here as well as in target.btnClose, because unbind nulls the target's
   * field before it removes this listener.
   */
  private View btnCloseListenerView;

  private View tvPostListenerView;

  public CommentsBottomSheet_ViewBinding(CommentsBottomSheet target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // A single lookup serves both the field and the listener; castView then checks that the view
    // really is an ImageView.
    View view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
    btnCloseListenerView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.commentsListRecyclerView = Utils.findRequiredViewAsType(source, R.id.commentsListRecyclerView, "field 'commentsListRecyclerView'", RecyclerView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", RelativeLayout.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", CircleImageView.class);
    target.emojiButton = Utils.findRequiredViewAsType(source, R.id.emojiButton, "field 'emojiButton'", ImageButton.class);
    // The local view variable is reused for the post button; its listener calls the same
    // onViewClicked, so that method tells the two apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.tvPost, "field 'tvPost' and method 'onViewClicked'");
    target.tvPost = Utils.castView(view, R.id.tvPost, "field 'tvPost'", TextView.class);
    tvPostListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edInputPost = Utils.findRequiredViewAsType(source, R.id.edInputPost, "field 'edInputPost'", EmojiEditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.bottomCommentOnLayout = Utils.findRequiredViewAsType(source, R.id.bottomCommentOnLayout, "field 'bottomCommentOnLayout'", LinearLayout.class);
    target.bottomCommentOffLayout = Utils.findRequiredViewAsType(source, R.id.bottomCommentOffLayout, "field 'bottomCommentOffLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommentsBottomSheet target = this.target;
    // Clearing target first makes this guard reject a second unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnClose = null;
    target.topLayout = null;
    target.commentsListRecyclerView = null;
    target.bottomSheet = null;
    target.tvMsg = null;
    target.imgUser = null;
    target.emojiButton = null;
    target.tvPost = null;
    target.edInputPost = null;
    target.progressBar = null;
    target.bottomCommentOnLayout = null;
    target.bottomCommentOffLayout = null;

    // The listeners are removed through the stored views because the target's own references were
    // nulled just above.
    btnCloseListenerView.setOnClickListener(null);
    btnCloseListenerView = null;
    tvPostListenerView.setOnClickListener(null);
    tvPostListenerView = null;
  }
}
