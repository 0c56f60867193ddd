/*
 * Runs a two-stage chain from the Share button: a Firebase Storage upload, then a Retrofit
 * createMemory call whose body carries the resulting download URL. The button is disabled and the
 * progress bar shown before the chain starts. Every failure path goes through failed, which undoes
 * both and shows an alert, so the user can try again. Both intent extras are required, since
 * onCreate parses the path and reads the user's name straight away.
 */
package com.welsavio.letsfeelz.memory;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Creates a memory with the user in the "otherUserDetail" extra from the cropped picture whose Uri
 * MemoryActivity passes as "fielPath": the picture goes to Storage, then its download URL and the
 * caption go to createMemory. On success the screen closes and MemoryActivity reloads its list in
 * onResume.
 */
public class CreateMemoryActivity extends AppCompatActivity {

    /**
     * Parsed from the "fielPath" string extra; used both for the preview and as the file to
     * upload.
     */
    Uri imageUri;
    Users otherUserDetail;
    /**
     * Stored user id; it names the Storage folder and is sent as userId.
     */
    String myUserId;
    EditText edAddCaption;
    ProgressBar progressBar;
    Button btnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_memory);
        myUserId = new PreferenceUtils(this).getString(Utils.userId);
        imageUri = Uri.parse(getIntent().getStringExtra("fielPath"));
        otherUserDetail = (Users) getIntent().getSerializableExtra("otherUserDetail");

        edAddCaption = findViewById(R.id.edAddCaption);
        progressBar = findViewById(R.id.progressBar);
        btnShare = findViewById(R.id.btnShare);
        ((TextView) findViewById(R.id.tvMemoryWith)).setText(getResources().getString(R.string.memories_with) + " " + otherUserDetail.getName());
        Glide.with(this).load(imageUri).into((ImageView) findViewById(R.id.selectedImage));

        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        // Disabling the button before the upload stops a second tap from starting a parallel
        // upload; failed re-enables it.
        btnShare.setOnClickListener(v -> {
            if (Utils.isNetworkAvail(CreateMemoryActivity.this)) {
                btnShare.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                uploadImage();
            } else {
                new NetworkDialog(CreateMemoryActivity.this).show();
            }
        });
    }

    // Upload the picture to Firebase Storage, one object per memory
    private void uploadImage() {
        // The object path is memories/{userId}/{current millis}, e.g. memories/42/123456, so each
        // share writes a new object.
        StorageReference memoryRef = FirebaseStorage.getInstance().getReference()
                .child("memories/" + myUserId + "/" + System.currentTimeMillis());
        // continueWithTask runs after putFile completes. Rethrowing its exception makes the
        // chained task fail with the upload error instead of asking for the URL of an object that
        // was not written.
        memoryRef.putFile(imageUri).continueWithTask(task -> {
            if (!task.isSuccessful()) {
                throw task.getException();
            }
            // Fetching the download URL is a second asynchronous request, so its task is returned
            // to chain on.
            return memoryRef.getDownloadUrl();
        }).addOnCompleteListener((Task<Uri> task) -> {
            // Task listeners added without an executor run on the main thread, so createMemory and
            // failed may touch views here.
            if (task.isSuccessful()) {
                createMemory(task.getResult().toString());
            } else {
                Log.e("memoryUpload", String.valueOf(task.getException()));
                failed(getResources().getString(R.string.unable_to_reach_network));
            }
        });
    }

    // Create the memory on the server; it notifies the friend
    private void createMemory(String memoryFileUrl) {
        // The body has the keys userId, friendId, memoryFileurl and memoryCaption; the caption is
        // trimmed and may be empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", myUserId);
            jsonObject.put("friendId", otherUserDetail.getUserId());
            jsonObject.put("memoryFileurl", memoryFileUrl);
            jsonObject.put("memoryCaption", edAddCaption.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        apiInterface.createMemory(jsonObject.toString()).enqueue(new retrofit2.Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                CommonModel commonModel = response.body();
                // A null body, as on a non-2xx response, is treated like a network error.
                if (commonModel == null) {
                    failed(getResources().getString(R.string.unable_to_reach_network));
                } else if (commonModel.getUser_access() == 0) {
                    failed(getResources().getString(R.string.user_access_message));
                } else if (commonModel.getStatus()) {
                    finish();
                } else {
                    // A false status shows the server's message as it is.
                    failed(commonModel.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                // Transport failures reuse the network message.
                failed(getResources().getString(R.string.unable_to_reach_network));
            }
        });
    }

    /**
     * Resets the progress bar and button to their state before Share was tapped, then shows
     * message, which may come from the server, in a dismiss-only alert.
     */
    private void failed(String message) {
        progressBar.setVisibility(View.GONE);
        btnShare.setEnabled(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(CreateMemoryActivity.this);
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setPositiveButton("OK", (DialogInterface dialog, int id) -> dialog.dismiss());
        builder.show();
    }
}
