package com.welsavio.letsfeelz.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.vanniktech.emoji.EmojiEditText;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * (Plain form: completed by the explore-and-stories issue.)
 */
public class CommentsBottomSheet extends BottomSheetDialogFragment {

    TextView tvTitle;
    ImageView btnClose;
    RelativeLayout topLayout;
    RecyclerView commentsListRecyclerView;
    RelativeLayout bottomSheet;
    TextView tvMsg;
    CircleImageView imgUser;
    ImageButton emojiButton;
    TextView tvPost;
    EmojiEditText edInputPost;
    ProgressBar progressBar;
    LinearLayout bottomCommentOnLayout;
    RelativeLayout bottomCommentOffLayout;

    public CommentsBottomSheet() {
    }

    public CommentsBottomSheet(String storyId, int commentCount, TextView commentsCountView, String allowComment) {
    }

    public void onViewClicked(View view) {
    }
}
