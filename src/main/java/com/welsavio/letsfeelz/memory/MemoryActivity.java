/*
 * Shows the memories shared between the signed-in user and another user, and lets the user delete
 * one or start a new one from an image. Each resume posts message 100 to the handler, which
 * fetches the list from the server and switches between the list and an empty-state layout.
 * Deleting runs from the item menu to a confirmation dialog to message 200, which calls the server
 * and then removes the storage file and the list entry. Creating runs from the picker dialog
 * through a permission check to the camera or gallery, then the cropper, then
 * CreateMemoryActivity. The fields itemPosition and memoryId carry the chosen item from the menu
 * to the handler, so both must be set before message 200 is sent.
 */
package com.welsavio.letsfeelz.memory;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.memory.adapter.MemoryAdapter;
import com.welsavio.letsfeelz.memory.model.MemoryModel;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MemoryActivity extends AppCompatActivity implements MemoryAdapter.MemoryHandler {

    /**
     * Request codes for startActivityForResult and requestPermissions; each result branch is
     * chosen by equality, so these values must stay distinct from each other.
     */
    private static final int SELECT_GALLERY = 300;
    /**
     * Adapter position of the item whose menu was opened last; the delete response reads the file
     * URL and the list entry at this index.
     */
    int itemPosition;
    /**
     * Id of the memory confirmed for deletion; set in the Yes handler just before message 200 and
     * sent as "memoryId".
     */
    String memoryId;
    /**
     * Kept in a field so the camera and gallery listeners can dismiss the dialog that contains
     * them.
     */
    Dialog imagePickerDialog;
    private static final int CAM_REQUEST = 200;
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 400;
    private static final int PERMISSION_STORAGE_REQUEST_CODE = 600;
    /**
     * Uri of the last picked or captured image, handed to the cropper.
     */
    private Uri uri;
    PreferenceUtils preferenceUtils;
    /**
     * These three are read from preferences in onCreate and passed to the adapter; until then they
     * hold empty strings.
     */
    String myUserId = "";
    String myUserImage = "";
    String mUserName = "";
    /**
     * Sent unchanged as "offset" in every list request; nothing in this class changes it.
     */
    String offset = "0";
    /**
     * Read from the intent extras; used for the header text, as friendId in the list request, by
     * the adapter, and forwarded to CreateMemoryActivity.
     */
    Users otherUserDetail;
    /**
     * Starts empty and is replaced by the server's list on each non-empty load; deletions remove
     * entries from it directly.
     */
    List<MemoryModel.MemoriesList> memoriesList = new ArrayList<>();
    MemoryAdapter memoryAdapter;


    /**
     * Views are bound by ButterKnife.bind in onCreate and must not be used before that call.
     */
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.relHead)
    RelativeLayout relHead;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.btnCreate)
    Button btnCreate;
    @BindView(R.id.msgImage)
    ImageView msgImage;
    @BindView(R.id.noMemoryLayout)
    RelativeLayout noMemoryLayout;
    @BindView(R.id.recycleMemory)
    RecyclerView recycleMemory;
    @BindView(R.id.btnCreateMemory)
    TextView btnCreateMemory;
    @BindView(R.id.tvMemoryWith)
    TextView tvMemoryWith;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvHeader)
    TextView tvHeader;

    /**
     * The ad banner is looked up with findViewById rather than bound by ButterKnife.
     */
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory);
        ButterKnife.bind(this);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        preferenceUtils = new PreferenceUtils(MemoryActivity.this);

        // The banner loads and shows only when the stored showadds value equals "yes"; any other
        // value hides it.
        if (preferenceUtils.getString(Utils.showadds).equals("yes")) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);

        } else {
            mAdView.setVisibility(View.GONE);
        }
        myUserId = preferenceUtils.getString(Utils.userId);
        myUserImage = preferenceUtils.getString(Utils.image);
        mUserName = preferenceUtils.getString(Utils.name);

        // The launching intent must carry extras; getExtras() returns null when there are none,
        // and the next line would then fail.
        Bundle extras = getIntent().getExtras();
        otherUserDetail = (Users) extras.getSerializable("otherUserDetail");

        if (otherUserDetail != null) {
            // For example, with the string memories_with and a name "Ann", the header reads that
            // string, a space, then "Ann".
            tvMemoryWith.setText(getResources().getString(R.string.memories_with) + " " + otherUserDetail.getName());
        }
    }

    // Get Memory List from server when activity Resume
    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including the return from CreateMemoryActivity, so
        // a new memory appears without extra code.
        if (Utils.isNetworkAvail(MemoryActivity.this)) {
            // The spinner is hidden again by the response or failure callback of message 100.
            progressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(100);
        } else {
            new NetworkDialog(MemoryActivity.this).show();
        }
    }

    @OnClick({R.id.btnCreate, R.id.btnCreateMemory, R.id.imgBack})
    public void onViewClicked(View view) {
        // Both create buttons open the same image picker.
        switch (view.getId()) {
            case R.id.btnCreate:
                imagePickerDialog();
                break;
            case R.id.btnCreateMemory:
                imagePickerDialog();
                break;
            case R.id.imgBack:
                finish();
                break;

        }
    }

    // Remember the clicked memory and open its menu
    @Override
    public void memoryMoreClick(View view, MemoryModel.MemoriesList memoryFile, int position) {
        // The position is kept because the delete response arrives asynchronously and needs it to
        // find the file URL and the entry to remove.
        itemPosition = position;
        openMenu(view, memoryFile, position);
    }

    // Open Menu option
    private void openMenu(View view, MemoryModel.MemoriesList memoryModel, int itemPosition) {
        // The popup is anchored to the clicked view; only the deleteMemory item is handled, and
        // any other item returns false.
        PopupMenu menu = new PopupMenu(MemoryActivity.this, view);
        menu.inflate(R.menu.delete_memory_popup);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.deleteMemory:
                        memoryRemoved(memoryModel, itemPosition);
                        return true;
                }
                return false;
            }
        });
        menu.show();
    }

    /**
     * Only asks for confirmation; the dialog cannot be dismissed by tapping outside, and Yes
     * checks the network again before setting memoryId and posting message 200.
     */
    private void memoryRemoved(MemoryModel.MemoriesList memoryModel, int itemPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MemoryActivity.this);
        builder.setMessage(getResources().getString(R.string.delete_memory));
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (Utils.isNetworkAvail(MemoryActivity.this)) {
                    memoryId = memoryModel.getMemoryId();
                    // No spinner is shown for deletion, but the callbacks still hide it.
                    handler.sendEmptyMessage(200);
                } else {
                    new NetworkDialog(MemoryActivity.this).show();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // Delete Image form Firebase Storage
    private void deleteStorageImage(String memoryFileUrl) {
        Log.e("memoryFileUrl", memoryFileUrl);
        FirebaseStorage mFirebaseStorage = FirebaseStorage.getInstance();
        // The full download or storage URL saved with the memory is turned into a reference; the
        // returned delete task is not observed, so its outcome never reaches the UI.
        StorageReference memoryReferenceFromUrl = mFirebaseStorage.getReferenceFromUrl(memoryFileUrl);
        memoryReferenceFromUrl.delete();
    }

    // Show Snack bar
    private void showSnackBar(String message) {
        // Anchored to mainLayout and always shows the memory_deleted_message resource.
        Snackbar snackbar = Snackbar.make(mainLayout, R.string.memory_deleted_message, Snackbar.LENGTH_SHORT);
        snackbar.show();

    }

    // Set Memory Adapter
    private void setAdapter() {
        // set Layout Manager
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        // A GridLayoutManager with span count 1 lays the memories out as a single column.
        recycleMemory.setLayoutManager(mLayoutManager);
        recycleMemory.setItemAnimator(new DefaultItemAnimator());
        // A new adapter is built on each successful load so it receives the current memoriesList;
        // the handler is set afterwards so item menu clicks reach memoryMoreClick.
        memoryAdapter = new MemoryAdapter(this, memoriesList, myUserId, myUserImage, mUserName, otherUserDetail);
        recycleMemory.setAdapter(memoryAdapter);
        memoryAdapter.setMemoryHandler(this);
    }

    /*
    ========================================================================
                          Select Image dialogue
    ========================================================================
              */


    // Select Image form Gallery or Take a Picture with Camera
    private void imagePickerDialog() {
        // Builds a dialog from a custom layout with a camera icon and a gallery icon.
        AlertDialog.Builder builder = new AlertDialog.Builder(MemoryActivity.this);
        LayoutInflater layoutInflater = getLayoutInflater();
        final View dialog_layout = layoutInflater.inflate(R.layout.custom_select_image_dialog, null);
        ImageView clickImageFromCamera = dialog_layout.findViewById(R.id.clickImageFromCamera);
        ImageView selectImageFromGallery = dialog_layout.findViewById(R.id.selectImageFormGallery);
        builder.setView(dialog_layout);
        builder.setCancelable(true);
        imagePickerDialog = builder.create();
        // The window attributes are copied from the dialog's own, then widened to full width with
        // wrapped height and pinned to the bottom; the transparent background lets the layout's
        // own shape show.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        Window window = imagePickerDialog.getWindow();
        imagePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        lpWindow.copyFrom(window.getAttributes());
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lpWindow);
        window.setGravity(Gravity.BOTTOM);

        clickImageFromCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes whether a permission is requested or
                // the camera opens.
                imagePickerDialog.dismiss();

                // Without the permission it is requested instead; on a grant,
                // onRequestPermissionsResult launches the camera itself, so the user does not tap
                // again.
                if (!checkCameraPermission()) {
                    requestCameraPermission();
                } else {
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, CAM_REQUEST);
                }
            }
        });


        selectImageFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePickerDialog.dismiss();

                // Storage access needs both read and write granted, checked by
                // checkStoragePermission.
                if (!checkStoragePermission()) {
                    requestStoragePermission();
                } else {
                    // The gallery is opened with ACTION_GET_CONTENT for any image type, and its
                    // result comes back under SELECT_GALLERY.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, SELECT_GALLERY);
                }
            }
        });

        imagePickerDialog.show();
    }

    // Check Camera Permission
    private boolean checkCameraPermission() {
        return ActivityCompat.checkSelfPermission(
                MemoryActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    // Check Storage Permission
    private boolean checkStoragePermission() {
        // Returns true only when both read and write external storage are granted.
        int readPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermissionResult = ActivityCompat.checkSelfPermission(MemoryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readPermissionResult == PackageManager.PERMISSION_GRANTED && writePermissionResult == PackageManager.PERMISSION_GRANTED;

    }

    // Request for Camera Permission
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(MemoryActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
    }

    // Request for Storage Permission
    private void requestStoragePermission() {
        // Both storage permissions are requested together under one request code.
        ActivityCompat.requestPermissions(MemoryActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_STORAGE_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each branch checks only grantResults[0], so for storage a granted read permission alone
        // is enough to open the gallery.
        switch (requestCode) {
            case PERMISSION_CAMERA_REQUEST_CODE:
                // An empty grantResults array, as from an interrupted request, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, CAM_REQUEST);
                } else {
                    // shouldShowRequestPermissionRationale returns false after "never ask again",
                    // but both branches show the same settings dialog, so every denial leads
                    // there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        displayNeverAskAgainDialog("Please allow the camera permission to proceed if you want to create a new Memory in Lets Feelz.Please permit the permission through Settings screen.\n\nSelect Permissions -> Camera -> Allow");
                    } else
                        displayNeverAskAgainDialog("Please allow the camera permission to proceed if you want to create a new Memory in Lets Feelz.Please permit the permission through Settings screen.\n\nSelect Permissions -> Camera -> Allow");
                }
                break;
            case PERMISSION_STORAGE_REQUEST_CODE:
                // Mirrors the gallery launch in imagePickerDialog so the picker opens right after
                // a grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, SELECT_GALLERY);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        displayNeverAskAgainDialog("Please allow the Storage permission to proceed if you want to create a new Memory in Lets Feelz.Please permit the permission through Settings screen.\n\nSelect Permissions -> Storage -> Allow");
                    } else
                        displayNeverAskAgainDialog("Please allow the Storage permission to proceed if you want to create a new Memory in Lets Feelz.Please permit the permission through Settings screen.\n\nSelect Permissions -> Storage -> Allow");
                }
                break;
            default:
                break;
        }
    }

    //  Camera or Gallery result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are chained: gallery or camera starts the cropper, and the cropper's result
        // opens CreateMemoryActivity; cancelled results stop the chain silently.
        if (requestCode == SELECT_GALLERY && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                uri = data.getData();
                Log.e("Select", "SELECT_GALLERY " + uri);
                String selectedImagePath = uri.getPath();
                File file = new File(selectedImagePath);
                CropImage.activity(uri)
                        .setCropMenuCropButtonTitle("Done")
                        .setCropMenuCropButtonIcon(R.drawable.ic_done_forword)
                        .setAllowFlipping(false)
                        .start(this);
            }
        } else if (requestCode == CAM_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                // With no output Uri supplied, the camera returns only a small Bitmap in the
                // "data" extra; it is saved to the media store to get a Uri the cropper can open.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                uri = getImageUri(MemoryActivity.this, photo);
                Log.e("Select", "CAM_REQUEST " + uri);

                // Same crop settings as the gallery path: a "Done" button with a custom icon and
                // flipping disabled.
                CropImage.activity(uri)
                        .setCropMenuCropButtonTitle("Done")
                        .setCropMenuCropButtonIcon(R.drawable.ic_done_forword)
                        .setAllowFlipping(false)
                        .start(this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Only RESULT_OK continues; a cancelled crop leaves the user on this screen.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(MemoryActivity.this, CreateMemoryActivity.class);
                // The receiver must read the key "fielPath" spelled exactly as here; it holds the
                // cropped image Uri as a string.
                intent.putExtra("fielPath", result.getUri().toString());
                intent.putExtra("otherUserDetail", otherUserDetail);
                startActivity(intent);
            }
        }
    }

    // display alert dialog after never askAgain option
    private void displayNeverAskAgainDialog(String permission) {
        // The parameter is the message text to show, not a permission name.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MemoryActivity.this);
        dialogBuilder.setMessage(permission);
        // The dialog cannot be cancelled and has only one button, so the user leaves through the
        // app's settings page.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // No branch in onActivityResult handles request code 100; coming back from
                // settings only triggers onResume, which reloads the list.
                startActivityForResult(intent, 100);
            }
        });
        dialogBuilder.show();
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compresses the bitmap as full-quality JPEG into an in-memory stream.
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage adds the bitmap to the device's shared image collection under the title
        // "Title" and returns a content URI string, so each capture adds a gallery entry.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /*
     =======================================================================================
                      Get memory List from server
     =======================================================================================
      */

    Handler handler = new Handler() {
        // The handler is created on the main thread, so messages run there; what 100 loads the
        // list and what 200 deletes the memory in memoryId.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // Request body: the user id, the other user's id as friendId, and the offset.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", myUserId);
                    // Needs otherUserDetail to be non-null, so the "otherUserDetail" extra must be
                    // present.
                    jsonObject.put("friendId", otherUserDetail.getUserId());
                    jsonObject.put("offset", offset);
                    Log.e("jsonObject", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A new Retrofit instance is built per request; the scalars converter, added
                // first, sends the String argument as raw JSON text, and Gson parses the
                // MemoryModel response.
                Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
                ApiInterface apiInterface = retrofit.create(ApiInterface.class);
                Call<MemoryModel> call1 = apiInterface.getMemoryList(jsonObject.toString());
                // enqueue runs the call in the background, and Retrofit delivers callbacks on the
                // Android main thread, so views are updated directly.
                call1.enqueue(new retrofit2.Callback<MemoryModel>() {
                    @Override
                    public void onResponse(Call<MemoryModel> call, Response<MemoryModel> response) {
                        Log.e("login_response", response.toString());
                        // The spinner is hidden before any checks, so it goes away even when the
                        // body is null.
                        progressBar.setVisibility(View.GONE);
                        MemoryModel memoryModel = response.body();
                        // A null body, as from a non-2xx response, leaves the screen unchanged.
                        if (memoryModel != null) {
                            // When userAccess is "0", only the user_access_message alert appears
                            // and the list and layouts are left as they were.
                            if (memoryModel.getUserAccess().equals("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MemoryActivity.this);
                                builder.setTitle("Alert");
                                builder.setMessage(getResources().getString(R.string.user_access_message));
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            } else {
                                // A false status, a null list and an empty list all lead to the
                                // same empty state with the create-memory button hidden.
                                if (memoryModel.getStatus()) {
                                    if (memoryModel.getMemoriesList() != null) {
                                        if (memoryModel.getMemoriesList().size() > 0) {
                                            // For example, a response with three memories replaces
                                            // the field's list, shows mainLayout and rebuilds the
                                            // adapter with those three.
                                            memoriesList = memoryModel.getMemoriesList();
                                            noMemoryLayout.setVisibility(View.GONE);
                                            mainLayout.setVisibility(View.VISIBLE);
                                            btnCreateMemory.setVisibility(View.VISIBLE);
                                            setAdapter();
                                        } else {
                                            noMemoryLayout.setVisibility(View.VISIBLE);
                                            mainLayout.setVisibility(View.GONE);
                                            btnCreateMemory.setVisibility(View.GONE);
                                        }
                                    } else {
                                        noMemoryLayout.setVisibility(View.VISIBLE);
                                        mainLayout.setVisibility(View.GONE);
                                        btnCreateMemory.setVisibility(View.GONE);
                                    }
                                } else {
                                    noMemoryLayout.setVisibility(View.VISIBLE);
                                    mainLayout.setVisibility(View.GONE);
                                    btnCreateMemory.setVisibility(View.GONE);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<MemoryModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else if (msg.what == 200) {
                // Request body: the confirmed memoryId and the current user's id.
                JSONObject deleteObject = new JSONObject();
                try {
                    deleteObject.put("memoryId", memoryId);
                    deleteObject.put("userId", myUserId);
                    Log.e("jsonObject", deleteObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Same Retrofit setup as the list request, but it parses a CommonModel response.
                Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.BASE_URL).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
                ApiInterface apiInterface = retrofit.create(ApiInterface.class);
                Call<CommonModel> call1 = apiInterface.deleteMemory(deleteObject.toString());
                call1.enqueue(new retrofit2.Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                        Log.e("login_response", response.toString());
                        progressBar.setVisibility(View.GONE);
                        CommonModel commonModel = response.body();
                        if (commonModel != null) {
                            // Unlike the list response, access is compared here as the int 0.
                            if (commonModel.getUser_access() == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MemoryActivity.this);
                                builder.setTitle("Alert");
                                builder.setMessage(getResources().getString(R.string.user_access_message));
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            } else {
                                if (commonModel.getStatus()) {
                                    // The file URL is read before the entry is removed, because
                                    // removal would shift the item at itemPosition.
                                    deleteStorageImage(memoriesList.get(itemPosition).getMemoryFileurl());
                                    showSnackBar("Memory Deleted");
                                    if (memoriesList.size() > 0) {
                                        // remove(Object) drops the first equal element; for
                                        // example, with five memories and itemPosition 2, the
                                        // third entry's file is deleted, that entry is removed and
                                        // four remain. If the list empties, the empty-state layout
                                        // appears only after the next reload.
                                        memoriesList.remove(memoriesList.get(itemPosition));
                                        memoryAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Failures show the server's message in a framework
                                    // AlertDialog rather than the AppCompat one used elsewhere.
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MemoryActivity.this);
                                    builder.setTitle("Alert");
                                    builder.setMessage(commonModel.getMessage());
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonModel> call, Throwable t) {
                        // Network failure only hides the spinner; no message is shown and nothing
                        // is retried.
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });

            }

        }
    };
}
