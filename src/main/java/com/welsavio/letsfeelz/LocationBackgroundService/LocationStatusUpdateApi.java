/*
 * Sends one location-related request to the backend per instance, posting JSON built from the
 * instance fields. Each constructor stores its arguments and posts a message code to a main-looper
 * Handler. Code 100 sends the user's location and notification status, code 300 uploads one
 * Locations record, and code 200 builds a delete request from userId and locationKey. The handler
 * reads the fields when it runs, not when the message is posted. Each Retrofit callback only logs
 * the result, except the upload's, which also marks the local row as synced.
 */
package com.welsavio.letsfeelz.LocationBackgroundService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.model.AddLocationResponse;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.model.Locations;
import com.welsavio.letsfeelz.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class LocationStatusUpdateApi {
    /**
     * Request values read by the handler; which of them are needed depends on the message code.
     */
    String userId, locationStatus, notificationStatus;
    Context context;
    /**
     * Record uploaded by code 300; only the second constructor sets it.
     */
    Locations locations;
    /**
     * Sent as localKey by the code 200 request.
     */
    String locationKey;
    /**
     * Bound to the main looper, so request building and enqueueing run on the main thread whatever
     * thread constructs the object.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 100) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                    jsonObject.put("locationStatus", locationStatus);
                    jsonObject.put("notificationStatus", notificationStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("LocationStatusUpdate", " updateLocationStatus: " + jsonObject.toString());
                // Scalars is added before Gson so the String body goes out as raw text instead of
                // being serialized by Gson as a JSON string literal; a new Retrofit instance is
                // built for every request.
                ApiInterface apiService = new Retrofit.Builder().baseUrl(Utils.BASE_URL).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);

                // Retrofit delivers these callbacks on the main thread on Android; a non-2xx reply
                // reaches onResponse with a null body, so nothing is logged for it.
                Call<CommonModel> call = apiService.updateLocationStatus(jsonObject.toString());
                call.enqueue(new retrofit2.Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {

                        CommonModel commonModel = response.body();
                        if (commonModel != null) {
                            Log.e("LocationStatusUpdate", " updateLocationStatus response: " + commonModel.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Call<CommonModel> call, Throwable t) {
                        Log.e("LocationStatusUpdate", " updateLocationStatus onFailure  " + call.toString());
                    }
                });

            } else if (msg.what == 200) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", userId);
                    jsonObject.put("localKey", locationKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("LocationStatusUpdate", " deleteLocation " + jsonObject.toString());
                ApiInterface apiService = new Retrofit.Builder().baseUrl(Utils.BASE_URL).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);

                Call<CommonModel> call = apiService.deleteLocation(jsonObject.toString());
                call.enqueue(new retrofit2.Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {

                        CommonModel commonModel = response.body();
                        if (commonModel != null) {
                            Log.e("LocationStatusUpdate", "deleteLocation response : " + commonModel.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Call<CommonModel> call, Throwable t) {
                        Log.e("LocationStatusUpdate", "deleteLocation onFailure " + call.toString());
                    }
                });
            } else if (msg.what == 300) {


                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("userId", userId);
                    // Server field names differ from the model getters (lati, longi, localKey),
                    // and serverSync is always sent as "1" in this request.
                    jsonObject.put("localKey", locations.getKey());
                    jsonObject.put("lati", locations.getLat());
                    jsonObject.put("longi", locations.getLongi());
                    jsonObject.put("startLocalDate", locations.getStartLocalDate());
                    jsonObject.put("endLocalDate", locations.getEndLocalDate());
                    jsonObject.put("address", locations.getAddress());
                    jsonObject.put("repeatLocationTime", locations.getRepeatlocationtime());
                    jsonObject.put("serverSync", "1");
                    jsonObject.put("accuracy", locations.getAccuracy());
                    jsonObject.put("startTimeStamp", locations.getStartTimeStamp());
                    jsonObject.put("endTimeStamp", locations.getEndTimeStamp());


                    // Reformats the local dates for createdAt and updatedAt: day/month/year with a
                    // 12-hour clock becomes year-month-day with a two-digit month and a 24-hour
                    // clock, so 02:15:30 PM becomes 14:15:30. If parsing fails, the catch skips
                    // these two keys, and the request still goes out with the fields put before
                    // them.
                    SimpleDateFormat format = new SimpleDateFormat("dd/M/yyyy hh:mm:ss a");
                    Date d1 = null;
                    Date d2 = null;
                    d1 = format.parse(locations.getStartLocalDate());
                    d2 = format.parse(locations.getEndLocalDate());


                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String startDate = format.format(d1);
                    String endDate = format.format(d2);
                    jsonObject.put("createdAt", "" + startDate);
                    jsonObject.put("updatedAt", "" + endDate);

                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                }

                Log.e("LocationStatusUpdate ", " addLocations Json " + jsonObject.toString());
                ApiInterface apiService = new Retrofit.Builder().baseUrl(Utils.BASE_URL).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);

                Call<AddLocationResponse> call = apiService.addLocations(jsonObject.toString());
                call.enqueue(new retrofit2.Callback<AddLocationResponse>() {
                    @Override
                    public void onResponse(Call<AddLocationResponse> call, Response<AddLocationResponse> response) {

                        AddLocationResponse addLocationResponse = response.body();
                        if (addLocationResponse != null) {

                            Log.e("LocationStatusUpdate", "addLocations response" + addLocationResponse.getMessage());

                            // The update runs on the disk IO executor to keep database access off
                            // the main thread where this callback runs. The key comes from the
                            // server reply, so the row marked synced is the one the server names.
                            LetsFeelContactsDB letsFeelContactsDB = LetsFeelContactsDB.getInstance(context);
                            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    letsFeelContactsDB.locationDAO().updateServerSync("1", addLocationResponse.getLocalKey());
                                }
                            });
                        } else {
                            Log.e("LocationStatusUpdate", "addLocations response" + addLocationResponse);

                        }

                    }

                    @Override
                    public void onFailure(Call<AddLocationResponse> call, Throwable t) {
                        Log.e("LocationStatusUpdate", "addLocations onFailure " + call.toString());
                    }
                });

            }


        }
    };

    /**
     * The code 100 message is posted before notificationStatus is assigned. It still reads the
     * value when the constructor runs on the main thread, because the handler runs only after the
     * current main-thread work returns.
     */
    public LocationStatusUpdateApi(Context context, String userId, String locationStatus, String notificationStatus) {

        this.context = context;
        this.locationStatus = locationStatus;
        this.userId = userId;
        handler.sendEmptyMessage(100);
        this.notificationStatus = notificationStatus;

    }


    /**
     * Uploads the given record; locations must not be null, since the handler calls its getters
     * directly.
     */
    public LocationStatusUpdateApi(Context context, String userId, Locations locations) {

        this.context = context;
        this.locations = locations;
        this.userId = userId;
        handler.sendEmptyMessage(300);

    }
}
