/*
 * Screen where a new user confirms a verification code before moving on to profile setup. onCreate
 * takes the user id, expected code, phone number and login token from the launching intent, and
 * requests the Firebase instance-id token. It also deletes any local contact row holding the
 * user's own number. When OtpView reports a complete entry, a matching code shows a bottom
 * progress sheet and posts message 100 to the handler, which sends the verification request. The
 * response either blocks the user with an alert or opens SetProfileActivity. Buttons open a
 * WhatsApp link asking for a code, or restart the phone number screen.
 */
package com.welsavio.letsfeelz.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.BaseClassActivity;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.customotp.OnOtpCompletionListener;
import com.welsavio.letsfeelz.customotp.OtpView;
import com.welsavio.letsfeelz.dialog.BottomProgressSheet;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.register.model.UserModel;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class OtpRequestActivity extends BaseClassActivity implements OnOtpCompletionListener {

    @BindView(R.id.tvEnterPhoneNumber)
    TextView tvEnterPhoneNumber;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.otp_view)
    OtpView otpView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;
    @BindView(R.id.tvWrongNumber)
    TextView tvWrongNumber;
    @BindView(R.id.btnRequestOTP)
    TextView btnRequestOTP;
    @BindView(R.id.btnOtpRequest)
    TextView btnOtpRequest;
    /**
     * otpCode is the expected code taken from the "otp" extra; onOtpCompleted compares each typed
     * code against it.
     */
    String otpCode, phoneNumber, countryCode;
    /**
     * Created in bottomLoader and dismissed by every success, failure and offline branch, so it
     * must be created before any of those run.
     */
    BottomProgressSheet bottomProgressSheet;
    Date date = Calendar.getInstance().getTime();
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
    /**
     * A one-element final array whose slot the instance-id listener fills in; the handler reads
     * slot 0 when building the request, so it is still "" if the token has not arrived.
     */
    final String[] device_token = {""};
    TimeZone timeZone = TimeZone.getDefault();
    LetsFeelContactsDB letsFeelContactsDB;
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_request);
        ButterKnife.bind(this);

        otpView.setOtpCompletionListener(this);

        initFirebase();
        // Without a "userId" extra the request is sent with an empty userId.
        if (getIntent().hasExtra("userId"))
            userId = getIntent().getStringExtra("userId");

        // Every other value the screen uses comes from the intent only when it carries an "otp"
        // extra.
        if (getIntent().hasExtra("otp")) {
            otpCode = getIntent().getStringExtra("otp");
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            countryCode = getIntent().getStringExtra("countryCode");
            loginToken = getIntent().getStringExtra("loginToken");
            tvEnterPhoneNumber.setText("Verify " + phoneNumber);
            tvPhoneNumber.setText(phoneNumber);
            // Prefills the entry field with the expected code so the user does not have to type
            // it.
            otpView.setText(otpCode);
        }
        letsFeelContactsDB = LetsFeelContactsDB.getInstance(this);
        // The user's own number is removed from the local contacts table on the disk-IO executor,
        // keeping database work off the main thread.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                letsFeelContactsDB.contactsDAO().deletePhoneNumber(phoneNumber);
            }
        });
    }

    /**
     * Each position picks uniformly from the 36 characters of ALLOWED_CHARACTERS; nextInt returns
     * 0 to 35, and 10 selects 'q'. A length of 6 therefore gives six such draws.
     */
    private String getRandomString(final int length) {
        Random r = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(ALLOWED_CHARACTERS.charAt(r.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    /**
     * Instance fields are initialised when the activity is constructed, so this is set before
     * getRandomString can run even though it is declared after it.
     */
    private final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";

    void initFirebase() {
        // The listener is scoped to this activity, so it is dropped when the activity stops and no
        // token is stored after that.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        device_token[0] = instanceIdResult.getToken();
                        Log.e("device_token", " " + instanceIdResult.getToken());
                    }
                });
    }


    @Override
    public void onOtpCompleted(String otp) {
        // Empty input and a code that differs from otpCode each only show a toast. A match creates
        // the progress sheet first, because verifyUserCall and its callbacks dismiss it.
        if (otp.length() > 0) {
            if (otpCode.equals(otp)) {
                bottomLoader();
                verifyUserCall();
            } else
                showToast("Please enter valid code!");

        } else
            showToast("Please enter verification code");
    }

    @OnClick({R.id.tvWrongNumber, R.id.btnOtpRequest, R.id.btnRequestOTP})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvWrongNumber:
                Intent intent = new Intent(OtpRequestActivity.this, PhoneNumberActivity.class);
                // Clearing the task means Back cannot return to this screen once the phone number
                // screen opens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.btnOtpRequest:
                openWhatsapp();
                break;
            // Both request buttons do the same thing and open the WhatsApp link.
            case R.id.btnRequestOTP:
                openWhatsapp();
                break;
        }
    }

    private void bottomLoader() {
        bottomProgressSheet = new BottomProgressSheet("Please wait...");
        bottomProgressSheet.showNow(getSupportFragmentManager(), "dialog");
    }

    void openWhatsapp() {
        String url = null;
        try {
            // The message text is URL-encoded as UTF-8, so spaces become "+" in the query string.
            url = "https://api.whatsapp.com/send?phone=+910000000000&text=" + URLEncoder.encode("Please send an Verification Code for " + phoneNumber, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Sends the code by SMS through the gateway; the full request URL, with otp and mobile
     * appended, is passed to getVerification. The scalars converter is added before Gson, so a
     * String response is read as plain text rather than parsed as JSON.
     */
    private void sendOptCall(String otp, String mobile) {
        String url = Utils.SMS_GATEWAY_URL + "send_transactional_sms.php?username=YOUR_USERNAME&msg_token=YOUR_MSG_TOKEN&sender_id=LETSFZ&message=Hi%21+Your+Lets+Feelz+verification+code+is+" + otp + ".%0D%0A%0D%0ASTAY+CONNECTED+AND+SAFE+WITH+LOVED+ONES.&mobile=" + mobile;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.SMS_GATEWAY_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface service = retrofit.create(ApiInterface.class);
        Call<String> smsCall = service.getVerification(url);
        smsCall.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("noti_response", response.body() + "");
                // On both response and failure the progress sheet is dismissed, so the user is
                // never left behind the loader.
                bottomProgressSheet.dismiss();

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("noti_error", t.getMessage().toString());
                bottomProgressSheet.dismiss();
                showToast(getResources().getString(R.string.unable_to_reach_network));
            }
        });
    }

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so
     * handleMessage runs there; only what == 100 triggers the verification request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                    jsonObject.put("loginToken", loginToken);
                    jsonObject.put("deviceToken", device_token[0]);
                    // The code is read from the entry field at send time, which onOtpCompleted has
                    // already matched against otpCode.
                    jsonObject.put("otpCode", otpView.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("jsonObject ", " userId " + userId);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                ApiInterface service = retrofit.create(ApiInterface.class);
                // The request body is the JSON object serialised to a string.
                Call<UserModel> call = service.verifyUser(jsonObject.toString());
                call.enqueue(new retrofit2.Callback<UserModel>() {
                    @Override
                    public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                        Log.e("login_response", response.toString());
                        UserModel userModel = response.body();
                        if (userModel != null) {
                            // userAccess "0" blocks the user with an alert and returns before
                            // status is looked at, so a blocked account never reaches moveNext.
                            if (userModel.getUserAccess().equals("0")) {
                                bottomProgressSheet.dismiss();
                                AlertDialog.Builder alert = new AlertDialog.Builder(OtpRequestActivity.this);
                                alert.setTitle("Alert");
                                alert.setMessage(getResources().getString(R.string.user_access_message));
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alert.show();
                                return;
                            }
                            // status true continues to profile setup; false shows the server's
                            // message and keeps the user on this screen.
                            if (userModel.getStatus())
                                moveNext(userModel);
                            else {
                                bottomProgressSheet.dismiss();
                                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(OtpRequestActivity.this);
                                alert.setTitle("Alert");
                                alert.setMessage(userModel.getMessage());
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alert.show();

                            }
                        } else {
                            bottomProgressSheet.dismiss();
                            showToast(getResources().getString(R.string.unable_to_reach_network));
                        }
                    }

                    @Override
                    public void onFailure(Call<UserModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                        bottomProgressSheet.dismiss();
                        showToast(getResources().getString(R.string.unable_to_reach_network));
                    }
                });
            }
        }
    };

    /**
     * Replaced by the "loginToken" extra in onCreate and sent with the verification request.
     */
    String loginToken = "";

    /**
     * Offline, the sheet created by bottomLoader is dismissed and NetworkDialog shown, and no
     * request is sent.
     */
    void verifyUserCall() {
        if (Utils.isNetworkAvail(OtpRequestActivity.this))
            handler.sendEmptyMessage(100);
        else {
            bottomProgressSheet.dismiss();
            NetworkDialog networkDialog=new NetworkDialog(OtpRequestActivity.this);
            networkDialog.show();
        }
    }

    /**
     * Only this activity's userId and phoneNumber are forwarded; nothing from userModel is passed
     * on. finish() keeps Back from returning here.
     */
    private void moveNext(UserModel userModel) {
        bottomProgressSheet.dismiss();
        Intent intent = new Intent(this, SetProfileActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("phoneNumber", phoneNumber);
        startActivity(intent);
        finish();
    }
}
