/*
 * Plain mutable bean with a getter and setter for every field and only the implicit no-argument
 * constructor, the shape that property-based object mappers need. Times are kept in two forms:
 * startLocalDate and endLocalDate as strings, and startTimeStamp, endTimeStamp and latestUpdate as
 * Date objects. This class never checks them against each other or validates any value.
 */
package com.welsavio.letsfeelz.model;

import java.util.Date;

/**
 * One location entry as stored in Firestore Locations/{userId}/LocationActivities and as handed
 * to LocationStatusUpdateApi for upload. Entries without latestUpdate are incomplete.
 */
public class Locations {

    /**
     * Set only by callers; nothing in this class generates it.
     */
    private String key;
    /**
     * Latitude and longitude are doubles that default to 0.0, so an unset pair reads as 0,0 rather
     * than as missing.
     */
    private double lat;
    private double longi;
    private String userId;
    /**
     * Stored as given; the string format is whatever the caller writes.
     */
    private String startLocalDate;
    private String endLocalDate;
    private String address;
    /**
     * Defaults to 0 and is changed only through its setter.
     */
    private int repeatlocationtime;
    /**
     * Defaults to 0f when never set.
     */
    private float accuracy;
    /**
     * Each Date setter stores the caller's object itself, so changing that Date later also changes
     * this entry.
     */
    private Date startTimeStamp;
    private Date endTimeStamp;
    private Date latestUpdate;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLongi() {
        return longi;
    }

    public void setLongi(double longi) {
        this.longi = longi;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStartLocalDate() {
        return startLocalDate;
    }

    public void setStartLocalDate(String startLocalDate) {
        this.startLocalDate = startLocalDate;
    }

    public String getEndLocalDate() {
        return endLocalDate;
    }

    public void setEndLocalDate(String endLocalDate) {
        this.endLocalDate = endLocalDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRepeatlocationtime() {
        return repeatlocationtime;
    }

    public void setRepeatlocationtime(int repeatlocationtime) {
        this.repeatlocationtime = repeatlocationtime;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public Date getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(Date startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public Date getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(Date endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public Date getLatestUpdate() {
        return latestUpdate;
    }

    public void setLatestUpdate(Date latestUpdate) {
        this.latestUpdate = latestUpdate;
    }
}
