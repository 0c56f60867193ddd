/*
 * Builds the sheet by inflating its layout in setupDialog(), binding the views and writing the
 * stored address to tvAddress. btnGetDirection leads to onViewClicked(). That method turns lat,
 * longi and userName into a Maps query and then closes the sheet. Because the sheet can't be
 * cancelled, that button is the only way to close it.
 */
package com.welsavio.letsfeelz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Shows a story's address and opens its coordinates in Google Maps. The values come from the
 * five-argument constructor, which keeps them in the arguments too, so a sheet the framework
 * recreates reads them back in onCreate. newInstance() leaves lat and longi at 0 and address and
 * userName null.
 */
public class StoryLocationDetailBottomSheet extends BottomSheetDialogFragment {
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.btnGetDirection)
    TextView btnGetDirection;
    Context mContext;
    double lat = 0;
    double longi = 0;
    String address;
    String userName;

    public StoryLocationDetailBottomSheet() {
    }

    /**
     * The context passed in is stored here, but setupDialog() replaces it with the inflated view's
     * context.
     */
    public StoryLocationDetailBottomSheet(Context context, double lat, double longi, String userName, String address) {
        this.mContext = context;
        this.lat = lat;
        this.longi = longi;
        this.userName = userName;
        this.address = address;
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads back. The doubles are stored as values, so
        // lat and longi restore exactly.
        args.putDouble("lat", lat);
        args.putDouble("longi", longi);
        args.putString("userName", userName);
        args.putString("address", address);
        setArguments(args);
    }

    public static StoryLocationDetailBottomSheet newInstance() {
        return new StoryLocationDetailBottomSheet();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments override the fields, because a sheet recreated through the no-arg
        // constructor holds only the defaults.
        if (getArguments() != null) {
            lat = getArguments().getDouble("lat");
            longi = getArguments().getDouble("longi");
            userName = getArguments().getString("userName");
            address = getArguments().getString("address");
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.story_location_detail_dialog, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);

        View parent = (View) contentView.getParent();
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ButterKnife.bind(this, contentView);
        mContext = contentView.getContext();
        // This runs after binding, because tvAddress is null before ButterKnife.bind.
        tvAddress.setText(address);

    }

    @OnClick(R.id.btnGetDirection)
    public void onViewClicked() {
        // The query takes the coordinates in their default double form, followed by userName in
        // parentheses. For lat 12.5, longi 77.25 and userName "Ann", the result ends in
        // "loc:12.5,77.25 (Ann)".
        String strUri = "http://maps.google.com/maps?q=loc:" + lat + "," + longi + " (" + userName + ")";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
        // The intent is sent to the Maps app only. Without that app, startActivity throws
        // ActivityNotFoundException before dismiss() is reached.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent);
        dismiss();
    }
}
