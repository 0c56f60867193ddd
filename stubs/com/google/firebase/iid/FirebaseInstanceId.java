// Stand-in for Firebase Instance ID: a token made on this machine (no push server here), the same
// for the whole run until reset().
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        String t = token();
        return Tasks.forResult(() -> t);
    }

    private static synchronized String token() {
        if (token == null) token = UUID.randomUUID().toString();
        return token;
    }

    /** Forgets the token, as a fresh install would (tests). */
    public static synchronized void reset() {
        token = null;
    }
}
