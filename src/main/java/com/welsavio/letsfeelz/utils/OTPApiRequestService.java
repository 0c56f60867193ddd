package com.welsavio.letsfeelz.utils;

import android.content.Context;

/**
 * Sends the verification code by SMS. (Plain form: completed by the sign-up issue.)
 */
public class OTPApiRequestService {

    public OTPApiRequestService(Context context) {
    }

    public void sendOptCallIndia(String otp, String mobile, String userId, String type) {
    }

    public void setOtpApiRequestHandler(OTPApiRequestHandler handler) {
    }
}
