/*
 * Builds the gateway request URL for an SMS carrying the verification code, sends it
 * asynchronously with Retrofit, and passes the result to the handler. The handler has to be
 * registered with setOtpApiRequestHandler before the reply arrives, because both callbacks call it
 * directly.
 */
package com.welsavio.letsfeelz.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Sends the verification code by SMS through the SMS gateway. The handler, set after the call, is
 * told on the main thread: the gateway's answer with the given type, or the error with type "error".
 */
public class OTPApiRequestService {

    private final Context context;
    /**
     * Read only inside the Retrofit callbacks, so it must be set before the reply returns.
     */
    private OTPApiRequestHandler handler;

    public OTPApiRequestService(Context context) {
        this.context = context;
    }

    public void sendOptCallIndia(String otp, String mobile, String userId, String type) {
        String url;
        try {
            // Only the mobile number is URL-encoded: "+91 98" becomes "%2B91+98"; the otp is
            // inserted as it is, and the fixed message text is already percent-encoded.
            url = Utils.SMS_GATEWAY_URL + "send_transactional_sms.php?username=YOUR_USERNAME&msg_token=YOUR_MSG_TOKEN&sender_id=LETSFZ&message=Hi%21+Your+Lets+Feelz+verification+code+is+" + otp + ".%0D%0A%0D%0ASTAY+CONNECTED+AND+SAFE+WITH+LOVED+ONES.&mobile=" + URLEncoder.encode(mobile, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this is only reached if that guarantee fails,
            // and then it becomes an unchecked exception.
            throw new IllegalStateException(e);
        }
        // A new Retrofit is built on each send, with the gateway address as its base URL.
        ApiInterface service = new Retrofit.Builder()
                .baseUrl(Utils.SMS_GATEWAY_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiInterface.class);
        service.getVerification(url).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("otp_response", response.body() + "");
                // For a non-2xx reply Retrofit gives a null body, so the handler may get null
                // together with the caller's type.
                handler.onResponseOTPApiRequest(response.body(), type);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("otp_error", t.getMessage() + "");
                Toast.makeText(context, context.getString(R.string.unable_to_reach_network), Toast.LENGTH_SHORT).show();
                // Failures show a toast and pass the exception message, which may be null, with
                // type "error" in place of the caller's type.
                handler.onResponseOTPApiRequest(t.getMessage(), "error");
            }
        });
    }

    public void setOtpApiRequestHandler(OTPApiRequestHandler handler) {
        this.handler = handler;
    }
}
