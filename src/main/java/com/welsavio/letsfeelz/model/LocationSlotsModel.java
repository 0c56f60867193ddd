/*
 * Holds one time slot label, a separate hours string and the location list tied to that slot. It
 * has a no-argument constructor, an all-fields constructor and plain accessors.
 */
package com.welsavio.letsfeelz.model;

import com.welsavio.letsfeelz.GoogleMaps.Model.LocationModel;

import java.io.Serializable;

/**
 * Java serialization also writes the locations field, so LocationModel.LocationList must itself be
 * Serializable, or writing a non-null list fails with NotSerializableException.
 */
public class LocationSlotsModel implements Serializable {
    String timeslot;
    LocationModel.LocationList locations;
    String timehours;

    public LocationSlotsModel()
    {

    }
    public LocationSlotsModel(String timeslot, LocationModel.LocationList locations, String timehours) {
        this.timeslot = timeslot;
        this.locations = locations;
        this.timehours = timehours;
    }

    public String getTimeslot() {
        return timeslot;
    }

    public void setTimeslot(String timeslot) {
        this.timeslot = timeslot;
    }

    public LocationModel.LocationList getLocations() {
        return locations;
    }

    public void setLocations(LocationModel.LocationList locations) {
        this.locations = locations;
    }

    public String getTimehours() {
        return timehours;
    }

    public void setTimehours(String timehours) {
        this.timehours = timehours;
    }
}
