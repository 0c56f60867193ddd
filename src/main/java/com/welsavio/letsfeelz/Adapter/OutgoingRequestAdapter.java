/*
 * Binds each sent friend request to an item_outgoing_requests row and handles its Cancel button. A
 * tap checks the network, shows the screen's shared progress bar and posts cancelRequest through a
 * fresh Retrofit. On a true status it updates the contact in Room on the disk executor, removes
 * the request from the list it shares with the caller, redraws and calls the
 * OutgoingRequestHandler. A zero user_access or a false status shows an alert instead, and a null
 * body or network failure only hides the progress bar.
 */
package com.welsavio.letsfeelz.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welsavio.letsfeelz.APIs.ApiInterface;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.NetworkDialog;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.model.GetOutgoingRequestModel;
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
 * Lists the friend requests the user has sent. Cancelling one calls cancelRequest, marks the
 * contact as not a friend again, removes the row and tells the handler.
 */
public class OutgoingRequestAdapter extends RecyclerView.Adapter<OutgoingRequestAdapter.ViewHolder> {

    /**
     * The caller's own list: the removal on success also changes it, which is why the handler
     * receives it back.
     */
    List<GetOutgoingRequestModel.Friend> outgoingList;
    Context context;
    String userId;
    LetsFeelContactsDB letsFeelContactsDB;
    /**
     * Owned by the screen; shown before each request and hidden on every response or failure path.
     */
    ProgressBar progressBar;
    OutgoingRequestHandler outgoingRequestHandler;

    /** Called after the cancelled row has left the list, with that request's name. */
    public interface OutgoingRequestHandler {
        /**
         * mList is the list after removal and position is the index the cancelled row had when it
         * was bound.
         */
        void onItemClick(List<GetOutgoingRequestModel.Friend> mList, int position, String name);
    }

    public void setOutgoingRequestHandler(OutgoingRequestHandler handler) {
        this.outgoingRequestHandler = handler;
    }

    public OutgoingRequestAdapter(Context context, List<GetOutgoingRequestModel.Friend> list, String userId, LetsFeelContactsDB db, ProgressBar progressBar) {
        this.context = context;
        this.outgoingList = list;
        this.userId = userId;
        this.letsFeelContactsDB = db;
        this.progressBar = progressBar;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outgoing_requests, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final GetOutgoingRequestModel.Friend model = outgoingList.get(position);
        holder.txtUserName.setText(model.getName());
        holder.txtNumber.setText(model.getPhoneNumber());
        // getImage must not be null here, since equals is called on it; an empty string selects
        // the default picture.
        if (!model.getImage().equals("")) {
            Glide.with(context).load(model.getImage()).placeholder(R.mipmap.user).diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.imgUser);
        } else {
            holder.imgUser.setImageResource(R.mipmap.user);
        }
        holder.btnCancelRequest.setOnClickListener(v -> {
            // Offline taps show NetworkDialog and send nothing, so the progress bar stays hidden.
            if (Utils.isNetworkAvail(context)) {
                progressBar.setVisibility(View.VISIBLE);
                cancelRequest(model, position);
            } else {
                new NetworkDialog(context).show();
            }
        });
    }

    /** Sends {"requestId": <id>} as a raw JSON string, like the incoming list's cancel. */
    private void cancelRequest(final GetOutgoingRequestModel.Friend model, final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", model.getRequestId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The scalars converter comes first so the String body is sent as raw JSON text; Gson then
        // parses the CommonModel reply.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.BASE_URL).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        retrofit.create(ApiInterface.class).cancelRequest(jsonObject.toString()).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                // The body is null for non-2xx replies or an empty body; that case only hides the
                // progress bar and keeps the row.
                CommonModel responses = response.body();
                progressBar.setVisibility(View.GONE);
                if (responses == null) {
                    return;
                }
                // Checked before status: a zero user_access shows the access message and leaves
                // the list and database untouched.
                if (responses.getUser_access() == 0) {
                    alert(context.getResources().getString(R.string.user_access_message));
                } else if (responses.getStatus()) {
                    // Room writes go through diskIO because Room refuses database access on the
                    // main thread by default; the write is not awaited, so the row leaves the
                    // screen first.
                    AppExecutors.getInstance().diskIO().execute(() ->
                            letsFeelContactsDB.contactsDAO().update("0", model.getUserId(), 1, model.getPhoneNumber(), model.getImage(), model.getDeviceToken()));
                    // Removes by object using equals, so the first equal entry goes even if
                    // positions shifted since this row was bound.
                    outgoingList.remove(model);
                    // A full rebind also refreshes every row's captured position after the shift.
                    notifyDataSetChanged();
                    // Called after removal, so position may now point at the next request or one
                    // past the end; the handler must be set.
                    outgoingRequestHandler.onItemClick(outgoingList, position, model.getName());
                } else {
                    alert(responses.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                // No message on failure; the row stays so the user can tap again.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void alert(String message) {
        // The context must be an Activity, since a dialog needs a window to attach to.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Alert");
        dialog.setMessage(message);
        dialog.setPositiveButton("OK", (DialogInterface d, int which) -> d.dismiss());
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return outgoingList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgUser;
        TextView txtUserName, txtNumber;
        Button btnCancelRequest;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgUser = itemView.findViewById(R.id.imgUser);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtNumber = itemView.findViewById(R.id.txtNumber);
            btnCancelRequest = itemView.findViewById(R.id.btnCancelRequest);
        }
    }
}
