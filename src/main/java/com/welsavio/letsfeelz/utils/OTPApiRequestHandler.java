package com.welsavio.letsfeelz.utils;

/**
 * Told when the verification SMS request has been answered.
 */
public interface OTPApiRequestHandler {
    void onResponseOTPApiRequest(String response, String type);
}
