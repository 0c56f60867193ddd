/*
 * Final sign-up screen: the user types a name, can pick a picture, and submits both. A picked
 * image goes through a cropper and is then uploaded to Firebase Storage; its download URL is kept
 * in imageUrl. Submitting builds a JSON body from the intent's userId, the name, that URL, the
 * push token fetched in onCreate and some device values, then posts it with setUserProfile. On
 * success, save stores the returned user in preferences and InitializingActivity replaces the
 * whole task. The progress bar and a disabled Next button cover both the upload and the request,
 * and each callback restores them.
 */
package com.welsavio.letsfeelz.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.theartofdev.edmodo.cropper.CropImage;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.BaseClassActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.initializeContacts.InitializingActivity;
import com.welsavio.letsfeelz.register.model.UserModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The last sign-up step: name and picture, sent with setUserProfile. On success the signed-in
 * user's values are saved for the rest of the app and InitializingActivity takes over.
 */
public class SetProfileActivity extends BaseClassActivity {

    @BindView(R.id.tvEnterPhoneNumber)
    TextView tvEnterPhoneNumber;
    @BindView(R.id.tvVerify)
    TextView tvVerify;
    @BindView(R.id.uploadImage)
    ImageView uploadImage;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.edtName)
    EmojiEditText edtName;
    @BindView(R.id.emojiButton)
    ImageView emojiButton;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rootView)
    ViewGroup rootView;

    /**
     * Request code for the gallery pick; the cropper's result comes back under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE instead.
     */
    static final int SELECT_GALLERY = 1;
    PreferenceUtils preferenceUtils;
    EmojiPopup emojiPopup;
    /**
     * imageUrl stays "" until an upload succeeds, so a profile sent without a picture carries
     * "image": "".
     */
    String userId, imageUrl = "";
    /**
     * A one-element array so the lambda in onCreate can write to it; it holds "" until the
     * instance-id task succeeds, and setProfile sends whatever it holds at that moment.
     */
    final String[] device_token = {""};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_profile);
        ButterKnife.bind(this);
        preferenceUtils = new PreferenceUtils(this);
        // This userId is both the Storage file name and the "userId" in the request body.
        userId = getIntent().getStringExtra("userId");
        tvVerify.setText(getIntent().getStringExtra("phoneNumber"));

        // The emoji button shows the keyboard icon while the popup is open and the emoticon icon
        // otherwise, so a tap on it switches between the two input modes.
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView)
                .setOnEmojiPopupShownListener(() -> emojiButton.setImageResource(R.drawable.ic_keyboard))
                .setOnEmojiPopupDismissListener(() -> emojiButton.setImageResource(R.mipmap.emoticon))
                .build(edtName);
        emojiButton.setOnClickListener(view -> emojiPopup.toggle());

        // Registering with the activity as the first argument ties the listener to this activity's
        // lifecycle, so a result that arrives after the activity stops is not delivered.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, instanceIdResult -> device_token[0] = instanceIdResult.getToken());
    }

    @OnClick({R.id.btnNext, R.id.uploadImageLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.uploadImageLayout:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), SELECT_GALLERY);
                break;
            case R.id.btnNext:
                // Trimming means a name made only of spaces counts as empty and only shows the
                // toast.
                String name = edtName.getText().toString().trim();
                if (name.length() == 0) {
                    showToast(getString(R.string.enter_name));
                } else if (Utils.isNetworkAvail(this)) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Next stays disabled until onResponse or onFailure re-enables it, which
                    // blocks a second submit while one is in flight.
                    btnNext.setEnabled(false);
                    setProfile(name);
                } else {
                    new NetworkDialog(this).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or cropper, or one that returns no Intent, leaves the screen
        // unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == SELECT_GALLERY && data.getData() != null) {
            // The picked image is not uploaded directly; it is passed to the cropper, whose result
            // comes back through this same method.
            CropImage.activity(data.getData()).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Only the cropped file's Uri is uploaded, never the original gallery image.
            upload(CropImage.getActivityResult(data).getUri());
        }
    }

    /** Uploads the cropped picture; the name can be sent once its URL is back. */
    private void upload(Uri uri) {
        // The preview appears at once, before the upload finishes; if the upload fails, the
        // preview stays but imageUrl keeps its earlier value.
        Glide.with(this).load(uri).into(uploadImage);
        progressBar.setVisibility(View.VISIBLE);
        btnNext.setEnabled(false);
        // The path depends only on userId, so a second pick uploads to the same path and replaces
        // the earlier file.
        StorageReference imageRef = FirebaseStorage.getInstance().getReference().child("userimage/" + userId);
        // Rethrowing makes the chained task fail, so the completion listener sees the upload error
        // instead of a download-URL request for a file that was never stored.
        imageRef.putFile(uri).continueWithTask(task -> {
            if (!task.isSuccessful()) {
                throw task.getException();
            }
            return imageRef.getDownloadUrl();
        }).addOnCompleteListener((Task<Uri> task) -> {
            progressBar.setVisibility(View.GONE);
            btnNext.setEnabled(true);
            if (task.isSuccessful()) {
                // Written only on success; this is the value setProfile sends as "image".
                imageUrl = task.getResult().toString();
            } else {
                showToast(getString(R.string.unable_to_reach_network));
            }
        });
    }

    private void setProfile(String name) {
        // Every value put here is a String, and the keys mix styles ("device_type" next to
        // "deviceToken"), so they must match the server's names exactly.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("name", name);
            jsonObject.put("image", imageUrl);
            jsonObject.put("device_type", "android");
            jsonObject.put("deviceToken", device_token[0]);
            // Reads "" when no app version has been stored, because PreferenceUtils.getString
            // turns a missing key into "".
            jsonObject.put("appVersion", preferenceUtils.getString(Utils.appVersion));
            // The default zone's ID, such as "Europe/London", not an offset.
            jsonObject.put("timeZone", TimeZone.getDefault().getID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The scalars converter is added first, so the String argument goes out as raw JSON text;
        // the Gson converter then parses the reply into UserModel.
        ApiInterface apiInterface = new Retrofit.Builder()
                .baseUrl(Utils.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiInterface.class);
        apiInterface.setUserProfile(jsonObject.toString()).enqueue(new retrofit2.Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                progressBar.setVisibility(View.GONE);
                btnNext.setEnabled(true);
                // Retrofit gives a null body for a non-2xx reply or an empty one; in that case the
                // screen only returns to its idle state.
                UserModel userModel = response.body();
                if (userModel == null) {
                    return;
                }
                // The access check comes before status, so an access value of "0" shows the access
                // message even when status is true.
                if (userModel.getUserAccess().equals("0")) {
                    alert(getString(R.string.user_access_message));
                } else if (userModel.getStatus()) {
                    save(userModel.getData());
                    Intent intent = new Intent(SetProfileActivity.this, InitializingActivity.class);
                    // Clearing the task means Back from InitializingActivity cannot return to the
                    // sign-up screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // The server's own message is shown when status is false.
                    alert(userModel.getMessage());
                }
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                btnNext.setEnabled(true);
                showToast(getString(R.string.unable_to_reach_network));
            }
        });
    }

    /** The signed-in user's values, as the other screens read them. */
    private void save(UserModel.Data data) {
        // Each value goes under its Utils key; authorizedPermission is stored under the key
        // Utils.authorizedUser, not a key named after the field.
        preferenceUtils.setString(Utils.userId, data.getUserId());
        preferenceUtils.setString(Utils.name, data.getName());
        preferenceUtils.setString(Utils.image, data.getImage());
        preferenceUtils.setString(Utils.phoneNumber, data.getPhoneNumber());
        preferenceUtils.setString(Utils.deviceToken, data.getDeviceToken());
        preferenceUtils.setString(Utils.loginToken, data.getLoginToken());
        preferenceUtils.setString(Utils.countryCode, data.getCountryCode());
        preferenceUtils.setString(Utils.countryName, data.getCountryName());
        preferenceUtils.setString(Utils.authorizedUser, data.getAuthorizedPermission());
    }

    /**
     * Dialog with a single OK button that only dismisses it; nothing else happens after the alert.
     */
    private void alert(String message) {
        new android.app.AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage(message)
                .setPositiveButton("OK", (DialogInterface dialog, int which) -> dialog.dismiss())
                .show();
    }
}
