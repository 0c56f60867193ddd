/*
 * Shows location time slots in a RecyclerView, each row with the slot's time label and the date of
 * its end timestamp. Tapping a row with hour text opens MinMapMarkersActivity for that slot,
 * passing the user's id, name and image as extras. Tapping a row without hour text shows a bottom
 * sheet with the slot's details and centres the shared GoogleMap on its coordinates at zoom 18.
 * The slot list, map and fragment manager are held by reference from the caller.
 */
package com.welsavio.letsfeelz.GoogleMaps.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.GoogleMaps.MinMapMarkersActivity;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.LocationDetailViewBottomSheet;
import com.welsavio.letsfeelz.model.LocationSlotsModel;
import com.welsavio.letsfeelz.model.Users;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class HourSlotsAdapter extends RecyclerView.Adapter<HourSlotsAdapter.ViewHolder> {

    Context context;
    /**
     * Read by position on every bind and click, so changes to it must be followed by an adapter
     * notify call to keep rows in step.
     */
    List<LocationSlotsModel> locationSlotsList;
    FragmentManager supportFragmentManager;
    GoogleMap googleMap;
    String userId, otherUserName, otherUserImage;

    /**
     * The context is later cast to Activity to start one, so it must be an Activity.
     */
    public HourSlotsAdapter(Context context, List<LocationSlotsModel> locationSlotsList, FragmentManager supportFragmentManager, GoogleMap googleMap, String userId, String otherUserName, String otherUserImage) {
        this.context = context;
        this.locationSlotsList = locationSlotsList;
        this.supportFragmentManager = supportFragmentManager;
        this.googleMap = googleMap;
        this.userId = userId;
        this.otherUserName = otherUserName;
        this.otherUserImage = otherUserImage;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_slots_view, viewGroup, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.tvSlotTime.setText(locationSlotsList.get(position).getTimeslot());


        // Two-digit day, unpadded month and four-digit year, separated by slashes.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("dd/M/yyyy");

        // The date is set only when an end timestamp exists, otherwise a recycled holder keeps
        // whatever date text it showed before.
        if (locationSlotsList.get(position).getLocations().getEndTimeStamp() != null) {
            simpleDateformat.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            Log.e("getEndLocalDate", "" + simpleDateformat.format(locationSlotsList.get(position).getLocations().getEndTimeStamp()));
            viewHolder.tvSlotDate.setText(simpleDateformat.format(locationSlotsList.get(position).getLocations().getEndTimeStamp()));
        }

        // The listener reads the slot using the position captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Non-empty hour text chooses the drill-down screen and an empty string chooses
                // the in-place map view. A null value throws NullPointerException here.
                if (!locationSlotsList.get(position).getTimehours().equals("")) {
                    Intent intent = new Intent(context, MinMapMarkersActivity.class);
                    // Passed as a long of milliseconds since the epoch, taken from the end
                    // timestamp's getTime.
                    intent.putExtra("hour", locationSlotsList.get(position).getLocations().getEndTimeStamp().getTime());
                    intent.putExtra("user_id", userId);
                    intent.putExtra("name", otherUserName);
                    intent.putExtra("user_image", otherUserImage);
                    ((Activity) context).startActivity(intent);
                } else {

                    // Builds a Users object from the adapter's own fields to serve as the sender
                    // shown in the bottom sheet.
                    Users sender = new Users();
                    sender.setUserId(userId);
                    sender.setName(otherUserName);
                    sender.setImage(otherUserImage);

                    // showing latest address in bottom sheet
                    LocationDetailViewBottomSheet locationDetailViewBottomSheet = new LocationDetailViewBottomSheet(locationSlotsList.get(position).getLocations().getEndLocalDate(), locationSlotsList.get(position), sender);
                    locationDetailViewBottomSheet.show(supportFragmentManager, "dialog");

                    // Double.parseDouble throws on null or non-numeric coordinates. That happens
                    // after the sheet is already shown and before the camera moves.
                    LatLng latLng = new LatLng(Double.parseDouble(locationSlotsList.get(position).getLocations().getLati()), Double.parseDouble(locationSlotsList.get(position).getLocations().getLongi()));
                    CameraUpdate location = CameraUpdateFactory.newLatLng(latLng);
                    CameraUpdate zoom = CameraUpdateFactory.zoomTo(18);
                    // moveCamera jumps straight to the point, then animateCamera zooms to level 18
                    // around it, so centring always precedes the zoom.
                    googleMap.moveCamera(location);
                    googleMap.animateCamera(zoom);

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the list size directly, so a null list throws here.
        return locationSlotsList.size();
    }

    /**
     * Finds the two text views once per inflated row, so binding reuses them instead of searching
     * the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSlotTime, tvSlotDate;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvSlotTime = itemView.findViewById(R.id.tvSlotTime);
            this.tvSlotDate = itemView.findViewById(R.id.tvSlotDate);
        }
    }
}
