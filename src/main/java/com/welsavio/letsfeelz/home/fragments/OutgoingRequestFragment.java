/*
 * Lists the friend requests the signed-in user has sent. onCreateView binds the views, opens the
 * contacts database and reads the user id. When online it posts message 200, and the handler sends
 * the id to getOutgoingRequest. It also loads a banner ad, but only when the showadds preference
 * is "yes". The response either fills the RecyclerView through setOutgoingRequestAdapter or shows
 * the no-request layout. The adapter receives the user id, database and progress bar, and calls
 * onItemClick, which reports the request in a snackbar and hides the list once it is empty.
 */
package com.welsavio.letsfeelz.home.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.Adapter.OutgoingRequestAdapter;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.model.GetOutgoingRequestModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Serves as the adapter's click handler; setOutgoingRequestAdapter registers this instance on each
 * new adapter.
 */
public class OutgoingRequestFragment extends Fragment implements OutgoingRequestAdapter.OutgoingRequestHandler {

    @BindView(R.id.outgoingrequestRecycler)
    RecyclerView outgoingrequestRecycler;
    @BindView(R.id.msgImage)
    ImageView msgImage;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.noRequestLayout)
    RelativeLayout noRequestLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    Context mContext;
    String userId;
    /**
     * Shared instance from LetsFeelContactsDB.getInstance, passed on to the adapter.
     */
    LetsFeelContactsDB letsFeelContactsDB;
    @BindView(R.id.adView)
    AdView mAdView;
    ArrayList<String> outgoingPendingFriendIds;
    /**
     * Set in onCreateView and read by the handler for the request's user id, so the message must
     * not be handled before onCreateView has run.
     */
    PreferenceUtils preferenceUtils;
    /**
     * Replaced each time a non-empty list arrives.
     */
    OutgoingRequestAdapter outgoingRequestAdapter;

    public OutgoingRequestFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_outgoing_request, container, false);
        // Bound first so that progressBar and mAdView are set before they are used below.
        ButterKnife.bind(this, view);
        mContext = view.getContext();
        letsFeelContactsDB = LetsFeelContactsDB.getInstance(mContext);
        preferenceUtils = new PreferenceUtils(mContext);
        userId = preferenceUtils.getString(Utils.userId);
        Log.e("userid", userId);


        // Offline, only the dialog is shown and no request is made; the ad block below still runs.
        if (Utils.isNetworkAvail(mContext)) {
            progressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(200);
        } else {
            new NetworkDialog(mContext).show();
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        preferenceUtils = new PreferenceUtils(mContext);
        // Any stored value other than "yes" hides the ad without loading it.
        if (preferenceUtils.getString(Utils.showadds).equals("yes")) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Created with the looper of the thread that constructs the fragment; only what == 200 starts
     * a request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                JSONObject contactsJsonObject = new JSONObject();
                try {
                    // The id is read from preferences again here rather than taken from the userId
                    // field.
                    contactsJsonObject.put("userId", preferenceUtils.getString(Utils.userId));
                    Log.e("contactJsonArray", contactsJsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A fresh Retrofit instance is built per request; the scalars converter precedes
                // Gson, so the JSON string goes out as plain text and Gson parses the reply.
                Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ApiInterface apiService = retrofit.create(ApiInterface.class);

                apiService.getOutgoingRequest(contactsJsonObject.toString()).enqueue(new retrofit2.Callback<GetOutgoingRequestModel>() {
                    @Override
                    public void onResponse(Call<GetOutgoingRequestModel> call, Response<GetOutgoingRequestModel> response) {
                        // Skips the update when the fragment is no longer added, since the code
                        // below uses views and getResources().
                        if (!isAdded()) return;
                        Log.e("login_response", response.toString());
                        final GetOutgoingRequestModel model = response.body();
                        progressBar.setVisibility(View.GONE);
                        if (model != null) {
                            // Access "0" shows only the alert; the list and the no-request layout
                            // keep their state.
                            if (model.getUserAccess().equals("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle("Alert");
                                builder.setMessage(getResources().getString(R.string.user_access_message));
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            } else {
                                // A non-empty list hides the no-request layout and installs the
                                // adapter; an empty list or a false status shows the layout
                                // instead.
                                if (model.getStatus()) {
                                    if (model.getFriends().size() > 0) {
                                        noRequestLayout.setVisibility(View.GONE);
                                        setOutgoingRequestAdapter(model.getFriends());
                                    } else {
                                        noRequestLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    noRequestLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetOutgoingRequestModel> call, Throwable t) {
                        Log.e("Response", "Response  " + call.toString());
                        // On failure only the progress bar is hidden.
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    /**
     * An empty list returns without replacing the current adapter; otherwise a new vertical layout
     * and adapter are set, and this fragment is registered for clicks.
     */
    private void setOutgoingRequestAdapter(List<GetOutgoingRequestModel.Friend> friends) {
        if (friends.size() > 0) {
            LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            outgoingrequestRecycler.setLayoutManager(llm);
            outgoingRequestAdapter = new OutgoingRequestAdapter(mContext, friends, userId, letsFeelContactsDB, progressBar);
            outgoingrequestRecycler.setAdapter(outgoingRequestAdapter);
            outgoingRequestAdapter.setOutgoingRequestHandler(this);
        }
    }

    @Override
    public void onItemClick(List<GetOutgoingRequestModel.Friend> mList, int position, String name) {
        showSnackBar("cancel", name);
        if (mList.size() > 0) {
            outgoingrequestRecycler.setVisibility(View.VISIBLE);
        } else {
            outgoingrequestRecycler.setVisibility(View.GONE);
        }
    }

    private void showSnackBar(String s, String name) {
        // The message is built from name alone and shown briefly on mainLayout.
        String mgs = "You have cancelled " + name + "'s request. ";
        Snackbar snackbar = Snackbar.make(mainLayout, mgs, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }
}
