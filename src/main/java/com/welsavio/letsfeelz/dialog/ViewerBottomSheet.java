/*
 * Shows, in a bottom sheet that only its close button dismisses, the people who viewed one story,
 * fetched page by page from the server. setupDialog inflates and binds the layout, asks for the
 * first page, then adds a scroll listener that asks for the next page once the last row is fully
 * visible. Both requests are posted to one handler. The handler sends user id, current offset and
 * story id with Retrofit, appends returned rows to viewerListModelList and stores the offset the
 * server returns. The list, the offset and the adapter are the state these paths share.
 */
package com.welsavio.letsfeelz.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.explore.adapter.ViewerAdapter;
import com.welsavio.letsfeelz.explore.model.ViewerListModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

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
 * Opened with a story id, which is kept in the fragment arguments so a recreated sheet still knows
 * which story to load.
 */
public class ViewerBottomSheet extends BottomSheetDialogFragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.viewerList)
    RecyclerView viewerList;
    @BindView(R.id.bottom_sheet)
    RelativeLayout bottomSheet;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Set in setupDialog from the inflated view and null before that; the network checks, dialogs
     * and adapter all use it.
     */
    Context mContext;
    /**
     * Supplies the stored user id that goes into every request body.
     */
    PreferenceUtils preferenceUtils;
    /**
     * Rows shown on screen; the adapter receives this same list object, so rows appended later
     * appear once the adapter is notified.
     */
    List<ViewerListModel.StoryViewsList> viewerListModelList = new ArrayList<>();
    String storyId;
    /**
     * Paging cursor sent with each request: it starts at 0 and is replaced only by the offset the
     * server returns with a non-empty page, never counted locally.
     */
    int offset = 0;
    /**
     * Built by setAdapter after the first non-empty page; the load-more reply calls
     * notifyDataSetChanged on it.
     */
    ViewerAdapter viewerAdapter;
    /** The network dialog this sheet last showed; another is shown only once it is closed. */
    NetworkDialog networkDialog;

    /**
     * Stores the id both in the field and under the "storyId" key that onCreate reads back.
     */
    public ViewerBottomSheet(String storyId) {
        this.storyId = storyId;
        Bundle args = new Bundle();
        args.putString("storyId", storyId);
        setArguments(args);
    }

    /**
     * The framework recreates fragments through this constructor; onCreate then reads storyId
     * back from the arguments.
     */
    public ViewerBottomSheet() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are missing only if the sheet was built without them, in which case storyId
        // keeps whatever value it had.
        if (getArguments() != null) {
            storyId = getArguments().getString("storyId");
        }
    }

    /**
     * Order matters here: ButterKnife.bind must fill viewerList and progressBar before the layout
     * manager is set, the first request is posted and the scroll listener is added, since all of
     * them touch those views.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Set a custom content view
        @SuppressLint("RestrictedApi") final View contentView = View.inflate(getContext(),
                R.layout.viewer_dialog, null);
        dialog.setContentView(contentView);
        // Back press and outside touches do not close the sheet, so btnClose is the way to leave
        // it.
        dialog.setCancelable(false);

        // Set the clear background color
        ((View) contentView.getParent()).setBackgroundColor(
                getResources().getColor(android.R.color.transparent));
        ButterKnife.bind(this, contentView);
        // The context comes from the inflated view, so it is available to the dialogs and network
        // checks that follow.
        mContext = contentView.getContext();

        preferenceUtils = new PreferenceUtils(mContext);
        // A vertical, non-reversed list; onScrolled casts the layout manager back to
        // LinearLayoutManager, so it has to stay that type.
        LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        viewerList.setLayoutManager(llm);
        getViewersList(storyId);
        setRecyclerViewScroll();
    }

    /**
     * onScrolled can fire many times while the end of the list stays visible, and each time posts
     * another load-more request. The load-more reply handling drops a reply that repeats the
     * stored offset, so one page is not added twice.
     */
    private void setRecyclerViewScroll() {
        viewerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                Log.e("onScrolled", " sizes " + layoutManager.findLastCompletelyVisibleItemPosition() + "listsize " + viewerListModelList.size());
                // Example: with 10 rows the last index is 9, so the next page is requested when
                // position 9 is completely visible.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == viewerListModelList.size() - 1) {
                    Log.e("onScrolled", " matching " + (layoutManager.findLastCompletelyVisibleItemPosition() == viewerListModelList.size() - 1));
                    // Reached the end of the list: load the next page from the server
                    progressBar.setVisibility(View.VISIBLE);
                    loadMoreData();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Starts the first page. When online, it resets the list and posts message 100. When offline,
     * it shows NetworkDialog without the already-showing check that loadMoreData makes.
     */
    private void getViewersList(String storyId) {
        if (Utils.isNetworkAvail(mContext)) {
            progressBar.setVisibility(View.VISIBLE);
            // A new list, so the first page replaces earlier rows instead of adding to them.
            viewerListModelList = new ArrayList<>();
            // Message 100 selects the handler branch that builds the adapter.
            handler.sendEmptyMessage(100);
        } else {
            networkDialog = new NetworkDialog(mContext);
            networkDialog.show();
        }
    }

    /**
     * Requests the page after the stored offset. Offline, it hides the spinner and shows
     * NetworkDialog unless this sheet's one is still showing.
     */
    private void loadMoreData() {
        if (Utils.isNetworkAvail(mContext)) {
            progressBar.setVisibility(View.VISIBLE);
            // Message 200 selects the branch that appends to the existing adapter.
            handler.sendEmptyMessage(200);
        } else {
            progressBar.setVisibility(View.GONE);
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new NetworkDialog(mContext);
                networkDialog.show();
            }
        }
    }

    /**
     * Tied to the looper of the thread that creates the sheet, and runs both requests. Message 100
     * loads the first page and calls setAdapter; message 200 loads the next page and notifies the
     * adapter. Both send the same body, so which page comes back depends only on the current
     * offset.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // The body is sent as a plain string with userId from preferences, the current
                // offset (0 for the first page) and storyid.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                    jsonObject.put("offset", offset);
                    jsonObject.put("storyid", storyId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.VISIBLE);
                Log.e("jsonObject ", " json " + jsonObject.toString());

                // A new Retrofit instance is built for each request. The scalars converter sends
                // the String body unchanged, and Gson parses the reply into ViewerListModel.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ApiInterface service = retrofit.create(ApiInterface.class);
                service.getStoryViews(jsonObject.toString()).enqueue(new retrofit2.Callback<ViewerListModel>() {
                    @Override
                    public void onResponse(@NonNull Call<ViewerListModel> call, @NonNull Response<ViewerListModel> response) {
                        // The sheet may have been closed while the request was out.
                        if (!isAdded()) return;
                        Log.e("login_response", response.toString());
                        ViewerListModel model = response.body();
                        if (model != null) {
                            // A user_access of 0 ends this load: the spinner hides, the
                            // user_access_message alert shows and no rows are added.
                            if (model.getUser_access() == 0) {
                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(getResources().getString(R.string.user_access_message));
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                //Showing the alert dialog
                                alertDialog.show();
                            } else {

                                progressBar.setVisibility(View.GONE);

                                // When status is false, the server's own message is shown and no
                                // rows are added. When status is true but the page is empty,
                                // nothing changes.
                                if (model.getStatus()) {
                                    if (model.getStoryViewsList().size() > 0) {
                                        // Example: if the reply carries offset 20, the next
                                        // load-more request sends 20.
                                        offset = model.getOffset();
                                        viewerListModelList.addAll(model.getStoryViewsList());
                                        if (viewerListModelList.size() > 0)
                                            setAdapter();
                                        else tvMsg.setVisibility(View.VISIBLE);

                                    }
                                } else {
                                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(mContext);
                                    dialog.setTitle("Alert");
                                    dialog.setMessage(model.getMessage());
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    //Showing the alert dialog
                                    dialog.show();
                                }
                            }
                        } else {
                            // No parsed body, as with a non-2xx response, only hides the spinner.
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    // On a failed call the spinner hides and offset and list stay as they were.
                    @Override
                    public void onFailure(@NonNull Call<ViewerListModel> call, @NonNull Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else if (msg.what == 200) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                    jsonObject.put("offset", offset);
                    jsonObject.put("storyid", storyId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.VISIBLE);
                Log.e("jsonObject ", " json " + jsonObject.toString());

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ApiInterface service = retrofit.create(ApiInterface.class);
                service.getStoryViews(jsonObject.toString()).enqueue(new retrofit2.Callback<ViewerListModel>() {
                    @Override
                    public void onResponse(@NonNull Call<ViewerListModel> call, @NonNull Response<ViewerListModel> response) {
                        // The sheet may have been closed while the request was out.
                        if (!isAdded()) return;
                        Log.e("login_response", response.toString());
                        ViewerListModel model = response.body();
                        if (model != null) {
                            if (model.getUser_access() == 0) {
                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(getResources().getString(R.string.user_access_message));
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                //Showing the alert dialog
                                alertDialog.show();
                            } else {
                                progressBar.setVisibility(View.GONE);

                                if (model.getStatus()) {
                                    // A reply whose offset equals the stored one is ignored.
                                    // Example: stored 20, reply 40 with rows, so rows are appended
                                    // and offset becomes 40; a second reply also carrying 40 is
                                    // then dropped. An empty page leaves the offset unchanged, so
                                    // later scrolls ask for the same offset again.
                                    if (offset != model.getOffset()) {
                                        if (model.getStoryViewsList().size() > 0) {
                                            offset = model.getOffset();
                                            viewerListModelList.addAll(model.getStoryViewsList());
                                            // The adapter holds this same list, so notifying it
                                            // shows the appended rows.
                                            viewerAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(mContext);
                                    dialog.setTitle("Alert");
                                    dialog.setMessage(model.getMessage());
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    //Showing the alert dialog
                                    dialog.show();
                                }
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ViewerListModel> call, @NonNull Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    /**
     * Builds the adapter over the shared list and attaches it, or shows tvMsg when the list is
     * empty.
     */
    private void setAdapter() {
        tvMsg.setVisibility(View.GONE);
        if (viewerListModelList.size() > 0) {
            viewerAdapter = new ViewerAdapter(mContext, viewerListModelList);
            viewerList.setAdapter(viewerAdapter);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called through the debounced click listener that the binding class attaches to btnClose.
     */
    @OnClick(R.id.btnClose)
    public void onViewClicked() {
        dismiss();
    }
}
