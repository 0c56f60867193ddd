/*
 * Builds the sheet in setupDialog(). It inflates the layout and binds the views, then setData()
 * splits the slot's timeslot into a start and an end time. It turns the gap between them into
 * hours and minutes, and writes the status line and the address. btnDone leads to onViewClicked(),
 * which is the only way to close the sheet because the dialog can't be cancelled.
 */
package com.welsavio.letsfeelz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.model.LocationSlotsModel;
import com.welsavio.letsfeelz.model.Users;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows how long the other user has stayed at a slot's location, and opens that spot in Google
 * Maps from btnDone. setData() reads locationSlotsModel and otherUserDetail, so the three-argument
 * constructor must set them; it keeps them in the arguments too, so a sheet the framework
 * recreates through the no-arg constructor reads them back in onCreate. newInstance() leaves them
 * null.
 */
public class LocationDetailViewBottomSheet extends BottomSheetDialogFragment {

    Context mContext;
    LocationSlotsModel locationSlotsModel;
    String hour;
    Users otherUserDetail;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvTimeValue)
    TextView tvTimeValue;
    @BindView(R.id.timeLayout)
    RelativeLayout timeLayout;
    @BindView(R.id.tvLocationStatus)
    TextView tvLocationStatus;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.btnDone)
    TextView btnDone;

    public LocationDetailViewBottomSheet() {
    }

    public LocationDetailViewBottomSheet(String hour, LocationSlotsModel locationSlotsModel, Users otherUserDetail) {
        this.locationSlotsModel = locationSlotsModel;
        this.otherUserDetail = otherUserDetail;
        this.hour = hour;
        // These keys must match the ones onCreate reads back.
        Bundle args = new Bundle();
        args.putString("hour", hour);
        args.putSerializable("locationSlotsModel", locationSlotsModel);
        args.putSerializable("otherUserDetail", otherUserDetail);
        setArguments(args);
    }

    public static LocationDetailViewBottomSheet newInstance() {
        return new LocationDetailViewBottomSheet();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments override the fields, because the fields set by the constructor are lost
        // when the framework recreates the sheet.
        if (getArguments() != null) {
            hour = getArguments().getString("hour");
            locationSlotsModel = (LocationSlotsModel) getArguments().getSerializable("locationSlotsModel");
            otherUserDetail = (Users) getArguments().getSerializable("otherUserDetail");
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The view is inflated with no parent. setContentView then places it in the bottom sheet's
        // container, which getParent() returns below.
        View contentView = View.inflate(getContext(), R.layout.location_detail_view_dialog, null);
        dialog.setContentView(contentView);
        // Back presses and taps outside the sheet don't dismiss it, so only onViewClicked() does.
        dialog.setCancelable(false);

        View parent = (View) contentView.getParent();
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Binding must come before setData(), which writes to the bound TextViews.
        ButterKnife.bind(this, contentView);
        mContext = contentView.getContext();
        setData();
    }

    private void setData() {
        tvTimeValue.setText(" "+locationSlotsModel.getTimeslot());

        // The timeslot must contain a '-' between two times, as in "10:00 PM-01:30 AM". Without a
        // '-', arrOfStr has one element and reading index 1 throws.
        String[] arrOfStr = locationSlotsModel.getTimeslot().split("-");
        String startTime = arrOfStr[0];
        String endTime = arrOfStr[1];

        Log.e("Slots"," start: "+startTime+" end: "+endTime);

        // Both times are parsed onto the same day, so end minus start is negative whenever the
        // slot crosses midnight. The AM/PM marker is read in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm aa");
        int hours = 0;
        int mins = 0;
        int seconds = 0;
        try {
            Date date1 = format.parse(startTime);
            Date date2 = format.parse(endTime);
            long differenceMs = date2.getTime() - date1.getTime();
            // slot wraps past midnight
            if (differenceMs < 0) {
                // The day's two midnights, in 24-hour form, which the 12-hour format can't read.
                Date dateMax = new SimpleDateFormat("HH:mm:ss").parse("24:00:00");
                Date dateMin = new SimpleDateFormat("HH:mm:ss").parse("00:00:00");
                // For "10:00 PM-01:30 AM", the raw gap is 01:30 minus 22:00, which is -20.5 h.
                // Lenient parsing rolls 24:00:00 to the next midnight, so this sum adds the 2 h
                // before midnight to the 1.5 h after it, giving 3.5 h, or 12,600,000 ms.
                differenceMs = (dateMax.getTime() - date1.getTime()) + (date2.getTime() - dateMin.getTime());
            }
            // Whole days are removed first. Then hours, minutes and seconds each take the quotient
            // and pass on the remainder, so 12,600,000 ms gives 3 h, 30 min and 0 s.
            long elapsedDays = differenceMs / (24 * 60 * 60 * 1000);
            differenceMs = differenceMs - (elapsedDays * 24 * 60 * 60 * 1000);
            hours = (int) (differenceMs / (60 * 60 * 1000));
            differenceMs = differenceMs - (hours * 60 * 60 * 1000);
            mins = (int) (differenceMs / (60 * 1000));
            differenceMs = differenceMs - (mins * 60 * 1000);
            seconds = (int) (differenceMs / 1000);
            Log.i("log_tag", "Hours: " + hours + ", Mins: " + mins + ", Secs: " + seconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The whole time is shown in minutes, so a 1 h 30 m slot reads "90 mins".
        tvLocationStatus.setText(otherUserDetail.getName() + " has been in this location for the past "+(hours * 60 + mins)+" mins");
        // getLocations() must not be null here. The same location object supplies the coordinates
        // that onViewClicked() sends to Maps.
        tvAddress.setText(locationSlotsModel.getLocations().getAddress());

    }

    @OnClick(R.id.btnDone)
    public void onViewClicked() {
        // Builds a single q=loc: query from the slot's latitude and longitude, followed by the
        // other user's name in parentheses.
        String strUri = "http://maps.google.com/maps?q=loc:" + locationSlotsModel.getLocations().getLati() + "," + locationSlotsModel.getLocations().getLongi() + " (" + otherUserDetail.getName() + ")";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
        // Naming the Maps activity sends the intent to that app alone. If the app isn't there,
        // startActivity throws ActivityNotFoundException rather than showing a chooser.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent);
        dismiss();
    }
}
