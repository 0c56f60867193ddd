/*
 * Plain data class that Room maps to the letsfeellocationdb table, one row per recorded location
 * with coordinates, address, user, local date strings, accuracy, a sync marker and start and end
 * Dates.
 */
package com.welsavio.letsfeelz.LocalDB;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "letsfeellocationdb")
public class LocationDB {


       public String getKey() {
              return key;
       }

       public void setKey(String key) {
              this.key = key;
       }

       /**
        * Fills every column except id, which stays 0 until setId is called; LocationDAO_Impl uses
        * this constructor when reading rows and then calls setId.
        */
       public LocationDB(String key,double lat, double longi,String userId,
                         String startLocalDate,String address,int repeatlocationtime,String endLocalDate,String serverSync,
                         float accuracy,Date startTimeStamp,Date endTimeStamp) {
              this.key = key;
              this.lat = lat;
              this.longi = longi;
              this.userId = userId;
              this.startLocalDate = startLocalDate;
              this.address = address;
              this.repeatlocationtime = repeatlocationtime;
              this.endLocalDate = endLocalDate;
              this.serverSync = serverSync;
              this.accuracy = accuracy;
              this.startTimeStamp = startTimeStamp;
              this.endTimeStamp = endTimeStamp;
       }

       /**
        * Empty constructor; all fields keep Java defaults, so id is 0 and inserting such an object
        * creates a new row with a fresh id.
        */
       public LocationDB() {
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

       public int getId() {
              return id;
       }

       public void setId(int id) {
              this.id = id;
       }

       public String getEndLocalDate() {
              return endLocalDate;
       }

       public void setEndLocalDate(String endLocalDate) {
              this.endLocalDate = endLocalDate;
       }

       public String getServerSync() {
              return serverSync;
       }

       public void setServerSync(String serverSync) {
              this.serverSync = serverSync;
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

       /**
        * Updates and deletes in LocationDAO_Impl find rows by this column, but nothing here makes
        * it unique, so every row sharing a key is affected.
        */
       @ColumnInfo(name = "key")
       String key;

       @ColumnInfo(name = "lat")
       double lat;

       @ColumnInfo(name = "longi")
       double longi;

       @ColumnInfo(name = "userId")
       String userId;

       @ColumnInfo(name = "startLocalDate")
       String startLocalDate;

       @ColumnInfo(name = "address")
       String address;

       @ColumnInfo(name = "repeatlocationtime")
       int repeatlocationtime;


       @PrimaryKey(autoGenerate = true)
       @ColumnInfo(name = "id")
       int id;

       @ColumnInfo(name = "endLocalDate")
       String endLocalDate;

       /**
        * Text marker compared for exact equality by the unsynced-rows query and rewritten per key
        * by the sync update.
        */
       @ColumnInfo(name = "serverSync")
       String serverSync;


       /**
        * Written through a double bind and read back with getFloat.
        */
       @ColumnInfo(name = "accuracy")
       float accuracy;

       /**
        * SQLite has no Date type, so the DAO converts both timestamps through DateConverter to
        * longs on write and back on read; either may be null.
        */
       @ColumnInfo(name = "startTimeStamp")
       Date startTimeStamp;

       @ColumnInfo(name = "endTimeStamp")
       Date endTimeStamp;
}
