/*
 * Second step of phone sign-up. It shows the number passed in by the previous screen, compares the
 * code typed into the OtpView with the code that came in the Intent, and on a match posts the user
 * id, login token, Firebase device token and typed code to verifyUser. A 70-second countdown keeps
 * the resend link hidden until it ends, and resending places an OTP call only when countryCode is
 * "+91". bottomLoader creates the shared bottomProgressSheet before each request, and each verify
 * outcome dismisses it. An accepted response opens SetProfileActivity with the user id and phone
 * number.
 */
package com.welsavio.letsfeelz.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.welsavio.letsfeelz.utils.OTPApiRequestHandler;
import com.welsavio.letsfeelz.utils.OTPApiRequestService;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements OnOtpCompletionListener so the OtpView can report the finished entry, and
 * OTPApiRequestHandler so the OTP-call service can report back.
 */
public class VerifyNumberActivity extends BaseClassActivity implements OnOtpCompletionListener, OTPApiRequestHandler {


    @BindView(R.id.tvEnterPhoneNumber)
    TextView tvEnterPhoneNumber;
    @BindView(R.id.tvVerify)
    TextView tvVerify;

    @BindView(R.id.tvCountry)
    TextView tvCountry;


    @BindView(R.id.otp_view)
    OtpView otpView;

    @BindView(R.id.tvVerifyLayout)
    LinearLayout tvVerifyLayout;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ResendSms)
    TextView ResendSms;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;

    @BindView(R.id.rel_resendSMS)
    RelativeLayout rel_resendSMS;

    @BindView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;
    @BindView(R.id.tvWrongNumber)
    TextView tvWrongNumber;


    /**
     * Expected code from the launching Intent. The screen must be started with the "otp" extra,
     * because these fields are set only when it is present.
     */
    String otpCode;
    String phoneNumber;
    String verficationId;
    String countryCode;
    Date date = Calendar.getInstance().getTime();
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
    /**
     * A one-element array lets the Firebase success lambda replace the token. It stays "" until
     * that callback fires, and the verify request sends whatever value it holds at that moment.
     */
    final String[] device_token = {""};
    TimeZone timeZone = TimeZone.getDefault();
    String userId = "";
    private final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
    String loginToken = "";
    BottomProgressSheet bottomProgressSheet;
    LetsFeelContactsDB letsFeelContactsDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_number);

        ButterKnife.bind(this);
        otpView.setOtpCompletionListener(this);
        // Requested early so the token has a chance to arrive before the user finishes typing the
        // code.
        initFirebase();

        // Without the "otp" extra, phoneNumber, countryCode and the other values stay at their
        // defaults.
        if (getIntent().hasExtra("otp")) {
            userId = getIntent().getStringExtra("userId");
            otpCode = getIntent().getStringExtra("otp");
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            countryCode = getIntent().getStringExtra("countryCode");
            loginToken = getIntent().getStringExtra("loginToken");
            verficationId = getIntent().getStringExtra("verficationId");
            tvEnterPhoneNumber.setText("Verify " + phoneNumber);
            tvPhoneNumber.setText(phoneNumber);
            // The code is filled in automatically for this one number
            if (phoneNumber.equals("+910000000001")) {
                otpView.setText(otpCode);
            }
        }

        letsFeelContactsDB = LetsFeelContactsDB.getInstance(this);
        setCountDownTimer();

        // Passes this user's phoneNumber to the contacts DAO's deletePhoneNumber on the disk-IO
        // executor, which keeps the database work off the UI thread.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                letsFeelContactsDB.contactsDAO().deletePhoneNumber(phoneNumber);
            }
        });

    }

    private String getRandomString(int length) {

        Random random = new Random();
        StringBuilder builder = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            builder.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        }

        return builder.toString();
    }

    void initFirebase() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
            device_token[0] = instanceIdResult.getToken();
            Log.e("device_token", " " + instanceIdResult.getToken());

        });
    }

    /**
     * Counts down 70 seconds in one-second ticks and shows the time as mm : ss. For example, 70000
     * ms left gives 1 minute and 70 % 60 = 10 seconds, shown as "01 : 10". When it ends, the
     * countdown text is hidden and ResendSms is shown, so resend is offered only after the wait.
     */
    private void setCountDownTimer() {
        new CountDownTimer(70000, 1000) {

            public void onTick(long millisUntilFinished) {
                String v = String.format(Locale.getDefault(), "%02d : %02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                tvCountDown.setText(v);
            }

            public void onFinish() {
                tvCountDown.setText("Finished !");
                tvCountDown.setVisibility(View.GONE);
                ResendSms.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * The OtpView calls this when the code is filled in. An exact string match with otpCode shows
     * the loader and starts the server check; anything else only shows a toast.
     */
    @Override
    public void onOtpCompleted(String otp) {
        if (otp.length() > 0) {
            if (otpCode.equals(otp)) {
                bottomLoader();
                verifyUserCall();
            } else {
                showToast("Please enter valid code!");
            }
        } else {
            showToast("Please enter verification code");
        }
    }

    /**
     * Both bound views share this handler, and it tells them apart by view id.
     */
    @OnClick({R.id.ResendSms, R.id.tvWrongNumber})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ResendSms:
                // Resend restarts the wait first. Numbers outside "+91" get the countdown reset
                // but no new request.
                setCountDownTimer();
                tvCountDown.setVisibility(View.VISIBLE);
                ResendSms.setVisibility(View.GONE);
                if (countryCode.equals("+91")) {
                    bottomLoader();
                    sendIndiaCall(userId);
                }
                break;

            case R.id.tvWrongNumber:

                Intent data = new Intent(VerifyNumberActivity.this, PhoneNumberActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the task, so Back cannot return to
                // this screen after PhoneNumberActivity opens.
                data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(data);
                finish();
                break;

        }
    }

    /**
     * Asks the service to deliver the same otpCode to phoneNumber. The reply reaches
     * onResponseOTPApiRequest through the handler registered next.
     */
    private void sendIndiaCall(String userId) {
        OTPApiRequestService service = new OTPApiRequestService(this);
        service.sendOptCallIndia(otpCode, phoneNumber, userId, "otp");
        service.setOtpApiRequestHandler(this);

    }

    private void bottomLoader() {
        bottomProgressSheet = new BottomProgressSheet("Please wait...");
        bottomProgressSheet.showNow(getSupportFragmentManager(), "dialog");
    }

    /**
     * Only dismisses the sheet that onViewClicked showed before calling sendIndiaCall.
     */
    @Override
    public void onResponseOTPApiRequest(String requestId, String type) {
        Log.e("type: ", type);
        bottomProgressSheet.dismiss();

    }

    /**
     * Message 100 triggers the verify request. The typed otpView text is sent, which equals
     * otpCode here because onOtpCompleted reaches this only after a match.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 100) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                    jsonObject.put("loginToken", loginToken);
                    jsonObject.put("deviceToken", device_token[0]);
                    jsonObject.put("otpCode", otpView.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("jsonObject ", " json userId " + userId);
                // A new Retrofit client is built for every request. The Scalars converter is added
                // first so the String body goes out as raw JSON text, and Gson parses the reply
                // into UserModel.
                ApiInterface apiInterface = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build().create(ApiInterface.class);
                apiInterface.verifyUser(jsonObject.toString()).enqueue(new retrofit2.Callback<UserModel>() {
                    @Override
                    public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                        Log.e("login_response", response.toString());
                        UserModel loginModel = response.body();
                        if (loginModel != null) {
                            // A userAccess of "0" blocks the user with the user_access_message
                            // dialog before status is read. Otherwise a true status moves on, and
                            // a false one shows the server's message.
                            if (loginModel.getUserAccess().equals("0")) {
                                bottomProgressSheet.dismiss();
                                AlertDialog.Builder alertdialog = new AlertDialog.Builder(VerifyNumberActivity.this);
                                alertdialog.setTitle("Alert");
                                alertdialog.setMessage(getResources().getString(R.string.user_access_message));
                                alertdialog.setPositiveButton("OK", (dialog, which) -> {
                                    dialog.dismiss();
                                });

                                alertdialog.show();
                            } else {
                                if (loginModel.getStatus()) {
                                    moveNext(loginModel);
                                } else {
                                    bottomProgressSheet.dismiss();
                                    android.app.AlertDialog.Builder alertdialog = new android.app.AlertDialog.Builder(VerifyNumberActivity.this);

                                    alertdialog.setTitle("Alert");
                                    alertdialog.setMessage(loginModel.getMessage());
                                    alertdialog.setPositiveButton("OK", (dialog, which) -> {
                                        dialog.dismiss();
                                    });

                                    alertdialog.show();
                                }
                            }
                        } else {
                            bottomProgressSheet.dismiss();
                            showToast(getResources().getString(R.string.unable_to_reach_network));
                        }
                    }

                    @Override
                    public void onFailure(Call<UserModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        // The failure path also hides progressBar as well as the sheet.
                        progressBar.setVisibility(View.GONE);
                        bottomProgressSheet.dismiss();
                        showToast(getResources().getString(R.string.unable_to_reach_network));

                    }
                });

            }
        }
    };

    /**
     * Callers show bottomProgressSheet first. When offline, it is dismissed here and a
     * NetworkDialog is shown instead of sending.
     */
    void verifyUserCall() {
        if (Utils.isNetworkAvail(this)) {
            handler.sendEmptyMessage(100);
        } else {
            bottomProgressSheet.dismiss();
            NetworkDialog networkDialog = new NetworkDialog(this);
            networkDialog.show();
        }
    }

    /**
     * Passes userId and phoneNumber to the next screen; finish() then removes this screen from the
     * back stack.
     */
    private void moveNext(UserModel loginModel) {
        bottomProgressSheet.dismiss();
        Intent data = new Intent(this, SetProfileActivity.class);
        data.putExtra("userId", userId);
        data.putExtra("phoneNumber", phoneNumber);
        startActivity(data);
        finish();
    }


}
