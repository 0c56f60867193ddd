/*
 * Fills ViewerBottomSheet's annotated view fields from the inflated layout and sends btnClose
 * clicks to onViewClicked; unbind undoes both. Each lookup throws if its id is missing or the view
 * has another type. unbind may run only once, because it clears target first.
 */
package com.welsavio.letsfeelz.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;

public class ViewerBottomSheet_ViewBinding implements Unbinder {
    private ViewerBottomSheet target;

    private View btnCloseView;

    @UiThread
    public ViewerBottomSheet_ViewBinding(ViewerBottomSheet target, View source) {
        this.target = target;

        // Fails at once with the quoted field name when the view is absent or of the wrong class.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
        // Kept so unbind can remove the click listener after the target's fields are cleared.
        btnCloseView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables on the next
        // main-loop pass, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
        target.viewerList = Utils.findRequiredViewAsType(source, R.id.viewerList, "field 'viewerList'", RecyclerView.class);
        target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", RelativeLayout.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field nulled first, so a second call throws
        // instead of clearing twice.
        ViewerBottomSheet target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.btnClose = null;
        target.topLayout = null;
        target.viewerList = null;
        target.bottomSheet = null;
        target.tvMsg = null;
        target.progressBar = null;

        // Removing the listener stops the button from keeping a reference back to the sheet.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }
}
