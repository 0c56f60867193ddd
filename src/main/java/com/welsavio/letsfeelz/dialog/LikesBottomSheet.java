package com.welsavio.letsfeelz.dialog;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welsavio.letsfeelz.utils.textviews.TextViewMuktaRegular;

/**
 * (Plain form: completed by the explore-and-stories issue.)
 */
public class LikesBottomSheet extends BottomSheetDialogFragment {

    TextViewMuktaRegular tvTitle;
    ImageView btnClose;
    RelativeLayout topLayout;
    RecyclerView likesListRecyclerView;
    RelativeLayout bottomSheet;
    TextView tvMsg;
    ProgressBar progressBar;

    public LikesBottomSheet() {
    }

    public LikesBottomSheet(String storyId, TextView likesCountView) {
    }

    public void onViewClicked() {
    }
}
