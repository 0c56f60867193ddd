/*
 * Binds ChatActivity's emoji button and root view from a view tree onto the activity's fields, and
 * clears them again on unbind.
 */
package com.welsavio.letsfeelz.Chatting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set when this
   * runs.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.emojiButton = Utils.findRequiredViewAsType(source, R.id.emojiButton, "field 'emojiButton'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // Once target is cleared, a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emojiButton = null;
    target.rootView = null;
  }
}
