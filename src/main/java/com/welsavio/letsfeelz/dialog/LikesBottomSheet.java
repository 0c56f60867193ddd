/*
 * Keeps one adapter over likesList for the sheet's whole life and adds pages to it. getLikes posts
 * userId, storyid and the current offset; an accepted reply supplies the next offset, and its rows
 * go to the adapter's refreshData. The scroll listener calls getLikes again whenever the last row
 * is fully in view, and the offset check in the reply handler drops pages that bring nothing new.
 * The title count is read once, from the row view passed to the constructor.
 */
package com.welsavio.letsfeelz.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.explore.adapter.LikesListAdapter;
import com.welsavio.letsfeelz.explore.model.ViewerListModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.welsavio.letsfeelz.utils.textviews.TextViewMuktaRegular;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Who liked one story (LikesListAdapter), loaded page by page as the list is scrolled to its end,
 * like ViewerBottomSheet. The title shows the count from the story row's like view.
 */
public class LikesBottomSheet extends BottomSheetDialogFragment {

    @BindView(R.id.tvTitle)
    TextViewMuktaRegular tvTitle;
    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.likesListRecyclerView)
    RecyclerView likesListRecyclerView;
    @BindView(R.id.bottom_sheet)
    RelativeLayout bottomSheet;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    Context mContext;
    PreferenceUtils preferenceUtils;
    String storyId;
    TextView likesCountView;
    /**
     * Given to the adapter at setup; the end-of-list check in the scroll listener compares against
     * its size.
     */
    List<ViewerListModel.StoryViewsList> likesList = new ArrayList<>();
    LikesListAdapter likesListAdapter;
    /**
     * The offset sent with the next request. It starts at 0 and changes only to the server's
     * offset in an accepted reply: if the first reply says 20, the next request sends 20.
     */
    int offset = 0;
    /** The network dialog this sheet last showed; another is shown only once it is closed. */
    NetworkDialog networkDialog;

    public LikesBottomSheet() {
    }

    public LikesBottomSheet(String storyId, TextView likesCountView) {
        this.storyId = storyId;
        this.likesCountView = likesCountView;
        // The view can't be kept: a sheet the framework recreates shows no count in its title.
        Bundle args = new Bundle();
        args.putString("storyId", storyId);
        setArguments(args);
    }

    /**
     * Only storyId comes back from the arguments; after recreation likesCountView stays null and
     * the title keeps the layout's text.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            storyId = getArguments().getString("storyId");
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        @SuppressLint("RestrictedApi") final View contentView = View.inflate(getContext(), R.layout.likes_dialog, null);
        dialog.setContentView(contentView);
        // Back presses and outside touches do not close the sheet; only btnClose does.
        dialog.setCancelable(false);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ButterKnife.bind(this, contentView);
        mContext = contentView.getContext();
        preferenceUtils = new PreferenceUtils(mContext);
        // The title is the likes string followed by the row view's current text in parentheses, so
        // a view showing 12 gives "(12)" after it.
        if (likesCountView != null) {
            tvTitle.setText(getString(R.string.likes) + " (" + likesCountView.getText() + ")");
        }
        likesListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        likesListAdapter = new LikesListAdapter(mContext, likesList);
        likesListRecyclerView.setAdapter(likesListAdapter);
        likesListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The empty check stops paging before the first page arrives, so if the first page
                // never lands, scrolling never asks again. A position of -1, meaning no row is
                // fully visible, never matches a non-empty list's last index.
                if (!likesList.isEmpty() && layoutManager.findLastCompletelyVisibleItemPosition() == likesList.size() - 1) {
                    getLikes();
                }
            }
        });
        getLikes();
    }

    /** Asks for the page at offset; a page is added only when the server moved the offset on. */
    private void getLikes() {
        if (!Utils.isNetworkAvail(mContext)) {
            // Scroll steps can reach here many times in a row while offline.
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new NetworkDialog(mContext);
                networkDialog.show();
            }
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
            jsonObject.put("offset", offset);
            jsonObject.put("storyid", storyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Retrofit.Builder()
                .baseUrl(Utils.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiInterface.class)
                .getStoryLikes(jsonObject.toString()).enqueue(new Callback<ViewerListModel>() {
            @Override
            public void onResponse(Call<ViewerListModel> call, Response<ViewerListModel> response) {
                // Replies that arrive after the sheet is gone are dropped, since the bound views
                // and getString need an attached fragment.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                ViewerListModel model = response.body();
                if (model == null) {
                    return;
                }
                // Access 0 takes precedence over the status when choosing the message.
                if (model.getUser_access() == 0 || !model.getStatus()) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("Alert")
                            .setMessage(model.getUser_access() == 0 ? getString(R.string.user_access_message) : model.getMessage())
                            .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                            .show();
                } else if (offset != model.getOffset() && model.getStoryViewsList().size() > 0) {
                    // A reply with the same offset as the one held, or with no rows, counts as no
                    // new page. For example, two requests sent at offset 20 that both return 40
                    // add rows only once: the first moves offset to 40, and the second then
                    // matches it. tvMsg is hidden once any page is added.
                    offset = model.getOffset();
                    tvMsg.setVisibility(View.GONE);
                    likesListAdapter.refreshData(model.getStoryViewsList());
                }
            }

            @Override
            public void onFailure(Call<ViewerListModel> call, Throwable t) {
                // A failure only hides the spinner; the offset stays, so the next scroll to the
                // end asks for the same page.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.btnClose)
    public void onViewClicked() {
        dismiss();
    }
}
