/*
 * Requests the stored user's incoming friend requests as soon as the view is created. It shows
 * them in a vertical list, or shows an empty-state layout when there are none. onCreateView reads
 * the user id from preferences and then either starts the call with the progress bar visible or
 * shows a NetworkDialog. The Retrofit callback checks user access first, then status and list
 * size, and hands the list to IncomingRequestAdapter together with the contacts database and the
 * same progress bar. The adapter reports each handled request back through
 * onItemIncomingItemClick.
 */
package com.welsavio.letsfeelz.home.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.Adapter.IncomingRequestAdapter;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.model.GetIncomingsRequestModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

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
 * Lists the friend requests the user has received; each can be confirmed or deleted
 * (IncomingRequestAdapter).
 */
public class IncomingRequestFragment extends Fragment implements IncomingRequestAdapter.IncomingRequestHandler {

    RecyclerView incomingRequestRecycler;
    RelativeLayout noRequestLayout, mainLayout;
    ProgressBar progressBar;
    /**
     * Taken from the inflated view and reused after the response arrives for the dialog, layout
     * manager, adapter and database.
     */
    Context mContext;
    /**
     * Read once in onCreateView, sent as the request's userId and also passed to the adapter.
     */
    String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_incoming_request, container, false);
        incomingRequestRecycler = view.findViewById(R.id.incomingRequestRecycler);
        noRequestLayout = view.findViewById(R.id.noRequestLayout);
        mainLayout = view.findViewById(R.id.mainLayout);
        progressBar = view.findViewById(R.id.progressBar);
        mContext = view.getContext();
        userId = new PreferenceUtils(mContext).getString(Utils.userId);

        // Without a network the list is not requested, and nothing in this class retries later.
        if (Utils.isNetworkAvail(mContext)) {
            progressBar.setVisibility(View.VISIBLE);
            getIncomingRequest();
        } else {
            new NetworkDialog(mContext).show();
        }
        return view;
    }

    private void getIncomingRequest() {
        // The request body is this object as a string, e.g. {"userId":"42"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new Retrofit instance is built per call. The scalars converter is registered before
        // Gson, so String parameters go out as raw text, while the response body is parsed by Gson
        // into GetIncomingsRequestModel.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit.create(ApiInterface.class).getIncomingRequest(jsonObject.toString()).enqueue(new Callback<GetIncomingsRequestModel>() {
            @Override
            public void onResponse(Call<GetIncomingsRequestModel> call, Response<GetIncomingsRequestModel> response) {
                // The fragment may have been detached while the call ran; returning here avoids
                // getResources and view updates without a host.
                if (!isAdded()) return;
                GetIncomingsRequestModel model = response.body();
                progressBar.setVisibility(View.GONE);
                // A null body, as on a non-2xx response, only hides the progress bar; neither the
                // list nor the empty layout changes.
                if (model == null) {
                    return;
                }
                // A user_access of "0" wins over status; it only shows a dismiss-only alert and
                // leaves the list unfilled.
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
                } else if (model.getStatus() && model.getFriends().size() > 0) {
                    // Reached only when status is true and at least one request exists. A true
                    // status with an empty list falls through to the empty layout.
                    noRequestLayout.setVisibility(View.GONE);
                    incomingRequestRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                    IncomingRequestAdapter adapter = new IncomingRequestAdapter(mContext, model.getFriends(), userId,
                            LetsFeelContactsDB.getInstance(mContext), progressBar);
                    incomingRequestRecycler.setAdapter(adapter);
                    // The handler is set after setAdapter, so this fragment receives item
                    // callbacks for every request shown.
                    adapter.setIncomingRequestHandler(IncomingRequestFragment.this);
                } else {
                    // Covers both a false status and an empty list.
                    noRequestLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GetIncomingsRequestModel> call, Throwable t) {
                // On a transport failure only the progress bar is hidden; no message or empty
                // state is shown.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /** Called while the list still holds the handled request, so one left means none will be. */
    @Override
    public void onItemIncomingItemClick(List<GetIncomingsRequestModel.Friend> userModelArrayList, String clickString, int position) {
        // position must be a valid index into userModelArrayList.
        String name = userModelArrayList.get(position).getName();
        // Any clickString other than "accepted" gets the deletion wording, e.g. "accepted" with
        // name N yields "You are now friends with N. ".
        String msg = clickString.equals("accepted") ? "You are now friends with " + name + ". " : "You have deleted " + name + "'s request. ";
        Snackbar.make(mainLayout, msg, Snackbar.LENGTH_SHORT).show();
        if (userModelArrayList.size() == 1) {
            noRequestLayout.setVisibility(View.VISIBLE);
        }
    }
}
