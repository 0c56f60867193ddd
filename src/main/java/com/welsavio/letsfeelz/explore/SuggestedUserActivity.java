/*
 * Shows a list of suggested users. onCreate binds the views, reads the "userId" extra, gives the
 * list a vertical layout and starts a fetch. The fetch checks connectivity, then posts message 100
 * to a Handler, which builds a Retrofit client and calls getSuggestedUser asynchronously. The
 * reply either raises an access alert, fills the RecyclerView through SuggestedUserAdapter, or
 * shows tvMsg. The progress bar is shown before the request and hidden on every reply or failure
 * path. The close button goes back.
 */
package com.welsavio.letsfeelz.explore;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.explore.adapter.SuggestedUserAdapter;
import com.welsavio.letsfeelz.explore.model.GetSuggestedUserModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SuggestedUserActivity extends AppCompatActivity {
    /**
     * These three fields stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.suggestedListRecyclerView)
    RecyclerView suggestedListRecyclerView;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Read from the launching intent; getStringExtra yields null when the extra is absent.
     */
    String userId;
    PreferenceUtils preferenceUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested_user);
        // Binding must come after setContentView, since it searches the inflated layout, and
        // before any use of the bound fields below.
        ButterKnife.bind(this);
userId=getIntent().getStringExtra("userId");


        preferenceUtils = new PreferenceUtils(SuggestedUserActivity.this);  // set shared preference

        // Vertical and not reversed, so the first user in the list is drawn at the top.
        LinearLayoutManager layoutManager= new LinearLayoutManager(SuggestedUserActivity.this,LinearLayoutManager.VERTICAL,false);
        suggestedListRecyclerView.setLayoutManager(layoutManager);

        getSuggestedUserList();
    }



    private void getSuggestedUserList() {

        // When offline, only the NetworkDialog appears: no request is made, the spinner stays
        // hidden and nothing here retries.
        if (Utils.isNetworkAvail(SuggestedUserActivity.this)) {
           progressBar.setVisibility(View.VISIBLE);
            // The Handler was created with the activity on the main thread, so the request setup
            // in handleMessage runs there too.
            handler.sendEmptyMessage(100);
        } else {
            NetworkDialog networkDialog = new NetworkDialog(SuggestedUserActivity.this);
            networkDialog.show();
        }
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 100 is acted on; any other message is ignored.
            if (msg.what == 100) {
                progressBar.setVisibility(View.VISIBLE);
                // A fresh client is built for each request. Converters are tried in the order
                // added, so scalars handles String and primitive bodies while Gson parses
                // GetSuggestedUserModel.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                ApiInterface apiInterface = retrofit.create(ApiInterface.class);
                Call<GetSuggestedUserModel> getSuggestedUserModelCall= apiInterface.getSuggestedUser();
                // enqueue runs the call off the main thread and, on Android, delivers both
                // callbacks on the main thread, so they can update views directly.
                getSuggestedUserModelCall.enqueue(new retrofit2.Callback<GetSuggestedUserModel>() {
                    @Override
                    public void onResponse(Call<GetSuggestedUserModel> call, Response<GetSuggestedUserModel> response) {
                        Log.e("login_response", response.toString());
                        // body() is null for a non-success HTTP status or an empty body, which
                        // leads to the else branch that shows tvMsg.
                        GetSuggestedUserModel model = response.body();
                        if (model != null) {
                            // A userAccess of 0 shows only the alert and skips the list entirely;
                            // any other value goes on to the status check.
                            if (model.getUserAccess() == 0) {
                                progressBar.setVisibility(View.GONE);
                                AlertDialog.Builder alert = new AlertDialog.Builder(SuggestedUserActivity.this);
                                alert.setTitle("Alert");
                                alert.setMessage(getResources().getString(R.string.user_access_message));
                                // OK only dismisses the dialog; the screen stays open with an
                                // empty list.
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                // A screen closed while the request ran has no window to show it in.
                                if (isFinishing() || isDestroyed()) return;
                                alert.show();
                            } else {
                                progressBar.setVisibility(View.GONE);
                                // With status true and an empty list, neither the list nor tvMsg
                                // is shown and the screen is left blank; status false shows tvMsg.
                                if (model.getStatus()) {
                                    if(model.getUserListDetail().size()>0) {
                                        setAdapter(model.getUserListDetail());
                                    }
                                } else {
                                    tvMsg.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            tvMsg.setVisibility(View.VISIBLE);

                        }


                    }

                    @Override
                    public void onFailure(Call<GetSuggestedUserModel> call, Throwable t) {
                        // On a transport failure only the spinner is hidden; tvMsg is not shown
                        // and there is no retry.
                        Log.e("Response", "Response  " + call.toString());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    };
    /**
     * Each call builds a new adapter and replaces any earlier one; the "list" argument is handed
     * to the adapter unchanged.
     */
    private void setAdapter(List<GetSuggestedUserModel.UserListDetail> list) {
        SuggestedUserAdapter suggestedUserAdapter = new SuggestedUserAdapter(SuggestedUserActivity.this,list,"list");
        suggestedListRecyclerView.setAdapter(suggestedUserAdapter);
    }

    /**
     * Maps the close button to back navigation, which finishes this screen unless back handling is
     * overridden.
     */
    @OnClick(R.id.btnClose)
    public void onViewClicked() {
        onBackPressed();
    }
}
