package com.welsavio.letsfeelz.LocalDB;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One phone contact in table letsfeelcontacts. feeluser is 1 when the number belongs to an app
 * user; isFriend is "1" once a friend request exists or was accepted, else "0".
 */
@Entity(tableName = "letsfeelcontacts")
public class Contacts {

       @PrimaryKey(autoGenerate = true)
       @ColumnInfo(name = "id")
       int id;

       @ColumnInfo(name = "name")
       String name;

       @ColumnInfo(name = "phoneNumber")
       String phoneNumber;

       @ColumnInfo(name = "feeluser")
       int feelUser;

       @ColumnInfo(name = "userId")
       String userId;

       @ColumnInfo(name = "userImage")
       String userImage;

       @ColumnInfo(name = "isFriend")
       String isFriend;

       @ColumnInfo(name = "deviceToken")
       String deviceToken;

       // id is not a parameter: 0 until stored, then copied in through setId.
       public Contacts(String userId, String name, String phoneNumber, int feelUser, String userImage, String isFriend, String deviceToken) {
              this.userId = userId;
              this.name = name;
              this.phoneNumber = phoneNumber;
              this.feelUser = feelUser;
              this.userImage = userImage;
              this.isFriend = isFriend;
              this.deviceToken = deviceToken;
       }

       public Contacts() {
       }

       public int getId() {
              return id;
       }

       public void setId(int id) {
              this.id = id;
       }

       public String getName() {
              return name;
       }

       public String getPhoneNumber() {
              return phoneNumber;
       }

       public int getFeelUser() {
              return feelUser;
       }

       public String getUserId() {
              return userId;
       }

       public String getUserImage() {
              return userImage;
       }

       public String getIsFriend() {
              return isFriend;
       }

       public String getDeviceToken() {
              return deviceToken;
       }
}
