/*
 * The sheet's state comes from its arguments, restored in onCreate, plus a count view held only in
 * a field. setupDialog inflates and binds the layout, chooses the open or closed footer, wires the
 * emoji panel to the input, then calls getComments. getComments posts userId, storyid and offset 0
 * and installs a new adapter on each success; addComment posts the text and, on success, clears
 * the input and calls getComments again. Both replies pass through replyUsable first, and
 * showCount keeps the title, the empty message and the row's count in step with the adapter.
 */
package com.welsavio.letsfeelz.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.Timestamp;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.explore.adapter.CommentsAdapter;
import com.welsavio.letsfeelz.explore.model.StoryCommentModel;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.PageTransformer;
import com.welsavio.letsfeelz.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The comments of one story (CommentsAdapter, whose rows the writer can delete) and, while the
 * story allows commenting, the field to add one. The story row's count view follows the list.
 */
public class CommentsBottomSheet extends BottomSheetDialogFragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.commentsListRecyclerView)
    RecyclerView commentsListRecyclerView;
    @BindView(R.id.bottom_sheet)
    RelativeLayout bottomSheet;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.imgUser)
    CircleImageView imgUser;
    @BindView(R.id.emojiButton)
    ImageButton emojiButton;
    @BindView(R.id.tvPost)
    TextView tvPost;
    @BindView(R.id.edInputPost)
    EmojiEditText edInputPost;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.bottomCommentOnLayout)
    LinearLayout bottomCommentOnLayout;
    @BindView(R.id.bottomCommentOffLayout)
    RelativeLayout bottomCommentOffLayout;

    Context mContext;
    PreferenceUtils preferenceUtils;
    String storyId;
    /**
     * Only seeds the title until the first list loads; after that the adapter's size is shown
     * instead.
     */
    int commentCount;
    /**
     * Null when the default constructor was used, including after the framework recreates the
     * sheet; showCount checks for that.
     */
    TextView commentsCountView;
    /**
     * Only the exact value "on" enables commenting; null or any other text shows the closed
     * footer.
     */
    String allowComment;
    EmojiPopup emojiPopup;

    public CommentsBottomSheet() {
    }

    public CommentsBottomSheet(String storyId, int commentCount, TextView commentsCountView, String allowComment) {
        this.storyId = storyId;
        this.commentCount = commentCount;
        this.commentsCountView = commentsCountView;
        this.allowComment = allowComment;
        // The view can't be kept: a sheet the framework recreates updates no row count.
        Bundle args = new Bundle();
        args.putString("storyId", storyId);
        args.putInt("commentCount", commentCount);
        args.putString("allowComment", allowComment);
        setArguments(args);
    }

    /**
     * On recreation the default constructor leaves these fields unset, so they are read back from
     * the arguments here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            storyId = getArguments().getString("storyId");
            commentCount = getArguments().getInt("commentCount");
            allowComment = getArguments().getString("allowComment");
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        @SuppressLint("RestrictedApi") final View contentView = View.inflate(getContext(), R.layout.comments_dialog, null);
        dialog.setContentView(contentView);
        // Back presses and outside touches do not close the sheet, so btnClose is the way out; the
        // next line makes the sheet's container transparent so only the inflated layout's
        // background shows.
        dialog.setCancelable(false);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Must run before any bound view is used, and mContext and preferenceUtils must be set
        // before getComments, which reads both.
        ButterKnife.bind(this, contentView);
        mContext = contentView.getContext();
        preferenceUtils = new PreferenceUtils(mContext);

        tvTitle.setText("Comments (" + commentCount + ")");
        boolean commentingOn = "on".equals(allowComment);
        bottomCommentOnLayout.setVisibility(commentingOn ? View.VISIBLE : View.GONE);
        bottomCommentOffLayout.setVisibility(commentingOn ? View.GONE : View.VISIBLE);
        // The avatar is loaded only when a stored image path exists; otherwise the layout's own
        // image stays.
        if (!preferenceUtils.getString(Utils.image).isEmpty()) {
            Glide.with(mContext).load(preferenceUtils.getString(Utils.image)).into(imgUser);
        }
        // The button shows a keyboard icon while the emoji panel is open and the emoticon icon
        // while it is closed, and each tap toggles the panel.
        emojiPopup = EmojiPopup.Builder.fromRootView(contentView)
                .setOnEmojiPopupShownListener(() -> emojiButton.setImageResource(R.drawable.ic_keyboard))
                .setOnEmojiPopupDismissListener(() -> emojiButton.setImageResource(R.mipmap.emoticon))
                .setKeyboardAnimationStyle(R.style.emoji_fade_animation_style)
                .setBackgroundColor(Color.WHITE)
                .setIconColor(Color.BLACK)
                .setPageTransformer(new PageTransformer())
                .build(edInputPost);
        emojiButton.setOnClickListener(v -> emojiPopup.toggle());
        commentsListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        getComments();
    }

    @OnClick({R.id.btnClose, R.id.tvPost})
    public void onViewClicked(View view) {
        // The emoji panel is closed explicitly before the sheet itself.
        if (view.getId() == R.id.btnClose) {
            emojiPopup.dismiss();
            dismiss();
        } else if (view.getId() == R.id.tvPost) {
            // Trimmed first, so input of only spaces counts as empty and is not sent.
            String comment = edInputPost.getText().toString().trim();
            if (comment.isEmpty()) {
                Toast.makeText(mContext, "Please write a comment", Toast.LENGTH_SHORT).show();
            } else {
                addComment(comment);
            }
        }
    }

    /**
     * A new Retrofit client per request. The scalars converter is added first, so the String
     * bodies go out as plain text, and Gson parses the replies into the models.
     */
    private ApiInterface api() {
        return new Retrofit.Builder()
                .baseUrl(Utils.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiInterface.class);
    }

    /**
     * The two keys both requests carry; each caller adds its own keys to the returned object.
     */
    private JSONObject body() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
            jsonObject.put("storyid", storyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /** Loads the whole list; its size is the count shown in the title and on the story row. */
    private void getComments() {
        // Offline, only the network dialog shows; the list and the progress bar are left as they
        // are.
        if (!Utils.isNetworkAvail(mContext)) {
            new NetworkDialog(mContext).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = body();
        try {
            jsonObject.put("offset", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api().getStoryComments(jsonObject.toString()).enqueue(new Callback<StoryCommentModel>() {
            @Override
            public void onResponse(Call<StoryCommentModel> call, Response<StoryCommentModel> response) {
                // A reply that arrives after the sheet has left its activity is ignored, since the
                // bound views and getString need an attached fragment.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                StoryCommentModel model = response.body();
                // A missing body, as for a non-2xx status, just hides the spinner.
                if (model == null || !replyUsable(model.getUser_access(), model.getStatus(), model.getMessage())) {
                    return;
                }
                // A fresh adapter replaces the previous one on each load, so a reload after
                // posting shows the server's full list rather than an appended one.
                CommentsAdapter adapter = new CommentsAdapter(mContext, model.getStoryCommentList(), storyId, tvTitle);
                // Only onChanged is overridden, so the count follows whole-data notifications such
                // as notifyDataSetChanged; item-range notifications do not reach showCount.
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        showCount(adapter.getItemCount());
                    }
                });
                commentsListRecyclerView.setAdapter(adapter);
                // Sets the count right away, since installing the adapter does not call onChanged.
                showCount(adapter.getItemCount());
            }

            @Override
            public void onFailure(Call<StoryCommentModel> call, Throwable t) {
                // A failed call leaves whatever list was shown before.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * For a count of 0 the title reads "Comments (0)" and tvMsg is shown; for 3 it reads "Comments
     * (3)" and tvMsg is hidden. The row view gets the count as formatted by Utils.ViewFormat.
     */
    private void showCount(int count) {
        tvTitle.setText("Comments (" + count + ")");
        tvMsg.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        if (commentsCountView != null) {
            commentsCountView.setText(Utils.ViewFormat(count));
        }
    }

    private void addComment(String comment) {
        if (!Utils.isNetworkAvail(mContext)) {
            new NetworkDialog(mContext).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = body();
        try {
            jsonObject.put("comment", comment);
            // The device clock's current time as the toString text of java.util.Date, in the
            // default time zone.
            jsonObject.put("createdAt", "" + Timestamp.now().toDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api().addStoryComment(jsonObject.toString()).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                CommonModel model = response.body();
                if (model != null && replyUsable(model.getUser_access(), model.getStatus(), model.getMessage())) {
                    // The typed text is cleared only after the server accepts it, so a failed post
                    // keeps it for another try.
                    edInputPost.setText("");
                    getComments();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /** Shows the access message or the server's message; true when the reply may be used. */
    private boolean replyUsable(int userAccess, boolean status, String message) {
        // Both must hold: access not 0 and status true. Access 0 takes precedence: access 0 with
        // status true shows the access message and returns false, while access 1 with status false
        // shows the server's message.
        if (userAccess != 0 && status) {
            return true;
        }
        new AlertDialog.Builder(mContext)
                .setTitle("Alert")
                .setMessage(userAccess == 0 ? getString(R.string.user_access_message) : message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
        return false;
    }
}
