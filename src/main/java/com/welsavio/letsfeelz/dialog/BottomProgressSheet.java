package com.welsavio.letsfeelz.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welsavio.letsfeelz.R;

/**
 * A bottom sheet with a spinner and a message, shown while a request runs.
 */
public class BottomProgressSheet extends BottomSheetDialogFragment {

    private String message;

    public BottomProgressSheet() {
    }

    public BottomProgressSheet(String message) {
        this.message = message;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.bottom_progress_sheet, null);
        ((TextView) contentView.findViewById(R.id.tvMsg)).setText(message);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
    }

    /**
     * Callers may dismiss a sheet that was never shown or is already gone.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
