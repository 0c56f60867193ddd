/*
 * onCreate fills the shared fields storyId, imageUrl, lati, longi, address and locality from the
 * Edit extras, or sets uriFile for a new story; addCurrentLocation may overwrite the location
 * fields, and sendStory reads them all. shareStory checks the network and disables the button. It
 * then either uploads the picture to Firebase Storage and passes its download URL on, or, in Edit,
 * passes the stored image URL. sendStory posts the JSON: a usable reply starts
 * ExplorePlacesActivity with CLEAR_TOP and finishes, and any failure re-enables the button.
 */
package com.welsavio.letsfeelz.explore;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.firebase.Timestamp;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.explore.model.StoriesListModel;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Shares a new story (viewType "Add": the cropped picture in "uriFile" is uploaded to Storage,
 * then createExploreStory) or changes one (viewType "Edit", with the story's fields as extras:
 * editExploreStory). Both go back to the explore feed, which loads again.
 */
public class CreateStoryActivity extends AppCompatActivity {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvHeader)
    TextView tvHeader;
    @BindView(R.id.relHead)
    RelativeLayout relHead;
    @BindView(R.id.userProfile)
    ImageView userProfile;
    @BindView(R.id.edAddCaption)
    EditText edAddCaption;
    @BindView(R.id.selectedImage)
    ImageView selectedImage;
    @BindView(R.id.captionLayout)
    RelativeLayout captionLayout;
    @BindView(R.id.iconPublic)
    ImageView iconPublic;
    @BindView(R.id.publicCard)
    CardView publicCard;
    @BindView(R.id.iconLocation)
    ImageView iconLocation;
    @BindView(R.id.tvSelectedLocation)
    TextView tvSelectedLocation;
    @BindView(R.id.addLocationCard)
    CardView addLocationCard;
    @BindView(R.id.btnShare)
    Button btnShare;
    @BindView(R.id.iconComment)
    ImageView iconComment;
    @BindView(R.id.commentSettings)
    Switch commentSettings;
    @BindView(R.id.addCommentsSettingsCard)
    CardView addCommentsSettingsCard;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Matched in onRequestPermissionsResult, so only this request's answer adds the location.
     */
    private static final int PERMISSION_LOCATION_REQUEST_CODE = 500;

    PreferenceUtils preferenceUtils;
    /**
     * All null in a new story until a location is added; storyId and imageUrl are set only for
     * Edit.
     */
    String viewType, storyId, imageUrl, lati, longi, address, locality;
    /**
     * Set only for a new story; the Edit path never reads it.
     */
    Uri uriFile;

    /** Opens a story for editing: viewType "Edit" with the story's fields as extras. */
    public static Intent editIntent(Context context, StoriesListModel.StoriesList story) {
        Intent intent = new Intent(context, CreateStoryActivity.class);
        intent.putExtra("viewType", "Edit");
        intent.putExtra("storyId", story.getStoryid());
        intent.putExtra("caption", story.getStoryCaption());
        intent.putExtra("lati", story.getLati());
        intent.putExtra("longi", story.getLongi());
        intent.putExtra("allow_comments", story.getAllowComment());
        intent.putExtra("address", story.getLocationAddress());
        // The locality travels under the key "country", which onCreate reads back into locality.
        intent.putExtra("country", story.getLocality());
        intent.putExtra("image_url", story.getStoryFileUrl());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_story);
        ButterKnife.bind(this);
        preferenceUtils = new PreferenceUtils(this);
        if (!preferenceUtils.getString(Utils.image).isEmpty()) {
            Glide.with(this).load(preferenceUtils.getString(Utils.image)).placeholder(R.mipmap.user).into(userProfile);
        }
        // Anything other than "Edit", null included, is treated as a new story, so such an intent
        // must carry a uriFile string.
        viewType = getIntent().getStringExtra("viewType");
        if ("Edit".equals(viewType)) {
            tvHeader.setText(R.string.edit_story);
            storyId = getIntent().getStringExtra("storyId");
            edAddCaption.setText(getIntent().getStringExtra("caption"));
            lati = getIntent().getStringExtra("lati");
            longi = getIntent().getStringExtra("longi");
            address = getIntent().getStringExtra("address");
            locality = getIntent().getStringExtra("country");
            imageUrl = getIntent().getStringExtra("image_url");
            // Only the exact value "on" checks the switch; sendStory turns the switch back into
            // "on" or "off".
            commentSettings.setChecked("on".equals(getIntent().getStringExtra("allow_comments")));
            // An empty or missing address leaves the layout's own location text.
            if (address != null && !address.isEmpty()) {
                tvSelectedLocation.setText(address);
            }
            Glide.with(this).load(imageUrl).into(selectedImage);
        } else {
            uriFile = Uri.parse(getIntent().getStringExtra("uriFile"));
            Glide.with(this).load(uriFile).into(selectedImage);
        }
    }

    @OnClick({R.id.imgBack, R.id.addLocationCard, R.id.btnShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.addLocationCard:
                // Without the fine location grant, the request goes out and the location is added
                // later from onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            PERMISSION_LOCATION_REQUEST_CODE);
                } else {
                    addCurrentLocation();
                }
                break;
            case R.id.btnShare:
                shareStory();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result when the request is interrupted, adds nothing; the user can
        // tap the card again.
        if (requestCode == PERMISSION_LOCATION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            addCurrentLocation();
        }
    }

    /**
     * The story's place is where the phone is: its latest known fix, named by the Geocoder
     * (address line and locality, or the country when there is no locality).
     */
    @SuppressWarnings("MissingPermission")
    private void addCurrentLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        // Only enabled providers and their cached fixes are read; no new fix is requested. The
        // newest wins by time: a fix at 5000 ms beats one at 3000 ms.
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        if (location == null) {
            // With no cached fix, the earlier location fields stay as they were.
            Toast.makeText(this, R.string.location_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        lati = String.valueOf(location.getLatitude());
        longi = String.valueOf(location.getLongitude());
        // The coordinates are the fallback text when the Geocoder finds nothing or fails.
        address = lati + ", " + longi;
        // Cleared so that a locality from an earlier pick is not sent with the new coordinates.
        locality = null;
        try {
            List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address place = found.get(0);
                if (place.getAddressLine(0) != null) {
                    address = place.getAddressLine(0);
                }
                // Falls back to the country name when there is no locality; if both are missing,
                // locality stays null.
                locality = place.getLocality() != null ? place.getLocality() : place.getCountryName();
            }
        } catch (IOException e) {
            // A Geocoder failure keeps the coordinate text and the null locality, and the text is
            // still shown.
            Log.e("Geocoder", "" + e.getMessage());
        }
        tvSelectedLocation.setText(address);
    }

    private void shareStory() {
        if (!Utils.isNetworkAvail(this)) {
            new NetworkDialog(this).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Disabled until a result comes back, so repeated taps do not start a second upload or
        // post; each failure path turns it on again.
        btnShare.setEnabled(false);
        if ("Edit".equals(viewType)) {
            // Edit reuses the stored picture URL and uploads nothing, so an existing story's
            // picture is not changed here.
            sendStory(imageUrl);
            return;
        }
        // Each upload gets its own object name under the user's folder, taken from the current
        // time in milliseconds.
        StorageReference storyRef = FirebaseStorage.getInstance().getReference()
                .child("exploreStories/" + preferenceUtils.getString(Utils.userId) + "/" + System.currentTimeMillis());
        storyRef.putFile(uriFile).continueWithTask(task -> {
            if (!task.isSuccessful()) {
                // Rethrowing hands the upload error to the completion listener and skips
                // getDownloadUrl.
                throw task.getException();
            }
            return storyRef.getDownloadUrl();
        }).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // The download URL, as text, becomes storyFileUrl.
                sendStory(task.getResult().toString());
            } else {
                progressBar.setVisibility(View.GONE);
                btnShare.setEnabled(true);
                Toast.makeText(this, "" + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** createExploreStory, or editExploreStory for viewType "Edit"; null values leave their keys out. */
    private void sendStory(String storyFileUrl) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Null in a new story, so only Edit sends a storyid.
            jsonObject.put("storyid", storyId);
            jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
            // Trimmed, and an empty caption is still sent.
            jsonObject.put("storyCaption", edAddCaption.getText().toString().trim());
            jsonObject.put("storyFileUrl", storyFileUrl);
            jsonObject.put("lati", lati);
            jsonObject.put("longi", longi);
            jsonObject.put("locationAddress", address);
            jsonObject.put("locality", locality);
            jsonObject.put("allowComment", commentSettings.isChecked() ? "on" : "off");
            // Edit stamps updatedAt and a new story stamps createdAt, both as Date's toString text
            // from the device clock.
            jsonObject.put("Edit".equals(viewType) ? "updatedAt" : "createdAt", "" + Timestamp.now().toDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonObject ", " json " + jsonObject.toString());
        ApiInterface service = new Retrofit.Builder()
                .baseUrl(Utils.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiInterface.class);
        // Both calls get the same body; only the endpoint differs by viewType.
        Call<CommonModel> call = "Edit".equals(viewType) ? service.editExploreStory(jsonObject.toString())
                : service.createExploreStory(jsonObject.toString());
        call.enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                // Turned back on for every reply, so the user can retry after an alert.
                progressBar.setVisibility(View.GONE);
                btnShare.setEnabled(true);
                CommonModel model = response.body();
                // A missing body, as for a non-2xx status, ends here with no message.
                if (model == null) {
                    return;
                }
                // Access 0 takes precedence over the status when choosing the alert text.
                if (model.getUser_access() == 0 || !model.getStatus()) {
                    new AlertDialog.Builder(CreateStoryActivity.this)
                            .setTitle("Alert")
                            .setMessage(model.getUser_access() == 0 ? getString(R.string.user_access_message) : model.getMessage())
                            .setPositiveButton("OK", (DialogInterface dialog, int which) -> dialog.dismiss())
                            .show();
                } else {
                    Toast.makeText(CreateStoryActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                    // With CLEAR_TOP, any activities above an ExplorePlacesActivity already in the
                    // task are closed; if it uses the standard launch mode, that instance is
                    // itself recreated rather than reused.
                    startActivity(new Intent(CreateStoryActivity.this, ExplorePlacesActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    // Finishing covers the case where no explore screen was in the task and
                    // CLEAR_TOP closed nothing.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                // A transport failure only logs and resets the controls; the form keeps its values
                // for another try.
                Log.e("Response", "Response  " + call.toString());
                progressBar.setVisibility(View.GONE);
                btnShare.setEnabled(true);
            }
        });
    }
}
