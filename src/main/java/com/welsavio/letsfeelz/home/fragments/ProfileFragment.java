/*
 * Shows the signed-in user's profile screen and sends taps on its rows to other screens, the Play
 * Store, a share sheet or the battery-optimization settings. onCreateView inflates the layout,
 * binds the views through ButterKnife and keeps the view's context. Each onResume reloads
 * PreferenceUtils, restores the notification switch and fills the name, phone, badge and photo
 * from stored values. onViewClicked reads the same preferences, so it depends on onResume having
 * run first. The only state the code writes back is the notification toggle.
 */
package com.welsavio.letsfeelz.home.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welsavio.letsfeelz.GoogleMaps.HourMapMarkerActivity;
import com.welsavio.letsfeelz.Profile.EditMyProfileActivity;
import com.welsavio.letsfeelz.Profile.MyProfileActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.FeedbackActivity;
import com.welsavio.letsfeelz.activities.FullImageViewActivity;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.activities.MoreActivity;
import com.welsavio.letsfeelz.activities.TermsPrivacyActivity;
import com.welsavio.letsfeelz.membership.MembershipActivity;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment extends Fragment {
    @BindView(R.id.imgProfile)
    CircleImageView imgProfile;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtPhoneNumber)
    TextView txtPhoneNumber;
    @BindView(R.id.btnEdit)
    Button btnEdit;
    @BindView(R.id.profileCard)
    CardView profileCard;
    @BindView(R.id.statsSwitch)
    Switch statsSwitch;
    @BindView(R.id.locationenableCard)
    CardView locationenableCard;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.relMembeship)
    RelativeLayout relMembeship;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.relMyJourney)
    RelativeLayout relMyJourney;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.relHowItWorks)
    RelativeLayout relHowItWorks;
    @BindView(R.id.relLeaveFeedback)
    RelativeLayout relLeaveFeedback;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvMyJourney)
    TextView tvMyJourney;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.tvMembership)
    TextView tvMembership;
    @BindView(R.id.tvHowItWorks)
    TextView tvHowItWorks;
    @BindView(R.id.tvLeaveFeedback)
    TextView tvLeaveFeedback;
    @BindView(R.id.tvTermsCondions)
    TextView tvTermsCondions;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.imgAuth)
    ImageView imgAuth;
    @BindView(R.id.relTermsCondions)
    RelativeLayout relTermsCondions;
    @BindView(R.id.relMemberShip)
    RelativeLayout relMemberShip;

    /**
     * The inflated view's context, used for every Intent, for Glide and for the dialog; it is set
     * only in onCreateView.
     */
    Context mContext;
    /**
     * Read again from preferences on every resume.
     */
    String userId;
    /**
     * Recreated in each onResume and null before the first one, so setProfileData, checkSwitch and
     * onViewClicked all need onResume to have run.
     */
    PreferenceUtils preferenceUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding must come before any code touches the @BindView fields, or they are still null.
        ButterKnife.bind(this, view);
        mContext = view.getContext();
        return view;
    }

    /**
     * Copies stored name, phone, badge flag and image URL into the header views, so it shows
     * whatever the preferences held at the last resume.
     */
    private void setProfileData() {

        txtName.setText(preferenceUtils.getString(Utils.name));
        txtPhoneNumber.setText(preferenceUtils.getString(Utils.phoneNumber));

        String imageUrl = preferenceUtils.getString(Utils.image);
        // The badge is shown only when the stored value is exactly the string "1"; any other
        // value, such as "0", hides it with GONE, so it takes no space.
        if (preferenceUtils.getString(Utils.authorizedUser).equals("1")) {
            imgAuth.setVisibility(View.VISIBLE);
        } else {
            imgAuth.setVisibility(View.GONE);
        }

        Log.e("imageUrl", "imageUrl  "+imageUrl);
        // Glide runs only when a URL is stored and the fragment is still attached to an activity;
        // the placeholder shows until the image loads, and centerCrop fills the circular view.
        if (imageUrl != null)
            if (getActivity() != null)
                 Glide.with(mContext)
                .load(imageUrl)
                .placeholder(R.mipmap.user)
                       .centerCrop()
                    .into(imgProfile);
    }

    @OnClick({R.id.btnEdit,R.id.shareAppLayout,R.id.relHowItWorks, R.id.relLeaveFeedback, R.id.relMemberShip, R.id.relMembeship, R.id.relMyJourney, R.id.relTermsCondions,R.id.relTurnOffBatteryOptimization,R.id.relMore,R.id.relMyStories,R.id.relRateUs, R.id.imgProfile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnEdit:
                startActivity(new Intent(mContext, EditMyProfileActivity.class));
                break;
            case R.id.imgProfile:
                // Passes the stored name and image URL under the keys userName and
                // memoryImageLink.
                startActivity(new Intent(mContext,FullImageViewActivity.class).putExtra("userName",preferenceUtils.getString(Utils.name)).putExtra("memoryImageLink",preferenceUtils.getString(Utils.image)));
                break;
            case R.id.relHowItWorks:
                // setPackage limits the VIEW intent to the YouTube app, so the link opens there
                // rather than in a chooser or browser.
                Intent intent =  new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                intent.setPackage("com.google.android.youtube");
                startActivity(intent);
                break;
            case R.id.relLeaveFeedback:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.relMemberShip:
                startActivity(new Intent(mContext, MembershipActivity.class));
                break;
            case R.id.relMore:
                startActivity(new Intent(mContext, MoreActivity.class));
                break;
            case R.id.relRateUs:
                // Tries the market: URI first; if no activity handles it, the catch opens the same
                // listing over https, e.g. details?id=com.welsavio.letsfeelz.
                String appPackageName = mContext.getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.relMyJourney:
                // Sends the stored user ID, name and image under user_id, name and user_image,
                // with device_token left empty.
                Bundle bundle = new Bundle();
                bundle.putString("user_id", preferenceUtils.getString(Utils.userId));
                bundle.putString("name", preferenceUtils.getString(Utils.name));
                bundle.putString("user_image", preferenceUtils.getString(Utils.image));
                bundle.putString("device_token", "");
                startActivity(new Intent(mContext, HourMapMarkerActivity.class).putExtras(bundle));
                break;
            case R.id.shareAppLayout:

                // A plain-text ACTION_SEND wrapped in createChooser, so the user picks the target
                // app on every share.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Lets Feelz");
                // The text is "Hi ", the invite string, a space and the store link, e.g.
                // ".../details?id=com.welsavio.letsfeelz" for this package.
                share.putExtra(Intent.EXTRA_TEXT, "Hi " + getResources().getString(R.string.invite_friend_msg) + " " + Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
                startActivity(Intent.createChooser(share, "Share via"));
                break;
            case R.id.relTermsCondions:
                // The terms screen receives its title and the page URL from Utils.urlTerm as
                // extras.
                Intent termsIntent = new Intent(mContext, TermsPrivacyActivity.class);
                termsIntent.putExtra("title", "Terms of Service");
                termsIntent.putExtra("url", Utils.urlTerm);
                startActivity(termsIntent);
                break;

            case R.id.relTurnOffBatteryOptimization:
                showTurnOffBatteryOptimization();
                break;

            case R.id.relMyStories:
                startActivity(new Intent(mContext,MyProfileActivity.class));
                break;
        }
    }

    /**
     * Builds a dialog that cannot be cancelled and has only a positive button, so back presses and
     * outside taps leave it open until the button is pressed. On API levels below 23 the button
     * only dismisses it, because battery-optimization exemptions start at Android M.
     */
    public void showTurnOffBatteryOptimization() {

        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("Turn Off Battery Optimization")

                .setMessage("For location sharing features to work properly for your loved ones, turn off battery optimization in your phone settings for the " + "Lets Feelz" + ".")

                .setCancelable(false)
                .setPositiveButton("CHANGE NOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent intent = new Intent();
                            String packageName = mContext.getPackageName();
                            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                            // Already exempt: open the settings list; otherwise ask for the exemption directly
                            if (pm.isIgnoringBatteryOptimizations(packageName))
                                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                            else {
                                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                // The request action expects a package: URI naming the app to
                                // exempt, e.g. "package:com.welsavio.letsfeelz".
                                intent.setData(Uri.parse("package:" + packageName));
                            }
                            // Started through mContext, the inflated view's context, rather than
                            // the fragment's own startActivity.
                            mContext.startActivity(intent);
                        }
                    }
                })

                .create();

        dialog.show();
    }


    /**
     * Restores the switch from the stored toggle, then attaches the listener that writes changes
     * back.
     */
    private void checkSwitch() {
        Log.e("notificationToggle", " " + preferenceUtils.getBoolean(Utils.notificationToggle));
        if (preferenceUtils.getNotificationBoolean(Utils.notificationToggle)) {
            // The toggle is enabled
            statsSwitch.setChecked(true);
        } else {
            // The toggle is disabled
            statsSwitch.setChecked(false);
        }
        // The listener is attached after the first setChecked, so on the first resume that initial
        // state is not written back; each later resume replaces the listener.
        statsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores true or false to match the switch; the device token is only logged.
                if (isChecked) {
                    preferenceUtils.setBoolean(Utils.notificationToggle,true);
                    Log.e("deviceToken", " " + preferenceUtils.getString(Utils.deviceToken));

                } else {
                    preferenceUtils.setBoolean(Utils.notificationToggle,false);
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the static HomeActivity.changeSelector with "3" each time this fragment comes to
        // the front.
        HomeActivity.changeSelector("3");
        // This must come before checkSwitch and setProfileData, because both read from
        // preferenceUtils.
        preferenceUtils = new PreferenceUtils(mContext);
        userId = preferenceUtils.getString(Utils.userId);
        Log.e("userid", userId);
        checkSwitch();
        setProfileData();
    }
}
