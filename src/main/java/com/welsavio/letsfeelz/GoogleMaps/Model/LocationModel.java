/*
 * Holds a location response: a status flag, a message, an access int and a list of LocationList
 * records, each with coordinates, dates, an address and sync fields. Implementing Serializable
 * lets the whole model, including its records, go through Java serialization. Most getters return
 * their field directly. The two timestamp getters instead build a new Date from the stored text on
 * each call.
 */
package com.welsavio.letsfeelz.GoogleMaps.Model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class LocationModel implements Serializable {

    public boolean status;
    public String message;
    public int user_access;
    /**
     * Null until set, and the getter returns this same list reference, so edits through it change
     * the model.
     */
    public List<LocationList> locationList;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUser_access() {
        return user_access;
    }

    public void setUser_access(int user_access) {
        this.user_access = user_access;
    }

    public List<LocationList> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<LocationList> locationList) {
        this.locationList = locationList;
    }


    /**
     * A non-static inner class, so each record keeps a reference to its enclosing LocationModel,
     * cannot be created without one and serializes that outer object along with itself.
     */
    public class LocationList implements Serializable {
        /**
         * Coordinates, accuracy and timestamps are kept as text, so any numeric use needs parsing
         * and fails on non-numeric content.
         */
        public String localKey, userId, lati, longi, startLocalDate, endLocalDate, address, startTimeStamp, endTimeStamp, accuracy, latestUpdate;
        /**
         * Both default to 0 when never set.
         */
        public int repeatLocationTime, serverSync;


        public String getLocalKey() {
            return localKey;
        }

        public void setLocalKey(String localKey) {
            this.localKey = localKey;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getLati() {
            return lati;
        }

        public void setLati(String lati) {
            this.lati = lati;
        }

        public String getLongi() {
            return longi;
        }

        public void setLongi(String longi) {
            this.longi = longi;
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

        public int getRepeatLocationTime() {
            return repeatLocationTime;
        }

        public void setRepeatLocationTime(int repeatLocationTime) {
            this.repeatLocationTime = repeatLocationTime;
        }

        public int getServerSync() {
            return serverSync;
        }

        public void setServerSync(int serverSync) {
            this.serverSync = serverSync;
        }

        public String getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        /**
         * new Date(String) parses with the deprecated Date.parse rules, which expect date text
         * rather than a count of milliseconds. It throws IllegalArgumentException on null or
         * unparseable text.
         */
        public Date getStartTimeStamp() {
            return new Date(startTimeStamp);
        }

        public void setStartTimeStamp(String startTimeStamp) {
            this.startTimeStamp = startTimeStamp;
        }

        /**
         * Same conversion as the start timestamp, applied to endTimeStamp and subject to the same
         * parsing rules.
         */
        public Date getEndTimeStamp() {
            return new Date(endTimeStamp);
        }

        public void setEndTimeStamp(String endTimeStamp) {
            this.endTimeStamp = endTimeStamp;
        }

        public String getLatestUpdate() {
            return latestUpdate;
        }

        public void setLatestUpdate(String latestUpdate) {
            this.latestUpdate = latestUpdate;
        }
    }

}
