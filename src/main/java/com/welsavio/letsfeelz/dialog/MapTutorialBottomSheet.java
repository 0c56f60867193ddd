/*
 * Shows a tutorial sheet that can't be cancelled. btnDone writes a flag to preferences and closes
 * the sheet. setupDialog() must run before any click, because it binds btnDone and sets mContext,
 * which the click handler needs to open the preferences.
 */
package com.welsavio.letsfeelz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MapTutorialBottomSheet extends BottomSheetDialogFragment {

    Context mContext;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnDone)
    TextView btnDone;
    @BindView(R.id.bottom_sheet)
    RelativeLayout bottomSheet;

    public static MapTutorialBottomSheet newInstance() {
        return new MapTutorialBottomSheet();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.map_tutorial_dialog, null);
        dialog.setContentView(contentView);
        // Back presses and taps outside the sheet are ignored, so btnDone is the only way to close
        // it.
        dialog.setCancelable(false);

        View parent = (View) contentView.getParent();
        // Clears the container's background, so that only the inflated layout draws the sheet's
        // shape.
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ButterKnife.bind(this, contentView);
        mContext = contentView.getContext();
    }

    @OnClick(R.id.btnDone)
    public void onViewClicked() {
        // Stores the string "true" under the Utils.locationCheck key before dismissing, using the
        // Context that setupDialog() saved.
        PreferenceUtils preferenceUtils = new PreferenceUtils(mContext);
        preferenceUtils.setString(Utils.locationCheck, "true");
        dismiss();
    }
}
