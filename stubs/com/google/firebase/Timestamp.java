// Stand-in for com.google.firebase.Timestamp (Firestore's point in time); the app only asks for now().
package com.google.firebase;

import java.util.Date;

public final class Timestamp {

    private final long millis;

    private Timestamp(long millis) {
        this.millis = millis;
    }

    public static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    public Date toDate() {
        return new Date(millis);
    }
}
