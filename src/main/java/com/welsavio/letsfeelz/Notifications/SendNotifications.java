/*
 * Builds one JSON body per call and posts it asynchronously with OkHttp, logging only the status
 * or failure. The body holds the target device tokens plus a data object. That object combines the
 * caller's type, title and body with the sender's id, name, image and own device token, read from
 * preferences.
 */
package com.welsavio.letsfeelz.Notifications;

import android.content.Context;
import android.util.Log;

import com.welsavio.letsfeelz.model.Users;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends push notifications to other users' devices. The data keys are the extras SplashActivity
 * routes a tapped notification by; the sender is the signed-in user.
 */
public class SendNotifications {

    // The push service's send address: a setting, on this machine by default.
    static final String SEND_URL = System.getProperty("letsfeelz.pushUrl", Utils.BASE_URL + "fcm/send");

    /**
     * The source of the sender fields; it is read at send time, so a profile change shows in later
     * pushes.
     */
    PreferenceUtils preferenceUtils;

    public SendNotifications(Context context) {
        preferenceUtils = new PreferenceUtils(context);
    }

    /**
     * Both public methods only forward to send; the Users argument is not read.
     */
    public void normalNotification(Users user, String senderName, String message, ArrayList<String> deviceTokens, String type) {
        send(type, senderName, message, deviceTokens);
    }

    public void chatNotification(Users user, String title, String message, ArrayList<String> deviceTokens, String type) {
        send(type, title, message, deviceTokens);
    }

    private void send(String type, String title, String body, ArrayList<String> deviceTokens) {
        JSONObject push = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("type", type);
            data.put("title", title);
            data.put("body", body);
            // These four values come from preferences, not from the arguments, so they always
            // describe the device's signed-in user.
            data.put("sendId", preferenceUtils.getString(Utils.userId));
            data.put("senderName", preferenceUtils.getString(Utils.name));
            data.put("senderImage", preferenceUtils.getString(Utils.image));
            data.put("deviceToken", preferenceUtils.getString(Utils.deviceToken));
            // Every token in the list receives the same message in one request.
            push.put("registration_ids", new JSONArray(deviceTokens));
            push.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder().url(SEND_URL)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), push.toString()))
                .build();
        // enqueue returns at once; the callbacks run on OkHttp's background thread, and nothing is
        // retried.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("SendNotifications", "push failed " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e("SendNotifications", "push sent " + response.code());
                // Closing the response releases its connection, since the body is never read.
                response.close();
            }
        });
    }
}
