/*
 * Shows a bottom sheet that cannot be cancelled, where the user picks an emergency or a normal
 * help request for another user, and then posts that request to the server. setupDialog inflates
 * the layout, binds the views and creates mContext and preferenceUtils; the click handler and
 * sendAlert depend on these, so they work only after it has run. A click checks the network and
 * either sends the alert and dismisses the sheet, or shows NetworkDialog and leaves the sheet
 * open. sendAlert posts a JSON body through Retrofit and reports the answer in a dialog or toasts.
 * After a successful emergency request it also loads an interstitial ad and shows it.
 */
package com.welsavio.letsfeelz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HelpTypeSelectorDialogSheet extends BottomSheetDialogFragment {

    /**
     * Created in setupDialog; sendAlert reads the sender's id from it.
     */
    PreferenceUtils preferenceUtils;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnEmergency)
    Button btnEmergency;
    @BindView(R.id.btnNormal)
    Button btnNormal;
    @BindView(R.id.bottom_sheet)
    RelativeLayout bottomSheet;
    /**
     * userId is the recipient sent as otherUserId. All three come from the constructor or are read
     * back from the arguments in onCreate.
     */
    String userId, userName, userImage;
    /**
     * Replaced by a new ad object on each call to openAddBanners.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * userId becomes the recipient of the request. userName and userImage are only stored here.
     * All three are kept in the arguments too, so a sheet the framework recreates has them.
     */
    public HelpTypeSelectorDialogSheet(String uId, String name, String image) {
        userId = uId;
        userName = name;
        userImage = image;
        Bundle args = new Bundle();
        args.putString("userId", uId);
        args.putString("userName", name);
        args.putString("userImage", image);
        setArguments(args);
    }

    /**
     * Used by newInstance() and when the framework recreates the fragment. In the first case
     * userId, userName and userImage stay null; in the second onCreate reads them back from the
     * arguments.
     */
    public HelpTypeSelectorDialogSheet() {

    }

    public static HelpTypeSelectorDialogSheet newInstance() {
        return new HelpTypeSelectorDialogSheet();
    }

    /**
     * This is the inflated view's context. The Retrofit callbacks use it after the sheet has been
     * dismissed.
     */
    Context mContext;

    // Any state other than "absent" counts as a SIM being present
    public static boolean isSimSupport(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the constructor that takes arguments, these values match the ones it already set.
        // After recreation they are the only source.
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            userName = getArguments().getString("userName");
            userImage = getArguments().getString("userImage");
        }

    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.help_selector_dialog, null);
        dialog.setContentView(contentView);
        // Back presses and outside taps do not close the sheet. It closes only through dismiss()
        // after a request has been sent.
        dialog.setCancelable(false);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Binding sets the annotated fields and routes clicks on both buttons to onViewClicked.
        ButterKnife.bind(this, contentView);

        mContext = contentView.getContext();
        preferenceUtils = new PreferenceUtils(mContext);
    }


    @OnClick({R.id.btnEmergency, R.id.btnNormal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnEmergency:
                if (Utils.isNetworkAvail(mContext)) {
                    sendAlert(Utils.emergencyNotification);
                    // The sheet is dismissed as soon as the call is queued, without waiting for
                    // the response; the callback shows its dialog or toasts through mContext.
                    dismiss();
                } else {
                    // Without a network nothing is sent and the sheet stays open, so the user can
                    // tap again.
                    new NetworkDialog(mContext).show();
                }

                break;
            case R.id.btnNormal:
                if (Utils.isNetworkAvail(mContext)) {
                    sendAlert(Utils.normalNotification);
                    dismiss();
                } else {
                    new NetworkDialog(mContext).show();
                }
                break;
        }
    }

    private void openAddBanners() {
        mInterstitialAd = new InterstitialAd(mContext);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.e("Help", "onAdLoaded");
                // The ad is shown as soon as it has loaded, on top of whatever screen is current
                // at that moment.
                mInterstitialAd.show();
            }

            // A failed load is only logged. Nothing retries it.
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.e("Help", "onAdFailedToLoad" + adError.getMessage());
            }

            public void onAdOpened() {
                Log.e("Help", "onAdOpened");
            }

            public void onAdClicked() {
                Log.e("Help", "onAdClicked");
            }

            public void onAdLeftApplication() {
                Log.e("Help", "onAdLeftApplication");
            }

            public void onAdClosed() {
                Log.e("Help", "onAdClosed");
            }
        });
    }

    private void sendAlert(String helpType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The sender is the logged-in user stored in preferences.
            jsonObject.put("userId", preferenceUtils.getString(Utils.userId));
            // JSONObject.put with a null value removes the key. A sheet built by newInstance()
            // therefore sends no otherUserId.
            jsonObject.put("otherUserId", userId);
            jsonObject.put("helpType", helpType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("jsonObject ", " json " + jsonObject.toString());
        // A new Retrofit instance is built for each alert. The scalars converter comes first so
        // the String body is sent as it is, and Gson turns the response into CommonModel.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface helpInterface = retrofit.create(ApiInterface.class);
        Call<CommonModel> call = helpInterface.sendHelpAlert(jsonObject.toString());
        call.enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                Log.e("login_response", response.toString());
                // The body is null for an unsuccessful HTTP response. In that case nothing is
                // shown to the user.
                CommonModel commonModel = response.body();
                if (commonModel != null) {

                    // A user_access of 0 brings up the access message dialog, and status is not
                    // checked at all.
                    if (commonModel.getUser_access() == 0) {


                        final AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                        alert.setTitle("Alert");
                        alert.setMessage(mContext.getResources().getString(R.string.user_access_message));
                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        alert.show();


                    } else {

                        // On success the toast depends on the type, and only the emergency type
                        // starts the ad.
                        if (commonModel.getStatus()) {
                            if (helpType.equals(Utils.emergencyNotification)) {
                                openAddBanners();
                                Toast.makeText(mContext, "Emergency help request sent successfully", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(mContext, "Normal help request sent successfully", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            // On failure the toast shows the server's own message.
                            Toast.makeText(mContext, commonModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }


                }


            }


            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                // Network or parsing failures are only logged, and the user gets no feedback.
                Log.e("Response", "Response  " + call.toString());
            }
        });

    }
}
