/*
 * Loads the signed-in user's profile from the server, lets the user edit name, email, gender,
 * birth date, privacy and two pictures, and sends the edited values back. onCreate reads the user
 * id from preferences, turns save off and posts message 100 to the handler, which fetches the
 * profile with Retrofit and fills the controls and the shared fields (userDetail, image_url,
 * cover_url, gender, profileType, dob). A new picture goes through a permission request, a gallery
 * or camera activity, then the crop activity. The cropped file is uploaded to Firebase Storage and
 * its download URL replaces image_url or cover_url. The save click posts message 200, which sends
 * the shared fields and, on success, stores name and images in preferences, updates the home
 * screen and finishes.
 */
package com.welsavio.letsfeelz.Profile;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.register.model.UserModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.PageTransformer;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class EditMyProfileActivity extends AppCompatActivity {

    @BindView(R.id.imgClose)
    ImageView imgClose;

    @BindView(R.id.updateImg)
    ImageView updateImg;
    /**
     * Created in onCreate. The user id comes from it, and so does the app version that the save
     * request sends.
     */
    PreferenceUtils preferenceUtils;

    /**
     * Root storage reference, set in onCreate. The two upload methods build their own references
     * from FirebaseStorage rather than from this field.
     */
    StorageReference storageReference;

    /**
     * Read from preferences in onCreate and sent in both requests. It also names the storage paths
     * "userimage/<id>" and "coverimage/<id>", so every upload for one user writes to the same two
     * objects.
     */
    String userId;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.imgUserProfile)
    ImageView imgUserProfile;

    @BindView(R.id.imgCover)
    ImageView imgCover;

    @BindView(R.id.btnUploadProfile)
    Button btnUploadProfile;

    @BindView(R.id.edtName)
    EmojiEditText edtName;
    @BindView(R.id.mainRoot)
    NestedScrollView mainRoot;
    @BindView(R.id.emojiButton)
    ImageButton emojiButton;
    @BindView(R.id.tvDateofBirth)
    TextView tvDateofBirth;
    @BindView(R.id.btnSelectCover)
    ImageView btnSelectCover;
    /**
     * Both start empty, take the fetched URLs, and are replaced only by a finished upload's
     * download URL. Save sends whatever they hold at that moment.
     */
    String image_url = "";
    String cover_url = "";
    /**
     * Default used until the fetch or the radio group changes it. Save sends this field, not the
     * radio state.
     */
    String gender = "Male";
    /**
     * Filled by the fetch and read again from edEmail when save is clicked, so typing into edEmail
     * has no effect until then.
     */
    String email;
    /**
     * Activity request codes. onActivityResult tells the gallery, camera and cover results apart
     * only by these values, so they must stay distinct. SELECT_COVER also serves as the permission
     * request code for the cover pick.
     */
    private int SELECT_GALLERY = 0x1;
    private int CAM_REQUEST1 = 0x2;
    private int SELECT_COVER = 0x4;
    /**
     * Permission request codes that onRequestPermissionsResult switches on to start the camera
     * (write storage granted) or the gallery (read storage granted).
     */
    public static final int MY_PERMISSIONS_REQUEST_SCAMERA1=200,MY_PERMISSIONS_REQUEST_STORAGE=2000;
    /**
     * Request code 3. onActivityResult answers it by showing the "data" bitmap extra in the
     * profile image view.
     */
    final int CROP_PIC = 3;
    /**
     * Holds "image" or "cover" for the crop in progress. The crop activity returns the same
     * request code for both kinds, so this field is set just before each crop starts and is read
     * when the result comes back.
     */
    String setCropType ="image";
    /**
     * Request code for the camera permission asked by checkPermission("camera").
     */
    public static int MY_PERMISSIONS_REQUEST_CAMERA1 =100;
    /**
     * Stays null until a fetch succeeds. The upload completion handlers turn save on only when it
     * is non-null.
     */
    UserModel userDetail;
    /**
     * Built in setUpEmojiPopup. The emoji button's lambda reads it only when clicked, so building
     * it after the listener is attached still works.
     */
    EmojiPopup emojiPopup;
    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.view1)
    View view1;

    @BindView(R.id.tvGender)
    TextView tvGender;

    @BindView(R.id.view2)
    View view2;
    StorageReference userImageRef;
    // Picture and cover uploads still running; save stays off until they are done.
    int runningUploads = 0;
    /**
     * Latest picked or captured image, handed to the crop activity.
     */
    private Uri uri;
    /**
     * Kept in a field so the dialog's own option listeners can dismiss it before they go on.
     */
    Dialog imagePickerDialog;
    @BindView(R.id.mainView)
    RelativeLayout mainView;

    @BindView(R.id.topLayout)
    RelativeLayout topLayout;

    @BindView(R.id.rg)
    RadioGroup rg;

    @BindView(R.id.rdMale)
    RadioButton rdMale;

    @BindView(R.id.rdFemale)
    RadioButton rdFemale;

    @BindView(R.id.rdOthers)
    RadioButton rdOthers;

    @BindView(R.id.tvPrivateAccount)
    TextView tvPrivateAccount;

    @BindView(R.id.privateAccountSwitch)
    Switch privateAccountSwitch;

    @BindView(R.id.privateAccountDetail)
    RelativeLayout privateAccountDetail;

    @BindView(R.id.view3)
    View view3;

    @BindView(R.id.profileLayout)
    RelativeLayout profileLayout;

    @BindView(R.id.profileCard)
    CardView profileCard;

    @BindView(R.id.nameLayout)
    RelativeLayout nameLayout;

    @BindView(R.id.view4)
    View view4;


    /**
     * Holds "public" or "private". The switch listener sets it, and the fetch overwrites it with
     * the server's value.
     */
    String profileType ="public";
    /**
     * dob uses day-month-year with dashes. The fetch supplies it as "dd-MM-yyyy", and the date
     * picker sets it without zero padding.
     */
    String userName, dob;


    /**
     * Runs both server calls on the main thread. Message 100 fetches the profile and message 200
     * saves it; other values do nothing. Retrofit delivers its callbacks on the main thread as
     * well, so the callbacks can touch the views directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                TimeZone tz = TimeZone.getDefault();
                // The fetch body holds only userId and is passed to getProfile as a JSON string.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("jsonObject ", " json " + jsonObject.toString());
                // A new Retrofit client is built for every message. The scalars factory comes
                // before Gson, so it converts String values, while the UserModel reply goes
                // through Gson.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                ApiInterface apiService = retrofit.create(ApiInterface.class);
                Call<UserModel> call = apiService.getProfile(jsonObject.toString());

                call.enqueue(new retrofit2.Callback<UserModel>() {
                    @Override
                    public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                        // The screen may have been closed while the fetch was out.
                        if (isFinishing() || isDestroyed()) return;
                        Log.e("login_response", response.toString());
                        UserModel profileModel = response.body();
                        if (profileModel != null) {
                            // A "0" access flag shows the access alert and leaves userDetail null,
                            // so the controls stay empty and save stays off.
                            if(profileModel.getUserAccess().equals("0")){
                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder alert = new AlertDialog.Builder(EditMyProfileActivity.this);
                                alert.setTitle("Alert");
                                alert.setMessage(getResources().getString(R.string.user_access_message));
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alert.show();
                            }
                            else {
                                progressBar.setVisibility(View.GONE);
                                // A false status shows the server's message. userDetail stays
                                // null, so save stays off.
                                if (profileModel.getStatus()) {
                                    // userDetail is set only here, on a successful fetch. The save
                                    // (200) reads the device token from it, so save is turned on
                                    // only from this point.
                                    userDetail = profileModel;
                                    btnUploadProfile.setEnabled(runningUploads == 0);
                                    userName =  userDetail.getData().getName();
                                    email =  userDetail.getData().getEmail();


                                    image_url = userDetail.getData().getImage();
                                    cover_url = userDetail.getData().getCoverImage();
                                    gender =  userDetail.getData().getGender();
                                    profileType =  userDetail.getData().getProfileType();
                                    dob =  userDetail.getData().getDob();
                                    profileType =  userDetail.getData().getProfileType();

                                    edtName.setText(userName);
                                    edEmail.setText(email);
                                    // Any value other than "public" checks the switch. The switch
                                    // listener is already attached by now, and it rewrites
                                    // profileType as "private" or "public" when the checked state
                                    // changes.
                                    if (profileType.equals("public")) {
                                        privateAccountSwitch.setChecked(false);
                                    } else {
                                        privateAccountSwitch.setChecked(true);
                                    }
                                    // The radio listener runs when a check changes and overwrites
                                    // gender. An empty value checks Male, so gender becomes
                                    // "Male". An unknown value such as "Unknown" checks Others, so
                                    // gender becomes "Others". A null value leaves every radio as
                                    // laid out and gender null.
                                    if (gender != null) {
                                        if (!gender.equals("")) {
                                            if (gender.equals("Male")) {
                                                rdMale.setChecked(true);
                                            } else if (gender.equals("Female")) {
                                                rdFemale.setChecked(true);
                                            } else {
                                                rdOthers.setChecked(true);
                                            }
                                        } else {
                                            rdMale.setChecked(true);
                                        }
                                    }
                                    // Only the label is reformatted: "05-03-1990" is parsed with
                                    // the dash pattern and shown as "05/03/1990". The dob field
                                    // keeps the server form, so save sends it back unchanged
                                    // unless the picker is used. A value that won't parse is
                                    // logged and the label keeps its layout text.
                                    if (userDetail.getData().getDob() != null) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                        if(!userDetail.getData().getDob().equals("")) {
                                            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                                            try {
                                                Date strDate = sdf1.parse(userDetail.getData().getDob());
                                                tvDateofBirth.setText(sdf.format(strDate));
                                            } catch (ParseException e) {
                                                Log.v("Exception", e.getLocalizedMessage());
                                            }
                                        }
                                    }
                                    // An empty or null URL leaves the layout's image in place, and
                                    // so does an empty image_url below. The profile view shows the
                                    // user placeholder while Glide loads.
                                    if (cover_url != null) {
                                        if (!cover_url.equals(""))
                                            Glide.with(EditMyProfileActivity.this).load(cover_url).into(imgCover);
                                    }
                                    Log.e("imageUrl", "imageUrl  " + image_url);
                                    if (image_url != null) {
                                        if (!image_url.equals(""))
                                            Glide.with(EditMyProfileActivity.this).load(image_url).placeholder(R.mipmap.user).into(imgUserProfile);
                                    }
                                } else {
                                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(EditMyProfileActivity.this);
                                    alert.setTitle("Alert");
                                    alert.setMessage(profileModel.getMessage());
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                    alert.show();
                                }
                            }
                        }
                        else{
                            // A null body, as Retrofit gives for an error status, only hides the
                            // progress bar. userDetail stays null, so save stays off.
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });

            } else if (msg.what == 200) {
                // The time zone ID is the device default, for example "Europe/London", and it goes
                // in the save body as timeZone.
                TimeZone tz = TimeZone.getDefault();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                    jsonObject.put("profileType", profileType);
                    jsonObject.put("device_type", "android");
                    // This reads from userDetail, which only a successful fetch sets; save is
                    // off until then.
                    jsonObject.put("deviceToken",  userDetail.getData().getDeviceToken());
                    // appVersion comes from preferences, not from the fetched profile.
                    jsonObject.put("appVersion", preferenceUtils.getString(Utils.appVersion));
                    jsonObject.put("timeZone", "" + tz.getID());
                    jsonObject.put("gender", gender);
                    jsonObject.put("email", email);
                    jsonObject.put("dob", dob);
                    jsonObject.put("name", userName);
                    // image_url and cover_url change only when a Firebase upload completes. Save
                    // is off while an upload is still running.
                    jsonObject.put("image", image_url);
                    jsonObject.put("coverImage", cover_url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("jsonObject ", " json " + jsonObject.toString());
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                ApiInterface apiService = retrofit.create(ApiInterface.class);
                // The whole edited state goes to setUserProfile as a single JSON string. That
                // covers the values typed at click time plus the gender, dob, privacy and image
                // URLs held in fields.
                Call<UserModel> call = apiService.setUserProfile(jsonObject.toString());

                call.enqueue(new retrofit2.Callback<UserModel>() {
                    @Override
                    public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                        Log.e("login_response", response.toString());
                        UserModel profileModel = response.body();
                        if (profileModel != null) {
                            // On a save, a blocked account hides the progress bar and then shows
                            // the alert only if the screen is still open. The screen stays, and
                            // the edits are kept.
                            if(profileModel.getUserAccess().equals("0")){
                                progressBar.setVisibility(View.GONE);
                                if (isFinishing() || isDestroyed()) return;
                                AlertDialog.Builder alert = new AlertDialog.Builder(EditMyProfileActivity.this);
                                alert.setTitle("Alert");
                                alert.setMessage(getResources().getString(R.string.user_access_message));
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alert.show();
                            }
                            else {
                                progressBar.setVisibility(View.GONE);
                                if (profileModel.getStatus()) {
                                    // This local instance shadows the field. Only id, name and the
                                    // two image URLs are written to preferences; email, gender,
                                    // dob and privacy are not. The home screen gets the new image
                                    // URL before this screen closes.
                                    PreferenceUtils preferenceUtils = new PreferenceUtils(EditMyProfileActivity.this);
                                    preferenceUtils.setString(Utils.userId, userId);
                                    preferenceUtils.setString(Utils.name, userName);
                                    preferenceUtils.setString(Utils.image, image_url);
                                    preferenceUtils.setString(Utils.coverImage, cover_url);
                                    HomeActivity.setProfile(image_url);
                                    finish();
                                } else {
                                    // A false status shows the server's message and keeps the
                                    // screen open, so the user can change the values and save
                                    // again.
                                    if (isFinishing() || isDestroyed()) return;
                                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(EditMyProfileActivity.this);
                                    alert.setTitle("Alert");
                                    alert.setMessage(profileModel.getMessage());
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                    alert.show();
                                }
                            }
                        }
                        else{
                            // A null body only hides the progress bar. The screen stays open with
                            // the edits intact, just as it does after a network failure.
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    @BindView(R.id.edEmail)
    EditText edEmail;

    /**
     * The order matters. bind must come before any view access, and save is turned off before the
     * fetch is posted. The switch and radio listeners are attached after getProfileDetail, but the
     * message it posts runs only after onCreate returns, so they are in place before the fetched
     * values reach the controls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_profile);
        ButterKnife.bind(this);
        preferenceUtils = new PreferenceUtils(EditMyProfileActivity.this);
        storageReference = FirebaseStorage.getInstance().getReference();
        userId = preferenceUtils.getString(Utils.userId);
        progressBar.setVisibility(View.VISIBLE);
        btnUploadProfile.setEnabled(false);

        emojiButton.setVisibility(View.VISIBLE);
        edtName.enableKeyboardInput();
        emojiButton.setOnClickListener(view -> emojiPopup.toggle());

        setUpEmojiPopup();
        getProfileDetail();

        checkprofileTypeSwitch();

        selectGenderType();
    }

    /**
     * Keeps profileType in step with the switch, whether the user or the fetch changes it.
     */
    private void checkprofileTypeSwitch() {
        privateAccountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                   profileType = "private";
                   Log.e("profileType", " type " + profileType);
                } else {
                    profileType = "public";
                    Log.e("profileType", " type " + profileType);
                }
            }
        });
    }

    /**
     * Maps the three radio ids to the strings the server gets. Any other id leaves gender
     * unchanged.
     */
    private void selectGenderType() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {

                    case R.id.rdMale:
                        gender = "Male";
                        break;
                    case R.id.rdFemale:
                        gender = "Female";
                        break;
                    case R.id.rdOthers:
                        gender = "Others";
                        break;
                }
            }
        });

    }

    /**
     * Ties the emoji keyboard to the name field inside mainRoot. The shown and dismiss listeners
     * swap the button icon between keyboard and emoticon; the other listeners only log.
     */
    private void setUpEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(mainRoot)
                .setOnEmojiBackspaceClickListener(view -> Log.d("TAG", "Clicked on Backspace"))
                .setOnEmojiClickListener((view, emoji) -> Log.d("TAG", "Clicked on emoji"))
                .setOnEmojiPopupShownListener(() -> emojiButton.setImageResource(R.drawable.ic_keyboard))
                .setOnSoftKeyboardOpenListener(height -> Log.d("TAG", "Opened soft keyboard"))
                .setOnEmojiPopupDismissListener(() -> emojiButton.setImageResource(R.mipmap.emoticon))
                .setOnSoftKeyboardCloseListener(() -> Log.d("TAG", "Closed soft keyboard"))
                .setKeyboardAnimationStyle(R.style.emoji_fade_animation_style)
                .setBackgroundColor(Color.WHITE)
                .setIconColor(Color.BLACK)
                .setPageTransformer(new PageTransformer())
                .build(edtName);
    }

    /**
     * When offline it shows NetworkDialog and nothing more, so the progress bar set in onCreate
     * stays visible and save stays off.
     */
    private void getProfileDetail() {
        if (Utils.isNetworkAvail(EditMyProfileActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(100);
        } else {
            new NetworkDialog(EditMyProfileActivity.this).show();
        }
    }


    /**
     * Butter Knife routes all five views here, and each id runs one action.
     */
    @OnClick({R.id.btnSelectCover, R.id.imgClose, R.id.updateImg, R.id.btnUploadProfile, R.id.tvDateofBirth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSelectCover:
                selectCoverImage();
                break;
            case R.id.imgClose:
                onBackPressed();
                break;
            case R.id.updateImg:
                imagePickerDialog();
                break;
            case R.id.btnUploadProfile:
                // Only an empty name is refused; a name of spaces passes. Name and email are
                // captured here, just before message 200 reads them.
                if (edtName.getText().toString().length() > 0){
                    progressBar.setVisibility(View.VISIBLE);
                    userName = edtName.getText().toString();
                    email = edEmail.getText().toString();
                    handler.sendEmptyMessage(200);
                }
                else{
                    Toast.makeText(this, "Please enter name", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvDateofBirth:
                showDatePicker();
                break;
        }
    }

    /**
     * A grant requested from here comes back as SELECT_COVER, so onRequestPermissionsResult opens
     * the cover pick again rather than the profile-image pick.
     */
    private void selectCoverImage() {
        if (ContextCompat.checkSelfPermission(EditMyProfileActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(EditMyProfileActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(EditMyProfileActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        SELECT_COVER);
            } else {
                ActivityCompat.requestPermissions(EditMyProfileActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        SELECT_COVER);
            }
        } else {
            // With read permission already held, the gallery opens directly for a cover pick.
            Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.setType("image/*");
            galleryIntent.putExtra("return-data", true);
            startActivityForResult(galleryIntent, SELECT_COVER);
        }
    }

    /**
     * The picker opens on today's date, not on the stored birth date. DatePicker months start at
     * 0, so picking 5 March 1990 gives month 2, the label "5/3/1990" and dob "5-3-1990".
     */
    private void showDatePicker() {
        final Calendar datePickerCalendar = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(EditMyProfileActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                datePickerCalendar.set(Calendar.YEAR, year);
                datePickerCalendar.set(Calendar.MONTH, month);
                datePickerCalendar.set(Calendar.DAY_OF_MONTH, day);
                String birthDate = day + "/" + (month + 1) + "/" + year;
                Log.e("DatePickerDialog", " birthDate " + birthDate);
                dob = day + "-" + (month + 1) + "-" + year;
                Log.e("DatePickerDialog", " dob " + dob);
                tvDateofBirth.setText(birthDate);
            }
        }, datePickerCalendar.get(Calendar.YEAR), datePickerCalendar.get(Calendar.MONTH), datePickerCalendar.get(Calendar.DAY_OF_MONTH));
        // The latest allowed date is one second before now, so a future birth date can't be
        // picked.
        datePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePicker.show();


    }

    /**
     * Builds a cancelable dialog with a camera option and a gallery option. Each option dismisses
     * the dialog before it starts its permission check.
     */
    private void imagePickerDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditMyProfileActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.custom_select_image_dialog, null);
        ImageView clickImageFromCamera = mView.findViewById(R.id.clickImageFromCamera);
        ImageView selectImageFormGallery = mView.findViewById(R.id.selectImageFormGallery);
        alertDialog.setView(mView);
        alertDialog.setCancelable(true);
        imagePickerDialog = alertDialog.create();
        // The dialog's own window attributes are copied first so that only width, height and
        // gravity change. The result is a full-width panel at the bottom of the screen over a
        // transparent background.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = imagePickerDialog.getWindow();
        imagePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height =WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        clickImageFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePickerDialog.dismiss();
                checkPermission("camera");

            }
        });
        selectImageFormGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePickerDialog.dismiss();
                checkPermission("storage");

            }
        });
        imagePickerDialog.show();
    }

    /**
     * A string selects the step. "camera" checks CAMERA and, once granted, goes on to "scamera1",
     * which checks WRITE_EXTERNAL_STORAGE and only then opens the camera. "storage" checks
     * READ_EXTERNAL_STORAGE and opens the gallery. Any other string does nothing.
     */
    void checkPermission(String value) {
        switch (value) {
            case "camera":
                if (ContextCompat
                        .checkSelfPermission(EditMyProfileActivity.this,
                                Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(EditMyProfileActivity.this,
                            Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(EditMyProfileActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_CAMERA1);
                    } else {

                        ActivityCompat.requestPermissions(EditMyProfileActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_CAMERA1);

                    }
                } else {
                    // The camera permission is already held, so the same method runs again for the
                    // storage step.
                    checkPermission("scamera1");
                }
                break;
            case "storage":
                if (ContextCompat.checkSelfPermission(EditMyProfileActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(EditMyProfileActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(EditMyProfileActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_STORAGE);
                    } else {
                        ActivityCompat.requestPermissions(EditMyProfileActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_STORAGE);
                    }
                } else {
                    Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    galleryIntent.setType("image/*");
                    galleryIntent.putExtra("return-data", true);
                    startActivityForResult(galleryIntent, SELECT_GALLERY);
                }
                break;
            case "scamera1":
                if (ContextCompat
                        .checkSelfPermission(EditMyProfileActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(EditMyProfileActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(EditMyProfileActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_SCAMERA1);
                    } else {
                        ActivityCompat.requestPermissions(EditMyProfileActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_SCAMERA1);
                    }
                } else {

                    // No EXTRA_OUTPUT is set, so the camera app returns only a small bitmap in the
                    // "data" extra. onActivityResult reads it from there.
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, CAM_REQUEST1);
                }
                break;
        }

    }
    /**
     * Only the write-storage, read-storage and cover grants go on to open the camera or the
     * gallery. Other request codes do nothing here. A denial or an empty result also does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // SELECT_COVER is not one of the switch cases below, so a cover grant is handled only by
        // this check.
        if (requestCode == SELECT_COVER && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            selectCoverImage();
        }
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SCAMERA1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, CAM_REQUEST1);
                }

                break;
            case MY_PERMISSIONS_REQUEST_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    galleryIntent.setType("image/*");
                    galleryIntent.putExtra("return-data", true);
                    startActivityForResult(galleryIntent, SELECT_GALLERY);
                }
                break;
        }
    }

    /**
     * The gallery, cover and camera results each start the crop activity, and the crop result
     * starts an upload. A result that is not OK, or a gallery result with no data URI, does
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            setCropType ="image";
            uri = data.getData();
            Log.e("Select", "SELECT_GALLERY " + uri);
            String path = uri.getPath();
            File file = new File(path);
            long fileSizeInBytes = file.length();

            CropImage.activity(uri).setCropMenuCropButtonTitle("Done")
                    .setCropMenuCropButtonIcon(R.drawable.ic_done_forword)
                    .setAllowFlipping(false).start(EditMyProfileActivity.this);

        }
        else if (requestCode == SELECT_COVER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uri = data.getData();
            Log.e("Select", "SELECT_GALLERY " + uri);
            setCropType ="cover";
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            Log.e("SELECT_COVER", "  width  " + width+ "  height  " + height);
            // The smallest crop window is the screen width by 600 pixels; on a 1080-pixel-wide
            // screen that is 1080 by 600.
            CropImage.activity(uri).setMinCropWindowSize(width,600)
                    .setCropMenuCropButtonTitle("Done")
                    .setCropMenuCropButtonIcon(R.drawable.ic_done_forword)
                    .setAllowFlipping(false).start(EditMyProfileActivity.this);

        } else if (requestCode == CAM_REQUEST1 && resultCode == RESULT_OK) {
            if (data != null) {
                setCropType="image";

                // The thumbnail is written to MediaStore through getImageUri so that the crop
                // activity gets a content URI to open.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                uri = getImageUri(EditMyProfileActivity.this, photo);
                CropImage.activity(uri).setCropMenuCropButtonTitle("Done").setCropMenuCropButtonIcon(R.drawable.ic_done_forword)
                        .setAllowFlipping(false).start(EditMyProfileActivity.this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop library reports both picture kinds through one request code, so setCropType
            // decides which view and which upload apply.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                if(setCropType .equals("cover")){
                    try {
                        // The cropped picture is shown at once, before the upload ends. A failed
                        // upload therefore leaves the new picture on screen while cover_url keeps
                        // its old value; the same holds for the profile picture.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                        imgCover.setImageBitmap(bitmap);
                        getCoverImageUrl(result.getUri());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                        imgUserProfile.setImageBitmap(bitmap);
                        geImageUrl(result.getUri());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == CROP_PIC) {
            // get the returned data
            Bundle extras = data.getExtras();
            // get the cropped bitmap
            Bitmap thePic = extras.getParcelable("data");
            imgUserProfile.setImageBitmap(thePic);
        }
    }

    /**
     * The bitmap is first compressed to JPEG at full quality into an in-memory stream. insertImage
     * then stores the bitmap in MediaStore under the title "Title" and returns a URI string, which
     * is parsed into the URI handed to the crop activity.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Uploads the cropped profile picture and stores its download URL in image_url. Each call adds
     * one to runningUploads and turns save off until that upload completes.
     */
    private void geImageUrl(Uri uri) {
        if (uri != null) {
            Log.e("imageuri", uri.toString());
            progressBar.setVisibility(View.VISIBLE);
            runningUploads++;
            btnUploadProfile.setEnabled(false);
            userImageRef = FirebaseStorage.getInstance().getReference().child("userimage/" + userId);
            // userImageRef is read when the upload finishes. Only this method sets it: the cover
            // upload keeps its own reference, so starting it meanwhile doesn't change which
            // object's URL getDownloadUrl fetches.
            userImageRef.putFile(uri).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                    // Rethrowing the upload failure makes the chained task fail. The completion
                    // listener then says so, and image_url keeps its old value.
                    if (!task.isSuccessful()) {
                        throw task.getException();
                    }
                    return userImageRef.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    // The counter goes down for success and failure alike. A profile upload
                    // followed by a cover upload raises it to 2. When one finishes it drops to 1
                    // and save stays off; when the other finishes it is 0, and save turns on only
                    // if the fetch succeeded.
                    btnUploadProfile.setEnabled(--runningUploads == 0 && userDetail != null);
                    if (task.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("imageUpload", " success");
                        Uri downloadUri = task.getResult();
                        image_url = downloadUri.toString();
                        Log.e("image_url", image_url);

                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(EditMyProfileActivity.this, getResources().getString(R.string.unable_to_reach_network), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            // A null URI starts no upload and leaves the counter as it is. It shows the "select
            // profile picture" message; the cover method below uses the same message.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.please_select_profile_pic), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Works like geImageUrl but writes to "coverimage/<id>" and to cover_url. Its reference is a
     * local final variable that the continuation captures, so a profile upload in flight can't
     * change which object's URL is fetched here.
     */
    private void getCoverImageUrl(Uri uri) {
        if (uri != null) {
            Log.e("imageuri", uri.toString());
            progressBar.setVisibility(View.VISIBLE);
            runningUploads++;
            btnUploadProfile.setEnabled(false);
            final StorageReference coverImageRef = FirebaseStorage.getInstance().getReference().child("coverimage/" + userId);
            coverImageRef.putFile(uri).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                    // An upload failure is rethrown, so the listener sees a failed task, shows the
                    // network message and leaves cover_url as it was.
                    if (!task.isSuccessful()) {
                        throw task.getException();
                    }
                    return coverImageRef.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    // The upload counter is shared with the profile upload, so save turns on only
                    // when neither upload is running and the fetch has succeeded.
                    btnUploadProfile.setEnabled(--runningUploads == 0 && userDetail != null);
                    if (task.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("imageUpload", " success");
                        Uri downloadUri = task.getResult();
                        cover_url = downloadUri.toString();
                        Log.e("cover_url", cover_url);

                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(EditMyProfileActivity.this, getResources().getString(R.string.unable_to_reach_network), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.please_select_profile_pic), Toast.LENGTH_SHORT).show();
        }
    }
}
