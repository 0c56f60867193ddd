/*
 * Carries one Date that Firestore fills with the server's write time, because the field is marked
 * @ServerTimestamp.
 */
package com.welsavio.letsfeelz.LocalDB;

import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

public class ServerDateModel {
    @ServerTimestamp
    Date currentDate;

    public Date getCurrentDate() {
        return currentDate;
    }



    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }
}
