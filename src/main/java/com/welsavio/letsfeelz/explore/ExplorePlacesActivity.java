/*
 * Shows a vertically paged feed of stories loaded from a server, a three-page intro slider, and a
 * flow for starting a new story from a camera or gallery image. Feed loading goes through the
 * handler. Message 100 fetches the first page and builds the adapter, and message 200 is sent when
 * the last story is fully visible; it fetches the next page and hands it to that same adapter.
 * Both requests send the shared offset field, which each non-empty reply replaces. Adding a story
 * runs a fixed sequence: the picker dialog, a permission request if one is needed, the capture or
 * pick, the cropper, and then CreateStoryActivity with the cropped Uri. Every touch is offered to
 * the image zoom helper before normal dispatch.
 */
package com.welsavio.letsfeelz.explore;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.Adapter.SliderAdapter;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.explore.adapter.AllStoriesAdapter;
import com.welsavio.letsfeelz.explore.model.StoriesListModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.ImageZoomHelper;
import com.welsavio.letsfeelz.utils.Utils;
import com.welsavio.letsfeelz.utils.textviews.TextViewMuktaBold;
import com.welsavio.letsfeelz.utils.textviews.TextViewMuktaRegular;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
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
 * Activity for the explore feed. The view fields are null until ButterKnife.bind runs in onCreate,
 * so no method that touches them may run before that call.
 */
public class ExplorePlacesActivity extends AppCompatActivity {

    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.imgGrid)
    ImageView imgGrid;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.tvExplore)
    TextViewMuktaBold tvExplore;
    @BindView(R.id.tvMsg)
    TextViewMuktaRegular tvMsg;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.feedRecyclerView)
    RecyclerView feedRecyclerView;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.pagerTopBar)
    RelativeLayout pagerTopBar;
    /**
     * Pager for the intro slider; its page index drives the dots, the Skip visibility and the
     * Next/Done label.
     */
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.layout_dots)
    LinearLayout layoutDots;
    @BindView(R.id.exploreLayout)
    RelativeLayout exploreLayout;
    @BindView(R.id.tvSkip)
    TextViewMuktaRegular tvSkip;
    @BindView(R.id.tvNext)
    TextViewMuktaRegular tvNext;
    @BindView(R.id.sliderLayout)
    RelativeLayout sliderLayout;
    /**
     * Tapping this opens the bottom image-picker dialog that starts the add-story flow.
     */
    @BindView(R.id.fabStory)
    ImageView fabStory;

    // SELECT IMAGE CODES
    Dialog imagePickerDialog;
    /**
     * Permission request codes come back in onRequestPermissionsResult, and activity request codes
     * come back in onActivityResult. These are separate from the handler's message codes 100 and
     * 200, even where the numbers match.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 400;
    private static final int PERMISSION_STORAGE_REQUEST_CODE = 600;
    private static final int SELECT_GALLERY = 300; // Request code for selecting a images from gallery
    private static final int CAM_REQUEST = 200; // Request code for capturing a images from camera
    /**
     * Uri of the most recent gallery pick or saved camera capture; each new pick overwrites it.
     */
    private Uri uri;


    /**
     * The scroll listener compares its size with the last fully visible position to detect the end
     * of the feed. The first-page reply replaces it with the server's list.
     */
    List<StoriesListModel.StoriesList> storiesList = new ArrayList<>();
    AllStoriesAdapter mAdapter;
    PreferenceUtils preferenceUtils;
    String userId;
    /**
     * Offset sent with every story request. It starts at 0 and is replaced only by the offset
     * returned with a non-empty page.
     */
    int offset = 0;
    /** The network dialog a scroll to the end shows offline; one at a time. */
    NetworkDialog networkDialog;

    /**
     * The dots array holds the three slider indicators and is rebuilt by addBottomDots;
     * onPageSelected indexes it directly.
     */
    SliderAdapter sliderAdapter;
    ImageView[] dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this line and the fullscreen
        // flags have to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_explore_places);
        // Binding must follow setContentView because it looks the views up in the inflated layout.
        ButterKnife.bind(this);

        preferenceUtils = new PreferenceUtils(this);
        userId = preferenceUtils.getString(Utils.userId);
        String sliderShow = preferenceUtils.getString(Utils.sliderShow);
        Log.e("slider", "  slider "+sliderShow);
        // Only the exact value "f" hides the slider; any other stored value leaves it visible.
        if (sliderShow.equals("f")) {
            sliderLayout.setVisibility(View.GONE);
        } else {
            sliderLayout.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        feedRecyclerView.setLayoutManager(linearLayoutManager);
        // PagerSnapHelper makes the vertical list settle on one story per fling, like a pager.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(feedRecyclerView);

        // Without a network, only the dialog is shown and nothing is fetched. The scroll listener
        // installed below can still trigger a load later.
        if (Utils.isNetworkAvail(this)) {
            storiesList = new ArrayList<>();
            getStory();
        } else {
            new NetworkDialog(ExplorePlacesActivity.this).show();
        }
        setRecyclerViewScroll();
        // The zoom helper and its listener must exist before onResume and the first touch, because
        // both use them without a null check. The listener's callbacks do nothing.
        imageZoomHelper = new ImageZoomHelper(this);
        onZoomListener = new ImageZoomHelper.OnZoomListener() {
            @Override
            public void onImageZoomStarted(View view) {
            }

            @Override
            public void onImageZoomEnded(View view) {
            }
        };

        // The slider is set up on every launch, even when the preference has already hidden its
        // layout.
        setPager();
    }

    /**
     * Installs the listener that pages the feed. It runs on every scroll callback and fires when
     * the last completely visible position equals size - 1. For example, with 10 stories, position
     * 9 fully in view sends message 200. An empty list gives -1, which equals the -1 the layout
     * manager returns when no item is fully visible, so the check also passes in that state.
     */
    private void setRecyclerViewScroll() {
        feedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) feedRecyclerView.getLayoutManager();
                Log.e("onScrolled", " sizes " + linearLayoutManager.findLastCompletelyVisibleItemPosition() + "listsize " + storiesList.size());
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() ==
                        storiesList.size() - 1) {
                    Log.e("onScrolled", " matching " + (linearLayoutManager.findLastCompletelyVisibleItemPosition() ==
                            storiesList.size() - 1));
                    if (Utils.isNetworkAvail(ExplorePlacesActivity.this)) {
                        progressBar.setVisibility(View.VISIBLE);
                        // Message 200 makes the handler request the page at the current offset.
                        // Further scroll callbacks at the end send more 200 messages, and the
                        // offset check in the reply handles those repeats.
                        handler.sendEmptyMessage(200);
                    } else if (networkDialog == null || !networkDialog.isShowing()) {
                        networkDialog = new NetworkDialog(ExplorePlacesActivity.this);
                        networkDialog.show();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }


    /**
     * The dots must be built before the page listener is attached, because onPageSelected indexes
     * the dots array.
     */
    private void setPager() {
        addBottomDots(0);

        sliderAdapter = new SliderAdapter(getSupportFragmentManager());

        viewPager.setAdapter(sliderAdapter);
        viewPager.addOnPageChangeListener(viewListner);
    }

    /**
     * Rebuilds the three indicator images and highlights the one at currentPage. currentPage must
     * be 0 to 2, or the array index throws.
     */
    private void addBottomDots(int currentPage) {
        dots = new ImageView[3];

        // Old dots are cleared first so repeated calls don't stack extra indicators into the
        // layout.
        layoutDots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);

            dots[i].setPadding(8, 8, 8, 8);
            dots[i].setImageResource(R.drawable.grey_slider_icon);
            layoutDots.addView(dots[i]);

        }

        if (dots.length > 0) {
            dots[currentPage].setPadding(8, 8, 8, 8);
            dots[currentPage].setImageResource(R.drawable.white_slider_icon);
        }
    }

    /**
     * Keeps the slider controls in step with the page. Skip is hidden only on page 0. The last
     * page, index 2, switches the label to Done and marks the slider as seen. Any other page
     * resets the label to Next.
     */
    ViewPager.OnPageChangeListener viewListner = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            Log.e("position", "onPageScrolled" + i);
        }

        @Override
        public void onPageSelected(int i) {
            Log.e("position", "onPageSelected" + i);
            if (i == 0) {
                tvSkip.setVisibility(View.GONE);
                dots[0].setImageResource(R.drawable.white_slider_icon);
                dots[1].setImageResource(R.drawable.grey_slider_icon);
                dots[2].setImageResource(R.drawable.grey_slider_icon);
            } else {
                tvSkip.setVisibility(View.VISIBLE);
            }

            if (i == 2) {
                // Storing "f" here means the next onCreate hides the slider, even if the user
                // never taps Done.
                preferenceUtils.setString(Utils.sliderShow, "f");
                tvNext.setText("Done");
                dots[0].setImageResource(R.drawable.grey_slider_icon);
                dots[1].setImageResource(R.drawable.grey_slider_icon);
                dots[2].setImageResource(R.drawable.white_slider_icon);
            } else {
                tvNext.setText("Next");
                dots[0].setImageResource(R.drawable.grey_slider_icon);
                dots[1].setImageResource(R.drawable.white_slider_icon);
                dots[2].setImageResource(R.drawable.grey_slider_icon);
            }

        }

        @Override
        public void onPageScrollStateChanged(int i) {
            Log.e("position", "onPageScrollStateChanged" + i);
        }
    };


    /**
     * One click handler for six views, dispatched by view id; any id not listed here never reaches
     * it.
     */
    @OnClick({R.id.fabStory, R.id.imgClose, R.id.imgGrid, R.id.tvNext, R.id.tvSkip, R.id.exploreLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fabStory:
                imagePickerDialog();
                break;
            case R.id.imgClose:
                finish();
                break;
            case R.id.imgGrid:
                Intent intent = new Intent(ExplorePlacesActivity.this, ExplorePlaceGrid.class);
                startActivity(intent);
                break;

            case R.id.tvNext:
                // Tapping Next marks the slider as seen on any page, not just the last one.
                preferenceUtils.setString(Utils.sliderShow, "f");
                // getItem(1) is the current page plus one. From page 0 this gives 1, and the pager
                // moves there. From page 2, the Done page, it gives 3, which is not below 3, so
                // the slider layout is hidden instead.
                int pager = getItem(1);
                if (pager < 3) {
                    viewPager.setCurrentItem(pager);
                } else {
                    sliderLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tvSkip:
                preferenceUtils.setString(Utils.sliderShow, "f");
                sliderLayout.setVisibility(View.GONE);
                break;
            case R.id.exploreLayout:
                // Jumps the feed back to its first story without reloading anything.
                feedRecyclerView.scrollToPosition(0);
                break;
        }
    }


    /**
     * Non-cancelable dialog whose only button opens this app's system settings page so a
     * permission can be granted by hand. Its request code 100 has no branch in onActivityResult,
     * so returning from Settings starts nothing.
     */
    private void displayNeverAskAgainDialog(String msg) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(ExplorePlacesActivity.this);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setPositiveButton("Permit Manually", (dialogInterface, which) -> {
            dialogInterface.dismiss();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" scheme with this app's package name selects this app's details screen.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 100);
        });
        dialog.show();
    }


    /**
     * Returns the pager index i pages away from the current one; the result is not range-checked.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }


    /**
     * Created as a field with the no-argument constructor, so it binds to the looper of the thread
     * that constructs the activity. Both branches post a JSON string holding userId and offset
     * through a Retrofit instance built for that request. Scalars is registered before Gson, so
     * the String argument is sent as-is while the reply is parsed into StoriesListModel.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // Message 100 loads the first page and builds a new adapter. Any adapter that was set
            // before is replaced, not appended to.
            if (msg.what == 100) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                    jsonObject.put("offset", offset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.VISIBLE);
                Log.e("jsonObject ", " json " + jsonObject.toString());
                // A new Retrofit client and service are built for every request; nothing is cached
                // between loads.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                ApiInterface service = retrofit.create(ApiInterface.class);
                Call<StoriesListModel> callStoryList = service.getExploreStories(jsonObject.toString());
                // enqueue runs the call in the background. On Android, Retrofit delivers the
                // callback on the main thread, which is why views are updated directly inside it.
                callStoryList.enqueue(new retrofit2.Callback<StoriesListModel>() {
                    @Override
                    public void onResponse(Call<StoriesListModel> call, Response<StoriesListModel> response) {
                        Log.e("login_response", response.toString());
                        // body() is null for a non-2xx response or an empty body; that case only
                        // hides the progress bar.
                        StoriesListModel storiesListModel = response.body();
                        if (storiesListModel != null) {
                            // A user_access of 0 shows the access message and leaves the list,
                            // adapter and offset untouched.
                            if (storiesListModel.getUser_access() == 0) {
                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder alert = new AlertDialog.Builder(ExplorePlacesActivity.this);
                                alert.setTitle("Alert");
                                alert.setMessage(getResources().getString(R.string.user_access_message));
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                                alert.show();
                            } else {
                                progressBar.setVisibility(View.GONE);

                                // A false status shows the server's message in an alert; a true
                                // status with an empty list changes nothing.
                                if (storiesListModel.getStatus()) {
                                    if (storiesListModel.getStoriesList().size() > 0) {
                                        // The next offset comes from the server, not from counting
                                        // the stories received.
                                        offset = storiesListModel.getOffset();
                                        storiesList = storiesListModel.getStoriesList();
                                        // The adapter also receives the fragment manager and the
                                        // grid icon, and it is bound to the list taken from this
                                        // reply.
                                        mAdapter = new AllStoriesAdapter(ExplorePlacesActivity.this, storiesList,
                                                getSupportFragmentManager(),imgGrid );
                                        feedRecyclerView.setAdapter(mAdapter);
                                    }

                                } else {
                                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(ExplorePlacesActivity.this);
                                    alert.setTitle("Alert");
                                    alert.setMessage(storiesListModel.getMessage());
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });
                                    alert.show();
                                }
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call<StoriesListModel> call, Throwable t) {
                        // On failure, only the progress bar is hidden. The offset is unchanged, so
                        // the next scroll to the end asks for the same page again.
                        Log.e("Response", "Response  " + call.toString() + t.getMessage());
                        progressBar.setVisibility(View.GONE);
                    }
                });

            } else if (msg.what == 200) {

                // Message 200 builds the same request at the current offset. The value sent is
                // read back below to check whether the reply is still current.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                    jsonObject.put("offset", offset);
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
                Call<StoriesListModel> callStoryList = service.getExploreStories(jsonObject.toString());
                callStoryList.enqueue(new retrofit2.Callback<StoriesListModel>() {
                    @Override
                    public void onResponse(Call<StoriesListModel> call, Response<StoriesListModel> response) {
                        Log.e("login_response", response.toString());
                        StoriesListModel storiesListModel = response.body();
                        if (storiesListModel != null) {
                            // The access and status handling below mirrors the first-page branch.
                            // The difference is that stories go to the existing adapter instead of
                            // a new one.
                            if (storiesListModel.getUser_access() == 0) {
                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder alert = new AlertDialog.Builder(ExplorePlacesActivity.this);
                                alert.setTitle("Alert");
                                alert.setMessage(getResources().getString(R.string.user_access_message));
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                                alert.show();
                            } else {
                                progressBar.setVisibility(View.GONE);

                                if (storiesListModel.getStatus()) {
                                    // Duplicate pages are dropped by comparing offsets. Scrolling
                                    // sends a 200 on every scroll event while the last item is
                                    // fully visible, so several requests can go out with the same
                                    // offset. If the current offset is 0 and two requests both
                                    // asked for offset 0, the first reply sets offset to 10 and
                                    // appends its stories. The second, even if it comes after a
                                    // later page, no longer matches the offset and is ignored.
                                    if (offset == jsonObject.optInt("offset")) {
                                        if (storiesListModel.getStoriesList().size() > 0) {
                                            offset = storiesListModel.getOffset();
                                            // Only the new page's stories are passed in. This uses
                                            // mAdapter from the first-page load, so message 100
                                            // must have produced an adapter before a page arrives
                                            // here.
                                            mAdapter.refreshData(storiesListModel.getStoriesList());
                                        }
                                    }

                                } else {
                                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(ExplorePlacesActivity.this);
                                    alert.setTitle("Alert");
                                    alert.setMessage(storiesListModel.getMessage());
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });
                                    alert.show();
                                }
                            }
                        } else {
                            // A null body hides the progress bar and leaves the offset as it was,
                            // so the same page is requested again on the next scroll to the end.
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call<StoriesListModel> call, Throwable t) {
                        // A failed page load keeps the offset, so retrying is left to the next
                        // scroll callback at the end of the list.
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });


            }
        }
    };

    /**
     * Starts the first-page load through message 100 when a network is available; otherwise it
     * only shows the network dialog.
     */
    void getStory() {
        if (Utils.isNetworkAvail(this)) {
            // The progress bar is shown here and again in the handler, and it is hidden by every
            // reply and failure path.
            progressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(100);
        } else
            new NetworkDialog(this).show();
    }

    /**
     * The zoom helper is created in onCreate, and onPause and onResume attach and detach its
     * listener.
     */
    private ImageZoomHelper imageZoomHelper;
    private ImageZoomHelper.OnZoomListener onZoomListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The zoom helper sees every touch first. When it returns true, the activity's normal
        // dispatch is skipped, so the views beneath never get that event.
        return imageZoomHelper.onDispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added in onResume and removed in onPause so it is registered only while
        // the activity is in the foreground.
        imageZoomHelper.addOnZoomListener(onZoomListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        imageZoomHelper.removeOnZoomListener(onZoomListener);
    }

    // IMAGE ADD AND CROP

    private void imagePickerDialog() {
        // Builds a bottom-anchored, full-width dialog with a camera choice and a gallery choice.
        // Each choice dismisses the dialog, then either opens its source or asks for the missing
        // permission.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // The layout is inflated with no parent, and its views are fetched before the dialog is
        // created so their listeners can be set.
        View dialogView = inflater.inflate(R.layout.custom_select_image_dialog, null);
        ImageView clickImageFromCamera = dialogView.findViewById(R.id.clickImageFromCamera);
        ImageView selectImageFormGallery = dialogView.findViewById(R.id.selectImageFormGallery);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        // The window only exists after create(), so the layout params are changed after this call
        // and before show().
        imagePickerDialog = dialogBuilder.create();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = imagePickerDialog.getWindow();
        // The transparent background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        imagePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // copyFrom keeps the window's other attributes, and only the width and height are
        // overridden. With bottom gravity, this places the dialog along the bottom edge.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        clickImageFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePickerDialog.dismiss();
                // Without permission, this branch only sends the request. The camera is opened
                // later from onRequestPermissionsResult if the permission is granted.
                if (!checkCameraPermission()) {
                    requestCameraPermission();
                } else {
                    Intent cam_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cam_intent, CAM_REQUEST);
                }
            }
        });
        selectImageFormGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePickerDialog.dismiss();
                // Gallery access requires both read and write storage permissions; if either is
                // missing, both are requested together.
                if (!checkStoragePermission()) {
                    requestStoragePermission();
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, SELECT_GALLERY);
                }
            }
        });
        imagePickerDialog.show();
    }

    /* method checks for the permission of accessing images from camera
     * returns true if permission has granted else false  */
    private boolean checkCameraPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /* method checks for the permission of reading image from storage
     * returns true if both permission has granted else false  */
    private boolean checkStoragePermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /* method helps to get permission of camera accessing the images from camera */
    private void requestCameraPermission() {
        // The result arrives in onRequestPermissionsResult under PERMISSION_CAMERA_REQUEST_CODE.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA},
                PERMISSION_CAMERA_REQUEST_CODE);
    }

    /* method helps to get permission of storage for viewing images and writing into storage */
    private void requestStoragePermission() {
        // Both permissions are requested in one call, with read first. onRequestPermissionsResult
        // depends on that order when it reads index 0.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_STORAGE_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        /* When permission is granted the camera or gallery is opened,
        otherwise a dialog leads to the settings screen to grant it manually */
        switch (requestCode) {
            // A grant opens the camera straight away. A denial or a cancelled request, which
            // leaves the result array empty, leads to the Settings dialog.
            case PERMISSION_CAMERA_REQUEST_CODE:
                // when request is cancelled , the result array is empty

                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent cam_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cam_intent, CAM_REQUEST);
                } else {
                    // Either outcome of the rationale check shows the same Settings dialog
                    // message.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && !shouldShowRequestPermissionRationale(permissions[0])) {
                        displayNeverAskAgainDialog("Please allow the camera permission to proceed if you want to add new stories in Lets Feelz.Please permit the permission through Settings screen.\n\nSelect Permissions -> Camera -> Allow");
                    } else
                        displayNeverAskAgainDialog("Please allow the camera permission to proceed if you want to add new stories in Lets Feelz.Please permit the permission through Settings screen.\n\nSelect Permissions -> Camera -> Allow");
                }
                break;


            case PERMISSION_STORAGE_REQUEST_CODE:
                // when request is cancelled , the result array is empty
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, SELECT_GALLERY);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && !shouldShowRequestPermissionRationale(permissions[0])) {
                        displayNeverAskAgainDialog("Please allow the Storage permission to proceed if you want to add new stories in Lets Feelz.Please permit the permission through Settings screen.\n\nSelect Permissions -> Storage -> Allow");
                    } else {
                        // In this branch, the denial toast and the Settings dialog are both shown.
                        Toast.makeText(ExplorePlacesActivity.this, "Storage permission denied", Toast.LENGTH_SHORT).show();
                        displayNeverAskAgainDialog("Please allow the Storage permission to proceed if you want to add new stories in Lets Feelz.Please permit the permission through Settings screen.\n\nSelect Permissions -> Storage -> Allow");
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CropImage.ActivityResult result;
        // A gallery result is used only when it succeeded and carries a data Uri; otherwise it
        // falls through and nothing happens.
        if (requestCode == SELECT_GALLERY && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            uri = intent.getData();
            Log.e("Select", "SELECT_GALLERY " + uri);
            CropImage.activity(uri)
                    .setCropMenuCropButtonTitle("Done")
                    .setCropMenuCropButtonIcon(R.drawable.ic_done_forword)
                    .setAllowFlipping(false)
                    .start(this);
        } else if (requestCode == CAM_REQUEST && resultCode == RESULT_OK) {
            if (intent != null) {
                // Camera capture without EXTRA_OUTPUT returns a small thumbnail Bitmap in the
                // "data" extra. That thumbnail is the image saved and cropped here.
                Bitmap photo = (Bitmap) intent.getExtras().get("data");
                uri = getImageUri(this, photo);
                Log.e("Select", "CAM_REQUEST " + uri);
                // Without a saved copy there is nothing for the cropper to open.
                if (uri == null) return;
                CropImage.activity(uri)
                        .setCropMenuCropButtonTitle("Done")
                        .setCropMenuCropButtonIcon(R.drawable.ic_done_forword)
                        .setAllowFlipping(false)
                        .start(this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The cropper's result is parsed every time this request code returns, but it is only
            // used when resultCode is RESULT_OK.
            result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                // The cropped image's Uri travels as a string under "uriFile", and viewType "Add"
                // is passed along with it.
                startActivity(new Intent(ExplorePlacesActivity.this, CreateStoryActivity.class)
                        .putExtra("uriFile", result.getUri().toString())
                        .putExtra("viewType", "Add"));
            }
        }
    }


    /**
     * This saves the bitmap into the device's MediaStore image collection and returns the content
     * Uri of the new entry, or null when the image could not be saved (for example without storage
     * permission). Each camera capture adds one more image to the gallery.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The bitmap is written through the content resolver with a fixed title and no
        // description, and insertImage returns the new entry's Uri as a string.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }


}
