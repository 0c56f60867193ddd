/*
 * Collects a phone number and country, checks it against per-country rules, copies the device's
 * phone contacts into a local database, then registers the user with the backend and opens a
 * verification screen. A tap on Next runs onViewClicked, which starts ContactFetch; that task
 * shows a bottom progress sheet, reads and normalises contacts on a background thread and hands
 * them to the disk executor. After the insert, control returns to the UI thread through
 * registerUserCall and a handler message, which posts the registration JSON with Retrofit. The
 * reply opens VerifyNumberActivity or OtpRequestActivity, or shows a dialog. The otp, login token,
 * Firebase device token and the current country code are shared fields read along this whole path,
 * and Next stays unclickable while a request is in flight.
 */
package com.welsavio.letsfeelz.register;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.BaseClassActivity;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.codepicker.CountryCodePicker;
import com.welsavio.letsfeelz.dialog.BottomProgressSheet;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.register.model.UserModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.OTPApiRequestHandler;
import com.welsavio.letsfeelz.utils.OTPApiRequestService;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.Timestamp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements OTPApiRequestHandler so that an OTPApiRequestService given this activity can report
 * back through onResponseOTPApiRequest.
 */
public class PhoneNumberActivity extends BaseClassActivity implements OTPApiRequestHandler {

    @BindView(R.id.tvEnterPhoneNumber)
    TextView tvEnterPhoneNumber;
    @BindView(R.id.countrySpinnerLayout)
    RelativeLayout countrySpinnerLayout;
    @BindView(R.id.countryCodeLayout)
    RelativeLayout countryCodeLayout;
    @BindView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;
    @BindView(R.id.edEnterNumber)
    EditText edEnterNumber;
    @BindView(R.id.tvVerify)
    TextView tvVerify;
    @BindView(R.id.phoneNumberLayout)
    RelativeLayout phoneNumberLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.countrySpinner)
    Spinner countrySpinner;
    @BindView(R.id.countryCodeSpinner)
    Spinner countryCodeSpinner;
    @BindView(R.id.btnNext)
    Button btnNext;
    /**
     * otp is generated once in onCreate and reused: it goes out as otpCode in the registration
     * body and is passed to the next screen. phoneNumber is set only in registerUserCall, from the
     * trimmed input.
     */
    String otp, phoneNumber;
    /**
     * A one-element array that the Firebase success callback writes into. It keeps its initial
     * value until that callback fires, so a registration sent earlier carries that value as
     * deviceToken.
     */
    final String[] device_token = {""};
    /**
     * Created in ContactFetch.onPreExecute. Several response paths dismiss it without a null
     * check, so they rely on ContactFetch having run first.
     */
    BottomProgressSheet bottomProgressSheet;
    PreferenceUtils preferenceUtils;
    /**
     * countryCode is written by the country picker listener and by the country-code spinner
     * listener, and the one that fired last wins. It drives validation, contact normalisation and
     * the registration body. The picker's codes include the plus sign, as in +91, and the
     * validation branches compare against that form.
     */
    String countryCode, countryName;
    @BindView(R.id.ccp_loadFullNumber)
    CountryCodePicker ccpLoadFullNumber;
    /**
     * Rebuilt on every ContactFetch run on the background thread, then passed to the disk executor
     * for insertion.
     */
    List<Contacts> contactList;
    /**
     * 36 symbols: ten digits and 26 lowercase letters, used by getRandomString.
     */
    private final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
    /**
     * 30 random characters made in onCreate, sent as loginToken and forwarded to whichever screen
     * comes next.
     */
    String login_token = "";
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;
    @BindView(R.id.tvCountryName)
    TextView tvCountryName;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    LetsFeelContactsDB letsFeelContactsDB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because the binding looks up every
        // @BindView id in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);
        ButterKnife.bind(this);


        preferenceUtils = new PreferenceUtils(this);

        letsFeelContactsDB = LetsFeelContactsDB.getInstance(this);

        // Clears the stored contacts and locations on the disk executor, the same executor that
        // later receives the fresh contact insert from ContactFetch.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {

                letsFeelContactsDB.contactsDAO().deleteAll();

                letsFeelContactsDB.locationDAO().deleteLocationAll();

            }
        });


        // randomString gives a six-digit code whatever length is passed, so this otp is always six
        // characters.
        otp = randomString(5);

        edEnterNumber.requestFocus();

        // The token request is asynchronous, so device_token is filled some time after onCreate
        // returns.
        initFirebase();

        setSpinnerClicks();

        getCountryName();

        login_token = getRandomString(30);

        // Sets the default country and code before any user choice, so validation has a code even
        // if the picker is never touched.
        countryCode = ccpLoadFullNumber.getDefaultCountryCodeWithPlus();
        countryName = ccpLoadFullNumber.getDefaultCountryName();

        Log.e("ccpLoadFullNumber", " code:  " + countryCode + " countryName: " + countryName);

        tvCountryName.setText(countryName);
        tvCountryCode.setText(countryCode);


        // Keeps the shared fields and the two labels in step with the picker. Each selection
        // overwrites whatever the spinner last wrote.
        ccpLoadFullNumber.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {

                countryCode = ccpLoadFullNumber.getSelectedCountryCodeWithPlus();
                countryName = ccpLoadFullNumber.getSelectedCountryName();

                Log.e("ccpLoadFullNumber", " code:  " + countryCode + " countryName: " + countryName);
                tvCountryName.setText(countryName);
                tvCountryCode.setText(countryCode);
            }
        });

        edEnterNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String text = s.toString();
                // Removes a leading zero as it is typed. setText fires this watcher again, so
                // "007" becomes "07" and then "7", with a toast each time.
                if (text.startsWith("0")) {
                    Toast.makeText(PhoneNumberActivity.this, "Number cannot start with zero(0)", Toast.LENGTH_SHORT).show();
                    if(text.length()>0) {
                        edEnterNumber.setText(text.substring(1));
                    }else{
                        edEnterNumber.setText("");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }




    /**
     * Builds the string one character at a time, each drawn uniformly from ALLOWED_CHARACTERS with
     * SecureRandom. Size 30 gives 30 characters from the 36-symbol set.
     */
    private String getRandomString(final int sizeOfRandomString)
    {
        Random random = new SecureRandom();
        StringBuilder builder = new StringBuilder(sizeOfRandomString);

        for (int i = 0; i < sizeOfRandomString; i++){
            builder.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        }
        return builder.toString();
    }


    /**
     * Reads the country of the first configured locale and only logs it. Nothing else uses the
     * value.
     */
    void getCountryName(){
        String Country;
        // From API 24 the configuration exposes a locale list and the first entry is taken; older
        // versions read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Country = getResources().getConfiguration().getLocales().get(0).getCountry() ;

        } else{
            Country = getResources().getConfiguration().locale.getCountry() ;

        }
        Log.e("countryname",Country);

    }

    /**
     * nextInt(999999) returns 0 to 999998, and %06d pads it with zeros to six digits, so 4321
     * becomes "004321". The len argument does not change the result.
     */
    public String randomString(int len) {
        Random random = new SecureRandom();
        int randomNumber = random.nextInt(999999);

        return String.format("%06d", randomNumber);
    }

    private void setSpinnerClicks() {
        // Both spinners start at index 2. The listener below copies the code spinner's index onto
        // the country spinner, so the code relies on the two lists matching position by position.
        countrySpinner.setSelection(2);
        countryCodeSpinner.setSelection(2);
        countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                countryCode = adapterView.getItemAtPosition(i).toString();
                countrySpinner.setSelection(i);
                Log.e("randomString", "countryCode  " + countryCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Checks connectivity, then the number: it must be non-empty, must not start with 0 and must
     * have at least 4 digits. Stricter rules follow per country code. Every rejection shows a
     * toast and re-enables Next. Every acceptance disables Next and starts ContactFetch, which
     * leads on to registration.
     */
    @OnClick(R.id.btnNext)
    public void onViewClicked() {


        if (Utils.isNetworkAvail(this)) {

            if (edEnterNumber.getText().toString().length() == 0) {
                showToast(getResources().getString(R.string.phone_validation_msg));
            } else {
                char firstNumber = edEnterNumber.getText().toString().charAt(0);
                Log.e("number", firstNumber+" - "+edEnterNumber.getText().toString().length() );

                if (String.valueOf(firstNumber).equals("0")) {
                    showToast(getResources().getString(R.string.phone_validation_msg));
                } else if(edEnterNumber.getText().toString().length()<4) {
                    showToast(getResources().getString(R.string.phone_validation_msg));
                }
                else {
                    // For +91 the number needs at least 10 digits and must not start with 3.
                    // "9876543210" passes; "3876543210" is rejected.
                    if(countryCode.equals("+91")){
                        if (edEnterNumber.getText().toString().length() < 10) {
                            btnNext.setClickable(true);
                            if (bottomProgressSheet != null) bottomProgressSheet.dismiss();
                            showToast("Please enter valid number");
                        }else{
                            if(edEnterNumber.getText().toString().startsWith("0")) {
                                btnNext.setClickable(true);
                                if (bottomProgressSheet != null) bottomProgressSheet.dismiss();
                                showToast("Please enter valid number and don't start number with 0");
                            }else{
                                if(edEnterNumber.getText().toString().startsWith("3")){
                                    btnNext.setClickable(true);
                                    if (bottomProgressSheet != null) bottomProgressSheet.dismiss();
                                    showToast("Please enter valid number");
                                }else{
                                    // Next is made unclickable so repeated taps cannot start a
                                    // second contact import; the response or failure paths make it
                                    // clickable again.
                                    btnNext.setClickable(false);
                                    new ContactFetch().execute("");
                                }
                            }
                        }

                    }else if(countryCode.equals("+92")){
                        if (edEnterNumber.getText().toString().length() < 10) {
                            btnNext.setClickable(true);
                            if (bottomProgressSheet != null) bottomProgressSheet.dismiss();
                            showToast("Please enter valid number");
                        }else{
                            if(edEnterNumber.getText().toString().startsWith("0")) {
                                btnNext.setClickable(true);
                                if (bottomProgressSheet != null) bottomProgressSheet.dismiss();
                                showToast("Please enter valid number and don't start number with 0");
                            }else{
                                if(edEnterNumber.getText().toString().startsWith("3")){

                                    btnNext.setClickable(false);
                                    new ContactFetch().execute("");
                                }else{
                                    btnNext.setClickable(true);
                                    if (bottomProgressSheet != null) bottomProgressSheet.dismiss();
                                    showToast("Please enter valid number");
                                }

                            }
                        }

                    }else if(countryCode.equals("+234")){
                        if (edEnterNumber.getText().toString().length() < 10) {
                            btnNext.setClickable(true);
                            if (bottomProgressSheet != null) bottomProgressSheet.dismiss();
                            showToast("Please enter valid number");
                        }else{
                            if(edEnterNumber.getText().toString().startsWith("1")) {
                                btnNext.setClickable(true);
                                if (bottomProgressSheet != null) bottomProgressSheet.dismiss();
                                showToast("Please enter valid number and don't start number with 1");
                            }else{
                                btnNext.setClickable(false);
                                new ContactFetch().execute("");
                            }
                        }


                    }else{
                        // Any other code needs at least 9 digits and must not start with 1.
                        // "912345678" passes.
                        if (edEnterNumber.getText().toString().length() < 9) {
                            btnNext.setClickable(true);
                            if (bottomProgressSheet != null) bottomProgressSheet.dismiss();
                            showToast("Please enter valid number");
                        }else{
                            if(edEnterNumber.getText().toString().startsWith("1")) {
                                btnNext.setClickable(true);
                                if (bottomProgressSheet != null) bottomProgressSheet.dismiss();
                                showToast("Please enter valid number and don't start number with 1");
                            }else{
                                btnNext.setClickable(false);
                                new ContactFetch().execute("");
                            }
                        }
                    }
                }

            }
        } else {
            // Without a connection no validation runs and only the network dialog appears.
            new NetworkDialog(this).show();
        }
    }

    /**
     * Asks Firebase for the instance token, and the success listener copies it into device_token.
     * The listener is registered with this activity, so it is dropped when the activity stops.
     */
    void initFirebase() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        device_token[0] = instanceIdResult.getToken();
                        Log.e("device_token", " " + instanceIdResult.getToken());
                    }
                });
    }


    /**
     * A new sheet is created on each call and the field is overwritten, so only the latest sheet
     * can be dismissed through it.
     */
    private void bottomLoader() {


        bottomProgressSheet = new BottomProgressSheet("Please wait...");
        bottomProgressSheet.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * The full number is built from the picker's code without the plus sign followed by the
     * phoneNumber field. The parameter is passed on separately to sendOptCallIndia.
     */
    private void sendIndiaCall(String phoneNumber) {

        Log.e("Selected", "number " + ccpLoadFullNumber.getSelectedCountryCode() + "" + this.phoneNumber);
        OTPApiRequestService request = new OTPApiRequestService(PhoneNumberActivity.this);
        request.sendOptCallIndia(otp, ccpLoadFullNumber.getSelectedCountryCode() + "" + this.phoneNumber, phoneNumber, "otp");
        request.setOtpApiRequestHandler(PhoneNumberActivity.this);


    }

    /**
     * Called back by OTPApiRequestService. It re-enables Next and dismisses the sheet, and for
     * type "otp" it opens VerifyNumberActivity, passing the response string as userId.
     */
    @Override
    public void onResponseOTPApiRequest(String response, String type) {

        btnNext.setClickable(true);

        bottomProgressSheet.dismiss();

        if (type.equals("otp")) {

            Intent intent = new Intent(PhoneNumberActivity.this, VerifyNumberActivity.class);
            intent.putExtra("otp", otp);
            // The number sent on is country code plus local number, as in "+91" and "9876543210"
            // giving "+919876543210".
            intent.putExtra("phoneNumber", countryCode + "" + phoneNumber);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("userId", response);

            startActivity(intent);
            finish();
        }
    }


    /**
     * Reached on the UI thread after the contacts are stored. It checks connectivity again,
     * because the import can take a while, and then captures the typed number.
     */
    void registerUserCall() {

        if (Utils.isNetworkAvail(PhoneNumberActivity.this)) {

            phoneNumber = edEnterNumber.getText().toString().trim();
            // The request itself is built and sent in the handler under message code 100.
            handler.sendEmptyMessage(100);

        } else {
            btnNext.setClickable(true);
            bottomProgressSheet.dismiss();
            new NetworkDialog(this).show();
        }
    }

    /**
     * This Handler is created while the activity is constructed, so it runs its messages on the
     * main thread. That is why the callbacks below can touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 100) {
                // The timezone ID of the default zone, such as "Asia/Kolkata", is sent so the
                // backend knows the device's zone.
                TimeZone tz = TimeZone.getDefault();
                JSONObject jsonLoginObject = new JSONObject();
                try {
                    jsonLoginObject.put("phoneNumber", phoneNumber);
                    jsonLoginObject.put("countryCode", countryCode);
                    jsonLoginObject.put("device_type", "android");
                    jsonLoginObject.put("countryName", countryName);
                    jsonLoginObject.put("deviceToken", device_token[0]);
                    jsonLoginObject.put("appVersion", preferenceUtils.getString(Utils.appVersion));
                    jsonLoginObject.put("timeZone", tz.getID());
                    jsonLoginObject.put("otpCode", otp);
                    jsonLoginObject.put("loginToken", login_token);
                    // createdAt and updatedAt are the Date's toString text, each taken from its
                    // own Timestamp.now() call.
                    jsonLoginObject.put("createdAt", Timestamp.now().toDate() + "");
                    jsonLoginObject.put("updatedAt", Timestamp.now().toDate() + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // ScalarsConverterFactory is added before Gson, so the String body goes out as raw
                // JSON text instead of being wrapped in quotes by Gson. Converters are tried in
                // the order they were added.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                ApiInterface apiInterface = retrofit.create(ApiInterface.class);

                retrofit2.Call<UserModel> caller = apiInterface.registerUser(jsonLoginObject.toString());

                caller.enqueue(new retrofit2.Callback<UserModel>() {
                    @Override
                    public void onResponse(retrofit2.Call<UserModel> call, Response<UserModel> response) {
                        Log.e("login_response", response.toString());
                        btnNext.setClickable(true);
                        UserModel userModel = response.body();
                        if (userModel != null) {

                            if (userModel.getUserAccess().equals("0")) {
                                bottomProgressSheet.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(PhoneNumberActivity.this);
                                builder.setTitle("Alert");
                                builder.setMessage(getResources().getString(R.string.user_access_message));
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing, but close the dialog
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();
                            } else {
                                if (userModel.getStatus()) {

                                    // moveNext finishes this activity, so the progress sheet is
                                    // left to go away with it and is not dismissed here.
                                    moveNext(userModel);
                                } else {
                                    bottomProgressSheet.dismiss();
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PhoneNumberActivity.this);
                                    builder.setTitle("Alert");
                                    builder.setMessage(userModel.getMessage());
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Do nothing, but close the dialog
                                            dialog.dismiss();
                                        }
                                    });

                                    builder.show();
                                }
                            }
                        } else {
                            bottomProgressSheet.dismiss();
                            showToast(getResources().getString(R.string.unable_to_reach_network));
                        }

                    }

                    @Override
                    public void onFailure(retrofit2.Call<UserModel> call, Throwable t) {

                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                        btnNext.setClickable(true);
                        bottomProgressSheet.dismiss();
                        showToast(getResources().getString(R.string.unable_to_reach_network));

                    }
                });
            }
        }
    };

    /**
     * directVerify 0 leads to VerifyNumberActivity with the full number, as in "+919876543210".
     * Any other value leads to OtpRequestActivity with the bare local number and the country code
     * passed separately. Both receive the otp, the login token and the server's userId.
     */
    private void moveNext(UserModel userModel) {

        if (userModel.getDirectVerify() == 0) {

            Intent intent = new Intent(PhoneNumberActivity.this, VerifyNumberActivity.class);
            intent.putExtra("otp", otp);
            intent.putExtra("phoneNumber", countryCode + "" + phoneNumber);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("loginToken", login_token);
            intent.putExtra("userId", userModel.getData().getUserId());

            startActivity(intent);
            finish();
        } else {


            Intent intent = new Intent(PhoneNumberActivity.this, OtpRequestActivity.class);
            intent.putExtra("otp", otp);
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("loginToken", login_token);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("userId", userModel.getData().getUserId());

            startActivity(intent);

            finish();
        }
    }


    /**
     * Get contact list from phone
     */
    private class ContactFetch extends AsyncTask<String, Integer, String> {

        /**
         * Shows the progress sheet on the UI thread before the contact scan starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bottomLoader();
        }

        @Override
        protected String doInBackground(String... strings) {

            contactList = new ArrayList<>();

            long starTime = SystemClock.uptimeMillis();

            Cursor cursor;

            ContentResolver cr;

            cr = getContentResolver();

            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

            cursor = cr.query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone._ID,}, ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

            // Positions the cursor on the first row. An empty result is already after the last
            // row, so the loop does not run.
            cursor.moveToFirst();

            String previous_number = "";

            while (!cursor.isAfterLast()) {

                String contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                int cID = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                if (contactNumber != null) {
                    // Brackets, whitespace and hyphens are removed, so "(098) 765-43210" becomes
                    // "09876543210".
                    contactNumber = contactNumber.replaceAll("[()\\s-]+", "");

                    // A "00" prefix becomes "+", so "00441234" becomes "+441234".
                    if (contactNumber.startsWith("00")) {
                        contactNumber = contactNumber.replaceFirst("00", "+");

                    } else if (contactNumber.startsWith("0")) {
                        // A single leading 0 is replaced by the country code, so with "+91" the
                        // number "09876543210" becomes "+919876543210".
                        contactNumber = contactNumber.replaceFirst("0", countryCode);
                    } else if (!contactNumber.startsWith("+")) {
                        // The empty pattern matches at index 0, so this prepends the code:
                        // "9876543210" becomes "+919876543210".
                        contactNumber = contactNumber.replaceFirst("", countryCode);
                    }


                    // Compares only against the previously kept number, and a number that is a
                    // substring of it is skipped. Identical numbers stored for the same contact
                    // therefore appear once, because rows sorted by name tend to put them next to
                    // each other.
                    if (!previous_number.contains(contactNumber)) {

                        if (contactNumber.length() > 0) {

                            contactList.add(new Contacts("", contactName, contactNumber, 0, "","0",""));
                        }

                        Log.e("Phonenumberconnect", "name " + contactName + "  contactNumber " + contactNumber + "  ContactID " + cID);

                        previous_number = contactNumber;
                    }
                }

                cursor.moveToNext();
            }
            cursor.close();

            long endTime = SystemClock.uptimeMillis();
            long TimeforFullContact = endTime - starTime;

            Log.e("PhonenumberconnectEND", "TimeForContacts " + TimeforFullContact + " ms - ContactList Size" + contactList.size());


            // The insert runs on the disk executor. When it completes, the hop back to the UI
            // thread calls onProgressUpdate directly, which goes on to registration.
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {

                    letsFeelContactsDB.contactsDAO().insert(contactList);

                    runOnUiThread(() -> onProgressUpdate(100));

                }
            });


            // The returned value does not start anything; registration is triggered from the
            // insert callback above.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            if (values[0] == 100) {
                registerUserCall();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s.equals("complete")) {


            } else {


            }
        }
    }

}
