package com.welsavio.letsfeelz.customotp;

/**
 * Told when all digits of the code have been entered.
 */
public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
